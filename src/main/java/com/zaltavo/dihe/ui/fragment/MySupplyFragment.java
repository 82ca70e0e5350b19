/*
 * Hosts the user's land list as one tab per entry of titles, each a MySupplyChildrenFragment built
 * with the matching action, its own index and this fragment, so children can reach their siblings
 * through getFragments. The title-bar menu starts publishing a new plot. If a saved draft with a
 * non-zero page code exists, the user is asked whether to continue it at the matching step or
 * start over. Otherwise the first step opens directly.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.TabStringFragmentAdapter;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.ui.releasepot.ChooseLandUseActivity;
import com.zaltavo.dihe.ui.releasepot.ChooseUseLabelActivity;
import com.zaltavo.dihe.ui.releasepot.CommonContactActivity;
import com.zaltavo.dihe.ui.releasepot.FillInformationActivity;
import com.zaltavo.dihe.ui.releasepot.LandParcelInformationActivity;
import com.zaltavo.dihe.upBean.ReleaseSupplyBean;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我的用地
 * 
 * 
 */
public class MySupplyFragment extends SupportFragment {
	@BindView(id = R.id.mysupply_tab)
	private TabLayout tab;
	@BindView(id = R.id.mysupply_vp)
	private ViewPager vp;
	@BindView(id = R.id.title_bar_title)
	private TextView tvTitle;
	@BindView(id = R.id.title_bar_back, click = true)
	private LinearLayout llytBack;
	@BindView(id = R.id.title_bar_tv_menu, click = true)
	private TextView tvAddSupply;

	private TabStringFragmentAdapter adapter;
	private List<String> catrgorys = new ArrayList<>();
	/**
	 * The same list the adapter pages over; children index into it by their own position.
	 */
	private List<MySupplyChildrenFragment> fragments = new ArrayList<>();
	/**
	 * Parallel to titles: tab i filters by actions[i] and is labelled titles[i], so both arrays
	 * must keep the same order, and actions must be at least as long.
	 */
	private String[] actions = { "list", "pub", "wait", "lock", "deal", "daili" };

	private String[] titles = { "全部状态", "出售中", "审核中", "已下架", "已出售", "土地被代理" };

	private View view;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		view = inflater.inflate(R.layout.f_my_supply, null);
		view.setFitsSystemWindows(true);
		return view;
	}

	public List<MySupplyChildrenFragment> getFragments() {
		return fragments;
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTitle.setText("我的土地");
		tvAddSupply.setText("添加");
		for (int i = 0; i < titles.length; i++) {
			catrgorys.add(titles[i]);
			fragments.add(MySupplyChildrenFragment.newInstance(actions[i],i,this));
		}
		adapter = new TabStringFragmentAdapter(fragments, catrgorys,
				getChildFragmentManager(),
				getActivity());
		vp.setAdapter(adapter);
		// Keeps one tab on either side of the current one alive.
		vp.setOffscreenPageLimit(1);
		tab.setupWithViewPager(vp);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			getActivity().finish();
			break;
		case R.id.title_bar_tv_menu:
			onReleasePlot();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void onReleasePlot(){
		// A saved draft's page code records which publishing step it reached; 0 or no draft means
		// starting fresh.
		ReleaseSupplyBean mReleasePlotBean = DbHelper.takemReleasePlotBean(getActivity());
		if (mReleasePlotBean != null && mReleasePlotBean.getPageCode() != 0){
			switch (mReleasePlotBean.getPageCode()){
				case 1:
					// At code 1, the dialog appears only when the draft already has recommended
					// tags; without them the first step opens anew.
					if (StringUtils.isEmpty(mReleasePlotBean.getRecommendedTags())){
						MobclickAgent.onEvent(getActivity(),"release_supply");
						ChooseLandUseActivity.newInstance(getActivity());
						StaticConst.ReleasePlotFrom  = 1;
					}else {
						showDialog(1,mReleasePlotBean);
					}
					break;
				case 2:
					showDialog(2,mReleasePlotBean);
					break;
				case 3:
					showDialog(3,mReleasePlotBean);
					break;
				case 4:
					showDialog(4,mReleasePlotBean);
					break;
				default:break;
			}
		}else {
			MobclickAgent.onEvent(getActivity(),"release_supply");
			ChooseLandUseActivity.newInstance(getActivity());
		}
	}

	/**
	 * The negative button deletes the draft and opens the first step, and the positive button
	 * resumes at the step for codeType 1 to 4. Both log the release_supply event and set
	 * ReleasePlotFrom to 1.
	 */
	private void showDialog(final int codeType, final ReleaseSupplyBean mReleasePlotBean){
		AlertDialog.Builder builder= new AlertDialog.Builder(getActivity(), R.style.common_dialog_title);
		builder.setTitle("           ").setMessage("发现上次编辑的数据是否继续发布");
		builder.setNegativeButton("重新填写", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(getActivity(),"release_supply");
				DbHelper.delectReleasePlotBean(getActivity(),mReleasePlotBean);
				ChooseLandUseActivity.newInstance(getActivity());
				StaticConst.ReleasePlotFrom  = 1;
			}
		});
		builder.setPositiveButton("继续发布", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(getActivity(),"release_supply");
				StaticConst.ReleasePlotFrom  = 1;
				switch (codeType){
					case 1:
						ChooseUseLabelActivity.newInstance(getContext(),mReleasePlotBean,mReleasePlotBean.getRecommendedTags());
						break;
					case 2:
						FillInformationActivity.newInstance(getActivity(),mReleasePlotBean);
						break;
					case 3:
						LandParcelInformationActivity.newInstance(getActivity(),mReleasePlotBean);
						break;
					case 4:
						CommonContactActivity.newInstanceLand(getActivity(),mReleasePlotBean);
						break;
                    default:break;
				}
			}
		});
		AlertDialog  alertDialog = builder.create();
		alertDialog.show();
		// The message text colour is changed after show(), once the dialog's views are in place.
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		textView.setTextColor(Color.parseColor("#333333"));
	}
}
