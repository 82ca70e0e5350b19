/*
 * Message center with two swipeable tabs in a ViewPager: reminders at index 0 and site messages at
 * index 1. initWidget reads the stored login to get the user id and decrypted cookie, then builds
 * one fragment per tab from them. Both tapping a tab label and swiping the pager recolor the two
 * labels and their underline views, so the selected tab is green and the other is grey. The
 * "msg_center_type" intent extra picks the starting tab. The back button either finishes or starts
 * MainActivity, depending on whether MainActivity.instance is set.
 */
package com.zaltavo.dihe.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.ui.fragment.MessageFragment;
import com.zaltavo.dihe.ui.fragment.MessageRemindFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 消息中心
 */
public class MessageCenterActivity extends KJActivity {

    /**
     * Marked for clicks; taps on this label and on tvDihe are handled in onClick.
     */
    @BindView(click = true, id = R.id.message_center_tv_remind)
    TextView tvRemind;
    @BindView(click = true, id = R.id.message_center_tv_dihe)
    TextView tvDihe;
    /**
     * Underline strips beneath the labels; their background color marks the selected tab.
     */
    @BindView(id = R.id.message_center_tv_dihel)
    TextView tvDihel;
    @BindView(id = R.id.message_center_tv_remindl)
    TextView tvRemindl;
    private String uid;
    @BindView(click = true, id = R.id.message_center_back)
    LinearLayout llytBack;
    @BindView(id = R.id.message_center_vp)
    ViewPager vpCenter;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Filled in initWidget and shared by reference with the adapter, which reads it for page count
     * and items.
     */
    final ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void setRootView() {
        View view = LayoutInflater.from(this).inflate(R.layout.aty_message_center, null);
        view.setFitsSystemWindows(true);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_center_back:
                // A non-null static MainActivity.instance means finishing returns to it. Otherwise
                // MainActivity is started and this screen stays open underneath.
                if (MainActivity.instance != null) {
                    finish();
                } else {
                    // 主页不存在时打开主页
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.message_center_tv_remind:
                // Same coloring as onPageSelected case 0; keep the two in sync. setCurrentItem
                // also fires onPageSelected when the page changes, so the colors are applied
                // twice.
                tvRemind.setTextColor(Color.parseColor("#34a263"));
                tvDihe.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tvRemindl.setBackgroundColor(Color.parseColor("#34a263"));
                tvDihel.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                vpCenter.setCurrentItem(0);
                break;
            case R.id.message_center_tv_dihe:
                tvRemind.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tvDihe.setTextColor(Color.parseColor("#34a263"));
                tvRemindl.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                tvDihel.setBackgroundColor(Color.parseColor("#34a263"));
                vpCenter.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(this);
        String uid = loginInfoBean.getUserId();
        String cookie = loginInfoBean.getLoginCookieDecrypt();
        // With an empty user id no fragments are added, so the adapter reports zero pages and the
        // pager shows nothing.
        if (!StringUtils.isEmpty(uid)) {
            fragmentList.add(MessageRemindFragment.newInstance(uid, cookie, true));
            fragmentList.add(MessageFragment.newInstance(uid, cookie, false));
        }
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragmentList);

        // Keeps the header in step with swipes, which do not pass through onClick.
        vpCenter.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:

                        tvRemind.setTextColor(Color.parseColor("#34a263"));
                        tvDihe.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvRemindl.setBackgroundColor(Color.parseColor("#34a263"));
                        tvDihel.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                        break;
                    case 1:
                        tvRemind.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvDihe.setTextColor(Color.parseColor("#34a263"));
                        tvRemindl.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                        tvDihel.setBackgroundColor(Color.parseColor("#34a263"));

                        break;
                }
            }
        });

        // The adapter is attached before the current item is set below, because setCurrentItem
        // needs pages to move to.
        vpCenter.setAdapter(mSectionsPagerAdapter);
        String msg_center_type = getIntent().getStringExtra("msg_center_type");
        // "push_msg" opens the site-message tab; "notice" selects tab 0. Tab 0 is already current,
        // so no page-change event fires and the labels keep their layout colors. Any other or
        // missing value also leaves tab 0 showing.
        if (!StringUtils.isEmpty(msg_center_type) && msg_center_type.equals("push_msg")) {
            vpCenter.setCurrentItem(1);
        } else if (!StringUtils.isEmpty(msg_center_type) && msg_center_type.equals("notice")) {
            vpCenter.setCurrentItem(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void initData() {
        super.initData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Serves pages straight from the supplied list, so getCount and getItem both depend on how
     * many fragments initWidget added.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = null;
            switch (position) {
                case 0:
                    pageTitle = "提醒";
                    break;
                case 1:
                    pageTitle = "地合消息";
                    break;
                // Positions beyond 1 get a null title.
                default:
                    break;
            }
            return pageTitle;
        }
    }
}
