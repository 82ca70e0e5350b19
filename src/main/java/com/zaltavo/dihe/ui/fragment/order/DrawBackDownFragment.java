/*
 * Shows the detail of one refund on an order and lets the buyer withdraw a refund that is still
 * pending. initData reads the order code from the arguments and posts an order-detail request.
 * callback parses the reply into orderDetailVo and mDrawBackInfo, then fills the three-step
 * progress indicator, the seller and order block, the amounts, the reason and up to three
 * attachment thumbnails. A thumbnail opens a pager activity at its own index, and the record
 * button passes the refund model on to another page. The cancel button opens a bottom popup whose
 * confirm sends the cancel request, and a parseable cancel reply re-posts the detail request, so
 * the screen is redrawn from the server's state.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.bean.PicUrlBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.AccessoryInfoModel;
import com.zaltavo.dihe.model.OrderRefundOrderInfoModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.OrderDetailParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.OrderDetailVo;
import com.zaltavo.dihe.widget.photoBrowser.ViewPagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 退款
 */
public class DrawBackDownFragment extends SupportFragment {

    /**
     * Used as the page name in both analytics calls, so onResume and onPause open and close the
     * same page record.
     */
    private static final String TAG = "DrawBackDownFragment";

    /**
     * The two icons, two step labels and two connecting lines make up the three-step progress bar,
     * coloured by setDrawBackStateUi.
     */
    @BindView(id = R.id.drawback_indicator_iv_two)
    ImageView ivIndicatorTwo;
    @BindView(id = R.id.drawback_indicator_iv_three)
    ImageView ivIndicatorThree;
    @BindView(id = R.id.drawback_indicator_tv_twotext)
    TextView tvTwotext;
    @BindView(id = R.id.drawback_indicator_tv_threetext)
    TextView tvThreetext;
    @BindView(id = R.id.drawback_indicator_tv_one)
    TextView tvLineOne;
    @BindView(id = R.id.drawback_indicator_tv_two)
    TextView tvLineTwo;

    /**
     * Fields bound with click = true are marked clickable so their taps reach onClick below.
     */
    @BindView(id = R.id.title_bar_back,click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;

    /**
     * Status text and refund application time, filled by setTextUi and setBaseData from each
     * detail reply.
     */
    @BindView(id = R.id.drawback_down_tv_state)
    TextView tvState;
    @BindView(id = R.id.drawback_down_tv_time)
    TextView tvTime;
    @BindView(id = R.id.drawback_down_tv_agencyName,click = true)
    TextView tvAgencyName;

    /**
     * Seller and order block, filled by setBaseData.
     */
    @BindView(id = R.id.drawback_down_iv_supply_avater)
    SimpleDraweeView sdAvater;
    @BindView(id = R.id.drawback_down_tv_supply_title)
    TextView tvSupplyTitle;
    @BindView(id = R.id.drawback_down_tv_supply_servertype)
    TextView tvServerType;
    @BindView(id = R.id.drawback_down_tv_supply_orderId)
    TextView tvOrderId;

    @BindView(id = R.id.drawback_down_tv_ordercode)
    TextView tvOrderCode;

    @BindView(id = R.id.drawback_down_tv_isserver)
    TextView tvIsServer;

    @BindView(id = R.id.drawback_down_tv_explain)
    TextView tvExplain;

    /**
     * The three attachment thumbnails; their visibility follows the attachment count and URLs in
     * each detail reply.
     */
    @BindView(id = R.id.drawback_down_iv_pic1,click = true)
    SimpleDraweeView sdPic1;
    @BindView(id = R.id.drawback_down_iv_pic2,click = true)
    SimpleDraweeView sdPic2;
    @BindView(id = R.id.drawback_down_iv_pic3,click = true)
    SimpleDraweeView sdPic3;

    @BindView(id = R.id.drawback_down_tv_total)
    TextView tvTotal;
    @BindView(id = R.id.drawback_down_tv_money)
    TextView tvMoney;
    @BindView(id = R.id.drawback_down_tv_reason)
    TextView tvReason;
    /**
     * Record and cancel buttons; setTextUi sets their visibility from the refund status code.
     */
    @BindView(id = R.id.drawback_down_btn_record,click = true)
    Button btnRecord;
    @BindView(id = R.id.drawback_down_btn_cancel,click = true)
    Button btnCancel;

    /**
     * onPause ends the page record that onResume starts, so analytics counts only the time this
     * screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
    /**
     * Kept because showWindow anchors the cancel popup on this root view.
     */
    private View parentView;
    /**
     * Sent as the key of every detail request and shown as the order id; it stays empty when the
     * fragment has no arguments.
     */
    String orderCode ="";
    boolean isDown = false;
    private KJHttpConnectionNew kjHttpConnectionNew;//网络连接
    /**
     * Refund part of the latest detail reply; null until the first reply that carries refund info,
     * and read by the record button and the cancel request.
     */
    OrderRefundOrderInfoModel mDrawBackInfo;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.f_drawback_down, null);
        // A single connection object serves both the detail request and the cancel request.
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        // Lets the root view apply padding for the system bars.
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    /**
     * Attachments from the latest reply that had any; the thumbnail handlers build the pager's URL
     * list from it, and it stays null until such a reply arrives.
     */
    List<AccessoryInfoModel> accessoruInfoModels = null;
    /**
     * Login cookie of the current user, or null when nobody is logged in.
     */
    private LoginInfoBean loginInfoBean = null;
    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("退款详情");
        // Without arguments no request is sent, so the screen shows only its title and layout
        // defaults.
        if(getArguments() != null){
            orderCode = getArguments().getString("orderCode");
            // The login cookie is read here and again in requestCancelData, so a login made later
            // through requestCancelData is seen when the cancel is confirmed again.
            loginInfoBean = DbHelper.getLoginCookie(getActivity());
            requestData();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Only the label is set here; whether the button shows depends on the status set in
        // setTextUi.
        btnCancel.setText("撤销退款");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The three thumbnail cases build the same list of every attachment URL and differ
            // only in the start position, so the pager can swipe through all attachments from the
            // tapped one. With three attachments, tapping pic2 opens the pager at index 1.
            case R.id.drawback_down_iv_pic1:
                if(accessoruInfoModels !=null && accessoruInfoModels.size() >0){
                    PicUrlBean picUrlBean = new PicUrlBean();
                    List<String> accessoryUrls = new ArrayList<>();
                    for (int i = 0; i < accessoruInfoModels.size(); i++) {
                        accessoryUrls.add(accessoruInfoModels.get(i).getAccessoryUrl());
                    }
                    picUrlBean.setAccessoryUrl(accessoryUrls);
                    picUrlBean.setPosition(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("picUrlBean", picUrlBean);
                    Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.drawback_down_iv_pic2:
                if(accessoruInfoModels !=null && accessoruInfoModels.size() >0) {
                    PicUrlBean picUrlBean = new PicUrlBean();
                    List<String> accessoryUrls = new ArrayList<>();
                    for (int i = 0; i < accessoruInfoModels.size(); i++) {
                        accessoryUrls.add(accessoruInfoModels.get(i).getAccessoryUrl());
                    }
                    picUrlBean.setAccessoryUrl(accessoryUrls);
                    picUrlBean.setPosition(1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("picUrlBean", picUrlBean);
                    Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
                break;
            case R.id.drawback_down_iv_pic3:
                if(accessoruInfoModels !=null && accessoruInfoModels.size() >0) {
                    PicUrlBean picUrlBean = new PicUrlBean();
                    List<String> accessoryUrls = new ArrayList<>();
                    for (int i = 0; i < accessoruInfoModels.size(); i++) {
                        accessoryUrls.add(accessoruInfoModels.get(i).getAccessoryUrl());
                    }
                    picUrlBean.setAccessoryUrl(accessoryUrls);
                    picUrlBean.setPosition(2);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("picUrlBean", picUrlBean);
                    Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.drawback_down_btn_record:  //退款记录

                // The record page needs both the refund model and the seller's agency name; before
                // the first reply mDrawBackInfo is null, so the tap does nothing.
                if(mDrawBackInfo != null && !StringUtils.isEmpty(orderDetailVo.getSellerInfo().getAgencyName())){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDrawBackInfo", mDrawBackInfo);
                    bundle.putString("agencyName", orderDetailVo.getSellerInfo().getAgencyName());
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_DRAWBACK_RECORD, bundle);
                }

                break;
            case R.id.drawback_down_btn_cancel: //撤销退款
                // The popup is anchored to the fragment's root view.
                showWindow(parentView);
                break;

            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }
    /**
     * A null popupWindow means no popup is showing; it is built on demand and reset on dismiss, so
     * each opening inflates a fresh view.
     */
    private PopupWindow popupWindow;
    private View pwView;
    /**
     * Builds the confirm popup only when none exists, then dims the host window and shows the
     * popup at the bottom of the screen; the dismiss listener clears the reference and restores
     * full brightness.
     */
    private void showWindow(View parent) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pwView = layoutInflater.inflate(
                    R.layout.win_drawback_down_cancel, null);

            TextView tvCencel = (TextView) pwView.findViewById(R.id.drawback_down_cancel_tv_cencel);
            TextView tvOk = (TextView) pwView.findViewById(R.id.drawback_down_cancel_tv_ok);
            tvCencel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing and dropping the reference run in a try block, so an exception
                    // from either is only printed.
                    try {
                        popupWindow.dismiss();
                        popupWindow = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent only when isFastClick returns false. The popup is
                    // dismissed right after the request is posted, and the reply arrives later
                    // through cancelHttpCallback.
                    if(!ButtonUtil.isFastClick()) {
                        requestCancelData(); //撤销退款
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            // Full screen width, and a height of a third of the screen plus 100 pixels; for
            // example, a 1920-pixel-tall screen gives 640 + 100 = 740.
            popupWindow = new PopupWindow(pwView, AppContext.screenW, AppContext.screenH/3 + 100);
        }
        // Halves the host window's alpha while the popup is up; the dismiss listener sets it back
        // to 1.0.
        backgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        // 设置学PopupWindow外可点击
        popupWindow.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景,无论是点击外部区域还是Back键,PopupWindow都不会消失
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        // Only on devices with on-screen navigation keys is the popup set to resize for the soft
        // input.
        if(hasSoftKeys){
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
        // 设置显示的位置
        int xPos = manager.getDefaultDisplay().getWidth() - popupWindow.getWidth();
        // BOTTOM gravity with zero offsets places the popup against the bottom edge of the window
        // that holds parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dismissal by an outside tap or the back key also passes through here, so the reference
        // is reset and the dimming undone in every case, not only for the two buttons.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                backgroundAlpha(1.0f);
            }
        });
    }
    /**
     * Latest parsed detail reply; overwritten on every non-empty response and null when parsing
     * returns nothing.
     */
    OrderDetailVo orderDetailVo = null;
    /**
     * Handles each detail reply, whether from initData or from a refresh after a cancel. Empty
     * responses, unparseable replies and replies without refund info are ignored and leave the
     * screen as it was.
     */
    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            if(!StringUtils.isEmpty(response)){
                BaseParser<OrderDetailVo> orderDetailVoBaseParser = new OrderDetailParser();
                orderDetailVo = orderDetailVoBaseParser.parseJSON(response);
                if(orderDetailVo != null) {
                    if(orderDetailVo.getRefundOrderInfo() != null){
                        mDrawBackInfo = orderDetailVo.getRefundOrderInfo();
                        // The status code goes first, so the indicator and buttons are updated
                        // before the other fields are filled.
                        setTextUi(mDrawBackInfo.getOrderStatusCode());
                        setBaseData(orderDetailVo);
                        tvOrderCode.setText(mDrawBackInfo.getOrderCode());
                        // Only the exact string "1" counts as served; any other value, including
                        // null, shows not served.
                        if ("1".equals(mDrawBackInfo.getHasServed())) {
                            tvIsServer.setText("已服务");  // 1表示已服务
                        } else {
                            tvIsServer.setText("未服务"); // 0表示未服务
                        }

                        // The remark replaces the text only when it is non-empty; otherwise the
                        // explanation view keeps its earlier text.
                        if(!StringUtils.isEmpty(mDrawBackInfo.getUserRemark())){
                            tvExplain.setText(mDrawBackInfo.getUserRemark());
                        }


                        // The amount is joined with the unit as returned, with no formatting, and
                        // is shown both as the total and in the refund amount line.
                        tvTotal.setText(mDrawBackInfo.getAmount() + "元");
                        tvMoney.setText("退款金额: " + mDrawBackInfo.getAmount() + "元");
                        tvReason.setText(mDrawBackInfo.getRefundReasonName());

                        // Thumbnails show only when the last expected URL for the count is
                        // non-empty. For example, with three attachments whose third URL is empty,
                        // all three are hidden. A list of more than three matches no branch, so
                        // the thumbnails keep their earlier state.
                        if(orderDetailVo.getAccessoryInfo() != null && orderDetailVo.getAccessoryInfo().size() >0){

                            accessoruInfoModels = orderDetailVo.getAccessoryInfo();
                            if(accessoruInfoModels.size() ==1){
                                if(!StringUtils.isEmpty(accessoruInfoModels.get(0).getAccessoryUrl())){
                                    sdPic1.setImageURI(Uri.parse(accessoruInfoModels.get(0).getAccessoryUrl()));
                                    sdPic2.setVisibility(View.GONE);
                                    sdPic3.setVisibility(View.GONE);
                                    sdPic1.setVisibility(View.VISIBLE);
                                }else{
                                    sdPic1.setVisibility(View.GONE);
                                    sdPic2.setVisibility(View.GONE);
                                    sdPic3.setVisibility(View.GONE);
                                }
                            }
                            if(accessoruInfoModels.size() ==2){
                                if(!StringUtils.isEmpty(accessoruInfoModels.get(1).getAccessoryUrl())){
                                    sdPic1.setImageURI(Uri.parse(accessoruInfoModels.get(0).getAccessoryUrl()));
                                    sdPic2.setImageURI(Uri.parse(accessoruInfoModels.get(1).getAccessoryUrl()));

                                    sdPic3.setVisibility(View.GONE);
                                    sdPic1.setVisibility(View.VISIBLE);
                                    sdPic2.setVisibility(View.VISIBLE);
                                }else{
                                    sdPic1.setVisibility(View.GONE);
                                    sdPic2.setVisibility(View.GONE);
                                    sdPic3.setVisibility(View.GONE);
                                }
                            }
                            if(accessoruInfoModels.size() ==3){
                                if(!StringUtils.isEmpty(accessoruInfoModels.get(2).getAccessoryUrl())){
                                    sdPic1.setImageURI(Uri.parse(accessoruInfoModels.get(0).getAccessoryUrl()));
                                    sdPic2.setImageURI(Uri.parse(accessoruInfoModels.get(1).getAccessoryUrl()));
                                    sdPic3.setImageURI(Uri.parse(accessoruInfoModels.get(2).getAccessoryUrl()));
                                    sdPic1.setVisibility(View.VISIBLE);
                                    sdPic2.setVisibility(View.VISIBLE);
                                    sdPic3.setVisibility(View.VISIBLE);
                                }else{
                                    sdPic1.setVisibility(View.GONE);
                                    sdPic2.setVisibility(View.GONE);
                                    sdPic3.setVisibility(View.GONE);
                                }

                            }
                        }else{
                            sdPic1.setVisibility(View.GONE);
                            sdPic2.setVisibility(View.GONE);
                            sdPic3.setVisibility(View.GONE);
                        }

                        // setOnClickListener replaces the view's listener, so after a reply taps
                        // on a thumbnail run here instead of through onClick. The URL list is
                        // rebuilt on every tap from accessoruInfoModels, with start index 0, 1 or
                        // 2.
                        sdPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PicUrlBean picUrlBean = new PicUrlBean();
                                List<String> accessoryUrls = new ArrayList<>();
                                for (int i = 0; i < accessoruInfoModels.size(); i++) {
                                    accessoryUrls.add(accessoruInfoModels.get(i).getAccessoryUrl());
                                }
                                picUrlBean.setAccessoryUrl(accessoryUrls);
                                picUrlBean.setPosition(0);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("picUrlBean", picUrlBean);
                                Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        sdPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PicUrlBean picUrlBean = new PicUrlBean();
                                List<String> accessoryUrls = new ArrayList<>();
                                for (int i = 0; i < accessoruInfoModels.size(); i++) {
                                    accessoryUrls.add(accessoruInfoModels.get(i).getAccessoryUrl());
                                }
                                picUrlBean.setAccessoryUrl(accessoryUrls);
                                picUrlBean.setPosition(1);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("picUrlBean", picUrlBean);
                                Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        });
                        sdPic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PicUrlBean picUrlBean = new PicUrlBean();
                                List<String> accessoryUrls = new ArrayList<>();
                                for (int i = 0; i < accessoruInfoModels.size(); i++) {
                                    accessoryUrls.add(accessoruInfoModels.get(i).getAccessoryUrl());
                                }
                                picUrlBean.setAccessoryUrl(accessoryUrls);
                                picUrlBean.setPosition(2);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("picUrlBean", picUrlBean);
                                Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        });

                    }

                }
            }
        }
    };

    private void setBaseData(OrderDetailVo orderDetailVo) {
        tvTime.setText("申请退款时间: " + orderDetailVo.getRefundTime());
        tvAgencyName.setText(orderDetailVo.getSellerInfo().getAgencyName());
        tvSupplyTitle.setText(orderDetailVo.getLandTitle());
        tvServerType.setText(orderDetailVo.getServiceName());
        tvOrderId.setText(orderCode);
        if(!StringUtils.isEmpty(orderDetailVo.getAvatarUrl())){
            sdAvater.setImageURI(Uri.parse(orderDetailVo.getAvatarUrl()));
        }else{
            sdAvater.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903238"));
        }

    }

    /**
     * Sets the host window's alpha, adds the dim-behind flag for any value other than exactly 1
     * and clears it at 1. setAttributes reapplies the changed parameters, since editing the object
     * returned by getAttributes alone does not update the window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Any reply that parses to a non-null result triggers a new detail request, so the status
     * returned by the server then sets the indicator and hides or shows the cancel button. A reply
     * that does not parse leaves the screen unchanged.
     */
    HttpCallBack cancelHttpCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            BaseParser<CommonVo> baseParser = new CommonParser();
            CommonVo commonVo = baseParser.parseJSON(response);
            if(commonVo != null){
                requestData(); //撤销后从新请求刷新UI；
            }
        }
    };
    /**
     *撤销退款
     */
    private void requestCancelData() {
        // Re-reads the cookie at confirm time; if nobody is logged in, the login screen opens and
        // no cancel request is sent.
        loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if(loginInfoBean != null){
            Map<String, String> paramsMap = new HashMap<>();
            // The refund order code is taken from the reply's refund model, not from the argument
            // orderCode, and the buyer id comes from the cookie.
            paramsMap.put("refundOrderCode",mDrawBackInfo.getOrderCode());
            paramsMap.put("buyerId",loginInfoBean.getUserId());
            HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_DRAWBACK_CNACEL, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DRAWBACK_CNACEL, cancelHttpCallback, true, false);
        }else{

            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * 请求订单详情
     */
    private void requestData() {
        // The only parameter is the order code; the reply is handled by callback.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", orderCode);  //订单号
        HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_ORDER_DETAIL, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_ORDER_DETAIL, callback, true, false);
    }

    /**
     * Maps the refund status to the indicator, the status text and the buttons. OS_NOT_AUDITED
     * marks step two and shows both buttons. OS_AUDITED completes all steps and shows only the
     * record button. OS_REJECTED and OS_CANCELLED also complete all steps, show only the record
     * button and relabel step three. Any other code leaves all of these as they were.
     */
    private void setTextUi(String state) {
        switch (state){
            case "OS_NOT_AUDITED":
                setDrawBackStateUi(false, "退款申请处理中");
                btnCancel.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.VISIBLE);
                break;
            case "OS_AUDITED":
                setDrawBackStateUi(true, "退款成功");
                btnCancel.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);
                break;
            case "OS_REJECTED": //驳回
                setDrawBackStateUi(true, "退款申请已驳回");
                // Only the rejected and cancelled states replace the third step's label.
                tvThreetext.setText("已关闭");
                btnCancel.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);
                break;
            case "OS_CANCELLED"://退款取消
                setDrawBackStateUi(true, "你已撤销本次退款申请");
                tvThreetext.setText("已关闭");
                btnCancel.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 设置退款当前阶段
     *
     * @param isDown
     */
    private void setDrawBackStateUi(boolean isDown, String tvstate) {
        // A true value colours both lines and the icons and labels of steps two and three as done.
        // A false value marks the first line and step two as done, greys the second line and step
        // three's label, and leaves the third icon untouched.
        tvState.setText(tvstate);
        if(isDown){
            tvLineOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvLineTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            ivIndicatorTwo.setImageResource(R.mipmap.ic_drawback_indicator_selected);
            ivIndicatorThree.setImageResource(R.mipmap.ic_drawback_indicator_selected);
            tvThreetext.setTextColor(getResources().getColor(R.color.color_black_333333));
            tvTwotext.setTextColor(getResources().getColor(R.color.color_black_333333));
        }else{
            tvLineOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvLineTwo.setBackgroundColor(Color.parseColor("#e5e5e5"));
            ivIndicatorTwo.setImageResource(R.mipmap.ic_drawback_indicator_selected);
            tvTwotext.setTextColor(getResources().getColor(R.color.color_black_333333));
            tvThreetext.setTextColor(getResources().getColor(R.color.color_grey_999999));
        }

    }
}
