/*
 * Shows trade orders awaiting payment in a pull-to-refresh list, ten orders per page. Each resume
 * shows the loading state, reads the login info again and requests page 1. Pulling down also
 * requests page 1, while pulling up asks for the next page, worked out from how many rows are
 * loaded. `requestData` builds the query from the user's role and posts it. `tradeOrderCallback`
 * clears or extends `orderAndCartModels` depending on `isPulling`, then updates the load-more
 * state and the empty views. That list is the one instance shared with the adapter. Tapping a row
 * opens the QR-code page with that order.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ReceivOrderAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.OrderAndCartListParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.OrderAndCartListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 待收款订单列表
 */
public class ReceivingOrderListFragment extends SupportFragment {

    private static final String TAG = "ReceivingOrderListFragment";

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitlt;

    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout lltBack;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.receiv_refreshlist)
    private PullToRefreshList mRefreshLayout;

    /**
     * The adapter holds this same instance, and the callback changes it in place with clear and
     * addAll, so `notifyDataSetChanged` is enough to show new rows.
     */
    private List<OrderAndCartModel> orderAndCartModels = new ArrayList<>();
    /**
     * Taken from the refresh layout in `initListView`, so it stays null until `initWidget` has
     * run.
     */
    private ListView mListView;

    private ReceivOrderAdapter adapter;

    @BindView(id = R.id.myorder_llyt_empty)
    private LinearLayout lltEmpty;

    /**
     * One bundle is reused for every tap; each tap overwrites its "collect_rq_code" entry with the
     * tapped order.
     */
    private Bundle bundle;

    private KJHttpConnectionNew kjHttpConnectionNew;

    /**
     * True for a refresh and false for a load-more. Only one flag exists, so the callback acts on
     * the most recently started request.
     */
    private boolean isPulling = true;

    private LoginInfoBean loginInfoBean;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // Created during inflation, before `onResume` or any pull gesture can issue a request.
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        View view = inflater.inflate(R.layout.f_receiv_order_list, null);
        view.setFitsSystemWindows(true);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read here and again on every resume; when null, every request is replaced by opening the login screen.
        loginInfoBean = DbHelper.getLoginCookie(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);

        // Puts the empty layout into the same state that a tap on it sets before a retry.
        mEmptyLayout.setErrorType(2);
        mEmptyLayout.setVisibility(View.VISIBLE);
        loginInfoBean = DbHelper.getLoginCookie(getActivity());
        getReserveOrderList(1);

        // The adapter is built once and then reused, but it is attached to the list view again on
        // every resume.
        if (adapter == null) {
            adapter = new ReceivOrderAdapter(mListView, orderAndCartModels, R.layout.f_receiv_order_item);
        }
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitlt.setText(R.string.receiv_order_list_title);
        initEmpty();// 空界面
        initListView();
    }


    /**
     * 初始化listview
     */
    private void initListView() {
        mListView = mRefreshLayout.getRefreshView();
        mListView.setOverscrollFooter(null);
        mListView.setOverscrollHeader(null);

        // The cast assumes the list view sits in a FrameLayout; any other parent type would throw
        // a ClassCastException here.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mListView.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        mListView.setLayoutParams(lyp);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mRefreshLayout.setPullLoadEnabled(true);

        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.load_succeed));
        mRefreshLayout.setPullRefreshEnabled(true);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                getReserveOrderList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                getReserveOrderList(0);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions at or beyond the list size, such as any extra rows the list view adds,
                // are ignored.
                if (position < orderAndCartModels.size() && orderAndCartModels.get(position) != null) {
                    if (bundle == null) {
                        bundle =new Bundle();
                    }
                    // The cast needs `OrderAndCartModel` to implement Serializable at run time, or
                    // it throws.
                    bundle.putSerializable("collect_rq_code", (Serializable) orderAndCartModels.get(position));
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.QR_CODE, bundle);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

    }

    /**
     * 获取订单列表
     *
     * @param type 1,刷新,刷新数据是第一页;0,加载更多
     */
    private void getReserveOrderList(int type) {
        // Any type other than 0 or 1 sends no request.
        switch (type) {
            case 0:
                isPulling = false;
                // With 0 rows loaded this asks for page 1, with 10 rows page 2, with 20 rows page
                // 3.
                int page = orderAndCartModels.size() / 10 + 1;
                requestData(page);
                break;
            case 1:
                isPulling = true;
                requestData(1);
                break;
        }
    }


    private void initEmpty() {

        // 空视图
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {// 空界面,点击重新加载

            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
                mEmptyLayout.setVisibility(View.VISIBLE);
                getReserveOrderList(1);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back: // 返回
                getActivity().finish();
                break;

            default:
                break;
        }
    }


    private HttpCallBack tradeOrderCallback = new HttpCallBack() {
        // Set in `onFailure` only when no rows are loaded, and read and reset in `onFinish`. This
        // keeps the error state visible instead of dismissing it with the loading state.
        private boolean showError;

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<OrderAndCartListVo> orderAndCartListVoBaseParser = new OrderAndCartListParser();
            OrderAndCartListVo orderAndCartListVo = orderAndCartListVoBaseParser.parseJSON(t);

            if (orderAndCartListVo != null) {

                // A refresh response replaces the list; a load-more response is appended to it.
                if (isPulling) {
                    orderAndCartModels.clear();
                }

                // An empty page after rows are already loaded means the end was passed, so
                // load-more is turned off. An empty first result leaves load-more on, so a later
                // pull can try again.
                if (orderAndCartListVo.getInfo() == null || orderAndCartListVo.getInfo().size() <= 0) {

                    if (orderAndCartModels.size() > 0) {
                        ViewInject.toast(getActivity(), "显示完毕！");
                        mRefreshLayout.setHasMoreData(false);
                        mRefreshLayout.setPullLoadEnabled(false);
                    } else {
                        mRefreshLayout.setHasMoreData(true);
                        mRefreshLayout.setPullLoadEnabled(true);
                    }

                } else {

                    orderAndCartModels.addAll(orderAndCartListVo.getInfo());

                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);

                    // With a total of 25, pages 1 to 3 bring the size to 25, which is at least 25,
                    // so load-more stops. The toast appears only when the total is above 10, which
                    // is more than one page.
                    if (orderAndCartModels.size() >= orderAndCartListVo.getTotal()) {
                        if (orderAndCartListVo.getTotal() > 10) {
                            ViewInject.toast(getActivity(), "显示完毕！");
                        }
                        mRefreshLayout.setHasMoreData(false);
                        mRefreshLayout.setPullLoadEnabled(false);
                    } else {
                        mRefreshLayout.setHasMoreData(true);
                        mRefreshLayout.setPullLoadEnabled(true);
                    }

                }


                // ---------------------------------------------------------------------

                if (orderAndCartModels.size() > 0) {
                    lltEmpty.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                } else {
                    lltEmpty.setVisibility(View.VISIBLE);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Covers a reply that arrives while no adapter exists yet.
                    adapter = new ReceivOrderAdapter(mListView, orderAndCartModels, R.layout.f_receiv_order_item);
                    mListView.setAdapter(adapter);
                }

                if (mEmptyLayout != null) {
                    mEmptyLayout.dismiss();// 关闭
                }

            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // When rows are already loaded, a failure leaves the list and the empty layout
            // unchanged.
            if (orderAndCartModels.size() == 0) {
                mEmptyLayout.setErrorType(1);
                showError = true;
            }

            // Without a network connection, the error message is replaced by the no-network text.
            if (!NetUtil.hasNetwork(getActivity())) {
                mEmptyLayout.setErrorMessage("咦！怎么没有网了~");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both pull indicators are completed no matter which gesture, or resume, started the
            // request.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
            if (mEmptyLayout != null && !showError) {
                mEmptyLayout.dismiss();// 关闭
            }
            showError = false;
        }
    };


    /**
     * 请求交易信息
     */
    private void requestData(int page) {
        // Without login info, no request is sent and the login screen opens instead.
        if (loginInfoBean == null) {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            return;
        }
        // 查询我的待收款订单,需要（sellerId，pageCount，pageIndex）
        String agencyUserId = "";
        agencyUserId = loginInfoBean.getAgencyUserId();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The role picks the query key: "agent" sends agentUserId, while "agency" or "account"
        // sends sellerId. Any other role sends neither key.
        if ("agent".equals(loginInfoBean.getRole())) {
            paramsMap.put("agentUserId", agencyUserId);
        } else

        if ("agency".equals(loginInfoBean.getRole()) || "account".equals(loginInfoBean.getRole())) {
            paramsMap.put("sellerId", agencyUserId);
        }
        paramsMap.put("pageIndex", String.valueOf(page));
        // This page size of 10 must match the divisor in `getReserveOrderList`, or load-more would
        // ask for the wrong page.
        paramsMap.put("pageCount", String.valueOf(10));
        paramsMap.put("hasDeposit", String.valueOf(1));
        paramsMap.put("includeStatusCodes", "OS_TRADE_SERVING");
        paramsMap.put("includeTypeCodes", "OT_LAND_CHECK,OT_LAND_TRADE");
        // The same path is used to build the JSON parameters and as the post target.
        HttpParams httpParams = KJHttpConnectionNew.initJParams("/api/order/getTradeOrderList.do", paramsMap);

        kjHttpConnectionNew.initPostJ(httpParams, "/api/order/getTradeOrderList.do", tradeOrderCallback, true, false);
    }
}
