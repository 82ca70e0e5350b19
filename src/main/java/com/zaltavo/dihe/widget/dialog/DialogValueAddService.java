/*
 * Shows a fixed-text yes/no prompt as soon as it is constructed. Each button forwards to the
 * listener and then dismisses the dialog.
 */
package com.zaltavo.dihe.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltavo.dihe.R;

/**
 *增值服务 二次提示框
 */
public class DialogValueAddService implements View.OnClickListener {
    private Context context;
    private DialogValueAddServiceListener listener;
    private AlertDialog dialog;

    public DialogValueAddService(Context context,DialogValueAddServiceListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.d_value_added_services, null);
        TextView tvContent = (TextView) inflate.findViewById(R.id.d_value_added_services_content);
        TextView tvCommit = (TextView) inflate.findViewById(R.id.d_value_added_services_know);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.d_value_added_services_no);

        // The message is fixed here, and the constructor takes no text to change it.
        tvContent.setText("该地块尚未添加此增值服务信息，是否需要了解相关的服务？");
        tvCommit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        // Cancelable is left at the builder default, so the back key can close the dialog without
        // calling either listener method.
        this.dialog = builder.create();

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The know view maps to commit() and the no view to cancel(); the dialog is dismissed
        // after either.
        switch (v.getId()) {
            case R.id.d_value_added_services_know:
                listener.commit();
                break;
            case R.id.d_value_added_services_no:
                listener.cancel();
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface DialogValueAddServiceListener {
        void commit();
        void cancel();
    }
}
