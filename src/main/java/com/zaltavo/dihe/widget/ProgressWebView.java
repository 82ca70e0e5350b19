/*
 * Adds a thin horizontal bar at the top of a WebView that tracks page loading by polling.
 * loadUrl(String) and reload restart a runnable that reads getProgress every 100 ms, updates the
 * bar, and reposts itself until progress reaches 100. At that point the bar is hidden. Other
 * loading calls such as loadData do not start the bar. The polling is stopped when the view leaves
 * the window.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带一条加载进度条的 WebView。loadUrl、reload 之后显示进度条，进度取自 WebView 自己的
 * getProgress()，所以调用方设置自己的 WebChromeClient 也不影响进度条；加载完成后进度条隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    /**
     * The interval is in milliseconds, as postDelayed expects.
     */
    private static final long PROGRESS_CHECK_INTERVAL = 100;

    private final ProgressBar mProgressBar;

    private final Runnable mProgressChecker = new Runnable() {
        @Override
        public void run() {
            int progress = getProgress();
            if (progress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
                // The loop ends only on reaching 100 or through removeCallbacks.
                postDelayed(this, PROGRESS_CHECK_INTERVAL);
            }
        }
    };

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // ProgressBar reveals the clip drawable from the start edge in proportion to progress out
        // of the max of 100, which gives a solid bar.
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(Color.parseColor("#34a263")),
                Gravity.START, ClipDrawable.HORIZONTAL);
        mProgressBar.setProgressDrawable(progress);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        // WebView lays children out as an AbsoluteLayout, so x and y of 0 pin the bar to the
        // top-left of the page content.
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        startProgressCheck();
    }

    @Override
    public void reload() {
        super.reload();
        startProgressCheck();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bar stays at the top of the visible area while the page scrolls.
        mProgressBar.setTranslationY(t);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the self-reposting runnable, which otherwise keeps polling after the view is
        // gone.
        removeCallbacks(mProgressChecker);
        super.onDetachedFromWindow();
    }

    private void startProgressCheck() {
        // The bar is reset to 0 before it is shown, so a new load does not briefly show the old
        // progress.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        // Removing any pending run first keeps a single poll loop when loads follow one another
        // quickly.
        removeCallbacks(mProgressChecker);
        post(mProgressChecker);
    }
}
