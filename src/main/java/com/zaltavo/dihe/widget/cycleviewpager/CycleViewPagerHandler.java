package com.zaltavo.dihe.widget.cycleviewpager;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

/**
 * 轮播计时用的Handler，总在主线程处理消息。
 * The activity argument is not kept: callers create the handler in a field initializer, before
 * the fragment is attached, so it is usually null.
 */
public class CycleViewPagerHandler extends Handler {

    public CycleViewPagerHandler(FragmentActivity activity) {
        super(Looper.getMainLooper());
    }
}
