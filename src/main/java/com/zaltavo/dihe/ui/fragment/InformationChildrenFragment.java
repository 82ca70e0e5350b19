/*
 * Shows one category of news as a pull-to-refresh list that loads twelve items per page from the
 * news list API. The category comes from the arguments bundle built by newInstance and is read in
 * initData. initWidget sets up the list and its listeners, and lazyLoad sends the first request
 * once. Pull-down and the empty-layout click request page 1 and pull-up requests the next page.
 * The response handler then replaces or extends newsListModels according to isPulling. The adapter
 * and the item click both read that list, so list positions match the rows shown.
 */
package com.zaltavo.dihe.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.InformationChildrenAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.base.ViewPageBasefragment;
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
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 资讯子页Fragment
 */
public class InformationChildrenFragment extends ViewPageBasefragment {

    @BindView(id = R.id.information_children_lv)
    private PullToRefreshList mRefreshLayout;

    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private ListView lv;

    /**
     * Category id sent as categoryid with every request; it is null until initData reads it from
     * the arguments.
     */
    private String category;

    /**
     * Rows shown by the list and looked up by position on item click; the response handler clears
     * it and appends to it in place.
     */
    private List<NewsListModel> newsListModels = new ArrayList<>();

    private InformationChildrenAdapter adapter;

    /**
     * Guards lazyLoad so that only its first call sends a request.
     */
    private boolean isInFrist = true;

    /**
     * True when the pending request came from a pull-down, which tells onSuccess to clear the list
     * before adding; pull-up sets it false so pages are appended.
     */
    private boolean isPulling = true;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f_information_children, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    /**
     * Builds the fragment with its category in the arguments bundle, under the key that initData
     * reads.
     */
    public static InformationChildrenFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("category", category);
        InformationChildrenFragment fragment = new InformationChildrenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        category = getArguments().getString("category");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        listViewPreference();

        // Tapping the empty layout sets it to error type 2 and requests page 1 again, keeping
        // whatever isPulling last held, so the list is cleared only if the last gesture was a
        // pull-down.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
                sendInformation(1);
            }
        });

        // Reattaches an adapter kept from an earlier view, otherwise creates one over
        // newsListModels; onSuccess also creates one if it is still null.
        if (lv.getAdapter() == null && adapter != null) {
            lv.setAdapter(adapter);
        } else if (lv.getAdapter() == null && adapter == null) {
            adapter = new InformationChildrenAdapter(getActivity(), lv, newsListModels, R.layout.f_information_children_item);
            lv.setAdapter(adapter);
        }
    }

    private void sendInformation(final int page) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("categoryid", category);
        httpParams.put("page", page);
        httpParams.put("pageSize", "12");
        // Adds the image size parameters to the request: small type, 400 by 267.
        httpParams = UiUtils.setImageParams(httpParams, StaticConst.IMAGETYPE.small.toString(), "400", "267");
        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWSLIST, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<NewsListVo> newsListModelBaseParser = new NewsListParser();
                NewsListVo newsListVo = newsListModelBaseParser.parseJSON(t);

                // 下拉刷新成功，清除资讯数据，再添加数据
                if (isPulling && newsListVo != null) {
                    newsListModels.clear();
                }

                // A null parse result skips the list update and leaves pull-up enabled, so the
                // next pull-up computes the same page number and asks for it again.
                if (newsListVo != null) {
                    mEmptyLayout.dismiss();
                    newsListModels.addAll(newsListVo.getList());

                    // 刚进资讯模块时初始化adapter，其余情况刷新adapter
                    if (adapter == null) {
                        adapter = new InformationChildrenAdapter(getActivity(), lv, newsListModels, R.layout.f_information_children_item);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }


                    // A full page of 12 means more may follow; a shorter page turns pull-up off,
                    // and if the list is still empty after it the empty layout shows error type 3.
                    if (newsListVo.getList().size() >= 12) {
                        mRefreshLayout.setHasMoreData(true);
                        mRefreshLayout.setPullLoadEnabled(true);
                    } else {
                        // 无数据提示
                        if (newsListModels.size() == 0) {
                            mEmptyLayout.setErrorType(3);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        mRefreshLayout.setHasMoreData(false);
                        mRefreshLayout.setPullLoadEnabled(false);
                    }
                } else {
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A failure changes the empty layout only while nothing is loaded: error type 3
                // with a network, error type 1 without; rows already loaded stay visible.
                if (NetUtil.hasNetwork(getActivity())) {
                    if (newsListModels.size() == 0) {
                        mEmptyLayout.setErrorType(3);
                    }
                } else {
                    if (newsListModels.size() == 0) {
                        mEmptyLayout.setErrorType(1);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are reset after success or failure, because the handler does not
                // track which gesture started the request.
                mRefreshLayout.onPullDownRefreshComplete();
                mRefreshLayout.onPullUpRefreshComplete();
            }
        }, false, false);
    }

    private void listViewPreference() {
        lv = mRefreshLayout.getRefreshView();
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.main_background)));
        lv.setDividerHeight(2);
        lv.setOverscrollFooter(null);
        lv.setOverscrollHeader(null);
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lv
                .getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lv.setLayoutParams(lyp);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 上拉加载控件
        mRefreshLayout.setPullLoadEnabled(true);

        // 上拉加载文字
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.load_succeed));

        // item点击
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When ButtonUtil.isFastClick(500) reports a repeat click, a toast is shown and no
                // detail page opens.
                if (ButtonUtil.isFastClick(500)) {
                    ViewInject.toast(getString(R.string.quick_click));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", newsListModels.get(position).getId());
                bundle.putString("title", newsListModels.get(position).getTitle());
                // The detail page gets the thumbnail URL, or the preview picture URL when the
                // thumbnail is empty.
                if (!StringUtils.isEmpty(newsListModels.get(position).getThumbnail_url())) {
                    bundle.putString("img", newsListModels.get(position).getThumbnail_url());
                } else {
                    bundle.putString("img", newsListModels.get(position).getPrevpic_url());
                }
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.INFORMATION_DETAIL, bundle);
            }
        });

        // 下拉刷新、上拉加载接口
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = true;
                sendInformation(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = false;
                // Next page number from the rows already held: 24 rows gives 24 / 12 + 1 = 3.
                // After a short page pull-up is disabled, so this is not reached again until a
                // full page arrives.
                sendInformation((newsListModels.size() / 12) + 1);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Sends the first request only on the first lazy load; later visits keep the loaded list.
        if (isInFrist) {
            isInFrist = false;
            sendInformation(1);
        }
    }
}
