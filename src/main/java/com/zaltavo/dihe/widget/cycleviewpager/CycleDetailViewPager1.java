package com.zaltavo.dihe.widget.cycleviewpager;

/**
 * 详情页图片轮播，页面为任意View（如带播放图标的视频封面）；其余同 CycleDetailViewPager。
 */
public class CycleDetailViewPager1 extends CycleDetailViewPager {

    /**
     * 轮播控件的监听事件
     */
    public interface ImageCycleViewListener extends CycleDetailViewPager.ImageCycleViewListener {
    }
}
