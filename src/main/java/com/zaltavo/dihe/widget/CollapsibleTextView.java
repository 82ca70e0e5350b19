/*
 * Shows a block of text that, once laid out, is cut to three lines with a toggle link underneath
 * whenever it runs longer. setDesc always shows the whole text first and hides the link. A
 * runnable posted to the text view then checks the laid-out line count and only collapses the text
 * when there are more than three lines. After that, taps on the link flip the shared mExpanded
 * flag, which drives both the line limit and the link label.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可以折叠的一段说明文字：超过 3 行时先只显示 3 行，下面出现"展开"，点一下显示全文并变成"收起"。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private final TextView mDescView;
    private final TextView mToggleView;
    private boolean mExpanded = false;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        mDescView = new TextView(context);
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDescView.setTextColor(Color.parseColor("#666666"));
        mDescView.setLineSpacing(0, 1.2f);
        addView(mDescView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleView.setTextColor(Color.parseColor("#34a263"));
        mToggleView.setGravity(Gravity.END);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mToggleView.setPadding(0, padding, 0, padding);
        mToggleView.setVisibility(View.GONE);
        mToggleView.setOnClickListener(this);
        addView(mToggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文字，回到折叠状态；是否需要"展开"在排版出行数后决定。
     */
    public void setDesc(String desc, TextView.BufferType bufferType) {
        mExpanded = false;
        // The limit is lifted before the new text goes in so that the posted check counts every
        // line of the new text, not only the three left by an earlier collapse.
        mDescView.setMaxLines(Integer.MAX_VALUE);
        mDescView.setText(desc, bufferType);
        mToggleView.setVisibility(View.GONE);
        // The line count is only known after layout, hence the post. Text of three lines or fewer
        // leaves the link hidden and the text in full.
        mDescView.post(new Runnable() {
            @Override
            public void run() {
                if (mDescView.getLineCount() > COLLAPSED_LINES) {
                    mDescView.setMaxLines(COLLAPSED_LINES);
                    mToggleView.setText("展开");
                    mToggleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the link is wired to this listener, and it is visible only for text over three
        // lines, so the flip always starts from the collapsed state that setDesc left.
        mExpanded = !mExpanded;
        mDescView.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mToggleView.setText(mExpanded ? "收起" : "展开");
    }
}
