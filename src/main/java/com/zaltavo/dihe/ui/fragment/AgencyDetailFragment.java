/*
 * Shows one agency's detail page, built from a header (banner, logo, company, phone, contact
 * person) and a two-page ViewPager of supply lists, all inside a pull-to-refresh ScrollableLayout.
 * initWidget reads agencyId from the host activity's intent, wires the header scroll listener,
 * builds the pager, and then setupPullToRefresh schedules the first load. Each load goes through
 * refresh, which posts to /agencyapi/supplyList and passes the response text to parserJSON.
 * parserJSON fills the header while agency is still null and hands both supply lists to the two
 * child fragments. The child fragments ask for further pages through the scrollToTop callback,
 * which calls refresh again, and the loaded agency is shared by the header, share, dial and
 * wish-add actions.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.AgencyDetailSupplyPagerAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.ScrollAbleFragment;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.AgencyDetailChangeSupplyCount;
import com.zaltavo.dihe.parser.AgencyDetailParser;
import com.zaltavo.dihe.parser.AgencySupplyParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.ShareUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.AgencyDetailVo;
import com.zaltavo.dihe.vo.AgencySupplyDetailVo;
import com.zaltavo.dihe.vo.AgencySupplyListVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;
import com.zaltavo.dihe.widget.scrollview.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class AgencyDetailFragment extends SupportFragment {
    private final String TAG = "AgencyDetailFragment";


    @BindView(id = R.id.rl_head)
    RelativeLayout relytHead; // 头部
    @BindView(id = R.id.agency_detail_bg)
    SimpleDraweeView ivDetailBg; // 封面背景
    @BindView(id = R.id.agency_detail_title)
    TextView tvDetailTitle; // 封面标题
    @BindView(id = R.id.agency_rgb)
    SimpleDraweeView ivDetailRGB; // 封面背景RGB
    @BindView(id = R.id.agency_detail_change_bg)
    TextView tvDetailChangeBg; // 封面背景RGB色渐变
    @BindView(id = R.id.agency_detail_avatars)
    SimpleDraweeView ivDetailAvatars; // 用户头像
    @BindView(id = R.id.agency_detail_scrollableLayout)
    private ScrollableLayout mScrollLayout;
    @BindView(id = R.id.agency_detail_vp)
    ViewPager vpLand; // 用户选项卡
    @BindView(id = R.id.agency_detail_tv_recommend, click = true)
    TextView tvRecommend;
    @BindView(id = R.id.agency_detail_tv_allland, click = true)
    TextView tvAllland;
    @BindView(id = R.id.agency_detail_tv_recommendl)
    TextView tvRecommendl;
    @BindView(id = R.id.agency_detail_tv_alllandl)
    TextView tvAlllandl;
    @BindView(id = R.id.agency_detail_company)
    TextView tvDetailCompany; // 公司名称
    @BindView(id = R.id.agency_detail_tv_phone)
    TextView tvDetailPhone; // 联系电话
    @BindView(id = R.id.agency_detail_tv_linkman)
    TextView tvDetailLinkman; // 主要负责人
    @BindView(id = R.id.agency_detail_iv_phone, click = true)
    ImageView ivDetailPhone; // 联系电话
    @BindView(id = R.id.common_title)
    TextView tvTitle; // 标题
    @BindView(id = R.id.common_back, click = true)
    LinearLayout llytBack; // 标题返回
    @BindView(id = R.id.agency_detail_relyt_back)
    RelativeLayout relytBack; // 标题栏
    @BindView(id = R.id.common_share, click = true)
    LinearLayout llytShare; // 标题share
    @BindView(id = R.id.agency_detail_llyt_phone, click = true)
    LinearLayout llytDetailPhone; // 给他打电话

    @BindView(id = R.id.pullrefresh_frame)
    PtrClassicFrameLayout pullRefresh;

    /**
     * Created in inflaterView and used by every refresh call to post the supply-list request.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;

    private AgencyDetialSupplyListFragment allAgencyDetialSupplyListFragment; // 所有土地

    private AgencyDetialSupplyListFragment recommendAgencyDetialSupplyListFragment; // 推荐

    /**
     * Static, so all instances share it. It is overwritten with the title bar's current height
     * after each response whose info is present.
     */
    public static int backHeght = 0;

    String agencyId;
    /**
     * Stays null until the first response that carries an agency, and is never replaced after
     * that. Share and dial do nothing while it is null, and wishAdd then opens the wish page
     * without a preset region.
     */
    AgencySupplyDetailVo agency;
    View layout;

    int wishCardPosition = 0;
    ShowDialogUtil showDialogUtil = null;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.agency_detail, null);
        layout.setFitsSystemWindows(true);
        // Both helpers are created here because refresh needs the dialog helper when offline and
        // the connection when online.
        showDialogUtil = new ShowDialogUtil(getActivity());
        // 上传服务及请求服务
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        return layout;
    }

    public static AgencyDetailFragment newInstance(Bundle bundle) {
        AgencyDetailFragment fragment = new AgencyDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // The id comes from the activity intent, not from the arguments set in newInstance. When
        // it is empty, initFragmentPager builds no child fragments and refresh sends no request.
        agencyId = getActivity().getIntent().getStringExtra("agencyId");

        // 滚动超过头部后显示标题栏背景和标题
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Both heights are 0 until layout has run, so the listener does nothing before
                // then. The threshold is the part of the header not covered by the title bar. For
                // example, a 600 px header and a 120 px bar give 480: at currentY 300 the bar
                // stays transparent and the title is hidden, and at 500 the bar gets its colour
                // and the title appears.
                if (relytBack != null && relytBack.getHeight() > 0 && relytHead != null && relytHead.getHeight() > 0) {
                    int lHeight = relytHead.getHeight() - relytBack.getHeight();
                    if (currentY < lHeight) {
                        relytBack.setBackgroundResource(R.color.trans);
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        relytBack.setBackgroundResource(R.color.index_tab_pressbg);

                    }
                }

            }
        });
        initFragmentPager(vpLand, mScrollLayout);
        setupPullToRefresh();


    }

    private void setupPullToRefresh() {
        pullRefresh.setLastUpdateTimeRelateObject(this);
        pullRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull may start only when the scrollable layout reports it can start one, which
                // keeps the pull gesture from competing with the list scrolling.
                return mScrollLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh(1, true);

            }
        });

        // With a resistance of 1.7 the header moves less than the finger. A refresh is triggered
        // once the header is pulled to 1.2 times its height. Because setPullToRefresh is false,
        // the refresh starts on release rather than while pulling, and the header stays visible
        // while it runs.
        pullRefresh.setResistance(1.7f);
        pullRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
        pullRefresh.setDurationToClose(200);
        pullRefresh.setDurationToCloseHeader(1000);
        pullRefresh.setPullToRefresh(false);
        pullRefresh.setKeepHeaderWhenRefresh(true);
        // The first load is posted 100 ms later on the refresh view instead of running inside
        // initWidget.
        pullRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                fillUI();
            }
        }, 100);
    }

    private void fillUI() {
        refresh(1, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so that a share flow started from ShareUtil
        // receives its result.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * page is sent as the "page" parameter. With no network, the pull indicator is closed and a
     * broken-network dialog is shown. On a failed request, the indicator is closed and a toast is
     * shown.
     */
    private void refresh(final int page, final boolean isPulling) {
        if (NetUtil.hasNetwork(getActivity())) {
            HttpParams agencyDetailPrams = getFirstHttpParams();
            agencyDetailPrams.put("page", page);
            if (!StringUtils.isEmpty(agencyId)) {
                kjHttpConnectionNew.initPost(agencyDetailPrams, "/agencyapi/supplyList", new HttpCallBack() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        parserJSON(t, page, isPulling);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        pullRefresh.refreshComplete();
                        ViewInject.toast(getString(R.string.network_request_failed));
                    }
                }, false, false);
            }
        } else {
            pullRefresh.refreshComplete();
            showDialogUtil.showDialog(getString(R.string.net_broken), 1);
        }

    }


    /**
     * Builds the common request body: 12 items per page, the agency id, apiVersion "21", and image
     * parameters added by UiUtils.setImageParams using the small image type, "360", and
     * UiUtils.scaleH(360).
     */
    private HttpParams getFirstHttpParams() {
        HttpParams recommendPrams = new HttpParams();
        recommendPrams.put("pageSize", 12);
        recommendPrams.put("id", agencyId);
        recommendPrams.put("apiVersion", "21");
        return UiUtils.setImageParams(recommendPrams, StaticConst.IMAGETYPE.small.toString(), "360", UiUtils.scaleH(360));
    }

    /**
     * The same response text is parsed twice: first to check that info is present, then as the
     * supply list. When info is null, only the pull indicator is closed.
     */
    private void parserJSON(String t, int page, boolean isPulling) {
        BaseParser<AgencyDetailVo> agencyDeatilParser = new AgencyDetailParser();
        AgencyDetailVo agencyDetailVo = agencyDeatilParser.parseJSON(t);
        // The indicator is closed before the info check, so it closes whether or not the response
        // has usable data.
        pullRefresh.refreshComplete();
        if (agencyDetailVo.getInfo() != null) {
            BaseParser<AgencySupplyListVo> agencySupplyListVoBaseParser = new AgencySupplyParser();
            AgencySupplyListVo agencySupplyListVo = agencySupplyListVoBaseParser.parseJSON(t);
            if (agencySupplyListVo != null) {
                // The header is drawn only once; later pages and pull refreshes leave it as first
                // loaded.
                if (agency == null && agencySupplyListVo.getAgency() != null) {
                    agency = agencySupplyListVo.getAgency();
                    setHeadData(agency);
                }

                if (tvRecommend != null) {
                    tvRecommend.setText("所有土地" + agencySupplyListVo.getAll_supply_num());
                }

                if (tvAllland != null) {
                    tvAllland.setText("推荐土地" + agencySupplyListVo.getTuijian_supply_num());
                }

                // A null list is replaced by an empty one, so each child fragment always gets a
                // non-null list together with its count and the isPulling flag.
                if (agencySupplyListVo.getAll_supply() != null) {
                    allAgencyDetialSupplyListFragment.setData(agencySupplyListVo.getAll_supply(), agencySupplyListVo.getAll_supply_num(), isPulling);
                } else {
                    allAgencyDetialSupplyListFragment.setData(new ArrayList<>(), agencySupplyListVo.getAll_supply_num(), isPulling);
                }

                if (agencySupplyListVo.getRecommend_supply() != null) {
                    recommendAgencyDetialSupplyListFragment.setData(agencySupplyListVo.getRecommend_supply(), agencySupplyListVo.getTuijian_supply_num(), isPulling);
                } else {
                    recommendAgencyDetialSupplyListFragment.setData(new ArrayList<>(), agencySupplyListVo.getTuijian_supply_num(), isPulling);
                }
            }
            backHeght = relytBack.getHeight();
        }
    }

    /**
     * The texts and the fallback choices read the agency field, while the colour request reads
     * item. parserJSON passes that same object as item, so the two sources agree.
     */
    private void setHeadData(final AgencySupplyDetailVo item) {
        if (!StringUtils.isEmpty(agency.getTitle()))
            tvTitle.setText(agency.getTitle());
        if (!StringUtils.isEmpty(agency.getBanner_img_url())) {
            ivDetailBg.setImageURI(Uri.parse(agency.getBanner_img_url()));
        } else {
            // When no banner URL is given, a fixed app resource URI is used. The logo and the
            // colour-sampling request below use the same fallback.
            ivDetailBg.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903407"));
        }


        if (!StringUtils.isEmpty(agency.getLogo_img_url())) {
            ivDetailAvatars.setImageURI(Uri.parse(agency.getLogo_img_url()));
        } else {
            ivDetailAvatars.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903407"));
        }

        if (!StringUtils.isEmpty(agency.getPhone()))
            tvDetailPhone.setText("" + agency.getPhone());

        if (!StringUtils.isEmpty(agency.getCompany_name()))
            tvDetailCompany.setText(agency.getCompany_name());
        if (!StringUtils.isEmpty(agency.getTitle()))
            tvDetailTitle.setText(agency.getTitle());


        if (!StringUtils.isEmpty(agency.getLinkman()))
            tvDetailLinkman.setText("" + agency.getLinkman());

        // The postprocessor does not change the bitmap. It only uses it to build a Palette
        // asynchronously. The muted swatch colour is set on tvDetailChangeBg with alpha 150 of
        // 255, and mutate keeps that alpha change off other views that share the drawable. A null
        // palette or any exception sets half_black instead, and a palette without a muted swatch
        // leaves the background unchanged.
        Postprocessor redMeshPostprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            @Override
            public void process(Bitmap bitmap) {
                Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        try {
                            if (palette != null) {
                                Palette.Swatch vibrant =
                                        palette.getMutedSwatch();
                                if (vibrant != null) {
                                    tvDetailChangeBg.setBackgroundColor(vibrant.getRgb());
                                    tvDetailChangeBg.getBackground().mutate().setAlpha(150);
                                }
                            } else {
                                tvDetailChangeBg.setBackgroundColor(getActivity().getResources().getColor(R.color.half_black));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvDetailChangeBg.setBackgroundColor(getActivity().getResources().getColor(R.color.half_black));
                        }
                    }
                });
            }
        };
        if (!StringUtils.isEmpty(agency.getBanner_img_url())) {
            // FULL_FETCH as the lowest permitted level lets the request go all the way to the
            // network. setOldController lets Fresco reuse the view's existing controller.
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getBanner_img_url()))
                            .setPostprocessor(redMeshPostprocessor)
                            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                            .build();
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(ivDetailRGB.getController())
                            .build();
            ivDetailRGB.setController(controller);
        } else {
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://com.zaltavo.dihe/2130903407"))
                            .setPostprocessor(redMeshPostprocessor)
                            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                            .build();
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(ivDetailRGB.getController())
                            .build();
            ivDetailRGB.setController(controller);
        }


    }

    /**
     * Index 0 holds the "all" list fragment and index 1 the "recommended" one. onPageSelected uses
     * the page position directly as the index into this list.
     */
    ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();

    public void initFragmentPager(ViewPager viewPager, final ScrollableLayout mScrollLayout) {
        List<String> titleList = new ArrayList<>();
        titleList.add("所有土地");
        titleList.add("推荐土地");
        if (!StringUtils.isEmpty(agencyId)) {
            fragmentList = new ArrayList<ScrollAbleFragment>();
            // Both fragments get the same agency id and callbacks; the boolean is true for the
            // "all" list and false for the recommended one.
            allAgencyDetialSupplyListFragment = AgencyDetialSupplyListFragment.newInstance(agencyId, true, scrollToTop, agencyDetailChangeSupplyCount);
            recommendAgencyDetialSupplyListFragment = AgencyDetialSupplyListFragment.newInstance(agencyId, false, scrollToTop, agencyDetailChangeSupplyCount);
            fragmentList.add(allAgencyDetialSupplyListFragment);
            fragmentList.add(recommendAgencyDetialSupplyListFragment);
            viewPager.setAdapter(new AgencyDetailSupplyPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
            // The ScrollableLayout helper needs to know which list is active in order to decide
            // when the header may collapse, so page 0's fragment is set as the starting container.
            mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        }
        // When the page changes, the highlight colour #34a263 moves to the selected tab and its
        // underline, the other tab turns grey, and only the selected tab's underline stays
        // visible. For example, selecting position 1 turns tvAllland green and shows tvAlllandl.
        // The active scrollable container is then switched so the header scroll follows the list
        // on screen. Positions other than 0 and 1 are ignored.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tvRecommend.setTextColor(Color.parseColor("#34a263"));
                        tvAllland.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvAlllandl.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                        tvRecommendl.setBackgroundColor(Color.parseColor("#34a263"));
                        tvRecommendl.setVisibility(View.VISIBLE);
                        tvAlllandl.setVisibility(View.INVISIBLE);
                        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
                        break;
                    case 1:
                        tvRecommend.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvAllland.setTextColor(Color.parseColor("#34a263"));
                        tvRecommendl.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                        tvAlllandl.setBackgroundColor(Color.parseColor("#34a263"));
                        tvRecommendl.setVisibility(View.INVISIBLE);
                        tvAlllandl.setVisibility(View.VISIBLE);
                        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
                        break;
                    default:
                        break;
                }
            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Receives clicks for the views bound with click = true.
        switch (v.getId()) {
            case R.id.agency_detail_iv_phone:  // 联系电话
            case R.id.agency_detail_llyt_phone:  // 给他打电话
                showDialog();
                break;
            // The colours are set here right away. setCurrentItem then fires onPageSelected when
            // the page really changes, and that also toggles the underline visibility and switches
            // the scrollable container.
            case R.id.agency_detail_tv_recommend:
                tvRecommend.setTextColor(Color.parseColor("#34a263"));
                tvAllland.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tvRecommendl.setBackgroundColor(Color.parseColor("#34a263"));
                tvAlllandl.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                vpLand.setCurrentItem(0);
                break;
            case R.id.agency_detail_tv_allland:
                tvRecommend.setTextColor(getResources().getColor(R.color.color_grey_999999));
                tvAllland.setTextColor(Color.parseColor("#34a263"));
                tvRecommendl.setBackgroundColor(getResources().getColor(R.color.color_grey_999999));
                tvAlllandl.setBackgroundColor(Color.parseColor("#34a263"));
                vpLand.setCurrentItem(1);
                break;
            case R.id.common_back:
                getActivity().finish();
                break;
            case R.id.common_share:
                // Sharing is available only after an agency has loaded. Appending "" turns each
                // value into a String, so a null value becomes the text "null".
                if (agency != null) {
                    ShareUtil shareUtil = new ShareUtil(getActivity(),
                            agency.getTitle() + "",
                            agency.getUrl() + "",
                            agency.getLogo_img_url() + "",
                            "在地合网看到一个不错的店铺，有好地块要一起分享，快进入店铺看一看吧！");
                    shareUtil.showShareWindow(v);
                }
                break;
        }
    }

    /**
     * Given to both child fragments. headToTop moves the given list to its first row. onRequest
     * forwards the page number to refresh, and isAll arrives there as the isPulling argument.
     */
    AgencyDetialSupplyListFragment.ScrollToTop scrollToTop = new AgencyDetialSupplyListFragment.ScrollToTop() {
        @Override
        public void headToTop(final ListView mListview) {
            // 先回顶部
            mListview.setSelection(0);
        }

        @Override
        public void onRequest(int page, boolean isAll) {
           refresh(page, isAll);
        }
    };
    /**
     * wishAdd first logs an analytics event. If the agency has exactly one join region code, it
     * presets that code, the first region name and type 2 in a bundle. In every other case it
     * opens the wish page with no preset. The preset path needs the region name list to have at
     * least one entry.
     */
    AgencyDetailChangeSupplyCount agencyDetailChangeSupplyCount = new AgencyDetailChangeSupplyCount() {

        @Override
        public void changeRecommendCount(int recommend) {
        }

        @Override
        public void wishAdd() {
            MobclickAgent.onEvent(getActivity(), "fl_bnt_wish_confirm");
            if (agency != null && agency.getArr_join_region_code() != null && agency.getArr_join_region_code().size() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("selectedRegionCode", agency.getArr_join_region_code().get(0));
                bundle.putString("selectedRegionName", agency.getArr_join_region_name().get(0));
                bundle.putInt("type", 2);
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.WISH_ADD, bundle);
            } else {
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.WISH_ADD);
            }
        }

        @Override
        public void changeAlllandCount(int allland) {
            if (tvRecommend != null) {
            }
        }
    };

    /**
     * Opens a confirm dialog. Confirm dials and then dismisses the dialog; the cancel button only
     * has its text set here.
     */
    private void showDialog() {
        final SweetAlertDialog mDialog = new SweetAlertDialog(getActivity(), 0);
        mDialog.setTitleText("是否要拨打服务商电话？");
        mDialog.setConfirmText("拨打");
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                callUp();
                mDialog.dismiss();
            }
        });
        mDialog.setCancelText("取消");
        mDialog.show();
    }


    /**
     * 拨打服务商
     */
    private void callUp() {
        if (agency == null) {
            return;
        }
        Intent intentTmp = new Intent();
        intentTmp.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
        // phone value is appended after "tel:" without any check.
        intentTmp.setData(Uri.parse("tel:" + agency.getPhone()));
        startActivity(intentTmp);
    }
}
