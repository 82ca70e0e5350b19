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

import com.zaltavo.dihe.ui.CloudPlotMarkActivity;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 添加标注的首次引导蒙层：explains how to place a mark. "我知道了" stores the seen flag that
 * CloudPlotMarkActivity checks and removes the overlay from the back stack. The overlay takes the
 * touches so the map below does not move meanwhile.
 */
public class AddMarkGuideFragment extends Fragment {

    /**
     * @param activity the mark screen that hosts the overlay
     */
    public static AddMarkGuideFragment newInstance(CloudPlotMarkActivity activity) {
        return new AddMarkGuideFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#B3000000"));
        root.setClickable(true);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvTips = new TextView(getActivity());
        tvTips.setText("拖动地图，让中心标记对准要标注的位置\n再填写标注名称和描述，保存即可");
        tvTips.setTextColor(Color.WHITE);
        tvTips.setTextSize(16);
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setLineSpacing(6 * density, 1f);
        root.addView(tvTips);

        TextView tvKnow = new TextView(getActivity());
        tvKnow.setText("我知道了");
        tvKnow.setTextColor(Color.WHITE);
        tvKnow.setTextSize(16);
        tvKnow.setGravity(Gravity.CENTER);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) density, Color.WHITE);
        border.setCornerRadius(20 * density);
        tvKnow.setBackground(border);
        LinearLayout.LayoutParams knowLp = new LinearLayout.LayoutParams((int) (140 * density), (int) (40 * density));
        knowLp.topMargin = (int) (32 * density);
        root.addView(tvKnow, knowLp);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.write(getActivity(), CloudPlotMarkActivity.ADD_MARK_SAVE_NAME,
                        CloudPlotMarkActivity.ADD_MARK_KEY_NAME, true);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return root;
    }
}
