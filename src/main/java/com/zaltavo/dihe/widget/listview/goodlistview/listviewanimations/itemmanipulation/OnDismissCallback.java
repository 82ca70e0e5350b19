package com.zaltavo.dihe.widget.listview.goodlistview.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

/**
 * <p>
 * Interface definition for a callback to be invoked when a swipe view is to be dismissed.
 * 当滑动的视图被解散的时候回调
 * </p>
 * 
 */
public interface OnDismissCallback {

	/**
	 * Called when the user has indicated they she would like to dismiss one or more list item
	 * positions.
	 * 当用户想要驳回上到几个的列表项的位置是调用
	 *
	 * 监听项目被滑动事件
	 */
	public void onDismiss(AbsListView absListView, int[] reverseSortedPositions);
}
