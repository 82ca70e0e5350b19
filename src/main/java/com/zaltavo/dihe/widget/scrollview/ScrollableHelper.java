package com.zaltavo.dihe.widget.scrollview;

import android.view.View;
import android.widget.AbsListView;

/**
 * 记住 ScrollableLayout 里当前可见的那一页（ScrollableContainer），判断它的可滚动 View 是否在顶部。
 */
public class ScrollableHelper {

    /**
     * 放在 ScrollableLayout 里的一页，交出它自己的可滚动 View（通常是 ListView）。
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /**
     * True when the current page's scrollable view cannot scroll up any further, or there is no
     * such view yet.
     */
    boolean isTop() {
        View scrollableView = mCurrentScrollableContainer == null
                ? null : mCurrentScrollableContainer.getScrollableView();
        if (scrollableView == null) {
            return true;
        }
        if (scrollableView instanceof AbsListView) {
            AbsListView listView = (AbsListView) scrollableView;
            if (listView.getFirstVisiblePosition() != 0) {
                return false;
            }
            View firstChild = listView.getChildAt(0);
            return firstChild == null || firstChild.getTop() >= listView.getPaddingTop();
        }
        return !scrollableView.canScrollVertically(-1);
    }
}
