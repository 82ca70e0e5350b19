/*
 * Shows the user's notices in a pull-to-refresh list, loads them twelve per page from the
 * notice-list API, and opens a matching screen when an item is tapped. initWidget needs initData
 * to have run first, because the first load uses the connection, uid, cookie and recommend flag
 * that initData reads from the arguments. Every list request reports to messageCallBack, which
 * stores the page info and passes the items to showData. Pull-down, pull-up and the empty-layout
 * retry all reuse mhttpParams. A tap also posts a mark-read request and sets the item's is_view to
 * "1" if that request succeeds.
 */
package com.zaltavo.dihe.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zaltavo.dihe.adapter.MessageRemindAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.NoticeModel;
import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.SetViewModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.NoticeParser;
import com.zaltavo.dihe.parser.SetViewParser;
import com.zaltavo.dihe.ui.PushBrowserActivity;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.NoticeVo;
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
 * Can be built with newInstance, which fills uid, cookie and the recommend flag, or with
 * getInstance, which gives a shared fragment with empty arguments.
 */
public class MessageRemindFragment extends SupportFragment {
    ListView lvRemind;
    private static final String TAG = "MessageRemindFragment";

    /**
     * Shared fragment built lazily by getInstance and cleared in onDestroy.
     */
    private static MessageRemindFragment instance;
    /**
     * Root view kept across view recreations, so an inflated list and its adapter are reused
     * instead of rebuilt.
     */
    private volatile View self;
    private boolean isFirstIn = true;
    private boolean isPulling = false;
    private Activity activity;
    /**
     * Holds every page loaded so far. A pull-down replaces it with a fresh list, and showData
     * appends each new page to it.
     */
    private List<NoticeModel> messageModels = new ArrayList<>();
    /**
     * Created on the first non-empty result in showData. After that, new data goes in through its
     * refresh method.
     */
    MessageRemindAdapter messageListAdapter = null;
    /**
     * Shared by pull-down, pull-up and retry. Each call overwrites page, pageSize, action, uid and
     * the cookie header, so stale values don't carry over.
     */
    private HttpParams mhttpParams = new HttpParams();

    /**
     * 网络请求工具
     */
    private KJHttpConnectionNew kjHttpConnectionNew;

    /**
     * 判断是否为推荐
     */
    private boolean isRecommend = false;
    /**
     * 分页对象
     */
    PageModel pageModel;

    /**
     * lvRemind is taken from this view in listViewPreference. It is never bound on its own.
     */
    @BindView(id = R.id.remind_lv)
    PullToRefreshList mRefreshLayout;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Sent as the uid parameter and as an "auth=" cookie header on list requests. The mark-read
     * request uses the cookie stored by DbHelper instead.
     */
    private String uid, cookie;

    @SuppressLint("ValidFragment")
    public MessageRemindFragment() {

    }

    /**
     * Page tracking starts here and is ended under the same name in onPause, so the two calls stay
     * paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageRemindFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageRemindFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if it points to this fragment, so destroying a fragment
        // built by newInstance leaves the shared one in place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflates only once and reuses the cached view after that.
        if (null == self) {
            self = inflater.inflate(R.layout.f_message_remind, null);
        }

        // A view can have only one parent. Adding the cached view while it is still attached to
        // its old container would throw IllegalStateException, so it is detached first.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }

        activity = getActivity();
        return self;
    }

    /**
     * Sends "action" as "single" when isRecommend is true and "all" otherwise.
     */
    public static MessageRemindFragment newInstance(String uid, String cookie, boolean isRecommend) {
        MessageRemindFragment fragment = new MessageRemindFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRecommend", isRecommend);
        args.putString("uid", uid);
        args.putString("cookie", cookie);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        // getArguments must be non-null here. Both factory methods set a Bundle. With
        // getInstance's empty Bundle, isRecommend is false and uid and cookie are null.
        isRecommend = getArguments().getBoolean("isRecommend", false);
        uid = getArguments().getString("uid");
        cookie = getArguments().getString("cookie");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Must run first, because it assigns lvRemind, which the item-click setup below uses.
        listViewPreference();
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the layout is not in state 3, the state showData and onFailure
                // set. It switches to state 2 and reloads page 1.
                if (mEmptyLayout.getErrorState() != 3) {
                    mEmptyLayout.setErrorType(2);
                    refresh(mhttpParams, 0);
                }
            }
        });
        // Starts the first load as soon as the widgets are ready.
        refresh();
        lvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Ignores taps on positions past the loaded items.
                if (position >= messageModels.size()) {
                    return;
                }
                final NoticeModel message = messageModels.get(position);
                String messageId = message.getId();
                HttpParams params = new HttpParams();
                final LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(activity);
                // Without a stored login, the tap does nothing: no mark-read request and no
                // navigation.
                if (loginInfoBean != null) {
                    params.put("id", messageId);
                    params.putHeaders("cookie", "auth=" + loginInfoBean.getLoginCookieDecrypt());
                    // Navigation below does not wait for this request. Only the is_view flag
                    // depends on its result.
                    kjHttpConnectionNew.initPost(params, AppConfig.API_NOTICE_READ, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            BaseParser<SetViewModel> setViewModelBaseParser = new SetViewParser();
                            SetViewModel setViewModel = setViewModelBaseParser.parseJSON(t);
                            // Updates the item in place and redraws, so its read state shows
                            // without reloading the list.
                            if (setViewModel.isSetView()) {
                                message.setIs_view("1");
                                messageListAdapter.notifyDataSetChanged();
                            }
                        }
                    }, false, false);

                    Bundle bundle = new Bundle();
                    // An "other" notice opens the in-app browser with its URL and content, but
                    // only if a URL is present. Otherwise the tap does nothing.
                    if (message.getMsg_type().equals("other")) {
                        if(!StringUtils.isEmpty(message.getMsg_url())) {
                            bundle.putString("url", message.getMsg_url());
                            bundle.putString("content", message.getContent());
                            bundle.putString("name", "地合");
                            Intent intent = new Intent(activity, PushBrowserActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }else{
                        // Order, refund and complaint notices need msg_code to locate their
                        // target. Types not listed below, and "user_postpay_remind", do nothing.
                        if (!StringUtils.isEmpty(message.getMsg_code())) {
                            switch (message.getMsg_type()) {
                                case "user_payBargain":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.MY_ORDER_DETAIL, bundle);
                                    break;
                                case "user_carBargain":
                                    if (!StringUtils.isEmpty(message.getMsg_code())) {
                                        bundle.putString("orderCode", message.getMsg_code());
                                        BaseSimpleActivity.postShowWith(activity, SimpleBackPage.MY_ORDER_DETAIL, bundle);
                                    } else {
                                        ViewInject.toast("此订单已失效");
                                    }
                                    break;
                                case "user_postpay_remind":
                                    break;
                                case "user_paySuccess":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.MY_ORDER_DETAIL, bundle);
                                    break;
                                case "user_waitPay":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.MY_ORDER_DETAIL, bundle);
                                    break;
                                case "user_accept":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.MY_ORDER_DETAIL, bundle);
                                    break;
                                case "user_reject":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.MY_ORDER_DETAIL, bundle);
                                    break;
                                // Refunds during a sale open the drawback page. Post-sale refunds
                                // open the post-sale drawback page.
                                case "user_refund_in_sale":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.DIHE_BAO_DRAWBACK_DOWN, bundle);
                                    break;
                                case "user_refund_after_sale":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.DIHE_BAO_DRAWBACK_DOWN_SALED, bundle);
                                    break;
                                case "user_refund":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.DIHE_BAO_DRAWBACK_DOWN, bundle);
                                    break;
                                case "user_postRefund":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.DIHE_BAO_DRAWBACK_DOWN_SALED, bundle);
                                    break;
                                case "user_report":
                                case "user_complain":
                                    // Both report and complaint types pass the code as
                                    // complainCode rather than orderCode.
                                    bundle.putString("complainCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.COMPLAINT_DETALI, bundle);
                                    break;
                                case "user_agent_accept":
                                    bundle.putString("orderCode", message.getMsg_code());
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.MY_ORDER_DETAIL, bundle);
                                    break;
                                case "user_invite_trade_finished":
                                    // Opens the invitation page with position 1. The registration
                                    // case below opens it without a bundle.
                                    bundle.putInt("position", 1);
                                    BaseSimpleActivity.postShowWith(activity, SimpleBackPage.INVITATION, bundle);
                                    break;
                            }
                        }else{
                            // When there is no msg_code, only "user_invite_reg_success" leads
                            // anywhere.
                            if (StringUtils.isEmpty(message.getMsg_code())) {
                                switch (message.getMsg_type()) {
                                    case "user_invite_reg_success":
                                        BaseSimpleActivity.postShowWith(activity,
                                                SimpleBackPage.INVITATION);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 自动刷新
     */
    private void refresh() {
        // First load: page 1 of the same list, mode and user that a pull-down asks for.
        HttpParams recommendPrams = new HttpParams();
        recommendPrams.put("pageSize", 12);
        recommendPrams.put("page", 1);
        recommendPrams.put("action", isRecommend ? "single" : "all");
        recommendPrams.put("uid", uid);
        recommendPrams.putHeaders("cookie", "auth=" + cookie);
        kjHttpConnectionNew.initPost(recommendPrams, AppConfig.API_NOTICE_LIST, messageCallBack, true, false);
    }

    /**
     * 刷新（0）或加载更多（1）
     */
    private void refresh(HttpParams params, int refreshOrLoading) {
        // Mode 0 reloads from page 1. Mode 1 asks for the page after the last one received.
        switch (refreshOrLoading) {
            case 0: {
                // Scrolls to the top and starts a new empty list, so the page-1 result replaces
                // the old items instead of being appended. If this request fails, the list is
                // empty, and onFailure shows an error state.
                lvRemind.setSelection(0);
                messageModels = null;
                messageModels = new ArrayList<>();
                // Sets the same page-1 parameters as the first load, so a pull-down returns the
                // same list.
                params.put("pageSize", 12);
                params.put("page", 1);
                if (isRecommend) {
                    params.put("action", "single");
                } else {
                    params.put("action", "all");
                }
                params.put("uid", uid);
                params.putHeaders("cookie", "auth=" + cookie);
                kjHttpConnectionNew.initPost(params, AppConfig.API_NOTICE_LIST, messageCallBack, false, false);
                break;
            }

            case 1: {
                // Uses pageModel from an earlier successful response, or page 1 without one.
                // Example: current 2 requests page 3.
                mhttpParams.put("page", pageModel == null ? 1 : pageModel.getCurrent() + 1);
                mhttpParams.put("pageSize", 12);
                if (isRecommend) {
                    mhttpParams.put("action", "single");
                } else {
                    mhttpParams.put("action", "all");
                }
                mhttpParams.put("uid", uid);
                mhttpParams.putHeaders("cookie", "auth=" + cookie);
                kjHttpConnectionNew.initPost(mhttpParams, AppConfig.API_NOTICE_LIST, messageCallBack, false, false);
                break;
            }
        }
    }

    /**
     * Appends one page and updates the list. It then turns pull-up loading off once every record
     * is held. Example: 30 records arrive as 12 + 12 + 6, and after the third page the size is 30,
     * so loading stops.
     */
    private void showData(List<NoticeModel> messageModelsTmp) {
        if (messageModelsTmp != null) {
            messageModels.addAll(messageModelsTmp);
            // The size check follows the append, so the empty state appears only when nothing has
            // loaded at all, not when a later page comes back empty.
            if (messageModels.size() == 0) {
                mEmptyLayout.setErrorType(3, R.mipmap.kong_xxzx);
                mEmptyLayout.setErrorMessage("暂时没有消息呦");
            } else {
                // The first non-empty result creates and attaches the adapter. Later results hand
                // it the current list, which is the new list after a pull-down.
                if (messageListAdapter == null) {
                    messageListAdapter = new MessageRemindAdapter(lvRemind, messageModels,
                            R.layout.f_message_listview_item, activity);
                    lvRemind.setAdapter(messageListAdapter);
                } else {
                    messageListAdapter.refresh(messageModels);
                }
            }
        } else {
            // A null list means the response had no items, so the user sees a toast and the list
            // is left as it was.
            ViewInject.toast(activity, "显示完毕！");
        }
        // Any exception, such as one from a missing pageModel, is logged, and the previous
        // load-more state is kept.
        try {
            if (pageModel.getRecordCount() == messageModels.size()) {
                mRefreshLayout.setHasMoreData(false);
                mRefreshLayout.setPullLoadEnabled(false);
            } else {
                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);
            }
        } catch (Exception e) {
            KJLoger.debug("MessageRemindFragment" + "showData-ERROR");
        }
    }

    /**
     * Double-checked lazy creation under the class lock. The Bundle set here lets initData read
     * arguments without a null check.
     */
    public static MessageRemindFragment getInstance() {
        if (null == instance) {
            synchronized (MessageRemindFragment.class) {
                if (null == instance) {
                    instance = new MessageRemindFragment();
                    instance.setArguments(new Bundle());
                }
            }
        }
        return instance;
    }

    private void listViewPreference() {
        // Gives lvRemind its value. This must happen before any list setup below or in initWidget.
        lvRemind = mRefreshLayout.getRefreshView();
        lvRemind.setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
        lvRemind.setDividerHeight(15);
        lvRemind.setOverscrollFooter(null);
        lvRemind.setOverscrollHeader(null);
        // Assumes the list sits in a FrameLayout. A different parent would make this cast throw
        // ClassCastException.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lvRemind.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lvRemind.setLayoutParams(lyp);
        lvRemind.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // Enabled at first. Each response then turns it off or on depending on whether more
        // records remain.
        mRefreshLayout.setPullLoadEnabled(true);
        FooterLoadingLayout loadingLayout = (FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout();
        loadingLayout.setNoMoreDataText(getString(R.string.load_succeed));
        // Both directions pass mhttpParams. A pull-down resets it to page 1, and a pull-up
        // advances the page from pageModel.
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh(mhttpParams, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh(mhttpParams, 1);
            }
        });
    }

    /**
     * Shared by every list request. It updates the empty layout, page info and list, and it ends
     * both pull indicators when a request finishes.
     */
    HttpCallBack messageCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (mEmptyLayout != null) {
                // Hides the loading or error layout before parsing, so an empty body leaves an
                // already-loaded list visible.
                mEmptyLayout.dismiss();
            }
            if (!StringUtils.isEmpty(t)) {
                BaseParser<NoticeVo> messageParser = new NoticeParser();
                NoticeVo messageVo = messageParser.parseJSON(t);
                if (messageVo == null) {
                    ViewInject.toast("暂时没有数据！");
                } else {
                    // Responses without page info are ignored completely. pageModel is set before
                    // showData, which relies on it for the load-more check.
                    if (messageVo.getPageSet() != null) {
                        pageModel = messageVo.getPageSet();
                        showData(messageVo.getList());
                        // Repeats showData's check now that pageModel is known, so the pull-up
                        // state matches the stored record count.
                        if (pageModel.getRecordCount() == messageModels.size()) {
                            mRefreshLayout.setHasMoreData(false);
                            mRefreshLayout.setPullLoadEnabled(false);
                        } else {
                            mRefreshLayout.setHasMoreData(true);
                            mRefreshLayout.setPullLoadEnabled(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            KJLoger.debug("MessageRemindFragment" + "--" + "请求出错" + errorNo + "--" + strMsg);
            // Picks the error state by connectivity: 3 with a network, 1 without. The state
            // changes only when nothing is loaded, so existing items stay visible.
            if (NetUtil.hasNetwork(activity)) {
                if (messageModels.size() == 0) {
                    mEmptyLayout.setErrorType(3);
                }
            } else {
                if (messageModels.size() == 0) {
                    mEmptyLayout.setErrorType(1);
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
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
}
