/*
 * Footer view driven by PullToRefreshBase through the ILoadingLayout calls: setState swaps spinner
 * visibility and hint text, getContentSize gives the pull distance needed to load, and
 * setNoMoreDataText changes the text used in the NO_MORE_DATA state. The whole view is built in
 * the constructor, which ends by showing the reset hint.
 */
package com.zaltavo.dihe.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的底部布局：一个小进度圈加一行提示文字，文字随状态变化。
 * NO_MORE_DATA 时显示 setNoMoreDataText 设置的文字。
 */
public class FooterLoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout mContainer;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    /**
     * Starts as NONE so the constructor's setState(RESET) is not skipped by the same-state check.
     */
    private State mState = State.NONE;
    private String mNoMoreDataText = "没有更多数据了";

    public FooterLoadingLayout(Context context) {
        this(context, null);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        // 12dp top and bottom padding; with the 20dp spinner and the text line it sets the content
        // height.
        mContainer.setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        // A gap of half the padding, 6dp, between spinner and text.
        progressParams.rightMargin = padding / 2;
        mContainer.addView(mProgressBar, progressParams);

        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.parseColor("#999999"));
        mContainer.addView(mHintView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(State.RESET);
    }

    /**
     * 没有更多数据时显示的文字；正处于该状态时立即换上。
     */
    public void setNoMoreDataText(String text) {
        mNoMoreDataText = text;
        if (mState == State.NO_MORE_DATA) {
            mHintView.setText(text);
        }
    }

    @Override
    public int getContentSize() {
        // Height of the inner row as last measured, 0 before the first measure pass;
        // PullToRefreshBase compares the pull distance with it.
        return mContainer.getMeasuredHeight();
    }

    @Override
    public State getState() {
        return mState;
    }

    /**
     * The footer shows its state in words only, so the pull distance changes nothing here.
     */
    @Override
    public void onPull(float scale) {
    }

    @Override
    public void setState(State state) {
        // Repeated calls with the same state, as come with every move event while pulling, change
        // nothing.
        if (mState == state) {
            return;
        }
        mState = state;
        switch (state) {
            case RELEASE_TO_REFRESH:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText("松开后加载更多");
                break;
            case REFRESHING:
            // LOADING shows the same spinner and text as REFRESHING.
            case LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText("正在加载...");
                break;
            case NO_MORE_DATA:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText(mNoMoreDataText);
                break;
            default:
                // NONE, RESET and PULL_TO_REFRESH
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText("上拉可以加载更多");
                break;
        }
    }
}
