/*
 * Shows paged supply listings for the search text carried in the launching Intent, narrowed by
 * region, land-use, tag and more-filter popups. initData restores the saved region and reads the
 * search text, and initWidget binds the search bar and list before the first request. refresh
 * posts the shared supplyListPrams, and supplyListCallBack hands the parsed result to showData.
 * Each popup selection writes its filter into supplyListPrams, resets page to 1, sets isPulling
 * and calls refresh, so filters accumulate across requests. Pull-down and pull-up change page and
 * isPulling the same way, and showData then replaces or appends rows and decides whether more
 * pages can load.
 */
package com.zaltavo.dihe.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SupplyAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.AreaRangeBaseModel;
import com.zaltavo.dihe.model.LandUseTagBaseModel;
import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.SupplyModel;
import com.zaltavo.dihe.model.SupplySearchTagBaseModel;
import com.zaltavo.dihe.model.SupplyTransferBaseModel;
import com.zaltavo.dihe.model.YearRangeBaseModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.SupplyParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.ShareUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.LandUseBaseVo;
import com.zaltavo.dihe.vo.SupplyListVo;
import com.zaltavo.dihe.widget.DiheSearchView;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.dialog.CloudPopupWindow;
import com.zaltavo.dihe.widget.dialog.SelectorAddressPopupWindow;
import com.zaltavo.dihe.widget.dialog.SupplyLandUsePopupWindow;
import com.zaltavo.dihe.widget.dialog.SupplyLandUseTabPopupWindow;
import com.zaltavo.dihe.widget.dialog.SupplyMorePopupWindow;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 功能： 搜索结果list
 */
public class SearchResultActivity extends KJActivity implements CloudPopupWindow.OnSelectorListener {

    /**
     * Page name sent to the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = "SearchResultActivity";
    /**
     * 求购的地区
     */
    @BindView(id = R.id.fl_ctv_region)
    private CheckedTextView ctvRegion;
    /**
     * Tap target of the region filter, and the anchor passed to the region popup.
     */
    @BindView(id = R.id.llt_fl_region, click = true)
    private LinearLayout lltFlRegion;
    /** 地区popupWindow */
    SelectorAddressPopupWindow sapw;
    /**
     * Posts every list request; it is created in initData, so refresh must not run before that.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;
    /** 供应列表页anim*/
    @BindView(id = R.id.supply_list_iv_backtop, click = true)
    ImageView ivBacktop;
    /** 是否是第一次进入页面*/
    private boolean isFirstIn = true;
    /** 是否是下拉刷新*/
    private boolean isPulling = false;
    /**
     * Pull-to-refresh wrapper; its inner ListView becomes mListview, and it is also handed to
     * every popup.
     */
    @BindView(id = R.id.supply_list_lv)
    PullToRefreshList mRefreshLayout;
    /** 无数据时显示文字*/
    @BindView(id = R.id.supply_list_tv_nodata)
    TextView tvNodata;
    /**
     * Covers the list on load errors and when nothing was found; tapping it re-runs the current
     * query.
     */
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    /** 地区code*/
    private String regionCode;
    /** 供需显示列表的二次封装（ListView + Adapter） */
    private SupplyAdapter supplyAdapter;
    /** 供应list*/
    private List<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
    /**
     * 供应列表参数
     */
    private HttpParams supplyListPrams = new HttpParams();
    /** 页数 */
    private int page = 1;
    /**
     * Inner ListView of mRefreshLayout, null until listViewPreference assigns it; item positions
     * include any header view.
     */
    ListView mListview;
    /**
     * 展示页面的数据模型
     */
    PageModel pageModel;

    /**
     * 主布局
     */
    @BindView(id = R.id.llt_fl_head)
    private LinearLayout lltFlHead;

    /* 页面点击popupWindow */
    /** 用途按钮 */
    @BindView(id = R.id.fl_ctv_land_use)
    private CheckedTextView ctvLandUse;
    /**
     * Tap target and anchor of the land-use category popup.
     */
    @BindView(id = R.id.llt_fl_land_use, click = true)
    private LinearLayout lltLandUse;
    /**
     * Created on the first tap and reused afterwards, so its selection state persists between
     * openings.
     */
    private SupplyLandUsePopupWindow supplyLandUsePopupWindow;
    /** tab按钮 */
    @BindView(id = R.id.fl_ctv_tab)
    private CheckedTextView ctvTab;
    /**
     * Tap target and anchor of the tag popup.
     */
    @BindView(id = R.id.llt_fl_tab, click = true)
    private LinearLayout lltFlTab;
    /**
     * Created lazily like supplyLandUsePopupWindow and kept for the activity's lifetime.
     */
    private SupplyLandUseTabPopupWindow supplyLandUseTabPopupWindow;
    /** 更多按钮 */
    @BindView(id = R.id.fl_ctv_more)
    private CheckedTextView ctvMore;
    /**
     * Tap target and anchor of the more-filters popup.
     */
    @BindView(id = R.id.llt_fl_more, click = true)
    private LinearLayout lltFlMore;
    /**
     * Created lazily; its callback onSelectedMore rewrites the tags, transfer, area and
     * remaining-year parameters together.
     */
    private SupplyMorePopupWindow supplyMorePopupWindow;
    /** 求购按钮 */
    private Button bntWish;
    /** 求购按钮 将要加到listview的头部*/
    private View footView;
    /** 实例 */
    SearchResultActivity instance;
    /** 搜索条 */
    @BindView(id = R.id.diheSearchView)
    DiheSearchView diheSearchView;
    /** 搜索内容 */
    String searchText;

    @Override
    public void setRootView() {
        View view = LayoutInflater.from(this).inflate(R.layout.f_search_result, null);
        // fitsSystemWindows pads the content clear of the translucent status and navigation bars
        // requested in initData.
        view.setFitsSystemWindows(true);
        setContentView(view);
    }

    @Override
    public void initData() {
        // Translucent bars let the window draw beneath them; the padding set in setRootView keeps
        // the content from sliding under them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        super.initData();
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        instance = this;
        // This is null when the Intent lacks the extra, and refresh then sends no search
        // parameter.
        searchText = getIntent().getStringExtra("searchText");
        // Only the first stored SupplySelectedBean is used. Its region name replaces the region
        // button label only when its code is non-empty.
        KJDB kjdb = DbHelper.getKJdb(this);
        List<SupplySelectedBean> supplySelectedBeanList = kjdb.findAll(SupplySelectedBean.class);
        if (supplySelectedBeanList != null && supplySelectedBeanList.size() > 0) {
            if (supplySelectedBeanList.get(0) != null) {
                regionCode = supplySelectedBeanList.get(0).getRegionCode();
                if (!StringUtils.isEmpty(regionCode)) {
                    ctvRegion.setText("" + supplySelectedBeanList.get(0).getRegionName());
                }
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        /* 初始化searchView */
        diheSearchView.setText(searchText);
        // The bar only displays the query here: editing and clearing are disabled, and its back
        // action finishes the activity.
        diheSearchView.setEnabled(false);
        diheSearchView.setCanClear(false);
        diheSearchView.setSearchResult(true);

        // Prompt row with a button for posting a wish. showData adds it as a list header when the
        // search matches nothing and removes it once results arrive.
        footView = LayoutInflater.from(this).inflate(R.layout.f_find_land_write_wish, null);
        bntWish = (Button)footView.findViewById(R.id.fl_bnt_wish_confirm);
        TextView tv = (TextView) footView.findViewById(R.id.fl_bnt_wish_content);
        footView.findViewById(R.id.fl_tv_wish_line).setVisibility(View.VISIBLE);
        footView.findViewById(R.id.fl_llyt_wish_line).setVisibility(View.VISIBLE);
        tv.setText(R.string.writer_wish_content);
        bntWish.setText(R.string.writer_wish);
        // Clicks on the wish button reach onClick under the fl_bnt_wish_confirm case.
        bntWish.setOnClickListener(this);

        /* 搜索布局 */
        diheSearchView.setOnBackClickListener(new DiheSearchView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        /* 获取listview的参数，并显示*/
        listViewPreference();

        // First request, for page 1. listViewPreference has to run first because the callback and
        // the listeners use mListview.
        refresh();

        //供应条目点击
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This listener is set after listViewPreference, so it replaces the one registered
                // there. Header rows such as the wish prompt are skipped and the position is
                // shifted; for example, with one header, position 3 opens supplyModels index 2.
                int i = mListview.getHeaderViewsCount();
                if (position < i) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", supplyModels.get(position - i).getId());
                BaseSimpleActivity.postShowWith(instance, SimpleBackPage.SUPPLY_DETAIL, bundle);
            }
        });

        //网络异常点击
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the empty layout to state 2 and keeps it visible while the retry runs;
                // onSuccess dismisses it.
                mEmptyLayout.setErrorType(2);
                mEmptyLayout.setVisibility(View.VISIBLE);
                // supplyListPrams keeps every filter set through the popups, so the retry repeats
                // the same request.
                refresh();
            }
        });
    }

    /** 页面的单击事件 */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that arrive too soon after the previous one only show a toast and do nothing else.
        if (ButtonUtil.isFastClick()) {
            ViewInject.toast(getString(R.string.quick_click));
        } else {
            switch (v.getId()) {
                case R.id.supply_list_iv_backtop:
                    mListview.smoothScrollToPositionFromTop(0, 0);
                    break;
                case R.id.llt_fl_region:
                    // Only one filter label is checked at a time; pWindClose unchecks them when a
                    // popup closes.
                    ctvLandUse.setChecked(false);
                    ctvRegion.setChecked(true);
                    ctvTab.setChecked(false);
                    // The region picker needs all three cached address levels in StaticConst;
                    // until each one is non-empty, only a loading toast is shown.
                    if (StaticConst.options1Items .size() > 0 && StaticConst.options2Items.size() > 0
                            && StaticConst.options3Items.size() > 0) {
                        ctvRegion.setChecked(true);
                        if (sapw == null) {
                            sapw = new SelectorAddressPopupWindow(this, this, lltFlRegion, mRefreshLayout);
                        }
                        sapw.showPopupWind();
                        // The region choice comes back through onSelectedRegionBean.
                        sapw.setOnSelectorRegionListener(this);
                    } else {
                        ViewInject.toast("数据正拼命加载中……请稍候");
                    }
                    break;

                case R.id.llt_fl_land_use:
                    ctvLandUse.setChecked(true);
                    ctvRegion.setChecked(false);
                    ctvTab.setChecked(false);
                    // Created once and reused, with the listener set again on every opening.
                    if (supplyLandUsePopupWindow == null) {
                        supplyLandUsePopupWindow = new SupplyLandUsePopupWindow(this, lltLandUse, mRefreshLayout);
                    }
                    supplyLandUsePopupWindow.setOnSelectorListener(this);
                    supplyLandUsePopupWindow.showPopupWindow();
                    break;

                case R.id.llt_fl_tab:
                    ctvLandUse.setChecked(false);
                    ctvRegion.setChecked(false);
                    ctvTab.setChecked(true);
                    if (supplyLandUseTabPopupWindow == null) {
                        supplyLandUseTabPopupWindow = new SupplyLandUseTabPopupWindow(this, lltFlTab, mRefreshLayout);
                    }
                    supplyLandUseTabPopupWindow.setOnSelectorListener(this);
                    supplyLandUseTabPopupWindow.showPopupWindow();
                    break;

                case R.id.llt_fl_more:
                    // Unlike the other filter cases, this one leaves the checked labels unchanged.
                    if (supplyMorePopupWindow == null) {
                        supplyMorePopupWindow = new SupplyMorePopupWindow(this, lltFlMore, mRefreshLayout);
                    }
                    supplyMorePopupWindow.setOnSelectorListener(this);
                    supplyMorePopupWindow.showPopupWindow();
                    break;

                //求购 按钮
                case R.id.fl_bnt_wish_confirm:
                    // Logs an analytics event named after the button id, then opens the wish form.
                    MobclickAgent.onEvent(this, "fl_bnt_wish_confirm");
                    /** 进入 求购页面 */
                    BaseSimpleActivity.postShowWith(this, SimpleBackPage.WISH_ADD);
                    break;

                case R.id.title_bar_title:
                    // Opens the share panel from the title bar; the result of the share flow comes
                    // back through onActivityResult.
                    ShareUtil shareUtil = new ShareUtil(this,
                            "http://bbs.umeng.com/thread-6169-1-1.html",
                            "http://bbs.umeng.com/thread-6169-1-1.html",
                            "http://bbs.umeng.com/thread-6169-1-1.html",
                            "http://bbs.umeng.com/thread-6169-1-1.html");
                    shareUtil.showShareWindow(v);
                    break;


                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so that its share and login callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /** 刷新，根据条件，加载列表 */
    private void refresh(){
        // Fixed page size of 12. page is 1 after a refresh or filter change and grows by one with
        // each pull-up.
        supplyListPrams.put("pageSize", 12);
        supplyListPrams.put("page", page);
        supplyListPrams.put("apiVersion", "21");

        // search and region_code are added only when non-empty, so a null searchText leaves any
        // earlier search value untouched.
        if (!StringUtils.isEmpty(searchText)){
            supplyListPrams.put("search", searchText);
        }

        // regionCode holds only the value restored in initData. onSelectedRegionBean sets it to
        // null so this line cannot overwrite the region chosen in the popup.
        if (!StringUtils.isEmpty(regionCode)){
            supplyListPrams.put("region_code", "" + regionCode);
        }
        // Adds the image size parameters to the same params object, and the result is assigned
        // back so later requests keep using it.
        supplyListPrams = UiUtils.setImageParams(supplyListPrams, StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
        kjHttpConnectionNew.initPost(supplyListPrams, "/supplyapi", supplyListCallBack, true, false);
    }

    /** 加载完成数据 */
    HttpCallBack supplyListCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // A missing pageSet is handled as nothing found; an empty body changes nothing and
            // leaves the empty layout dismissed.
            mEmptyLayout.dismiss();
            if (!StringUtils.isEmpty(t)) {
                BaseParser<SupplyListVo> supplyParser = new SupplyParser();
                SupplyListVo supplyListVo = supplyParser.parseJSON(t);
                if (supplyListVo.getPageSet() != null) {
                    // Stored before showData runs, because showData compares its record count with
                    // the size of the loaded list.
                    pageModel = supplyListVo.getPageSet();
                    showData(supplyListVo.getSupply_list(), supplyListVo.getNo_supply_list());
                } else {
                    mEmptyLayout.setErrorType(3);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A failed pull-up rolls page back, so the next pull-up asks for the same page again.
            // For example, if page 3 fails, page returns to 2, and the next pull-up requests 3.
            if (!isPulling && page > 1) {
                page--;
            }
            // The error state replaces the list only when nothing has been shown yet; rows that
            // are already loaded stay visible.
            if (supplyAdapter != null) {
                if (supplyAdapter.getCount() <= 0) {
                    mEmptyLayout.setErrorType(3);
                }
            } else {
                mEmptyLayout.setErrorType(3);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are completed because the callback cannot tell whether the request
            // came from a pull-down, a pull-up or a filter change.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    /**
     * 显示加载的数据
     * @param supplyModelsTmp
     */
    private void showData(List<SupplyModel> supplyModelsTmp, List<SupplyModel> noSupplyModelsTmp) {
        // A null supply_list only produces a toast; the load-more check at the end still runs.
        if (supplyModelsTmp != null) {
            // isPulling marks a fresh query from a pull-down or filter change, so old rows are
            // dropped; otherwise the new page is appended.
            if (isPulling) {
                supplyModels.clear();
            }
            supplyModels.addAll(supplyModelsTmp);
            // When nothing matches, the wish prompt is added as a header once, and any
            // no_supply_list rows are shown below it in the same list.
            if (supplyModels.size() == 0){
                if (mListview.getHeaderViewsCount() == 0) {
                    mListview.addHeaderView(footView);
                }
                if (noSupplyModelsTmp != null && noSupplyModelsTmp.size() > 0){
                    supplyModels.addAll(noSupplyModelsTmp);
                    if (supplyAdapter == null) {
                        supplyAdapter = new SupplyAdapter(mListview, supplyModels, R.layout.f_supply_listview_item, this, ivBacktop, 4);
                        mListview.setAdapter(supplyAdapter);
                    }  else {
                        supplyAdapter.refresh(supplyModels);
                    }
                    // The adapter receives the combined list, and notifyDataSetChanged redraws its
                    // rows.
                    supplyAdapter.notifyDataSetChanged();
                }

            } else {
                if (mListview.getHeaderViewsCount() > 0) {
                    mListview.removeHeaderView(footView);
                }
                // With no records on the server and none loaded, the empty layout is shown and the
                // method returns before the load-more settings below.
                if (pageModel.getRecordCount() == 0 && supplyModels.size() == 0) {
                    mEmptyLayout.setErrorType(3);
                    return;
                } else{
                    mEmptyLayout.dismiss();
                    if (supplyAdapter == null) {
                        supplyAdapter = new SupplyAdapter(mListview, supplyModels, R.layout.f_supply_listview_item, this, ivBacktop, 4);
                        mListview.setAdapter(supplyAdapter);
                    }  else {
                        supplyAdapter.refresh(supplyModels);
                    }
                }
            }
        } else {
            ViewInject.toast(this, "显示完毕！");
        }

        /** 无数据 或是没有更多数据  */
        if (mListview.getHeaderViewsCount() == 0) {
            // More pages exist only while the loaded count differs from the server's record count
            // and that count is non-zero. For example, 30 records with 24 loaded enables pull-up,
            // while all 30 loaded disables it. With the wish header shown, pull-up stays off.
            if (pageModel.getRecordCount() != supplyModels.size() && pageModel.getRecordCount() != 0) {
                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);
            } else {
                mRefreshLayout.setHasMoreData(false);
                mRefreshLayout.setPullLoadEnabled(false);
            }
        } else {
            mRefreshLayout.setHasMoreData(false);
            mRefreshLayout.setPullLoadEnabled(false);
        }
    }

    private void listViewPreference(){
        mListview = mRefreshLayout.getRefreshView();
        // Divider in the main background colour, 2 px high.
        mListview.setDivider(new ColorDrawable(getResources().getColor(
                R.color.main_background)));// 设置分割线颜色
        mListview.setDividerHeight(2);// 设置分割线高度
        mListview.setOverscrollFooter(null);
        mListview.setOverscrollHeader(null);
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mListview
                .getLayoutParams();
        // Zeroes the margins; the cast requires the list's layout params to be FrameLayout params.
        lyp.setMargins(0, 0, 0, 0);
        mListview.setLayoutParams(lyp);
        mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 刷新类型
        mRefreshLayout.setPullLoadEnabled(true);
        FooterLoadingLayout footerLoadingLayout = (FooterLoadingLayout) mRefreshLayout
                .getFooterLoadingLayout();
        // Footer text shown once setHasMoreData(false) has been called.
        footerLoadingLayout.setNoMoreDataText(getString(R.string.load_succeed));

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", supplyModels.get(position).getId());
                BaseSimpleActivity.postShowWith(SearchResultActivity.this, SimpleBackPage.SUPPLY_DETAIL, bundle);
                SearchResultActivity.this.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // 设置刷新监听器
        mRefreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts at page 1 and replaces the list.
                        page = 1;
                        isPulling = true;
                        refresh();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up asks for the next page and appends it; onFailure rolls page back
                        // if the request fails.
                        page++;
                        isPulling = false;
                        refresh();
                    }
                });
    }

    @Override
    public void onSelectedRegion(String selectData, String regionName, int index) {
    }

    @Override
    public void onSelectedRegionBean(SupplySelectedBean supplySelectedBean) {
        // Setting regionCode to null stops refresh from putting the stored region back. The
        // popup's choice goes straight into supplyListPrams, and an empty code resets the label to
        // "全国".
        regionCode = null;
        if (supplySelectedBean !=null && !StringUtils.isEmpty(supplySelectedBean.getRegionCode())){
            supplyListPrams.put("region_code", "" + supplySelectedBean.getRegionCode());
            ctvRegion.setText("" + supplySelectedBean.getRegionName());
        } else {
            supplyListPrams.put("region_code", "");
            ctvRegion.setText("全国");
        }
        // As in every filter callback, a new query starts from page 1 and replaces the list.
        isPulling = true;
        page = 1;
        refresh();
    }

    @Override
    public void onSelectedLandUse(LandUseBaseVo landUseBaseVo, int parentIndex, int childIndex) {
        // parentIndex 0 clears the filter, and childIndex 0 picks the parent category itself.
        // Otherwise sub_list is offset by one; for example, childIndex 2 selects sub_list item 1.
        if (parentIndex == 0){
            supplyListPrams.put("land_use_id", "");
            ctvLandUse.setText("分类");
        } else {
            if (childIndex == 0){
                supplyListPrams.put("land_use_id", landUseBaseVo.getId());
                ctvLandUse.setText(landUseBaseVo.getName());
            } else {
                supplyListPrams.put("land_use_id", landUseBaseVo.getSub_list().get(childIndex - 1).getId());
                ctvLandUse.setText(landUseBaseVo.getSub_list().get(childIndex - 1).getName());
            }
        }
        isPulling = true;
        page = 1;
        refresh();
    }

    @Override
    public void onSelectedLandUseTab(LandUseTagBaseModel landUseTagBaseModel, int index, int type) {
        // A tag without name_char clears the land_use filter and restores the default label.
        if (landUseTagBaseModel != null && !StringUtils.isEmpty(landUseTagBaseModel.getName_char())){
            supplyListPrams.put("land_use", "" + landUseTagBaseModel.getName_char());
            ctvTab.setText("" + landUseTagBaseModel.getName());
        } else {
            supplyListPrams.put("land_use", "");
            ctvTab.setText("标签");
        }
        isPulling = true;
        page = 1;
        refresh();
    }

    @Override
    public void onSelectedMore(SupplyTransferBaseModel supplyTransferBaseModel, int transferIndex, AreaRangeBaseModel areaRangeBaseModel, int areaIndex, YearRangeBaseModel yearRangeBaseModel, int yearIndex, ArrayList<SupplySearchTagBaseModel> supplySearchTagBaseModelList, int searchTabIndex) {

        // The selected tags' sn values are joined with commas, so sns 4 and 9 give "4,9"; a null
        // or empty list clears tags.
        if (supplySearchTagBaseModelList != null && supplySearchTagBaseModelList.size()> 0) {
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < supplySearchTagBaseModelList.size(); i++){
                if (i == 0){
                    str.append(supplySearchTagBaseModelList.get(i).getSn());
                } else {
                    str.append("," + supplySearchTagBaseModelList.get(i).getSn());
                }
            }
            supplyListPrams.put("tags", "" + str.toString());
        } else {
            supplyListPrams.put("tags", "");
        }

        // A transfer id of 0 counts as no transfer filter.
        if (supplyTransferBaseModel !=null && supplyTransferBaseModel.getId() != 0){
            supplyListPrams.put("transfer", ""+supplyTransferBaseModel.getId());
        } else {
            supplyListPrams.put("transfer","");
        }

        // Area and remaining-year ranges are sent by sn, and a missing sn clears the parameter.
        if (areaRangeBaseModel !=null && !StringUtils.isEmpty(areaRangeBaseModel.getSn())){
            supplyListPrams.put("area_range", areaRangeBaseModel.getSn());
        } else {
            supplyListPrams.put("area_range","");
        }

        if (yearRangeBaseModel !=null && !StringUtils.isEmpty(yearRangeBaseModel.getSn())){
            supplyListPrams.put("remaining_year_range", yearRangeBaseModel.getSn());
        } else {
            supplyListPrams.put("remaining_year_range","");
        }

        isPulling = true;
        page = 1;
        refresh();
    }

    @Override
    public void pWindClose() {
        // Called when a popup closes. ctvMore is never checked, so it is not reset here.
        ctvLandUse.setChecked(false);
        ctvRegion.setChecked(false);
        ctvTab.setChecked(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end paired with onPageStart in onResume, both reported under TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
