package com.zaltavo.dihe.widget.cycleviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 专题卡片切换效果：居中的卡片原尺寸，两侧露出的卡片缩小。
 */
public class SubjectZoomTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            // Linear between full size at the centre and MIN_SCALE one page away.
            scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
