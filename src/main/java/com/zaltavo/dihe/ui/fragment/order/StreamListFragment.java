/*
 * Shows the user's payment stream in a pull-to-refresh list, loading one time window at a time
 * from /api/payment/getStream.do. Pull-down writes the current window into the shared streamMap
 * and starts the rows over. Pull-up asks for the window that ends at endTimestamp, which is the
 * prevDate the last response returned, and appends that page. Every response goes through
 * streamCallback to showData, which rebuilds display rows for all accumulated items, feeds them to
 * one StreamListAdapter and enables pull-up only while endTimestamp is non-empty. Requests start
 * only from the pull listeners, while setWaterStreamInfoVo shows data supplied from outside.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.StreamListAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.ScrollAbleFragment;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.StreamComeOutCount;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.StreamParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.DateUtil;
import com.zaltavo.dihe.vo.WaterStreamInfoVo;
import com.zaltavo.dihe.vo.WaterStreamVo;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;
import com.zaltavo.dihe.widget.scrollview.ScrollableHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 订单交易流水
 */
public class StreamListFragment extends ScrollAbleFragment implements
        ScrollableHelper.ScrollableContainer {

    private final String TAG = "StreamListFragment";
    private boolean isFirstIn = true;
    private boolean isOnResume = false;
    private boolean isPulling = false;

    private KJHttpConnectionNew kjHttpConnectionNew;

    private PullToRefreshList mRefreshLayout;
    private ListView mListview;

    private boolean isRecommend = false;
    /**
     * Every item received since the last pull-down. showData appends each page here and rebuilds
     * the adapter from the whole list, so after a pull-up old and new rows show together.
     */
    private List<WaterStreamVo> waterStreamVos = new ArrayList<>();
    /**
     * Request parameters shared by both pull listeners. A pull-up overwrites its begin and end
     * keys with the cursor window.
     */
    private Map<String, String> streamMap = new HashMap<>();
    private StreamListAdapter streamListAdapter = null;
    /**
     * Paging cursor, taken from the prevDate of the last response that reached the redraw. When it
     * is empty, pull-up stops without sending a request and pull-load stays disabled.
     */
    private String endTimestamp;
    private String beginTimestamp;
    /**
     * The last parsed response, or null if the last body could not be parsed.
     */
    private WaterStreamInfoVo waterStreamInfoVo;

    /**
     * Receives the income and output totals. streamCallback calls it without a null check whenever
     * a response carries totals, so it has to be set before data loads.
     */
    private StreamComeOutCount streamComeOutCount;

    public StreamComeOutCount getStreamComeOutCount() {
        return streamComeOutCount;
    }

    public void setStreamComeOutCount(StreamComeOutCount streamComeOutCount) {
        this.streamComeOutCount = streamComeOutCount;
    }

    public StreamListFragment() {
    }

    public static StreamListFragment newInstance() {
        StreamListFragment listFragment = new StreamListFragment();
        return listFragment;
    }

    /**
     * Only isRecommend goes into the arguments Bundle; the two listeners are set directly on the
     * new instance.
     */
    public static StreamListFragment newInstance(boolean isRecommend, ScrollToTop scrollToTop, StreamComeOutCount streamComeOutCount) {
        Bundle args = new Bundle();
        args.putBoolean("isRecommend", isRecommend);

        StreamListFragment fragment = new StreamListFragment();
        fragment.setArguments(args);
        fragment.setStreamComeOutCount(streamComeOutCount);
        fragment.setScrollToTopM(scrollToTop);
        return fragment;
    }

    ImageView ivBackTop;
    ScrollToTop scrollToTop;
    /**
     * Supplied by the host. The back-to-top button hands it this fragment's ListView to scroll.
     */
    public interface ScrollToTop {
        void headToTop(ListView listView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_stream_water_list, container, false);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        mRefreshLayout = (PullToRefreshList) view.findViewById(R.id.stream_water_lv);
        // listViewPreference reads mRefreshLayout, so it must run after the findViewById above.
        listViewPreference();

        ivBackTop = (ImageView) view.findViewById(R.id.detail_iv_backtop);
        ivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop.headToTop(mListview);
            }
        });

        view.setFitsSystemWindows(true);
        isRecommend = getArguments() != null && getArguments().getBoolean("isRecommend", false);
        return view;
    }

    /**
     * Resets the page state whenever the page is shown again, keeping rows already shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fresh streamMap drops any time window a pull-up wrote into it. The adapter keeps
        // showing its old rows until a response arrives.
        isFirstIn = true;
        if (streamListAdapter == null) {
            waterStreamVos = new ArrayList<>();
        }
        streamMap = new HashMap<>();
    }

    /**
     * 加载数据
     *
     */
    private void refresh() {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            Map<String, String> streamMap = new HashMap<>();
            streamMap.put("userId", loginInfoBean.getUserId());
            beginTimestamp = DateUtil.formatAddMoth(DateUtil.getCurDateStr("yyyy-MM-dd"), "yyyy-MM", -2);

            streamMap.put("beginTimestamp", beginTimestamp);
            streamMap.put("endTimestamp", DateUtil.getCurDateStr("yyyy-MM-dd"));
            HttpParams streamPH = KJHttpConnectionNew.initJParams("/api/payment/getStream.do", streamMap);
            kjHttpConnectionNew.initPostJ(streamPH, "/api/payment/getStream.do", streamCallback, true, false);
        } else {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    /**
     * Type 0 (pull-down) starts over: it replaces waterStreamVos so the response fills an empty
     * list, then posts the given map. Type 1 (pull-up) posts streamMap with the window ending at
     * endTimestamp and beginning at the value formatAddMoth derives with a -2 month offset.
     * Without a cursor, type 1 only closes the footer. Other types do nothing. With no stored
     * login, either type opens LoginActivity and finishes the host.
     */
    private void refresh(Map<String, String> stream, int type) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean == null) {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
            return;
        }
        switch (type) {
            case 0:
                waterStreamVos = null;
                waterStreamVos = new ArrayList<>();
                // This adds the key to the caller's map; from pull-down, that map is the streamMap
                // field.
                stream.put("userId", loginInfoBean.getUserId());
                HttpParams streamPH = KJHttpConnectionNew.initJParams("/api/payment/getStream.do", stream);
                kjHttpConnectionNew.initPostJ(streamPH, "/api/payment/getStream.do", streamCallback, true, false);
                break;
            case 1:
                // After a response whose prevDate was empty, the next pull-up ends here with no
                // request sent.
                if (StringUtils.isEmpty(endTimestamp)) {
                    mRefreshLayout.onPullUpRefreshComplete();
                    break;
                }
                streamMap.put("endTimestamp", endTimestamp);
                streamMap.put("beginTimestamp", DateUtil.formatAddMoth(endTimestamp, "yyyy-MM", -2));
                streamMap.put("userId", loginInfoBean.getUserId());
                HttpParams streamMPH = KJHttpConnectionNew.initJParams("/api/payment/getStream.do", streamMap);
                kjHttpConnectionNew.initPostJ(streamMPH, "/api/payment/getStream.do", streamCallback, true, false);
                break;
            default:
                break;

        }
    }

    /**
     * Replaces the rows with externally supplied data through showData. It therefore needs
     * onCreateView to have run so that mListview and mRefreshLayout exist.
     */
    public void setWaterStreamInfoVo(WaterStreamInfoVo waterStreamInfoVo){
        waterStreamVos.clear();
        showData( waterStreamInfoVo.getInfo(),  waterStreamInfoVo);
    }

    /**
     * One callback serves every getStream request, whichever gesture sent it.
     */
    HttpCallBack streamCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<WaterStreamInfoVo> waterStreamInfoVoBaseParser = new StreamParser();
            waterStreamInfoVo = waterStreamInfoVoBaseParser.parseJSON(t);
            // An unparseable body leaves the list, the cursor and the counts as they were.
            if (waterStreamInfoVo != null) {
                showData(waterStreamInfoVo.getInfo(), waterStreamInfoVo);
                if (!StringUtils.isEmpty(waterStreamInfoVo.getTotalInput())) {
                    streamComeOutCount.changeComeCount(waterStreamInfoVo.getTotalInput());
                }
                if (!StringUtils.isEmpty(waterStreamInfoVo.getTotalOutput())) {
                    streamComeOutCount.changeOutCount(waterStreamInfoVo.getTotalOutput());
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }

        @Override
        public void onFinish() {
            // onFinish runs after success or failure, so both pull indicators close whichever
            // gesture started the request.
            super.onFinish();
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    /**
     * Appends a page and redraws it. A null page counts as the end: it shows the 显示完毕 toast and
     * disables pull-up. If the accumulated list is non-empty but the response total is 0, it
     * returns early and leaves endTimestamp and the footer flags unchanged. Otherwise endTimestamp
     * takes prevDate, and every accumulated item, old or new, gets freshly built display maps.
     */
    private void showData(List<WaterStreamVo> waterStreamVosTmp,WaterStreamInfoVo waterStreamInfoVo) {
        if (waterStreamVosTmp != null) {
            waterStreamVos.addAll(waterStreamVosTmp);
            // If nothing has accumulated, no redraw happens and endTimestamp keeps its previous
            // value, which the check below then uses.
            if (waterStreamVos.size() != 0) {
                if (waterStreamInfoVo.getTotal() == 0) {
                    return;
                }
                endTimestamp = waterStreamInfoVo.getPrevDate();
                List<WaterStreamVo> waterStreamVosData = new ArrayList<>();
                for (int k = 0; k < waterStreamVos.size(); k++) {
                    WaterStreamVo item = waterStreamVos.get(k);
                    List<Map<String, Object>> listems = new ArrayList<>();
                    for (int j = 0; j < item.getStreamInfo().size(); j++) {
                        Map<String, Object> listem = new HashMap<>();
                        listem.put("name", (item.getStreamInfo().get(j)).getActionTypeName());
                        // Keeps the part after the first '-', so a time in yyyy-MM-dd HH:mm form
                        // becomes MM-dd HH:mm. With no '-', indexOf gives -1 and substring(0)
                        // keeps the whole string.
                        listem.put("time", (item.getStreamInfo().get(j)).getStreamTime().substring((item.getStreamInfo().get(j)).getStreamTime().indexOf("-") + 1, (item.getStreamInfo().get(j)).getStreamTime().length()));
                        // A non-empty inputNum marks income and gets '+'. Any other entry is shown
                        // as outgoing, with '-' and outputNum.
                        if (!StringUtils.isEmpty((item.getStreamInfo().get(j)).getInputNum())) {
                            listem.put("money", "+" + (item.getStreamInfo().get(j)).getInputNum());
                        } else {
                            listem.put("money", "-" + (item.getStreamInfo().get(j)).getOutputNum());
                        }

                        listem.put("total", "余额:" + (item.getStreamInfo().get(j)).getAccountTotal());
                        listems.add(listem);
                    }
                    item.setListems(listems);
                    waterStreamVosData.add(item);
                }
                // The adapter is created on the first drawn page and then receives each rebuilt
                // list through refresh.
                if (streamListAdapter == null) {
                    streamListAdapter = new StreamListAdapter(mListview, waterStreamVosData, R.layout.f_dihebao_water_list_item,getActivity());
                    mListview.setAdapter(streamListAdapter);
                } else {
                    streamListAdapter.refresh(waterStreamVosData);
                }
            }
            // Pull-up stays available only while a cursor exists.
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

    @Override
    public View getScrollableView() {
        // Exposes the inner ListView to the ScrollableHelper container.
        return mListview;
    }

    public void setScrollToTopM(ScrollToTop scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    /**
     * Configures the ListView held by mRefreshLayout and installs the pull listeners. It is called
     * from onCreateView once mRefreshLayout is found.
     */
    private void listViewPreference() {
        mListview = mRefreshLayout.getRefreshView();
        mListview.setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
        mListview.setDividerHeight(1);
        mListview.setOverscrollFooter(null);
        mListview.setOverscrollHeader(null);
        // The cast requires the ListView's parent to be a FrameLayout. The margins are zeroed and
        // overscroll drawables and effects are removed.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mListview.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        mListview.setLayoutParams(lyp);
        mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-up starts enabled, and showData later turns it off once no cursor remains.
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout)mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.load_succeed));
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down passes the field map with the current two-month window, replacing the
                // one a pull-up wrote into it.
                streamMap.put("beginTimestamp", DateUtil.formatAddMoth(DateUtil.getCurDateStr("yyyy-MM-dd"), "yyyy-MM", -2));
                streamMap.put("endTimestamp", DateUtil.getCurDateStr("yyyy-MM-dd"));
                refresh(streamMap, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = false;
                // Pull-up passes streamMap, and refresh type 1 writes the cursor window into it.
                refresh(streamMap, 1);
            }
        });
    }

}
