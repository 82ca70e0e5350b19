package com.zaltavo.dihe.widget.cardviewpager;

/**
 * 卡片滑动：the app implements only the fling callbacks (IndexFragment); it never places the
 * card view itself on a screen, so only the callback interface lives here.
 */
public class SwipeFlingAdapterView {

    /**
     * Callbacks of the card stack.
     */
    public interface onFlingListener {

        /** 移除最上面的卡片 */
        void removeFirstObjectInAdapter();

        /** 卡片从左侧滑出 */
        void onLeftCardExit(Object dataObject);

        /** 卡片从右侧滑出 */
        void onRightCardExit(Object dataObject);

        /** 卡片即将用完，itemsInAdapter为剩余数量 */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** 滑动进度 */
        void onScroll(float progress, float scrollXProgress);
    }
}
