/*
 * Shows an invitation screen with two tabbed child pages, HasInvitedFragment and HasEarnFragment,
 * in a ViewPager under a title bar. An optional "position" argument chooses the starting page. The
 * tab labels, their underline views and the pager are kept in step. Clicking a label or its
 * underline recolors the tabs and moves the pager, and swiping calls the same recolor methods
 * through the page-change listener.
 */
package com.zaltavo.dihe.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.PromotePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 功能描述：邀请列表界面
 */
public class InvitationFragment extends SupportFragment {
    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout lltBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTittle;
    @BindView(id = R.id.wish_add_menu_tv_findland, click = true)
    TextView tvHasInvited;
    @BindView(id = R.id.wish_add_menu_tv_saleland, click = true)
    TextView tvHasMake;

    @BindView(id = R.id.wish_add_menu_tv_findlandl, click = true)
    TextView tvLineInvited;
    @BindView(id = R.id.wish_add_menu_tv_salelandl, click = true)
    TextView tvLineMake;
    @BindView(id = R.id.invitation_vp_main)
    ViewPager vpInvitation;


    /**
     * Order matters: index 0 is the invited page and index 1 the earned page, matching the switch
     * cases and setCurrentItem calls below.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private PromotePagerAdapter pagerAdapter;

    /**
     * Starting page, defaulting to 0 when no arguments or no "position" entry is given.
     */
    private int position = 0;



    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.f_invitation_main, null);
        v.setFitsSystemWindows(true);
        return v;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        //设置键盘不遮挡输入框
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tvTittle.setText("邀请列表");
        tvHasInvited.setText("已邀请");
        tvHasMake.setText("已赚取");
        listFragment.add(HasInvitedFragment.newInstance(true));
        listFragment.add(HasEarnFragment.newInstance(false));
        pagerAdapter = new PromotePagerAdapter(getChildFragmentManager(), listFragment);
        // The listener is registered before setAdapter and setCurrentItem, so a non-zero starting
        // position fires onPageSelected and recolors the tabs. Position 0 fires no selection and
        // keeps the layout's initial colors.
        vpInvitation.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        setInvitedTittleColor();
                        break;
                    case 1:
                        setEarnTittleColor();
                        break;
                }
            }
        });
        vpInvitation.setAdapter(pagerAdapter);
        vpInvitation.setCurrentItem(position);


    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each tab has both a label and an underline view, and either one selects the same page.
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.wish_add_menu_tv_findlandl:
            case R.id.wish_add_menu_tv_findland:
                setInvitedTittleColor();
                vpInvitation.setCurrentItem(0);
                break;
            case R.id.wish_add_menu_tv_saleland:
            case R.id.wish_add_menu_tv_salelandl:
                setEarnTittleColor();
                vpInvitation.setCurrentItem(1);
                break;
        }
    }

    /**
     * 设置赚取界面
     */
    private void setEarnTittleColor() {
        // Highlights the earned tab: its label and underline turn green, the invited label turns
        // grey, and its underline turns white.
        tvHasInvited.setTextColor(getResources().getColor(R.color.color_grey_999999));
        tvHasMake.setTextColor(Color.parseColor("#34a263"));
        tvLineInvited.setBackgroundColor(getResources().getColor(R.color.white));
        tvLineMake.setBackgroundColor(Color.parseColor("#34a263"));
    }

    /**
     * 设置邀请列表界面
     */
    private void setInvitedTittleColor() {
        // Mirror of setEarnTittleColor, highlighting the invited tab instead.
        tvHasInvited.setTextColor(Color.parseColor("#34a263"));
        tvHasMake.setTextColor(getResources().getColor(R.color.color_grey_999999));
        tvLineInvited.setBackgroundColor(Color.parseColor("#34a263"));
        tvLineMake.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
