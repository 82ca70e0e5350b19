package com.zaltavo.dihe.widget.listview.goodlistview.listviewanimations.itemmanipulation;

import android.view.View;

/**
 * A TouchListener for the purpose of swiping a view to the left and right.
 * 水平滑动的触摸事件
 *
 */
public interface SwipeOnTouchListener extends View.OnTouchListener {

	/**
	 * @return true if the view should not be recycled
	 *         视图不能回收的情况下为true
	 */
	public boolean isSwiping();
}
