/*
 * Shows a news list for one category with a looping image banner as its list header. Each call to
 * sendInformationMsg posts two requests: a page of 12 news items, which replaces or extends
 * newsListModels depending on isPulling, and the banner column, which rebuilds imageViews, the
 * indicator dots and the pager adapter. Pull-down asks for page 1 again, and pull-up derives the
 * next page from how many items are loaded. The banner auto-advances through a Handler and
 * runnable pair timed against releaseTime, while the page-change callbacks track currentPosition,
 * swap the pager's scroller and keep the dots in sync.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.InformationChildrenAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.ColumnContentModel;
import com.zaltavo.dihe.model.NewsListModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.ColumnParser;
import com.zaltavo.dihe.parser.NewsListParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.ColumnVo;
import com.zaltavo.dihe.vo.NewsListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.OutlineContainer;
import com.zaltavo.dihe.widget.cycleviewpager.CycleViewPagerHandler;
import com.zaltavo.dihe.widget.cycleviewpager.FixedSpeedScroller;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class InformationChildrenAllFragment extends SupportFragment
        implements ViewPager.OnPageChangeListener {
    @BindView(id = R.id.information_children_lv)
    private PullToRefreshList mRefreshLayout;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Backing list handed to childrenAdapter; the news callback mutates it in place and then calls
     * notifyDataSetChanged.
     */
    private List<NewsListModel> newsListModels = new ArrayList<>();
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);
    private InformationChildrenAdapter childrenAdapter;
    /**
     * True when the next news response should replace the list (first load, retry, pull-down);
     * false on pull-up, so results are appended.
     */
    private boolean isPulling = true;
    private String category;
    /**
     * Banner entries, index-aligned with imageViews and the indicator dots, so a pager position
     * modulo imageViews.size() selects the same entry in all three.
     */
    private List<ColumnContentModel> columnContentModels = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f_information_children, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    public static InformationChildrenAllFragment newInstance(String category) {
        Bundle args = new Bundle();
        args.putString("category", category);
        InformationChildrenAllFragment fragment = new InformationChildrenAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        category = getArguments().getString("category");
    }

    private ListView lv;

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // listViewPreference must run first: it assigns lv and the banner header views that the
        // lines below and the request callbacks rely on.
        listViewPreference();
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
                sendInformationMsg(1);
            }
        });
        sendInformationMsg(1);
        lv.setFocusable(false);
        // An adapter is only attached when the list has none, and a childrenAdapter already held
        // in the field is reused over the same newsListModels.
        if (lv.getAdapter() == null) {
            if (childrenAdapter != null) {
                lv.setAdapter(childrenAdapter);
            } else {
                childrenAdapter = new InformationChildrenAdapter(getActivity(), lv, newsListModels, R.layout.f_information_children_item);
                lv.setAdapter(childrenAdapter);
            }
        }
    }

    private void sendInformationMsg(int page) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("category", category);
        // Pages start at 1; the pageSize of 12 matches the full-page threshold in onSuccess and
        // the divisor used for pull-up paging.
        httpParams.put("page", page);
        httpParams.put("pageSize", "12");
        httpParams = UiUtils.setImageParams(httpParams, StaticConst.IMAGETYPE.small.toString(), "400", "267");
        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_NEWSLIST, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<NewsListVo> newsListModelBaseParser = new NewsListParser();
                NewsListVo newsListVo = newsListModelBaseParser.parseJSON(t);
                if (newsListVo != null) {
                    mEmptyLayout.dismiss();
                    // A first load or pull-down drops the previous items so page 1 replaces them;
                    // a pull-up keeps them and appends.
                    if (isPulling) {
                        newsListModels.clear();
                    }
                    List<NewsListModel> newsList = newsListVo.getList();
                    newsListModels.addAll(newsList);
                    // If this response arrives before an adapter exists, one is created over the
                    // same list and attached only when lv is set.
                    if (childrenAdapter == null) {
                        childrenAdapter = new InformationChildrenAdapter(getActivity(), lv, newsListModels,
                                R.layout.f_information_children_item);
                        if (lv != null) {
                            lv.setAdapter(childrenAdapter);
                        }
                    } else {
                        childrenAdapter.notifyDataSetChanged();
                    }
                    // A full page of 12 means more may follow, so pull-up stays enabled; a shorter
                    // page, e.g. 7 items, ends paging and, if nothing at all is loaded, shows the
                    // empty layout with error type 3.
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
                    // When the response cannot be parsed, paging stays enabled so loading can be
                    // tried again.
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The empty layout is only changed when no items are shown, using type 3 with a
                // network and type 1 without; an existing list stays visible after a failed page.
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
                // Runs after success or failure and ends both pull states, so neither header nor
                // footer stays in its loading state.
                mRefreshLayout.onPullDownRefreshComplete();
                mRefreshLayout.onPullUpRefreshComplete();
            }
        }, false, false);
        // The banner request goes out with every news request, pull-up pages included, and
        // rebuilds the banner each time it succeeds.
        HttpParams params = new HttpParams();
        params.put("sn", "app_news_banner");
        params = UiUtils.setImageParams(params, StaticConst.IMAGETYPE.big.toString(), "1080", "640");
        kjHttpConnectionNew.initPost(params, "/columnapi", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<ColumnVo> hotCenterParser = new ColumnParser();
                ColumnVo hotCenterVo = hotCenterParser.parseJSON(t);
                if (hotCenterVo != null) {
                    // All three parallel collections are cleared before refilling so item i, image
                    // view i and dot i refer to the same banner entry.
                    columnContentModels.clear();
                    imageViews.clear();
                    linearLayout.removeAllViews();
                    columnContentModels.addAll(hotCenterVo.getContentStr());
                    for (int i = 0; i < columnContentModels.size(); i++) {
                        SimpleDraweeView simpleDraweeViewTmp = new SimpleDraweeView(getActivity());
                        simpleDraweeViewTmp.setImageURI(Uri.parse(columnContentModels.get(i).getBig_img_url()));
                        imageViews.add(simpleDraweeViewTmp);
                        ImageView image = new ImageView(getActivity());
                        if (i == 0) {
                            image.setBackgroundResource(R.mipmap.ic_widget_imagecycleview_point_cur);
                        } else {
                            image.setBackgroundResource(R.mipmap.ic_widget_imagecycleview_point);
                        }
                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);// 创建布局参数
                        // Margins are in pixels, giving 36 px between neighbouring dots.
                        layoutParam.setMargins(18, 10, 18, 10);
                        image.setLayoutParams(layoutParam);
                        linearLayout.addView(image);
                    }
                    // A fresh adapter makes the pager pick up the rebuilt imageViews; the first
                    // autoplay tick is then scheduled time ms later.
                    viewPager.setAdapter(new ViewPagerAdapter());
                    handler.postDelayed(runnable, time);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        }, true, false);
    }

    private ViewPager viewPager;
    private LinearLayout linearLayout;

    private void listViewPreference() {
        lv = mRefreshLayout.getRefreshView();
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
        lv.setDividerHeight(2);
        lv.setOverscrollFooter(null);
        lv.setOverscrollHeader(null);
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lv.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lv.setLayoutParams(lyp);
        lv.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mRefreshLayout.setPullLoadEnabled(true);
        View headView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.f_information_children_all_head, null);
        viewPager = (ViewPager) headView.findViewById(R.id.information_children_viewPager);
        linearLayout = (LinearLayout) headView.findViewById(R.id.information_children_viewpager_indicator);
        viewPager.setOnPageChangeListener(this);
        // The header shifts every news item's list position by one, which the click handler below
        // corrects for.
        lv.addHeaderView(headView);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.load_succeed));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ButtonUtil.isFastClick(500)) {
                    ViewInject.toast(getString(R.string.quick_click));
                    return;
                }
                // position 0 is the banner header; ignore clicks outside the news items
                if (position < 1 || position > newsListModels.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // List position p maps to index p - 1, e.g. tapping position 3 opens the item at
                // index 2.
                bundle.putString("id", newsListModels.get(position - 1).getId());
                bundle.putString("title", newsListModels.get(position - 1).getTitle());
                // The detail page gets the thumbnail URL, or the preview picture URL when the
                // thumbnail is empty.
                if (!StringUtils.isEmpty(newsListModels.get(position - 1).getThumbnail_url())) {
                    bundle.putString("img", newsListModels.get(position - 1).getThumbnail_url());
                } else {
                    bundle.putString("img", newsListModels.get(position - 1).getPrevpic_url());
                }
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.INFORMATION_DETAIL, bundle);
            }
        });
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = true;
                sendInformationMsg(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPulling = false;
                // The next page comes from the loaded count: 24 items gives 24 / 12 + 1 = 3, and
                // 30 also gives 3 because integer division drops the remainder.
                sendInformationMsg(newsListModels.size() / 12 + 1);
            }
        });
    }

    /**
     * Handler message codes: WHEEL advances one banner page, WHEEL_WAIT only reschedules the tick.
     */
    private int WHEEL = 100;

    private int WHEEL_WAIT = 101;
    /**
     * Time of the last automatic step or the end of a user drag; the runnable measures against it
     * to postpone autoplay after manual paging.
     */
    private long releaseTime = 0L;
    private int time = 5000;
    /**
     * Raw pager position, not reduced modulo the banner count; autoplay advances from it.
     */
    private int currentPosition = 0;
    /**
     * True while the user drags the pager, so autoplay skips its step but still reschedules.
     */
    private boolean isScrolling = false;
    private Handler handler = new CycleViewPagerHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages are ignored while the banner has no images, so nothing is rescheduled and
            // the loop stops.
            if (msg.what == WHEEL && imageViews.size() != 0) {
                boolean next = !isScrolling;
                if (next) {
                    try {
                        // ViewPager's private mScroller is swapped by reflection for a
                        // FixedSpeedScroller so the automatic step animates over 1200 ms; a user
                        // drag puts a plain Scroller back.
                        Field f = ViewPager.class.getDeclaredField("mScroller");
                        f.setAccessible(true);
                        FixedSpeedScroller fscroller = new FixedSpeedScroller(
                                viewPager.getContext(), new AccelerateInterpolator());
                        f.set(viewPager, fscroller);
                        fscroller.setmDuration(1200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int max = imageViews.size() + 1;
                    int next2 = currentPosition + 1;
                    // Moves to the next raw position; with a page count of Integer.MAX_VALUE the
                    // pager never has to wrap.
                    viewPager.setCurrentItem(next2);
                }
                releaseTime = System.currentTimeMillis();
                // Removing pending callbacks first keeps a single tick queued, so steps stay one
                // interval apart.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, time);
            } else if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, time);
            }
        }
    };

    /**
     * 设定指定间隔时间后发送handler消息
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is sent once the activity is gone or finishing, so no further tick is posted
            // and the loop ends.
            if (getActivity() != null && !getActivity().isFinishing()) {
                long now = System.currentTimeMillis();
                // Advances only if more than 4.5 s have passed since releaseTime; a drag ending 2
                // s before the tick yields WHEEL_WAIT and another check 5 s later.
                if (now - releaseTime > time - 500) {
                    handler.sendEmptyMessage(WHEEL);
                } else {
                    handler.sendEmptyMessage(WHEEL_WAIT);
                }
            }
        }
    };

    private List<SimpleDraweeView> imageViews = new ArrayList<>();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int max = imageViews.size() - 1;
        int curItem = position % imageViews.size();
        // The raw position is kept so autoplay continues from the page the user left; setIndicator
        // reduces it modulo the banner count.
        currentPosition = position;
        setIndicator(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is SCROLL_STATE_DRAGGING: autoplay is paused and the default Scroller restored
        // so the drag animates at normal speed; the return keeps isScrolling true.
        if (state == 1) {// viewPager在滚动
            isScrolling = true;
            try {
                Field f = ViewPager.class.getDeclaredField("mScroller");
                f.setAccessible(true);
                f.set(viewPager, new Scroller(viewPager.getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        } else if (state == 0) {// viewPager滚动结束
            // State 0 is SCROLL_STATE_IDLE: recording releaseTime postpones the next automatic
            // step by a full interval.
            releaseTime = System.currentTimeMillis();

            viewPager.setCurrentItem(currentPosition);
        }
        // Settling, state 2, also clears the flag.
        isScrolling = false;
    }

    /**
     * Presents the banner as an endless strip in which each position maps to imageViews modulo its
     * size, so one view instance serves many positions.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        public int getCount() {
            // An empty banner reports no pages, so instantiateItem is never asked to take a modulo
            // of zero.
            return imageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // A page may be wrapped in an OutlineContainer, in which case the page object is its
            // first child.
            boolean result = false;
            if (view instanceof OutlineContainer) {
                result = (((OutlineContainer) view).getChildAt(0) == o);
            } else {
                result = (view == o);
            }

            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        public View instantiateItem(ViewGroup container, final int position) {
            // With 3 banners, position 7 shows view 1; the click handler uses the same modulo to
            // pick the banner entry.
            final SimpleDraweeView v = imageViews.get(position % imageViews.size());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        ViewInject.toast(getString(R.string.quick_click));
                        return;
                    }
                    // A banner with an empty res_id opens nothing; otherwise the detail page gets
                    // its id, title and mobile image.
                    if (!StringUtils.isEmpty(columnContentModels.get(position % imageViews.size()).getRes_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", columnContentModels.get(position % imageViews.size()).getRes_id());
                        bundle.putString("title", columnContentModels.get(position % imageViews.size()).getTitle());
                        bundle.putString("img", columnContentModels.get(position % imageViews.size()).getMobile_img_url());
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.INFORMATION_DETAIL, bundle);
                    }
                }
            });
            // A view can have only one parent and the same instance serves several positions, so
            // it is detached before being added again, which would otherwise throw
            // IllegalStateException.
            int i = container.indexOfChild(v);
            if (i != -1) {
                container.removeView(v);
            }
            container.addView(v);

            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create its pages whenever the adapter
            // is notified.
            return POSITION_NONE;
        }
    }

    private void setIndicator(int selectedPosition) {

        // Every dot is reset first, then the one at selectedPosition modulo the banner count is
        // highlighted; the bounds check skips highlighting when there are fewer dots than that
        // index.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ImageView v = (ImageView) linearLayout.getChildAt(i);
            v.setBackgroundResource(R.mipmap.ic_widget_imagecycleview_point);
        }

        if (linearLayout.getChildCount() > (selectedPosition % imageViews.size())) {
            ImageView v = (ImageView) linearLayout.getChildAt(selectedPosition
                    % imageViews.size());
            v.setBackgroundResource(R.mipmap.ic_widget_imagecycleview_point_cur);

        }
    }
}
