/*
 * Shows a paged list of agencies with a region filter list beside it. On start, cached responses
 * for the first agency page and the region list are parsed so content appears at once, then both
 * are fetched again from the server. Pull-down reloads page 1 for the current region code, and
 * pull-up asks for the next page using the page number from the last parsed response. Picking a
 * region changes currentCode and reloads from page 1. The shared agencyModels list is reset on
 * each reload and appended to on each page, and its size is compared with the server's record
 * count to decide whether more can be loaded.
 */
package com.zaltavo.dihe.ui.fragment;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.AgenAreaAdapter;
import com.zaltavo.dihe.adapter.AgencyListAdapter;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.AgencyModel;
import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.RegionModel;
import com.zaltavo.dihe.model.ServiceAreaModel;
import com.zaltavo.dihe.parser.AgencyParser;
import com.zaltavo.dihe.parser.AgencyRegionParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.ui.AgencyDetialActivity;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.AgencyListVo;
import com.zaltavo.dihe.vo.AgencyRegionListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;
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

/***********************
 *
 * 代理服务*
 *
 */

public class ServiceCenterFragment extends SupportFragment implements AgenAreaAdapter.OnAreaDataBackListener {
    private final String TAG = "ServiceCenterFragment";
    @BindView(id = R.id.title_bar_back)
    private LinearLayout lltBack;// 标题栏回退
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.agency_area_lv)
    private ListView lvArea;
    private AgenAreaAdapter areaAdapter;
    @BindView(id = R.id.agency_refreshlist)
    private PullToRefreshList mRefreshLayout;
    private ListView mList;
    private PopupWindow popupWindow;
    private View areaView;// 经销商地区
    /**
     * Set by a pull-down or region reload so the next parsed page replaces the list rather than
     * being appended; cleared once that page is parsed.
     */
    private boolean isPulling = false;
    /**
     * Paging data from the last parsed agency response; the next page number and the total record
     * count come from here.
     */
    private PageModel pageModel;// 页码信息

    /**
     * Rows shown in the list, also used by the item-click handler to look up the agency id for a
     * position.
     */
    private List<AgencyModel> agencyModels = new ArrayList<AgencyModel>();
    private AgencyListAdapter agencyListAdapter = null;
    private List<ServiceAreaModel> areaList;// 区域信息
    private KJHttpConnectionNew kjHttpConnectionNew = null;
    /**
     * Parameters reused across pull-up loads, so region_code, page and image settings accumulate
     * on one object; the empty-layout retry replaces it with a fresh one.
     */
    private HttpParams mhttpParams = new HttpParams();

    /**
     * These three arrays are passed together to UiUtils.setImageParams on every agency-list
     * request and keep the same length.
     */
    private String[] typeStr = {"banner", "logo"};// 预设的图片类型
    private String[] widthStr = {"400", "400"};// 预设的宽度
    private String[] heightStr = {"300", "300"};// 预设高度

    private List<RegionModel> regionList = new ArrayList<>();
    /**
     * Region code for all requests; "0" is the code of the "全部" entry that parserRegionJSON puts
     * first.
     */
    private String currentCode = "0";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_agency, null);
    }

    @Override
    protected void initData() {
        // Order matters: listViewPreference must set mList before any data arrives, and fillUI
        // creates kjHttpConnectionNew, which requestData and the retry handler below rely on.
        super.initData();
        showDialogUtil = new ShowDialogUtil(getActivity());
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view resets the region to "0" and discards accumulated
                // paging parameters before reloading regions and the first agency page.
                mEmptyLayout.setErrorType(2);
                mhttpParams = new HttpParams();
                currentCode = "0";
                requestData();
            }
        });

        listViewPreference();
        fillUI();
    }

    /**
     * Requires fillUI to have created kjHttpConnectionNew; the region list and the first agency
     * page are requested one after the other.
     */
    private void requestData() {
        kjHttpConnectionNew.initPost(new HttpParams(),
                "/agencyapi/regionList", agencyAreaCallBack, false, true);
        refresh();
    }

    /**
     * Cached responses are looked up with the same parameters and paths as the live requests, so
     * the first agency page uses getFirstAgencyHttpParams, matching refresh(). Cached data is
     * parsed before requestData, so it shows until the live response replaces it.
     */
    private void fillUI() {
        kjHttpConnectionNew = new KJHttpConnectionNew(3000);
        String urlAgencyCache = kjHttpConnectionNew.getCacheString(
                getFirstAgencyHttpParams(), "/agencyapi/agencyList");
        if (!StringUtils.isEmpty(urlAgencyCache)) {
            parserAgencyJSON(urlAgencyCache);
        }

        String urlRegionCache = kjHttpConnectionNew.getCacheString(
                new HttpParams(), "/agencyapi/regionList");
        if (!StringUtils.isEmpty(urlRegionCache)) {
            parserRegionJSON(urlRegionCache);
        }

        requestData();
    }

    /******
     * 设置列表view
     *****/
    private void listViewPreference() {
        mList = mRefreshLayout.getRefreshView();
        mList.setDivider(null);
        mList.setOverscrollFooter(null);
        mList.setOverscrollHeader(null);
        // Assumes the refresh view's list sits in a FrameLayout; a different parent would make
        // this cast throw.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mList.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        mList.setBackgroundColor(getResources().getColor(R.color.msg_chat_bg));
        mList.setLayoutParams(lyp);
        mList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.load_succeed));

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size, such as a footer row, are ignored.
                if (position < agencyModels.size()) {
                    MobclickAgent.onEvent(getActivity(), "agencydetail");
                    Intent intent = new Intent(getActivity(), AgencyDetialActivity.class);
                    intent.putExtra("agencyId", agencyModels.get(position).getId());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                HttpParams params = new HttpParams();
                params.put("region_code", currentCode);
                refresh(params, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the shared parameters and only updates the region before refresh
                // picks the next page.
                mhttpParams.put("region_code", currentCode);
                refresh(mhttpParams, 1);
            }
        });
    }

    // 设置第一次加载经销商用的参数
    private HttpParams getFirstAgencyHttpParams() {
        HttpParams initAgencyPrams = new HttpParams();
        initAgencyPrams.put("page", 1);
        initAgencyPrams.put("pageSize", 6);
        HttpParams params1 = UiUtils.setImageParams(initAgencyPrams, typeStr, widthStr, heightStr);
        return params1;
    }

    /*******
     * 加载数据
     *******/
    private void refresh() {
        if (NetUtil.hasNetwork(getActivity())) {
            agencyModels = new ArrayList<>();
            kjHttpConnectionNew.initPost(getFirstAgencyHttpParams(),
                    "/agencyapi/agencyList", agencyCallBack, true, true);
        } else {
            mEmptyLayout.setErrorType(1);
        }
    }

    public void parserAgencyJSON(String json) {
        BaseParser<AgencyListVo> agencyParserList = new AgencyParser();
        AgencyListVo agencyListVo = agencyParserList.parseJSON(json);
        // A response with no page set is treated as empty and shows error type 3.
        if (agencyListVo.getPageSet() != null) {
            // Replaces the list here as well, because a load-more response arriving after a reload
            // would otherwise be appended to the old rows.
            if (isPulling) {
                agencyModels = null;
                agencyModels = new ArrayList<>();
                isPulling = false;
            }
            pageModel = agencyListVo.getPageSet();
            showData(agencyListVo.getAgency_list());
        } else {
            mEmptyLayout.setErrorType(3);
        }
    }

    public void parserRegionJSON(String json) {
        BaseParser<AgencyRegionListVo> agencyRegionListVoBaseParser = new AgencyRegionParser();
        AgencyRegionListVo agencyRegionListVo = agencyRegionListVoBaseParser.parseJSON(json);
        // Adds a preselected "全部" entry with code "0" in front of the server regions; a response
        // without a region list leaves the previous regions in place.
        if (agencyRegionListVo.getRegion_list() != null) {
            regionList = new ArrayList<>();
            RegionModel regionModelOne = new RegionModel();
            regionModelOne.setCode("0");
            regionModelOne.setName("全部");
            regionModelOne.setSelector(true);
            regionList.add(regionModelOne);
            regionList.addAll(agencyRegionListVo.getRegion_list());
            setAreaData();
        }
    }

    private void setAreaData() {
        if (regionList.size() > 0) {
            areaAdapter = new AgenAreaAdapter(getActivity(), regionList, this);
            lvArea.setAdapter(areaAdapter);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(R.string.tab_second);
        lltBack.setVisibility(View.GONE);
    }

    /*******
     * 加载经销商数据
     */
    private void refresh(HttpParams params, int type) {
        switch (type) {
            case 0:
                mList.setSelection(0);
                isPulling = true;
                agencyModels = null;
                agencyModels = new ArrayList<AgencyModel>();
                params.put("pageSize", 6);
                params.put("page", 1);
                HttpParams params1 = UiUtils.setImageParams(params, typeStr, widthStr, heightStr);
                kjHttpConnectionNew.initPost(params1, "/agencyapi/agencyList", agencyCallBack, false, false);
                break;
            case 1:
                // The next page is the server's current page plus one, for example current 2 gives
                // page 3. Before any page was parsed it is page 1.
                mhttpParams.put("page", pageModel == null ? 1 : pageModel.getCurrent() + 1);
                mhttpParams.put("pageSize", 6);
                // mhttpParams takes the returned object, so later pull-ups keep building on the
                // parameters that were actually sent.
                mhttpParams = UiUtils.setImageParams(mhttpParams, typeStr, widthStr, heightStr);
                kjHttpConnectionNew.initPost(mhttpParams, "/agencyapi/agencyList", agencyCallBack, false, false);
                break;
        }
    }

    /**
     * The region request hides the empty view on any success, and an empty body leaves the current
     * regions unchanged.
     */
    private HttpCallBack agencyAreaCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            mEmptyLayout.dismiss();
            if (!StringUtils.isEmpty(json)) {
                parserRegionJSON(json);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            KJLoger.debug(TAG + "--agencyAreaCallBack请求出错" + errorNo + "--" + strMsg);
            if (!NetUtil.hasNetwork(getActivity())) {
                mEmptyLayout.setErrorType(1);
            } else {
                mEmptyLayout.setErrorType(3);
            }
        }
    };
    ShowDialogUtil showDialogUtil = null;

    /**
     * Shared by the first-page load, pull-down, pull-up and region reloads, so every agency
     * response goes through parserAgencyJSON and showData.
     */
    private HttpCallBack agencyCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            KJLoger.debug(TAG + "--" + json);
            if (!StringUtils.isEmpty(json)) {
                parserAgencyJSON(json);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            KJLoger.debug(TAG + "--请求出错" + errorNo + "--" + strMsg);
            if (!NetUtil.hasNetwork(getActivity())) {
                mEmptyLayout.setErrorType(1);
            } else {
                showDialogUtil.dismiss();
                // With network but a failed request, the error view is shown only when no rows are
                // on screen, so cached or earlier pages stay visible.
                if (agencyModels.size() == 0) {
                    mEmptyLayout.setErrorType(3);
                }
            }
        }

        @Override
        public void onFinish() {
            // Both pull directions are completed on every finished request, since the same
            // callback serves pull-down and pull-up.
            super.onFinish();
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    /**
     * Appends the new page, then decides what to show. A total record count of 0 shows the no-data
     * message even when rows were added. An empty page after earlier rows ends loading with a
     * toast and, when more than two rows exist, marks the last row and scrolls to it.
     */
    private void showData(List<AgencyModel> agencyModelsTmp) {
        try {
            agencyModels.addAll(agencyModelsTmp);
            if (agencyModels.size() == 0) {
                mEmptyLayout.setNoDataContent("找不到相关分站店铺，点击找找其他店铺？");
                mEmptyLayout.setErrorType(3);
            } else {
                if (pageModel.getRecordCount() == 0) {
                    mEmptyLayout.setNoDataContent("找不到相关分站店铺，点击找找其他店铺？");
                    mEmptyLayout.setErrorType(3);
                    return;
                } else {
                    if (agencyModelsTmp.size() == 0) {
                        ViewInject.toast(getActivity(), "显示完毕！");
                        if (agencyModels != null && agencyModels.size() > 2) {
                            agencyModels.get(agencyModels.size() - 1).setLastOne(true);
                            mList.setSelection(agencyModels.size() - 1);
                            agencyListAdapter.refresh(agencyModels);
                        }
                    } else {
                        refreshAdapter();
                        mEmptyLayout.dismiss();
                    }
                }

            }
            // Loading stops once the list size equals the server record count. For example, with
            // 14 records and pages of 6, the sizes go 6, 12, 14, and at 14 pull-up is disabled.
            if (pageModel.getRecordCount() == agencyModels.size()) {
                mRefreshLayout.setHasMoreData(false);
                mRefreshLayout.setPullLoadEnabled(false);
                if (agencyModels.size() > 2) {// 超过两条时延迟刷新列表
                    // With more than two rows, the adapter is refreshed again after 1000 ms on a
                    // Handler.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            agencyListAdapter.refresh(agencyModels);
                        }
                    }.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created once on the first non-empty page and only refreshed afterwards with
     * the shared list.
     */
    public void refreshAdapter() {
        if (agencyListAdapter == null) {
            agencyListAdapter = new AgencyListAdapter(mList, agencyModels, R.layout.f_agency_item, getActivity());
            mList.setAdapter(agencyListAdapter);
        } else {
            agencyListAdapter.refresh(agencyModels);
        }
    }

    @Override
    public void onAreaData(View view, List<RegionModel> listData, int positon) {
        HttpParams selectPrams = new HttpParams();
        currentCode = listData.get(positon).getCode();
        selectPrams.put("region_code", currentCode);
        mEmptyLayout.setErrorType(2);
        refresh(selectPrams, 0);

        for (RegionModel areaModel : listData) {
            areaModel.setSelector(false);
        }
        listData.get(positon).setSelector(true);
        areaAdapter.notifyDataSetChanged();
    }
}
