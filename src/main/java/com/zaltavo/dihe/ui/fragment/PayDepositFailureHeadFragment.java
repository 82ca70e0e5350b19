package com.zaltavo.dihe.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 付定金失败时替换页面头部：states that the wallet payment failed and that another attempt or
 * payment method can be chosen below.
 */
public class PayDepositFailureHeadFragment extends Fragment {

    public static PayDepositFailureHeadFragment newstance() {
        return new PayDepositFailureHeadFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, (int) (20 * density), 0, (int) (20 * density));

        TextView tvMark = new TextView(getActivity());
        tvMark.setText("✕");
        tvMark.setTextSize(26);
        tvMark.setTextColor(Color.WHITE);
        tvMark.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#F27474"));
        tvMark.setBackground(circle);
        root.addView(tvMark, new LinearLayout.LayoutParams((int) (52 * density), (int) (52 * density)));

        TextView tvTitle = new TextView(getActivity());
        tvTitle.setText("支付失败");
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = (int) (12 * density);
        root.addView(tvTitle, titleLp);

        TextView tvTips = new TextView(getActivity());
        tvTips.setText("支付密码错误，定金未支付成功，请重新选择支付方式后再次支付");
        tvTips.setTextSize(13);
        tvTips.setTextColor(Color.parseColor("#999999"));
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setPadding((int) (24 * density), (int) (8 * density), (int) (24 * density), 0);
        root.addView(tvTips);
        return root;
    }
}
