/*
 * Shows a paged list of the user's entrustments of one type ("buy" unless changed) fetched from
 * "/userentrustapi/mylist", ten rows per request. Pull-down sets page to 1 and isPulling to true,
 * while pull-up keeps page and sets isPulling to false. requestData checks the network, then
 * refresData posts the request with the login cookie. wishRetenCallBack advances page on success
 * and passes the response to parserRegionJSON, which merges rows into wishListData through
 * setAdapterData, and refreshAdapter binds that list to the ListView. Tapping a row opens its
 * detail page, and a RESULT_OK from any page this fragment started reloads from page 1.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.WishBaseAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.WishCarLatListModel;
import com.zaltavo.dihe.model.WishCardLatelyModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.WishUserCarLaterPareser;
import com.zaltavo.dihe.utils.NetUtil;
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
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 委托找地列表：以type区别，默认为买地
 */
public class WishBuyLandListFragment extends SupportFragment {
    private static final String TAG = "WishBuyLandListFragment";
    private View buySaleView;

    private WishBaseAdapter wishBaseAdapter;

    private PageModel pageModel;

    /**
     * Backing list shared with the adapter; the item click handler indexes it by list position, so
     * it must hold exactly the rows on screen.
     */
    private List<WishCardLatelyModel> wishListData = new ArrayList<>();

    @BindView(id = R.id.empty_layout)//空数据页面
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.minr_wish_refreshlist)
    private PullToRefreshList mRefreshLayout;//刷新控件
    private ListView wishListView;

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.collect_rlyt_nodata)
    RelativeLayout rltNoData;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.collect_tv_nodata)
    private TextView tvNoData;
    @BindView(click = true, id = R.id.title_bar_tv_menu)  //添加按钮
    private TextView tvAdd;

    /**
     * Sent as the "type" request parameter and appended to the analytics page name, e.g.
     * "WishBuyLandListFragment_buy".
     */
    private String  type  = "buy";//判断是买地还是卖地，默认买地
    /**
     * True means the next parsed page replaces wishListData (refresh); false means it is appended
     * (load more).
     */
    private boolean isPulling = true;
    /**
     * Next page to request: starts at 1, reset to 1 on refresh and incremented after every
     * successful response.
     */
    private int page = 1;
    private KJHttpConnectionNew kjHttpConnectionNew;

    private volatile View self ;

    public static WishBuyLandListFragment newInstance() {
        WishBuyLandListFragment fragment = new WishBuyLandListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        buySaleView = inflater.inflate(R.layout.f_wish_wish_or_mark, null);
        // Created together with the view; fillUI and refresData both use it.
        kjHttpConnectionNew = new KJHttpConnectionNew(2);
        buySaleView.setFitsSystemWindows(true);
        return buySaleView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same type-specific name.
        MobclickAgent.onPageEnd("WishBuyLandListFragment_" + type);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WishBuyLandListFragment_" + type);
    }

    @Override
    protected void initData() {
        super.initData();
        fillUI();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_bar_back:    //返回
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.title_bar_tv_menu:
                MobclickAgent.onEvent(getActivity(),"fl_bnt_wish_confirm");
                // Request code 1 opens the add page; its result arrives in onActivityResult.
                BaseSimpleActivity.postShowForResult(this, 1,SimpleBackPage.WISH_ADD);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from the add page (1) or the detail page (2,
        // after an edit or delete) reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK) {
            isPulling=true;
            page=1;
            requestData();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Also sets wishListView, which refreshAdapter and the delayed handlers in setAdapterData
        // use.
        listViewPreference();
        tvTitle.setText("委托找地");
        tvAdd.setText("添加");
        tvNoData.setText("您当前没有任何委托");
    }

    /**
     * 填充界面
     */
    private void fillUI() {
        String userWishCache = kjHttpConnectionNew.getCacheString(getFirstAgencyHttpParams(), "/userentrustapi/mylist");
        if (!StringUtils.isEmpty(userWishCache)){
        }
        // With no network at this point nothing is requested and no empty layout is shown.
        if (NetUtil.hasNetwork(getActivity())) {//网络是否连接
            requestData();
        }
    }

    /**
     * 首页请求参数
     */
    private HttpParams getFirstAgencyHttpParams() {
        // First-page parameters with the same type and page size as refresData, used as the key
        // for the cached response lookup.
        HttpParams initAgencyPrams = new HttpParams();
        initAgencyPrams.put("page", 1);
        initAgencyPrams.put("pageSize", 10);
        initAgencyPrams.put("type", type);
        return initAgencyPrams;
    }

    /**
     * 请求网络数据之前的配置
     */
    private void listViewPreference() {
        // The pull-to-refresh widget wraps a ListView; all list settings below apply to that inner
        // view.
        wishListView = mRefreshLayout.getRefreshView();
        wishListView.setDivider(null);
        wishListView.setDividerHeight(3);
        wishListView.setOverscrollFooter(null);
        wishListView.setVerticalScrollBarEnabled(false);
        wishListView.setOverscrollHeader(null);
        // The cast requires the ListView's layout params to be FrameLayout params; any other
        // parent would throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wishListView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        wishListView.setLayoutParams(layoutParams);
        wishListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Load-more starts enabled; setAdapterData turns it off once every record is loaded.
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout())
                .setNoMoreDataText(getString(R.string.load_succeed));

        wishListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position maps straight onto wishListData because no header rows are added to
                // this list.
                bundle.putString("id", wishListData.get(position).getId());
                // Request code 2; its result goes to the same onActivityResult as the add page.
                BaseSimpleActivity.postShowForResult(WishBuyLandListFragment.this,2, SimpleBackPage.WISH_DETAIL, bundle);
            }
        });

        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts from the first page and switches to replace mode.
                isPulling = true;
                page = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is not changed here because the previous successful response already
                // advanced it to the next page.
                isPulling = false;//加载模式
                requestData();
            }
        });
    }


    /**
     * 判断是否有网络，有则请求数据
     */
    private void requestData() {
        // Without a network no request is sent and the empty layout is shown instead. The pull
        // indicators are completed on this path.
        if (NetUtil.hasNetwork(getActivity())) {
            refresData();
        } else {
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
            mEmptyLayout.dismiss();
            // This path uses error type 1, whereas request failures and empty results use type 3.
            mEmptyLayout.setErrorType(1);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 联网数据交互
     */
    private void refresData() {
        HttpParams httpParams = new HttpParams();
        // The stored login cookie is sent as an "auth=" cookie header.
        httpParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
        httpParams.put("type", type);
        httpParams.put("page", page);
        httpParams.put("pageSize", 10);
        // The response is handled by wishRetenCallBack.
        kjHttpConnectionNew.initPost(httpParams, "/userentrustapi/mylist", wishRetenCallBack, false,true);
    }

    //列表请求回调
    private HttpCallBack wishRetenCallBack = new HttpCallBack() {
        // Set by onFailure and read in onFinish, so a failed request leaves the empty layout
        // showing error type 3 instead of dismissing it; it is reset so the next request starts
        // clear.
        private boolean failed;

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // Advanced before parsing, even if the response is empty or unparsable; e.g. after
            // page 1 succeeds, the next pull-up asks for page 2.
            page = page + 1;//控制刷新
            parserRegionJSON(response);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are completed whichever gesture started the request.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
            if (!failed) {
                mEmptyLayout.dismiss();
            }
            failed = false;
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            failed = true;
            mEmptyLayout.dismiss();
            mEmptyLayout.setErrorType(3);
        }
    };


    private void parserRegionJSON(String json) {
        BaseParser<WishCarLatListModel> baseParser = new WishUserCarLaterPareser();
        WishCarLatListModel commonVo = baseParser.parseJSON(json);
        // An unparsable response, or an empty one while loading more, keeps the rows already
        // shown; an empty refresh clears them. The no-data views appear
        // only when nothing has been loaded, and pageModel stays as before.
        if (commonVo != null && commonVo.getList().size()>0) {
            // Taken only from a non-empty page; setAdapterData reads it, so it must be set before
            // that call.
            pageModel = commonVo.getPageSet();
            rltNoData.setVisibility(View.GONE);
            setAdapterData(commonVo.getList());
            // A non-empty page that reports a total of 0 still shows the no-data view.
            if (commonVo.getTotal()==0){
                rltNoData.setVisibility(View.VISIBLE);
            }
        }else{
            if (commonVo != null && isPulling) {
                wishListData.clear();
                refreshAdapter();
            }
            if (wishListData.size()==0) {
                mEmptyLayout.setErrorType(3);
                rltNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setAdapterData(List<WishCardLatelyModel> listData) {
        try {
            // Replace mode empties the list first so refreshed rows are not duplicated.
            if (isPulling) {//刷新模式
                wishListData.clear();
            }
            wishListData.addAll(listData);
            if (wishListData.size() == 0) {
                mEmptyLayout.setNoDataContent("找不到相关分站店铺，点击找找其他店铺？");
                mEmptyLayout.setErrorType(3);
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                // A record count of 0 returns early, before the load-more flags below are updated.
                if (pageModel.getRecordCount() == 0) {
                    mEmptyLayout.setNoDataContent("找不到相关分站店铺，点击找找其他店铺？");
                    mEmptyLayout.setErrorType(3);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    return;
                } else if (listData.size() == 0) {
                    ViewInject.toast(getActivity(), "显示完毕！");
                    if (wishListData != null && wishListData.size() > 2) {
                        new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                wishListData.get(wishListData.size() - 1).setLastOne(true);
                                wishListView.setSelection(wishListData.size() - 1);
                                wishBaseAdapter.refresh(wishListData);
                            }

                        }.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    // Rebinds the adapter to the grown list and hides any error layout.
                    refreshAdapter();
                    mEmptyLayout.dismiss();
                }
            }
            // Everything is loaded once the list size equals the server record count; e.g. with 23
            // records, pages of 10, 10 and 3 bring the size to 23 and pull-up loading is turned
            // off.
            if (pageModel.getRecordCount() == wishListData.size()) {
                mRefreshLayout.setHasMoreData(false);
                mRefreshLayout.setPullLoadEnabled(false);

                if (wishListData.size() > 2) {
                    // After one second the last row is flagged with setLastOne and the adapter
                    // redrawn; this happens only when more than two rows are shown.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            wishListData.get(wishListData.size() - 1).setLastOne(true);
                            wishBaseAdapter.refresh(wishListData);
                        }
                    }.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                // Records remain, so pull-up loading is turned back on, which matters after an
                // earlier refresh had disabled it.
                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);//上拉加载可用
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter once, bound to wishListView and the shared wishListData; later calls
     * just refresh it with the same list.
     */
    public void refreshAdapter() {
        if (wishBaseAdapter == null) {//适配器
            wishBaseAdapter = new WishBaseAdapter(wishListView, wishListData, R.layout.f_wish_buy_item);
            wishListView.setAdapter(wishBaseAdapter);
        } else {
            wishBaseAdapter.refresh(wishListData);
        }
    }
}
