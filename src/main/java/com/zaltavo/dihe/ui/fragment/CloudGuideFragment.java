/*
 * Runs a two-page swipeable guide in a ViewPager, swapping two dot images to mark the current
 * page. A button on the last page saves a boolean preference and pops the fragment back stack to
 * close the guide.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltavo.dihe.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class CloudGuideFragment extends Fragment {

	private RelativeLayout mMainLayout;
	private ViewPager mViewPager;
	private ImageView mIvOne,mIvTwo;
	/**
	 * Shared with ViewPagerAdapter, which reads pages from this list by position.
	 */
	private List<View> viewList;
	private LayoutInflater mInflater;
	private ViewPagerAdapter pagerAdapter;
	public static CloudGuideFragment newInstance() {
    	CloudGuideFragment fragment = new CloudGuideFragment();
        return fragment;
    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_cloud_guid, null);
		// Separate inflater used by initView to build the pager pages.
		mInflater = LayoutInflater.from(getContext());
		mMainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
		mIvOne = (ImageView) view.findViewById(R.id.supply_reservation_iv_one);
		mIvTwo = (ImageView) view.findViewById(R.id.supply_reservation_iv_two);
		initView();
		return view;
	}

	private void initView(){
		viewList = new ArrayList<View>();
		// Built first so its button listener can be attached before the page is added as index 1.
		View viewLast = mInflater.inflate(R.layout.cloud_guide_last,null);
		viewLast.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stores the flag under the "cloud_first_DB" preference file and the
				// "cloud_first_name" key, then leaves the guide.
				PreferenceHelper.write(getActivity(),"cloud_first_DB","cloud_first_name",true);
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		// Insertion order sets the page indexes: guide page at 0, last page at 1, matching the
		// cases in onPageSelected.
		viewList.add(mInflater.inflate(R.layout.cloud_guide_one,null));
		viewList.add(viewLast);
		pagerAdapter = new ViewPagerAdapter(viewList);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Highlights the dot for the selected page and dims the other; a position other
				// than 0 or 1 leaves both images unchanged.
				switch (position){
					case 0:
						mIvOne.setImageResource(R.mipmap.yuntu_pointon);
						mIvTwo.setImageResource(R.mipmap.yuntu_point);
						break;
					case 1:
						mIvOne.setImageResource(R.mipmap.yuntu_point);
						mIvTwo.setImageResource(R.mipmap.yuntu_pointon);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Adds the same prebuilt View instances to the container, so pages are never recreated.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private List<View> views;
		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views != null ? viewList.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, which is what isViewFromObject compares
			// against.
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Changes the alpha of the hosting activity's whole window by rewriting its layout attributes.
	 */
	private void setWindBackgAlpha(float alpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alpha;
		getActivity().getWindow().setAttributes(lp);
	}

}
