/*
 * Builds the whole dialog view in code in the constructor: an optional spinner or coloured mark
 * chosen by the alert type, a centred title and a row of two buttons. Setters called afterwards
 * only change texts, listeners and the cancel button's visibility. Both buttons share one click
 * handler that runs the matching listener or dismisses the dialog. ProgressHelper reaches back
 * into the same dialog to tint its spinner.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提示对话框。Types used by the app: 0 normal (title and buttons), 1 error, 2 success, 3 warning
 * (each with its mark), 5 progress (spinner, no buttons).
 * A button without a listener just closes the dialog; with a listener, closing is up to it.
 * The cancel button shows only once a cancel text is set.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Only NORMAL_TYPE is public; the other type numbers are passed as plain ints. Any type other
     * than 1, 2, 3 and 5 gets neither mark nor spinner, only the title and buttons.
     */
    public static final int NORMAL_TYPE = 0;
    private static final int ERROR_TYPE = 1;
    private static final int SUCCESS_TYPE = 2;
    private static final int WARNING_TYPE = 3;
    private static final int PROGRESS_TYPE = 5;

    private TextView tvTitle;
    private TextView tvConfirm;
    private TextView tvCancel;
    private ProgressBar progressBar;
    private ProgressHelper progressHelper = new ProgressHelper();
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // Has to come before setContentView, since a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        // The progress type shows a 48dp indeterminate spinner in place of a mark.
        if (alertType == PROGRESS_TYPE) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            root.addView(progressBar, new LinearLayout.LayoutParams(dp(48), dp(48)));
        } else if (alertType == ERROR_TYPE || alertType == SUCCESS_TYPE || alertType == WARNING_TYPE) {
            TextView mark = new TextView(context);
            mark.setGravity(Gravity.CENTER);
            mark.setTextSize(30);
            if (alertType == ERROR_TYPE) {
                mark.setText("✕");
                mark.setTextColor(Color.parseColor("#F27474"));
            } else if (alertType == SUCCESS_TYPE) {
                mark.setText("✓");
                mark.setTextColor(Color.parseColor("#37AC68"));
            } else {
                mark.setText("!");
                mark.setTextColor(Color.parseColor("#F8BB86"));
            }
            // The mark is a 30sp glyph centred in a 56dp square.
            root.addView(mark, new LinearLayout.LayoutParams(dp(56), dp(56)));
        }

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(16);
        tvTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(0, dp(12), 0, dp(12));
        root.addView(tvTitle, titleLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        tvCancel = button(context, "取消", "#AAAAAA");
        // Hidden until setCancelText makes it visible.
        tvCancel.setVisibility(View.GONE);
        tvConfirm = button(context, "确定", "#37AC68");
        // Cancel is added first, so when shown it sits to the left of confirm.
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        if (alertType == PROGRESS_TYPE) {
            // The progress type hides the whole button row, so neither button can be tapped.
            buttons.setVisibility(View.GONE);
        }
        root.addView(buttons);

        setContentView(root);
        // A transparent window background lets the rounded corners of the root's white background
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is 80% of the screen, e.g. 864 px on a 1080 px wide display; height follows the
        // content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds one rounded button in the given background colour, with its click routed to this
     * dialog's onClick.
     */
    private TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(24), dp(8), dp(24), dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(color));
        bg.setCornerRadius(dp(4));
        tv.setBackground(bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(8), 0, dp(8), 0);
        tv.setLayoutParams(lp);
        tv.setOnClickListener(this);
        return tv;
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
        // Setting any cancel text is what makes the cancel button appear; nothing here hides it
        // again.
        tvCancel.setVisibility(View.VISIBLE);
    }

    public void setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
    }

    public void setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this dialog as click listener, so any view that is not the
        // confirm button is the cancel button.
        OnSweetClickListener listener = v == tvConfirm ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            // With a listener set the dialog stays open; the listener has to call dismiss itself
            // if it wants it closed.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 12dp at density 2.625
        // is 31.5, plus 0.5 gives 32.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 进度圈样式
     */
    public class ProgressHelper {

        /**
         * Tints the spinner's indeterminate drawable with the colour; for any type other than
         * progress there is no spinner and the call does nothing.
         */
        public void setBarColor(int color) {
            if (progressBar != null) {
                progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public interface OnSweetClickListener {
        /**
         * Receives the dialog itself so one listener can dismiss or change it.
         */
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
