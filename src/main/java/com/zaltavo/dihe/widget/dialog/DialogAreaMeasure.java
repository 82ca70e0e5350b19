/*
 * Builds and immediately shows an AlertDialog from a custom layout inside either constructor, so
 * creating the object displays it. Title, content and button text replace the layout's own text
 * only when they are non-empty, so the two-argument constructor keeps every default. Tapping the
 * button calls listener.commit and then dismisses the dialog.
 */
package com.zaltavo.dihe.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import org.kymjs.kjframe.utils.StringUtils;

public class DialogAreaMeasure implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private DialogAreaMeasureListener listener;
    private String title;
    private String content;
    private String commit;

    public DialogAreaMeasure(Context context, DialogAreaMeasureListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    public DialogAreaMeasure(Context context, String title, String content, String commit, DialogAreaMeasureListener listener) {
        this.title = title;
        this.content = content;
        this.commit = commit;
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.d_area_measure, null);
        TextView tvContent = (TextView) view.findViewById(R.id.d_area_measure_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.d_area_measure_title);
        TextView tvCommit = (TextView) view.findViewById(R.id.d_area_measure_know);

        // Null or empty strings leave the text set in the layout.
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!StringUtils.isEmpty(commit)) {
            tvCommit.setText(commit);
        }
        if (!StringUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        tvCommit.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Only the button view is registered, so every click calls commit first and then dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_area_measure_know:
                listener.commit();
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * This class calls only commit; cancel is never invoked here.
     */
    public interface DialogAreaMeasureListener {
        void commit();

        void cancel();
    }
}
