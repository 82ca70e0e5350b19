/*
 * Scroller that replaces every requested page-turn duration with its own mDuration, so a ViewPager
 * using it turns pages at one fixed speed whatever it asks for.
 */
package com.zaltavo.dihe.widget.cycleviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose page turns always take the same time, whatever duration the pager asks for.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Defaults to 1500 ms until setmDuration changes it.
     */
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped; both overloads pass mDuration instead.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * 翻页时长，毫秒
     */
    public void setmDuration(int time) {
        mDuration = time;
    }
}
