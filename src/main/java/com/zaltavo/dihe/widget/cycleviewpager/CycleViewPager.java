package com.zaltavo.dihe.widget.cycleviewpager;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：以子Fragment的形式放在布局里。
 * The caller hands over the page views and the image urls. For a looping pager the view list is
 * padded: a copy of the last image first, then every image, then a copy of the first image, so n
 * urls come with n + 2 views. The pager then jumps silently from a copy to the real page, and click
 * positions and indicator dots always count real images (0..n-1).
 */
public class CycleViewPager extends Fragment {

    protected FrameLayout layout;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageView[] indicators;
    private List<View> views = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    private ImageCycleViewListener listener;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private int time = 5000;
    private int currentPosition = 0;
    private boolean isScrolling = false;
    private long releaseTime = 0;
    private Handler handler = new Handler();

    /**
     * Turns to the next page unless the user touched the pager less than one period ago, then
     * re-arms itself.
     */
    private Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && !isScrolling
                    && System.currentTimeMillis() - releaseTime >= time - 500) {
                int next = currentPosition + 1;
                if (next >= views.size()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            handler.removeCallbacks(wheelRunnable);
            handler.postDelayed(wheelRunnable, time);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        layout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, dp(10), dp(8));
        layout.addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setIndicator(imageIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                    if (listener != null) {
                        listener.onViewPagerScrolling(false);
                    }
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // On a padding copy the pager jumps to the real page without animation.
                    if (isLoop()) {
                        if (currentPosition == 0) {
                            viewPager.setCurrentItem(views.size() - 2, false);
                        } else if (currentPosition == views.size() - 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                    }
                    isScrolling = false;
                    releaseTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onViewPagerScrolling(true);
                    }
                }
            }
        });
        return layout;
    }

    /**
     * 初始化数据
     *
     * @param views    页面（循环时首尾各多一个副本）
     * @param urls     图片地址
     * @param listener 点击与滑动回调
     */
    public void setData(List<? extends View> views, List<String> urls, ImageCycleViewListener listener) {
        this.views = new ArrayList<View>(views);
        this.urls = urls;
        this.listener = listener;

        indicatorLayout.removeAllViews();
        indicators = new ImageView[urls.size()];
        if (urls.size() > 1) {
            for (int i = 0; i < urls.size(); i++) {
                ImageView dot = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(dp(3), 0, dp(3), 0);
                indicatorLayout.addView(dot, lp);
                indicators[i] = dot;
            }
        }
        viewPager.setAdapter(new ViewPagerAdapter());
        currentPosition = isLoop() ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        setIndicator(imageIndex(currentPosition));
    }

    /**
     * 是否循环，在调用setData方法前调用
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 是否自动轮播（只有一张图时不轮播）
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        handler.removeCallbacks(wheelRunnable);
        if (isWheel && urls.size() > 1) {
            releaseTime = System.currentTimeMillis();
            handler.postDelayed(wheelRunnable, time);
        }
    }

    /**
     * 轮播间隔，毫秒
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * 指示点居中显示
     */
    public void setIndicatorCenter() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.setMargins(0, 0, 0, dp(8));
        indicatorLayout.setLayoutParams(lp);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(wheelRunnable);
        super.onDestroyView();
    }

    /**
     * The view list carries a padding copy at each end.
     */
    private boolean isLoop() {
        return isCycle && urls.size() > 0 && views.size() == urls.size() + 2;
    }

    /**
     * Pager position to image index: with padding, position 0 is the last image and position
     * n + 1 the first one.
     */
    private int imageIndex(int position) {
        if (!isLoop()) {
            return position;
        }
        if (position == 0) {
            return urls.size() - 1;
        }
        if (position == views.size() - 1) {
            return 0;
        }
        return position - 1;
    }

    private void setIndicator(int index) {
        for (int i = 0; i < indicators.length; i++) {
            if (indicators[i] != null) {
                indicators[i].setBackgroundResource(i == index ? R.mipmap.ic_widget_imagecycleview_point_cur
                        : R.mipmap.ic_widget_imagecycleview_point);
            }
        }
    }

    protected int dp(float value) {
        return UiUtils.dip2px(getActivity(), value);
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = views.get(position);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = imageIndex(position);
                    // A page without an image url (the placeholder) does not react.
                    if (listener != null && index < urls.size()) {
                        listener.onImageClick(urls.get(index), index, view);
                    }
                }
            });
            container.addView(v);
            return v;
        }
    }

    /**
     * 轮播控件的监听事件
     */
    public interface ImageCycleViewListener {

        /**
         * 单击图片事件；position 为图片序号（不含首尾副本）
         */
        void onImageClick(String url, int position, View imageView);

        /**
         * false while the user drags the pager, true once it rests again
         */
        void onViewPagerScrolling(boolean isCanPullDown);
    }
}
