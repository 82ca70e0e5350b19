/*
 * Pull-to-refresh wrapper around a SwipeMenuListView. A pull down is allowed only when the list's
 * first row is fully shown, and a pull up only when its last row is, reusing the PullToRefreshList
 * checks. When isScreen is set, a drag must be more vertical than horizontal to count as a pull.
 */
package com.zaltavo.dihe.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltavo.dihe.widget.slidinglistview.SwipeMenuListView;

/**
 * 包着一个可侧滑出菜单的 SwipeMenuListView 的下拉刷新、上拉加载控件。
 */
public class PullToRefreshMenuList extends PullToRefreshBase<SwipeMenuListView> {

    /**
     * 为 true 时筛掉横向的拖动：只有竖向为主的拖动才会开始下拉或上拉，横向滑动留给列表的侧滑菜单。
     * 静态字段，对所有实例生效。
     */
    public static boolean isScreen = false;

    public PullToRefreshMenuList(Context context) {
        super(context);
    }

    public PullToRefreshMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is made without the XML attributes, so it does not take this view's id.
     */
    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshList.isFirstItemVisible(getRefreshView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshList.isLastItemVisible(getRefreshView());
    }

    @Override
    protected boolean isPullGesture(float dx, float dy) {
        // Example: dx = 30 and dy = 10 give false, so the row's swipe menu keeps the drag; equal
        // magnitudes also give false.
        if (isScreen) {
            return Math.abs(dy) > Math.abs(dx);
        }
        return true;
    }
}
