/*
 * A ScrollView that forwards every scroll change to one optional listener and tells a
 * pull-to-refresh container whether it sits at its top or bottom edge.
 */
package com.zaltavo.dihe.widget.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可以报告滚动位置变化的 ScrollView；滚到顶时可下拉，滚到底时可上拉。
 */
public class PullableScrollView extends ScrollView implements Pullable {

    /**
     * 与 View.onScrollChanged 的参数相同：新旧横向、纵向滚动位置。
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        View child = getChildAt(0);
        // The view counts as at the bottom when the scroll offset reaches child height minus view
        // height; a 2000px child in an 800px view allows pull-up from 1200. A child shorter than
        // the view gives a negative limit, so pull-up is always allowed, as it is with no child.
        return child == null || getScrollY() >= child.getHeight() - getMeasuredHeight();
    }
}
