/*
 * Shows the logged-in user's invite bonus records in a pull-to-refresh list, with a header that
 * animates the total amount and has a button that opens another page. initWidget sets up the list
 * and header, then requests page 1. Pulling down reloads page 1, and pulling up asks for the next
 * page of 12. The isPulling flag is set before each request and tells the success callback whether
 * to replace or extend newsListModels, the list the adapter shows. The callbacks also switch the
 * EmptyLayout and the load-more state, and both refresh indicators are reset when a request ends.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.HasEarnAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.HasEarnItemModel;
import com.zaltavo.dihe.model.HasEarnModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.HasEarnListPaeser;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.NumAnim;
import com.zaltavo.dihe.widget.EmptyLayout;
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

public class HasEarnFragment extends SupportFragment {
    private static final String TAG = "HasEarnFragment";
    @BindView(id = R.id.mine_earn_refreshlist)
    PullToRefreshList pullToRefreshList;

    @BindView(id = R.id.empty_layout, click = true)
    private EmptyLayout emptyLayout;

    /**
     * True when the next response should replace the list (first load, retry or pull-down). False
     * when it should be appended (pull-up).
     */
    private boolean isPulling;//标记刷新

    public static final String SHAREDP_DIHEBAO_KEY = "dihebao_isopen_key";
    public static final String SHAREDP_DIHEBAO_NAME = "dihebao_open_name";

    private KJHttpConnectionNew kjHttpConnectionNew;

    //适配器
    private HasEarnAdapter adapter;

    /**
     * Holds the last parsed response and is overwritten by each successful request.
     */
    private HasEarnModel newsListVo;
    /**
     * The adapter shares this list. It is only cleared and appended in place, followed by
     * notifyDataSetChanged, so the adapter always sees the current rows.
     */
    private List<HasEarnItemModel> newsListModels = new ArrayList<>();
    private static final String BUNDLE_REMENB = "bundle_earn";
    private ListView listView;
    private View headView;

    private TextView tvTotal_head;
    private TextView tvTotal_name;
    private ImageView ivLook_head;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // initWidget sends its first request through this connection, so it is created here with
        // the view.
        kjHttpConnectionNew = new KJHttpConnectionNew(2);
        return inflater.inflate(R.layout.f_has_earn, null);
    }

    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the time this page is visible in the
        // analytics, keyed by TAG.
        MobclickAgent.onPageStart(TAG);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    public static HasEarnFragment newInstance(boolean isRecommend) {
        HasEarnFragment fragment = new HasEarnFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_REMENB, isRecommend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        //初始化组件
        listViewPreference();
        // The first load replaces whatever the list holds.
        isPulling = true;
        sendInformationMsg(1);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty layout switches it to error type 2 and asks for page 1 again.
                emptyLayout.setErrorType(2);
                sendInformationMsg(1);
            }
        });
        listView.setFocusable(false);
        // If an adapter is kept from an earlier view, it is attached again instead of built anew,
        // so the rows already loaded stay visible.
        if (listView.getAdapter() == null) {
            // 设置数据
            if (adapter != null) {
                listView.setAdapter(adapter);
            } else {
                adapter = new HasEarnAdapter(getActivity(), listView,
                        newsListModels, R.layout.f_has_earn_item);
                listView.setAdapter(adapter);
            }
        }

    }

    private void sendInformationMsg(int pageIndex) {
        // When no login record exists, paramsMap stays null and is passed to initJParams as it is.
        Map<String, String> paramsMap = null;
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            paramsMap = new HashMap<>();
            paramsMap.put("pageIndex", "" + pageIndex);
            // The page size of 12 must match the full-page check in onSuccess and the page
            // arithmetic in onPullUpToRefresh.
            paramsMap.put("pageCount", "12");
            paramsMap.put("inviterId", loginInfoBean.getUserId());
        }
        HttpParams contactPH = kjHttpConnectionNew.initJParams("/api/account/getInviteBonusList.do", paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, "/api/account/getInviteBonusList.do", new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<HasEarnModel> newsListModelBaseParser = new HasEarnListPaeser();
                newsListVo = newsListModelBaseParser.parseJSON(t);
                emptyLayout.dismiss();
                // A null parse result leaves the list untouched and keeps load-more enabled, so
                // the user can pull again.
                if (newsListVo != null) {
                    if (isPulling) {
                        newsListModels.clear();
                    }
                    List<HasEarnItemModel> newsList = newsListVo.getBonusInfo();
                    newsListModels.addAll(newsList);
                    // The header total is updated on every successful response, including appended
                    // pages.
                    setTotalAmount(newsListVo.getTotal(), newsListVo.getReachCeiling());//出现滚动的动画
                    // The response can arrive before an adapter exists, so one is built here. It
                    // is attached only if listView has been set up.
                    if (adapter == null) {
                        adapter = new HasEarnAdapter(getActivity(),
                                listView, newsListModels, R.layout.f_has_earn_item);
                        if (listView != null) {
                            listView.setAdapter(adapter);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    //出现empty情况
                    if (newsListVo.getBonusInfo().size() >= 12) {
                        pullToRefreshList.setHasMoreData(true);
                        pullToRefreshList.setPullLoadEnabled(true);
                    } else {
                        pullToRefreshList.setHasMoreData(false);
                        pullToRefreshList.setPullLoadEnabled(false);
                        if (newsListModels.size() == 0) {
                            emptyLayout.setErrorType(3);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    pullToRefreshList.setHasMoreData(true);
                    pullToRefreshList.setPullLoadEnabled(true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The error state is shown only when no rows are loaded, so a failed refresh keeps
                // the rows already shown. Offline gives type 1; other failures give type 3.
                if (!NetUtil.hasNetwork(getActivity())) {
                    if (newsListModels.size() == 0) {
                        emptyLayout.setErrorType(1);
                    }
                } else {
                    if (newsListModels.size() == 0) {
                        emptyLayout.setErrorType(3);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are reset because the same callback serves pull-down and pull-up
                // requests.
                pullToRefreshList.onPullDownRefreshComplete();
                pullToRefreshList.onPullUpRefreshComplete();
            }
        }, true, false);
    }

    /**
     * ListView设置
     */
    private void listViewPreference() {
        // The PullToRefreshList wraps a ListView. That ListView gets the divider, header and
        // adapter.
        listView = pullToRefreshList.getRefreshView();
        Resources resource = getResources();
        listView.setDivider(new ColorDrawable(resource.getColor(R.color.driver_line)));
        listView.setDividerHeight(2);

        //取消拉动时候的阴影效果
        listView.setOverscrollFooter(null);
        listView.setOverscrollHeader(null);
        // The cast expects the ListView's layout params to be FrameLayout params. Any other parent
        // type throws ClassCastException.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        listView.setLayoutParams(lyp);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        pullToRefreshList.setPullLoadEnabled(true);

        iniHeadView();
        // The header is added here, and initWidget sets the adapter only after this method
        // returns. On older Android versions, addHeaderView must come before setAdapter.
        listView.addHeaderView(headView);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = true;
                sendInformationMsg(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = false;
                // The next page index comes from the number of rows loaded. For example, 24 rows
                // give 24/12+1 = 3.
                sendInformationMsg(newsListModels.size() / 12 + 1);
            }
        });
    }

    private void iniHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.f_has_earn_head, null);

        tvTotal_head = (TextView)headView.findViewById(R.id.earn_tv_total);
        tvTotal_name = (TextView)headView.findViewById(R.id.earn_tv_name);
        ivLook_head = (ImageView)headView.findViewById(R.id.earn_iv_look);
        // Clicks on the look icon go to this fragment's onClick.
        ivLook_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.earn_iv_look:
                //点击查看地盒宝
                MobclickAgent.onEvent(getActivity(), "dihebao");
                // Opens the page SimpleBackPage.DIHE_BAO_INDEX through BaseSimpleActivity, after
                // recording the "dihebao" analytics event.
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_INDEX);
                break;
            default:
                break;
        }
    }


    /**
     * 金额出现滚动的动画
     */
    private void setTotalAmount(String strMoney, String isFull) {
        // strMoney must parse as a float, or Float.valueOf throws.
        NumAnim.startAnim(tvTotal_head, Float.valueOf(strMoney), 500, true, 20);
        // isFull must not be null. When it is "1", the caption becomes the ceiling message.
        // Nothing here resets the caption if a later response carries another value.
        if (isFull.equals("1")) {
            tvTotal_name.setText("恭喜您，已经获得了最高金额的奖励\n之后产生的看地费无法再获得奖励");
        }
    }
}
