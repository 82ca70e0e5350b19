/*
 * Runs the home screen. It inflates the subject, land, hot-agency, story and bottom sections as
 * detached views. On every index response it takes them out of the main container and adds back
 * only the sections the server lists, in that order, with the bottom section always last. The
 * selected region lives in supplySelectedBean and is stored as the only SupplySelectedBean row in
 * KJDB; a region that has a name but no code is first resolved by regionCode, which then calls
 * doRequest. Cached JSON is rendered first and the live response replaces it. Pull-to-refresh, the
 * error layout, the area picker result and the IndexRefresh callback all lead to the same choice
 * between regionCode and doRequest.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.CardPagerAdapter;
import com.zaltavo.dihe.adapter.HotCenterViewAdapter;
import com.zaltavo.dihe.adapter.HotCenterViewPaperAdapter;
import com.zaltavo.dihe.adapter.IndexSupplyAdapter;
import com.zaltavo.dihe.adapter.InformationIndexAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LocationBean;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.ChangeTabHostPage;
import com.zaltavo.dihe.interf.IndexListener;
import com.zaltavo.dihe.interf.IndexRefresh;
import com.zaltavo.dihe.model.CloudLoginInfoModel;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.ColumnContentModel;
import com.zaltavo.dihe.model.IndexListModel;
import com.zaltavo.dihe.model.SubjectModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CityByNameParser;
import com.zaltavo.dihe.parser.IndexParser;
import com.zaltavo.dihe.parser.KFAccessIdParser;
import com.zaltavo.dihe.parser.NoticeNumParser;
import com.zaltavo.dihe.ui.AgencyDetialActivity;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.ui.CloudHostActivity;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.ui.MainActivity;
import com.zaltavo.dihe.ui.MessageCenterActivity;
import com.zaltavo.dihe.ui.ScanQRCodeActivity;
import com.zaltavo.dihe.ui.SearchActivity;
import com.zaltavo.dihe.ui.SubjectActivity;
import com.zaltavo.dihe.ui.SupplyListTargetAreaActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CityByNameVo;
import com.zaltavo.dihe.vo.IndexListVo;
import com.zaltavo.dihe.vo.IndexVo;
import com.zaltavo.dihe.vo.KFAccessIdVo;
import com.zaltavo.dihe.vo.NoticeNumVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.cardviewpager.SwipeFlingAdapterView;
import com.zaltavo.dihe.widget.cycleviewpager.CycleViewPager;
import com.zaltavo.dihe.widget.cycleviewpager.SubjectZoomTransformer;
import com.zaltavo.dihe.widget.pullable.PullableScrollView;
import com.zaltavo.dihe.widget.scrolltopview.ScrollTopBeanVo;
import com.zaltavo.dihe.widget.scrolltopview.ScrollTopView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 首页视图
 */
public class IndexFragment extends SupportFragment implements SwipeFlingAdapterView.onFlingListener, AdapterView.OnItemClickListener, View.OnTouchListener, IndexRefresh {
    /**
     * Container of the banner pager. The scroll listener in initWidget uses its measured height as
     * the offset at which the top bar switches from transparent to filled.
     */
    @BindView(id = R.id.wt_ad_cycle_viewpager)
    private View view;
    /**
     * Parent container of the home sections. parserJSON removes each section view from it and adds
     * the returned sections back in response order.
     */
    @BindView(click = true, id = R.id.index_llyt_linearlayout)
    LinearLayout llyt;
    @BindView(click = true, id = R.id.menu_llyt_findland)
    LinearLayout lltMenuFindLand;
    @BindView(click = true, id = R.id.menu_llyt_join)
    LinearLayout lltMenuJoin;
    @BindView(click = true, id = R.id.menu_llyt_map)
    LinearLayout lltMenuMap;
    @BindView(click = true, id = R.id.menu_llyt_tool)
    LinearLayout lltMenuTool;
    @BindView(click = true, id = R.id.index_search)
    LinearLayout llytSearch;
    @BindView(click = true, id = R.id.iv_scan)
    ImageView ivScan;
    @BindView(click = true, id = R.id.iv_chat)
    ImageView ivChat;
    /**
     * Shows the current region name. onResume compares this text with the stored region name and
     * reloads only when they differ.
     */
    @BindView(click = true, id = R.id.index_tv_address)
    TextView tvAddress;
    @BindView(id = R.id.menu_tv_findland)
    TextView tvfindland;
    @BindView(id = R.id.menu_tv_join)
    TextView tvjoin;
    @BindView(id = R.id.menu_tv_map)
    TextView tvMap;
    @BindView(id = R.id.menu_findland)
    SimpleDraweeView mfindland;
    @BindView(id = R.id.menu_join)
    SimpleDraweeView mjoin;
    @BindView(id = R.id.menu_map)
    SimpleDraweeView mMap;
    @BindView(id = R.id.menu_tool)
    SimpleDraweeView mtool;
    @BindView(id = R.id.menu_tv_tool)
    TextView tvtool;
    @BindView(id = R.id.index_scrollableLayout)
    private PullableScrollView scrollView;
    /**
     * Pull-to-refresh frame. Every path that ends a load must call refreshComplete: doRequest's
     * onFinish, and the null-parse and failure branches of regionCode.
     */
    @BindView(id = R.id.pullrefresh_frame)
    PtrClassicFrameLayout pullRefresh;
    @BindView(id = R.id.wt_ad_scrolltop)
    private ScrollTopView mScrollTopView;
    @BindView(id = R.id.main_scan_bar)
    LinearLayout llytBar;
    @BindView(id = R.id.index_total_mu_tv_deal)
    TextView tvTotalDeal;
    @BindView(id = R.id.index_total_mu_tv_all)
    TextView tvTotalAll;
    /**
     * Error/empty overlay. In the tap handler in initWidget, states 1 and 3 allow a retry, and 2
     * is set while the reload runs.
     */
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    //广告
    private List<SimpleDraweeView> wheelPhotoViews = new ArrayList<>();
    /**
     * Ticker entries for the news strip. parserJSON replaces this list on each parse and
     * adverHeadInit fills it, so entries from an earlier response do not pile up.
     */
    List<ScrollTopBeanVo> newsList = new ArrayList<>();
    //数据
    private final String TAG = "IndexFragment";
    /**
     * Local database handle obtained in initData. onResume, regionCode, onActivityResult, refresh
     * and the cloud entry all read or write through it, so initData must run first.
     */
    private KJDB kjdb;
    private ShowDialogUtil showDialogUtil;
    private CloudLoginModel cloudLoginModel;
    private CloudLoginInfoModel cloudLoginInfoModel;
    List<SubjectModel> msubjectModels = null;
    /**
     * Region used for every request. It starts empty, then onResume replaces it with the stored
     * row (or a 广州/4401 default), and onActivityResult replaces it with the picker's result.
     */
    private SupplySelectedBean supplySelectedBean = new SupplySelectedBean();
    //目标土地列表
    private List<IndexListModel> indexSupplyModels;

    /**
     * Built on the first land section and reused afterwards through refresh(), unless the list has
     * lost its adapter.
     */
    private IndexSupplyAdapter indexSupplyAdapter;
    ListView mrecommendLandList;

    //设置是否可以下拉刷新
    private static boolean isCanPullDownRe = true;
    //data
    private CardPagerAdapter mCardPagerAdapter;
    /**
     * Pointer id captured on ACTION_DOWN and looked up again on ACTION_MOVE in onTouch.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Banner pager. It is a child fragment looked up in initData, and it must be found before
     * adverInit reaches initCycleViewPager.
     */
    private CycleViewPager mCycleViewPager;
    /**
     * Finger position at ACTION_DOWN. onTouch measures each move against it to decide whether the
     * drag is horizontal.
     */
    private float listDownTouchX;
    private float listDownTouchY;
    //是否有心愿卡
    boolean isHaveWishCard = false;

    /**
     * Section layouts inflated once in inflaterView without a parent. parserJSON attaches and
     * detaches them many times but never inflates them again.
     */
    private View information;
    private View supply;
    private View bottom;
    private View hotCentre;
    private View listFooterView;
    private View subject;
    TextView tvSubjectAll;
    LinearLayout llytSubjectBar;
    TextView tvSubjectBar;
    ViewPager vpSubject;
    HotCenterViewPaperAdapter hotCenterViewPaperAdapter;
    ListView lvStory;
    TextView tvStoryAll;
    TextView btnALLAgency;
    TextView btnLandMore;
    GridView gvHotCenter;
    LinearLayout llytStoryBar;
    LinearLayout llytHotCenterBar;
    TextView tvHotCenterBar;


    /**
     * One connection helper serves every request of this fragment, including the cached read in
     * getCacheByTypeDo.
     */
    KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);
    //头部广告位内容
    private List<ColumnContentModel> columnContentModels = new ArrayList<ColumnContentModel>();

    protected KJActivity outsideAty;
    //添加布局
    private View parentView;
    private boolean isFirst = true;
    private boolean isYunTuFirst = true;

    boolean isClick = false;

    /**
     * Closes the analytics page span that onResume opens under the same TAG.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        outsideAty = (KJActivity) this.getActivity();
        parentView = inflater.inflate(R.layout.f_index, null);
        hotCentre = inflater.inflate(R.layout.f_index_hot_centre, null);
        supply = inflater.inflate(R.layout.f_index_supply, null);
        subject = inflater.inflate(R.layout.f_index_subject, null);
        information = inflater.inflate(R.layout.f_index_information, null);
        bottom = inflater.inflate(R.layout.f_index_bottom, null);
        //专题
        tvSubjectAll = (TextView) subject.findViewById(R.id.subject_bar_all);
        llytSubjectBar = (LinearLayout) subject.findViewById(R.id.main_subject_bar);

        tvSubjectBar = (TextView) subject.findViewById(R.id.cut_line2);

        vpSubject = ((ViewPager) subject.findViewById(R.id.vp_swipe_view));

        //故事
        tvStoryAll = (TextView) information.findViewById(R.id.main_story_bar_more);
        llytStoryBar = (LinearLayout) information.findViewById(R.id.main_story_bar);

        lvStory = (ListView) information.findViewById(R.id.lv_story_list);

        //中介
        llytHotCenterBar = (LinearLayout) hotCentre.findViewById(R.id.main_hotcenter_bar);
        tvHotCenterBar = (TextView) hotCentre.findViewById(R.id.cut_line7);
        btnALLAgency = (TextView) hotCentre.findViewById(R.id.hotcenter_bar_tv_all);
        gvHotCenter = (GridView) hotCentre.findViewById(R.id.gv_hotcenter);

        //土地
        btnLandMore = (TextView) supply.findViewById(R.id.main_recommendland_bar_more);
        mrecommendLandList = (ListView) supply.findViewById(R.id.lv_recommend_land_list);

        // These four "all/more" links sit in the detached section layouts, so their clicks are
        // wired to this fragment's onClick by hand.
        tvSubjectAll.setOnClickListener(this);
        tvStoryAll.setOnClickListener(this);
        btnALLAgency.setOnClickListener(this);
        btnLandMore.setOnClickListener(this);

        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        kjdb = DbHelper.getKJdb(getActivity().getApplication());
        indexSupplyModels = new ArrayList<>();
        mCycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.wt_ad_cycle_viewpager);
        initSupplyWidget();
        setupPullToRefresh();

        listFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.f_index_supply_footer, null);
        TextView tv = (TextView) listFooterView.findViewById(R.id.index_supply_footer_tv);
        // The footer under the land list opens the cloud map screen in list mode, just like the
        // section's "more" link.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "findland_after_list");
                enteCloudJudge(true);
            }
        });
    }

    /**
     * Posts the region name to the city-code API. On a parsed result it stores the code on the
     * field supplySelectedBean, rewrites the single stored row and then loads the index. A null
     * parse or a failure only ends the refresh spinner. Every caller passes that same field, so
     * parameter and field are the same object.
     */
    private void regionCode(SupplySelectedBean supplyBean) {
        HttpParams params = new HttpParams();
        params.put("name", supplyBean.getRegionName());
        kjHttpConnectionNew.initPost(params, AppConfig.API_CITY_CODE, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CityByNameVo> cityByNameVoBaseParser = new CityByNameParser();
                CityByNameVo cityByNameVo = cityByNameVoBaseParser.parseJSON(t);
                if (cityByNameVo != null) {
                    supplySelectedBean.setRegionCode(cityByNameVo.getCity().getCode());
                    // Deleting every row before saving keeps the table to one row, which onResume
                    // reads back with get(0).
                    kjdb.deleteByWhere(SupplySelectedBean.class, "");
                    kjdb.save(supplySelectedBean);
                    doRequest();
                } else {
                    pullRefresh.refreshComplete();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                pullRefresh.refreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, false, true);
    }
    /**
     * Renders any cached index response for the current region code straight away, so content
     * appears before the network answers. An empty cache leaves the screen as it is.
     */
    private void getCacheByTypeDo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("region_code", "" + supplySelectedBean.getRegionCode());
        httpParams.put("apiVersion", "21");
        String urlCache=kjHttpConnectionNew.getCacheString(httpParams,AppConfig.API_INDEX);
        if(!StringUtils.isEmpty(urlCache)){
            parserJSON(urlCache);
        }
    }
    /**
     * Sets the menu icons, draws the cached data, then fetches. A region code is resolved first
     * only when the code is empty and the name is neither empty nor 广州. For example, name 广州 with
     * an empty code goes straight to doRequest, which then sends 4401.
     */
    private void fillUI() {
        addMenuData();
        getCacheByTypeDo();
        if (StringUtils.isEmpty(supplySelectedBean.getRegionCode()) && !"广州".equals(supplySelectedBean.getRegionName()) && !StringUtils.isEmpty(supplySelectedBean.getRegionName())) {
            regionCode(supplySelectedBean);
        } else {
            doRequest();
        }
    }

    /**
     * Sends the region code, or 4401 when the code is empty or "-1", together with the API version
     * and the banner and boutique image sizes. It then fires a second, independent request for the
     * customer-service access id.
     */
    private void doRequest() {
        HttpParams httpParams = new HttpParams();
        if (!StringUtils.isEmpty(supplySelectedBean.getRegionCode()) && !supplySelectedBean.getRegionCode().equals("-1")) {
            httpParams.put("region_code", "" + supplySelectedBean.getRegionCode());
        }else{
            httpParams.put("region_code", "4401");
        }
        httpParams.put("apiVersion", "21");

        httpParams = UiUtils.setImageParams(httpParams, "index_dihe_boutique_image_params", StaticConst.IMAGETYPE.big.toString(), "600", "400");
        httpParams = UiUtils.setImageParams(httpParams, "index_head_image_params", StaticConst.IMAGETYPE.big.toString(), "1080", "640");

        // On success the error overlay is hidden and the body parsed. On failure without a network
        // the network-error state is shown. onFinish ends the pull-to-refresh animation on either
        // outcome.
        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_INDEX, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                mEmptyLayout.dismiss();
                parserJSON(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (NetUtil.hasNetwork(getActivity())) {
                } else {
                    // 网络错误
                    mEmptyLayout.setErrorType(1);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pullRefresh.refreshComplete();
            }
        }, true, true);

        // The access id is fetched again on every index load.
        kjHttpConnectionNew.initPost(new HttpParams(), AppConfig.API_KF_ACCESSID, keFuIdCallback, false, true);
    }

    /**
     * Stores the access id in the global AppConfig.KF_ACCESSID only when it is non-empty, so a
     * failed or empty reply keeps the earlier value.
     */
    HttpCallBack keFuIdCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<KFAccessIdVo> baseParser = new KFAccessIdParser();
            KFAccessIdVo kfAccessIdVo = baseParser.parseJSON(t);
            if (kfAccessIdVo != null && !StringUtils.isEmpty(kfAccessIdVo.getAccessId())) {
                AppConfig.KF_ACCESSID = kfAccessIdVo.getAccessId();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    /**
     * Resets the banner views, ticker list and land list before reading the response. If the body
     * does not parse, the counters and sections already on screen are left in place.
     */
    private void parserJSON(String t) {
        BaseParser<IndexVo> indexVoBaseParser = new IndexParser();
        IndexVo indexVo = indexVoBaseParser.parseJSON(t);
        wheelPhotoViews = new ArrayList<>();
        newsList = new ArrayList<>();
        indexSupplyModels.clear();
        if (indexVo != null) {
            indexVo.getArea();
            // Large totals get a smaller font so they fit. For example, an all_area of 1000000000
            // sets both counters to size 21, while 999999999 keeps size 25.
            if (indexVo.getArea().getAll_area() > 999999999) {
                tvTotalAll.setTextSize(21);
                tvTotalDeal.setTextSize(21);
            } else {
                tvTotalAll.setTextSize(25);
                tvTotalDeal.setTextSize(25);
            }
            tvTotalDeal.setText("" + indexVo.getArea().getDeal_area());
            tvTotalAll.setText("" + indexVo.getArea().getAll_area());

            List<IndexListVo> data = indexVo.getData();
            // A view that already has a parent cannot be added again, so every section is detached
            // first. This lets the cached parse and the live parse run back to back.
            llyt.removeView(subject);
            llyt.removeView(supply);
            llyt.removeView(hotCentre);
            llyt.removeView(information);
            llyt.removeView(bottom);
            // Unknown types are skipped. The hot-agency section is added only with non-null info
            // and content, subject and land only with a non-null list, and the story section
            // whenever its type appears.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType().equals("index_head")) {//头部广告位
                    IndexListModel info = data.get(i).getInfo();
                    adverInit(info);
                } else if (data.get(i).getType().equals("index_news")) {//头部新闻
                    IndexListModel info = data.get(i).getInfo();
                    adverHeadInit(info);
                } else if (data.get(i).getType().equals("index_hot_agency")) {//热点中介
                    IndexListModel info = data.get(i).getInfo();
                    if (info != null) {
                        hotCentreInit(info);
                    }
                } else if (data.get(i).getType().equals("index_dihe_boutique")) {//专题精选
                    subjectInit(data.get(i).getList());
                } else if (data.get(i).getType().equals("index_plot_boutique")) {//目标土地
                    supplyInit(data.get(i).getList());
                } else if (data.get(i).getType().equals("index_user_story")) {//故事
                    stroyInit(data.get(i).getList());
                }
            }
            // The bottom section is appended after the loop, so it always closes the page whatever
            // order the sections arrive in.
            llyt.addView(bottom);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the target of MainActivity's index listener, which later
        // calls refresh(). The cast requires MainActivity to be the host.
        IndexListener indexListener = ((MainActivity) getActivity()).indexListener;
        indexListener.setIndexRefresh(this);
        MobclickAgent.onPageStart(TAG);
        // Makes sure exactly one region row exists. With none stored it saves and uses 广州 with
        // code 4401.
        List<SupplySelectedBean> supplySelectedBeanList = kjdb.findAll(SupplySelectedBean.class);
        if (supplySelectedBeanList == null || supplySelectedBeanList.size() == 0) {
            supplySelectedBean = new SupplySelectedBean();
            supplySelectedBean.setRegionCode("4401");
            supplySelectedBean.setRegionName("广州");
            kjdb.deleteByWhere(SupplySelectedBean.class, "");
            kjdb.save(supplySelectedBean);
        } else {
            supplySelectedBean = supplySelectedBeanList.get(0);
        }
        // Reloads only when the label shows a different name from the stored region, for example
        // after another screen changed the stored row.
        if (!tvAddress.getText().toString().equals(supplySelectedBean.getRegionName())) {
            tvAddress.setText(supplySelectedBean.getRegionName());
            doRequest();
        }
        // The unread-notice count is queried only for a logged-in user, sending the stored login
        // cookie as the auth header.
        if (kjHttpConnectionNew != null) {
            LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
            if (loginInfoBean != null) {
                HttpParams params = new HttpParams();
                params.putHeaders("cookie", "auth=" + loginInfoBean.getLoginCookieDecrypt());
                kjHttpConnectionNew.initPost(params, AppConfig.API_CHECK_NOTICE_NUM_ALL, checkNoticeNumCallback, false, false);
            }
        }
    }

    /**
     * Switches the chat icon to its unread variant when either count is positive.
     */
    HttpCallBack checkNoticeNumCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<NoticeNumVo> baseParser = new NoticeNumParser();
            NoticeNumVo noticeNumVo = baseParser.parseJSON(t);
            if (noticeNumVo != null) {
                // The counts arrive as strings and are converted before comparing. For example,
                // pushmsgmum "0" and noticeNum "2" select the unread icon.
                if (Integer.valueOf(noticeNumVo.getPushmsgmum()) > 0 || Integer.valueOf(noticeNumVo.getNoticeNum()) > 0) {
                    ivChat.setImageResource(R.mipmap.ic_index_chat_no_check);
                } else {
                    ivChat.setImageResource(R.mipmap.ic_index_chat);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    /**
     * Pull is allowed only while isCanPullDownRe is true (it is cleared while the banner is being
     * swiped) and the content is scrolled to the top. Each refresh waits 100 ms, then takes the
     * same resolve-or-request branch as fillUI.
     */
    private void setupPullToRefresh() {
        pullRefresh.setLastUpdateTimeRelateObject(this);
        pullRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isCanPullDownRe && PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtils.isEmpty(supplySelectedBean.getRegionCode()) && !StringUtils.isEmpty(supplySelectedBean.getRegionName()) && !"广州".equals(supplySelectedBean.getRegionName())) {
                            regionCode(supplySelectedBean);
                        } else {
                            doRequest();
                        }
                    }
                }, 100);
            }
        });
        // Library tuning: drag resistance 1.7, refresh triggers at 1.2 times the header height,
        // and the header is kept visible while refreshing. With setPullToRefresh(false) the
        // refresh starts on release rather than as soon as the threshold is reached.
        pullRefresh.setResistance(1.7f);
        pullRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
        pullRefresh.setDurationToClose(200);
        pullRefresh.setDurationToCloseHeader(1000);
        pullRefresh.setPullToRefresh(false);
        pullRefresh.setKeepHeaderWhenRefresh(true);

        // The first load also runs 100 ms later, posted on the refresh view.
        pullRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                fillUI();
            }
        }, 100);
    }


    /**
     * Opens the tapped banner's link in the in-app browser. The position indexes
     * columnContentModels, which adverInit fills in the same order as the banner URLs.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(String imageURL, int position, View imageView) {
            if (mCycleViewPager.isCycle()) {
                Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                intentJoin.putExtra("url", columnContentModels.get(position).getLink());
                intentJoin.putExtra("name", "地合");
                startActivity(intentJoin);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

        }

        @Override
        public void onViewPagerScrolling(boolean isCanPullDown) {
            // Static, so the flag is shared by every instance of this fragment. The refresh
            // handler reads it in checkCanDoRefresh.
            isCanPullDownRe = isCanPullDown;
        }
    };

    /**
     * Copies the banner entries and builds their URL list. An empty list leaves the pager as it
     * was, but the search bar is made visible in either case.
     */
    private void adverInit(IndexListModel advertVo) {
        columnContentModels.clear();
        List<ColumnContentModel> list = advertVo.getContentStr();
        columnContentModels.addAll(list);
        List<String> mCycleViewImageUrls = new ArrayList<>();
        for (ColumnContentModel contentModel : advertVo.getContentStr()) {
            mCycleViewImageUrls.add("" + contentModel.getBig_img_url());
        }
        if (!mCycleViewImageUrls.isEmpty()) {
            initCycleViewPager(mCycleViewImageUrls);
        }
        llytSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Turns each news entry into a ticker item, leaving the title or URL unset when it is empty. A
     * tapped item opens its URL in the in-app browser. A null entry is ignored.
     */
    private void adverHeadInit(IndexListModel newsVo) {
        if (newsVo != null) {
            for (ColumnContentModel contentModel : newsVo.getContentStr()) {
                ScrollTopBeanVo scrollTopBeanVoTmp = new ScrollTopBeanVo();
                if (!StringUtils.isEmpty(contentModel.getTitle())) {
                    scrollTopBeanVoTmp.setTitle(contentModel.getTitle());
                }
                if (!StringUtils.isEmpty(contentModel.getLink())) {
                    scrollTopBeanVoTmp.setUrl(contentModel.getLink());
                }
                newsList.add(scrollTopBeanVoTmp);
            }
            mScrollTopView.setData(newsList);
            mScrollTopView.setClickListener(new ScrollTopView.OnAdapterClickListener<ScrollTopBeanVo>() {
                @Override
                public void onAdapterClick(View v, ScrollTopBeanVo t) {
                    Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                    intentJoin.putExtra("url", t.getUrl());
                    intentJoin.putExtra("name", "地合");
                    startActivity(intentJoin);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }

    //热点中介
    private List<ColumnContentModel> hotCenterColumnContentModels = new ArrayList<ColumnContentModel>();

    /**
     * Lays the agencies out in a single scrolling row: one column per agency, each 180dp wide. The
     * grid width is count × (180dp + 8dp), so 3 agencies give 564dp converted to pixels. A null
     * content list clears the models and keeps the section off the page.
     */
    private void hotCentreInit(IndexListModel hotCenterVo) {
        hotCenterColumnContentModels.clear();
        if (hotCenterVo.getContentStr() != null) {
            llyt.addView(hotCentre);
            hotCenterColumnContentModels.addAll(hotCenterVo.getContentStr());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hotCenterColumnContentModels.size() * (UiUtils.dipToPx(getActivity(), 180) + UiUtils.dipToPx(getActivity(), 8)), LinearLayout.LayoutParams.MATCH_PARENT);

            gvHotCenter.setLayoutParams(params);
            gvHotCenter.setHorizontalSpacing(8);
            gvHotCenter.setColumnWidth(UiUtils.dipToPx(getActivity(), 180));
            gvHotCenter.setNumColumns(hotCenterColumnContentModels.size());

            HotCenterViewAdapter adapter = new HotCenterViewAdapter(gvHotCenter, hotCenterColumnContentModels, R.layout.f_index_hotcenter_list_item);
            gvHotCenter.setAdapter(adapter);
        }
    }

    /**
     * Builds one card view per subject and pages through them. Only cards with a non-empty title
     * get a click handler, which opens the subject detail with the item's sn.
     */
    private void subjectInit(List<IndexListModel> subjectVo) {
        if (subjectVo != null) {
            llyt.addView(subject);

            ArrayList<View> mviewsTmp = new ArrayList<>();
            for (int i = 0; i < subjectVo.size(); i++) {
                View viewTmp = View.inflate(getActivity(), R.layout.wt_hotcenter_list_item, null);
                ((SimpleDraweeView) viewTmp.findViewById(R.id.tv_pic)).setImageURI(Uri.parse("" + subjectVo.get(i).getBig_img_url()));
                if (!StringUtils.isEmpty(subjectVo.get(i).getTitle())) {
                    ((TextView) viewTmp.findViewById(R.id.tv_title)).setText(subjectVo.get(i).getTitle());
                    final IndexListModel indexListModel = subjectVo.get(i);
                    viewTmp.findViewById(R.id.tv_pic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (indexListModel != null && !StringUtils.isEmpty(indexListModel.getTitle())) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("sn", indexListModel.getSn());
                                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUBJECT_DETAIL, bundle);
                            }
                        }
                    });
                }
                mviewsTmp.add(viewTmp);
            }

            hotCenterViewPaperAdapter = new HotCenterViewPaperAdapter(mviewsTmp);
            // Keeping every page offscreen stops cards from being destroyed. The negative 35dp
            // margin lets neighbouring cards show at the edges, and the transformer zooms them.
            vpSubject.setOffscreenPageLimit(mviewsTmp.size());
            vpSubject.setPageMargin(-UiUtils.dip2px(getActivity(), 35));
            vpSubject.setAdapter(hotCenterViewPaperAdapter);

            vpSubject.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {


                @Override
                public void onPageSelected(int position) {
                    if (position + 1 == vpSubject.getAdapter().getCount()) {

                    }

                }
            });
            vpSubject.setPageTransformer(false, new SubjectZoomTransformer());
        }
    }

    /**
     * Removes and re-adds the footer so the list ends with it attached once. The rows are appended
     * to indexSupplyModels, which parserJSON has just cleared. The existing adapter is refreshed
     * when it is still attached.
     */
    private void supplyInit(List<IndexListModel> datas) {
        if (datas != null) {
            llyt.addView(supply);
            if (mrecommendLandList.getFooterViewsCount() > 0) {
                mrecommendLandList.removeFooterView(listFooterView);
            }
            if (mrecommendLandList.getFooterViewsCount() == 0) {
                mrecommendLandList.addFooterView(listFooterView);
            }
            indexSupplyModels.addAll(datas);

            if (indexSupplyAdapter == null || mrecommendLandList.getAdapter() == null) {
                indexSupplyAdapter = new IndexSupplyAdapter(mrecommendLandList, indexSupplyModels, R.layout.f_supply_listview_item, getActivity());
                mrecommendLandList.setAdapter(indexSupplyAdapter);
            } else {
                indexSupplyAdapter.refresh(indexSupplyModels);
            }
            // Runs after every data change so the helper sees the current row count.
            UiUtils.setListViewHeightBasedOnChildren(mrecommendLandList, 0);
        }
    }

    //资讯简介
    private List<IndexListModel> newsListModels = new ArrayList<IndexListModel>();

    /**
     * Adds the story section and shows its items with a fresh adapter. It runs whenever the type
     * appears, even for an empty list.
     */
    private void stroyInit(List<IndexListModel> advertVo) {
        llyt.addView(information);
        newsListModels.clear();
        newsListModels.addAll(advertVo);
        InformationIndexAdapter adapter = new InformationIndexAdapter(getActivity(), lvStory, newsListModels, R.layout.f_information_children_item);
        lvStory.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ButtonUtil.isFastClick(500)) {
            switch (parent.getId()) {
                case R.id.gv_hotcenter:
                    MobclickAgent.onEvent(getActivity(), "agencydetail");
                    if (hotCenterColumnContentModels.size() > position) {
                        Intent intentTmp1 = new Intent(getActivity(), AgencyDetialActivity.class);
                        intentTmp1.putExtra("agencyId", hotCenterColumnContentModels.get(position).getRes_id());
                        getActivity().startActivity(intentTmp1);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    break;
                case R.id.lv_story_list:
                    if (newsListModels.size() > position) {
                        Bundle bundlestory = new Bundle();
                        bundlestory.putString("id", newsListModels.get(position).getId());
                        bundlestory.putString("title", newsListModels.get(position).getTitle());
                        // A story uses its thumbnail URL when it has one and falls back to the
                        // preview image otherwise.
                        if (!StringUtils.isEmpty(newsListModels.get(position).getThumbnail_url())) {
                            bundlestory.putString("img", newsListModels.get(position).getThumbnail_url());
                        } else {
                            bundlestory.putString("img", newsListModels.get(position).getPrevpic_url());
                        }
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.INFORMATION_DETAIL, bundlestory);
                    }
                    break;
                case R.id.lv_recommend_land_list:
                    if (indexSupplyModels.size() > position) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", indexSupplyModels.get(position).getId());
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUPPLY_DETAIL, 0x20000000, bundle);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mEmptyLayout.dismiss();
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int errorState = mEmptyLayout.getErrorState();
                // 3: 无数据, 1: 网络错误
                if (errorState == 3 || errorState == 1) {
                    if (StringUtils.isEmpty(supplySelectedBean.getRegionCode()) && !"广州".equals(supplySelectedBean.getRegionName()) && !StringUtils.isEmpty(supplySelectedBean.getRegionName())) {
                        regionCode(supplySelectedBean);
                    } else {
                        doRequest();
                    }
                    // 加载中
                    mEmptyLayout.setErrorType(2);
                }
            }
        });
        if (!StringUtils.isEmpty(supplySelectedBean.getRegionName())) {
            tvAddress.setText(supplySelectedBean.getRegionName());
        } else {
            tvAddress.setText("广州");
        }
        scrollView.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // The height check skips events before the banner has been measured. For example,
                // with a 600px banner, t = 300 keeps the bar transparent and t = 650 fills it.
                if (view != null && view.getHeight() > 0) {

                    int lHeight = view.getHeight();
                    if (t < lHeight) {
                        llytBar.setBackgroundResource(R.color.trans);
                        ivScan.setImageResource(R.mipmap.ic_index_scan);
                    } else {
                        ivScan.setImageResource(R.mipmap.ic_index_scan);
                        llytBar.setBackgroundResource(R.color.index_tab_pressbg);
                    }
                }
            }
        });

        lvStory.setOnItemClickListener(this);
        gvHotCenter.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.hotcenter_bar_tv_all:
                ChangeTabHostPage changeTabHostPage = ((MainActivity) getActivity()).changeTabHostPage;
                changeTabHostPage.changeCurrentPage(1);
                break;
            case R.id.menu_llyt_findland:
                MobclickAgent.onEvent(getActivity(), "findland");
                if (NetUtil.hasNetwork(getActivity())) {
                    enteCloudJudge(false);
                } else {
                    ViewInject.toast(getString(R.string.net_broken));
                }
                break;
            case R.id.menu_llyt_join:
                MobclickAgent.onEvent(getActivity(), "join");
                Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                intentJoin.putExtra("url", "http://m.app.example//zt/jm?r=app-android");
                intentJoin.putExtra("name", "我要加盟");
                startActivity(intentJoin);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.menu_llyt_map:
                ChangeTabHostPage changeTabHostPage3 = ((MainActivity) getActivity()).changeTabHostPage;
                changeTabHostPage3.changeCurrentPage(3);
                break;
            case R.id.menu_llyt_tool://工具
                MobclickAgent.onEvent(getActivity(), "tool");
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.TOOLS_INDEX, new Bundle());
                break;
            case R.id.main_recommendland_bar_more:
                MobclickAgent.onEvent(getActivity(), "findland_before_list");
                enteCloudJudge(true);
                break;
            case R.id.index_tv_address:
                Bundle b = new Bundle();
                b.putSerializable("supplySelectedBean", supplySelectedBean);
                b.putInt("type", 3);
                Intent intent1 = new Intent(getActivity(), SupplyListTargetAreaActivity.class);
                intent1.putExtras(b);
                // The picker's result comes back through onActivityResult, which does not check
                // the request code.
                startActivityForResult(intent1, 1);
                break;
            case R.id.index_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.iv_scan:
                startActivity(new Intent(getActivity(), ScanQRCodeActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.iv_chat:
                if (DbHelper.isLogin(getActivity())) {
                    Intent intent11 = new Intent(getActivity(), MessageCenterActivity.class);
                    startActivity(intent11);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.main_story_bar_more:
                ChangeTabHostPage changeTabHostPage1 = ((MainActivity) getActivity()).changeTabHostPage;
                changeTabHostPage1.changeCurrentPage(3);
                break;
            case R.id.subject_bar_all:
                Intent intent2 = new Intent(getActivity(), SubjectActivity.class);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * 云图入口判断
     */
    private void enteCloudJudge(final boolean isList) {
        List<CloudLoginModel> loginModels = kjdb.findAllByWhere(CloudLoginModel.class, "");
        if (loginModels.size() > 0) {
            cloudLoginModel = loginModels.get(0);
            kjdb.findAllByWhere(CloudLoginInfoModel.class, "");
        } else {
            cloudLoginModel = null;
        }
        enteCloud(cloudLoginModel, isList);
    }

    /**
     * Passes the token bean (null when the user is not logged in), the list flag and the current
     * region to the cloud host screen.
     */
    private void enteCloud(CloudLoginModel cloudLoginBean, boolean isList) {
        Intent intent = new Intent(getActivity(), CloudHostActivity.class);
        intent.putExtra("tokenBean", cloudLoginBean);
        intent.putExtra("isList", isList);
        intent.putExtra("supplySelectedBean", supplySelectedBean);
        startActivity(intent);
    }

    /**
     * 添加菜单数据
     */
    public void addMenuData() {
        String[] headerIcons = {"res://com.zaltavo.dihe/2130903207", "res://com.zaltavo.dihe/2130903218", "res://com.zaltavo.dihe/2130903213", "res://com.zaltavo.dihe/2130903585"};
        String[] headerSkinIcons = {"res://com.zaltavo.dihe/2130903208", "res://com.zaltavo.dihe/2130903219", "res://com.zaltavo.dihe/2130903214", "res://com.zaltavo.dihe/2130903586"};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = sdf.parse(AppConfig.SKIN_START);
            endDate = sdf.parse(AppConfig.SKIN_END);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date nowDate = new Date();
        if (startDate != null && endDate != null && nowDate.after(startDate) && nowDate.before(endDate)) {
            mfindland.setImageURI(Uri.parse(headerSkinIcons[0]));
            mjoin.setImageURI(Uri.parse(headerSkinIcons[1]));
            mMap.setImageURI(Uri.parse(headerSkinIcons[2]));
            mtool.setImageURI(Uri.parse(headerSkinIcons[3]));

        } else {
            mfindland.setImageURI(Uri.parse(headerIcons[0]));
            mjoin.setImageURI(Uri.parse(headerIcons[1]));
            mMap.setImageURI(Uri.parse(headerIcons[2]));
            mtool.setImageURI(Uri.parse(headerIcons[3]));

        }

    }

    /**
     * Item clicks go to onItemClick for the land list. Both lists share onTouch so horizontal
     * drags inside them are not taken by their container.
     */
    private void initSupplyWidget() {
        mrecommendLandList.setOnItemClickListener(this);
        mrecommendLandList.setOnTouchListener(this);
        lvStory.setOnTouchListener(this);
    }

    /**
     * Pads the pages for seamless cycling: the last image first, then every image, then the first.
     * For URLs [a, b, c] the pages are [c, a, b, c, a], while the URL list passed alongside stays
     * [a, b, c]. wheelPhotoViews was emptied in parserJSON, so pages from an earlier response are
     * not kept.
     */
    private void initCycleViewPager(List<String> mCycleViewImageUrls) {
        SimpleDraweeView simpleDraweeViewLast = new SimpleDraweeView(getActivity());
        simpleDraweeViewLast.setImageURI(Uri.parse(mCycleViewImageUrls.get(mCycleViewImageUrls.size() - 1)));
        wheelPhotoViews.add(simpleDraweeViewLast);
        for (int i = 0; i < mCycleViewImageUrls.size(); i++) {
            SimpleDraweeView simpleDraweeViewTmp = new SimpleDraweeView(getActivity());
            simpleDraweeViewTmp.setImageURI(Uri.parse(mCycleViewImageUrls.get(i)));
            wheelPhotoViews.add(simpleDraweeViewTmp);
        }
        SimpleDraweeView simpleDraweeViewOne = new SimpleDraweeView(getActivity());
        simpleDraweeViewOne.setImageURI(Uri.parse(mCycleViewImageUrls.get(0)));
        wheelPhotoViews.add(simpleDraweeViewOne);


        mCycleViewPager.setCycle(true);
        mCycleViewPager.setData(wheelPhotoViews, mCycleViewImageUrls, mAdCycleViewListener);
        mCycleViewPager.setWheel(true);
        mCycleViewPager.setTime(1800);
        mCycleViewPager.setIndicatorCenter();

    }

    /**
     * Appends the models to the card adapter and notifies it so the new cards are drawn.
     */
    public void addSubjectData(List<SubjectModel> subjectModels) {
        mCardPagerAdapter.addAll(subjectModels);
        mCardPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Fling callback: drops the top card once it has been swiped away.
     */
    @Override
    public void removeFirstObjectInAdapter() {
        mCardPagerAdapter.remove(0);
    }

    @Override
    public void onLeftCardExit(Object dataObject) {
    }

    @Override
    public void onRightCardExit(Object dataObject) {
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        if (itemsInAdapter == 3 && msubjectModels != null && msubjectModels.size() > 2) {
            addSubjectData(msubjectModels);
        }
    }

    @Override
    public void onScroll(float progress, float scrollXProgress) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    final int pointerIndexDown = event.getActionIndex();
                    mActivePointerId = event.getPointerId(pointerIndexDown);
                    final float x = event.getX(mActivePointerId);
                    final float y = event.getY(mActivePointerId);
                    listDownTouchX = x;
                    listDownTouchY = y;
                    break;
                case MotionEvent.ACTION_MOVE:

                    final int pointerIndexMove = event.findPointerIndex(mActivePointerId);
                    final float x_move = event.getX(pointerIndexMove);
                    final float y_move = event.getY(pointerIndexMove);
                    float dx = x_move - listDownTouchX;
                    float dy = y_move - listDownTouchY;
                    if (Math.abs(dx) > Math.abs(dy)) {
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            supplySelectedBean = (SupplySelectedBean) data.getExtras().getSerializable("supplySelectedBean");
            if (supplySelectedBean == null) {
                supplySelectedBean = new SupplySelectedBean();
                supplySelectedBean.setRegionName("广州");
                supplySelectedBean.setRegionCode("4401");
                kjdb.deleteByWhere(SupplySelectedBean.class, "");
                kjdb.save(supplySelectedBean);
            }
            if (StringUtils.isEmpty(supplySelectedBean.getRegionCode()) && !"广州".equals(supplySelectedBean.getRegionName()) && !StringUtils.isEmpty(supplySelectedBean.getRegionName())) {
                regionCode(supplySelectedBean);
            } else {
                doRequest();
            }
            tvAddress.setText(supplySelectedBean.getRegionName());
        }
    }

    @Override
    public void refresh() {
        List<LocationBean> locationList = kjdb.findAll(LocationBean.class);
        if (locationList == null || locationList.size() == 0) {
            tvAddress.setText("广州");
        } else {
            String name = locationList.get(0).getCity();
            if (name.indexOf("市")!=-1){
                name = name.replace("市","");
            }
            tvAddress.setText(name);
            supplySelectedBean.setRegionName(name);
            supplySelectedBean.setRegionCode(null);
            regionCode(supplySelectedBean);
        }
    }
}
