/*
 * Shows a paged list of subjects fetched from "/subjectapi/list", with pull-down to reload and
 * pull-up to load more. initWidget sets up the list, shows any cached first page, then requests
 * page 1. Every response goes through subjectCallBack to parserJSON, which stores the page info in
 * pageModel and hands the items to showData. showData appends them to subjectModels, updates the
 * adapter, and turns load-more on or off by comparing the record count with the number of items
 * loaded. Tapping an item opens the subject detail page, with the chosen model passed in a Bundle.
 */
package com.zaltavo.dihe.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SubjectListAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.SubjectModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.SubjectMainParser;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.SubjectVo;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 专题页面
 */
public class SubjectActivity extends KJActivity {

    private final String TAG = "SubjectActivity";
    /**
     * Set to this in initWidget and used as the context when the item click listener opens the
     * detail page.
     */
    SubjectActivity instance;

    private boolean isFirstIn = true;
    private List<SubjectModel> subjectModels = new ArrayList<SubjectModel>();
    SubjectListAdapter subjectListAdapter = null;
    ListView lvList;
    private KJHttpConnectionNew kjHttpConnectionNew;
    @BindView(id = R.id.subject_lv)
    PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.message_center_back, click = true)
    LinearLayout llytBack;
    /**
     * Page info from the last parsed response that had a page set. It stays null until then, and
     * while it is null a pull-up does nothing.
     */
    PageModel pageModel;
    /**
     * One params object shared by pull-down and pull-up. Each refresh overwrites page and pageSize
     * before sending.
     */
    private HttpParams mhttpParams = new HttpParams();
    //是否在请求中，判断上拉还是下拉不要操作
    private boolean isPulling = false;


    @Override
    public void setRootView() {
        // fitsSystemWindows pads the content so it sits clear of the translucent status and
        // navigation bars set in initData.
        View view = LayoutInflater.from(this).inflate(R.layout.aty_subject, null);
        view.setFitsSystemWindows(true);
        setContentView(view);
    }

    @Override
    public void initData() {
        super.initData();
        // 透明状态栏和导航栏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        // This must run before fillUI, because it assigns lvList, which refreshAdapter needs when
        // the cached data is shown.
        listViewPreference();
        instance = this;
        fillUI();
        // Replaces the empty listener set in listViewPreference, since a ListView keeps only one
        // item click listener.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("subjectModel",subjectListAdapter.getItem(position));
                BaseSimpleActivity.postShowWith(instance,
                        SimpleBackPage.SUBJECT_DETAIL, bundle);
            }
        });
    }

    private void listViewPreference() {
        // The ListView inside the pull-to-refresh widget. All styling and adapter work below uses
        // this inner list.
        lvList = mRefreshLayout.getRefreshView();
        lvList.setDivider(new ColorDrawable(getResources().getColor(
                R.color.main_background)));
        lvList.setDividerHeight(2);
        //底部过度滑动
        lvList.setOverscrollFooter(null);
        //顶部回弹
        lvList.setOverscrollHeader(null);
        //设置间距
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lvList.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lvList.setLayoutParams(lyp);
        //顶部底部都没过度回弹
        lvList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Enabled here at first; showData switches it off once every record is loaded.
        mRefreshLayout.setPullLoadEnabled(true);

        FooterLoadingLayout footerLoadingLayout = (FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout();
        // Footer text shown when setHasMoreData(false) marks the end of the list.
        footerLoadingLayout.setNoMoreDataText(getString(R.string.load_succeed));

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        mRefreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refresh(mhttpParams, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refresh(mhttpParams, 1);
                    }

                });
    }

    /**
     * 填充ui
     */
    private void fillUI() {
        // Looks for a stored response built from the same page-1 params and path that refresh()
        // sends.
        String urlCache = kjHttpConnectionNew.getCacheString(getFirstHttpParams(), "/subjectapi/list");
        if (!StringUtils.isEmpty(urlCache)) {
            parserJSON(urlCache);
        }
        // refresh() swaps in a new empty list first, so the network result replaces the cached
        // items instead of being added to them.
        refresh();
    }

    /**
     * 请求第一页数据
     */
    private void refresh() {
        subjectModels = new ArrayList<SubjectModel>();
        HttpParams initAgencyPrams = getFirstHttpParams();
        kjHttpConnectionNew.initPost(initAgencyPrams, "/subjectapi/list", subjectCallBack, false, true);
    }

    private HttpParams getFirstHttpParams() {
        // Page 1 with 6 items, plus image size params for the big type at width 360 and a scaled
        // height.
        HttpParams initAgencyPrams = new HttpParams();
        initAgencyPrams.put("page", 1);
        initAgencyPrams.put("pageSize", 6);
        return UiUtils.setImageParams(initAgencyPrams, StaticConst.IMAGETYPE.big.toString(), "360", UiUtils.scaleH(360));
    }

    /**
     * 刷新加载
     *
     * @param params 参数
     * @param type   0下拉刷新，1上拉加载下一页
     */
    private void refresh(HttpParams params, int type) {
        switch (type) {
            case 0: {
                // A pull-down scrolls to the top and starts a fresh list, so page 1 replaces
                // everything shown.
                lvList.setSelection(0);
                subjectModels = null;
                subjectModels = new ArrayList<SubjectModel>();
                params.put("pageSize", 6);
                params.put("page", 1);

                HttpParams subjectParams = UiUtils.setImageParams(params, StaticConst.IMAGETYPE.big.toString(), "360", UiUtils.scaleH(360));
                kjHttpConnectionNew.initPost(subjectParams, "/subjectapi/list", subjectCallBack, false, true);
            }
            break;
            case 1: {
                // With no page info there is no next page to ask for, so only the pull-up
                // indicator is closed.
                if (pageModel == null) {
                    mRefreshLayout.onPullUpRefreshComplete();
                    break;
                }
                // Asks for the page after the last one loaded. If current is 2, page 3 is
                // requested. The list is not reset, so the new items are appended.
                mhttpParams.put("page", pageModel.getCurrent() + 1);
                mhttpParams.put("pageSize", 6);
                mhttpParams = UiUtils.setImageParams(mhttpParams, StaticConst.IMAGETYPE.big.toString(), "360", UiUtils.scaleH(360));

                kjHttpConnectionNew.initPost(mhttpParams, "/subjectapi/list", subjectCallBack, false, true);
            }
            break;
        }
    }

    /**
     * 转换JSON
     *
     * @param json
     */
    private void parserJSON(String json) {
        if (!StringUtils.isEmpty(json)) {
            BaseParser<SubjectVo> subjectMainParser = new SubjectMainParser();
            SubjectVo subjectVo = subjectMainParser.parseJSON(json);
            // A response without a page set is ignored, and the list and pageModel stay as they
            // were.
            if (subjectVo.getPageSet() != null) {
                pageModel = subjectVo.getPageSet();
                showData(subjectVo.getSubject_list());
            }
        }
    }

    private void showData(List<SubjectModel> subjectModelsTmp) {
        // New items are appended to whatever list is current: empty after a reset, or the earlier
        // pages after a pull-up.
        subjectModels.addAll(subjectModelsTmp);
        // There are three cases. No items at all shows "no data" and still sets the adapter. An
        // empty page after earlier items shows "finished" and leaves the adapter alone. Otherwise
        // the adapter is refreshed.
        if (subjectModels.size() == 0) {
            ViewInject.toast("没有数据");
            refreshAdapter();
        } else {
            if (subjectModelsTmp.size() == 0) {
                ViewInject.toast("显示完毕");
            } else {
                if (pageModel.getRecordCount() < 6) {
                }
                refreshAdapter();
            }
        }

        // For example, with recordCount 14 and pages of 6, after two pages the size is 12, so
        // load-more stays on. After the third page it is 14, so pull-up is disabled.
        if (pageModel.getRecordCount() == subjectModels.size()) {
            mRefreshLayout.setHasMoreData(false);
            mRefreshLayout.setPullLoadEnabled(false);
        } else {
            mRefreshLayout.setHasMoreData(true);
            mRefreshLayout.setPullLoadEnabled(true);
        }
    }

    public void refreshAdapter() {
        // The adapter is created once and bound to lvList. Later calls pass the current list,
        // which may be a new ArrayList after a reset.
        if (subjectListAdapter == null) {
            subjectListAdapter = new SubjectListAdapter(lvList,
                    subjectModels, R.layout.f_subject_item, this);
            lvList.setAdapter(subjectListAdapter);
        } else {
            subjectListAdapter.refresh(subjectModels);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_center_back:
                finish();
                break;
        }
    }

    /**
     * One callback serves every list request, whether it is the first load, a pull-down or a
     * pull-up.
     */
    HttpCallBack subjectCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            //显示值
            parserJSON(response);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A failure is only logged. The list and pageModel keep their previous contents.
            KJLoger.debug(TAG + "--请求出错" + errorNo + "--" + strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are closed after success or failure, whichever direction started the
            // request.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // Ends analytics page tracking under TAG. It is paired with onPageStart in onResume.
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
