/*
 * Shows the signed-in user's payment stream as a pull-to-refresh list, grouped by entry,
 * optionally filtered to one action type passed in the fragment arguments. The first load and each
 * pull-down request the two months up to today; each pull-up requests the two months before the
 * server-supplied previous date held in endTimestamp. Every response goes through streamCallback
 * to showData, which appends the new groups to waterStreamVos, rebuilds the row maps for all of
 * them and hands the whole list to the adapter. When no login record is found, the login screen is
 * opened and the host activity is finished.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.StreamListAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.StreamModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.StreamParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.DateUtil;
import com.zaltavo.dihe.vo.WaterStreamInfoVo;
import com.zaltavo.dihe.vo.WaterStreamVo;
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
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class StreamListByTyteFragment extends SupportFragment {

    /**
     * Used as the analytics page name, so the start and end calls in onResume and onPause must
     * pass the same value to pair up.
     */
    private final String TAG = "StreamListFragment";

    @BindView(id = R.id.stream_water_lv)
    private PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.stream_type_nodata)
    TextView tvNodata;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(click = true, id = R.id.title_bar_back)
    LinearLayout llytBack;
    @BindView(click = true, id = R.id.detail_iv_backtop)
    ImageView ivBackTop;
    private ListView mListview;

    /**
     * Start of the window sent by the first load and by a pull-down.
     */
    private String beginTimestamp;
    /**
     * Paging cursor taken from the last response's previous date; while it is empty, pull-up
     * loading stays disabled.
     */
    private String endTimestamp;
    /**
     * Stays true until the first successful response, so only a failed first load switches the
     * empty layout to its error state.
     */
    private boolean isFirstIn = true;
    private boolean isPulling = false;
    private boolean isRecommend = false;
    /**
     * Holds every group received since the last reset, so each page adds to what is already shown
     * instead of replacing it.
     */
    private List<WaterStreamVo> waterStreamVos = new ArrayList<WaterStreamVo>();
    /**
     * Shared by both pull directions and never cleared, so keys written by one request, such as
     * actionTypeCode, are still present in later ones.
     */
    private Map<String, String> streamMap = new HashMap<String, String>();
    private StreamListAdapter streamListAdapter = null;
    private String streamType;
    private KJHttpConnectionNew kjHttpConnectionNew;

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
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_stream_water_type_list, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    /**
     * Without arguments, streamType stays unset, so no type filter is sent, and the title keeps
     * its layout text; a missing streamType key falls back to ALL, which also sends no filter.
     */
    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            streamType = getArguments().getString("streamType", "ALL");
            tvTitle.setText(getArguments().getString("title", "支付流水"));
        }
        kjHttpConnectionNew = new KJHttpConnectionNew(1);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
                refresh();
            }
        });
        // Must run before refresh because showData reads mListview, which is only assigned inside
        // listViewPreference.
        listViewPreference();
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.detail_iv_backtop:
                // Jumps straight to the first row without animating the scroll.
                mListview.setSelection(0);
                break;
            default:
                break;
        }
    }

    /**
     * Initial load: asks for the window from two months before today up to today.
     */
    private void refresh() {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            // This local map is separate from the streamMap field, so the first load leaves the
            // field empty; only pull loads write dates into it.
            Map<String, String> streamMap = new HashMap<String, String>();
            streamMap.put("userId", loginInfoBean.getUserId());
            beginTimestamp = DateUtil.formatAddMoth(DateUtil.getCurDateStr("yyyy-MM-dd"), "yyyy-MM-dd", -2);
            streamMap.put("beginTimestamp", beginTimestamp);
            streamMap.put("endTimestamp", DateUtil.getCurDateStr("yyyy-MM-dd"));
            // ALL, like an empty type, means no actionTypeCode key is sent, so the server returns
            // every type.
            if (!StringUtils.isEmpty(streamType) && !streamType.equals("ALL")) {
                streamMap.put("actionTypeCode", streamType);
            }
            HttpParams streamPH = KJHttpConnectionNew.initJParams("/api/payment/getStream.do", streamMap);
            kjHttpConnectionNew.initPostJ(streamPH, "/api/payment/getStream.do", streamCallback, true, false);
        } else {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    // type 0: reload from the start, type 1: load the previous period
    private void refresh(Map<String, String> stream, final int type) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean == null) {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
            return;
        }
        switch (type) {
            case 0:
                // Discards everything shown so far, so the next showData rebuilds the adapter data
                // from this response alone.
                waterStreamVos = null;
                waterStreamVos = new ArrayList<WaterStreamVo>();
                beginTimestamp = DateUtil.formatAddMoth(DateUtil.getCurDateStr("yyyy-MM-dd"), "yyyy-MM-dd", -2);
                stream.put("beginTimestamp", beginTimestamp);
                stream.put("endTimestamp", DateUtil.getCurDateStr("yyyy-MM-dd"));
                stream.put("userId", loginInfoBean.getUserId());
                if (!StringUtils.isEmpty(streamType) && !streamType.equals("ALL")) {
                    stream.put("actionTypeCode", streamType);
                }
                HttpParams streamPH = KJHttpConnectionNew.initJParams("/api/payment/getStream.do", stream);
                kjHttpConnectionNew.initPostJ(streamPH, "/api/payment/getStream.do", streamCallback, true, false);
                break;
            case 1:
                // An empty cursor means the server gave no earlier date, so the pull-up is just
                // closed without sending a request.
                if (StringUtils.isEmpty(endTimestamp)) {
                    mRefreshLayout.onPullUpRefreshComplete();
                    break;
                }
                streamMap.put("endTimestamp", endTimestamp);
                // The window is two months wide and ends at the cursor, so each pull-up moves back
                // two months from the previous date the server last reported.
                streamMap.put("beginTimestamp", DateUtil.formatAddMoth(endTimestamp, "yyyy-MM-dd", -2));
                streamMap.put("userId", loginInfoBean.getUserId());
                if (!StringUtils.isEmpty(streamType) && !streamType.equals("ALL")) {
                    streamMap.put("actionTypeCode", streamType);
                }
                HttpParams streamMPH = KJHttpConnectionNew.initJParams("/api/payment/getStream.do", streamMap);
                kjHttpConnectionNew.initPostJ(streamMPH, "/api/payment/getStream.do", streamCallback, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by every request in this class, so success, failure and finish handling are the same
     * for the first load and for both pull directions.
     */
    HttpCallBack streamCallback = new HttpCallBack() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (mEmptyLayout != null) {
                mEmptyLayout.dismiss();
            }
            BaseParser<WaterStreamInfoVo> waterStreamInfoVoBaseParser = new StreamParser();
            // A response that does not parse to an object leaves the list unchanged, but it still
            // counts as the first successful load.
            WaterStreamInfoVo waterStreamInfoVo = waterStreamInfoVoBaseParser.parseJSON(t);
            if (waterStreamInfoVo != null) {
                showData(waterStreamInfoVo.getInfo(), waterStreamInfoVo);
            }
            isFirstIn = false;
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
            // After any earlier success, a failure only shows the toast, and the list already on
            // screen is left as it is.
            if (isFirstIn) {
                mEmptyLayout.setErrorType(3);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Called on every outcome, so whichever indicator started the request stops spinning
            // even when the call fails.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    private void showData(List<WaterStreamVo> waterStreamVosTmp, WaterStreamInfoVo waterStreamInfoVo) {
        // A null list from the server is taken as the end of the data: pull-up loading is turned
        // off.
        if (waterStreamVosTmp != null) {

            waterStreamVos.addAll(waterStreamVosTmp);

            // The size check is on the accumulated list, so an empty page after earlier pages
            // skips this branch and goes on to the total check.
            if (waterStreamVos.size() == 0) {
                tvNodata.setVisibility(View.VISIBLE);
                ViewInject.toast("还没有收支流水！");
            } else {
                // A zero total returns before the pull-load flags below are updated, so they keep
                // whatever values they last had.
                if (waterStreamInfoVo.getTotal() == 0) {
                    tvNodata.setVisibility(View.VISIBLE);
                    ViewInject.toast("还没有收支流水！");
                    return;
                } else {
                    // Saves the server's previous date as the cursor for the next pull-up; if it
                    // is empty, pull-up is disabled further down.
                    endTimestamp = waterStreamInfoVo.getPrevDate();
                    tvNodata.setVisibility(View.GONE);
                }
                List<WaterStreamVo> waterStreamVosData = new ArrayList<WaterStreamVo>();
                // Rebuilds the row maps for every accumulated group, not just the new ones,
                // because the adapter is given the whole list each time.
                for (int k = 0; k < waterStreamVos.size(); k++) {
                    WaterStreamVo item = waterStreamVos.get(k);
                    List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();
                    for (int j = 0; j < item.getStreamInfo().size(); j++) {
                        Map<String, Object> listem = new HashMap<String, Object>();
                        listem.put("name", item.getStreamInfo().get(j).getActionTypeName());
                        // Keeps only the text after the first hyphen, so a time that starts with a
                        // year and a hyphen is shown without the year.
                        listem.put("time", item.getStreamInfo().get(j).getStreamTime().substring(item.getStreamInfo().get(j).getStreamTime().indexOf("-") + 1, item.getStreamInfo().get(j).getStreamTime().length()));
                        // An entry with an input amount is shown as a credit with a plus sign;
                        // otherwise its output amount is shown as a debit with a minus sign.
                        if (!StringUtils.isEmpty(item.getStreamInfo().get(j).getInputNum())) {
                            listem.put("money", "+" + item.getStreamInfo().get(j).getInputNum());
                        } else {
                            listem.put("money", "-" + item.getStreamInfo().get(j).getOutputNum());
                        }
                        listem.put("total", "余额:" + item.getStreamInfo().get(j).getAccountTotal());
                        listems.add(listem);
                        // j above 8 means a group has at least ten entries, which is when the
                        // back-to-top button is shown; it is never hidden again here.
                        if (j > 8) {
                            ivBackTop.setVisibility(View.VISIBLE);
                        }
                    }
                    item.setListems(listems);
                    waterStreamVosData.add(item);
                }
                // The adapter is created once on the first non-empty page; later pages pass the
                // rebuilt list to its refresh method.
                if (streamListAdapter == null) {
                    streamListAdapter = new StreamListAdapter(mListview, waterStreamVosData, R.layout.f_dihebao_water_list_item, getActivity());
                    mListview.setAdapter(streamListAdapter);
                } else {
                    streamListAdapter.refresh(waterStreamVosData);
                }
            }
            // The cursor decides whether more data can be loaded: a non-empty previous date keeps
            // pull-up loading on.
            if (!StringUtils.isEmpty(endTimestamp)) {
                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);
            } else {
                mRefreshLayout.setHasMoreData(false);
                mRefreshLayout.setPullLoadEnabled(false);
            }
        } else {
            ViewInject.toast(getActivity(), "显示完毕！");
            mRefreshLayout.setHasMoreData(false);
            mRefreshLayout.setPullLoadEnabled(false);
        }
    }

    private void listViewPreference() {
        // 初始化ListView控件
        mListview = mRefreshLayout.getRefreshView();
        mListview
                .setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
        mListview.setDividerHeight(1);

        mListview.setOverscrollFooter(null);
        mListview.setOverscrollHeader(null);
        // The cast requires the list's parent inside the pull-to-refresh widget to be a
        // FrameLayout; setting the params again applies the zero margins.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mListview
                .getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        mListview.setLayoutParams(lyp);
        // 设置越界拉动模式，去掉了越界后的渐变色
        mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 设置加载更多
        mRefreshLayout.setPullLoadEnabled(true);
        // 设置加载底部显示内容
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout())
                .setNoMoreDataText(getString(R.string.load_succeed));
        // 监听ListView的点击事件回调
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        // 监听上下拉刷新
        mRefreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    // 下拉刷新在这里进行，
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull-down reuses the shared map, so it also overwrites the dates that
                        // earlier pull-ups wrote there.
                        refresh(streamMap, 0);
                    }

                    // 上拉加载更多在这里进行，
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isPulling = false;
                        // Pages backwards from endTimestamp; the results are added below the rows
                        // already shown.
                        refresh(streamMap, 1);
                    }
                });
    }

}
