/*
 * Lays its visible children out in a single row with a fixed gap between them, showing tags in
 * order until one does not fit. From that tag on, nothing more is shown. onMeasure sums the widths
 * of the tags that fit and takes the tallest of them. onLayout repeats the same stop rule and
 * gives the remaining children zero-size bounds, so they take no space and are not drawn.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 只排一行的横向布局：子 View（标签）从左到右排，标签之间留 6dp，放不下的标签整个不显示。
 */
public class FlowSingleLineLinearLayout extends LinearLayout {

    /**
     * This is 6dp converted to pixels and is placed only between tags, never before the first.
     */
    private final int mSpacing;

    public FlowSingleLineLinearLayout(Context context) {
        this(context, null);
    }

    public FlowSingleLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int lineHeight = 0;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Children past the cut-off are still measured, so every child has a valid measured
            // size, but they add nothing to the width or height.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (full) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Example with a limit of 200, a gap of 6 and tags 90, 90 and 40 wide: the widths used
            // are 90 and then 186, and the third tag would need 232. From the third tag on,
            // everything is hidden, even a later tag small enough to fit.
            int needed = usedWidth + (usedWidth > 0 ? mSpacing : 0) + childWidth;
            if (needed > maxWidth) {
                // This tag and every later one stay hidden.
                full = true;
                continue;
            }
            usedWidth = needed;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // The width covers only the tags that fit, so a wrap-content parent shrinks to them.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // x carries the trailing gap, so this matches the measure test against the actual
            // width. Once one child fails, full keeps every later child hidden.
            if (full || x + childWidth > maxRight) {
                full = true;
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth + mSpacing;
        }
    }
}
