/*
 * Shows a user's push messages in a pull-to-refresh list, loaded page by page from the listing
 * endpoint through one shared KJHttpConnectionNew. initWidget reads uid, cookie and the
 * isRecommend flag from the arguments that newInstance stores, then loads page 1. Pull-down
 * reloads page 1 and pull-up asks for the page after pageModel's current one. Every list reply
 * goes to messageCallBack, which keeps the page info and passes the rows to showData. showData
 * clears the rows only when isPulling is set, then fills or refreshes the adapter. Tapping a row
 * posts a mark-read request, then opens a detail page or a browser, depending on the message type.
 */
package com.zaltavo.dihe.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.MessageAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.MessageModel;
import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.SetViewModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.MessageParser;
import com.zaltavo.dihe.parser.SetViewParser;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.MessageListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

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
 * 消息首页
 *
 */

public class MessageFragment extends SupportFragment {
	/**
	 * Set only by getInstance. newInstance and the constructor do not touch it.
	 */
	private static MessageFragment instance = null;
	/**
	 * Chooses the "action" request value: "single" when true, "all" when false. Read from the
	 * arguments in initWidget, and false when the key is absent.
	 */
	private boolean isRecommend;
	private String uid;
	private String cookie;

	private KJHttpConnectionNew kjHttpConnectionNew;
	private static final String TAG = "MessageFragment";
	private boolean isFirstIn = true;
	private boolean isPulling = false;
	/**
	 * Holds the inflated root so that later calls to inflaterView return the same view tree,
	 * keeping the rows already shown.
	 */
	private volatile View self;

	@BindView(id = R.id.remind_lv)
	PullToRefreshList mRefreshLayout;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;


	/**
	 * Paging info from the last successful list reply, or null before one arrives. It drives the
	 * next page number and the no-more-data check.
	 */
	PageModel pageModel;
	private List<MessageModel> messageModels = new ArrayList<MessageModel>();
	MessageAdapter messageListAdapter = null;
	ListView lvRemind;
	/**
	 * Shared by the pull gestures and the empty-layout retry. Each request overwrites its keys
	 * rather than starting from an empty set.
	 */
	private HttpParams mhttpParams = new HttpParams();

	@SuppressLint("ValidFragment")
	public MessageFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics library times each visible stretch of
		// this page.
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// A new connection is built on every inflate. refresh and meassageSetRead depend on this
		// having run before initWidget.
		kjHttpConnectionNew = new KJHttpConnectionNew(5);
		if (self == null) {
			self = inflater.inflate(R.layout.f_message_remind, null);
		}
		// Android throws if a view that already has a parent is added again, so the kept view is
		// detached from any old container before it is returned.
		if (self.getParent() != null) {
			ViewGroup parent = (ViewGroup) self.getParent();
			parent.removeView(self);
		}
		return self;
	}

	/**
	 * Arguments go into a Bundle rather than fields because Android restores a fragment's
	 * arguments when it recreates the fragment. initWidget reads them back under the same keys.
	 */
	public static MessageFragment newInstance(String uid, String cookie,boolean isRecommend) {
		MessageFragment fragment = new MessageFragment();
		Bundle args = new Bundle();
		args.putBoolean("isRecommend", isRecommend);
		args.putString("uid", uid);
		args.putString("cookie",cookie);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The retry tap is ignored while the layout is in state 3. isPulling is left as it is, so
		// showData clears the old rows only if the last gesture was a pull-down.
		this.mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEmptyLayout.getErrorState() != 3) {
					mEmptyLayout.setErrorType(2);
					refresh(mhttpParams, 0);
				}
			}
		});
		// Must run before the lvRemind calls below, because it is where lvRemind is assigned.
		listViewPreference();
		if (getArguments() != null) {
			isRecommend = getArguments().getBoolean("isRecommend", false);// 默认为全部的
			uid=getArguments().getString("uid");
			cookie=getArguments().getString("cookie");
		}
		// The first load uses its own fresh params, so mhttpParams stays empty until the first
		// pull or retry.
		refresh();
		lvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 设置信息为已读
				meassageSetRead(position);

				// Message types other than the ones below are still marked read but open nothing.
				String msg_type = messageModels.get(position).getMsg_type();

				if ("supply".equals(msg_type)) {//跳转申请详情页面,直接打开
					Bundle bundle = new Bundle();
					bundle.putString("id", messageModels.get(position).getMsg_id());
					BaseSimpleActivity.postShowWith(getActivity(),
							SimpleBackPage.SUPPLY_DETAIL,
							536870912, bundle);
				} else if ("subject".equals(msg_type)) {//跳转专卖详情页面
					Bundle bundle = new Bundle();
					bundle.putSerializable("sn", messageModels.get(position).getMsg_sn());
					BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUBJECT_DETAIL, bundle);
				} else if ("action".equals(msg_type) || "notice".equals(msg_type)||"news".equals(msg_type)||"other".equals(msg_type)) {//跳转指定url地址，用webView显示,
					String url = messageModels.get(position).getMsg_url();
					// An empty or null URL opens nothing, though the read request has already been
					// sent.
					if (!StringUtils.isEmpty(url)) {
						Intent intentAbout = new Intent(getActivity(), BrowserActivity.class);
						intentAbout.putExtra("url", url);
						intentAbout.putExtra("name", "地合消息");
						startActivity(intentAbout);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});

	}
	/**
	 * 消息设置为已读
	 *
	 * @param position
	 */
	private void meassageSetRead(final int position) {

		// The login cookie comes from the local database here, not from the cookie argument. With
		// no stored login, no request is sent and the row keeps its unread state.
		MessageModel message = messageModels.get(position);
		String messageId = message.getId();

		HttpParams params = new HttpParams();
		// 获取本地的cookie
		LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
		if (loginInfoBean == null) {//本地没有该用户的相关信息
		} else {
			params.put("id", messageId);
			params.putHeaders("cookie", "auth="
					+ loginInfoBean.getLoginCookieDecrypt());

			kjHttpConnectionNew.initPost(params, AppConfig.API_SET_NOTICE_READ,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							BaseParser<SetViewModel> setViewModelBaseParser = new SetViewParser();
							SetViewModel setViewModel = setViewModelBaseParser
									.parseJSON(t);
							// The row is marked read only when the server confirms it. It is set
							// to "1" in place, and the adapter is told to redraw.
							if (null != setViewModel && setViewModel.isSetView()) {//消息为已读
							messageModels.get(position).setIs_view("1");
							messageListAdapter.notifyDataSetChanged();
							}
						}
					}, false,false);
		}
	}
	HttpCallBack messageCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// The empty layout is dismissed before parsing, so a reply with no rows has to set it
			// again.
			if (mEmptyLayout != null) {
				mEmptyLayout.dismiss();
			}
			if (!StringUtils.isEmpty(t)) {
				BaseParser<MessageListVo> messageParser = new MessageParser();
				MessageListVo messageListVo = messageParser.parseJSON(t);
				if (messageListVo == null) {
					ViewInject.toast("暂时没有数据！");
				} else if (messageListVo.getPageSet() != null) {
					pageModel = messageListVo.getPageSet();
					showData(messageListVo.getList());

					// Example: with a record count of 30 and 12 rows per page, after pages 1 and 2
					// there are 24 rows and loading stays on. After page 3 there are 30 rows and
					// pull-up is disabled.
					if (pageModel.getRecordCount() == messageModels.size())
					{
						mRefreshLayout.setHasMoreData(false);
						mRefreshLayout.setPullLoadEnabled(false);
					}else {
						mRefreshLayout.setHasMoreData(true);
						mRefreshLayout.setPullLoadEnabled(true);
					}
				}
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			KJLoger.debug("MessageFragment--请求出错"+errorNo+"--"+strMsg);
			// The error view is shown only when there are no rows, so a failed pull keeps the
			// current list on screen. State 1 is used without a network and state 3 with one.
			if (!NetUtil.hasNetwork(getActivity())) {
				if (messageModels.size() == 0) {
					mEmptyLayout.setErrorType(1);
				}
			}else{
				if (messageModels.size() == 0) {
					mEmptyLayout.setErrorType(3);
				}
			}
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Both indicators are reset whichever gesture started the request, so neither spinner
			// is left running after a success or a failure.
			mRefreshLayout.onPullDownRefreshComplete();
			mRefreshLayout.onPullUpRefreshComplete();
		}
	};
	HttpCallBack setViewCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
			BaseParser<SetViewModel> setViewModelBaseParser = new SetViewParser();
            SetViewModel setViewModel = setViewModelBaseParser.parseJSON(t);
            if (setViewModel.isSetView()) {

            }
        }

    };
	private void refresh() {
		// Fixed first-page request: 12 rows, page 1, plus uid and the auth cookie header. Unlike
		// the later calls, it passes true as the fourth initPost argument.
		HttpParams recommendPrams = new HttpParams();
		recommendPrams.put("pageSize", 12);
		recommendPrams.put("page", 1);
		recommendPrams.put("action", isRecommend ? "single" : "all");
		recommendPrams.put("uid", uid);
		recommendPrams.putHeaders("cookie", "auth=" + cookie);
		// setImageParams adds the small image type, the width "360" and a height scaled from 360.
		// Its return value replaces the params.
		recommendPrams = UiUtils.setImageParams(recommendPrams,
				StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
		kjHttpConnectionNew.initPost(recommendPrams,
				"/pushmsgapi/listing", messageCallBack, true, false);
	}

	/**
	 * 读取消息列表
	 *
	 * @param params
	 *            请求参数
	 * @param type
	 *            请求实体类型：0:下拉刷新 1:上拉加载更多
	 */
	private void refresh(HttpParams params, int type) {
		switch (type) {
		case 0:
			// Scrolls back to the top so the reloaded first page is shown from its first row.
			lvRemind.setSelection(0);
			// Page 1 starts from a copy of the shown rows until the reply replaces them. showData
			// passes the new list to an existing adapter through refresh.
			messageModels = new ArrayList<MessageModel>(messageModels);
			params.put("pageSize", 12);
			params.put("page", 1);//刷新为第一页
			if (isRecommend) {
				params.put("action", "single");
			} else {
				params.put("action", "all");
			}
			params.put("uid", uid);
			params.putHeaders("cookie", "auth=" + cookie);

			HttpParams params1 = UiUtils.setImageParams(params,
					StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
			kjHttpConnectionNew.initPost(params1, "/pushmsgapi/listing",
					messageCallBack, false, false);
			break;
		case 1:
			// Without pageModel from an earlier successful response, page 1 is requested. Otherwise
			// the next page is the current page plus 1.
			mhttpParams.put("page", pageModel == null ? 1 : pageModel.getCurrent()+1);//当前页+1
			mhttpParams.put("pageSize", 12);
			if (isRecommend) {
				mhttpParams.put("action", "single");
			} else {
				mhttpParams.put("action", "all");
			}
			mhttpParams.put("uid", uid);
			mhttpParams.putHeaders("cookie", "auth=" + cookie);
			mhttpParams = UiUtils.setImageParams(
					mhttpParams, StaticConst.IMAGETYPE.small.toString(),"360",
					UiUtils.scaleH(360));
			kjHttpConnectionNew.initPost(mhttpParams,
					"/pushmsgapi/listing", messageCallBack, false, false);
			break;
		default:
			break;
		}
	}

	/***
	 * 显示内容
	 *
	 */
	private void showData(List<MessageModel> messageModelsTmp) {
		// Only a pull-down replaces the list. A pull-up or the first load appends to the rows
		// already held.
		if (isPulling) {
			messageModels.clear();// 清空现有数据
		}
		if (messageModelsTmp != null) {
			messageModels.addAll(messageModelsTmp);
			// Zero rows after adding means the list is truly empty, so the empty state shows an
			// image and text instead of the list.
			if(messageModels.size()==0){//暂无消息数据
				mEmptyLayout.setErrorType(3, R.mipmap.kong_xxzx);
			mEmptyLayout.setErrorMessage("暂时没有消息呦");//消息为空
			}else if (messageListAdapter == null){
				messageListAdapter = new MessageAdapter(lvRemind,messageModels,
						R.layout.f_message_listview_dihe_item, getActivity());
				lvRemind.setAdapter(messageListAdapter);}
			else
				messageListAdapter.refresh(messageModels);

		} else {
			ViewInject.toast(getActivity(), "显示完毕！");
		}
		// If pageModel is null, the exception is caught and logged, and the pull-up state is left
		// as it was.
		try {
			if (pageModel.getRecordCount() == messageModels.size()){
				mRefreshLayout.setHasMoreData(false);
				mRefreshLayout.setPullLoadEnabled(false);
			} else {
				mRefreshLayout.setHasMoreData(true);
				mRefreshLayout.setPullLoadEnabled(true);
			}
		} catch (Exception e) {
			KJLoger.debug("MessageFragmentshowData-ERROR");
		}
	}

	/**
	 * Lazily creates one shared instance under the class lock. It has no arguments, so initWidget
	 * leaves uid, cookie and isRecommend at their defaults.
	 */
	public static MessageFragment getInstance() {
		if (instance == null) {
			synchronized (MessageFragment.class) {
				if (instance == null) {
					instance = new MessageFragment();
				}
			}
		}
		return instance;
	}


	private void listViewPreference() {
		lvRemind = mRefreshLayout.getRefreshView();
		// The divider height is then set to 0, so no divider line takes up space between rows.
		lvRemind.setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
		lvRemind.setDividerHeight(0);
		lvRemind.setOverscrollFooter(null);
		lvRemind.setOverscrollHeader(null);//去掉顶部阴影
		// The cast assumes the refresh view sits in a FrameLayout. A different parent layout would
		// throw here.
		FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lvRemind
				.getLayoutParams();
		lyp.setMargins(0, 0, 0, 0);
		lvRemind.setLayoutParams(lyp);
		lvRemind.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// Pull-up starts enabled. Each reply then turns it on or off by comparing the row count
		// with the record count.
		mRefreshLayout.setPullLoadEnabled(true);

		((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout())
				.setNoMoreDataText(getString(R.string.load_succeed));
		mRefreshLayout
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isPulling is set before the request, so showData knows whether to clear
						// or append when the reply arrives.
						isPulling = true;
						refresh(mhttpParams, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isPulling = false;
						refresh(mhttpParams, 1);
					}
				});

	}

}
