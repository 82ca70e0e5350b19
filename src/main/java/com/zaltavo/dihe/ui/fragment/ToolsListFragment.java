/*
 * Shows a paged, pull-to-refresh list of tool articles for one category, loaded from the news-list
 * endpoint, with an optional region or tag filter picked on another screen. initData reads the
 * title, category id and filter type from the arguments. initWidget sets up the list, sends the
 * first request and sets the title-bar filter label. Every request goes through sendInformation,
 * and newsListCallback fills the shared newsListModels list, replacing its contents while
 * isPulling is true and appending otherwise. A filter picked on the other screen comes back
 * through onActivityResult, which stores it and reloads page one.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.zaltavo.dihe.adapter.ToolsListAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.NewsListModel;
import com.zaltavo.dihe.model.ToolsTagsListModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.NewsListParser;
import com.zaltavo.dihe.ui.SupplyListTargetAreaActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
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

public class ToolsListFragment extends SupportFragment {

    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);

    private static final String TAG = "ToolsListFragment";

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page record under TAG; onPause ends it with the same tag, so the
        // two calls stay paired.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Pull-to-refresh container; listViewPreference takes its inner ListView into lv.
     */
    @BindView(id = R.id.tools_list, click = false)
    private PullToRefreshList mRefreshLayout;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(click = true, id = R.id.title_bar_menu_llyt)
    private LinearLayout llytScreening;

    @BindView(click = true, id = R.id.title_bar_menu)
    private TextView tvScreening;

    @BindView(click = true, id = R.id.title_bar_menu_iv)
    private ImageView ivScreening;

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    private ToolsListAdapter adapter;
    /**
     * One list shared by the adapter, the item-click handler and the next-page calculation. The
     * adapter is built on this same instance, so it is only cleared and appended, never
     * reassigned.
     */
    private List<NewsListModel> newsListModels = new ArrayList<>();

    private String title;
    //分类id
    private String categoryid;
    //筛选项类型，1： 地区筛选 2： 全部筛选
    private int type;
    /**
     * Set in listViewPreference; the success callback reads it when it first creates the adapter.
     */
    private ListView lv;

    private View parentView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.f_tools_list, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    /**
     * 获取参数
     */
    @Override
    protected void initData() {
        super.initData();
        // Assumes arguments are present. A missing "type" defaults to -1, which initWidget treats
        // as no filter.
        title = getArguments().getString("title");
        categoryid = getArguments().getString("id");
        type = getArguments().getInt("type", -1);
    }

    /**
     * 设置Widget
     *
     * @param parentView 父类的view
     */
    @Override
    protected void initWidget(View parentView) {
        // listViewPreference must run before the first request so lv is set by the time the
        // callback builds the adapter.
        super.initWidget(parentView);
        //设置lv的属性
        listViewPreference();
        //发送请求
        sendInformation(1);
        // Tapping the empty layout retries page one, except in state 3, the state a successful but
        // empty load sets.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyLayout.getErrorState() == 3) {
                    return;
                }
                mEmptyLayout.setErrorType(2);
                sendInformation(1);
            }
        });

        tvTitle.setText("" + title);
        // Type 1 shows the all-regions label, type 2 the all-tags label, and any other value,
        // including the default -1, hides both label and arrow.
        if (type == 1) {
            tvScreening.setText("全部地区");
            tvScreening.setVisibility(View.VISIBLE);
            ivScreening.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            tvScreening.setText("全部");
            tvScreening.setVisibility(View.VISIBLE);
            ivScreening.setVisibility(View.VISIBLE);
        } else {
            tvScreening.setVisibility(View.GONE);
            ivScreening.setVisibility(View.GONE);
        }
    }


    /**
     * 地区，或者全部点击
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The label, the arrow and their container all open the same picker.
        switch (v.getId()) {
            case R.id.title_bar_menu:
            case R.id.title_bar_menu_iv:
            case R.id.title_bar_menu_llyt:
                // The region picker opens with request code 1 and gets the current region
                // selection. onActivityResult matches on that code.
                if (type == 1) {
                    Bundle b = new Bundle();
                    b.putSerializable("supplySelectedBean", supplySelectedBean);
                    b.putInt("type", 1);
                    Intent intent = new Intent(getActivity(), SupplyListTargetAreaActivity.class);
                    intent.putExtras(b);
                    startActivityForResult(intent, 1);
                } else if (type == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putSerializable("toolsTagsListModel", toolsTagsListModel);
                    // The tag picker opens with request code 2, together with the title and the
                    // current tag.
                    BaseSimpleActivity.postShowForResult(this, 2, SimpleBackPage.TOOLS_LIST_SCREEN, bundle);
                }
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Current filters, null until a picker returns. sendInformation sends tags in preference to
     * the region when both are set.
     */
    private ToolsTagsListModel toolsTagsListModel;
    private SupplySelectedBean supplySelectedBean;

    /**
     * 发送网络请求
     *
     * @param page 页码
     */
    private void sendInformation(int page) {
        HttpParams httpParams = new HttpParams();
        // Pages are 1-based. The page size of 12 must match the 12 used for next-page numbers and
        // for the has-more check in the callback.
        httpParams.put("page", page);
        httpParams.put("pageSize", "12");

        httpParams.put("categoryid", categoryid);
        httpParams.put("tools", "1");

        if (toolsTagsListModel != null) {
            httpParams.put("tags", toolsTagsListModel.getTag());
        } else if (supplySelectedBean != null) {
            httpParams.put("region_code", supplySelectedBean.getRegionCode());
        }
        // Adds the image size parameters (big type, 1080 by 640) to the request through UiUtils
        // and keeps the returned params.
        httpParams = UiUtils.setImageParams(httpParams, StaticConst.IMAGETYPE.big.toString(), "1080", "640");
        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWSLIST, newsListCallback, false, false);
    }

    private void listViewPreference() {
        lv = mRefreshLayout.getRefreshView();
        lv.setDivider(new ColorDrawable(Color.parseColor("#d8d8d8")));
        lv.setDividerHeight(2);
        //下方出现分割线，而不是ListView的高度
        lv.setOverscrollFooter(null);
        lv.setOverscrollHeader(null);

        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lv.getLayoutParams();
        // Margins are in pixels, not dp, so the side gap varies with screen density.
        lyp.setMargins(60, 0, 60, 0);
        lv.setLayoutParams(lyp);

        lv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.load_succeed));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap within 500 ms shows a toast instead of opening the detail page.
                if (ButtonUtil.isFastClick(500)) {
                    ViewInject.toast(getString(R.string.quick_click));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", newsListModels.get(position).getId());
                bundle.putString("title", newsListModels.get(position).getTitle());
                // Passes the thumbnail URL as the detail image, and falls back to the preview
                // picture URL when the thumbnail is empty.
                if (!StringUtils.isEmpty(newsListModels.get(position).getThumbnail_url())) {
                    bundle.putString("img", newsListModels.get(position).getThumbnail_url());
                } else {
                    bundle.putString("img", newsListModels.get(position).getPrevpic_url());
                }

                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.INFORMATION_DETAIL, bundle);

            }
        });
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down sets isPulling so the callback clears the old rows before adding page
                // one.
                isPulling = true;
                sendInformation(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = false;
                // Works out the next page from the rows already loaded. For example, 24 rows gives
                // 24 / 12 + 1 = 3, and isPulling false makes the callback append.
                sendInformation(newsListModels.size() / 12 + 1);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Region result. A null bean means the user chose all regions, so the label resets and no
        // region_code is sent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            supplySelectedBean = (SupplySelectedBean) data.getSerializableExtra("supplySelectedBean");
            if (supplySelectedBean == null) {
                tvScreening.setText("全部地区");
            } else {
                tvScreening.setText(supplySelectedBean.getRegionName());
            }
            // Sets isPulling so the filtered page one replaces the current rows rather than being
            // appended to them.
            isPulling = true;
            sendInformation(1);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            toolsTagsListModel = (ToolsTagsListModel) data.getSerializableExtra("toolsTagsListModel");
            if (toolsTagsListModel == null) {
                tvScreening.setText("全部");
            } else {
                tvScreening.setText(toolsTagsListModel.getTag());
            }
            isPulling = true;
            sendInformation(1);
        }
    }

    /**
     * Starts true so the first load replaces rather than appends. The pull listeners and
     * onActivityResult set it before each of their requests.
     */
    private boolean isPulling = true;
    HttpCallBack newsListCallback = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            KJLoger.debug(t);
            BaseParser<NewsListVo> newsListModelBaseParser = new NewsListParser();
            NewsListVo newsListVo = newsListModelBaseParser.parseJSON(t);
            // Clearing happens before the null check, so a replace request that fails to parse
            // still leaves the list empty.
            if (isPulling) {
                newsListModels.clear();
            }
            if (newsListVo != null) {
                mEmptyLayout.dismiss();
                newsListModels.addAll(newsListVo.getList());
                // The adapter is created on the first parsed response and bound to newsListModels.
                // Later responses only notify it.
                if (adapter == null) {
                    adapter = new ToolsListAdapter(lv, newsListModels, R.layout.f_tools_item);
                    lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // A full page of 12 means more may exist. For example, 5 rows turns load-more off,
                // and the empty state appears only if the whole list is still empty.
                if (newsListVo.getList().size() >= 12) {
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                } else {
                    mRefreshLayout.setHasMoreData(false);
                    mRefreshLayout.setPullLoadEnabled(false);
                    if (newsListModels.size() == 0) {
                        mEmptyLayout.setErrorType(3);
                    }
                }
            } else {
                // When the response does not parse, load-more stays enabled so the user can pull
                // again.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // With nothing loaded, the failure shows state 1, which a tap retries.
            if (newsListModels.size() == 0) {
                mEmptyLayout.setErrorType(1);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Completes both the header and the footer, so whichever one started the request stops
            // its indicator.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };


}
