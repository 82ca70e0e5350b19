/*
 * Builds the password panel in code: a title bar with a close mark, a content area for subclasses,
 * a row of six cells and a 4 by 3 number pad. Each key carries its label as its tag; onClick reads
 * the tag to append a digit to the password buffer or drop the last one, then showCells redraws
 * the cells as dots. The buffer and the cells are shared only by those two methods, and the
 * listener is called only from onClick.
 */
package com.zaltavo.dihe.widget.inputPW;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 六位支付密码输入面板（设置/修改密码用）：标题、六个密码格和数字键盘。
 * The sixth digit hands the password to onSurePay; the close mark calls onCancelPay. Closing the
 * dialog that shows this view is up to the listener.
 */
public class ChangePayPasswordView implements View.OnClickListener {

    /**
     * Number of digits and of cells; the cell array, the completion test and the redraw loop all
     * use it.
     */
    private static final int LENGTH = 6;
    /**
     * Label and tag of the delete key; onClick tells deletes from digits by comparing the tag with
     * it.
     */
    private static final String DELETE = "⌫";

    protected Activity mContext;
    private LinearLayout mView;
    /**
     * Rows between the title bar and the password cells; PayPasswordView puts the amount here.
     */
    protected LinearLayout contentLayout;
    private TextView tvClose;
    private final TextView[] cells = new TextView[LENGTH];
    /**
     * Digits typed so far, never longer than LENGTH.
     */
    private final StringBuilder password = new StringBuilder();
    private OnPayListener listener;

    public static ChangePayPasswordView getInstance(Activity context, String title, OnPayListener listener) {
        return new ChangePayPasswordView(context, title, listener);
    }

    protected ChangePayPasswordView(Activity context, String title, OnPayListener listener) {
        this.mContext = context;
        this.listener = listener;

        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.WHITE);

        // 标题栏
        RelativeLayout titleBar = new RelativeLayout(context);
        tvClose = new TextView(context);
        tvClose.setText("✕");
        tvClose.setTextSize(18);
        tvClose.setTextColor(Color.parseColor("#999999"));
        tvClose.setPadding(dp(16), dp(12), dp(16), dp(12));
        tvClose.setOnClickListener(this);
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(tvClose, closeLp);
        TextView tvTitle = new TextView(context);
        // A null or empty title falls back to the default prompt.
        tvTitle.setText(TextUtils.isEmpty(title) ? "请输入支付密码" : title);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(tvTitle, titleLp);
        mView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // One-pixel divider under the title bar.
        mView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mView.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 密码格
        LinearLayout cellRow = new LinearLayout(context);
        cellRow.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(1, Color.parseColor("#CCCCCC"));
        cellRow.setBackground(border);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20);
            cell.setTextColor(Color.parseColor("#333333"));
            GradientDrawable cellBorder = new GradientDrawable();
            cellBorder.setStroke(1, Color.parseColor("#CCCCCC"));
            cell.setBackground(cellBorder);
            // Width 0 with weight 1 gives each of the six cells an equal share of the row.
            cellRow.addView(cell, new LinearLayout.LayoutParams(0, dp(44), 1));
            cells[i] = cell;
        }
        LinearLayout.LayoutParams cellRowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellRowLp.setMargins(dp(24), dp(20), dp(24), dp(20));
        mView.addView(cellRow, cellRowLp);

        // 数字键盘
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Keys fill the pad row by row at index row * 3 + col, so the blank entry lands bottom
        // left and delete bottom right.
        for (int row = 0; row < 4; row++) {
            LinearLayout keyRow = new LinearLayout(context);
            keyRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                String key = keys[row * 3 + col];
                TextView tvKey = new TextView(context);
                tvKey.setText(key);
                tvKey.setTag(key);
                tvKey.setTextSize(22);
                tvKey.setGravity(Gravity.CENTER);
                tvKey.setTextColor(Color.parseColor("#333333"));
                // The blank key takes the keyboard's grey, so it reads as an empty slot rather
                // than a key.
                tvKey.setBackgroundColor(key.length() == 0 ? Color.parseColor("#DDDDDD") : Color.WHITE);
                if (key.length() > 0) {
                    // Only labelled keys get clicks, so onClick never sees the blank tag.
                    tvKey.setOnClickListener(this);
                }
                LinearLayout.LayoutParams keyLp = new LinearLayout.LayoutParams(0, dp(52), 1);
                // The 1px margins let the grey keyboard background show through as lines between
                // the white keys.
                keyLp.setMargins(1, 1, 1, 1);
                keyRow.addView(tvKey, keyLp);
            }
            keyboard.addView(keyRow);
        }
        mView.addView(keyboard, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        // The close mark is checked first because it carries no tag.
        if (v == tvClose) {
            listener.onCancelPay();
            return;
        }
        String key = (String) v.getTag();
        if (DELETE.equals(key)) {
            // Delete on an empty buffer does nothing.
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
            if (password.length() == LENGTH) {
                // Cells are redrawn before the callback so the sixth dot already shows when the
                // listener runs; the return skips the second redraw.
                showCells();
                listener.onSurePay(password.toString());
                return;
            }
        }
        showCells();
    }

    private void showCells() {
        for (int i = 0; i < LENGTH; i++) {
            // Each typed digit shows as a dot, never the digit itself.
            cells[i].setText(i < password.length() ? "●" : "");
        }
    }

    protected int dp(float value) {
        // Rounds to the nearest pixel, e.g. 44dp at density 2.625 is 115.5, plus 0.5 gives 116.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 密码输入回调
     */
    public interface OnPayListener {

        /** 六位密码输入完成 */
        void onSurePay(String password);

        /** 取消输入 */
        void onCancelPay();
    }
}
