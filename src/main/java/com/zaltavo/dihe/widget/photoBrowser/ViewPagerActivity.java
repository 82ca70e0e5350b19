/*
 * Full-screen image viewer built in code. It reads the url list and the start index from the
 * PicUrlBean extra. It then lays a ViewPager over a black FrameLayout with a centred index label
 * on top, and pages through the urls with SimpleDraweeViews. The label is refreshed on each page
 * change and once after the start page is set, and tapping an image finishes the activity.
 */
package com.zaltavo.dihe.widget.photoBrowser;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.bean.PicUrlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：extra "picUrlBean" (PicUrlBean) gives the image urls and the one to open first.
 * Pages swipe left and right, the top shows "n/total", a tap on an image closes the viewer.
 */
public class ViewPagerActivity extends Activity {

    /**
     * Starts empty, so a missing extra or url list gives a pager with no pages and a blank label.
     */
    private List<String> urls = new ArrayList<>();
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PicUrlBean picUrlBean = (PicUrlBean) getIntent().getSerializableExtra("picUrlBean");
        int position = 0;
        // The start index is read only when a url list exists; otherwise the viewer opens at 0.
        if (picUrlBean != null && picUrlBean.getAccessoryUrl() != null) {
            urls = picUrlBean.getAccessoryUrl();
            position = picUrlBean.getPosition();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(16);
        FrameLayout.LayoutParams indexLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 24 dp turned into pixels by the screen density, e.g. 72 px at density 3.
        indexLp.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(tvIndex, indexLp);
        setContentView(root);

        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range index is ignored and the pager stays on page 0; false skips the scroll
        // animation.
        if (position >= 0 && position < urls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Covers the start page, since the pager gets no page-change callback when it stays on
        // page 0.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Example: position 2 with 5 urls shows 3/5.
        tvIndex.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView photo = new SimpleDraweeView(ViewPagerActivity.this);
            photo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // String concatenation turns a null entry into the text "null" before it is parsed.
            photo.setImageURI(Uri.parse("" + urls.get(position)));
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(photo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned, which isViewFromObject matches by
            // identity.
            container.removeView((View) object);
        }
    }
}
