/*
 * Shows a modal AlertDialog holding a five-page ViewPager of introduction images, with a row of
 * five dot indicators that follow the current page. The constructor inflates the dialog layout and
 * builds the page list, then attaches the adapter and a page-change listener. It then creates and
 * shows the dialog and wires the button on the last page. That button creates an IVRContact with
 * the activity and dismisses the dialog. The first four pages share the cloud_guide_one layout and
 * differ only in image, and the fifth uses release_succeed_last, which holds the button.
 * Constructing an instance is what displays the dialog; nothing else is exposed.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.utils.IVRContact;

import java.util.ArrayList;
import java.util.List;

public class ReleaseSucceedIntroduceDialog{

    /**
     * Serves pages from a fixed list of views, using each view as its own page key.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;
        private Context context;

        public ViewPagerAdapter(Context context, List<View> views) {
            this.views = views;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return views != null ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page view to the container and returns that same view as its key, which
            // isViewFromObject then matches by identity.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position; the object passed in is the same view that
            // instantiateItem returned.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages match by reference, since each key is the page view itself.
            return view == object;
        }
    }

    public ReleaseSucceedIntroduceDialog(final Activity context) {

        // Builds the dialog with the app's common_dialog style rather than the default dialog
        // theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.common_dialog);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.f_value_added_services, null);
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Five dot indicators whose order matches page positions 0 to 4; they are final so the
        // page listener can reach them.
        final ImageView mIvOne = (ImageView) view.findViewById(R.id.supply_reservation_iv_one);
        final ImageView mIvTwo = (ImageView) view.findViewById(R.id.supply_reservation_iv_two);
        final ImageView mIvThree = (ImageView) view.findViewById(R.id.supply_reservation_iv_three);
        final ImageView mIvFour = (ImageView) view.findViewById(R.id.supply_reservation_iv_four);
        final ImageView mIvFive = (ImageView) view.findViewById(R.id.supply_reservation_iv_five);

        ArrayList<View> viewList = new ArrayList<>(); // 将要分页显示的View装入数组中
        // Inflated first but added last, so this page sits at position 4.
        View viewLast = layoutInflater.inflate(R.layout.release_succeed_last, null);
        ImageView imgView1 = (ImageView) viewLast.findViewById(R.id.imgview);
        imgView1.setImageResource(R.mipmap.ic_release_succeed_introduce);

        // Each of the four middle pages inflates its own copy of cloud_guide_one, so the pages
        // never share a view.
        View view1 = layoutInflater.inflate(R.layout.cloud_guide_one, null);
        ImageView imgView2 = (ImageView) view1.findViewById(R.id.imgview);
        imgView2.setImageResource(R.mipmap.ic_release_succeed_vr_introduce);

        View view2 = layoutInflater.inflate(R.layout.cloud_guide_one, null);
        ImageView imgView3 = (ImageView) view2.findViewById(R.id.imgview);
        imgView3.setImageResource(R.mipmap.ic_release_succeed_video_introduce);

        View view3 = layoutInflater.inflate(R.layout.cloud_guide_one, null);
        ImageView imgView4 = (ImageView) view3.findViewById(R.id.imgview);
        imgView4.setImageResource(R.mipmap.ic_release_succeed_research_introduce);

        View view4 = layoutInflater.inflate(R.layout.cloud_guide_one, null);
        ImageView imgView5 = (ImageView) view4.findViewById(R.id.imgview);
        imgView5.setImageResource(R.mipmap.ic_release_succeed_measurement_introduce);

        // The add order fixes the page positions: vr at 0, video at 1, research at 2, measurement
        // at 3 and the last page at 4.
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);
        viewList.add(viewLast);

        // Receives the activity as its context.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(context, viewList);

        mViewPager.setAdapter(pagerAdapter);
        // Only onPageSelected acts; the other two callbacks are required by the interface and left
        // empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each case marks one dot selected and the other four not selected; for example,
            // swiping to position 2 selects mIvThree. ViewPager does not call this for the page
            // shown first, so the dots' look on open comes from the layout.
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mIvOne.setImageResource(R.mipmap.ic_release_pointon_seleted);
                        mIvTwo.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvThree.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvFour.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvFive.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        break;
                    case 1:
                        mIvOne.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvTwo.setImageResource(R.mipmap.ic_release_pointon_seleted);
                        mIvThree.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvFour.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvFive.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        break;
                    case 2:
                        mIvOne.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvTwo.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvThree.setImageResource(R.mipmap.ic_release_pointon_seleted);
                        mIvFour.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvFive.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        break;
                    case 3:
                        mIvOne.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvTwo.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvThree.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvFour.setImageResource(R.mipmap.ic_release_pointon_seleted);
                        mIvFive.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        break;
                    case 4:
                        mIvOne.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvTwo.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvThree.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvFour.setImageResource(R.mipmap.ic_release_pointon_noseleted);
                        mIvFive.setImageResource(R.mipmap.ic_release_pointon_seleted);
                        break;
                }


            }

        });


        // The dialog shows the outer layout, which holds both the pager and the dots.
        builder.setView(view);
        // The dialog must exist before the button listener is attached, because the listener
        // captures alertDialog in order to dismiss it.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The button is looked up on viewLast, because it exists only on the last page.
        viewLast.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new IVRContact instance is not stored; the dialog closes right after it is
                // created.
                new IVRContact(context);
                alertDialog.dismiss();
            }
        });

    }

}
