/*
 * Shows the logged-in user's collected supply entries in a pull-to-refresh list with a
 * swipe-to-delete menu, and opens the detail page when an entry is tapped. Each request builds
 * HttpParams with a page size of 12 and an auth cookie taken from DbHelper, then posts to
 * "/collectapi/mylist". httpCallBack parses the reply, stores the page info in pageModel and
 * passes the supply list to showData. showData appends to collectModels, creates or refreshes the
 * adapter, and turns pull-up loading on or off. Deleting posts to "/collectapi/del" and then
 * reloads from page 1, so collectModels, pageModel and mhttpParams are shared by every request
 * path.
 */
package com.zaltavo.dihe.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.IndexSupplyAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.IndexListModel;
import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CollectParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CollectListVo;
import com.zaltavo.dihe.vo.CollectVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshMenuList;
import com.zaltavo.dihe.widget.slidinglistview.SwipeMenu;
import com.zaltavo.dihe.widget.slidinglistview.SwipeMenuCreator;
import com.zaltavo.dihe.widget.slidinglistview.SwipeMenuItem;
import com.zaltavo.dihe.widget.slidinglistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 收藏界面
 */
public class CollectFragment extends SupportFragment implements AdapterView.OnItemClickListener {

	/**
	 * Page name reported to analytics in onResume and onPause.
	 */
	final String TAG = "CollectFragment";
	@BindView(id = R.id.title_bar_title)
	TextView tvTitle;
	@BindView(click = true, id = R.id.title_bar_back)
	LinearLayout llytBack;
	@BindView(click = true, id = R.id.collect_iv_backtop)
	ImageView ivBacktop;

	@BindView(id = R.id.collect_lv)
	private PullToRefreshMenuList mRefreshLayout;
	@BindView(id = R.id.collect_rlyt_nodata)
	RelativeLayout rlytNodata;   //暂无收藏信息
	/**
	 * Taken from mRefreshLayout in listViewPreference; it stays null until then.
	 */
	private SwipeMenuListView mListview;
	private boolean isFirstIn = true;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Created here because the callbacks and request methods all post through this connection.
		kjHttpConnectionNew = new KJHttpConnectionNew(5);
		View parentView = inflater.inflate(R.layout.f_collect, null);
		parentView.setFitsSystemWindows(true);
		return parentView;
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTitle.setText("我的收藏");
		// Must run first, because it assigns mListview, which the next calls use.
		listViewPreference();
		mListview.setOnItemClickListener(this);
		refresh();
		setdellUI();
		if (isFirstIn) {
		

		}
	}

	private boolean isPulling = false;
	/**
	 * Paging info from the latest list reply; showData and load-more read it.
	 */
	PageModel pageModel;
	/**
	 * Holds every item loaded so far, in list order; onItemClick and the swipe menu index into it
	 * by position.
	 */
	private List<IndexListModel> collectModels = new ArrayList<IndexListModel>();
	private IndexSupplyAdapter collectAdapter;

	/**
	 * Reused by both pull directions, so the page number set by one request stays in it for the
	 * next.
	 */
	private HttpParams mhttpParams = new HttpParams();
	private KJHttpConnectionNew kjHttpConnectionNew;

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so analytics times this page.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	private void setdellUI() {
		PullToRefreshMenuList.isScreen = true;
		mListview.setMenuCreator(creator);

		mListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					MobclickAgent.onEvent(getActivity(), "collect");
					// Only menu index 0 exists (the delete item built by creator); the row
					// position selects the entry whose id is sent.
					delitem(collectModels.get(position).getId());
					break;
				default:
					break;
				}
			}
		});
	}

	SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getActivity());
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setTitle("删除");
			deleteItem.setTitleSize(18);
			deleteItem.setTitleColor(Color.WHITE);
			// The width of 90 dp is converted to pixels for the current screen density.
			deleteItem.setWidth(UiUtils.dpToPx(getResources(), 90));
			deleteItem.setIcon(R.mipmap.ic_collect_del);
			menu.addMenuItem(deleteItem);
		}
	};
	HttpCallBack delCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			BaseParser<CommonVo> commonParser = new CommonParser();
			CommonVo commonVo = commonParser.parseJSON(t);
			if (commonVo != null) {
				// On a login-required reply it opens login and skips the reload below.
				if (commonVo.isNeedLogin()) {
					BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
					return;
				} else {
					ViewInject.toast("删除成功！");
				}
			} else {
				ViewInject.toast("删除失败！");
			}
			// Reloads from page 1 whether or not the reply parsed, so the list reflects the server
			// state.
			refresh(mhttpParams, 0);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast(getString(R.string.network_request_failed));
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	};

	/**
	 * @Description: 调用网络请求删除
	 * @param msgId
	 */
	private void delitem(String msgId) {
		HttpParams delParams = new HttpParams();
		// The server identifies the entry by its id plus the type "supply".
		delParams.put("res_id", msgId);
		delParams.put("res_type", "supply");
		LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
		if (loginInfoBean != null) {
			delParams.putHeaders("cookie",
					"auth=" + loginInfoBean.getLoginCookieDecrypt());
			kjHttpConnectionNew.initPost(delParams, "/collectapi/del", delCallBack,
					true, false);
		} else {
			BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
		}

	}

	/**
	 * @Description: 刷新数据
	 */
	private void refresh() {
		// First load when the widget is set up; unlike the pull refresh, it sends no page number.
		HttpParams httpParams = new HttpParams();
		httpParams.put("pageSize", 12);
		httpParams.put("apiVersion", "21");
		httpParams = UiUtils.setImageParams(httpParams,
				StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
		LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
		if (loginInfoBean != null) {
			httpParams.putHeaders("cookie",
					"auth=" + loginInfoBean.getLoginCookieDecrypt());
			kjHttpConnectionNew.initPost(httpParams, "/collectapi/mylist",
					httpCallBack, true, false);
		} else {
			// Without a stored login it only shows a toast and does not open the login screen.
			ViewInject.toast("你需要登录！");
		}
	}

	/**
	 * @Description: 刷新数据
	 * @param params
	 * @param type
	 */
	private void refresh(HttpParams params, int type) {
		LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
		switch (type) {
		case 0:
			// Scrolls to the top and replaces the list, so showData appends the page 1 results to
			// an empty list.
			mListview.setSelection(0);
			collectModels = null;
			collectModels = new ArrayList<IndexListModel>();
			// 刷新
			params.put("pageSize", 12);
			params.put("page", 1);
			params.put("apiVersion", "21");
			params = UiUtils.setImageParams(params,
					StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
			if (loginInfoBean != null) {
				params.putHeaders("cookie",
						"auth=" + loginInfoBean.getLoginCookieDecrypt());
				kjHttpConnectionNew.initPost(params, "/collectapi/mylist",
						httpCallBack, true, false);
			} else {
				BaseSimpleActivity.openActivity(getActivity(),
						LoginActivity.class);
			}

			break;
		case 1:
			// 加载更多
			mhttpParams.put("page", pageModel == null ? 1 : pageModel.getCurrent() + 1);
			mhttpParams.put("pageSize", 12);
			mhttpParams.put("apiVersion", "21");
			mhttpParams = UiUtils.setImageParams(mhttpParams,
					StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
			if (loginInfoBean != null) {
				// Both pull listeners pass mhttpParams as params, so the page number set above is
				// what this call posts.
				params.putHeaders("cookie",
						"auth=" + loginInfoBean.getLoginCookieDecrypt());
				kjHttpConnectionNew.initPost(params, "/collectapi/mylist",
						httpCallBack, true, false);
			} else {
				BaseSimpleActivity.openActivity(getActivity(),
						LoginActivity.class);
			}

			break;
		}
	}

	/**
	 * @Description: 显示refresh()刷新的数据
	 * @param reserverAndCollectModelsTmp
	 */
	private void showData(List<IndexListModel> reserverAndCollectModelsTmp) {
		// Any exception here is only logged, which leaves the list and pull state as they were.
		try {
			if (reserverAndCollectModelsTmp != null) {
				collectModels.addAll(reserverAndCollectModelsTmp);
				// An empty page shows the no-data view but still hands the accumulated items to an
				// existing adapter.
				if (reserverAndCollectModelsTmp.size() == 0) {
					rlytNodata.setVisibility(View.VISIBLE);
					if (collectAdapter != null) {
						collectAdapter.refresh(collectModels);
					}
				} else {
					// A total of zero shows the no-data view and returns before the pull-up state
					// below is changed.
					if (pageModel.getRecordCount() == 0) {
						rlytNodata.setVisibility(View.VISIBLE);
						return;
					}
					rlytNodata.setVisibility(View.GONE);
					if (collectAdapter == null) {
						// The final argument 4 marks this list as the collect screen for the
						// shared adapter.
						collectAdapter = new IndexSupplyAdapter(mListview,
								collectModels,
								R.layout.f_supply_listview_item, getActivity(), ivBacktop,
								4);// 收藏界面标志号
						mListview.setAdapter(collectAdapter);
					} else {
						collectAdapter.refresh(collectModels);
					}
				}
			} else {
				ViewInject.toast(getActivity(), "显示完毕！");
			}
			// 上拉加载最后一页停止加载
			if (pageModel.getRecordCount() == collectModels.size()) {
				mRefreshLayout.setHasMoreData(false);
				mRefreshLayout.setPullLoadEnabled(false);
			} else {
				mRefreshLayout.setHasMoreData(true);
				mRefreshLayout.setPullLoadEnabled(true);
			}
		} catch (Exception e) {
			KJLoger.debug("CollectFragmentshowData-ERROR");
		}
	}

	/**
	 * @Description: 网络连接回调函数
	 * 
	 */
	HttpCallBack httpCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// An empty or unparseable reply changes nothing, but onFinish still clears both
			// refresh indicators.
			if (!StringUtils.isEmpty(t)) {
				BaseParser<CollectVo> collectParser = new CollectParser();
				CollectVo collectVo = collectParser.parseJSON(t);
				if (collectVo == null) {
					return;
				}
				if (collectVo.isNeedLogin()) {
					BaseSimpleActivity.openActivity(getActivity(),
							LoginActivity.class);
				} else {
					CollectListVo collectListVo = collectVo.getInfo();
					pageModel = collectListVo.getPageSet();
					showData(collectListVo.getSupply_list());
				}
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			KJLoger.debug("CollectFragment--请求出错" + errorNo + "--" + strMsg);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both indicators are cleared, because this callback serves both pull-down and pull-up
			// requests.
			mRefreshLayout.onPullDownRefreshComplete();
			mRefreshLayout.onPullUpRefreshComplete();

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Assumes the row position lines up with collectModels; the entry's id is the only data
		// passed to the detail page.
		IndexListModel collectModel = collectModels.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("id", collectModel.getId());
		BaseSimpleActivity.postShowWith(getActivity(),
				SimpleBackPage.SUPPLY_DETAIL, bundle);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back: {
			getActivity().finish();
			break;
		}
		case R.id.collect_iv_backtop: {
			// Smoothly returns to the first row; the button is also handed to the adapter.
			mListview.smoothScrollToPositionFromTop(0, 0);
			break;
		}
		}
	}

	private void listViewPreference() {
		// The list inside the pull-to-refresh wrapper is the one that receives the adapter, the
		// swipe menu and the click handling.
		mListview = mRefreshLayout.getRefreshView();
		mListview.setDivider(new ColorDrawable(getResources().getColor(
				R.color.driver_line)));
		mListview.setDividerHeight(1);
		mListview.setOverscrollFooter(null);
		mListview.setOverscrollHeader(null);
		// The cast assumes the list sits directly in a FrameLayout; the margins are cleared so it
		// fills the wrapper.
		FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mListview
				.getLayoutParams();
		lyp.setMargins(0, 0, 0, 0);
		mListview.setLayoutParams(lyp);
		mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// 设置可以上拉
		mRefreshLayout.setPullLoadEnabled(true);
		((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout())
		 .setNoMoreDataText(getString(R.string.load_succeed));
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Pull-down always restarts at page 1; pull-up requests the next page.
				refresh(mhttpParams, 0);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				refresh(mhttpParams, 1);
			}
		});
	}

}
