/*
 * Shows a two-button prompt on construction, with an optional title, content, confirm label and
 * cancel label. It cannot be cancelled by the back key or an outside tap. Each button calls the
 * matching listener method and then dismisses the dialog.
 */
package com.zaltavo.dihe.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import org.kymjs.kjframe.utils.StringUtils;

/**
 *位置提示对话框
 */
public class DialogLocationNotification implements View.OnClickListener {
    private Context context;
    /**
     * Must not be null, because onClick calls it without a check.
     */
    private DialogLocationNotificationListener listener;
    private AlertDialog dialog;
    private String title;
    private String content;
    private String commit;
    private String cancel;

    /**
     * Leaves every text null, so each label keeps the layout's own text.
     */
    public DialogLocationNotification(Context context,DialogLocationNotificationListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    public DialogLocationNotification(Context context, String title, String content, String commit, DialogLocationNotificationListener listener) {
        this.title = title;
        this.content = content;
        this.commit = commit;
        this.context = context;
        this.listener = listener;
        initView();
    }

    public DialogLocationNotification(Context context, String title, String content, String commit, String cancel, DialogLocationNotificationListener listener) {
        this.title = title;
        this.content = content;
        this.commit = commit;
        this.cancel = cancel;
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.d_location_notification, null);
        TextView tvContent = (TextView) inflate.findViewById(R.id.d_location_notification_content);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.d_location_notification_title);
        // The view with the know id is the cancel button: it shows the cancel label and calls
        // listener.cancel(). The ok view shows the commit label and calls commit().
        TextView tvCommit = (TextView) inflate.findViewById(R.id.d_location_notification_know);
        TextView tvOK = (TextView) inflate.findViewById(R.id.d_location_notification_ok);
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (!StringUtils.isEmpty(commit)) {
            tvOK.setText(commit);
        }
        if (!StringUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!StringUtils.isEmpty(cancel)) {
            tvCommit.setText(cancel);
        }
        tvCommit.setOnClickListener(this);
        tvOK.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        // Because it is not cancelable, back and outside taps are ignored, and the dialog closes
        // only through a button after its listener call.
        builder.setCancelable(false);
        this.dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so its callback still sees the dialog on screen.
        switch (v.getId()) {
            case R.id.d_location_notification_know:
                listener.cancel();
                break;
            case R.id.d_location_notification_ok:
                listener.commit();
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface DialogLocationNotificationListener {
        void commit();
        void cancel();
    }
}
