/*
 * Shows one page of after-sales complaint records in a pull-to-refresh list, fetched from the
 * server by complaint type. lazyLoad reads the type from the "order_state" argument and loads the
 * first page of 12 once. Pulling down reloads page 1 and pulling up requests the next page, with
 * isPulling telling the shared callback whether to replace or append to complaintOrderModelList.
 * The callback refreshes the adapter, the empty-state view and whether more pages can be pulled.
 * Messages arriving through the handler given to the adapter make sibling pages reload when next
 * shown and reload this page at once.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ComplaintOrderAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.ViewPageBasefragment;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.ComplaintOrderModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.ComplaintOrderParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.ComplaintOrderListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 售后跟踪fragment
 */

public class AfterSalesOrderChildrenFragment extends ViewPageBasefragment {

    @BindView(id = R.id.myorder_children_lv)
    private PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.myorder_llyt_empty)
    private LinearLayout llytEmpty;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;


    /**
     * Parent that holds all pages; the handler reads its fragment list by index, so it must be set
     * (newInstance does this) before any message arrives.
     */
    private AfterSalesOrderFragment afterSalesOrderFragment;

    private ListView lvOrder;

    /**
     * Complaint type code sent as complainTypeCode, empty for the all page; it stays null until
     * lazyLoad reads the argument, and getOrderList sends nothing while it is null.
     */
    private String orderState;

    /**
     * True until a request is sent or succeeds; lazyLoad only fetches while it is true, and update
     * sets it again to force a reload.
     */
    private boolean isFirstIn = true;
    private ComplaintOrderAdapter adapter;
    /**
     * Chooses how onSuccess merges results: true clears the list first (page 1 reload), false
     * appends (load more).
     */
    private boolean isPulling = true;

    /**
     * Marks the page for a fresh load the next time lazyLoad runs and shows the empty layout
     * meanwhile; it sends no request itself.
     */
    public void update() {
        isFirstIn = true;
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.f_myorder_children, null);
        return parentView;
    }

    /**
     * Arguments start empty; the parent replaces them afterwards with a bundle carrying
     * "order_state".
     */
    public static AfterSalesOrderChildrenFragment newInstance(AfterSalesOrderFragment afterSalesOrderFragment) {
        Bundle args = new Bundle();
        AfterSalesOrderChildrenFragment fragment = new AfterSalesOrderChildrenFragment();
        fragment.setArguments(args);
        fragment.setAfterSalesOrderFragment(afterSalesOrderFragment);
        return fragment;
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        listViewPreference();
        adapter = new ComplaintOrderAdapter(getActivity(), lvOrder, complaintOrderModelList, R
                .layout.f_after_sales_order_item,
                handler);
        lvOrder.setAdapter(adapter);
        // orderState is only non-null here if lazyLoad already ran, so this fetch fires only for
        // the all page when its argument was read before the widgets were built.
        if (("").equals(orderState)) {
            isPulling = true;
            getOrderList(1, 12);
        }

    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void lazyLoad() {
        // Read on every call, so orderState is set even when the fetch below is skipped.
        orderState = getArguments().getString("order_state");
        if (isFirstIn) {
            isPulling = true;
            getOrderList(1, 12);
            isFirstIn = false;
        }
    }

    private void listViewPreference() {
        lvOrder = mRefreshLayout.getRefreshView();
        lvOrder.setDivider(new ColorDrawable(getResources().getColor(R.color.main_background)));
        lvOrder.setDividerHeight(0);
        //刷新头尾色去掉
        lvOrder.setOverscrollFooter(null);
        lvOrder.setOverscrollHeader(null);
        // The cast assumes the list's layout params are FrameLayout ones; margins are zeroed so
        // the list fills its parent.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lvOrder.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lvOrder.setLayoutParams(lyp);
        lvOrder.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setPullLoadEnabled(true);
        FooterLoadingLayout footerLoadingLayout = (FooterLoadingLayout) mRefreshLayout
                .getFooterLoadingLayout();
        footerLoadingLayout.setNoMoreDataText(getString(R.string.load_succeed));
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only throttles taps: a second tap within 500 ms shows the quick-click toast.
                if (ButtonUtil.isFastClick(500)) {
                    ViewInject.toast(getString(R.string.quick_click));
                    return;
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = true;
                getOrderList(1, 12);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = false;
                // Next page index from the rows already held: with 12 rows, (12 + 23) / 12 = 2;
                // with 24, 47 / 12 = 3.
                getOrderList((complaintOrderModelList.size() + 23) / 12, 12);
            }
        });
    }

    /**
     * Builds the request from the stored login user id, page size and page index; without a login
     * it opens LoginActivity instead, and without a context or an orderState nothing happens.
     * Results arrive in listCallback.
     */
    private void getOrderList(int page, int num) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        Context context = getActivity();
        if (context != null) {
            LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(context);
            if (loginInfoBean != null) {
                paramsMap.put("suitorId", loginInfoBean.getUserId());
                paramsMap.put("pageCount", num + "");
                paramsMap.put("pageIndex", page + "");
                if (orderState != null) {
                    paramsMap.put("complainTypeCode", orderState);
                    HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig
                            .J_COMPLAINT_INFORM_LIST, paramsMap);
                    kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_COMPLAINT_INFORM_LIST,
                            listCallback, true, false);
                    // Cleared as soon as a request goes out so a later lazyLoad does not fetch
                    // again.
                    isFirstIn = false;
                }
            } else {
                BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            }
        }
    }

    public void setAfterSalesOrderFragment(AfterSalesOrderFragment afterSalesOrderFragment) {
        this.afterSalesOrderFragment = afterSalesOrderFragment;
    }

    /**
     * The adapter receives this list in initWidget; onSuccess changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ComplaintOrderModel> complaintOrderModelList = new ArrayList<>();


    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(1);

    /**
     * Serves both page-1 and load-more requests; isPulling decides which kind it is handling.
     */
    HttpCallBack listCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            isFirstIn = false;
            BaseParser<ComplaintOrderListVo> complaintOrderListVoBaseParser = new
                    ComplaintOrderParser();
            ComplaintOrderListVo complaintOrderListVo = complaintOrderListVoBaseParser.parseJSON
                    (t);
            // A null parse result leaves the list and empty state as they were.
            if (complaintOrderListVo != null) {
                if (isPulling)
                    complaintOrderModelList.clear();
                mEmptyLayout.dismiss();
                complaintOrderModelList.addAll(complaintOrderListVo.getInfo());
                adapter.notifyDataSetChanged();
                if (complaintOrderModelList.size() == 0) {
                    mEmptyLayout.setErrorType(3);
                }
                // Pull-up stays enabled only while the server total exceeds the rows held: total
                // 30 with 24 rows keeps it on, with 30 rows turns it off.
                if (complaintOrderListVo.getTotal() <= complaintOrderModelList.size()) {
                    mRefreshLayout.setHasMoreData(false);
                    mRefreshLayout.setPullLoadEnabled(false);
                } else {
                    // 设置可以上拉刷新数据
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // The error view replaces only an empty list, so rows already shown stay visible; the
            // no-network message is set on top when there is no connection.
            if (complaintOrderModelList.size() == 0) {
                mEmptyLayout.setErrorType(1);
            }
            if (!NetUtil.hasNetwork(getActivity())) {
                mEmptyLayout.setErrorMessage("咦！怎么没有网了~");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both refresh indicators are reset whichever request finished, on success or failure.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    /**
     * Any message marks the pages at indexes 0 and 2 of the parent's list for reload on their next
     * lazyLoad and reloads this page from page 1; the message content is not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AfterSalesOrderChildrenFragment f = (AfterSalesOrderChildrenFragment)
                    afterSalesOrderFragment.getFragmentList().get(0);
            f.update();
            AfterSalesOrderChildrenFragment f1 = (AfterSalesOrderChildrenFragment)
                    afterSalesOrderFragment.getFragmentList().get(2);
            f1.update();
            isPulling = true;
            getOrderList(1, 12);
        }
    };
}
