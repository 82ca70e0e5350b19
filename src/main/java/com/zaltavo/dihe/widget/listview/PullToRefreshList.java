package com.zaltavo.dihe.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 包着一个 ListView 的下拉刷新、上拉加载控件，用 getRefreshView() 取得里面的 ListView。
 * ListView 放在一个 FrameLayout 里，它的 LayoutParams 是 FrameLayout.LayoutParams。
 */
public class PullToRefreshList extends PullToRefreshBase<ListView> {

    public PullToRefreshList(Context context) {
        super(context);
    }

    public PullToRefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is made without the XML attributes, so it does not take this view's id.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(getRefreshView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(getRefreshView());
    }

    /**
     * True when the list shows its first row with the row's top edge fully in view, or has no
     * rows.
     */
    static boolean isFirstItemVisible(AbsListView listView) {
        final ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() == 0) {
            return listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        }
        return false;
    }

    /**
     * True when the list shows its last row with the row's bottom edge fully in view, or has no
     * rows.
     */
    static boolean isLastItemVisible(AbsListView listView) {
        final ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        final int lastItemPosition = listView.getCount() - 1;
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition) {
            final int childIndex = lastVisiblePosition - listView.getFirstVisiblePosition();
            final View lastVisibleChild = listView.getChildAt(
                    Math.min(childIndex, listView.getChildCount() - 1));
            return lastVisibleChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
        }
        return false;
    }
}
