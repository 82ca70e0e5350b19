/*
 * Adds up to three text rows to the inherited content area between the title bar and the cells;
 * input and callbacks work as in ChangePayPasswordView.
 */
package com.zaltavo.dihe.widget.inputPW;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码输入面板：在六位密码输入的基础上显示说明和金额（price 原样显示在"¥"之后）。
 * Empty tips are left out.
 */
public class PayPasswordView extends ChangePayPasswordView {

    /**
     * Inside this class OnPayListener names the nested subtype, so callers must pass a
     * PayPasswordView.OnPayListener, which is handed on to the parent as its base type.
     */
    public static PayPasswordView getInstance(String price, Activity context, String title, String tip1,
                                              String tip2, OnPayListener listener) {
        return new PayPasswordView(price, context, title, tip1, tip2, listener);
    }

    private PayPasswordView(String price, Activity context, String title, String tip1, String tip2,
                            OnPayListener listener) {
        super(context, title, listener);
        // Rows are appended in call order: first tip, amount, second tip.
        addLine(tip1, 14, "#666666", 16);
        // The ¥ prefix keeps this text from being empty, so the amount row is always added.
        addLine("¥" + price, 28, "#333333", 8);
        addLine(tip2, 12, "#999999", 4);
    }

    private void addLine(String text, int textSize, String color, int marginTop) {
        // Null or empty text adds no row.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setTextColor(Color.parseColor(color));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(16), dp(marginTop), dp(16), 0);
        contentLayout.addView(tv, lp);
    }

    /**
     * 密码输入回调
     */
    public interface OnPayListener extends ChangePayPasswordView.OnPayListener {
    }
}
