/*
 * Places every adapter item in a single pass of onLayoutChildren, wrapping rows at the right
 * padding edge and recording the content height. scrollVerticallyBy then limits each scroll to
 * that height and shifts the children already laid out. The two methods share verticalScrollOffset
 * and totalHeight.
 */
package com.zaltavo.dihe.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out left to right, starting a new row when the next one does not fit; the rows
 * scroll vertically. Meant for short lists such as labels: every item is laid out.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled down from the top, kept between 0 and totalHeight minus the view height.
     */
    private int verticalScrollOffset;
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            verticalScrollOffset = 0;
            totalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // A row wraps only when it already holds an item (x > left), so an item wider than the
            // row takes a row of its own. For example, with left 0 and right 300, x 250 and width
            // 80 gives 330 > 300, so x resets to 0 and y moves down by rowHeight.
            if (x + width > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            // Subtracting the current offset keeps the items at the scrolled position when the
            // layout runs again.
            layoutDecoratedWithMargins(child, x, y - verticalScrollOffset, x + width,
                    y + height - verticalScrollOffset);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        // Bottom of the last row plus the bottom padding; for example, two rows of height 40 with
        // padding 8 at top and bottom give 8+40+40+8 = 96.
        totalHeight = y + rowHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the content is shorter than the view, maxOffset is 0 and no scroll happens.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        int travel = dy;
        // For example, with offset 20 and maxOffset 100, dy -50 is clamped to travel -20 and dy 90
        // to travel 80.
        if (verticalScrollOffset + dy < 0) {
            travel = -verticalScrollOffset;
        } else if (verticalScrollOffset + dy > maxOffset) {
            travel = maxOffset - verticalScrollOffset;
        }
        verticalScrollOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
