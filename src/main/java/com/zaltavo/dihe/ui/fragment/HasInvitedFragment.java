/*
 * Shows the users the logged-in user has invited, in a pull-to-refresh list that loads pages of
 * 12. initWidget sets up the list and adapter, and initData sends the first request for page 1.
 * Pulling down reloads page 1, and pulling up asks for the next page. The isPulling flag tells the
 * success callback whether to replace or extend newsListModels, which the adapter shows. The
 * callbacks set the EmptyLayout and load-more state from each result, and both refresh indicators
 * reset when a request ends.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.HasInvitedAdapter;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.HasInvitedItemModel;
import com.zaltavo.dihe.model.HasInvitedModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.HasInvutedListParser;
import com.zaltavo.dihe.utils.NetUtil;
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

public class HasInvitedFragment extends SupportFragment {
    private static final String TAG = "HasInvitedFragment";

    @BindView(id = R.id.mine_invited_refreshlist)
    PullToRefreshList pullToRefreshList;

    @BindView(id = R.id.empty_layout, click = true)
    private EmptyLayout emptyLayout;

    /**
     * True when the next response replaces the list (first load or pull-down). False when it is
     * appended (pull-up).
     */
    private boolean isPulling;//标记刷新

    private KJHttpConnectionNew kjHttpConnectionNew;

    //适配器
    private HasInvitedAdapter adapter;

    /**
     * Set only when a login record is found. A request made without one sends the last id seen, or
     * null if none was ever found.
     */
    private String inviterId;//用户的id
    /**
     * The adapter shares this list, so it is cleared and appended in place and never replaced.
     */
    private List<HasInvitedItemModel> newsListModels = new ArrayList<>();
    private static final String BUNDLE_REMENB = "bundle_invited";
    private ListView listView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Every request in this fragment goes through this connection, so it is created together
        // with the view.
        kjHttpConnectionNew = new KJHttpConnectionNew(4);
        return inflater.inflate(R.layout.f_has_invited, null);
    }

    public static HasInvitedFragment newInstance(boolean isRecommend) {
        HasInvitedFragment fragment = new HasInvitedFragment();
        Bundle args = new Bundle();
        // Stores the flag under BUNDLE_REMENB in the fragment's arguments.
        args.putBoolean(BUNDLE_REMENB, isRecommend);
        fragment.setArguments(args);
        return fragment;
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        //初始化组件
        listViewPreference();
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty layout switches it to error type 2 and asks for page 1 again.
                emptyLayout.setErrorType(2);
                sendInformationMsg(1);
            }
        });
        listView.setFocusable(false);
        // An adapter kept from an earlier view is attached again, which keeps the rows already
        // loaded.
        if (listView.getAdapter() == null) {
            // 设置数据
            if (adapter != null) {
                listView.setAdapter(adapter);
            } else {
                adapter = new HasInvitedAdapter(getActivity(), listView,
                        newsListModels, R.layout.f_has_invited_item);
                listView.setAdapter(adapter);
            }
        }

    }

    @Override
    protected void initData() {
        super.initData();

        // The first load replaces the list. If the response comes before initWidget has built an
        // adapter, the success callback builds one itself.
        isPulling = true;
        sendInformationMsg(1);
    }

    private void sendInformationMsg(int pageIndex) {
        final LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            inviterId = loginInfoBean.getUserId();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", "" + pageIndex);
        // The page size of 12 must match the full-page check in onSuccess and the page arithmetic
        // in onPullUpToRefresh.
        paramsMap.put("pageCount", "12");
        paramsMap.put("inviterId", inviterId);
        HttpParams contactPH = kjHttpConnectionNew.initJParams("/api/account/getInviteeList.do", paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, "/api/account/getInviteeList.do", new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<HasInvitedModel> newsListModelBaseParser = new HasInvutedListParser();
                HasInvitedModel newsListVo = newsListModelBaseParser.parseJSON(t);
                emptyLayout.dismiss();
                // The parsed model is used without a null check; only its info list is tested.
                if (newsListVo.getInfo() != null) {
                    if (isPulling) {
                        newsListModels.clear();
                    }
                    List<HasInvitedItemModel> newsList = newsListVo.getInfo();
                    newsListModels.addAll(newsList);
                    // Builds the adapter if none exists yet and attaches it once listView is set.
                    if (adapter == null) {
                        adapter = new HasInvitedAdapter(getActivity(),
                                listView, newsListModels, R.layout.f_has_invited_item);
                        if (listView != null) {
                            listView.setAdapter(adapter);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    //出现empty情况
                    if (newsListVo.getInfo().size() >= 12) {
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
                    // With no info list, the empty state shows only when nothing is loaded.
                    // Load-more stays on so the user can pull again.
                    if (newsListModels.size() == 0) {
                        emptyLayout.setErrorType(3);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    pullToRefreshList.setHasMoreData(true);
                    pullToRefreshList.setPullLoadEnabled(true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The error state replaces the list only when it is empty, so earlier rows survive
                // a failed refresh. Offline gives type 1; other failures give type 3.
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
                // Both indicators are reset because one callback serves both pull directions.
                pullToRefreshList.onPullDownRefreshComplete();
                pullToRefreshList.onPullUpRefreshComplete();
            }
        }, true, false);
    }

    /**
     * ListView设置
     */
    private void listViewPreference() {
        listView = pullToRefreshList.getRefreshView();
        Resources resource = getResources();
        listView.setDivider(new ColorDrawable(resource.getColor(R.color.driver_line)));
        listView.setDividerHeight(2);

        //取消拉动时候的阴影效果
        listView.setOverscrollFooter(null);
        listView.setOverscrollHeader(null);
        // The cast expects FrameLayout params on the ListView. Any other parent type throws
        // ClassCastException.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        listView.setLayoutParams(lyp);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        pullToRefreshList.setPullLoadEnabled(true);

        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = true;
                sendInformationMsg(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = false;
                // The page index comes from the rows already loaded. For example, 12 rows give
                // 12/12+1 = 2.
                sendInformationMsg(newsListModels.size() / 12 + 1);
            }
        });
    }
}
