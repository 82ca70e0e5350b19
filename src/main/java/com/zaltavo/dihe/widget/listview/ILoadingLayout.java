package com.zaltavo.dihe.widget.listview;

public interface ILoadingLayout {

    //表示下拉框的状态
    // RESET重置状态，PULL_TO_REFRESH是刚进来的下拉状态，RELEASE_TO_REFRESH是超出了下拉范围的释放更新状态，
    // REFRESHING正在刷新状态，LOADING加载状态,NO_MORE_DATA没有数据状态
	public static enum State {
		/**
		 * NONE is not among the states described above. LOADING is deprecated; NO_MORE_DATA is
		 * not.
		 */
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING,
		@Deprecated
		LOADING, NO_MORE_DATA
	};
	/**
	 * Get the content size of the loading layout. If is vertical mode, it's
	 * height, or horizontal mode, it's width.
	 */
	public int getContentSize();

	/**
	 * Get the current state of loading layout.
	 */
	public State getState();

	/**
	 * Tell the loading layout given pull scale value.
	 */
	public void onPull(float scale);

	/**
	 * Make the loading layout show the given state.
	 */
	public void setState(State type);

}
