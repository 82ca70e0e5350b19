/*
 * Shows a paged list of news items for the tag passed in the fragment arguments, fetched from the
 * server and shown in a pull-to-refresh list. initData reads the tag, and initWidget sets up the
 * list, attaches the adapter and requests page 1. Pull-down reloads page 1, and pull-up asks for
 * the next page, worked out from how many items are already loaded. The shared isPulling flag
 * tells the one HTTP callback whether to clear the list before appending. newsListModels is the
 * same list the adapter shows, so the callback changes it in place and notifies the adapter.
 * Tapping an item opens a detail page with that item's id, title and image URL.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.InformationChildrenAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.NewsListModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.NewsListParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.NewsListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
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

public class InformationListFragment extends SupportFragment {

    private InformationChildrenAdapter adapter;

    @BindView(id = R.id.news_refreshlist)
    private PullToRefreshList mRefreshLayout;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;

    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;

    private ListView lv;

    private String tags;

    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);

    /**
     * Backing list handed to the adapter; it is cleared and appended in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<NewsListModel> newsListModels = new ArrayList<NewsListModel>();


    /**
     * True when the next response should replace the list (first load, pull-down); false for
     * pull-up, where the response is appended.
     */
    private boolean isPulling = true;
    private static final String TAG = "InformationListFragment";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.f_news_list, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // The fragment must be created with an arguments Bundle, since a null Bundle throws here.
        tags = getArguments().getString("tags");
    }

    @Override
    public void onResume() {
        super.onResume();
        //确保友盟正常工作
        MobclickAgent.onPageStart("InformationListFragment");//统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        //确保友盟正常工作
        MobclickAgent.onPageEnd("InformationListFragment");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The tag doubles as the page title.
        tvTitle.setText(tags);
        listViewPreference();
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(2);
                // Tapping the empty view requests the first page again.
                sendInformation(1);
            }
        });

        isPulling = true;
        // The request is asynchronous, so the adapter is attached before any data arrives. A
        // recreated view gets a new ListView with no adapter, so an existing adapter is
        // reattached; otherwise one is built over newsListModels.
        sendInformation(1);
        if (lv.getAdapter() == null && adapter != null) {
            lv.setAdapter(adapter);
        } else if (lv.getAdapter() == null && adapter == null) {
            adapter = new InformationChildrenAdapter(getActivity(),
                    lv, newsListModels,
                    R.layout.f_information_children_item, 1);
            lv.setAdapter(adapter);
        }
    }


    /**
     * Posts a 1-based page number with a fixed page size of 12, plus the tag and the image-size
     * parameters added by UiUtils, and routes the reply to newsListCallback. The size 12 must
     * match the 12 used for the next-page arithmetic and the has-more check.
     */
    private void sendInformation(int i) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", i);
        httpParams.put("pageSize", "12");
        httpParams.put("tags", tags);
        httpParams = UiUtils.setImageParams(httpParams, StaticConst.IMAGETYPE.big.toString(), "1080", "640");
        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWSLIST, newsListCallback, false, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_bar_back:
                // The back button closes the whole host activity.
                getActivity().finish();
                break;
        }
    }

    /**
     * 设置listview属性
     */
    private void listViewPreference() {
        lv = mRefreshLayout.getRefreshView();
        lv.setDivider(new ColorDrawable(Color.parseColor("#d8d8d8")));
        lv.setDividerHeight(2);
        // 去掉上下滑动阴影
        lv.setOverscrollFooter(null);
        lv.setOverscrollHeader(null);
        // The cast assumes the list's parent is a FrameLayout; any other parent would throw
        // ClassCastException.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lv
                .getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lv.setLayoutParams(lyp);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Pull-up paging starts enabled; the callback switches it off once a short page arrives.
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout())
                .setNoMoreDataText(getString(R.string.load_succeed));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // When ButtonUtil.isFastClick(500L) reports a repeat click, a toast is shown
                // instead of opening the detail page.
                if (ButtonUtil.isFastClick(500L)) {
                    ViewInject.toast(getString(R.string.quick_click));
                } else {
                    Bundle bundle = new Bundle();
                    // The click position indexes newsListModels directly, which holds only while
                    // the list has no header rows ahead of the data.
                    bundle.putString("id", newsListModels.get(position).getId());
                    bundle.putString("title", newsListModels.get(position).getTitle());
                    // The thumbnail URL is preferred, and the preview picture URL is used when the
                    // thumbnail is empty.
                    if (!StringUtils.isEmpty(newsListModels.get(position).getThumbnail_url())) {
                        bundle.putString("img", newsListModels.get(position).getThumbnail_url());
                    } else {
                        bundle.putString("img", newsListModels.get(position).getPrevpic_url());
                    }
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.INFORMATION_DETAIL, bundle);
                }
            }
        });
        mRefreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isPulling = true;
                        sendInformation(1);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isPulling = false;
                        // The next page comes from the loaded count. For example, 24 items give 24
                        // / 12 + 1 = 3. A short last page never reaches this path, because the
                        // callback disables pull-up when fewer than 12 items arrive.
                        sendInformation(newsListModels.size() / 12 + 1);
                    }
                });
    }

    /**
     * One callback serves every request, so it relies on isPulling to tell whether a reply
     * refreshes the list or adds to it.
     */
    HttpCallBack newsListCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            KJLoger.debug(t);
            BaseParser<NewsListVo> newsListModelBaseParser = new NewsListParser();
            NewsListVo newsListVo = newsListModelBaseParser.parseJSON(t);
            // The list is cleared only after a successful parse, so an unparseable refresh keeps
            // the items already shown.
            if (isPulling && null != newsListVo) {
                newsListModels.clear();
            }
            if (null != newsListVo) {
                mEmptyLayout.dismiss();
                //将数据添加到newsListModels
                newsListModels.addAll(newsListVo.getList());
                // The adapter is normally created in initWidget; this branch covers a reply that
                // arrives while it is still null.
                if (adapter == null) {
                    adapter = new InformationChildrenAdapter(getActivity(),
                            lv, newsListModels,
                            R.layout.f_information_children_item, 1);
                    lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // A full page of 12 means more may exist. A shorter page stops paging, and if
                // nothing at all has been loaded, the empty layout is shown with type 3.
                if (newsListVo.getList().size() >= 12) {
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                } else {
                    mRefreshLayout.setHasMoreData(false);
                    mRefreshLayout.setPullLoadEnabled(false);
                    if (newsListModels.size() == 0) {
                        mEmptyLayout.setErrorType(3);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // An unparseable reply leaves paging enabled so the user can try again.
                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Only an empty list shows the failure: type 1 without a network, 3 with one.
            if (newsListModels.size() == 0) {
                mEmptyLayout.setErrorType(NetUtil.hasNetwork(getActivity()) ? 3 : 1);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are reset on every finish, whichever gesture started the request and
            // whether it succeeded or failed.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

}
