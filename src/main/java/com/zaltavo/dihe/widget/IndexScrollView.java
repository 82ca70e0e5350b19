/*
 * A pullable scroll view that decides, once per gesture, whether to take touches away from its
 * children. When movement past the touch slop is mostly vertical it intercepts and scrolls itself,
 * and when it is mostly horizontal it leaves the events to the children. The touch state is reset
 * on each down, up and cancel, and stays fixed once chosen for the rest of the gesture.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaltavo.dihe.widget.pullable.PullableScrollView;

/**
 * 带左右滑动功能的ScrollView
 */

public class IndexScrollView extends PullableScrollView {

    private static final int VELOCITY_UNIT_PIXELS_PER_SECOND = 1000;
    private static final int SNAP_VELOCITY_DIP_PER_SECOND = 600;
    private static final int FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE = 4;
    private static final int INVALID_SCREEN = -1;
    private static final int ANIMATION_SCREEN_SET_DURATION_MILLIS = 500;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_VERTICAL_SCROLLING = -1;
    private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 1;
    private float mLastMotionY;
    private float mLastMotionX;
    private int mTouchState = TOUCH_STATE_REST;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();


    public IndexScrollView(Context context) {
        super(context);
    }

    public IndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Check whether it's a horizontal scroll or a vertical scroll.
                if (mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING) {
                    intercept = false;
                } else if (mTouchState == TOUCH_STATE_VERTICAL_SCROLLING) {
                    intercept = true;
                } else {
                    // Undecided gesture: distances are measured from the down point. With a slop
                    // of 8 px, moving 20 across and 5 down sets horizontal, and moving 3 across
                    // and 15 down sets vertical. A tie above the slop goes horizontal because of
                    // the >= test.
                    final float x = ev.getX();
                    final int xDiff = (int) Math.abs(x - mLastMotionX);
                    boolean xMoved = xDiff > mTouchSlop;
                    final float y = ev.getY();
                    final int yDiff = (int) Math.abs(y - mLastMotionY);
                    boolean yMoved = yDiff > mTouchSlop;
                    if (xMoved) {
                        // Scroll if the user moved far enough along the X axis
                        if (xDiff >= yDiff) {
                            mTouchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
                        }
                        mLastMotionX = x;
                    }
                    if (yMoved) {
                        if (yDiff > xDiff) {
                            mTouchState = TOUCH_STATE_VERTICAL_SCROLLING;
                        }
                        mLastMotionY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mTouchState = TOUCH_STATE_REST;
                mLastMotionY = ev.getY();
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release the drag
                mTouchState = TOUCH_STATE_REST;
                intercept = false;
                break;
        }
        // The parent still sees every event, so its own drag and pull tracking stays current, but
        // its answer is discarded in favour of intercept.
        super.onInterceptTouchEvent(ev);
        return intercept;
    }
}
