/*
 * Shows a list of titles as a vertically auto-scrolling ticker. setData builds one 60dp row per
 * entry, sets this view's height to 50dp and starts a Handler loop: every 7 seconds a message
 * scrolls the content up 65dp with a Scroller and moves the first entry to the end. computeScroll
 * advances the Scroller frame by frame. Detaching cancels any pending message and remembers it, so
 * attaching again restarts the loop.
 */
package com.zaltavo.dihe.widget.scrolltopview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.utils.UiUtils;

import java.util.List;

public class ScrollTopView extends LinearLayout {

	public interface OnAdapterClickListener<T> {
		public void onAdapterClick(View v, T t);
	}

	// 自动滚动的时间间隔为7秒
	private final int DURING_TIME = 7000;

	private class ViewHolder {
		TextView nameTv;
	}

	private Scroller mScroller;
	private OnAdapterClickListener<ScrollTopBeanVo> click;


	public ScrollTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollTopView(Context context) {
		super(context);
		init();
	}


	private void init() {
		mScroller = new Scroller(getContext());

	}

	/**
	 * 说明：设置数据源，并在设置数据源之后，显示控件并开启自动滚动
	 */
	private List<ScrollTopBeanVo> articleList;

	/**
	 * The list is kept by reference and reordered in place by resetView. Layout params must
	 * already be set, as when the view is inflated from XML.
	 */
	public void setData(List<ScrollTopBeanVo> articleList) {
		this.articleList = articleList;
		if (this.articleList != null) {
		    removeAllViews();
		    for (int i = 0; i < this.articleList.size(); i++) {
			addContentView(i);
		    }
		    getLayoutParams().height = UiUtils.dip2px(getContext(), 50);
		    // Cancelling before queuing means repeated setData calls leave only one pending tick.
		    this.cancelAuto();
		    this.mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
		    this.smoothScrollBy(0, UiUtils.dip2px(getContext(), 65));
		}
	}

	public void setClickListener(OnAdapterClickListener<ScrollTopBeanVo> click) {
		this.click = click;

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// 移除handle队列中的消息和方法
			mHandler.removeMessages(0);
			// 重新开始消息和方法
			mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
			smoothScrollBy(0, UiUtils.dip2px(getContext(), 65));
			resetView();
		};
	};

	private void resetView() {
		// 空数据源时没有可轮换的条目
		if (this.articleList == null || this.articleList.isEmpty()) {
			return;
		}
		// Rotation example: [A, B, C] becomes [B, C, A]. The rows already exist, so addContentView
		// only rebinds them.
		ScrollTopBeanVo article = this.articleList.get(0);
		this.articleList.remove(0);
		this.articleList.add(article);

		for (int i = 0; i < articleList.size(); i++) {
			this.addContentView(i);
		}
	}

	public void cancelAuto() {
		this.mHandler.removeMessages(0);
	}

	// 离开窗口时是否有待执行的自动滚动
	private boolean mResumeAuto;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mResumeAuto) {
			mResumeAuto = false;
			this.cancelAuto();
			this.mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// This is read before cancelAuto, because cancelAuto clears the message and the check
		// would then always be false.
		mResumeAuto = this.mHandler.hasMessages(0);
		this.cancelAuto();
		super.onDetachedFromWindow();
	}

	private void addContentView(int position) {
		ViewHolder mHolder;
		// Rows are created only for positions beyond the current child count; otherwise the holder
		// stored in the row's tag is reused.
		if (position >= getChildCount()) {
			mHolder = new ViewHolder();
			View v = View.inflate(getContext(), R.layout.wt_scroll_top_view, null);
			mHolder.nameTv = (TextView) v.findViewById(R.id.tv_content);
			v.setTag(mHolder);
			addView(v, -1, UiUtils.dip2px(getContext(), 60));
		} else {
			mHolder = (ViewHolder) getChildAt(position).getTag();
		}
		final ScrollTopBeanVo article = this.articleList.get(position);
		mHolder.nameTv.setText(article.getTitle());
		mHolder.nameTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (click != null) {
					click.onAdapterClick(null, article);
				}
			}
		});

	}

	public void smoothScrollBy(int dx, int dy) {
		// The vertical start is always 0, so each call animates from 0 to dy over 2000 ms.
		mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, 2000);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the Scroller is running, move to its current offset and request another frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
