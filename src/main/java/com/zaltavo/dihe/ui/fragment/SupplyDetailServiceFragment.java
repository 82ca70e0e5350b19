/*
 * Shows one land supply listing, with a photo carousel, details and tags, and lets the user pick
 * one paid service from two grids and see its price. initData reads the listing and service groups
 * from the arguments and finds the parent SupplyDetailFragment, and initWidget then builds the
 * adapters, fills the views and sizes the trading grid. onClick switches between two modes,
 * subscribe (the see grid) and trading; at most one is on at a time, and only the grid of the
 * active mode accepts item clicks. Each change of selection sends the mode flags, the chosen
 * service code and the price to the parent fragment. A service with no stored price is priced by a
 * POST request, and the reply updates the displayed price and stores it on the item.
 */
package com.zaltavo.dihe.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SupplyDetailServiceAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnection;
import com.zaltavo.dihe.model.OrderAmountModel;
import com.zaltavo.dihe.model.SupplyDeatilModel;
import com.zaltavo.dihe.model.SupplyDeatilPhotoModel;
import com.zaltavo.dihe.model.SupplyDetailServiceModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.OrderAmountParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.SupplyDeatilVo;
import com.zaltavo.dihe.vo.SupplyDetailServiceListVo;
import com.zaltavo.dihe.vo.SupplyDetailServiceVo;
import com.zaltavo.dihe.widget.FlowLinearLayout;
import com.zaltavo.dihe.widget.cycleviewpager.CycleDetailViewPager;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Views bound with click = true are the level icon and the two mode rows, all handled in onClick;
 * item taps in either grid go to onItemClick.
 */
public class SupplyDetailServiceFragment extends SupportFragment implements AdapterView.OnItemClickListener {


    @BindView(id = R.id.supply_detail_service_scrollview)
    ScrollView mScrollView;


    @BindView(click = true, id = R.id.supply_detail_service_iv_level)
    ImageView ivLevel;

    @BindView(id = R.id.supply_detail_service_tv_title)
    TextView tvTitle;

    @BindView(click = true, id = R.id.supply_detail_service_llyt_subscribe)
    LinearLayout llytSubscribe;

    @BindView(id = R.id.supply_detail_service_tv_see)
    TextView tvSee;

    @BindView(id = R.id.supply_detail_service_tv_price_num)
    TextView tvPriceNum;
    @BindView(id = R.id.supply_detail_service_tv_price_decimal)
    TextView tvPriceDecimal;

    @BindView(id = R.id.supply_detail_service_iv_subscribe)
    ImageView tvSubscribe;


    @BindView(id = R.id.supply_detail_service_gv_see)
    GridView gvSee;

    @BindView(id = R.id.supply_detail_service_tv_trading)
    TextView tvTrading;

    @BindView(id = R.id.supply_detail_service_gv_trading)
    GridView gvTrading;
    @BindView(click = true, id = R.id.supply_detail_service_llyt_trading)
    LinearLayout llytTrading;
    @BindView(id = R.id.supply_detail_service_iv_trading)
    ImageView ivTrading;
    @BindView(id = R.id.supply_detail_service_fllyt)
    FlowLinearLayout fllay;

    @BindView(id = R.id.supply_detail_service_tv_transfer)
    TextView tvTransfer;
    @BindView(id = R.id.supply_detail_service_tv_circulation_way)
    TextView tvWay;
    @BindView(id = R.id.supply_detail_service_tv_provider)
    TextView tvProvider;
    @BindView(id = R.id.supply_detail_service_tv_address)
    TextView tvAddress;
    @BindView(id = R.id.supply_detail_service_tv_area)
    TextView tvArea;
    @BindView(id = R.id.supply_detail_service_tv_type)
    TextView tvType;
    @BindView(id = R.id.supply_detail_service_tv_years)
    TextView tvYears;
    @BindView(id = R.id.supply_detail_service_tv_num)
    TextView tvNum;
    @BindView(id = R.id.supply_detail_service_tv_rent)
    TextView tvRent;


    private String[] mTabIdArray;
    private boolean isClick = false;

    private boolean shouchangState = false;
    private CycleDetailViewPager mCycleViewPager;

    private List<SimpleDraweeView> views;

    private final String TAG = getClass().getSimpleName();


    /**
     * Also passed on as the "service" entry when the level icon opens the land detail page.
     */
    private List<SupplyDetailServiceVo> info;

    private SupplyDeatilVo supplyDeatilVo;
    private String id = null;
    /**
     * Starts true, so the see grid is active when the page first shows. onClick never sets this
     * and isTrading both to true, so at most one mode is active.
     */
    private boolean isSubscribe = true;
    private boolean isTrading = false;
    /**
     * Service code of the single checked item in the active grid, or null when nothing is checked.
     * Every change is copied to the parent fragment.
     */
    private String checkedService = null;

    /**
     * The adapters are built on this very list object, so items are added in place and followed by
     * notifyDataSetChanged instead of replacing the list.
     */
    private ArrayList<SupplyDetailServiceModel> tradingList;
    private ArrayList<SupplyDetailServiceModel> seeList;
    private SupplyDetailServiceAdapter adapter;
    private SupplyDetailServiceAdapter adapterSee;
    private SupplyDetailServiceListVo supplyDetailServiceListVo;
    /**
     * Price of the checked service. It is 0.00 when nothing is checked or the price has not
     * arrived yet. The integer part and the decimal part are shown in separate text views.
     */
    private double price = 0.00;
    private boolean isBuy = false;
    /**
     * Receives the mode flags, the checked service and the price on every change. It is
     * dereferenced without a null check in initWidget and in the click handlers.
     */
    private SupplyDetailFragment supplyDetailFragment;
    private HttpParams httpParams;

    /**
     * Instances come from newInstance, which injects supplyDetailFragment through a setter rather
     * than through the arguments Bundle. One the system recreates finds it in initData.
     */
    @SuppressLint("ValidFragment")
    public SupplyDetailServiceFragment() {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with a null root, so the layout root gets no parameters from the container.
        return inflater.inflate(R.layout.f_supply_detail_service, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The parent page shares this fragment's manager, as its other detail pages do.
        if (supplyDetailFragment == null && getFragmentManager() != null) {
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof SupplyDetailFragment) {
                    supplyDetailFragment = (SupplyDetailFragment) fragment;
                }
            }
        }
        // Both "supplyDeatilVo" and a non-empty "service" list are needed; without them the host
        // activity is finished and initWidget stops early.
        if (getArguments() != null) {
            supplyDeatilVo = (SupplyDeatilVo) getArguments().getSerializable("supplyDeatilVo");

            info = (List<SupplyDetailServiceVo>) getArguments().getSerializable("service");
            if (info == null || info.size() == 0) {
                getActivity().finish();
            } else {
                // Area of the listing, sent with each price request in getService.
                aera = supplyDeatilVo.getBase().getArea();
            }

        } else {
            getActivity().finish();
        }
        // Created here so that initWidget can hand the same lists to its adapters before
        // setViewContent fills them.
        tradingList = new ArrayList<>();
        seeList = new ArrayList<>();

    }

    private String aera;


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Skips all view setup once initData has finished the activity because its arguments were
        // missing.
        if (getActivity().isFinishing()) {
            return;
        }
        adapter = new SupplyDetailServiceAdapter(gvTrading, tradingList, R.layout.f_supply_detail_service_item);
        adapterSee = new SupplyDetailServiceAdapter(gvSee, seeList, R.layout.f_supply_detail_service_item);
        gvTrading.setAdapter(adapter);
        gvSee.setAdapter(adapterSee);
        gvTrading.setOnItemClickListener(this);
        gvSee.setOnItemClickListener(this);
        // The price is split for display. For example, 12.5 formats as "12.50"; (int) price gives
        // "12", and the last three characters give ".50", so the page reads 12 and .50元.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数 
        String sumPrice = df.format(price);
        gvSee.setFocusable(false);
        gvTrading.setFocusable(false);
        tvPriceNum.setText((int) price + "");
        // Sends the starting price of 0.00 to the parent before any service is chosen.
        supplyDetailFragment.setPrice(price);
        tvPriceDecimal.setText(sumPrice.substring(sumPrice.length() - 3) + "元");
        // Provider line built from the agency title of the listing.
        tvProvider.setText(("由" + supplyDeatilVo.getAgency_info().getTitle() + "提供"));
        setViewContent();
        // The grid height is computed once setViewContent has filled the trading list.
        setListViewHeigh();
    }


    private SupplyDeatilModel base;

    /**
     * Fills the text rows from the base model, adds one styled tag view per tag, sets the rank
     * icon, starts the photo carousel and copies the service groups into the two grid lists.
     */
    private void setViewContent() {
        base = supplyDeatilVo.getBase();
        tvTitle.setText(base.getTitle());
        tvTransfer.setText("转 让 费：" + base.getConverte_transfer_fee() + "元");
        // Hyphens in the region name are removed, so "X-Y-Z" is shown as "XYZ".
        tvAddress.setText("区域位置：" + base.getRegion_name().replace("-", ""));
        tvArea.setText("地块面积：" + base.getArea() + base.getArea_unit());
        tvType.setText("土地类型：" + base.getLand_use_name());
        tvWay.setText("流转方式：" + (base.getTransfer_name()));
        tvYears.setText("流转年限：" + base.getRemaining_year() + "年");
        tvRent.setText("租       金 ：" + base.getConverte_rent_fee() + "元/年");
        tvRent.getTextSize();
        List<com.zaltavo.dihe.vo.TabsModel> tags_array = base.getTags_array();
       
        // Each tag is added to the flow layout as a new TextView. setTextSize(13) is in sp, and
        // the padding of 30 by 10 is in pixels.
        for (int i = 0; i < tags_array.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(tags_array.get(i).getName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setTextColor(Color.rgb(153, 153, 153));
            view.setBackgroundResource(R.drawable.tv_service_shape);
            view.setTextSize(13);
            view.setPadding(30, 10, 30, 10);
            fllay.addView(view);
        }
        // Only the six ranks A, A+, B, B+, C and C+ are mapped to icons; any other value leaves
        // the icon from the layout unchanged.
        if ("A".equals(base.getRank())) {
            ivLevel.setImageResource(R.mipmap.ic_rank_c_a);
        } else if ("A+".equals(base.getRank())) {
            ivLevel.setImageResource(R.mipmap.ic_rank_c_aa);
        } else if ("B".equals(base.getRank())) {
            ivLevel.setImageResource(R.mipmap.ic_rank_c_b);
        } else if ("B+".equals(base.getRank())) {
            ivLevel.setImageResource(R.mipmap.ic_rank_c_bb);
        } else if ("C".equals(base.getRank())) {
            ivLevel.setImageResource(R.mipmap.ic_rank_c_c);
        } else if ("C+".equals(base.getRank())) {
            ivLevel.setImageResource(R.mipmap.ic_rank_c_cc);
        }


        // Only non-empty big image URLs reach the carousel, so a photo with a blank URL is skipped
        // instead of shown empty.
        List<SupplyDeatilPhotoModel> photo_array = supplyDeatilVo.getPhoto().getPhoto_array();

        List<String> mCycleViewImageUrls = new ArrayList<>();
        if (photo_array != null && photo_array.size() > 0) {
            for (int i = 0; i < photo_array.size(); i++) {
                if (!StringUtils.isEmpty(photo_array.get(i).getBig_img_url())) {
                    mCycleViewImageUrls.add(photo_array.get(i).getBig_img_url());
                }
            }
        }

        views = new ArrayList<>();

        // The carousel is a child fragment declared in this layout, so it is looked up through the
        // child fragment manager, not created here.
        mCycleViewPager = (CycleDetailViewPager) getChildFragmentManager()
                .findFragmentById(R.id.supply_detail_service_vp_phtot);

        mCycleViewPager.setSerialNumber("地块编号：S" + base.getId());
        initCycleViewPager(mCycleViewImageUrls);


        // Group 0 of info feeds the subscribe (see) grid and group 1 feeds the trading grid; a
        // list of one group fills only the see grid.
        if (info != null && info.size() > 0) {
            tvSee.setText(info.get(0).getOrderTypeName());
            if (info.size() > 1) {
                tvTrading.setText(info.get(1).getOrderTypeName());
            }

            // A missing second group gives a null trading list, which the size check below treats
            // as empty.
            List<SupplyDetailServiceModel> serviceList = info.size() > 1 ? info.get(1).getServiceList() : null;
            List<SupplyDetailServiceModel> seeServiceList = info.get(0).getServiceList();
            if (serviceList != null && serviceList.size() > 0) {
                tradingList.addAll(serviceList);
                adapter.notifyDataSetChanged();
            }
            if (seeServiceList != null && seeServiceList.size() > 0) {
                seeList.addAll(seeServiceList);
                adapterSee.notifyDataSetChanged();
            }
        }

    }


    /**
     * Sets the trading grid's height to the summed measured heights of all its items, divided by
     * three. For example, six items of 100 px give 600 and a height of 200 px. It must run after
     * the trading list is filled, because it asks the adapter for every item.
     */
    private void setListViewHeigh() {
        ListAdapter listAdapter = gvTrading.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, gvTrading);
                // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so each item reports
                // its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = gvTrading.getLayoutParams();
            params.height = totalHeight / 3;
            gvTrading.setLayoutParams(params);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that ButtonUtil.isFastClick(300) reports as too quick only show a toast and change
        // nothing.
        if (ButtonUtil.isFastClick(300)) {
            ViewInject.toast("亲，别急，慢点！");
        } else {
            switch (v.getId()) {
                // Opens the land detail page and passes it the same listing and service groups
                // this fragment received.
                case R.id.supply_detail_service_iv_level:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("supplyDeatilVo", supplyDeatilVo);
                    bundle.putSerializable("service", (Serializable) info);
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUPPLY_DETAIL_LAND_DTAIL_A, bundle);
                    break;
                case R.id.supply_detail_service_llyt_subscribe:
                    // Tapping the active subscribe row turns the mode off and clears the see
                    // grid's checks. Tapping it while inactive turns subscribe on and trading off,
                    // and clears the trading grid's checks.
                    if (isSubscribe) {
                        isSubscribe = false;
                        supplyDetailFragment.setSubscribe(isSubscribe);
                        tvSubscribe.setImageResource(R.mipmap.ic_service_shape_checked_no);
                        for (int i = 0; i < seeList.size(); i++) {
                            seeList.get(i).setChecked(false);
                        }
                        adapterSee.notifyDataSetChanged();

                    } else {
                        tvSubscribe.setImageResource(R.mipmap.ic_service_shape_checked);

                        ivTrading.setImageResource(R.mipmap.ic_service_shape_checked_no);
                        isSubscribe = true;
                        supplyDetailFragment.setSubscribe(isSubscribe);
                        isTrading = false;
                        supplyDetailFragment.setTrading(isTrading);

                        for (int i = 0; i < tradingList.size(); i++) {
                            tradingList.get(i).setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Any mode change drops the chosen service and resets the price to 0.00 here
                    // and in the parent, so a price never outlives the selection it belonged to.
                    checkedService = null;
                    supplyDetailFragment.setCheckedService(checkedService);
                    price = 0.00;
                    supplyDetailFragment.setPrice(price);
                    DecimalFormat dfS = new DecimalFormat("0.00");//格式化小数
                    String sumPriceS = dfS.format(price);
                    tvPriceNum.setText((int) price + "");
                    tvPriceDecimal.setText(sumPriceS.substring(sumPriceS.length() - 3) + "元");
                    break;
                case R.id.supply_detail_service_llyt_trading:
                    // Mirror of the subscribe case: tapping the active trading row turns it off,
                    // and tapping it while inactive turns trading on, subscribe off, and clears
                    // the see grid.
                    if (isTrading) {
                        isTrading = false;
                        supplyDetailFragment.setTrading(isTrading);
                        ivTrading.setImageResource(R.mipmap.ic_service_shape_checked_no);
                        for (int i = 0; i < tradingList.size(); i++) {
                            tradingList.get(i).setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        tvSubscribe.setImageResource(R.mipmap.ic_service_shape_checked_no);

                        ivTrading.setImageResource(R.mipmap.ic_service_shape_checked);
                        for (int i = 0; i < seeList.size(); i++) {
                            seeList.get(i).setChecked(false);
                        }
                        adapterSee.notifyDataSetChanged();
                        isSubscribe = false;
                        supplyDetailFragment.setSubscribe(isSubscribe);

                        isTrading = true;
                        supplyDetailFragment.setTrading(isTrading);
                    }
                    checkedService = null;
                    supplyDetailFragment.setCheckedService(checkedService);
                    price = 0.00;
                    supplyDetailFragment.setPrice(price);
                    DecimalFormat dfT = new DecimalFormat("0.00");//格式化小数
                    String sumPricS = dfT.format(price);
                    tvPriceNum.setText((int) price + "");
                    tvPriceDecimal.setText(sumPricS.substring(sumPricS.length() - 3) + "元");

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passed to the carousel in setData. Neither callback changes anything on this page.
     */
    private CycleDetailViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleDetailViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(String url, int position, View imageView) {
            if (mCycleViewPager.isCycle()) {
            }
        }

        @Override
        public void onViewPagerScrolling(boolean isCanPullDown) {

        }
    };

    /**
     * Builds the page views with one extra view at each end: the last image goes first and the
     * first image goes last. For example, URLs [a, b, c] give views [c, a, b, c, a], five views
     * for three URLs.
     */
    private void initCycleViewPager(List<String> mCycleViewImageUrls) {
        //将最后一个ImageView添加进来
        if (mCycleViewImageUrls.size() > 0) {
            SimpleDraweeView simpleDraweeViewLast = new SimpleDraweeView(getActivity());
            simpleDraweeViewLast.setImageURI(Uri.parse(mCycleViewImageUrls.get(mCycleViewImageUrls.size() - 1)));

            views.add(simpleDraweeViewLast);
            for (int i = 0; i < mCycleViewImageUrls.size(); i++) {
                SimpleDraweeView simpleDraweeViewTmp = new SimpleDraweeView(getActivity());
                simpleDraweeViewTmp.setImageURI(Uri.parse(mCycleViewImageUrls.get(i)));
                views.add(simpleDraweeViewTmp);
            }
            //将第一个ImageView添加进来
            SimpleDraweeView simpleDraweeViewOne = new SimpleDraweeView(getActivity());
            simpleDraweeViewOne.setImageURI(Uri.parse(mCycleViewImageUrls.get(0)));
            views.add(simpleDraweeViewOne);
        } else {
            // With no usable URL, one view showing a bundled resource image is passed instead,
            // together with the empty URL list.
            SimpleDraweeView simpleDraweeViewLast = new SimpleDraweeView(getActivity());
            simpleDraweeViewLast.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903193"));
            views.add(simpleDraweeViewLast);
        }
        // 设置循环，在调用setData方法前调用
        mCycleViewPager.setCycle(true);
        // The views list is filled here and nowhere else, so this method must run once per view
        // creation.
        mCycleViewPager.setData(views, mCycleViewImageUrls, mAdCycleViewListener);
        //设置轮播
        mCycleViewPager.setWheel(true);
        // 设置轮播时间
        mCycleViewPager.setTime(1800);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Each grid is single-choice. A tap works only while that grid's mode is active; otherwise
        // a toast asks the user to choose the group first, using the group's title.
        switch (parent.getId()) {
            case R.id.supply_detail_service_gv_see:
                if (isSubscribe) {
                    // The price is cleared first so that, while a fetch is pending, the parent
                    // never holds the price of a service that was checked earlier.
                    price = 0.00;
                    supplyDetailFragment.setPrice(price);
                    boolean isChecked = seeList.get(position)
                            .isChecked();
                    // Tapping the checked item unchecks it, which leaves no service chosen and a
                    // price of 0.00.
                    if (isChecked) {
                        seeList.get(position)
                                .setChecked(!isChecked);
                        checkedService = null;
                        supplyDetailFragment.setCheckedService(checkedService);
                        price = 0.00;
                        supplyDetailFragment.setPrice(price);
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        String sumPrice = df.format(price);
                        tvPriceNum.setText((int) price + "");
                        tvPriceDecimal.setText(sumPrice.substring(sumPrice.length() - 3) + "元");

                    } else {
                        // Checks the tapped item and unchecks every other one, keeping at most one
                        // checked item in the list.
                        for (int i = 0; i < seeList.size(); i++) {
                            if (i != position) {
                                seeList.get(i)
                                        .setChecked(false);
                            } else {
                                seeList.get(i)
                                        .setChecked(true);
                            }
                        }
                        checkedService = seeList.get(position)
                                .getServiceCode();
                        supplyDetailFragment.setCheckedService(checkedService);

                        // A stored price of exactly 0.00 is read as "not yet known" and triggers a
                        // request. Any other value is shown and sent to the parent at once.
                        if (seeList.get(position)
                                .getServicePrice() == 0.00) {
                            getService(seeList.get(position).getServiceCode(), position);
                        } else {
                            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                            String sumPrice = df.format(seeList.get(position)
                                    .getServicePrice());
                            tvPriceNum.setText((int) seeList.get(position).
                                    getServicePrice() + "");
                            tvPriceDecimal.setText(sumPrice.substring(sumPrice.length() - 3) + "元");
                            price = seeList.get(position).getServicePrice();
                            supplyDetailFragment.setPrice(price);
                        }


                    }
                    adapterSee.notifyDataSetChanged();

                } else {
                    ViewInject.toast("请先选择" + tvSee
                            .getText() + "！");
                }
                break;
            case R.id.supply_detail_service_gv_trading:
                // Same flow as the see grid, applied to tradingList and the trading mode.
                if (isTrading) {
                    price = 0.00;
                    supplyDetailFragment.setPrice(price);
                    boolean isChecked = tradingList.get(position)
                            .isChecked();
                    if (isChecked) {
                        tradingList.get(position)
                                .setChecked(!isChecked);
                        checkedService = null;
                        supplyDetailFragment.setCheckedService(checkedService);
                        price = 0.00;
                        supplyDetailFragment.setPrice(price);
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        String sumPrice = df.format(price);
                        tvPriceNum.setText((int) price + "");
                        tvPriceDecimal.setText(sumPrice.substring(sumPrice.length() - 3) + "元");


                    } else {
                        for (int i = 0; i < tradingList.size(); i++) {
                            if (i != position) {
                                tradingList.get(i)
                                        .setChecked(false);
                            } else {
                                tradingList.get(i)
                                        .setChecked(true);
                            }
                        }
                        checkedService = tradingList.get(position)
                                .getServiceCode();
                        supplyDetailFragment.setCheckedService(checkedService);
                        if (tradingList.get(position)
                                .getServicePrice() == 0.00) {
                            getService(tradingList.get(position).getServiceCode(), position);
                        } else {
                            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                            String sumPrice = df.format(tradingList.get(position)
                                    .getServicePrice());
                            tvPriceNum.setText((int) tradingList.get(position)
                                    .getServicePrice() + "");
                            tvPriceDecimal.setText(sumPrice.substring(sumPrice.length() - 3) + "元");
                            price = tradingList.get(position).getServicePrice();
                            supplyDetailFragment.setPrice(price);
                        }
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    ViewInject.toast("请先选择" + tvTrading
                            .getText() + "！");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stores only the isRecommend flag in the arguments and gives the parent to the new fragment
     * through the setter.
     */
    public static SupplyDetailServiceFragment newInstance(boolean isRecommend, SupplyDetailFragment supplyDetailFragment) {
        SupplyDetailServiceFragment fragment = new SupplyDetailServiceFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRecommend", isRecommend);
        fragment.setArguments(args);
        fragment.setSupplyDetailFragment(supplyDetailFragment);
        return fragment;
    }


    /**
     * Posts the listing area and the service code to the price endpoint while a progress dialog is
     * shown. Every outcome dismisses the dialog, and a parse result of null shows a toast instead
     * of a price.
     */
    private void getService(String serviceCode,final int position) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("area", aera);
        paramsMap.put("serviceCode", serviceCode);
        // Records the mode in use when the request is sent, so the reply can be matched against
        // the mode in use when it arrives.
        final boolean forTrading = isTrading;
        showDialog("请稍候……");
        HttpParams contactPH = KJHttpConnection.initJParams(getActivity(), AppConfig.J_CALCULATION_AMOUNT, paramsMap);
        KJHttpConnection.initPostJ(contactPH, AppConfig.J_CALCULATION_AMOUNT, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<OrderAmountModel> orderAmountModelBaseParser = new OrderAmountParser();
                OrderAmountModel orderAmountModel = orderAmountModelBaseParser.parseJSON(t);
                // On a usable reply the price is stored on the item via setServicePrice, so a
                // later tap on the same item shows it without a new request.
                if (orderAmountModel != null) {

                    if (registerOver != null) {
                        registerOver.dismiss();
                    }
                    // The reply is applied only if the item at position is still checked in the
                    // mode that was active when it was sent and is still active now. A reply
                    // arriving after the user has switched items
                    // or modes therefore does not overwrite the current price. The price text
                    // below is refreshed either way.
                    if (isTrading && forTrading) {
                        boolean isChecked = tradingList.get(position)
                                .isChecked();
                        if (isChecked) {
                            price = orderAmountModel.getOrderAmount();
                            supplyDetailFragment.setPrice(price);
                            tradingList.get(position).setServicePrice(price);

                        }
                    } else if (isSubscribe && !forTrading) {
                        boolean isChecked = seeList.get(position)
                                .isChecked();
                        if (isChecked) {
                            price = orderAmountModel.getOrderAmount();
                            supplyDetailFragment.setPrice(price);
                            seeList.get(position).setServicePrice(price);
                        }
                    }
                    // Redraws from the price field, which holds the fetched amount or, if the
                    // reply was not applied, whatever the current selection has set.
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    String sumPrice = df.format(price);
                    tvPriceNum.setText((int) price + "");
                    tvPriceDecimal.setText(sumPrice.substring(sumPrice.length() - 3) + "元");

                } else {
                    if (registerOver != null) {
                        registerOver.dismiss();
                    }
                    // Shown when the response cannot be parsed into an amount; the price keeps its
                    // value of 0.00.
                    ViewInject.toast("后台暂未配置价格");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (registerOver != null) {
                    registerOver.dismiss();
                }
                // Network or server failure: the dialog is closed and the price stays at 0.00
                // until the item is tapped again.
                ViewInject.toast("系统繁忙，请稍后重试！");
            }
        }, true, 0);
    }

    /**
     * Creates a new progress dialog each time and stores it in registerOver. The second
     * setCanceledOnTouchOutside call wins, so a touch outside does not close it.
     */
    private void showDialog(String title) {
        registerOver = new SweetAlertDialog(getActivity(), 5);
        registerOver.setTitleText(title + "");
        registerOver.setCanceledOnTouchOutside(true);
        registerOver.getProgressHelper().setBarColor(getResources().getColor(R.color.warning_stroke_color));
        registerOver.setCanceledOnTouchOutside(false);
        registerOver.show();
    }


    /**
     * Holds only the most recent dialog; each callback in getService dismisses whatever this field
     * holds when the callback runs.
     */
    SweetAlertDialog registerOver;


    public SupplyDetailFragment getSupplyDetailFragment() {
        return supplyDetailFragment;
    }

    /**
     * Called by newInstance. It may also be called directly to give the page its parent before
     * initData runs; otherwise initData looks the parent up in the fragment manager.
     */
    public void setSupplyDetailFragment(SupplyDetailFragment supplyDetailFragment) {
        this.supplyDetailFragment = supplyDetailFragment;
    }
}
