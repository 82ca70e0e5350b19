package com.zaltavo.dihe.widget.cycleviewpager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 详情页图片轮播：在广告轮播的基础上，左下角显示地块编号。
 */
public class CycleDetailViewPager extends CycleViewPager {

    private TextView tvSerialNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tvSerialNumber = new TextView(getActivity());
        tvSerialNumber.setTextColor(Color.WHITE);
        tvSerialNumber.setTextSize(12);
        tvSerialNumber.setBackgroundColor(Color.parseColor("#66000000"));
        tvSerialNumber.setPadding(dp(8), dp(3), dp(8), dp(3));
        tvSerialNumber.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        lp.setMargins(dp(10), 0, 0, dp(8));
        layout.addView(tvSerialNumber, lp);
        return view;
    }

    /**
     * 地块编号，例如 "地块编号：S123"
     */
    public void setSerialNumber(String serialNumber) {
        tvSerialNumber.setText(serialNumber);
        tvSerialNumber.setVisibility(View.VISIBLE);
    }

    /**
     * 轮播控件的监听事件
     */
    public interface ImageCycleViewListener extends CycleViewPager.ImageCycleViewListener {
    }
}
