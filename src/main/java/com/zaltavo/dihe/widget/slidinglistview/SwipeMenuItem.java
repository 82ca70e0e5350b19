/*
 * Stores how one swipe-menu button looks. Public setters fill it and package-private getters read
 * it back; nothing is checked, so unset fields stay null or 0.
 */
package com.zaltavo.dihe.widget.slidinglistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 侧滑菜单里的一个按钮：背景、图标、标题（字号单位 sp）和宽度（像素）。
 */
public class SwipeMenuItem {

    /**
     * Kept only to resolve icon resource ids in setIcon.
     */
    private final Context mContext;
    private String mTitle;
    private Drawable mIcon;
    private Drawable mBackground;
    private int mTitleColor;
    private int mTitleSize;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setIcon(int resId) {
        // Resolves the resource id to a Drawable at once, through the context given to the
        // constructor.
        mIcon = ContextCompat.getDrawable(mContext, resId);
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    Drawable getIcon() {
        return mIcon;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }
}
