/*
 * Shows the detail screen for one land supply, with four switchable child panes (info, image,
 * report, VR), a favourite toggle, an aerial-view link and a customer-service chat entry. The
 * stored login row and the caller's arguments come first, and the tab labels follow from the
 * supply type. Then two chained POSTs run: a menu-permission request, whose AERIAL entry decides
 * the aerial button, and on its success a detail request. Only after both succeed are the child
 * fragments built, all from the same argument bundle, which by then also carries the login model,
 * the detail, the permissions and a menu code. Taps on the bottom bar restyle the tabs and swap
 * the visible child; the title-bar icons start chat or toggle the favourite.
 */
package com.zaltavo.dihe.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.m7.imkfsdk.chat.ChatActivity;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.event.CloseOpenActivityEvent;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.MapCollectModel;
import com.zaltavo.dihe.model.ViewRectangleModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.SupplyMapDetaillParser;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetworkUtil;
import com.zaltavo.dihe.vo.MenuAuthDataListVo;
import com.zaltavo.dihe.vo.MenuAuthVo;
import com.zaltavo.dihe.vo.SupplyMapDetailVo;
import com.zaltavo.dihe.widget.dialog.DialogLogoutPassive;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * Child panes and the favourite state exist only after the detail request succeeds, so every
 * handler here must tolerate the period before that.
 */
public class SupplyDetailMapFragment extends SupportFragment {

    /**
     * The fragment's own arguments, extended in place with cloudLoginModel, supplyMapDetailVo,
     * menuAuthVo and menuCode, then passed to every child's newInstance so all four panes read the
     * same data.
     */
    private Bundle bundle;
    private SupplyDetailMapInfoFragment infoFragment;
    private SupplyDetailMapImageFragment imageFragment;
    private SupplyDetailMapReportFragment reportFragment;
    private SupplyDetailMapVRFragment vrFragment;
    /**
     * The child pane now on screen; it is hidden before another is shown, and it is null until the
     * first showFragment call.
     */
    private Fragment currentFragment;


    @BindView(id = R.id.title_bar_iv_back)
    private ImageView ivBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    /**
     * Title-bar menu icon, given the customer-service image in initWidget; a tap on it runs goIm.
     */
    @BindView(click = true, id = R.id.title_bar_menu)
    private ImageView ivIVR;

    @BindView(click = true, id = R.id.supply_detail_map_bottom_iv_info)
    private ImageView ivInfo;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_iv_image)
    private ImageView ivImage;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_iv_report)
    private ImageView ivReport;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_iv_vr)
    private ImageView ivVR;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_tv_info)
    private TextView tvInfo;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_tv_image)
    private TextView tvImage;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_tv_report)
    private TextView tvReport;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_tv_vr)
    private TextView tvVR;

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_llyt_info)
    private LinearLayout llytInfo;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_llyt_image)
    private LinearLayout llytImage;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_llyt_report)
    private LinearLayout llytReport;
    @BindView(click = true, id = R.id.supply_detail_map_bottom_llyt_vr)
    private LinearLayout llytVR;

    /**
     * The first CloudLoginModel row in the local database; its token signs every request here and
     * its userId goes into the detail request.
     */
    private CloudLoginModel cloudLoginModel;
    private ViewRectangleModel viewRectangleModel;
    private  String supplyCode;
    /**
     * One connection object shared by all four requests made from this fragment.
     */
    private KJHttpConnectionNew kjHttpConnectionNew =new KJHttpConnectionNew(1);

    @BindView(click = true, id = R.id.title_bar_menu_iv)
    private ImageView ivColllect;

    /**
     * Mirrors whether the loaded detail has a non-empty favoriteId; it decides whether a tap on
     * the favourite icon adds or removes the favourite.
     */
    private boolean isCollected = false;
    private  SupplyMapDetailVo supplyMapDetailVo;
    @BindView(click = true, id = R.id.iv_aerial_map)
    private ImageView ivAerial;
    /**
     * Starts true and is changed only when the permission reply has an AERIAL entry; tab handlers
     * re-show the aerial button only while it is true.
     */
    private  boolean isHaveAerial=true;
    private int position = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_supply_detail_map, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    /**
     * Parsed reply of the permission request; it must be set before the detail reply arrives,
     * because that reply copies it into the bundle.
     */
    private MenuAuthVo menuAuthVo;
    /**
     * The AERIAL entry of the permission reply; its visitLink is the page opened by the aerial
     * button, and while it is null that button does nothing.
     */
    private MenuAuthDataListVo menuAuthDataListVo;

    @Override
    protected void initData() {

        // Registered here and unregistered in onDestroy, so close events reach this fragment for
        // its whole life.
        EventBus.getDefault().register(this);
        super.initData();
        // Requires at least one stored login row; get(0) on an empty result list throws.
        cloudLoginModel = DbHelper.getKJdb(getActivity()).findAllByWhere(CloudLoginModel.class, "").get(0);
        // The arguments must be non-null and carry viewRectangle and supplyCode; initWidget reads
        // viewRectangleModel right after this runs.
        bundle = getArguments();

        viewRectangleModel = (ViewRectangleModel) bundle.getSerializable("viewRectangle");
        supplyCode = bundle.getString("supplyCode");

        // Stored in the arguments so the child panes created later can read the login model too.
        bundle.putSerializable("cloudLoginModel", cloudLoginModel);

    }

    /**
     * A close event finishes the host activity; events with isClose() false are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onOpenActivity(final CloseOpenActivityEvent event) {
        if (event != null) {
            if (event.isClose()) {
                getActivity().finish();
            }
        }

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Supply types "1" and "2" share one pair of labels for the second and third tabs, and
        // type "3" gets another pair; any other type keeps the labels from the layout.
        if ("1".equals(viewRectangleModel.getSupplyType()) || "2".equals(viewRectangleModel.getSupplyType())) {
            tvImage.setText("红线图");
            tvReport.setText("产研报告");
        } else if ("3".equals(viewRectangleModel.getSupplyType())) {
            tvImage.setText("四至图");
            tvReport.setText("宗地测评");
        }
        // Initial tab state: only the info indicator shows, matching the info pane that
        // initFragment displays first.
        ivImage.setVisibility(View.INVISIBLE);
        ivReport.setVisibility(View.INVISIBLE);
        ivVR.setVisibility(View.INVISIBLE);
        ivInfo.setVisibility(View.VISIBLE);
        ivIVR.setImageResource(R.mipmap.yuntu_kefu);

        ivBack.setImageResource(R.mipmap.ic_lacation_back);
        tvTitle.setTextColor(Color.parseColor("#FF333333"));
        tvTitle.setText(viewRectangleModel.getTitle() + "");

        ivIVR.setVisibility(View.VISIBLE);

        ivColllect.setVisibility(View.VISIBLE);
        ivColllect.setImageResource(R.mipmap.ic_collect_map_no);

        // Starts the chain supplyDetail, then getDetail, then initFragment; until it completes,
        // tab taps pass a null child to showFragment, which then changes nothing.
        supplyDetail();
    }

    /**
     * Asks for the supply detail with supplyCode and the stored userId, signed with the login
     * token; the reply goes to callback.
     */
    private void getDetail() {
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("apiVersion", "v300");
        jsonObject.put("supplyCode", supplyCode);
        jsonObject.put("userId", cloudLoginModel.getUserId());
        HttpParams httpParams = kjHttpConnectionNew.initJMapParams(jsonObject, cloudLoginModel.getToken());

        kjHttpConnectionNew.initPostJMap(httpParams, "/api/supply/detail", callback, true, false);

    }

    /**
     * Handles the detail reply: fills the bundle, picks the menu code, sets the favourite icon
     * from favoriteId and then builds the child panes.
     */
    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<SupplyMapDetailVo> supplyMapDetaillParser = new SupplyMapDetaillParser();
            supplyMapDetailVo = supplyMapDetaillParser.parseJSON(t);


            if (supplyMapDetailVo != null) {

                bundle.putSerializable("supplyMapDetailVo", supplyMapDetailVo);
                bundle.putSerializable("menuAuthVo", menuAuthVo);

                // Type "3" gives menuCode EVALUATION, and types "1" or "2" give PROD_RPT; for any
                // other type no menuCode is put, so the bundle keeps whatever it held before.
                if ("3".equals(viewRectangleModel.getSupplyType())) {
                    bundle.putString("menuCode", "EVALUATION");
                } else if ("1".equals(viewRectangleModel.getSupplyType()) || "2".equals(viewRectangleModel.getSupplyType())) {
                    bundle.putString("menuCode", "PROD_RPT");
                }

                // A non-empty favoriteId means the supply is already a favourite; a missing data
                // object counts as not collected.
                if (supplyMapDetailVo.getData() != null && !StringUtils.isEmpty(supplyMapDetailVo.getData().getFavoriteId())) {
                    isCollected = true;
                    ivColllect.setImageResource(R.mipmap.ic_collect_map);
                } else {
                    isCollected = false;
                    ivColllect.setImageResource(R.mipmap.ic_collect_map_no);
                }

                // Runs on every successful detail reply and creates four fresh child instances
                // each time.
                initFragment();
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

            if (errorNo == 406) {//token无权限
                new DialogLogoutPassive(getContext());
            }
        }
    };

    /**
     * First request: fetches the menu permissions for supplyCode; only a non-null parsed reply
     * goes on to the detail request.
     */
    private void supplyDetail() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("apiVersion", "v300");
        params.put("supplyCode", supplyCode);
        HttpParams httpParams = kjHttpConnectionNew.initJMapParams(params, cloudLoginModel.getToken());
        kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_SUPPLY_DETAL, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                menuAuthVo = JSON.parseObject(t, MenuAuthVo.class);

                if (menuAuthVo != null) {
                    if (menuAuthVo != null) {
                        if (menuAuthVo.getData() != null) {
                            // Each AERIAL entry overwrites menuAuthDataListVo and the button's
                            // visibility, so if several are present the last one decides.
                            for (int i = 0; i < menuAuthVo.getData().size(); i++) {
                                if (menuAuthVo.getData().get(i) != null) {
                                    if ("AERIAL".equals(menuAuthVo.getData().get(i).getMenuCode())) {

                                        menuAuthDataListVo = menuAuthVo.getData().get(i);

                                        // Every condition must hold: data exists, authorisation
                                        // passed, and the link is non-empty and longer than 5
                                        // characters; a 3-character link such as "abc" hides the
                                        // button and sets isHaveAerial false.
                                        if (menuAuthDataListVo != null && menuAuthDataListVo.isHasDataExists() && menuAuthDataListVo.isIsAuthPass() && !StringUtils.isEmpty(menuAuthDataListVo.getVisitLink()) && menuAuthDataListVo.getVisitLink().length() > 5) {
                                            isHaveAerial = true;
                                            ivAerial.setVisibility(View.VISIBLE);
                                        } else {
                                            isHaveAerial = false;
                                            ivAerial.setVisibility(View.GONE);
                                        }

                                    }
                                }

                            }

                        }


                    }

                }

                // Keeps the order menuAuthVo then detail. With no AERIAL entry, isHaveAerial stays
                // true and the button keeps its layout visibility, but a tap on it does nothing
                // because menuAuthDataListVo is null.
                if (menuAuthVo != null) {
                    getDetail();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

                if (errorNo == 406) {//token无权限
                    new DialogLogoutPassive(getContext());
                }
            }
        }, true, false);

    }

    /**
     * All four panes share one bundle instance; the info pane is shown first, in step with the tab
     * state set in initWidget.
     */
    private void initFragment() {
        infoFragment = SupplyDetailMapInfoFragment.newInstance(bundle);
        imageFragment = SupplyDetailMapImageFragment.newInstance(bundle);
        reportFragment = SupplyDetailMapReportFragment.newInstance(bundle);
        vrFragment = SupplyDetailMapVRFragment.newInstance(bundle);

        showFragment(infoFragment);
    }

    /**
     * Swaps the visible child: a null argument is ignored, the current child is hidden, and the
     * requested one is added the first time and only shown after that, so each child is added to
     * the frame once and later just toggled.
     */
    private void showFragment(Fragment showFragment) {
        FragmentTransaction fmTransaction = getChildFragmentManager().beginTransaction();
        if (showFragment != null) {
            // The VR pane's webviewRemove runs before each time it is shown.
            if (showFragment == vrFragment) {
                vrFragment.webviewRemove();
            }

            if (currentFragment != null) {
                fmTransaction.hide(currentFragment);
            }

            if (!showFragment.isAdded()) {
                fmTransaction.add(R.id.supply_detail_map_frame, showFragment);
            } else if (showFragment.isAdded()) {
                fmTransaction.show(showFragment);
            } else {
                fmTransaction.add(R.id.supply_detail_map_frame, showFragment);
                fmTransaction.show(showFragment);
            }

            // Recorded before commit so the next call hides this pane.
            currentFragment = showFragment;
            fmTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap is dropped whenever ButtonUtil.isFastClick(300L) reports true.
        if (!ButtonUtil.isFastClick(300L)) {
            switch (v.getId()) {

                case R.id.title_bar_menu:
                    goIm();
                    break;
                case R.id.title_bar_back:
                case R.id.title_bar_iv_back:
                    getActivity().finish();
                    break;
                // Opens the aerial link only when an AERIAL entry exists and a network is
                // available; on Wi-Fi it opens at once, and otherwise the page opens only after
                // the user confirms in the mobile-data dialog.
                case R.id.iv_aerial_map:

                    if (menuAuthDataListVo != null && NetworkUtil.isNetAvailable(getActivity())) {
                        if (NetworkUtil.isWifi(getActivity())) {
                            Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                            intentJoin.putExtra("url", menuAuthDataListVo.getVisitLink());
                            intentJoin.putExtra("name", "地合");
                            startActivity(intentJoin);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), 0);
                            sweetAlertDialog.setTitleText("您当前网络环境为2G/3G/4G环境，观看视频将使用您的移动网络流量，是否要继续观看？");
                            sweetAlertDialog.setConfirmText("继续");
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Same launch as the Wi-Fi branch, followed by dismissing the
                                    // dialog.
                                    Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                                    intentJoin.putExtra("url", menuAuthDataListVo.getVisitLink());
                                    intentJoin.putExtra("name", "地合");
                                    startActivity(intentJoin);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                                    sweetAlertDialog.dismiss();
                                }
                            });
                            sweetAlertDialog.setCancelText("取消");
                            sweetAlertDialog.show();
                        }
                    }

                    break;
                // Each tab case shows only its own indicator, gives its own label a green
                // background with white text, and gives the other three labels a white background
                // with dark text.
                case R.id.supply_detail_map_bottom_llyt_info:
                case R.id.supply_detail_map_bottom_iv_info:
                case R.id.supply_detail_map_bottom_tv_info:
                    ivImage.setVisibility(View.INVISIBLE);
                    ivReport.setVisibility(View.INVISIBLE);
                    ivVR.setVisibility(View.INVISIBLE);
                    ivInfo.setVisibility(View.VISIBLE);
                    tvInfo.setBackgroundColor(Color.parseColor("#FF37AC68"));
                    tvImage.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvReport.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvVR.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvInfo.setTextColor(Color.parseColor("#FFFFFFFF"));
                    tvImage.setTextColor(Color.parseColor("#FF333333"));
                    tvReport.setTextColor(Color.parseColor("#FF333333"));
                    tvVR.setTextColor(Color.parseColor("#FF333333"));
                    // Only re-shows the aerial button and never hides it, so leaving the VR tab
                    // brings it back when an aerial link is available.
                    if (isHaveAerial) {
                        ivAerial.setVisibility(View.VISIBLE);
                    }
                    showFragment(infoFragment);
                    break;


                case R.id.supply_detail_map_bottom_llyt_image:
                case R.id.supply_detail_map_bottom_iv_image:
                case R.id.supply_detail_map_bottom_tv_image:
                    tvInfo.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvImage.setBackgroundColor(Color.parseColor("#FF37AC68"));
                    tvReport.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvVR.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvInfo.setTextColor(Color.parseColor("#FF333333"));
                    tvImage.setTextColor(Color.parseColor("#FFFFFFFF"));
                    tvReport.setTextColor(Color.parseColor("#FF333333"));
                    tvVR.setTextColor(Color.parseColor("#FF333333"));
                    ivImage.setVisibility(View.VISIBLE);
                    ivReport.setVisibility(View.INVISIBLE);
                    ivVR.setVisibility(View.INVISIBLE);
                    ivInfo.setVisibility(View.INVISIBLE);
                    if (isHaveAerial) {
                        ivAerial.setVisibility(View.VISIBLE);
                    }

                    showFragment(imageFragment);
                    break;
                case R.id.supply_detail_map_bottom_llyt_report:
                case R.id.supply_detail_map_bottom_iv_report:
                case R.id.supply_detail_map_bottom_tv_report:
                    ivImage.setVisibility(View.INVISIBLE);
                    ivReport.setVisibility(View.VISIBLE);
                    ivVR.setVisibility(View.INVISIBLE);
                    ivInfo.setVisibility(View.INVISIBLE);


                    tvInfo.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvImage.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvReport.setBackgroundColor(Color.parseColor("#FF37AC68"));
                    tvVR.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvInfo.setTextColor(Color.parseColor("#FF333333"));
                    tvImage.setTextColor(Color.parseColor("#FF333333"));
                    tvReport.setTextColor(Color.parseColor("#FFFFFFFF"));
                    tvVR.setTextColor(Color.parseColor("#FF333333"));


                    if (isHaveAerial) {
                        ivAerial.setVisibility(View.VISIBLE);
                    }

                    showFragment(reportFragment);
                    break;
                case R.id.supply_detail_map_bottom_llyt_vr:
                case R.id.supply_detail_map_bottom_iv_vr:
                case R.id.supply_detail_map_bottom_tv_vr:
                    ivImage.setVisibility(View.INVISIBLE);
                    ivReport.setVisibility(View.INVISIBLE);
                    ivVR.setVisibility(View.VISIBLE);
                    ivInfo.setVisibility(View.INVISIBLE);


                    tvInfo.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvImage.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvReport.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                    tvVR.setBackgroundColor(Color.parseColor("#FF37AC68"));
                    tvInfo.setTextColor(Color.parseColor("#FF333333"));
                    tvImage.setTextColor(Color.parseColor("#FF333333"));
                    tvReport.setTextColor(Color.parseColor("#FF333333"));
                    tvVR.setTextColor(Color.parseColor("#FFFFFFFF"));


                    // The aerial button is hidden on the VR tab; when isHaveAerial is false it is
                    // already gone, so nothing changes.
                    if (isHaveAerial) {
                        ivAerial.setVisibility(View.GONE);
                    }
                    showFragment(vrFragment);
                    break;

                case R.id.title_bar_menu_iv:
                    // Toggles the favourite. Both branches read supplyMapDetailVo.getData(), so
                    // the tap is ignored until the detail has loaded.
                    if (supplyMapDetailVo == null || supplyMapDetailVo.getData() == null) {
                        break;
                    }
                    if (isCollected) {

                        cancelCollect();

                    } else {
                        collect();
                    }
                    break;
            }
        }
    }

    /**
     * Adds the favourite by supplyId. On code "40001" the returned data becomes the detail's
     * favoriteId, which cancelCollect later sends, and any other code shows a failure toast. A
     * null parse or a transport failure leaves the state unchanged.
     */
    private void collect() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("apiVersion", "v300");
        params.put("supplyId", supplyMapDetailVo.getData().getSid());
        HttpParams httpParams = kjHttpConnectionNew.initJMapParams(params, cloudLoginModel.getToken());
        kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_PUSH_FAVORTE, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                MapCollectModel mapCollectModel = JSON.parseObject(t, MapCollectModel.class);
                if (mapCollectModel != null) {
                    if ("40001".equals(mapCollectModel.getCode())) {
                        ivColllect.setImageResource(R.mipmap.ic_collect_map);
                        isCollected = true;
                        supplyMapDetailVo.getData().setFavoriteId(mapCollectModel.getData());
                    } else {
                        ViewInject.toast("收藏失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

            }
        }, true, false);
    }

    /**
     * Removes the favourite by the favoriteId kept in the detail. On code "40001" the icon resets
     * and isCollected clears; any other code shows a failure toast.
     */
    private void cancelCollect() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("apiVersion", "v300");
        params.put("favoriteId", supplyMapDetailVo.getData().getFavoriteId());
        HttpParams httpParams = kjHttpConnectionNew.initJMapParams(params, cloudLoginModel.getToken());
        kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_DELETE_FAVORTE, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                MapCollectModel mapCollectModel = JSON.parseObject(t, MapCollectModel.class);
                if (mapCollectModel != null) {
                    if ("40001".equals(mapCollectModel.getCode())) {
                        ivColllect.setImageResource(R.mipmap.ic_collect_map_no);
                        isCollected = false;
                        // An empty id keeps the detail in step with the test in the detail
                        // callback, where an empty favoriteId means not collected.
                        supplyMapDetailVo.getData().setFavoriteId("");
                    } else {
                        ViewInject.toast("取消收藏失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

            }
        }, true, false);
    }

//主动IM


    private void goIm() {
        // Below Android M the READ_PHONE_STATE permission is granted at install time; from M on it
        // is checked at runtime. If it is missing, it is requested with request code 0x1111, and
        // this tap does not start chat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initIm();
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                initIm();

            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.READ_PHONE_STATE}, 0x1111);
            }
        }

    }

    private void initIm() {
        // AppContext.isKFSDK is a process-wide flag: once the SDK is initialised, later taps go
        // straight to fetching peers.
        if (AppContext.isKFSDK) {
            getPeers();

        } else {
            startKFService();

        }
    }

    /**
     * 启动客服系统（初始化）
     */
    private void startKFService() {


        // The listener is set before init so that the init result reaches it; success sets the
        // global flag and goes on to getPeers, while failure only clears the flag and shows the
        // user nothing.
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {

                    @Override
                    public void oninitSuccess() {
                        AppContext.isKFSDK = true;
                        getPeers();

                    }

                    @Override
                    public void onInitFailed() {
                        AppContext.isKFSDK = false;

                    }
                });
                // A stored login gives its user name and id for the chat identity; without one a
                // guest name is used, with the app version code as the id.
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                if (loginInfoBean != null) {
                    IMChatManager.getInstance().init(AppContext.getInstance(), "action", AppConfig.KF_ACCESSID, loginInfoBean.getUserName(), loginInfoBean.getUserId());
                } else {
                    IMChatManager.getInstance().init(AppContext.getInstance(), "action", AppConfig.KF_ACCESSID, "android_guest", String.valueOf(SystemTool.getAppVersionCode(getActivity())));

                }

            }
        }.start();
    }




    private void getPeers() {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                // Exactly one peer opens chat with that peer's id; zero or several peers pass an
                // empty id.
                if (peers.size() == 1) {
                    startChatActivity(peers.get(0).getId());
                } else {
                    startChatActivity("");
                }

            }

            @Override
            public void onFailed() {
                ViewInject.toast("聊天初始化错误，请稍候再试！");

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus does not keep this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 转人工
     */
    private void startChatActivity(String PeerId) {

        // The chat screen receives the chosen peer id and the current supplyCode.
        Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
        chatIntent.putExtra("PeerId", PeerId);
        chatIntent.putExtra("supplyCode", supplyCode);

        startActivity(chatIntent);

    }
}
