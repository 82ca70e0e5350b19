/*
 * Shows the signed-in user's saved map items in a pull-to-refresh list that loads them from a
 * server page by page, and opens a detail page when a row is tapped. inflaterView registers with
 * EventBus and builds the HTTP helper, initData opens the local database, and initWidget wires up
 * the list; lazyLoad then sends the first request. Both refresh overloads read the first stored
 * login record for its token and post to the same list endpoint with one shared callback. That
 * callback uses the page and isPulling fields, set just before each request, to decide whether to
 * replace rows or append them. cancelCollect deletes one favourite and then reloads from page one,
 * and a close event finishes the host activity.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.MapCollectAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.base.ViewPageBasefragment;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.event.CloseOpenActivityEvent;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.MapCollectModel;
import com.zaltavo.dihe.model.ViewRectangleModel;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.MapCollectListVo;
import com.zaltavo.dihe.widget.dialog.DialogLogoutPassive;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;
import com.zaltavo.dihe.widget.slidinglistview.SwipeMenu;
import com.zaltavo.dihe.widget.slidinglistview.SwipeMenuCreator;
import com.zaltavo.dihe.widget.slidinglistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 我要收藏
 */
public class MapCollectFragment extends ViewPageBasefragment implements AdapterView.OnItemClickListener {

    /**
     * Used both as the analytics page name and as the prefix for debug logs.
     */
    final String TAG = "CollectFragment";

    /*********************** 主要涉及的view *************************/
    @BindView(id = R.id.collect_lv)
    private PullToRefreshList mRefreshLayout;
    /**
     * This field is not bound by annotation. It is taken from the refresh layout in
     * listViewPreference, so it stays null until initWidget has run.
     */
    private ListView mListview;
    @BindView(id = R.id.collect_rlyt_nodata)
    RelativeLayout rlytNodata;
    @BindView(id = R.id.collect_tv_nodata)
    TextView tvNodata;
    @BindView(id = R.id.collect_iv_backtop, click = true)
    ImageView ivBacktop;

    /**
     * Created by the first successful non-empty response; later responses only notify it, because
     * it wraps the same collectModels list.
     */
    private MapCollectAdapter collectAdapter;
    private KJDB kjdb;
    private KJHttpConnectionNew kjHttpConnectionNew;

    /*********************** 标志 *************************/
    private boolean isFirstIn = true;
    /**
     * True for a first-page load and false for a load-more. The shared callback reads it to decide
     * whether to clear rows, and onFailure reads it to decide whether to roll back the page.
     */
    private boolean isPulling = false;


    /*********************** 数据源等 *************************/
    private List<ViewRectangleModel> collectModels = new ArrayList<>();
    /**
     * One-based page number sent with each list request: reset to 1 on refresh and incremented
     * before a load-more.
     */
    private int page = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        //注册Eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard prevents a second registration if the view is inflated again, since
            // EventBus throws when the same subscriber registers twice.
            EventBus.getDefault().register(this);
        }
        kjHttpConnectionNew = new KJHttpConnectionNew(5);

        View parentView = inflater.inflate(R.layout.f_collect, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();

        // Both refresh overloads and cancelCollect use this handle to look up the stored login
        // token.
        kjdb = DbHelper.getKJdb(getActivity().getApplication());
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        //listview
        listViewPreference();
        // This fragment handles row taps; the tapped position indexes straight into collectModels.
        mListview.setOnItemClickListener(this);
        tvNodata.setText(R.string.map_collect_list_nodata);

        //设置删除的UI
        setdellUI();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so analytics time each visible period of this page.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    /*********************** 删除的选择 *************************/
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Builds a single delete action for each swipe menu, with a width of 90 dp converted
            // to pixels for the screen density.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));// 背景颜色
            deleteItem.setTitle("删除");// 标题
            deleteItem.setTitleSize(18);// 字号
            deleteItem.setTitleColor(Color.WHITE);// 标题的颜色
            deleteItem.setWidth(UiUtils.dpToPx(getResources(), 90));// 宽度
            deleteItem.setIcon(R.mipmap.ic_collect_del);
            menu.addMenuItem(deleteItem);// 把该item加入到一个总的Menu里
        }
    };

    private void setdellUI() {
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(String favoriteId) {

        // The delete request carries only the API version and the id of the favourite to remove.
        HashMap<String, Object> map = new HashMap<>();
        map.put("apiVersion", "v300");
        map.put("favoriteId", favoriteId);

        // An empty where clause returns every stored login row; the first one supplies the token.
        List<CloudLoginModel> loginModels = kjdb.findAllByWhere(CloudLoginModel.class, "");
        CloudLoginModel cloudLoginModel = null;
        if (loginModels.size() > 0) {
            cloudLoginModel = loginModels.get(0);
        }
        HttpParams httpParams = kjHttpConnectionNew.initJMapParams(map, cloudLoginModel.getToken());
        kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_DELETE_FAVORTE, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                MapCollectModel mapCollectModel = JSON.parseObject(t, MapCollectModel.class);
                if (mapCollectModel != null) {
                    // Only the response code 40001 counts as a successful delete. A successful
                    // delete reloads from page one, so the removed row disappears; a null parse
                    // result shows no toast at all.
                    if ("40001".equals(mapCollectModel.getCode())) {
                        ViewInject.toast("删除成功！");
                        refresh(0);
                    } else {
                        ViewInject.toast("删除失败！");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.collect_iv_backtop:
                // Scrolls smoothly back to the first row with no offset.
                mListview.smoothScrollToPositionFromTop(0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * listView预处理
     */
    private void listViewPreference() {
        // Must run before initWidget sets the item click listener, because that is where mListview
        // is assigned.
        mListview = mRefreshLayout.getRefreshView();
        mListview.setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
        mListview.setDividerHeight(1);
        mListview.setOverscrollFooter(null);
        mListview.setOverscrollHeader(null);
        // The cast throws ClassCastException unless the list carries FrameLayout params; all
        // margins are then zeroed.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mListview.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        mListview.setLayoutParams(lyp);
        mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //设置空间
        mRefreshLayout.setPullLoadEnabled(true);
        FooterLoadingLayout footerLayout = (FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout();
        footerLayout.setNoMoreDataText(getString(R.string.load_succeed));

        //listener
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Type 0 reloads page one and replaces the rows; type 1 below fetches the next
                // page and appends it.
                refresh(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh(1);
            }
        });

    }

    /**
     * 懒加载, 仅在第一次进入时加载第一页数据
     */
    @Override
    protected void lazyLoad() {
        // lazyLoad can run more than once, so the flag limits it to loading the first page on
        // first entry only.
        if (isFirstIn) {
            refresh();
            isFirstIn = false;
        }

    }

    /** 开始刷新  */
    private void refresh() {
        //初始化赋值
        isPulling = true;
        // Resetting to page one and setting isPulling makes the callback clear the old rows before
        // adding new ones.
        page = 1;

        Map<String, Object> map = new HashMap<>();
        map.put("apiVersion", "v300");
        map.put("page", page);
        // Both overloads request pages of 12 rows.
        map.put("pageSize", 12);

        List<CloudLoginModel> loginModels = kjdb.findAllByWhere(CloudLoginModel.class, "");
        CloudLoginModel cloudLoginModel = null;
        if (loginModels.size() > 0) {
            cloudLoginModel = loginModels.get(0);
        }
        // Without a stored login no request is sent, and the user is told to log in.
        if (cloudLoginModel != null) {
            HttpParams httpParams = kjHttpConnectionNew.initJMapParams(map, cloudLoginModel.getToken());
            kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_COLLECT_LIST, httpCallBack, true, false);
        } else {
            ViewInject.toast("你需要登录！");
        }

    }

    /**
     * Shared by every list request. It reads isPulling when the response arrives, so it follows
     * whichever refresh call ran last.
     */
    HttpCallBack httpCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);

            MapCollectListVo collectListVo = JSON.parseObject(t, MapCollectListVo.class);
            if (collectListVo != null) {
                if (collectListVo.getData() != null && collectListVo.getData().size() > 0) {

                    // Clearing only on a page-one load keeps earlier pages when appending. For
                    // example, receiving page 2 with 12 rows turns 12 rows into 24.
                    if (isPulling) {
                        collectModels.clear();
                    }
                    rlytNodata.setVisibility(View.GONE);
                    collectModels.addAll(collectListVo.getData());
                    if (collectAdapter != null) {
                        collectAdapter.notifyDataSetChanged();
                    } else {
                        collectAdapter = new MapCollectAdapter(mListview, collectModels, R.layout.cloud_plot_item, getActivity(), ivBacktop, 4);
                        mListview.setAdapter(collectAdapter);
                    }
                } else {
                    // An empty page empties the list on a refresh but keeps existing rows on a
                    // load-more. The placeholder appears only when no rows remain, and the early
                    // return skips the paging update.
                    if (isPulling) {
                        collectModels.clear();
                        if (collectAdapter != null) {
                            collectAdapter.notifyDataSetChanged();
                        }
                    }
                    if (collectModels.size() == 0) {
                        rlytNodata.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                // Equal page number and page count means the last page has arrived, so load-more
                // is disabled. For example, page 3 of 3 stops paging, while page 2 of 3 keeps it
                // enabled.
                if (collectListVo.getPageNum() == collectListVo.getPagePages()) {
                    mRefreshLayout.setHasMoreData(false);
                    mRefreshLayout.setPullLoadEnabled(false);
                } else {
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                }
            } else {
                // A body that parses to null keeps any existing rows and shows the placeholder
                // only if the list is empty.
                if (collectModels.size() == 0) {
                    rlytNodata.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            KJLoger.debug(TAG + "--请求出错" + errorNo + "--" + strMsg);
            // A failed load-more undoes the increment so the next pull-up asks for the same page.
            // For example, page 3 fails, page goes back to 2, and the next pull-up requests 3
            // again.
            if (!isPulling && page > 1) {
                page--;
            }
            if (errorNo == -1) {
                rlytNodata.setVisibility(View.VISIBLE);
            } else if (errorNo == 406) {
                //服务未授权
                DialogLogoutPassive dialogLogout = new DialogLogoutPassive(getActivity());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both completion calls are made because the callback does not track which pull
            // direction started the request.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    /** 开始刷新  */
    private void refresh(int type) {
        // Any type other than 0 or 1 returns before a request is built, so it does nothing.
        Map<String, Object> map = new HashMap<>();
        map.put("apiVersion", "v300");
        map.put("pageSize", 12);
        switch (type) {
            case 0:
                page = 1;
                isPulling = true;
                break;

            case 1:
                // The page advances before the request is sent; onFailure steps it back if the
                // load fails.
                page++;
                isPulling = false;
                break;

            default:
                return;
        }
        map.put("page", page);

        List<CloudLoginModel> loginModels = kjdb.findAllByWhere(CloudLoginModel.class, "");
        CloudLoginModel cloudLoginModel = null;
        if (loginModels.size() > 0) {
            cloudLoginModel = loginModels.get(0);
        }
        if (cloudLoginModel != null) {


            HttpParams httpParams = kjHttpConnectionNew.initJMapParams(map, cloudLoginModel.getToken());
            kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_COLLECT_LIST, httpCallBack, true, false);
        } else {
            ViewInject.toast("你需要登录！");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's model is looked up by position in collectModels.
        ViewRectangleModel viewRectangle = collectModels.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("supplyCode", viewRectangle.getSupplyCode());
        // The detail page receives both the supply code and the whole serialized model.
        bundle.putSerializable("viewRectangle", viewRectangle);
        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUPPLY_DETAIL_MAP, bundle);
    }

    /*
   * 收到关闭事件时结束所在的Activity
   * */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onOpenActivity(CloseOpenActivityEvent event) {
        // Delivered on the main thread with priority 100. The activity is finished only when the
        // event's close flag is true.
        if (event != null) {
            if (event.isClose()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in inflaterView, so the bus stops delivering events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
