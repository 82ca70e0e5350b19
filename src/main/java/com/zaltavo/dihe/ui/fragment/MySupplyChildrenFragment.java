/*
 * Shows the user's land supply list for one action filter, loaded page by page over HTTP into a
 * pull-to-refresh list. A pull-down or update() resets to page 1 and replaces the list, and a
 * pull-up requests the next page and appends it. The shared callBack parses each response, turns
 * load-more on or off from the server's record count and switches the empty layout. Tapping an
 * item opens the detail page for a result. When that page returns, this tab reloads and asks its
 * neighbouring tabs in the parent MySupplyFragment to reload as well.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.MySupplyAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.base.ViewPageBasefragment;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.MySupplyListModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.MySupplyParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.MySupplyListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 我的用地子界面
 *
 */

public class MySupplyChildrenFragment extends ViewPageBasefragment {
	/**
	 * Index of this page among the parent's tabs, used in onActivityResult to find its neighbours
	 * in the parent's list.
	 */
	private int postion;
	private MySupplyFragment mySupplyFragment ;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.mysupply_children_lv)
	private PullToRefreshList mRefreshLayout;
	private ListView lv;
	private String action;

	private MySupplyAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and appended only in onSuccess.
	 */
	private List<MySupplyListModel> supplyModelList = new ArrayList<>();
	/**
	 * Page last requested, starting at 1; a pull-up raises it before the request, and a failed
	 * pull-up lowers it back.
	 */
	private int page = 1;
	/**
	 * True when the next response should replace the list (first load or refresh), false when it
	 * should be appended (pull-up).
	 */
	private boolean isPulling = true;
	private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(1);

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.f_my_supply_children, null);
		view.setFitsSystemWindows(true);
		return view;
	}

	/**
	 * The action goes into the arguments bundle and is read back in initData, while position and
	 * parent are set directly on fields rather than stored in the bundle.
	 */
	public static MySupplyChildrenFragment newInstance(String category,int postion,MySupplyFragment mySupplyFragment) {
		Bundle args = new Bundle();
		args.putString("actions", category);
		MySupplyChildrenFragment fragment = new MySupplyChildrenFragment();
		fragment.setArguments(args);
		fragment.setPostion(postion);
		fragment.setMySupplyFragment(mySupplyFragment);
		return fragment;
	}

	@Override
	protected void initData() {
		super.initData();
		// Prefixing with "" turns a missing argument into the text "null" instead of a null
		// reference.
		action = "" + getArguments().getString("actions");
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Must run before the adapter is built, because it assigns lv from the refresh layout.
		listViewPreference();
		adapter = new MySupplyAdapter(lv, supplyModelList,R.layout.f_supply_listview_item, getActivity(),true);
		lv.setAdapter(adapter);
		page = 1;
		isPulling = true;
		attainMsg();
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// retry only from the error/no-data state, then show loading
				if (mEmptyLayout.getErrorState() == 3) {
					attainMsg();
					mEmptyLayout.setErrorType(2);
				}
			}
		});
	}

	private void listViewPreference() {
		// 把Refreshlayout装入
		lv = mRefreshLayout.getRefreshView();
		lv.setDivider(new ColorDrawable(getResources().getColor(
				R.color.main_background)));
		lv.setDividerHeight(25);
		lv.setOverscrollFooter(null);
		lv.setOverscrollHeader(null);
		FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lv
				.getLayoutParams();
		lyp.setMargins(0, 0, 0, 0);
		lv.setLayoutParams(lyp);
		lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mRefreshLayout.setPullLoadEnabled(true);
		FooterLoadingLayout ft = (FooterLoadingLayout) mRefreshLayout
		.getFooterLoadingLayout();
		ft.setNoMoreDataText(getString(R.string.load_succeed));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
				// When ButtonUtil.isFastClick(500L) reports a quick repeat, only a toast is shown
				// and no detail page opens.
				if(ButtonUtil.isFastClick(500L)){
					ViewInject.toast(getString(R.string.quick_click));
				}else {
					Bundle bundle=new Bundle();
					bundle.putString("id",supplyModelList.get(index).getId());
					// The item's state name picks the type code sent to the detail page; "" +
					// turns a null state into "null", which falls through to the default code 8.
					switch (""+supplyModelList.get(index).getState_name()) {
						case "出售中":
							bundle.putInt("type",2);
							break;
						case "土地被代理":
							bundle.putInt("type",3);
							break;
						case "审核中":
							bundle.putInt("type",4);
							break;
						case "审核不通过":
							bundle.putInt("type",5);
							break;
						case "已下架":
							bundle.putInt("type",6);
							break;
						case "已出售":
							bundle.putInt("type",7);
							break;
						default:
							bundle.putInt("type",8);
							break;
					}
					// Request code 1; the result comes back through onActivityResult, which
					// reloads the lists.
					BaseSimpleActivity.postShowForResult(MySupplyChildrenFragment.this,1, SimpleBackPage.SUPPLY_DETAIL,bundle);
					getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}

		});

		mRefreshLayout
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						update();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The flag is cleared and the page advanced before the request, for
						// example from 2 to 3; onFailure undoes the increment.
						isPulling = false;
						page = page + 1;
						attainMsg();
					}
				});

	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * Posts one page request with the current action and page, 12 items per page, the stored login
	 * cookie and small-image size parameters; callBack then uses isPulling to decide whether to
	 * replace or append.
	 */
	private void attainMsg() {
		HttpParams httpParams = new HttpParams();
		httpParams.put("action", action);
		httpParams.put("page", page);
		httpParams.put("pageSize", "12");
		httpParams.putHeaders("cookie", "auth="+DbHelper.getLoginCookieStr(getActivity()));
		httpParams = UiUtils.setImageParams(httpParams, StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
		httpParams.put("apiVersion", "21");
		kjHttpConnectionNew.initPost(httpParams, AppConfig.API_USER_SUPPLY_LIST, callBack, true, false);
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

	HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			BaseParser<MySupplyListVo> mySupplyListVoBaseParser = new MySupplyParser();
			MySupplyListVo mySupplyListVo = mySupplyListVoBaseParser.parseJSON(t);
			if (mySupplyListVo != null) {
				if (isPulling) {
					// Clears only on a refresh or first load, so a pull-up keeps the pages already
					// shown.
					supplyModelList.clear();
				}
				if (mySupplyListVo.getSupply_list() != null) {
					supplyModelList.addAll(mySupplyListVo.getSupply_list());
					adapter.notifyDataSetChanged();
				}
				// Load-more is switched off once the list holds as many items as the server's
				// record count, for example 24 records after two pages of 12. If pageSet is
				// missing, load-more stays on.
				if (mySupplyListVo.getPageSet() != null
						&& mySupplyListVo.getPageSet().getRecordCount() == supplyModelList
						.size()) {
					mRefreshLayout.setHasMoreData(false);
					mRefreshLayout.setPullLoadEnabled(false);
				} else {
					mRefreshLayout.setHasMoreData(true);
					mRefreshLayout.setPullLoadEnabled(true);
				}
			}
			// Runs even when parsing returns null, so an empty list after an unusable response
			// still shows state 3.
			if (supplyModelList.size()>0){
				mEmptyLayout.dismiss();
			}else {
				mEmptyLayout.setErrorType(3);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			// Rolls back the page advanced by a failed pull-up, so the next pull-up asks for the
			// same page again.
			if (!isPulling && page > 1) {
				page = page - 1;
			}
			if (supplyModelList.size()>0){
				mEmptyLayout.dismiss();
			}else {
				mEmptyLayout.setErrorType(3);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both completion calls run after success or failure, ending whichever gesture started
			// the request.
			mRefreshLayout.onPullDownRefreshComplete();
			mRefreshLayout.onPullUpRefreshComplete();
		}
	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads this tab from page 1 whatever the result code, and sets state 2 on the empty
		// layout until a callback dismisses it or sets state 3.
		update();
		mEmptyLayout.setErrorType(2);
		List<MySupplyChildrenFragment> fragments = null;
		if (mySupplyFragment != null){
			fragments = mySupplyFragment.getFragments();
		}
		//刷新页面判断
		if (fragments != null) {
			int size = fragments.size();
			if (size > 0){
				if (postion == 0 && postion < size-1){
					fragments.get(postion+1).update();
				}else if (postion >0 && postion < size-1){
					//刷新前一个、后一个
					fragments.get(postion+1).update();
					fragments.get(postion-1).update();
				}else if (postion >0 && postion == size-1) {
					fragments.get(postion-1).update();
				}
			}

		}
	}

	/**
	 * Shared by pull-down, onActivityResult and neighbouring tabs: switches to replace mode,
	 * resets to page 1 and requests.
	 */
	public void update(){
		isPulling = true;
		page = 1;
		attainMsg();
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public void setMySupplyFragment(MySupplyFragment mySupplyFragment) {
		this.mySupplyFragment = mySupplyFragment;
	}
}
