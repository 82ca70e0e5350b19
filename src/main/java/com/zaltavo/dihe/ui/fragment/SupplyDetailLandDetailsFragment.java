/*
 * Shows the land-detail page of one supply listing and runs a popup for buying its viewing
 * services. initData copies the listing, the service groups and several flags from the fragment
 * arguments into fields. initWidget and setViewContent then fill the views, the section list and a
 * looping photo pager from those fields, so the arguments must be read first. Clicks on the
 * archive icons open browser pages, a measurement screen or login, and the collect icon adds or
 * removes the listing while keeping shouchangState in step with its image. The popup lists the
 * services from info, fetches the amount of each unpriced service and passes the chosen service,
 * price and payment type to the parent SupplyDetailFragment when one is set.
 */
package com.zaltavo.dihe.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SupplyDetailServiceAdapter;
import com.zaltavo.dihe.adapter.SupplyLandDetailAdapter;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.bean.PicUrlBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CommonModel;
import com.zaltavo.dihe.model.OrderAmountModel;
import com.zaltavo.dihe.model.SupplyDeatilModel;
import com.zaltavo.dihe.model.SupplyDeatilPhotoModel;
import com.zaltavo.dihe.model.SupplyDetailArchivesListModel;
import com.zaltavo.dihe.model.SupplyDetailServiceModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.OrderAmountParser;
import com.zaltavo.dihe.parser.SupplyDetailParser;
import com.zaltavo.dihe.ui.AgencyDetialActivity;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.ui.SupplyMeasurementActivity;
import com.zaltavo.dihe.ui.SupplyNearlyActivity;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.NetworkUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.SupplyDeatilVo;
import com.zaltavo.dihe.vo.SupplyDetailArchivesVo;
import com.zaltavo.dihe.vo.SupplyDetailExtParentVo;
import com.zaltavo.dihe.vo.SupplyDetailExtVo;
import com.zaltavo.dihe.vo.SupplyDetailServiceListVo;
import com.zaltavo.dihe.vo.SupplyDetailServiceVo;
import com.zaltavo.dihe.vo.SupplyDetailTextVo;
import com.zaltavo.dihe.vo.TabsModel;
import com.zaltavo.dihe.widget.CollapsibleTextView;
import com.zaltavo.dihe.widget.FlowLinearLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.cycleviewpager.CycleDetailViewPager1;
import com.zaltavo.dihe.widget.dialog.DialogValueAddService;
import com.zaltavo.dihe.widget.dialog.ReleaseSucceedIntroduceDialog;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;
import com.zaltavo.dihe.widget.photoBrowser.ViewPagerActivity;
import com.zaltavo.dihe.widget.pullable.PullableScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class SupplyDetailLandDetailsFragment extends SupportFragment {
    /**
     * Image of the surrounding area. A click opens the nearby-plots screen with the whole listing,
     * and initWidget hides the image when the listing has no area image URL.
     */
    @BindView(id = R.id.supply_deatil_lands_details_iv_introduced_area, click = true)
    SimpleDraweeView ivArea;

    // 土地等级
    @BindView(id = R.id.supply_detail_service_iv_level, click = true)
    ImageView ivLevel;

    // 收藏
    @BindView(id = R.id.supply_detail_service_iv_collect, click = true)
    ImageView ivCollect;

    /**
     * Section list of the land details. initWidget gives it a SupplyLandDetailAdapter over the
     * sections it builds.
     */
    @BindView(id = R.id.supply_detail_land_detail_lv)
    ListView lv;

    /**
     * Collapsible plot description, filled from the content of base.
     */
    @BindView(id = R.id.supply_deatil_lands_details_tv_describe)
    CollapsibleTextView tvDescribe;

    /**
     * Deal marker. It is visible only when the is_deal value of base is "1".
     */
    @BindView(id = R.id.supply_detail_service_image_sale)
    ImageView ivSale;

    /**
     * Heading of the area introduction. It is hidden together with tvAreaContent when the listing
     * has no area info text.
     */
    @BindView(id = R.id.supply_deatil_lands_details_tv_introduced_area_name)
    TextView tvAreaName;

    @BindView(id = R.id.supply_deatil_lands_details_tv_introduced_area_content)
    CollapsibleTextView tvAreaContent;

    /**
     * Container of the photo pager. Its height is the scroll offset at which the parent's title
     * bar switches from the transparent icon set to the solid one.
     */
    @BindView(id = R.id.supply_detail_service_vp_phtot)
    private View view;

    // 土地用途标签
    @BindView(id = R.id.supply_detail_service_tv_tab)
    TextView tvTab;

    // 自营
    @BindView(id = R.id.supply_detail_service_tv_self_employed)
    TextView tvSelfEmployed;

    /**
     * Confirm button of the service popup. It is looked up each time the popup is built and
     * handled by windowOnclickListener.
     */
    private TextView tvOk;

    // 价格与类型
    @BindView(id = R.id.supply_detail_service_tv_price_type)
    TextView tvPriceType;

    // 价格小数位
    @BindView(id = R.id.supply_detail_service_tv_price_decimal)
    TextView tvPriceDecimal;

    // 价格整数以及类型
    @BindView(id = R.id.supply_detail_service_tv_price_tab)
    TextView tvPriceTab;

    /**
     * Integer part of the price, or the negotiable text when there is no show price.
     */
    @BindView(id = R.id.supply_detail_service_tv_price_num)
    TextView tvPriceNum;

    // 标题
    @BindView(id = R.id.supply_detail_service_tv_title)
    TextView tvTitle;

    // 面积
    @BindView(id = R.id.supply_detail_service_tv_area)
    TextView tvArea;

    // 类型
    @BindView(id = R.id.supply_detail_service_tv_type)
    TextView tvType;

    // 流转方式
    @BindView(id = R.id.supply_detail_service_tv_circulation_way)
    TextView tvWay;

    // 使用年限
    @BindView(id = R.id.supply_detail_service_tv_years)
    TextView tvYears;

    // 地址
    @BindView(id = R.id.supply_detail_service_tv_address)
    TextView tvAddress;

    // 时间
    @BindView(id = R.id.supply_detail_service_tv_time)
    TextView tvTime;

    // 供应商
    @BindView(id = R.id.supply_detail_service_tv_provider)
    TextView tvProvider;

    // 供应编码
    @BindView(id = R.id.supply_detail_service_tv_code)
    TextView tvCode;

    // 转让费
    @BindView(id = R.id.supply_detail_service_tv_tranfee)
    TextView tvTransfer;

    // 状态
    @BindView(id = R.id.supply_detail_service_tv_state)
    private TextView tvState;

    // 下架
    @BindView(id = R.id.supply_detail_service_tv_down)
    private TextView tvDown;

    // 下架
    @BindView(id = R.id.supply_detail_service_iv_down)
    private SimpleDraweeView ivDown;

    /**
     * Number of supplies of the agency. It is written only when the listing carries agency info.
     */
    @BindView(id = R.id.supply_detail_service_tv_supplynum)
    TextView tvAgentSupplyNum;

    private SupplyDetailServiceListVo supplyDetailServiceListVo;

    @BindView(id = R.id.supply_detail_service_scrollview)
    ScrollView mScrollView;

    /**
     * Aerial video icon. Its image reflects the archive flag, and a click checks the same flag
     * again before opening anything.
     */
    @BindView(id = R.id.iv_supply_detail_video, click = true)
    ImageView ivVideo;

    /**
     * VR icon, handled the same way as the video icon with the VR flag and VR URL of the archives.
     */
    @BindView(id = R.id.iv_supply_detail_vr, click = true)
    ImageView ivVR;

    // 产业研判
    @BindView(id = R.id.iv_supply_detail_research, click = true)
    ImageView ivResearch;

    // 报价
    @BindView(id = R.id.iv_supply_detail_measurement, click = true)
    ImageView ivMeasurement;

    // 是否是自己的供应
    private boolean isMine;

    /**
     * Link to the agency's detail page. It is shown only to other users viewing a listing whose
     * belong type is "agency".
     */
    @BindView(id = R.id.sds_llyt_open_price, click = true)
    LinearLayout llytOpenPrice;

    @BindView(id = R.id.sds_tv_open_price_line)
    TextView tvOpenPriceLine;

    @BindView(id = R.id.sds_tv_open_price)
    TextView tvOpenPrice;

    /**
     * Area of the plot as the raw string from base. It is sent as the area parameter of every
     * price calculation.
     */
    private String aera;
    /**
     * Full-payment and half-payment options of the popup. Each click checks one and unchecks the
     * other, and the half option is hidden and unchecked whenever the price is 10 or less.
     */
    private CheckedTextView tvPriceAll;
    private CheckedTextView tvPriceHalf;
    // 标签
    @BindView(id = R.id.supply_detail_service_fllyt)
    FlowLinearLayout fllay;
    private HttpParams httpParams;

    /**
     * Host activity captured in inflaterView. It is the context for dialogs, inflation, login
     * checks and window dimming, and it is finished in initData for an agency listing that has no
     * services.
     */
    protected Activity outsideAty;

    /**
     * Listing shown by this fragment, read from the "supplyDeatilVo" argument. Its archives are
     * replaced after a login round trip.
     */
    protected SupplyDeatilVo supplyDeatilVo;

    /**
     * Adapter of the popup's service grid, built over seeList.
     */
    private SupplyDetailServiceAdapter adapterSee;
    /**
     * Purchase flag taken from the archives. Only the value 1 opens the VR, video, research and
     * measurement content, and any other value leads to a purchase prompt or to login.
     */
    private int isLook;
    /**
     * Services offered in the popup: the items of the first group in info, followed by those of
     * the second. Each item carries its checked state, its cached price and its zero flag.
     */
    private ArrayList<SupplyDetailServiceModel> seeList;

    /**
     * Price of the selected service, shown with ￥. A value above 10 makes the half-payment option
     * available.
     */
    private double price;
    /**
     * Shared client for every request this fragment sends.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);

    @BindView(id = R.id.pull_able_vertical_scrollview)
    PullableScrollView pullableVerticalScrollView;
    /**
     * Service code of the selected grid item. While it is null or empty, confirming in the popup
     * only shows a prompt to choose a service.
     */
    private String checkedService = null;
    /**
     * Whether the listing is in the user's collection. It decides whether a collect click deletes
     * or adds, and it changes only on a successful server answer.
     */
    private boolean shouchangState = false;

    /**
     * Root view returned by inflaterView. It is used as the anchor when the popup is shown.
     */
    private View serviceView;
    /**
     * Whether the selected service is free for this plot, as recorded by getService. It is passed
     * to the parent's buy and cart calls and reset on every grid click.
     */
    private boolean isZero = false;
    /**
     * Listener of the value-add dialog that owners see when an archive item is missing.
     */
    private DialogValueAddService.DialogValueAddServiceListener listener;

    /**
     * Creates the value-add listener. Confirming the dialog opens ReleaseSucceedIntroduceDialog on
     * the current activity, and cancelling does nothing.
     */
    @SuppressLint("ValidFragment")
    public SupplyDetailLandDetailsFragment() {
        listener = new DialogValueAddService.DialogValueAddServiceListener() {
            @Override
            public void commit() {
                new ReleaseSucceedIntroduceDialog(getActivity());
            }

            @Override
            public void cancel() {

            }
        };
    }

    /**
     * Wait dialog for price requests. It is created on first use and reused after that.
     */
    private ShowDialogUtil showDialogUtil;

    /**
     * Records the host activity before inflating, so that initData can call outsideAty. The root
     * is also kept in serviceView as the popup anchor, and it is inflated without a parent.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        outsideAty = getActivity();
        return serviceView = inflater.inflate(R.layout.f_supply_detail_land_details, null);
    }

    /**
     * Fills every part of the page from the fields set in initData: supplyDeatilVo, base, isMine
     * and supply_belong_type. It must therefore run after initData has read the arguments.
     */
    @TargetApi(16)
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Sections shown in the detail list. Each one is a labelled group rendered by
        // SupplyLandDetailAdapter.
        List<SupplyDetailExtParentVo> extVo = new ArrayList<>();
        // The "" + concatenation turns any isnyd value into a string, so a null becomes "null" and
        // selects the locally built sections in the else branch.
        if ("agency".equals(supplyDeatilVo.getBelong().getUpload_user_role()) && "1".equals("" + supplyDeatilVo.getBelong().getIsnyd())) {
            extVo.addAll(supplyDeatilVo.getExt());
            // For agency listings, the server's ext sections are used as they are, and a
            // facilities section is appended only when the building array is present.
            if (supplyDeatilVo.getBase().getLand_building_array() != null) {
                // 地上设施
                SupplyDetailTextVo supplyDetailTextVo = new SupplyDetailTextVo();
                supplyDetailTextVo.setList(supplyDeatilVo.getBase().getLand_building_array());
                supplyDetailTextVo.setLabel("地上设施");
                extVo.add(supplyDetailTextVo);
            }
        } else {
            // 土地权证
            SupplyDetailExtVo warrantVo = new SupplyDetailExtVo();
            List<CommonModel> warrantList = new ArrayList<>();
            CommonModel certificateModel = new CommonModel();
            certificateModel.setName("土地权证");
            // An empty certificate leaves the value unset, but the row is still added with its
            // name only.
            if (!StringUtils.isEmpty(supplyDeatilVo.getWarrant().getCertificate()))
                certificateModel.setValue("" + supplyDeatilVo.getWarrant().getCertificate());
            warrantList.add(certificateModel);
            // 权证有效期
            CommonModel validityModel = new CommonModel();
            validityModel.setName("权证有效期");
            // The validity row joins the begin and end values with a dash, so a begin of X and an
            // end of Y show as "X-Y". An empty begin leaves the value unset even when an end
            // exists.
            if (!StringUtils.isEmpty(supplyDeatilVo.getWarrant().getUse_year_begin()))
                validityModel.setValue(supplyDeatilVo.getWarrant().getUse_year_begin() + "-" + supplyDeatilVo.getWarrant().getUse_year_end());
            warrantList.add(validityModel);
            warrantVo.setList(warrantList);
            warrantVo.setLabel("权属情况");
            extVo.add(warrantVo);
            // 土地详情
            SupplyDetailExtVo supplyDetailExtVo = new SupplyDetailExtVo();
            List<CommonModel> list = new ArrayList<>();
            supplyDeatilVo.getDetail().getText();
            // Each detail text entry with a non-empty list adds one row: its label, and the first
            // element of its list. For example, entries with lists [a, b], [] and [c] give two
            // rows, showing a and c.
            for (int i = 0; i < supplyDeatilVo.getDetail().getText().size(); i++) {
                if (supplyDeatilVo.getDetail().getText().get(i).getList().size() > 0) {
                    CommonModel commonModel = new CommonModel();
                    commonModel.setName(supplyDeatilVo.getDetail().getText().get(i).getLabel() + "");
                    commonModel.setValue(supplyDeatilVo.getDetail().getText().get(i).getList().get(0) + "");
                    list.add(commonModel);
                }
            }
            supplyDetailExtVo.setList(list);
            supplyDetailExtVo.setLabel("土地详情");
            extVo.add(supplyDetailExtVo);
            // The option sections are appended after the land-detail section, so they appear below
            // it.
            extVo.addAll(supplyDeatilVo.getDetail().getOption());
        }
        lv.setAdapter(new SupplyLandDetailAdapter(getActivity(), lv, extVo, R.layout.f_supply_detail_land_details_list_item));
        // The area introduction and its heading are shown or hidden together, depending on the
        // area info text.
        if (!StringUtils.isEmpty(supplyDeatilVo.getSupply_areainfo())) {
            tvAreaContent.setDesc(supplyDeatilVo.getSupply_areainfo(), TextView.BufferType.NORMAL);
            tvAreaName.setText(supplyDeatilVo.getAreainfo_name());
        } else {
            tvAreaContent.setVisibility(View.GONE);
            tvAreaName.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(supplyDeatilVo.getSupply_areaurl())) {
            ivArea.setImageURI(Uri.parse("" + supplyDeatilVo.getSupply_areaurl()));
        } else {
            ivArea.setVisibility(View.GONE);
        }
        // 地块描述
        tvDescribe.setDesc(supplyDeatilVo.getBase().getContent(), TextView.BufferType.NORMAL);
        // 地块档案
        SupplyDetailArchivesVo archivesVo = supplyDeatilVo.getArchives();
        // Each of the four archive flags picks the active icon when it equals 1 and the "_no" icon
        // for any other value. Without archives or their list, the icons keep the images set by
        // the layout.
        if (archivesVo != null && archivesVo.getList() != null) {
            SupplyDetailArchivesListModel archivesListModel = archivesVo.getList();
            // VR
            if (archivesListModel.getVr_url() == 1) {
                ivVR.setImageResource(R.mipmap.ic_supply_detail_vr);
            } else {
                ivVR.setImageResource(R.mipmap.ic_supply_detail_vr_no);
            }
            // 视频
            if (archivesListModel.getAerial_video_url() == 1) {
                ivVideo.setImageResource(R.mipmap.ic_supply_detail_video);
            } else {
                ivVideo.setImageResource(R.mipmap.ic_supply_detail_video_no);
            }
            // 产业研判
            if (archivesListModel.getIndustry_research_url_preview() == 1) {
                ivResearch.setImageResource(R.mipmap.ic_supply_detail_research);
            } else {
                ivResearch.setImageResource(R.mipmap.ic_supply_detail_research_no);
            }

            // 报价
            if (archivesListModel.getPrice() == 1) {
                ivMeasurement.setImageResource(R.mipmap.ic_supply_detail_measurement);
            } else {
                ivMeasurement.setImageResource(R.mipmap.ic_supply_detail_measurement_no);
            }
        }
        // The is_deal value must be exactly "1" to show the deal marker, and any other value hides
        // it.
        if (!StringUtils.isEmpty(base.getIs_deal()) && "1".equals(base.getIs_deal())) {
            ivSale.setVisibility(View.VISIBLE);
        } else {
            ivSale.setVisibility(View.GONE);
        }
        // An owner sees the listing state and never the agency link. For others the state is
        // hidden, and the link shows for "agency" and hides for "user"; any other belong type
        // leaves the link as the layout sets it.
        if (isMine) {
            llytOpenPrice.setVisibility(View.GONE);
            tvOpenPrice.setVisibility(View.GONE);
            tvOpenPriceLine.setVisibility(View.GONE);
            tvState.setText(base.getState_name());
        } else {
            tvState.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(supply_belong_type) && "agency".equals(supply_belong_type)) {
                llytOpenPrice.setVisibility(View.VISIBLE);
                tvOpenPrice.setVisibility(View.VISIBLE);
                tvOpenPriceLine.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(supply_belong_type) && "user".equals(supply_belong_type)) {
                llytOpenPrice.setVisibility(View.GONE);
                tvOpenPrice.setVisibility(View.GONE);
                tvOpenPriceLine.setVisibility(View.GONE);
            }
        }

        // Text fields, tags, rank and photos are filled after the visibility rules above.
        setViewContent();
        // The pulled-off markers are shown only to other users. An owner still sees the state text
        // instead.
        if (!isMine && StaticConst.LS_PULL_OFF.equals(supplyDeatilVo.getBase().getLandStatusCode())) {
            ivDown.setVisibility(View.VISIBLE);
            tvDown.setVisibility(View.VISIBLE);
        }

        // Switches the parent's title icons as the page scrolls past the photo pager. For example,
        // with a pager 600 px high, an offset of 599 keeps the transparent set and an offset of
        // 600 switches to the solid set with the pressed tab colour.
        pullableVerticalScrollView.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Before layout the pager height is 0, and scroll events are ignored until it is
                // measured.
                if (view != null && view.getHeight() > 0) {
                    int lHeight = view.getHeight();
                    if (supplyDetailFragment != null)
                        if (t < lHeight) {
                            supplyDetailFragment.changeTitleImage(R.mipmap.dikxq_back, R.mipmap.dikxq_shopingbag, R.mipmap.dikxq_moregn, R.color.trans, false);
                        } else {
                            supplyDetailFragment.changeTitleImage(R.mipmap.dikxq_backx, R.mipmap.dikxq_shopingbagx, R.mipmap.dikxq_moregnx, R.color.index_tab_pressbg, true);
                        }
                }
            }
        });
    }

    /**
     * Rechecks the collected state each time the page resumes with a logged-in user, so the icon
     * is current after the user returns from the login screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DbHelper.isLogin(outsideAty)) {
            checkCollect();
        }
    }

    /**
     * 显示view里面各种信息
     */
    private void setViewContent() {
        // 标题
        tvTitle.setText(base.getTitle());
        // 是否自营
        if (!StringUtils.isEmpty(base.getIs_self()) && "1".equals(base.getIs_self())) {
            // For self-run listings, two characters are put in front of the title and painted
            // transparent. The visible title then starts indented by their width while
            // tvSelfEmployed is shown.
            SpannableStringBuilder span = new SpannableStringBuilder("缩进" + tvTitle.getText());
            span.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(span);
            tvSelfEmployed.setVisibility(View.VISIBLE);
        } else {
            tvSelfEmployed.setVisibility(View.GONE);

        }
        // 发布时间
        final SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        // The edit time is taken as seconds: appending "000" turns it into milliseconds for Date.
        // For example, "1500000000" becomes 1500000000000. The value must be a plain decimal
        // number, or parseLong throws.
        tvTime.setText(sf.format(new Date(Long.parseLong(base.getEdit_time() + "000"))));
        // 位置
        tvAddress.setText("位  置：" + base.getRegion_name().replace("-", ""));
        // 面积
        tvArea.setText("面  积：" + base.getArea() + base.getArea_unit());
        // 土地用途
        tvType.setText("类  型：" + base.getLand_use_name());
        // 转让方式
        if (!StringUtils.isEmpty(base.getTransfer_name())) {
            // An empty transfer name still shows the "方式" label with no value.
            tvWay.setText("方  式：" + base.getTransfer_name());
        } else {
            tvWay.setText("方  式：");
        }
        // 使用年限
        tvYears.setText("年  限：" + base.getRemaining_year() + "年");

        // 编码
        tvCode.setText("编  号：s" + base.getId());

        // The provider name and supply count stay as the layout sets them when the listing has no
        // agency info.
        if (supplyDeatilVo.getAgency_info() != null) {
            // 服务商
            tvProvider.setText(supplyDeatilVo.getAgency_info().getTitle() + "");

            tvAgentSupplyNum.setText(supplyDeatilVo.getAgency_info().getSupply_num());
        }

        // With a show price, the integer part, the decimal suffix and the cost type in brackets
        // are shown. Without one, the negotiable text replaces the number, and the suffix and type
        // are hidden.
        if (!StringUtils.isEmpty(base.getShow_price())) {
            // 价格类型
            tvPriceType.setText("(" + base.getTransfer_cost_name() + ")");
            // 价格
            tvPriceDecimal.setText("" + base.getShow_price_suffix());
            tvPriceNum.setText("" + base.getShow_price());
        } else {
            tvPriceNum.setText("面议");
            tvPriceDecimal.setVisibility(View.GONE);
            tvPriceType.setVisibility(View.GONE);

        }

        // 显示收费标准
        if ("转让".equals(base.getTransfer_name()) || "转包".equals(base.getTransfer_name())) {
            // For "转让" and "转包" listings the rent line is shown, and for "出租" listings the
            // transfer-fee line. Either line is hidden when its fee is empty or "0". For example,
            // a rent fee of "300" with the unit 亩 reads "租  金：300元/亩/年".
            if (!StringUtils.isEmpty(base.getConverte_rent_fee()) && !"0".equals(base.getConverte_rent_fee())) {
                tvTransfer.setText("租  金：" + base.getConverte_rent_fee() + "元/" + base.getArea_unit() + "/年");
            } else {
                tvTransfer.setVisibility(View.GONE);
            }
        } else if ("出租".equals(base.getTransfer_name())) {
            if (!StringUtils.isEmpty(base.getConverte_transfer_fee()) && !"0".equals(base.getConverte_transfer_fee())) {
                tvTransfer.setText("转让费：" + base.getConverte_transfer_fee() + "元");
            } else {
                tvTransfer.setVisibility(View.GONE);
            }
        } else {
            tvTransfer.setVisibility(View.GONE);
        }
        // 标签
        List<TabsModel> tags_array = base.getTags_array();
        // One styled TextView is added to the flow layout for each tag. Views are appended without
        // clearing, and tags_array must not be null because its size is read directly.
        if (tags_array.size() > 0) {
            for (int i = 0; i < tags_array.size(); i++) {
                TextView view = new TextView(getContext());
                view.setText(tags_array.get(i).getName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                tabColorBackground(view, tags_array.get(i).getSn());
                view.setTextSize(13);
                fllay.addView(view);
            }
        }
        // 标签
        if (!StringUtils.isEmpty(base.getLand_use_tags())) {
            // The land-use tags line is hidden when the text is empty.
            tvTab.setText("标  签：" + base.getLand_use_tags());
        } else {
            tvTab.setVisibility(View.GONE);
        }
        // 土地等级
        if ("A".equals(base.getRank())) {// A
            // The six rank codes A, A+, B, B+, C and C+ each map to their own icon. Any other
            // value, or a null rank, leaves the level icon as the layout sets it.
            ivLevel.setImageResource(R.mipmap.ic_rank_c_a);
        } else if ("A+".equals(base.getRank())) {// AA
            ivLevel.setImageResource(R.mipmap.ic_rank_c_aa);
        } else if ("B".equals(base.getRank())) {// B
            ivLevel.setImageResource(R.mipmap.ic_rank_c_b);
        } else if ("B+".equals(base.getRank())) {// BB
            ivLevel.setImageResource(R.mipmap.ic_rank_c_bb);
        } else if ("C".equals(base.getRank())) {// C
            ivLevel.setImageResource(R.mipmap.ic_rank_c_c);
        } else if ("C+".equals(base.getRank())) {// CC
            ivLevel.setImageResource(R.mipmap.ic_rank_c_cc);
        }

        // 轮播图片
        List<SupplyDeatilPhotoModel> photo_array = supplyDeatilVo.getPhoto().getPhoto_array();
        // Image URLs for the pager, in display order. The pager click handler relies on this
        // order.
        List<String> mCycleViewImageUrls = new ArrayList<String>();

        // When the listing has a video id, its thumbnail goes first, so pager position 0 stands
        // for the video.
        if (!StringUtils.isEmpty(supplyDeatilVo.getBase().getVideo_id())) {
            mCycleViewImageUrls.add(supplyDeatilVo.getBase().getVideo_thumbnail());
        }

        // Only photos with a non-empty large image URL are used, and they are kept in their
        // original order.
        if (photo_array != null && photo_array.size() > 0) {
            for (int i = 0; i < photo_array.size(); i++) {
                if (!StringUtils.isEmpty(photo_array.get(i).getBig_img_url())) {
                    mCycleViewImageUrls.add(photo_array.get(i).getBig_img_url());
                }
            }
        }
        photoWheelViews = new ArrayList<View>();
        // The pager is a child fragment found by the same id as the view field. setSerialNumber
        // shows the plot number prefixed with "S".
        mCycleViewPager = (CycleDetailViewPager1) getChildFragmentManager().findFragmentById(R.id.supply_detail_service_vp_phtot);
        mCycleViewPager.setSerialNumber("地块编号：S" + base.getId());
        // With no video and no photos, one bundled resource image is used, so the list passed on
        // is never empty.
        if (mCycleViewImageUrls.size() <= 0) {
            mCycleViewImageUrls.add("res://com.zaltavo.dihe/2130903526");
        }
        initCycleViewPager(mCycleViewImageUrls);

    }

    /**
     * Styles a tag by its sn: "recommend" gets the self-run shape with orange text, "trade" gets
     * the self-employed shape with white text, and any other value, empty or null, gets the
     * service shape with green text.
     */
    public void tabColorBackground(TextView tvTab, String sn) {
        if (!StringUtils.isEmpty(sn) && "recommend".equals(sn)) {
            tvTab.setBackgroundResource(R.drawable.supply_detail_self_employed_tab_shape);
            tvTab.setTextColor(Color.parseColor("#FE9601"));
        } else if (!StringUtils.isEmpty(sn) && "trade".equals(sn)) {
            tvTab.setBackgroundResource(R.drawable.supply_detail_self_employed_shape);
            tvTab.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvTab.setBackgroundResource(R.drawable.tv_service_shape);
            tvTab.setTextColor(Color.parseColor("#37ac68"));
        }

    }

    /**
     * Pager fragment and its page views. Both are replaced each time setViewContent runs.
     */
    private CycleDetailViewPager1 mCycleViewPager;
    private List<View> photoWheelViews;

    /**
     * Builds the page views for a looping pager. The last image is added first, then every image,
     * then the first image again. For the URLs [A, B, C] this gives the five views [C, A, B, C,
     * A]. The URL list itself is passed unpadded.
     */
    private void initCycleViewPager(List<String> mCycleViewImageUrls) {
        if (mCycleViewImageUrls.size() > 0) {
            View view = LayoutInflater.from(outsideAty).inflate(
                    R.layout.f_supply_detail_service_cycle_item, null);
            SimpleDraweeView simpleDraweeViewLast = (SimpleDraweeView) view.findViewById(R.id.simpledraweeview);
            simpleDraweeViewLast.setImageURI(Uri.parse(mCycleViewImageUrls.get(mCycleViewImageUrls.size() - 1)));
            photoWheelViews.add(view);
            for (int i = 0; i < mCycleViewImageUrls.size(); i++) {
                View viewTmp = LayoutInflater.from(outsideAty).inflate(
                        R.layout.f_supply_detail_service_cycle_item, null);
                ImageView iv = (ImageView) viewTmp.findViewById(R.id.supply_detail_service_cycle_play);
                // A page shows the play overlay when its URL equals the video thumbnail, which
                // marks the video page.
                if (!StringUtils.isEmpty(base.getVideo_thumbnail()) && base.getVideo_thumbnail().equals(mCycleViewImageUrls.get(i))) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
                SimpleDraweeView simpleDraweeViewTmp = (SimpleDraweeView) viewTmp.findViewById(R.id.simpledraweeview);
                simpleDraweeViewTmp.setImageURI(Uri.parse(mCycleViewImageUrls.get(i)));
                photoWheelViews.add(viewTmp);
            }
            View viewOne = LayoutInflater.from(outsideAty).inflate(
                    R.layout.f_supply_detail_service_cycle_item, null);
            SimpleDraweeView simpleDraweeViewOne = (SimpleDraweeView) viewOne.findViewById(R.id.simpledraweeview);
            simpleDraweeViewOne.setImageURI(Uri.parse(mCycleViewImageUrls.get(0)));
            photoWheelViews.add(viewOne);
        } else {
            View viewOne = LayoutInflater.from(outsideAty).inflate(
                    R.layout.f_supply_detail_service_cycle_item, null);
            SimpleDraweeView simpleDraweeViewLast = (SimpleDraweeView) viewOne.findViewById(R.id.simpledraweeview);
            simpleDraweeViewLast.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903526"));
            photoWheelViews.add(viewOne);
        }
        // Looping and auto-wheel are turned on after the data is set.
        mCycleViewPager.setCycle(true);
        // The photo browser reads the same unpadded URL list, so a click position indexes straight
        // into it.
        picUrlBean.setAccessoryUrl(mCycleViewImageUrls);
        mCycleViewPager.setData(photoWheelViews, mCycleViewImageUrls, mAdCycleViewListener);
        mCycleViewPager.setWheel(true);
        mCycleViewPager.setTime(1800);
    }

    /**
     * Carries the image URLs and the clicked position to the photo browser. It is filled in
     * initCycleViewPager and again on each click.
     */
    private PicUrlBean picUrlBean = new PicUrlBean();

    // 轮播图片点击监听
    private CycleDetailViewPager1.ImageCycleViewListener mAdCycleViewListener = new CycleDetailViewPager1.ImageCycleViewListener() {

        // Opens the photo browser at the clicked position unless the listing has a video and
        // position 0 was clicked, which plays the video instead.
        @Override
        public void onImageClick(String url, int position, View imageView) {
            if (StringUtils.isEmpty(supplyDeatilVo.getBase().getVideo_id()) || position != 0) {
                picUrlBean.setPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("picUrlBean", picUrlBean);
                Intent intent = new Intent(outsideAty, ViewPagerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (position == 0) {
                // With no network, a click on the video page does nothing.
                if (NetworkUtil.isNetAvailable(outsideAty)) {
                    // On Wi-Fi the video page opens at once. On any other network the user must
                    // first confirm the use of mobile data.
                    if (NetworkUtil.isWifi(outsideAty)) {
                        Intent intentJoin = new Intent(outsideAty, BrowserActivity.class);
                        // The player size is a third of the screen width on both sides. For
                        // example, a width of 1080 gives w=360 and h=360.
                        intentJoin.putExtra("url", "http://landsite.example/supplyapp/supplyvideo?w=" + AppContext.screenW / 3 + "&h=" + AppContext.screenW / 3 + "&videoid=" + supplyDeatilVo.getBase().getVideo_id());
                        intentJoin.putExtra("name", "视频");
                        startActivity(intentJoin);
                        outsideAty.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // The confirm action repeats the Wi-Fi path and then dismisses the dialog,
                        // and the cancel action only closes it.
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(outsideAty, SweetAlertDialog.NORMAL_TYPE);
                        sweetAlertDialog.setTitleText("您当前网络环境为2G/3G/4G环境，观看视频将使用您的移动网络流量，是否要继续观看？");
                        sweetAlertDialog.setConfirmText("继续");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intentJoin = new Intent(outsideAty, BrowserActivity.class);
                                intentJoin.putExtra("url", "http://landsite.example/supplyapp/supplyvideo?w=" + AppContext.screenW / 3 + "&h=" + AppContext.screenW / 3 + "&videoid=" + supplyDeatilVo.getBase().getVideo_id());
                                intentJoin.putExtra("name", "视频");
                                startActivity(intentJoin);
                                outsideAty.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.setCancelText("取消");
                        sweetAlertDialog.show();
                    }
                }
            }
        }

        @Override
        public void onViewPagerScrolling(boolean isCanPullDown) {

        }
    };

    /**
     * Copies the arguments into fields. It runs before initWidget reads them, and it uses
     * outsideAty, so inflaterView must have run already.
     */
    @Override
    protected void initData() {
        super.initData();
        supplyDeatilVo = (SupplyDeatilVo) getArguments().getSerializable("supplyDeatilVo");
        // isLook stays 0 when the listing has no archives, which blocks every paid archive item.
        if (supplyDeatilVo != null && supplyDeatilVo.getArchives() != null)
            isLook = supplyDeatilVo.getArchives().getIs_look();
        base = supplyDeatilVo.getBase();
        info = (List<SupplyDetailServiceVo>) getArguments().getSerializable("service");
        isnyd = getArguments().getString("isnyd");
        supply_belong_type = getArguments().getString("supply_belong_type");
        upload_user_role = getArguments().getString("upload_user_role");
        isMine = getArguments().getBoolean("isMine");
        // An agency listing without service groups cannot be sold here, so the host activity is
        // finished.
        if (!StringUtils.isEmpty(upload_user_role) && "agency".equals(upload_user_role) && (info == null || info.size() == 0))
            outsideAty.finish();
        base = supplyDeatilVo.getBase();
        aera = supplyDeatilVo.getBase().getArea();
    }

    /**
     * Request code of the login screen. onActivityResult reloads the archives when this code
     * returns.
     */
    private final int LGOIN = 12;

    /**
     * Handles the bound clickable views. Each of the four archive icons follows one pattern: open
     * its content when the flag is 1 and isLook is 1, prompt for purchase or login when the flag
     * is 1 without a purchase, and otherwise offer owners the value-add dialog and tell others the
     * item is missing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 收藏
            case R.id.supply_detail_service_iv_collect:
                // An analytics event is sent on every collect click, before any login or ownership
                // check.
                MobclickAgent.onEvent(outsideAty, "collect");
                // The collected state decides between the delete and the add endpoint. Both send
                // the listing id and type "supply" with the saved login cookie as the auth header.
                if (shouchangState) {
                    LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(outsideAty);
                    if (loginInfoBean != null) {
                        ViewInject.toast("收藏取消中...");
                        HttpParams checkParams = new HttpParams();
                        checkParams.put("res_id", supplyDeatilVo.getBase().getId());
                        checkParams.put("res_type", "supply");
                        checkParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(outsideAty));
                        kjHttpConnectionNew.initPost(checkParams, "/collectapi/del", delCollectCallBack, false, false);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, LGOIN);
                    }
                } else {
                    // Owners cannot collect their own listing. The check applies only to adding,
                    // so an owner can still remove an item already collected.
                    if (isMine) {
                        ViewInject.toast("您不能收藏自己的地块~");
                        return;
                    }
                    LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(outsideAty);
                    boolean isLogin = DbHelper.isLogin(outsideAty);
                    if (loginInfoBean == null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, LGOIN);
                    } else {
                        ViewInject.toast("收藏中...");
                        HttpParams checkParams = new HttpParams();
                        checkParams.put("res_id", supplyDeatilVo.getBase().getId());
                        checkParams.put("res_type", "supply");
                        checkParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(outsideAty));
                        kjHttpConnectionNew.initPost(checkParams, "/collectapi/add", collectCallBack, false, false);
                    }
                }

                break;
            // Opens the agency page only when agency info exists; otherwise the click is ignored
            // after the analytics event.
            case R.id.sds_llyt_open_price:
                MobclickAgent.onEvent(getActivity(), "agencydetail");
                if (supplyDeatilVo.getAgency_info() != null) {
                    Intent intentTmp1;
                    intentTmp1 = new Intent(outsideAty, AgencyDetialActivity.class);
                    intentTmp1.putExtra("agencyId", supplyDeatilVo.getAgency_info().getId());
                    outsideAty.startActivity(intentTmp1);
                    outsideAty.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            // 相邻地块
            case R.id.supply_deatil_lands_details_iv_introduced_area:
                // Passes the whole listing to the nearby-plots screen.
                Intent intent = new Intent(getActivity(), SupplyNearlyActivity.class);
                intent.putExtra("supplyDeatilVo", supplyDeatilVo);
                startActivity(intent);
                break;
            // VR
            case R.id.iv_supply_detail_vr:
                // Without archives or their list, the VR click does nothing.
                if (supplyDeatilVo.getArchives() != null && supplyDeatilVo.getArchives().getList() != null) {
                    SupplyDetailArchivesListModel archivesListModel = supplyDeatilVo.getArchives().getList();
                    // The flag must equal 1; any other value counts as not added.
                    if (archivesListModel.getVr_url() == 1) {
                        // 服务是否买过
                        if (isLook == 1) {
                            Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                            intentJoin.putExtra("url", supplyDeatilVo.getArchives().getView().getVr_url());
                            intentJoin.putExtra("name", "VR全景");
                            startActivity(intentJoin);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        } else {
                            // 是否登录
                            boolean isLogin = DbHelper.isLogin(outsideAty);
                            if (isLogin) {
                                ViewInject.toast("购买看地服务后方可查看该信息");
                            } else {
                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                startActivityForResult(intent2, LGOIN);
                            }

                        }

                    } else {
                        // Owners get the value-add dialog, whose commit opens
                        // ReleaseSucceedIntroduceDialog through listener.
                        if (isMine) {
                            new DialogValueAddService(getActivity(), listener);
                        } else {
                            ViewInject.toast("该地块尚未添加此信息");
                        }

                    }
                }
                break;
            // 视频
            case R.id.iv_supply_detail_video:
                // Same pattern as VR, using the aerial video flag and URL.
                if (supplyDeatilVo.getArchives() != null && supplyDeatilVo.getArchives().getList() != null) {
                    SupplyDetailArchivesListModel archivesListModel = supplyDeatilVo.getArchives().getList();
                    if (archivesListModel.getAerial_video_url() == 1) {
                        if (isLook == 1) {
                            Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                            intentJoin.putExtra("url", supplyDeatilVo.getArchives().getView().getAerial_video_url());
                            intentJoin.putExtra("name", "实地航拍");
                            startActivity(intentJoin);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            // 是否登录
                            boolean isLogin = DbHelper.isLogin(outsideAty);
                            if (isLogin) {
                                ViewInject.toast("购买看地服务后方可查看该信息");
                            } else {
                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                startActivityForResult(intent2, LGOIN);
                            }

                        }
                    } else {
                        if (isMine) {
                            new DialogValueAddService(getActivity(), listener);
                        } else {
                            ViewInject.toast("该地块尚未添加此信息");
                        }

                    }
                }
                break;
            // 产业研判
            case R.id.iv_supply_detail_research:
                // Same pattern as VR, using the industry research preview flag and URL.
                if (supplyDeatilVo.getArchives() != null && supplyDeatilVo.getArchives().getList() != null) {
                    SupplyDetailArchivesListModel archivesListModel = supplyDeatilVo.getArchives().getList();
                    if (archivesListModel.getIndustry_research_url_preview() == 1) {
                        if (isLook == 1) {
                            Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                            intentJoin.putExtra("url", supplyDeatilVo.getArchives().getView().getIndustry_research_url_preview());
                            intentJoin.putExtra("name", "产业研判");
                            startActivity(intentJoin);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            // 是否登录
                            boolean isLogin = DbHelper.isLogin(outsideAty);
                            if (isLogin) {
                                ViewInject.toast("购买看地服务后方可查看该信息");
                            } else {
                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                startActivityForResult(intent2, LGOIN);
                            }

                        }
                    } else {
                        if (isMine) {
                            new DialogValueAddService(getActivity(), listener);
                        } else {
                            ViewInject.toast("该地块尚未添加此信息");
                        }

                    }
                }
                break;
            // 报价
            case R.id.iv_supply_detail_measurement:
                // Same pattern, except that a purchased measurement opens
                // SupplyMeasurementActivity with the whole listing instead of a browser page.
                if (supplyDeatilVo.getArchives() != null && supplyDeatilVo.getArchives().getList() != null) {
                    SupplyDetailArchivesListModel archivesListModel = supplyDeatilVo.getArchives().getList();
                    if (archivesListModel.getPrice() == 1) {
                        if (isLook == 1) {
                            Intent intent1 = new Intent(getActivity(), SupplyMeasurementActivity.class);
                            intent1.putExtra("supplyDeatilVo", supplyDeatilVo);
                            startActivity(intent1);
                        } else {
                            // 是否登录
                            boolean isLogin = DbHelper.isLogin(outsideAty);
                            if (isLogin) {
                                ViewInject.toast("购买看地服务后方可查看该信息");
                            } else {
                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                startActivityForResult(intent2, LGOIN);
                            }

                        }
                    } else {
                        if (isMine) {
                            new DialogValueAddService(getActivity(), listener);
                        } else {
                            ViewInject.toast("该地块尚未添加此信息");
                        }

                    }
                }
                break;
        }
    }

    /**
     * 查询是否已收藏
     */
    private void checkCollect() {
        // Asks the server whether the listing is collected. It is only called with a user logged
        // in, because it sends the saved cookie as auth.
        HttpParams checkParams = new HttpParams();
        checkParams.put("res_id", supplyDeatilVo.getBase().getId());
        checkParams.put("res_type", "supply");
        checkParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(outsideAty));
        kjHttpConnectionNew.initPost(checkParams, "/collectapi/checkexist", checkCollectCallBack, false, false);
    }

    /**
     * Turns the checkexist answer into the icon and shouchangState. Any answer that parses to a
     * CommonVo counts as collected, and an empty answer leaves both unchanged.
     */
    HttpCallBack checkCollectCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String result) {
            if (!StringUtils.isEmpty(result)) {
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo commonVo = parser.parseJSON(result);
                if (commonVo != null) {
                    ivCollect.setImageResource(R.mipmap.ic_collect);
                    shouchangState = true;
                } else {
                    ivCollect.setImageResource(R.mipmap.ic_collect_no);
                    shouchangState = false;
                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure shows the busy toast only while a network is present, so failures while
            // offline stay silent.
            if (NetUtil.hasNetwork(outsideAty)) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            }
        }

        @Override
        public void onFinish() {

        }

    };

    /**
     * Handles the delete answer. A parsed answer that asks for login opens the login screen; any
     * other parsed answer clears the collected state and icon. An empty or unparsable answer only
     * shows the failure toast.
     */
    HttpCallBack delCollectCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String result) {
            if (StringUtils.isEmpty(result)) {
                ViewInject.toast("取消收藏失败！");
            } else {
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo commonVo = parser.parseJSON(result);
                // The state changes only here, so a failed request keeps the icon as it was.
                if (commonVo != null) {
                    // 是否需要登录
                    if (commonVo.isNeedLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, LGOIN);
                    } else {
                        ViewInject.toast("取消收藏成功！");
                        shouchangState = false;
                        ivCollect.setImageResource(R.mipmap.ic_collect_no);
                    }
                } else {
                    ViewInject.toast("取消收藏失败！");
                }

            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            if (NetUtil.hasNetwork(outsideAty)) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            }
        }

        @Override
        public void onFinish() {

        }

    };

    /**
     * Handles the add answer in the same way as delete, but sets the collected state and icon on
     * success.
     */
    HttpCallBack collectCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String result) {
            if (StringUtils.isEmpty(result)) {
                ViewInject.toast("收藏失败！");
            } else {
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo commonVo = parser.parseJSON(result);
                if (commonVo != null) {
                    // 是否需要登录
                    if (commonVo.isNeedLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, LGOIN);
                    } else {
                        ViewInject.toast("收藏成功！");
                        shouchangState = true;
                        ivCollect.setImageResource(R.mipmap.ic_collect);
                    }
                } else {
                    ViewInject.toast("收藏失败！");
                }

            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            if (NetUtil.hasNetwork(outsideAty)) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            }
        }

        @Override
        public void onFinish() {
        }

    };

    /**
     * Creates the fragment with its arguments and no parent. Title switching, price passing and
     * buying are then skipped by the null checks.
     */
    public static SupplyDetailLandDetailsFragment newInstance(Bundle args) {
        SupplyDetailLandDetailsFragment fragment = new SupplyDetailLandDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment with its arguments and the parent that receives title changes, the
     * selected service, the price and the buy and cart calls.
     */
    public static SupplyDetailLandDetailsFragment newInstance(Bundle args,
                                                              SupplyDetailFragment supplyDetailFragment) {
        SupplyDetailLandDetailsFragment fragment = new SupplyDetailLandDetailsFragment();
        fragment.setArguments(args);
        fragment.setSupplyDetailFragment(supplyDetailFragment);
        return fragment;
    }

    /**
     * Popup state. popupWindow is null whenever no popup is shown, and the views below belong to
     * the latest popup that was built.
     */
    private PopupWindow popupWindow;
    private TextView tvServiceIntroduction;
    private View showPriceView;
    private TextView tvPriceW;
    /**
     * Copies of the "supply_belong_type", "isnyd" and "upload_user_role" arguments.
     */
    private String supply_belong_type;
    private String isnyd;
    /**
     * Service groups from the "service" argument. initAdapterData reads groups 0 and 1.
     */
    private List<SupplyDetailServiceVo> info;
    /**
     * Base record of the listing, set from supplyDeatilVo in initData.
     */
    private SupplyDeatilModel base;
    private TextView tvPriceIntroduction;
    private String upload_user_role;
    private TextView tvSupAgency;
    private SupplyDetailFragment supplyDetailFragment;

    /**
     * Opens the service popup anchored at the root view, but only when info holds at least one
     * group. The argument is not used.
     */
    public void openWindowBySelf(int i) {

        if (info != null && info.size() > 0) {
            showWindow(serviceView);
        }

    }

    /**
     * Fills the popup grid and selects its first item. The first item's code and order type go to
     * the parent, and its price is requested through getService. Because info.get(1) is read, info
     * must hold at least two groups.
     */
    private void initAdapterData(GridView gvSeeWs) {
        seeList = new ArrayList<SupplyDetailServiceModel>();
        adapterSee = new SupplyDetailServiceAdapter(gvSeeWs, seeList,
                R.layout.f_supply_detail_service_item);
        gvSeeWs.setAdapter(adapterSee);
        gvSeeWs.setFocusable(false);

        // Group 0 comes first in the grid and group 1 follows. A null or empty group contributes
        // nothing.
        List<SupplyDetailServiceModel> serviceList = info.get(1).getServiceList();
        List<SupplyDetailServiceModel> seeServiceList = info.get(0).getServiceList();
        if (seeServiceList != null && seeServiceList.size() > 0)
            seeList.addAll(seeServiceList);
        if (serviceList != null && serviceList.size() > 0)
            seeList.addAll(serviceList);

        // Exactly one item, the first, ends up checked. For example, three services end as
        // checked, unchecked, unchecked, and only the first has its price requested.
        for (int i = 0; i < seeList.size(); i++) {
            if (i == 0) {
                seeList.get(i).setChecked(true);
                checkedService = seeList.get(i).getServiceCode();
                if (supplyDetailFragment != null) {
                    supplyDetailFragment.setCheckedService(checkedService);
                    supplyDetailFragment.setOrderTypeCode(seeList.get(i).getOrderTypeCode());

                }

                getService(seeList.get(i).getServiceCode(), i);
            } else {
                seeList.get(i).setChecked(false);
            }
        }
        adapterSee.notifyDataSetChanged();

        // The description under the grid starts with the first service's text. With an empty grid
        // it keeps the layout text.
        if (seeList != null && seeList.size() > 0) {
            if (seeList.get(0) != null)
                tvServiceIntroduction.setText(seeList.get(0).getServiceDesc() + "");
        }

    }

    // 动态设置gridview的长度
    private void setGvHeight(GridView v1) {
        ListAdapter listAdapter = v1.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, v1);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight(); // 计算子项View 的高度
            }
            ViewGroup.LayoutParams params = v1.getLayoutParams();
            params.height = totalHeight / 3;
            v1.setLayoutParams(params);
        }

    }

    // 判断是否选中服务,价格类型
    private void doBuyOrAddCart(boolean isBuy, int type) {
        // Buying requires a selected service. type 1 means half payment and 0 means full. The
        // popup closes even without a parent, while the prompt case leaves it open.
        if (!StringUtils.isEmpty(checkedService)) {
            if (supplyDetailFragment != null) {
                if (isBuy) {
                    supplyDetailFragment.doBuy(type, isZero);
                } else {
                    supplyDetailFragment.doAddCart(type, isZero);
                }

            }
            popupWindow.dismiss();
        } else {
            ViewInject.toast("请先选择服务！");
        }
    }

    // 点击监听
    View.OnClickListener windowOnclickListener = new View.OnClickListener() {

        // Clicks inside the popup: the delete icon closes it, and confirm buys with the checked
        // payment option.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 取消当前的弹窗
                case R.id.sdp_iv_del:
                    popupWindow.dismiss();
                    break;

                // Confirm always buys rather than adding to the cart. With neither option checked,
                // nothing happens.
                case R.id.sdp_tv_ok:
                    MobclickAgent.onEvent(outsideAty, "addcart_interface");
                    if (tvPriceHalf.isChecked()) {
                        doBuyOrAddCart(true, 1);
                    } else if (tvPriceAll.isChecked()) {
                        doBuyOrAddCart(true, 0);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // 预约看地
    public void reservation() {

    }

    /**
     * Shows the service popup at the bottom right of the given view, dimming the window while it
     * is open. It is built only when popupWindow is null, and dismissing sets it back to null, so
     * every later show rebuilds the views and requests the first service's price again.
     */
    private void showWindow(View parent) {

        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) outsideAty
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showPriceView = layoutInflater.inflate(R.layout.f_supply_detail_price, null);

            LinearLayout layout = (LinearLayout) showPriceView
                    .findViewById(R.id.sdp_llyt_subscribe);

            // 取消弹窗
            ImageView ivDel = (ImageView) showPriceView.findViewById(R.id.sdp_iv_del);
            ivDel.setOnClickListener(windowOnclickListener);

            // 确定选中
            tvOk = (TextView) showPriceView.findViewById(R.id.sdp_tv_ok);
            tvOk.setOnClickListener(windowOnclickListener);

            if (price > 10.0) {
            }

            tvPriceW = (TextView) showPriceView.findViewById(R.id.sdp_tv_price);

            // 价格说明
            tvServiceIntroduction = (TextView) showPriceView
                    .findViewById(R.id.tv_service_introduction);
            tvPriceAll = (CheckedTextView) showPriceView.findViewById(R.id.tv_price_all);
            tvPriceHalf = (CheckedTextView) showPriceView.findViewById(R.id.tv_price_half);

            tvPriceIntroduction = (TextView) showPriceView.findViewById(R.id.tv_price_introduction);

            // 按钮事件
            tvPriceHalf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvPriceHalf.setChecked(true);
                    tvPriceAll.setChecked(false);
                    tvPriceIntroduction.setText(R.string.price_half_introduction);

                }
            });
            tvPriceAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvPriceHalf.setChecked(false);
                    tvPriceAll.setChecked(true);
                    tvPriceIntroduction.setText(R.string.price_all_introduction);

                }
            });

            // 供应商名字
            tvSupAgency = (TextView) showPriceView.findViewById(R.id.sdp_tv_sup_agency);
            // Prices are shown with at most two decimals and no trailing zeros. For example, 12.0
            // shows as "￥12", 12.5 as "￥12.5" and 3.456 as "￥3.46".
            DecimalFormat df = new DecimalFormat("0.##");
            tvPriceW.setText("￥" + df.format(price));
            // Half payment is offered only above 10. At 10 or less, full payment is forced and its
            // introduction is shown.
            if (price > 10.0) {
                tvPriceHalf.setVisibility(View.VISIBLE);
            } else {
                tvPriceHalf.setVisibility(View.GONE);
                tvPriceHalf.setChecked(false);
                tvPriceAll.setChecked(true);
                tvPriceIntroduction.setText(R.string.price_all_introduction);
            }
            if (supplyDeatilVo.getAgency_info() != null) {
                tvSupAgency.setText("由" + supplyDeatilVo.getAgency_info().getTitle() + "提供");
            }
            // 图片
            SimpleDraweeView ivHead = (SimpleDraweeView) showPriceView.findViewById(R.id.sdp_sd_image);
            // The header image is the first photo's small image, then the base mobile image, then
            // the bundled resource image.
            String imgUrl = "";
            // An empty or missing photo_array falls through to the fallbacks.
            if (supplyDeatilVo.getPhoto().getPhoto_array() != null && supplyDeatilVo.getPhoto().getPhoto_array().size() > 0
                    && !StringUtils.isEmpty(supplyDeatilVo.getPhoto().getPhoto_array().get(0).getSmall_img_url())) {
                imgUrl = supplyDeatilVo.getPhoto().getPhoto_array().get(0).getSmall_img_url();
            } else if (!StringUtils.isEmpty(base.getMobile_img_url())) {
                imgUrl = base.getMobile_img_url();
            } else {
                imgUrl = "res://com.zaltavo.dihe/2130903526";
            }
            ivHead.setImageURI(Uri.parse(imgUrl));

            // The grid is filled before its click listener is set. The first item is therefore
            // selected and priced without going through onGvItemClickListener.
            GridView gvSeeWs = (GridView) showPriceView.findViewById(R.id.sdp_gv_see);
            initAdapterData(gvSeeWs);
            gvSeeWs.setOnItemClickListener(onGvItemClickListener);

            // The popup spans the screen width and three quarters of its height, in integer steps.
            // For example, a height of 1920 gives 1920 / 4 = 480 and 480 * 3 = 1440.
            popupWindow = new PopupWindow(showPriceView, AppContext.screenW, AppContext.screenH / 4 * 3);
        }
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // The window is dimmed before showing, and the dismiss listener below restores it.
        backgroundAlpha(0.5f);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) outsideAty.getSystemService(Context.WINDOW_SERVICE);
        int offsetX = windowManager.getDefaultDisplay().getWidth() - popupWindow.getWidth();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        // On dismiss the popup is forgotten and the dimming removed, so the next call builds a new
        // popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Sets the window alpha. Exactly 1 clears the dim-behind flag, and any other value sets it, so
     * 0.5 dims the content behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = outsideAty.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            outsideAty.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {

            outsideAty.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        outsideAty.getWindow().setAttributes(lp);
    }

    /**
     * Selects a service in the popup grid. A fresh selection either uses the item's cached price
     * or fetches it, and then updates the price label and the payment options. Clicking the
     * checked item again only refreshes the description and isZero.
     */
    AdapterView.OnItemClickListener onGvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // isZero is reset first and then taken from the clicked item, so it always describes
            // the last clicked service.
            isZero = false;
            switch (parent.getId()) {
                // 看地服务
                case R.id.sdp_gv_see:
                    changeButton();
                    // The parent receives the current price and the clicked item's order type
                    // before the selection changes. A fresh selection later sends the parent the
                    // new price.
                    if (supplyDetailFragment != null) {
                        supplyDetailFragment.setPrice(price);
                        supplyDetailFragment.setOrderTypeCode(seeList.get(position).getOrderTypeCode());
                    }
                    boolean isSeeChecked = seeList.get(position).isChecked();
                    isZero = seeList.get(position).isZero();
                    // Only an unchecked item changes the selection. The loop leaves exactly the
                    // clicked item checked.
                    if (!isSeeChecked) {
                        for (int i = 0; i < seeList.size(); i++) {
                            if (i == position) {
                                seeList.get(i).setChecked(true);
                            } else {
                                seeList.get(i).setChecked(false);
                            }

                        }
                        checkedService = seeList.get(position).getServiceCode();
                        if (supplyDetailFragment != null)
                            supplyDetailFragment.setCheckedService(checkedService);
                        // A price of 0 without the zero flag means the price has not been fetched,
                        // so it is requested. A cached price, or a confirmed free price, is shown
                        // without a request.
                        if (seeList.get(position).getServicePrice() == 0.0 && !seeList.get(position).isZero()) {

                            price = seeList.get(position).getServicePrice();
                            getService(seeList.get(position).getServiceCode(), position);
                        } else {
                            DecimalFormat df = new DecimalFormat("0.##");
                            String sumPrice = df.format(seeList.get(position).getServicePrice());
                            price = seeList.get(position).getServicePrice();
                            // A confirmed free service shows the free label and forces full
                            // payment.
                            if (price == 0) {

                                tvPriceW.setText(R.string.free_land_check);
                                tvPriceHalf.setVisibility(View.GONE);
                                tvPriceHalf.setChecked(false);
                                tvPriceAll.setChecked(true);
                                tvPriceIntroduction.setText(R.string.price_all_introduction);
                            } else {
                                tvPriceW.setText("￥" + sumPrice);
                                if (price > 10.0) {
                                    tvPriceHalf.setVisibility(View.VISIBLE);
                                } else {
                                    tvPriceHalf.setVisibility(View.GONE);
                                    tvPriceHalf.setChecked(false);
                                    tvPriceAll.setChecked(true);
                                    tvPriceIntroduction.setText(R.string.price_all_introduction);
                                }
                            }
                            if (supplyDetailFragment != null)
                                supplyDetailFragment.setPrice(price);
                            changeButton();
                        }
                    }

                    // The grid is redrawn and the description updated for both fresh and repeated
                    // clicks.
                    adapterSee.notifyDataSetChanged();
                    tvServiceIntroduction.setText(seeList.get(position).getServiceDesc() + "");
                    break;

            }
        }
    };

    public void changeButton() {
        if (price > 10.0) {
        }
    }

    // 请求服务的具体价格
    private void getService(String serviceCode, final int position) {
        // Requests the amount of one service for this plot's area and id. The answer is stored in
        // the grid item at position, and when that item is still selected it also becomes the
        // popup price and the parent's price.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("area", aera);
        paramsMap.put("serviceCode", serviceCode);
        paramsMap.put("landCode", supplyDeatilVo.getBase().getId());

        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(outsideAty);
        }
        // Shows the wait dialog. It is dismissed only when the answer parses to an amount.
        showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
        HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_CALCULATION_AMOUNT, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_CALCULATION_AMOUNT,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        BaseParser<OrderAmountModel> orderAmountModelBaseParser = new OrderAmountParser();
                        OrderAmountModel orderAmountModel = orderAmountModelBaseParser.parseJSON(result);
                        // An answer that does not parse leaves the cached price at 0 and shows the
                        // not-configured toast.
                        if (orderAmountModel != null) {
                            if (showDialogUtil != null) {
                                showDialogUtil.dismiss();
                            }
                            // An answer for an item that is no longer selected is dropped, so a
                            // slow reply cannot overwrite the price of a newer selection.
                            boolean isChecked = seeList.get(position)
                                    .isChecked();
                            if (!isChecked) {
                                return;
                            }
                            if (isChecked) {
                                // Caching the amount in the item lets later clicks on it skip the
                                // request.
                                price = orderAmountModel.getOrderAmount();
                                if (supplyDetailFragment != null)
                                    supplyDetailFragment.setPrice(price);
                                seeList.get(position).setServicePrice(price);
                            }

                            DecimalFormat df = new DecimalFormat("0.##");
                            String sumPrice = df.format(price);

                            changeButton();
                            // An amount of 0 marks the item as free. The free label is shown and
                            // full payment is forced.
                            if (price == 0.0) {
                                // 地块的包免状态
                                seeList.get(position).setZero(true);
                                if (isChecked) {
                                    tvPriceW.setText(R.string.free_land_check);
                                    tvPriceHalf.setVisibility(View.GONE);
                                    tvPriceHalf.setChecked(false);
                                    tvPriceAll.setChecked(true);
                                    tvPriceIntroduction
                                            .setText(R.string.price_all_introduction);
                                } else {
                                    tvPriceW.setText("￥0");

                                    if (price > 10.0) {
                                        tvPriceHalf.setVisibility(View.VISIBLE);
                                    } else {
                                        tvPriceHalf.setVisibility(View.GONE);
                                        tvPriceHalf.setChecked(false);
                                        tvPriceAll.setChecked(true);
                                        tvPriceIntroduction
                                                .setText(R.string.price_all_introduction);
                                    }
                                }

                            } else {
                                // 地块的包免状态
                                seeList.get(position).setZero(false);
                                // A non-zero amount clears the free mark and shows the formatted
                                // price. The half option appears only above 10, so 10.5 shows it
                                // and 9.9 hides it.
                                tvPriceW.setText("￥" + sumPrice);
                                if (price > 10.0) {
                                    tvPriceHalf.setVisibility(View.VISIBLE);
                                } else {
                                    tvPriceHalf.setVisibility(View.GONE);
                                    tvPriceHalf.setChecked(false);
                                    tvPriceAll.setChecked(true);
                                    tvPriceIntroduction
                                            .setText(R.string.price_all_introduction);
                                }
                            }
                            // isZero follows the zero flag just stored for the selected item.
                            isZero = seeList.get(position).isZero();
                        } else {
                            // No amount: the grid item keeps its previous price and zero flag.
                            ViewInject.toast("后台暂未配置价格");
                        }

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        ViewInject.toast("系统繁忙，请稍后重试！");
                    }
                }, true, false);
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    /**
     * Sets the parent that receives title changes, prices and the buy and cart calls.
     */
    public void setSupplyDetailFragment(
            SupplyDetailFragment supplyDetailFragment) {
        this.supplyDetailFragment = supplyDetailFragment;
    }

    /**
     * Lets the parent replace the listing state text.
     */
    public void setSupplyState(String supplyState) {
        tvState.setText(supplyState);
    }

    /**
     * After the login screen returns and the user is logged in, fetches the listing again and
     * copies only its archives into supplyDeatilVo. Archive clicks then read the new flags and
     * URLs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LGOIN) {
            boolean isLogin = DbHelper.isLogin(getActivity());
            if (isLogin) {
                HttpParams checkParams = new HttpParams();
                checkParams.put("id", supplyDeatilVo.getBase().getId());
                checkParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
                checkParams.put("apiVersion", "21");
                // The request asks for large images with the fixed sizes 720 and 272, along with
                // apiVersion "21".
                checkParams = UiUtils.setImageParams(checkParams, StaticConst.IMAGETYPE.big.toString(), "720", "272");
                kjHttpConnectionNew.initPost(checkParams, "/supplyapi/view", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        BaseParser<SupplyDeatilVo> checkPhoneNumParser = new SupplyDetailParser();
                        // Parsing starts at the first "{", so any text before the JSON object is
                        // skipped.
                        SupplyDeatilVo supplyDetailVo = checkPhoneNumParser.parseJSON(result.substring(result.indexOf("{")));
                        supplyDeatilVo.setArchives(supplyDetailVo.getArchives());

                    }
                }, true, false);
            }
        }
    }
}
