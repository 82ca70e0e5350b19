/*
 * Touch handling decides when a drag belongs to the container rather than the wrapped view:
 * onInterceptTouchEvent and onTouchEvent both pass moves to checkStartPull, which sets
 * mIsHandledTouchEvent. From then on moves scroll the container through pullHeaderLayout or
 * pullFooterLayout, which also set mPullDownState or mPullUpState, and on release those states
 * pick startRefreshing, startLoading or a SmoothScrollRunnable back to 0. A negative scrollY means
 * the header shows, a positive one the footer. While a refresh or load runs no new pull starts,
 * and the caller ends it with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.zaltavo.dihe.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavo.dihe.widget.listview.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的容器。竖排三块：头部（靠负的上内边距藏在顶上）、包着可刷新 View 的
 * FrameLayout、底部（靠负的下内边距藏在底下）。拖动时整个容器滚动，露出头部或底部；
 * 松手时超过头部/底部高度就进入刷新状态并回调 OnRefreshListener，否则弹回。
 *
 * @param <T> 被包住的可刷新 View，例如 ListView
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 刷新回调。V 与 PullToRefreshBase 包住的 View 类型一致。
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉松手后调用，刷新结束时调用 onPullDownRefreshComplete。
         */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /**
         * 上拉松手后调用（还有更多数据时），加载结束时调用 onPullUpRefreshComplete。
         */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** 手指移动 2.5px，容器移动 1px */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Length of every animated scroll, in ms.
     */
    private static final int SCROLL_DURATION = 150;

    private final HeaderLoadingLayout mHeaderLayout;
    private final FooterLoadingLayout mFooterLayout;
    private final FrameLayout mRefreshableViewWrapper;
    private final T mRefreshableView;
    /**
     * Minimum finger travel before a drag counts as a pull.
     */
    private final int mTouchSlop;

    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mHasMoreData = true;
    /**
     * True from the move that starts a pull until up or cancel; while true the container, not the
     * wrapped view, gets the events.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * Touch position at the down event; during a pull mLastMotionY moves along with each event.
     */
    private float mLastMotionX = -1;
    private float mLastMotionY = -1;
    private State mPullDownState = State.NONE;
    private State mPullUpState = State.NONE;
    private SmoothScrollRunnable mSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = new HeaderLoadingLayout(context);
        mFooterLayout = new FooterLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // The weight gives the wrapper exactly the container's own height, since the negative
        // paddings add the header and footer heights to the space being shared out.
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                0, 1.0f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * 创建被包住的可刷新 View。在构造方法里调用，子类的字段此时还没有初始化。
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新 View 已经滚到顶，可以开始下拉。
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 可刷新 View 已经滚到底，可以开始上拉。
     */
    protected abstract boolean isReadyForPullUp();

    /**
     * Whether a drag of (dx, dy), already past the touch slop vertically, may start a pull.
     * Any such drag may by default.
     */
    protected boolean isPullGesture(float dx, float dy) {
        return true;
    }

    public T getRefreshView() {
        return mRefreshableView;
    }

    public FooterLoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * 是否允许上拉加载。不允许时，若已没有更多数据，仍可上拉看到"没有更多数据"的提示，但不会加载。
     */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * 没有更多数据时底部显示 setNoMoreDataText 的文字，上拉不再回调 onPullUpToRefresh。
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (mPullUpState == State.REFRESHING) {
            // onPullUpRefreshComplete picks the matching state when the load ends.
            return;
        }
        mFooterLayout.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
    }

    /**
     * 下拉刷新结束：头部复位并收起。
     */
    public void onPullDownRefreshComplete() {
        if (mPullDownState == State.REFRESHING) {
            mPullDownState = State.RESET;
            mHeaderLayout.setState(State.RESET);
            if (getScrollY() < 0) {
                smoothScrollTo(0);
            }
        }
    }

    /**
     * 上拉加载结束：底部复位（或显示没有更多数据）并收起。
     */
    public void onPullUpRefreshComplete() {
        if (mPullUpState == State.REFRESHING) {
            mPullUpState = State.RESET;
            mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
            if (getScrollY() > 0) {
                smoothScrollTo(0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Header and footer are measured without a height limit so they report their full content
        // height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderLayout.measure(widthMeasureSpec, unspecified);
        mFooterLayout.measure(widthMeasureSpec, unspecified);
        int headerHeight = mHeaderLayout.getMeasuredHeight();
        int footerHeight = mFooterLayout.getMeasuredHeight();
        // Negative paddings push the header above the top edge and the footer below the bottom, so
        // at scrollY 0 only the wrapper shows. setPadding runs only when a height changed, since
        // it requests another layout.
        if (getPaddingTop() != -headerHeight || getPaddingBottom() != -footerHeight) {
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without a fixed height the container takes the height its content asks for.
            mRefreshableViewWrapper.measure(widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    mRefreshableViewWrapper.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both pulls off the container never takes a gesture from its children.
        if (!mPullRefreshEnabled && !isPullUpAllowed()) {
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // A gesture ends here; the next one starts unhandled.
            mIsHandledTouchEvent = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            // Once a pull has started, every later event of the gesture is intercepted and goes to
            // onTouchEvent.
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // checkStartPull measures its deltas from this down point until a pull begins.
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartPull(event);
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which then receives a cancel from the
        // framework.
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty area; the
                // container keeps the gesture so that it can still be pulled.
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                // Claims the down only if some pull is possible; otherwise the events pass on.
                return mPullRefreshEnabled || isPullUpAllowed();
            case MotionEvent.ACTION_MOVE:
                if (!mIsHandledTouchEvent) {
                    // The move that starts a pull does not scroll yet; scrolling begins with the
                    // next move.
                    checkStartPull(event);
                    return mIsHandledTouchEvent;
                }
                final float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                // Moves go to the header side while the header shows, or at rest when the finger
                // moves down, and otherwise to the footer side. The container moves 1 px per 2.5
                // px of finger, e.g. 10 px down pulls the header 4 px.
                if (getScrollY() < 0 || (getScrollY() == 0 && deltaY > 0)) {
                    if (mPullRefreshEnabled && isReadyForPullDown()) {
                        pullHeaderLayout(deltaY / OFFSET_RADIO);
                    }
                } else if (isPullUpAllowed() && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                }
                // The event is consumed even when neither side may move.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsHandledTouchEvent) {
                    return false;
                }
                mIsHandledTouchEvent = false;
                if (getScrollY() < 0) {
                    if (mPullDownState == State.RELEASE_TO_REFRESH) {
                        // Released past the header height starts a refresh; anything shorter
                        // springs back.
                        startRefreshing();
                    } else {
                        mPullDownState = State.RESET;
                        mHeaderLayout.setState(State.RESET);
                        smoothScrollTo(0);
                    }
                } else if (getScrollY() > 0) {
                    // The footer reaches RELEASE_TO_REFRESH only when loading is enabled and more
                    // data exists, so a pull that only shows the no-more-data text always springs
                    // back without loading.
                    if (mPullUpState == State.RELEASE_TO_REFRESH) {
                        startLoading();
                    } else {
                        mPullUpState = State.RESET;
                        smoothScrollTo(0);
                    }
                } else {
                    // Pulled out and pushed back before letting go.
                    mPullDownState = State.RESET;
                    mHeaderLayout.setState(State.RESET);
                    mPullUpState = State.RESET;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Starts handling the gesture once it has moved past the touch slop in a direction the
     * refreshable view cannot scroll any further.
     */
    private void checkStartPull(MotionEvent event) {
        final float deltaX = event.getX() - mLastMotionX;
        final float deltaY = event.getY() - mLastMotionY;
        // The drag must exceed the slop measured from the down point, the subclass must accept it
        // and no refresh or load may be running; e.g. with a 16 px slop a 10 px drag still waits.
        if (Math.abs(deltaY) <= mTouchSlop || !isPullGesture(deltaX, deltaY) || isRefreshing()) {
            return;
        }
        if (mPullRefreshEnabled && isReadyForPullDown()) {
            // Only a downward drag opens the header; a header already showing follows the
            // finger either way.
            mIsHandledTouchEvent = getScrollY() < 0 || deltaY > 0;
        }
        // The footer side is tried only if the header side did not take the gesture.
        if (!mIsHandledTouchEvent && isPullUpAllowed() && isReadyForPullUp()) {
            mIsHandledTouchEvent = getScrollY() > 0 || deltaY < 0;
        }
        if (mIsHandledTouchEvent) {
            if (mSmoothScrollRunnable != null) {
                // A running spring-back is stopped so the finger takes over from where the
                // container is.
                mSmoothScrollRunnable.stop();
            }
            // Restarting from the current point keeps the slop distance out of the first scroll
            // step; otherwise starting 20 px from the down point would jump the container 8 px at
            // once.
            mLastMotionY = event.getY();
            // The refreshable view stops its own tracking of this gesture.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // The wrapped view gets its own cancel so it drops the touch it was tracking.
            mRefreshableView.onTouchEvent(cancel);
            cancel.recycle();
        }
    }

    private boolean isPullUpAllowed() {
        // Pulling up stays possible when no more data exists, to show that footer text, even with
        // loading turned off.
        return mPullLoadEnabled || !mHasMoreData;
    }

    private boolean isRefreshing() {
        return mPullDownState == State.REFRESHING || mPullUpState == State.REFRESHING;
    }

    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        // Pushing the header back past rest stops at 0 so the header side never scrolls into the
        // footer side; e.g. scrollY -3 and delta -4 give -3 + 4 = 1, which is at least 0, so the
        // container stops at 0.
        if (delta < 0 && oldScrollY - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        // The cast truncates toward zero, e.g. a delta of 3.9 moves 3 px.
        scrollBy(0, -(int) delta);
        int headerHeight = mHeaderLayout.getContentSize();
        int pulled = Math.abs(getScrollY());
        // Skips the scale while the header is unmeasured, which would divide by zero.
        if (headerHeight > 0) {
            mHeaderLayout.onPull(pulled / (float) headerHeight);
        }
        // E.g. header 60 px: pulled 75 px gives RELEASE_TO_REFRESH after a scale of 1.25; pulled
        // 45 px gives PULL_TO_REFRESH after a scale of 0.75.
        mPullDownState = pulled > headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        mHeaderLayout.setState(mPullDownState);
    }

    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        // Mirror of the header limit: dragging down past rest stops at 0.
        if (delta > 0 && oldScrollY - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        // The footer text follows the pull only when a load can start; otherwise it keeps its
        // current state, such as no more data, and mPullUpState never reaches RELEASE_TO_REFRESH.
        if (mHasMoreData && mPullLoadEnabled) {
            mPullUpState = getScrollY() > mFooterLayout.getContentSize()
                    ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        } else {
            mPullUpState = State.PULL_TO_REFRESH;
        }
    }

    private void startRefreshing() {
        mPullDownState = State.REFRESHING;
        mHeaderLayout.setState(State.REFRESHING);
        // Settles with the header fully showing while the refresh runs.
        smoothScrollTo(-mHeaderLayout.getContentSize());
        if (mRefreshListener != null) {
            // The state is already REFRESHING here, so the listener may call
            // onPullDownRefreshComplete straight away.
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        mPullUpState = State.REFRESHING;
        mFooterLayout.setState(State.REFRESHING);
        // Settles with the footer fully showing while the load runs.
        smoothScrollTo(mFooterLayout.getContentSize());
        if (mRefreshListener != null) {
            // The state is already REFRESHING here, so setHasMoreData called from the listener
            // leaves the footer to onPullUpRefreshComplete.
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void smoothScrollTo(int newScrollY) {
        if (mSmoothScrollRunnable != null) {
            // Stops any running animation so two runnables never scroll the container at once.
            mSmoothScrollRunnable.stop();
        }
        // Already at the target: nothing is posted.
        if (getScrollY() != newScrollY) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), newScrollY);
            post(mSmoothScrollRunnable);
        }
    }

    /**
     * Moves the container to a target scroll position over SCROLL_DURATION ms, one step about
     * every frame.
     */
    private final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator = new DecelerateInterpolator();
        private final int mScrollFromY;
        private final int mScrollToY;
        /**
         * Stays -1 until the first run, so the duration is timed from the first frame rather than
         * from the post.
         */
        private long mStartTime = -1;
        /**
         * Cleared by stop, which makes any later run of this instance return at once.
         */
        private boolean mContinueRunning = true;

        SmoothScrollRunnable(int fromY, int toY) {
            mScrollFromY = fromY;
            mScrollToY = toY;
        }

        @Override
        public void run() {
            if (!mContinueRunning) {
                return;
            }
            if (mStartTime == -1) {
                mStartTime = SystemClock.uptimeMillis();
            }
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            // Clamped to 1 so the last step lands exactly on the target and the runnable stops
            // reposting.
            float fraction = Math.min(1f, elapsed / (float) SCROLL_DURATION);
            int currentY = mScrollFromY
                    - Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(fraction));
            scrollTo(0, currentY);
            if (currentY != mScrollToY) {
                // About one frame at 60 frames per second.
                postDelayed(this, 16);
            }
        }

        void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }

    /**
     * 下拉刷新的头部：进度圈加一行提示文字。
     */
    private static final class HeaderLoadingLayout extends FrameLayout implements ILoadingLayout {
        private final LinearLayout mContainer;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;
        /**
         * Starts as NONE so the constructor's setState(RESET) takes effect.
         */
        private State mState = State.NONE;

        HeaderLoadingLayout(Context context) {
            super(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            mContainer = new LinearLayout(context);
            mContainer.setOrientation(LinearLayout.HORIZONTAL);
            mContainer.setGravity(Gravity.CENTER);
            mContainer.setPadding(0, padding, 0, padding);

            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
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

        @Override
        public int getContentSize() {
            // The same height serves as the pull threshold in pullHeaderLayout and as the resting
            // distance while refreshing.
            return mContainer.getMeasuredHeight();
        }

        @Override
        public State getState() {
            return mState;
        }

        /**
         * The hint fades in as the header is pulled out, fully shown at the refresh distance.
         */
        @Override
        public void onPull(float scale) {
            // Alpha runs from 0.3 at rest to 1 at the refresh distance, e.g. a scale of 0.5 gives
            // 0.65.
            mHintView.setAlpha(Math.min(1f, 0.3f + scale * 0.7f));
        }

        @Override
        public void setState(State state) {
            // Repeated calls with the same state change nothing.
            if (mState == state) {
                return;
            }
            mState = state;
            switch (state) {
                case RELEASE_TO_REFRESH:
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText("松开后刷新");
                    break;
                case REFRESHING:
                case LOADING:
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Full opacity while refreshing, whatever onPull last set.
                    mHintView.setAlpha(1f);
                    mHintView.setText("正在刷新...");
                    break;
                // NONE, RESET, PULL_TO_REFRESH and any other state show the pull hint.
                default:
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText("下拉可以刷新");
                    break;
            }
        }
    }
}
