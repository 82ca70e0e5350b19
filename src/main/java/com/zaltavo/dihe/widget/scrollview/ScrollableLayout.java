/*
 * Scrolls this whole vertical layout between 0 and the head's height, mMaxY, so the head slides
 * out before the content beneath takes over. Touches pass to the children until a vertical move
 * past the touch slop can collapse the head, or expand it while the current page is at its top.
 * From then on onInterceptTouchEvent claims the gesture, and onTouchEvent scrolls by the finger's
 * movement and may end in a fling that the Scroller runs through computeScroll. scrollTo clamps
 * every position, so drags, flings and remeasures all stay in range.
 */
package com.zaltavo.dihe.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 竖排的布局，第一个子 View 是头部。向上拖时先把头部滚出去（最多滚头部的高度），头部收起后
 * 再由当前页的列表自己滚；向下拖时，当前页的列表（ScrollableHelper 记着的那一页）在顶部才把头部拉回来。
 * 头部以下的子 View 按布局高度排，所以头部收起时它们正好占满整个布局。
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * 滚动位置变化时回调：currentY 为已滚出的距离，maxY 为头部高度。
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * Head height including its vertical margins, recomputed on each measure; it is 0 before the
     * first measure or when there is no visible head.
     */
    private int mMaxY;
    private OnScrollListener mOnScrollListener;

    public ScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * 头部完全展开且当前页的列表在顶部时，外层才可以开始下拉刷新。
     */
    public boolean canPtr() {
        return getScrollY() == 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View headView = getChildCount() > 0 ? getChildAt(0) : null;
        if (headView != null && headView.getVisibility() != View.GONE) {
            measureChildWithMargins(headView, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) headView.getLayoutParams();
            // For example, a 300px head with 10px top and bottom margins gives mMaxY 320.
            mMaxY = headView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        } else {
            mMaxY = 0;
        }
        // The layout is as tall as its given height plus the head, so once the head has scrolled
        // out, the children below it fill the visible area.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
        // Pulls the position back when a smaller head leaves it past the new limit.
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // A new touch stops a running fling where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which receives a cancel; later events
        // come to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created lazily for each gesture and released in endDrag.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the touch lands on a part nobody else handles, such as the head.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                if (mDragging) {
                    // A finger moving up makes the difference positive and collapses the head; a
                    // last y of 500 and a new y of 480 scroll by 20.
                    scrollBy(0, (int) (mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        // The velocity sign is flipped because an upward finger has negative
                        // velocity but must raise the scroll position; the fling is bounded to
                        // 0..mMaxY.
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxY);
                        // Triggers a redraw so that computeScroll starts stepping the fling.
                        postInvalidate();
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    /**
     * A vertical drag moves this layout when it collapses a head that still shows, or expands
     * it while the current page is at its top.
     */
    private void checkStartDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // dy keeps its sign: negative means the finger moved up.
        float dy = ev.getY() - mDownY;
        // With a touch slop of 24, dy -30 and dx 10 start a collapse if the head is not yet fully
        // out.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
            boolean collapse = dy < 0 && getScrollY() < mMaxY;
            boolean expand = dy > 0 && getScrollY() > 0 && mHelper.isTop();
            if (collapse || expand) {
                mDragging = true;
                mLastY = ev.getY();
            }
        }
    }

    private void endDrag() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each call moves to the Scroller's current position and asks for
        // another frame until the fling finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With mMaxY 320, scrollTo(0, 400) lands at 320 and scrollTo(0, -5) at 0; before the first
        // measure mMaxY is 0, so nothing can scroll.
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Reports the new vertical offset t together with the current limit.
            mOnScrollListener.onScroll(t, mMaxY);
        }
    }
}
