/*
 * Shows an agency's supply listings in a pull-to-refresh list inside a scrollable host page,
 * without fetching anything itself. Pull-down and pull-up gestures call ScrollToTop.onRequest with
 * a page number, and results come back through setData. setData clears the list on a pull-down
 * refresh, appends the new page, and decides whether more pages can load by comparing the
 * accumulated size with recordCount. In recommend mode a footer with a wish button is added once
 * every record is shown, and its click goes to AgencyDetailChangeSupplyCount.wishAdd. Otherwise an
 * empty layout appears when nothing arrived, and item clicks open the supply detail page by id.
 */
package com.zaltavo.dihe.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SupplyAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.ScrollAbleFragment;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.interf.AgencyDetailChangeSupplyCount;
import com.zaltavo.dihe.model.SupplyModel;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;
import com.zaltavo.dihe.widget.scrollview.ScrollableHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 机构详情的土地列表
 *
 */
public class AgencyDetialSupplyListFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {

    private final String TAG = "AgencyDetialSupplyListFragment";
    private EmptyLayout mEmptyLayout;
    private PullToRefreshList mRefreshLayout;
    private ListView mListview;
    private SupplyAdapter supplyAdapter;
    /**
     * Used by the back-to-top button and by both refresh gestures, so it must be set before any of
     * them fire: either through newInstance or by the restore step in onCreateView.
     */
    ScrollToTop scrollToTop;
    ImageView ivBackTop;
    private View footView;
    private Button bntWish;
    private TextView footTv;
    /**
     * Total count last passed to setData; showData compares it with supplyModels.size() to switch
     * paging off.
     */
    private int recordCount;
    /**
     * Accumulates every loaded page; the adapter is built on this same list, and item click
     * positions index into it.
     */
    private List<SupplyModel> supplyModels = new ArrayList<SupplyModel>();
    /**
     * Read from the arguments in onCreateView; at the end of the list it picks the wish footer
     * over the empty layout.
     */
    private boolean isRecommend = false;
    AgencyDetailChangeSupplyCount agencyDetailChangeSupplyCount;

    /**
     * Puts an empty bundle in place so getArguments() in onCreateView is not null; isRecommend
     * then reads false and the callbacks stay null unless the parent is an AgencyDetailFragment.
     */
    public static AgencyDetialSupplyListFragment newInstance() {
        AgencyDetialSupplyListFragment listFragment = new AgencyDetialSupplyListFragment();
        listFragment.setArguments(new Bundle());
        return listFragment;
    }

    /**
     * The agency id and recommend flag go into the arguments bundle. The two callbacks are only
     * stored in fields; after a restore onCreateView takes them from the host page.
     */
    public static AgencyDetialSupplyListFragment newInstance(String agencyId, boolean isRecommend, ScrollToTop scrollToTop, AgencyDetailChangeSupplyCount agencyDetailChangeSupplyCount) {
        Bundle args = new Bundle();
        args.putString("agencyId", agencyId);
        args.putBoolean("isRecommend", isRecommend);
        AgencyDetialSupplyListFragment fragment = new AgencyDetialSupplyListFragment();
        fragment.setArguments(args);
        fragment.setAgencyDetailChangeSupplyCount(agencyDetailChangeSupplyCount);
        fragment.setScrollToTopM(scrollToTop);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_agencydetail_supply_list, container, false);
        // A fragment the system restored has lost its callbacks; they are the host page's.
        if (scrollToTop == null && getParentFragment() instanceof AgencyDetailFragment) {
            AgencyDetailFragment host = (AgencyDetailFragment) getParentFragment();
            setScrollToTopM(host.scrollToTop);
            setAgencyDetailChangeSupplyCount(host.agencyDetailChangeSupplyCount);
        }

        // 下拉刷新
        mRefreshLayout = (PullToRefreshList) view.findViewById(R.id.detail_supply_lv);
        ivBackTop = (ImageView) view.findViewById(R.id.detail_iv_backtop);
        // Assigns mListview, which the item click listener below and the back-to-top handler both
        // use, so it has to run before them.
        listViewPreference();
        ivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop.headToTop(mListview);
            }
        });

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);

        view.setFitsSystemWindows(true);

        isRecommend = getArguments().getBoolean("isRecommend", false);
        // Inflated once per view creation but attached only later by showData, and only in
        // recommend mode.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.f_find_land_write_wish, null);
        bntWish = (Button) footView.findViewById(R.id.fl_bnt_wish_confirm);
        footTv = (TextView) footView.findViewById(R.id.fl_bnt_wish_content);
        footTv.setText(R.string.writer_wish_content_service);
        bntWish.setText(R.string.writer_wish_service);
        bntWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agencyDetailChangeSupplyCount.wishAdd();

            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer appended after the items gets position supplyModels.size(), so with 3
                // items a click on position 3 returns here instead of reading past the list.
                if (position >= supplyModels.size()) return;
                Bundle bundle = new Bundle();
                bundle.putString("id", supplyModels.get(position).getId());
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUPPLY_DETAIL, bundle);
            }

        });

        return view;
    }

    /**
     * Entry point for a page of results. The null checks let it run before onCreateView has built
     * the views. isPulling true, as sent on pull-down, drops the old rows so the new page starts
     * the list again.
     */
    public void setData(List<SupplyModel> supplyModelList, int recordCount, boolean isPulling) {
        if (mEmptyLayout != null)
            mEmptyLayout.dismiss();
        if (mRefreshLayout != null) {
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
        if (isPulling && supplyModels != null)
            supplyModels.clear();
        this.recordCount = recordCount;

        showData(supplyModelList);
    }

    /**
     * A null list means no page arrived; a non-null one is appended. The adapter is created lazily
     * on the first non-null list, and only while attached to an activity.
     */
    private void showData(List<SupplyModel> supplyModelsTmp) {

        if (supplyModelsTmp != null) {

            supplyModels.addAll(supplyModelsTmp);

            if (supplyAdapter == null) {
                if (null != getActivity()) {
                    // The adapter receives the same supplyModels instance, so later addAll calls
                    // are visible to it.
                    supplyAdapter = new SupplyAdapter(mListview, supplyModels, R.layout.f_supply_listview_item, getActivity(), ivBackTop,4);

                    mListview.setAdapter(supplyAdapter);
                }
            } else {
                supplyAdapter.refresh(supplyModels);
                supplyAdapter.notifyDataSetChanged();
            }
        } else {
            // Null with nothing loaded shows the empty message; null after some rows only shows a
            // toast.
            if (supplyModels.size() == 0) {
                mEmptyLayout.setErrorType(3, "该分站暂未推荐土地~");
            } else {
                ViewInject.toast(getActivity(), "显示完毕！");
            }
        }

        try {
            // Paging stops only on an exact match: with recordCount 25 and pages of 10, the third
            // page brings the size to 25 and pull-up is disabled. Any other size, smaller or
            // larger, keeps loading enabled.
            if (recordCount == supplyModels.size()) {
                mRefreshLayout.setHasMoreData(false);
                mRefreshLayout.setPullLoadEnabled(false);
                if (isRecommend) {
                    // The footer is added only once per list view, however many times the end is
                    // reached.
                    if (mListview.getFooterViewsCount() == 0) {
                        // When the list is empty the footer text is swapped for a message saying
                        // nothing is available; otherwise the standard wish text from resources is
                        // used.
                        if (supplyModels.size() == 0) {
                            footTv.setText("这里的土地已经卖完了\n可以委托分站帮您找地哦~");
                        } else {
                            footTv.setText(R.string.writer_wish_content_service);
                        }
                        mListview.addFooterView(footView);
                    }
                } else {
                    if (supplyModels.size() == 0) {
                        mEmptyLayout.setErrorType(3, "该分站暂未推荐土地~");
                    }
                }
            } else {

                mRefreshLayout.setHasMoreData(true);
                mRefreshLayout.setPullLoadEnabled(true);
            }
        } catch (Exception e) {
            KJLoger.debug("AgencyDetialSupplyListFragmentshowData-ERROR");
        }

    }

    @Override
    public View getScrollableView() {
        return mListview;
    }

    public void setScrollToTopM(ScrollToTop scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    /**
     * Last requested page: a pull-down resets it to 1, and a pull-up increments it before asking,
     * so two pull-ups after a refresh request page 3.
     */
    int page = 1;


    public AgencyDetailChangeSupplyCount getAgencyDetailChangeSupplyCount() {
        return agencyDetailChangeSupplyCount;
    }

    public void setAgencyDetailChangeSupplyCount(AgencyDetailChangeSupplyCount agencyDetailChangeSupplyCount) {
        this.agencyDetailChangeSupplyCount = agencyDetailChangeSupplyCount;
    }

    private void listViewPreference() {
        mListview = mRefreshLayout.getRefreshView();
        mListview.setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
        mListview.setDividerHeight(1);
        mListview.setOverscrollFooter(null);
        mListview.setOverscrollHeader(null);
        // The cast requires the list view to sit in a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mListview.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        mListview.setLayoutParams(lyp);
        mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRefreshLayout.setPullLoadEnabled(true);
        // Assumes the refresh layout's footer is a FooterLoadingLayout, whose no-more-data text is
        // shown once setHasMoreData(false) is called.
        FooterLoadingLayout footer = (FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout();
        footer.setNoMoreDataText(getString(R.string.load_succeed));
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                scrollToTop.onRequest(page, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                scrollToTop.onRequest(page, false);
            }
        });
    }

    /**
     * Implemented by the host page. headToTop scrolls the given list back up. onRequest asks for a
     * page, with isPulling true for pull-down; the answer is expected back through setData with
     * the same flag.
     */
    public interface ScrollToTop {
        void headToTop(ListView listView);

        void onRequest(int page, boolean isPulling);
    }
}
