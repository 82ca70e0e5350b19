/*
 * Shows a list of bitmaps full screen in a ViewPager built in code, with a "current/total" counter
 * centred near the top. The pager reads the list through bitmaps() on every count and page
 * request, so a subclass that overrides bitmaps() shows another list on the same screen. The start
 * page comes from the intent, and the counter is refreshed on each page change.
 */
package com.zaltavo.dihe.widget.photoSelect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 已选地块图片预览：extra "ID" is the picture to open first. Tapping a picture closes the preview.
 */
public class PhotoActivity extends Activity {

    private TextView tvIndex;

    /**
     * 预览的图片（地块图片）
     */
    protected List<Bitmap> bitmaps() {
        return Bimp.bmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // 24dp converted to pixels; at density 3 the margin is 72px.
        indexLp.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(tvIndex, indexLp);
        setContentView(root);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bitmaps().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView that is added to the container and returned as the
                // page key, which is why isViewFromObject compares the view with the object and
                // destroyItem removes it.
                ImageView iv = new ImageView(PhotoActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageBitmap(bitmaps().get(position));
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // A missing extra gives 0, and an index outside the list leaves the pager on its first
        // page.
        int id = getIntent().getIntExtra("ID", 0);
        if (id >= 0 && id < bitmaps().size()) {
            viewPager.setCurrentItem(id, false);
        }
        // Needed for page 0, where setCurrentItem changes nothing and no onPageSelected follows;
        // for other pages it repeats what the listener already set.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages count from 1, so the third of three pictures shows "3/3"; an empty list shows
        // nothing.
        tvIndex.setText(bitmaps().isEmpty() ? "" : (position + 1) + "/" + bitmaps().size());
    }
}
