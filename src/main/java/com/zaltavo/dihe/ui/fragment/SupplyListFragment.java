/*
 * initData reads the request bean, the region and any stored token. initWidget then sets the
 * title, the adapter and the listeners, and requests page 1. Each call to requestSupplyList
 * rewrites page and pageSize on the one shared request bean, posts it as JSON, and on a good reply
 * either replaces the rows (page 1) or appends them (later pages). The scroll listener loads page
 * + 1 only while isLoading is false and page < pageTotal, and onFinish clears isLoading and shows
 * the empty text when no rows exist.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SupplyCloudAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.SupplyDataListModel;
import com.zaltavo.dihe.upBean.CloudSupplyListBean;
import com.zaltavo.dihe.vo.CloudSupplyVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 找地列表：the plots of the cloud map's region and filters as a list. Arguments
 * "cloudSupplyListBean" (the request with region and filters) and "supplySelectedBean" (the
 * region, for the title); the other filter arguments are already applied in the request. Pages of
 * 12 load as the list is scrolled to its end; a row opens the plot detail.
 */
public class SupplyListFragment extends SupportFragment {

    /**
     * TAG names this page in the analytics start/end calls, which onResume and onPause keep
     * paired.
     */
    private static final String TAG = "SupplyListFragment";

    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.supply_list_lv_supply)
    private ListView lvSupply;
    @BindView(id = R.id.supply_list_tv_empty)
    private TextView tvEmpty;

    private KJHttpConnectionNew kjHttpConnectionNew;
    private CloudSupplyListBean cloudSupplyListBean;
    private SupplySelectedBean supplySelectedBean;
    private String token;
    /**
     * The adapter shows this same list; page 1 clears it and later pages append to it.
     */
    private final List<SupplyDataListModel> supplyModels = new ArrayList<>();
    private SupplyCloudAdapter supplyAdapter;
    /**
     * page is the last page loaded, and pageTotal starts at 1, so scrolling loads nothing more
     * until a reply reports more pages.
     */
    private int page = 1;
    private int pageTotal = 1;
    /**
     * isLoading is set before each request and cleared only in onFinish, so the many onScroll
     * calls during one fling start at most one request.
     */
    private boolean isLoading = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.f_supply_list, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; without them bundle is null and this line
        // throws.
        cloudSupplyListBean = (CloudSupplyListBean) bundle.getSerializable("cloudSupplyListBean");
        supplySelectedBean = (SupplySelectedBean) bundle.getSerializable("supplySelectedBean");
        // A missing request falls back to an empty bean, so the later setters and JSON
        // serialization still have an object to work on.
        if (cloudSupplyListBean == null) {
            cloudSupplyListBean = new CloudSupplyListBean();
        }
        // A stored cloud login gives the token; a guest lists without one.
        List<CloudLoginModel> loginModels = DbHelper.getKJdb(getActivity()).findAllByWhere(CloudLoginModel.class, "");
        if (loginModels != null && loginModels.size() > 0) {
            // Only the first stored login row supplies the token.
            token = loginModels.get(0).getToken();
        }
        kjHttpConnectionNew = new KJHttpConnectionNew(2);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        String regionName = supplySelectedBean != null ? supplySelectedBean.getRegionName()
                : cloudSupplyListBean.getRegionName();
        // Example: region name "东区" gives the title "东区土地"; an empty or null name gives "土地列表".
        tvTitle.setText(StringUtils.isEmpty(regionName) ? "土地列表" : regionName + "土地");
        supplyAdapter = new SupplyCloudAdapter(lvSupply, supplyModels, R.layout.f_supply_listview_item, getActivity());
        lvSupply.setAdapter(supplyAdapter);
        lvSupply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the loaded rows are ignored.
                if (position < supplyModels.size()) {
                    Bundle bundle = new Bundle();
                    // Appending "" turns the id into a String whatever its type; the detail page
                    // also receives type 1.
                    bundle.putString("id", supplyModels.get(position).getId() + "");
                    bundle.putInt("type", 1);
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUPPLY_DETAIL, bundle);
                }
            }
        });
        lvSupply.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 12 rows, first visible 5 and 7 visible, 5 + 7 >= 12 reaches the
                // end. totalItemCount > 0 keeps an empty list from triggering a load.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isLoading && page < pageTotal) {
                    requestSupplyList(page + 1);
                }
            }
        });
        requestSupplyList(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == llytBack) {
            getActivity().finish();
        }
    }

    private void requestSupplyList(final int requestPage) {
        isLoading = true;
        // Because the bean is shared, the page must be set here before serializing, or the
        // previous page number would be sent.
        cloudSupplyListBean.setPage(requestPage + "");
        cloudSupplyListBean.setPageSize("12");
        HttpParams httpParams = new HttpParams();
        if (!StringUtils.isEmpty(token)) {
            // The token goes out as a cookie header only when one was found, so guests send none.
            httpParams.putHeaders("cookie", "token=" + token);
        }
        httpParams.putHeaders("Content-type", "application/json");
        httpParams.putJsonParams(JSON.toJSONString(cloudSupplyListBean));
        kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_SUPPLY_LIST, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                CloudSupplyVo supplyVo = JSON.parseObject(t, CloudSupplyVo.class);
                // Only code "40001" with data counts as a result; any other reply leaves the rows,
                // page and pageTotal unchanged.
                if (supplyVo != null && "40001".equals(supplyVo.getCode()) && supplyVo.getData() != null) {
                    if (requestPage == 1) {
                        supplyModels.clear();
                    }
                    if (supplyVo.getData().getListInfo() != null) {
                        supplyModels.addAll(supplyVo.getData().getListInfo());
                    }
                    // page advances only on a good reply, so a failed page is requested again on
                    // the next scroll to the end.
                    page = requestPage;
                    // The reply's page count decides whether scrolling loads more: once page
                    // reaches it, no further requests start.
                    pageTotal = supplyVo.getPagePages();
                    supplyAdapter.refresh(supplyModels);
                }
                // The empty text is set on every success, but onFinish shows it only when no rows
                // exist.
                tvEmpty.setText("暂无符合条件的土地");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure keeps the rows already loaded and only changes the empty text.
                tvEmpty.setText(getString(R.string.network_request_failed));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                // Visibility is decided here so it reflects the rows after either outcome.
                tvEmpty.setVisibility(supplyModels.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, true, false);
    }
}
