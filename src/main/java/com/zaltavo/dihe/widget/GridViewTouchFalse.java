/*
 * Makes a GridView measure tall enough to show all its cells and consumes move events without
 * passing them to the grid. Down and up events still reach it, so item taps work.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 放在列表项里的 GridView：高度撑开到显示全部格子，拖动时自己不滚动（由外层列表接管），点按照常。
 */
public class GridViewTouchFalse extends GridView {

    public GridViewTouchFalse(Context context) {
        super(context);
    }

    public GridViewTouchFalse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewTouchFalse(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits. With AT_MOST, the grid sizes itself to all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the move as handled, so the grid itself never scrolls on a drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
