/*
 * A three-step indicator: the constructor inflates a layout that holds three image views and keeps
 * references to them, and setImgDrawble lets the caller set the image of all three in one call.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltavo.dihe.R;

/**
 * 注册步骤指示器
 */
public class RegisterIndicatorView extends LinearLayout {

    /**
     * Equal to this view because attachToRoot is true, so lookups through it search this view's
     * children.
     */
    private final View inflate;
    private ImageView ivFirstTab;
    private ImageView ivTwoTab;
    private ImageView ivThreeTab;

    public RegisterIndicatorView(Context context) {
        this(context, null);
    }

    public RegisterIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate = LayoutInflater.from(context).inflate(R.layout.f_register_indicator, this, true);
        ivFirstTab = (ImageView) inflate.findViewById(R.id.register_pwd_indicator_iv_one);
        ivTwoTab = (ImageView) inflate.findViewById(R.id.register_pwd_indicator_iv_two);
        ivThreeTab = (ImageView) inflate.findViewById(R.id.register_pwd_indicator_iv_three);
    }

    /**
     * 传入绘制资源
     *
     * @param firstResource
     * @param twoResource
     * @param threeResource
     */
    public void setImgDrawble(int firstResource, int twoResource, int threeResource) {
        // Each argument is a drawable resource id, applied in order to the first, second and third
        // image; all three are replaced on every call.
        ivFirstTab.setImageResource(firstResource);
        ivTwoTab.setImageResource(twoResource);
        ivThreeTab.setImageResource(threeResource);
    }
}
