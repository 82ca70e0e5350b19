/*
 * Shows the signed-in user's map marks in a pull-to-refresh list that loads in pages, and lets the
 * user add, edit or delete marks. The list request and the delete request share one HTTP
 * connection and one response handler; a per-request wrapper records which kind of reply is
 * arriving before handing it to that handler. Page number and a replace-or-append flag are shared
 * state: pull-down resets to page one and replaces the list, while pull-up advances the page and
 * appends. A successful delete posts a MarkUpdataEvent that this fragment also subscribes to,
 * which reloads page one.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.MapMarkAdapter;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.event.CloseOpenActivityEvent;
import com.zaltavo.dihe.event.MarkUpdataEvent;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.CloudMarkModel;
import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.ui.CloudPlotMarkActivity;
import com.zaltavo.dihe.upBean.DeleteMarkBean;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.CloudBaseVo;
import com.zaltavo.dihe.vo.CloudMarkVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.dialog.DialogLogoutPassive;
import com.zaltavo.dihe.widget.dialog.TowButtonDialog;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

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
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

public class MapMarkFragment extends SupportFragment implements MapMarkAdapter
        .IOnClickDelAndEditListener {
    /**
     * Used as the page name for the paired MobclickAgent start and end calls in onResume and
     * onPause.
     */
    private static final String TAG = "MapMarkFragment";
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.title_bar_tv_menu, click = true)
    private TextView tvAdd;
    //标注列表
    @BindView(id = R.id.minr_wish_refreshlist)
    private PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.collect_rlyt_nodata)
    RelativeLayout rltNoData;
    @BindView(id = R.id.collect_iv_nodata)
    private ImageView ivNoData;
    private ListView wishListView;
    private View buySaleView;
    private MapMarkAdapter wishBaseAdapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in place, so the adapter built in
     * refreshAdapter keeps seeing the current items.
     */
    private List<CloudMarkModel> wishListData = new ArrayList<>();
    private String type = "buy";
    private PageModel pageModel;
    /**
     * True means the next list reply replaces wishListData (first load, pull-down or event
     * reload); false means it is appended (pull-up).
     */
    private boolean isPulling = true;
    /**
     * One-based page sent with each list request; pull-up increments it before sending and a
     * failed pull-up decrements it again.
     */
    private int page = 1;

    /**
     * The single callback below reads this field to decide how to parse a response, so it must be
     * set before each request is sent. Each request's own callback sets it again just before its
     * reply is handled, so overlapping requests keep their own type.
     */
    private volatile View self;
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Read by the shared callback's onSuccess switch; it is assigned when a request is sent and
     * again by the callBackFor wrapper when that request answers.
     */
    private RequestType requestType;
    /**
     * Mark chosen in the delete dialog, carried in the MarkUpdataEvent once the server confirms
     * the delete.
     */
    private CloudMarkModel delMapMarkModel;

    //获取数据库
    KJDB kjdb;
    /**
     * First stored login record, or null when none is stored; while it is null no list request is
     * sent.
     */
    CloudLoginModel cloudLoginModel;// 用户数据

    public static MapMarkFragment newInstance() {
        MapMarkFragment fragment = new MapMarkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; because onEventMarckUpdata is sticky,
        // registering also delivers any MarkUpdataEvent already posted as sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        buySaleView = inflater.inflate(R.layout.f_wish_wish_or_mark, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(1);
        buySaleView.setFitsSystemWindows(true);
        kjdb = DbHelper.getKJdb(getActivity().getApplication());
        // Only the first returned record is used as the current login.
        List<CloudLoginModel> loginModels = kjdb.findAllByWhere(CloudLoginModel.class, "");
        if (loginModels.size() > 0) {
            cloudLoginModel = loginModels.get(0);
        } else {
            cloudLoginModel = null;
        }
        return buySaleView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Reacts both to marks changed elsewhere and to this fragment's own post after a delete;
     * either way it reloads from page one and replaces the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMarckUpdata(MarkUpdataEvent mEvent) {
        if (mEvent != null) {
            Log.e("MarkUpdataEvent", "mEvent" + mEvent.getUpdataType());
            page = 1;
            isPulling = true;
            requestData();
        }
    }

    /**
     * Priority 100 makes EventBus run this handler before lower-priority subscribers to the same
     * event posted on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onOpenActivity(CloseOpenActivityEvent event) {
        if (event != null && event.isClose()) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back://返回
                getActivity().finish();
                break;
            // Add goes to CloudPlotMarkActivity with mode 1 and no model, while edit in
            // onClickDelAndEdit passes 2 and the chosen mark.
            case R.id.title_bar_tv_menu:
                CloudPlotMarkActivity.newInstance(this, 1, null);
                break;
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        listViewPreference();
        tvTitle.setText("我的标注");
        tvAdd.setText("新增");
        ivNoData.setImageResource(R.mipmap.ic_mark_nodata);
        // First load: page is 1 and isPulling is true, so the reply replaces the empty list.
        requestData();
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests so no callback touches the views after the fragment is
        // gone.
        kjHttpConnectionNew.onCancelAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 填充界面
     */
    private void fillUI() {
        String userWishCache = kjHttpConnectionNew.getCacheString(getFirstAgencyHttpParams(),
                "/userentrustapi/mylist");
        if (!StringUtils.isEmpty(userWishCache)) {
        }
        if (NetUtil.hasNetwork(getActivity())) {
            requestData();
        }
    }

    private HttpParams getFirstAgencyHttpParams() {
        HttpParams initAgencyPrams = new HttpParams();
        initAgencyPrams.put("page", 1);
        initAgencyPrams.put("pageSize", 10);
        initAgencyPrams.put("type", type);
        return initAgencyPrams;
    }

    /**
     * ListView基本信息设置
     */
    private void listViewPreference() {
        wishListView = mRefreshLayout.getRefreshView();

        wishListView.setDivider(null);
        wishListView.setDividerHeight(3);
        wishListView.setOverscrollFooter(null);
        wishListView.setVerticalScrollBarEnabled(false);
        wishListView.setOverscrollHeader(null);
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) wishListView.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        wishListView.setLayoutParams(lyp);

        wishListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // Pull-up loading starts enabled; setAdapterData turns it off once every item has been
        // loaded.
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText
                (getString(R.string.load_succeed));
        wishListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            }
        });
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: page 1 and replace mode.
                isPulling = true;
                page = 1;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page in append mode; for example after page 2 it asks
                // for page 3, and if that fails onFailure sets page back to 2 so the next pull-up
                // retries 3.
                isPulling = false;
                page++;
                requestData();
            }

        });

    }

    /**
     * 判断网络请求数据
     */
    private void requestData() {
        // With no connection, no request is made and the empty layout shows error type 1 instead.
        if (NetUtil.hasNetwork(getActivity())) {
            refresData();
        } else {
            mEmptyLayout.dismiss();
            mEmptyLayout.setErrorType(1);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refresData() {
        Map<String, Object> map = new HashMap<>();
        map.put("apiVersion", "v300");
        map.put("page", page);
        // Twelve items per page; setAdapterData compares the running item count with the server's
        // total to decide whether more pages remain.
        map.put("pageSize", 12);
        map.put("type", 3);
        if (cloudLoginModel != null) {
            // Set before sending so the shared handler knows this reply is a list reply;
            // callBackFor sets the same value again when the reply arrives.
            requestType = RequestType.MARK_LIST_TYPE;
            HttpParams httpParams = kjHttpConnectionNew.initJMapParams(map, cloudLoginModel
                    .getToken());
            kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_MARK_LIST,
                    callBackFor(RequestType.MARK_LIST_TYPE), true, false);
        }
    }

    private final HttpCallBack wishRetenCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.e("MarkUpdataEvent", "data" + t);
            // Any successful reply hides the empty layout before it is parsed.
            mEmptyLayout.dismiss();
            switch (requestType) {
                case DEL_MARK_TYPE:
                    parserDelMarkJSON(t);
                    break;
                case MARK_LIST_TYPE:
                    parserRegionJSON(t);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are completed because the handler does not track which gesture
            // started the request.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Only a failed load-more is rolled back; a failed page-one load leaves page at 1.
            if (requestType == RequestType.MARK_LIST_TYPE && !isPulling) {
                page--;
            }
            // -1 switches to empty-layout error type 5 and hides the no-data view, and 406 builds
            // a DialogLogoutPassive; other error numbers change no views here.
            if (errorNo == -1) {
                rltNoData.setVisibility(View.GONE);
                mEmptyLayout.setErrorType(5);
            } else if (errorNo == 406) {
                new DialogLogoutPassive(getContext());
            }
        }
    };

    /**
     * Wraps the shared handler for one request kind: success and failure first store that kind in
     * requestType, then delegate, so the switch in onSuccess parses the reply with the matching
     * parser.
     */
    private HttpCallBack callBackFor(final RequestType type) {
        return new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                requestType = type;
                wishRetenCallBack.onSuccess(t);
            }

            @Override
            public void onFinish() {
                wishRetenCallBack.onFinish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                requestType = type;
                wishRetenCallBack.onFailure(errorNo, strMsg);
            }
        };
    }

    private void onRequestDeleteMark(String markId) {
        DeleteMarkBean mDeleteMarkBean = new DeleteMarkBean();
        mDeleteMarkBean.setApiVersion("v300");
        mDeleteMarkBean.setId(markId);
        HttpParams httpParams = new HttpParams();
        // Token cookie, JSON content type and a body holding apiVersion and the mark id are added
        // only when a login record exists.
        if (cloudLoginModel != null) {
            httpParams.putHeaders("cookie", "token=" + cloudLoginModel.getToken());
            httpParams.putHeaders("Content-type", "application/json");
            httpParams.putJsonParams(JSON.toJSONString(mDeleteMarkBean));
        }
        requestType = RequestType.DEL_MARK_TYPE;
        kjHttpConnectionNew.initPostJMap(httpParams, "/api/supply/deleteMark",
                callBackFor(RequestType.DEL_MARK_TYPE), true, false);
    }

    /**
     * 解析删除标注
     */
    private void parserDelMarkJSON(String t) {
        CloudBaseVo mCoudBaseVo = JSON.parseObject(t, CloudBaseVo.class);
        // Only code "40001" counts as a successful delete; other codes or an unparsable reply
        // leave the list unchanged.
        if (mCoudBaseVo != null && "40001".equals(mCoudBaseVo.getCode())) {
            upMarkDataEvent(3, delMapMarkModel);
        }
    }

    /**
     * 事件同步更新
     *
     * @param mType 更新类型，3---删除数据
     */
    private void upMarkDataEvent(int mType, CloudMarkModel data) {
        MarkUpdataEvent mMarkUpdataEvent = new MarkUpdataEvent();
        mMarkUpdataEvent.setData(data);
        mMarkUpdataEvent.setUpdataType(mType);
        // This fragment is itself a subscriber, so the post reaches onEventMarckUpdata and reloads
        // page one without the deleted mark.
        EventBus.getDefault().post(mMarkUpdataEvent);
    }

    /**
     * 解析标注列表
     */
    private void parserRegionJSON(String t) {
        // Parse failure yields null, which goes to the else branch and shows the no-data view.
        CloudMarkVo commonVo = JSON.parseObject(t, CloudMarkVo.class);
        if (commonVo != null) {
            setAdapterData(commonVo.getData(), commonVo.getPageTotal());
            if (commonVo.getData() != null && commonVo.getData().size() > 0) {
                rltNoData.setVisibility(View.GONE);
            } else {
                // An empty later page keeps the already loaded items visible; the no-data view
                // appears only when nothing has been loaded at all.
                if (wishListData.size() == 0) {
                    mEmptyLayout.setErrorType(3);
                    rltNoData.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mEmptyLayout.setErrorType(3);
            rltNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces or appends according to isPulling, then stops load-more once the item count equals
     * pageTotal; any exception is printed and swallowed.
     */
    private void setAdapterData(List<CloudMarkModel> listData, int pageTotal) {
        try {
            if (isPulling) {
                wishListData.clear();
            }
            if (listData != null) {
                wishListData.addAll(listData);
            }
            refreshAdapter();

            // Example with pageTotal 20 and pages of 12: after page one the count is 12, so
            // loading stays on; after page two the count is 20, so load-more is switched off.
            if (pageTotal == wishListData.size()) {
                mRefreshLayout.setHasMoreData(false);
                mRefreshLayout.setPullLoadEnabled(false);
                wishBaseAdapter.notifyDataSetChanged();
            } else {
                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter around wishListData and attaches it to the list view;
     * later calls only notify it of changes.
     */
    public void refreshAdapter() {
        if (wishBaseAdapter == null) {
            wishBaseAdapter = new MapMarkAdapter(getActivity(), wishListView, wishListData, R
                    .layout.f_mark_list_item, this);
            wishListView.setAdapter(wishBaseAdapter);
        } else {
            wishBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback from the list rows: edit opens CloudPlotMarkActivity with mode 2 and the row's
     * mark, delete asks for confirmation first.
     */
    @Override
    public void onClickDelAndEdit(View view, CloudMarkModel mapMarkModel) {
        switch (view.getId()) {
            case R.id.mark_tv_edit://编辑
                CloudPlotMarkActivity.newInstance(this, 2, mapMarkModel);
                break;
            case R.id.mark_tv_del://删除
                showDialog(mapMarkModel);
                break;
        }

    }

    /**
     * 删除标注对话框
     */
    private void showDialog(final CloudMarkModel mapMarkModel) {
        // Stored so parserDelMarkJSON can send this mark in the update event after the server
        // confirms.
        delMapMarkModel = mapMarkModel;
        new TowButtonDialog(getContext(), "  ",
                getString(R.string.dialog_mark_deletor_content),
                getString(R.string.cancel),
                getString(R.string.ok), new TowButtonDialog.onClickListener() {

            @Override
            public void onEnsure() {
                // The delete is sent only after the user confirms; cancelling sends nothing.
                onRequestDeleteMark(mapMarkModel.getId());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 请求类型
     */
    private enum RequestType {
        MARK_LIST_TYPE,
        DEL_MARK_TYPE,
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
