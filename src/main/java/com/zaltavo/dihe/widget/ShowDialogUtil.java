/*
 * Keeps at most one dialog open per instance: each show call replaces the held dialog with a new
 * one of the given type and title, and tints its progress bar with the warning stroke color.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;

public class ShowDialogUtil {

    Context context;
    SweetAlertDialog showTips;

    public ShowDialogUtil(Context context) {
        this.context = context;
    }

    public void showDialog(String msg, int type) {
        // Each call closes any dialog still shown before building a new one and storing it in
        // showTips.
        dismiss();
        showTips = new SweetAlertDialog(context, type);
        showTips.setCanceledOnTouchOutside(true);
        showTips.setTitleText(msg);
        showTips.getProgressHelper().setBarColor(context.getResources().getColor(R.color.warning_stroke_color));
        showTips.show();
    }

    /**
     * Same as the two-argument form, except isCanDismiss decides whether touching outside closes
     * it; the other form always allows that.
     */
    public void showDialog(String msg, int type,boolean isCanDismiss) {
        dismiss();
        showTips = new SweetAlertDialog(context, type);
        showTips.setCanceledOnTouchOutside(isCanDismiss);
        showTips.setTitleText(msg);
        showTips.getProgressHelper().setBarColor(context.getResources().getColor(R.color.warning_stroke_color));
        showTips.show();
    }

    public void dismiss() {
        if (showTips != null) {
            showTips.dismiss();
            // Clearing the reference makes a second dismiss do nothing.
            showTips = null;
        }
    }
}
