/*
 * Shows the user's collections as two tabs in a pager, one tab per collection fragment. The tabs
 * appear only for a logged-in user who has at least one stored cloud login record; otherwise the
 * login screen opens and the host activity closes. The back button in the title bar also finishes
 * the host activity.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.StringTabFragmentAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 我的收藏
 * 
 *
 */
public class MyCollectFragment extends SupportFragment {

    @BindView(id = R.id.my_collect_tl)
	TabLayout tl;  
    @BindView(id = R.id.my_collect_vp)
	ViewPager vp;
	@BindView(id = R.id.title_bar_title)
	TextView tvTitle;
	@BindView(id = R.id.title_bar_back, click = true)
	LinearLayout llytBack;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.f_my_collect, null);
		view.setFitsSystemWindows(true);
		return view;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTitle.setText("我的收藏");
		// Reads every stored CloudLoginModel row; the size of that list is the second condition
		// for building the tabs.
		KJDB kjdb = DbHelper.getKJdb(getActivity().getApplication());
		List<CloudLoginModel> loginModels = kjdb.findAllByWhere(
				CloudLoginModel.class, "");
		// Both checks must pass, so a user with no stored login record is sent to login even when
		// DbHelper.isLogin reports true.
		if (DbHelper.isLogin(getActivity()) && loginModels.size() > 0) {
			// The fragment list and the title list are filled in step, so tab i shows title i over
			// fragment i.
			List<Fragment> fragments = new ArrayList<>();  
			List<String> list= new ArrayList<>();
	        	CollectFragment collectFragment= new CollectFragment();
	        	fragments.add(collectFragment);
	        	list.add("地块收藏");
	        	MapCollectFragment mapCollectFragment = new MapCollectFragment();
	        	fragments.add(mapCollectFragment);
	        	list.add("云图收藏");
	        	 vp.setOffscreenPageLimit(0);
	            	StringTabFragmentAdapter adapter = new StringTabFragmentAdapter(fragments,list, getChildFragmentManager(), getActivity());
	            	vp.setAdapter(adapter);
	            	// Runs after setAdapter so the tabs are built from the pages and titles the
	            	// adapter already holds.
	            	tl.setupWithViewPager(vp);		
		} else {
			BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
			// Finishing right after starting the login screen closes this fragment's host behind
			// it.
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

}
