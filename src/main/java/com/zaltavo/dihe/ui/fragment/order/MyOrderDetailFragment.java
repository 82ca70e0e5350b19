/*
 * Shows one order, named by the "orderCode" argument, and runs the actions allowed on it. Each
 * onResume posts an order-detail request and an account-detail request. Their callbacks fill the
 * views and pick the progress indicator and action buttons from the status code and the "1" flags;
 * they also store the wallet balance and isInitialized. Tapping pay opens a popup whose choice
 * lives in isPay, isWeChatPay and isDihePay. After the pay-now reply, payCallback reads those
 * flags and either asks for a wallet password or chains replies into the Alipay or WeChat SDK; the
 * Alipay result returns through handler.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.PayResult;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.config.WeChatParameter;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.OrderPaymentModel;
import com.zaltavo.dihe.model.PayModel;
import com.zaltavo.dihe.model.TradeModel;
import com.zaltavo.dihe.parser.AccountDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.OrderDetailParser;
import com.zaltavo.dihe.parser.OrderPaymentParser;
import com.zaltavo.dihe.parser.PayInfoParser;
import com.zaltavo.dihe.parser.PayParser;
import com.zaltavo.dihe.parser.PayUrlParser;
import com.zaltavo.dihe.parser.TradeParser;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.utils.WeChatPayUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.OrderDetailVo;
import com.zaltavo.dihe.vo.PayUrlVo;
import com.zaltavo.dihe.vo.ThirdPayVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;
import com.zaltavo.dihe.widget.inputPW.PayPasswordView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我的订单页面
 */
public class MyOrderDetailFragment extends SupportFragment {

    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so the start and end events
     * of one visit carry the same name.
     */
    private static final String TAG = "MyOrderDetailFragment";

    /**
     * Message.what codes read by handler: SDK_PAY_FLAG carries the raw Alipay result string from
     * the worker thread started in payinfoCallBack, and the SDK_CHECK_FLAG branch toasts whatever
     * msg.obj holds.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Arguments to pay(), where they choose the partnerPaymentPlatform value; pay() sends nothing
     * for any other number.
     */
    private static final int WECHAT_TYPE = 0;
    private static final int ALIPAY_TYPE = 1;

    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llayBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    /**
     * Not annotated: initWidget looks this view up by hand and sets the fragment as its click
     * listener, so its taps reach the myorder_detail_iv case of onClick(View).
     */
    private SimpleDraweeView iv;
    @BindView(id = R.id.myorder_detail_tv_title, click = true)
    private TextView tvLandTitle;
    @BindView(id = R.id.myorder_detail_tv_service, click = true)
    private TextView tvService;
    @BindView(id = R.id.myorder_detail_tv_state)
    private TextView tvOrderState;
    @BindView(id = R.id.myorder_detail_tv_order_code)
    private TextView tvOrderCode;
    @BindView(id = R.id.myorder_detail_tv_time)
    private TextView tvTime;
    @BindView(id = R.id.myorder_detail_tv_price_sum)
    private TextView tvPriceSum;
    @BindView(id = R.id.myorder_detail_tv_order_reason_name)
    private TextView tvReasonName;
    @BindView(id = R.id.myorder_detail_tv_order_reason)
    private TextView tvReason;
    @BindView(id = R.id.myorder_detail_tv_remind)
    private TextView tvRemind;
    @BindView(id = R.id.myorder_detail_tv_agency, click = true)
    private TextView tvAgency;
    @BindView(id = R.id.myorder_detail_tv_contact)
    private TextView tvContact;
    @BindView(id = R.id.myorder_detail_tv_address)
    private TextView tvAddress;
    @BindView(id = R.id.myorder_detail_indicator_iv_one)
    private ImageView ivOne;
    @BindView(id = R.id.myorder_detail_indicator_iv_two)
    private ImageView ivTwo;
    @BindView(id = R.id.myorder_detail_indicator_iv_three)
    private ImageView ivThree;
    @BindView(id = R.id.myorder_detail_indicator_iv_four)
    private ImageView ivFour;
    @BindView(id = R.id.myorder_detail_indicator_tv_one)
    private TextView tvOne;
    @BindView(id = R.id.myorder_detail_indicator_tv_two)
    private TextView tvTwo;
    @BindView(id = R.id.myorder_detail_indicator_tv_three)
    private TextView tvThree;
    @BindView(id = R.id.myorder_detail_content_tv_one)
    private TextView tvContentOne;
    @BindView(id = R.id.myorder_detail_content_tv_two)
    private TextView tvContentTwo;
    @BindView(id = R.id.myorder_detail_content_tv_three)
    private TextView tvContentThree;
    @BindView(id = R.id.myorder_detail_content_tv_four)
    private TextView tvContentFour;
    /**
     * The four action button fields are bound in reverse id order, so tvBtnFour is
     * myorder_detail_tv_one and tvBtnOne is myorder_detail_tv_four. The detail callback passes
     * tvBtnOne first, so a helper's tvOne parameter is the tv_four view.
     */
    @BindView(id = R.id.myorder_detail_tv_one)
    private TextView tvBtnFour;
    @BindView(id = R.id.myorder_detail_tv_two)
    private TextView tvBtnThree;
    @BindView(id = R.id.myorder_detail_tv_three)
    private TextView tvBtnTwo;
    @BindView(id = R.id.myorder_detail_tv_four)
    private TextView tvBtnOne;
    /**
     * Row that holds the four action buttons; a state helper sets it GONE when none of the order's
     * flags allows any action.
     */
    @BindView(id = R.id.myorder_detail_llyt)
    private LinearLayout llytBtn;
    @BindView(id = R.id.myorder_detail_llyt_content)
    private LinearLayout llytContent;
    @BindView(id = R.id.myorder_detail_llyt_indicator)
    private LinearLayout llytIndicator;
    @BindView(id = R.id.myorder_detail_llyt_im, click = true)
    private LinearLayout llytIm;
    @BindView(id = R.id.myorder_detail_llyt_phone, click = true)
    private LinearLayout llytPhone;
    @BindView(id = R.id.myorder_detail_rlyt_order, click = true)
    private RelativeLayout rlytOrder;
    /**
     * Reason row; refund and unrecognised states set it GONE, while rejected orders reuse its
     * label for the rejection reason.
     */
    @BindView(id = R.id.myorder_detail_llyt_order_reason)
    private LinearLayout llytReason;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * Popup views created on the first showWindow call and reused by every later one; price shows
     * the amount being paid.
     */
    private View showView;
    private TextView price;
    /**
     * Last parsed order detail, null until the first successful reply. The land, phone and every
     * action-button listener read it, so those taps rely on a reply having arrived.
     */
    private OrderDetailVo orderDetailVo;

    /**
     * Starts as "" and keeps that value when the fragment has no arguments; it is sent with the
     * detail, pay-now, cancel and confirm requests.
     */
    private String orderCode = "";
    /**
     * Land code copied from the latest detail reply and passed as "id" when a land-related view
     * opens SUPPLY_DETAIL.
     */
    private String id;
    /**
     * One connection object shared by the detail, balance, pay-now, pay, wallet-pay and confirm
     * requests; delCartList builds its own instead.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);
    /**
     * Popup and its controls, created once in showWindow and then re-wired and reset on each
     * opening.
     */
    private PopupWindow popupWindow;
    private LinearLayout weChat, alipay, dihePay;
    private ImageView payChecked, dihePayChecked, weChatChecked, cancel;
    private TextView pay, balance, payMoney;
    /**
     * Bumped once per successful detail reply, including the first, and read by the back case of
     * onClick(View).
     */
    private int updtaeNum = 0;
    /**
     * isDihePay marks the wallet as the chosen method; isCanDihePay is set by showWindow from the
     * balance check and gates the wallet toggle in the popup.
     */
    private boolean isDihePay = false;
    private boolean isCanDihePay = true;
    /**
     * Filled only by payurlCallBack, which starts a payment only when both URLs are non-empty.
     */
    private String confirmUrl = "", returnUrl = "";
    /**
     * Payment id from the pay-now reply; pay() and dihePay() send it, so they must run after
     * payCallback has stored it.
     */
    private String paymentId = "";
    /**
     * Password dialog currently shown; its listeners dismiss it and clear this field before going
     * on.
     */
    private DialogWidget mDialogWidget;
    /**
     * Amount parsed when pay is tapped and sent as payAmount via string concatenation of a double,
     * e.g. amount "120" parses to 120.0 and is sent as "120.0". Several reset paths set it back to
     * 0.
     */
    private double priceSum;
    /**
     * Wallet total as returned by the account-detail reply, kept as a string; it stays null until
     * that reply parses, and showWindow treats null as not enough balance.
     */
    private String diheBalance;
    /**
     * Progress dialog shared by every request; it is created only when getBalance or a pay step
     * first needs it, so each callback null-checks before dismissing.
     */
    private ShowDialogUtil showDialogUtil;
    /**
     * isPay marks Alipay and starts true, so Alipay is the preselected method; isWeChatPay marks
     * WeChat Pay.
     */
    private boolean isPay = true, isWeChatPay = false;
    /**
     * Root view kept so showWindow can anchor the popup to it.
     */
    private View parentView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own root parameters are not applied against
        // container.
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.f_myorder_detail, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the order code once; with no arguments orderCode keeps its "" default and the
        // requests carry an empty code.
        if (getArguments() != null) {
            orderCode = getArguments().getString("orderCode");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the MobclickAgent page view opened in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Reloading on every resume refreshes status and buttons after returning from the refund,
        // comment, complaint or payment pages. getBalance keeps diheBalance and isInitialized
        // current for the next pay or refund tap.
        sendOrderDetailMsg();
        getBalance();
    }

    /**
     * Posts orderCode and the stored user id; the reply goes to callback. getUserId is called on
     * the stored login bean, so a login must already be saved.
     */
    private void sendOrderDetailMsg() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        paramsMap.put("orderCode", orderCode);
        paramsMap.put("currentUserId", loginInfoBean.getUserId());
        // initJParams builds the parameters for the path and initPostJ posts them with the same
        // path; the two path arguments have to match.
        HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_ORDER_DETAIL, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_ORDER_DETAIL, callback, true, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Tapping the empty layout only changes its error type and sends no new request; the next
        // reload happens on resume.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
            }
        });
        tvTitle.setText("订单详情");
        // Looked up by hand because the field has no @BindView; registering this fragment sends
        // its taps to onClick(View).
        iv = (SimpleDraweeView) parentView.findViewById(R.id.myorder_detail_iv);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, then taps that come too soon after the last one, per
        // ButtonUtil with 300, are dropped.
        if (ButtonUtil.isFastClick(300)) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_bar_back:
                // The first load sets the count to 1, so OK is returned only when the order was reloaded after that, for example after returning from a
                // sub-page.
                if (updtaeNum > 1) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                getActivity().finish();
                break;
            // The image, order row, title, service and agency views all open the land page with
            // the stored land code, unless the land status equals StaticConst.LS_PULL_OFF, which
            // only shows a toast.
            case R.id.myorder_detail_iv:
            case R.id.myorder_detail_rlyt_order:
            case R.id.myorder_detail_tv_title:
            case R.id.myorder_detail_tv_service:
            case R.id.myorder_detail_tv_agency:
                if (!StaticConst.LS_PULL_OFF.equals(orderDetailVo.getLandStatusCode())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUPPLY_DETAIL, bundle);
                } else {
                    ViewInject.toast("该地块已下架！");
                }
                break;
            case R.id.myorder_detail_llyt_phone:
                // Asks before dialing; the number is the seller's telephone from the loaded
                // detail.
                showDialog(orderDetailVo.getSellerInfo().getTelephone());
                break;
            default:
                break;
        }
    }

    /**
     * Detail reply handler: it parses the order, fills the text views, then picks indicator
     * images, colours and buttons from the status code.
     */
    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Returns when the fragment is no longer attached, since every following step needs
            // the activity's views and resources.
            if (getActivity() == null) {
                return;
            }
            mEmptyLayout.dismiss();
            // Counted before parsing, so an empty or unparseable reply still raises the count.
            updtaeNum += 1;
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
            // An empty reply leaves the previous views and orderDetailVo as they were.
            if (!StringUtils.isEmpty(t)) {
                String imgUrl;
                BaseParser<OrderDetailVo> orderDetailVoBaseParser = new OrderDetailParser();
                orderDetailVo = orderDetailVoBaseParser.parseJSON(t);
                if (orderDetailVo != null) {
                    id = orderDetailVo.getLandCode();
                    // Address is area name joined to street address with no separator; contact is
                    // consignee and phone with one space.
                    tvAddress.setText(orderDetailVo.getContactInfo().getAreaName() + orderDetailVo.getContactInfo().getAddress());
                    tvAgency.setText(orderDetailVo.getSellerInfo().getAgencyName() + "");
                    tvContact.setText(orderDetailVo.getContactInfo().getConsignee() + " " + orderDetailVo.getContactInfo().getTelephone());
                    tvLandTitle.setText(orderDetailVo.getLandTitle() + "");
                    tvService.setText(orderDetailVo.getServiceName() + "");
                    tvOrderState.setText(orderDetailVo.getOrderStatusName() + "");
                    tvOrderCode.setText(orderDetailVo.getOrderCode() + "");
                    tvTime.setText(orderDetailVo.getCreatedTime() + "");
                    // The original amount is preferred when present, e.g. amount "90" with
                    // origAmount "100" shows "总额：100元"; an empty origAmount falls back to the
                    // amount.
                    if (StringUtils.isEmpty(orderDetailVo.getOrigAmount())) {
                        tvPriceSum.setText("总额：" + orderDetailVo.getAmount() + "元");
                    } else {
                        tvPriceSum.setText("总额：" + orderDetailVo.getOrigAmount() + "元");
                    }

                    // Falls back to a bundled resource URI when the order has no avatar URL.
                    if (!StringUtils.isEmpty(orderDetailVo.getAvatarUrl())) {
                        imgUrl = orderDetailVo.getAvatarUrl();
                    } else {
                        imgUrl = "res://com.zaltavo.dihe/2130903526";
                    }
                    iv.setImageURI(Uri.parse(imgUrl));
                    // Default label for the reason row; the rejected branch overwrites both label
                    // and value.
                    tvReasonName.setText("服务时间：");
                    tvReason.setText(orderDetailVo.getRemainTime() + "");
                    // 设置按钮
                    String orderState = orderDetailVo.getOrderStatusCode();
                    // All four buttons and their row are made visible first, so each state helper
                    // starts from a full row and only hides what it does not use.
                    tvBtnOne.setVisibility(View.VISIBLE);
                    tvBtnTwo.setVisibility(View.VISIBLE);
                    tvBtnThree.setVisibility(View.VISIBLE);
                    tvBtnFour.setVisibility(View.VISIBLE);
                    llytBtn.setVisibility(View.VISIBLE);
                    // Waiting for service: indicator images one and two are coloured, three and
                    // four grey, and only the first connector is lit; text for steps one and two
                    // is dark.
                    if ("OS_TRADE_WAIT_FOR_SERVE".equals(orderState)) {
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three_gray);
                        ivFour.setImageResource(R.mipmap.ic_pay_deposit_indicate_four_gray);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvThree.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvContentFour.setTextColor(getResources().getColor(R.color.color_grey_999999));

                        waitForService(tvBtnOne, tvBtnTwo, tvBtnThree, tvBtnFour, llytBtn);
                        tvRemind.setVisibility(View.VISIBLE);
                        tvRemind.setText("注：本状态中需要等待分站受理订单，并与你联系。如果土地已经出售，则不受理，并关闭订单。");
                    } else if ("OS_TRADE_SERVING".equals(orderState)) {
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three);
                        ivFour.setImageResource(R.mipmap.ic_pay_deposit_indicate_four_gray);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvThree.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentFour.setTextColor(getResources().getColor(R.color.color_grey_999999));

                        OrderTradeServing(tvBtnOne, tvBtnTwo, tvBtnThree, tvBtnFour, llytBtn);
                        tvRemind.setVisibility(View.VISIBLE);
                        tvRemind.setText("注：本状态中，分站会与您联系完成服务。请确保在完成服务点确认");
                    } else if ("OS_TRADE_WAIT_FOR_RATE".equals(orderState)) {// 待评价
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three);
                        ivFour.setImageResource(R.mipmap.ic_pay_deposit_indicate_four);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvThree.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentFour.setTextColor(getResources().getColor(R.color.color_black_333333));

                        orderWaitForComment(tvBtnOne, tvBtnTwo, tvBtnThree, tvBtnFour, llytBtn);
                    } else if ("OS_TRADE_FINISHED".equals(orderState)) {// 交易完成
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three);
                        ivFour.setImageResource(R.mipmap.ic_pay_deposit_indicate_four);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvThree.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentFour.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentFour.setText("交易完成");

                        orderTradeFinished(tvBtnOne, tvBtnTwo, tvBtnThree, tvBtnFour, llytBtn);
                    } else if ("OS_TRADE_WAIT_FOR_PAY".equals(orderState)) {// 待支付订单
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two_gray);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three_gray);
                        ivFour.setImageResource(R.mipmap.ic_pay_deposit_indicate_four_gray);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvThree.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvContentFour.setTextColor(getResources().getColor(R.color.color_grey_999999));

                        waitForPay(tvBtnOne, tvBtnTwo, tvBtnThree, tvBtnFour, llytBtn);
                    } else if ("OS_TRADE_REJECTED".equals(orderState)) {// 拒绝受理
                        llytContent.setVisibility(View.GONE);
                        llytIndicator.setVisibility(View.GONE);
                        tvReasonName.setText("拒绝原因：");
                        tvReason.setText(orderDetailVo.getRejectReasonDesc() + "");

                        llytBtn.setVisibility(View.GONE);
                    } else if ("OS_TRADE_REFUND".equals(orderState) || "OS_TRADE_REFUNDING".equals(orderState)) {// 退款申请
                        trade_refund(tvBtnOne, tvBtnTwo, tvBtnThree, tvBtnFour, llytBtn);
                        llytContent.setVisibility(View.GONE);
                        llytIndicator.setVisibility(View.GONE);
                        llytReason.setVisibility(View.GONE);
                    } else {
                        llytContent.setVisibility(View.GONE);
                        llytIndicator.setVisibility(View.GONE);
                        llytReason.setVisibility(View.GONE);
                        llytBtn.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
            if (NetUtil.hasNetwork(getActivity()))
                ViewInject.toast("系统繁忙，请稍后重试！");
            else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                ViewInject.toast("网络连接不可用，请稍后重试");
            }
        }
    };

    /**
     * 查询钱包余额
     */
    private boolean isInitialized = true;
    /**
     * Balance reply: it stores the wallet total and whether the account is still in its initial
     * state. The refund listeners read isInitialized to decide between the account-setup page and
     * the refund page.
     */
    HttpCallBack accountDetailCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
            BaseParser<AccountDetailVo> accountDetailParser = new AccountDetailParser();
            AccountDetailVo accountDetailVo = accountDetailParser.parseJSON(t);
            if (accountDetailVo != null) {
                // 账户余额
                diheBalance = accountDetailVo.getTotal();
                // Status "AS_INITIALIZED" or an empty status gives true, any other status gives
                // false, and a reply that fails to parse keeps the previous value, which starts as
                // true.
                if ("AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode()) || StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())) {
                    isInitialized = true;
                } else {
                    isInitialized = false;
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
        }
    };

    /**
     * 支付
     */
    View.OnClickListener onclickWin = new View.OnClickListener() {

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        // Handles every control in the payment popup; showWindow sets this one listener on all of
        // them.
        public void onClick(View v) {
            // Unlike the page buttons, a rejected fast tap here also shows a toast.
            if (ButtonUtil.isFastClick(500)) {
                ViewInject.toast(getString(R.string.quick_click));
                return;
            }
            Map<String, String> paramsMap = new HashMap<String, String>();
            switch (v.getId()) {
                // Pay posts the pay-now request for Alipay or the wallet. WeChat Pay posts it only
                // when the WeChat app is installed, and with no method chosen only a toast shows.
                // The popup closes before the reply, and payCallback later reads the method flags.
                case R.id.order_pop_tv_pay:// 付款
                    if (isPay || isDihePay) {
                        paramsMap.put("orderCode", orderCode);
                        HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_PAY_NOW, paramsMap);
                        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_NOW, payCallback, true, false);
                        popupWindow.dismiss();
                        if (showDialogUtil == null)
                            showDialogUtil = new ShowDialogUtil(getActivity());
                        showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
                    } else if (isWeChatPay) {
                        // An API object built with a null app id, used here only to check whether
                        // the WeChat client is installed.
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
                        if (!msgApi.isWXAppInstalled()) {
                            ViewInject.toast("请安装微信客户端");
                        } else {
                            paramsMap.put("orderCode", orderCode);
                            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_PAY_NOW, paramsMap);
                            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_NOW, payCallback, true, false);
                            popupWindow.dismiss();
                            if (showDialogUtil == null)
                                showDialogUtil = new ShowDialogUtil(getActivity());
                            showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
                        }
                    } else {
                        ViewInject.toast("请先选择支付方式！");
                    }
                    break;
                // WeChat row toggles: selecting it clears the Alipay and wallet flags and ticks,
                // while tapping it again unticks it and leaves no method chosen.
                case R.id.order_pop_llyt_wechat:
                    if (isWeChatPay) {
                        weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                    } else {
                        dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        weChatChecked.setImageResource(R.mipmap.ic_confirm_check);
                        isDihePay = false;
                        isPay = false;
                    }
                    isWeChatPay = !isWeChatPay;
                    break;
                // Alipay row toggles the same way, clearing the wallet and WeChat choices when it
                // becomes selected.
                case R.id.order_pop_llyt_alipay:
                    if (isPay) {
                        payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                    } else {
                        dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        payChecked.setImageResource(R.mipmap.ic_confirm_check);
                        isDihePay = false;
                        weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        isWeChatPay = false;
                    }
                    isPay = !isPay;
                    break;
                // Wallet row toggles only when showWindow found enough balance; otherwise it shows
                // the insufficient-balance toast.
                case R.id.order_pop_llyt_dihepay:
                    if (isCanDihePay) {
                        if (isDihePay) {
                            dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        } else {
                            payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            dihePayChecked.setImageResource(R.mipmap.ic_confirm_check);
                            weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            isWeChatPay = false;
                            isPay = false;
                        }
                        isDihePay = !isDihePay;
                    } else {
                        ViewInject.toast("地合钱包余额不足，请充值！");
                    }
                    break;
                // Close button: the two writes leave isCanDihePay true, Alipay is marked chosen
                // again, priceSum goes to 0 and the Alipay and wallet ticks are cleared before
                // dismissing.
                case R.id.order_pop_iv_cancel:
                    isCanDihePay = false;
                    isPay = true;
                    isCanDihePay = true;
                    priceSum = 0;
                    payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                    dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                    popupWindow.dismiss();
                    break;
                // Opens the recharge page and closes the popup; returning triggers onResume, which
                // reloads the balance.
                case R.id.order_pop_tv_dihe_pay_money:// 充值
                    BaseSimpleActivity.postShowWith(MyOrderDetailFragment.this.getActivity(), SimpleBackPage.DIHE_BAO_CHONGZHI);
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pay-now reply: it stores paymentId, then uses the method flags chosen in the popup. The
     * wallet is checked first and gets a password dialog; otherwise pay() runs for WeChat or
     * Alipay. On a parse failure nothing else happens.
     */
    HttpCallBack payCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<OrderPaymentModel> orderPaymentParser = new OrderPaymentParser();
            OrderPaymentModel orderPaymentModel = orderPaymentParser.parseJSON(t);
            if (orderPaymentModel != null) {
                paymentId = orderPaymentModel.getPaymentId();
                if (isDihePay) {   // 地合钱包支付
                    // The password view shows priceSum; the progress dialog is closed only in this
                    // branch, while the third-party branch keeps it until payinfoCallBack.
                    mDialogWidget = new DialogWidget(MyOrderDetailFragment.this.getActivity(), getDecorViewDialog());
                    mDialogWidget.show();
                    if (showDialogUtil != null)
                        showDialogUtil.dismiss();
                } else if (isPay || isWeChatPay) {
                    if (isWeChatPay) {
                        pay(WECHAT_TYPE);
                    } else if (isPay) {
                        pay(ALIPAY_TYPE);
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
            ViewInject.toast("系统繁忙，请稍后重试！");
        }
    };

    /**
     * Wallet payment reply: the password-result flag decides between an error toast and the
     * success page, which opens with the same bundle keys as an Alipay success.
     */
    HttpCallBack dihePayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> chargePrepareVoBaseParser = new CommonParser();
            CommonVo commonVo = chargePrepareVoBaseParser.parseJSON(t);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
            if (commonVo != null) {
                if (!commonVo.getDiheBaoPwdSuccess()) {
                    ViewInject.toast(MyOrderDetailFragment.this.getActivity(), "密码错误，请重新输入！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCode);
                    bundle.putString("type", "pay");
                    bundle.putString("from", "orderdetail");
                    BaseSimpleActivity.postShowWith(MyOrderDetailFragment.this.getActivity(), SimpleBackPage.MY_ORDER_SUCCESS, bundle);
                    if (showDialogUtil == null)
                        showDialogUtil = new ShowDialogUtil(getActivity());
                    // A progress message shows while the success page opens; the next detail reply
                    // after resume dismisses it.
                    showDialogUtil.showDialog("数据更新中……", 5);
                }
            } else {
                ViewInject.toast(getString(R.string.network_request_failed));
            }
            // Runs after every successful reply, whether the password was wrong, accepted or the
            // body failed to parse.
            initPayDate();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
        }
    };

    /**
     * Reply for both WeChat and Alipay requests from pay(): it forwards payAmount and otherInfo to
     * the order-center pay-info path, using a fresh KJHttp rather than the shared connection.
     */
    HttpCallBack alipayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            final PayModel chargePrepareVo;
            BaseParser<PayModel> chargePrepareVoBaseParser = new PayParser();
            chargePrepareVo = chargePrepareVoBaseParser.parseJSON(t);
            if (chargePrepareVo != null) {
                HttpParams httpParams = new HttpParams();
                httpParams.put("payAmount", chargePrepareVo.getPayAmount());
                httpParams.put("otherInfo", chargePrepareVo.getOtherInfo());
                new KJHttp().post(AppConfig.TRADE_HOST + "/orderCenter" + AppConfig.J_PAY_INFO, httpParams, payinfoCallBack);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
        }
    };

    /**
     * Pay-info reply: with Alipay chosen it runs the Alipay SDK; with WeChat chosen and a WeChat
     * parameter map present it launches WeChatPayUtil. Nothing launches when the reply or its info
     * is missing.
     */
    HttpCallBack payinfoCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ThirdPayVo> thirdPayVoBaseParser = new PayInfoParser();
            final ThirdPayVo thirdPayVo = thirdPayVoBaseParser.parseJSON(t);
            if (thirdPayVo != null && thirdPayVo.getInfo() != null) {
                if (isPay) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(getActivity());
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(thirdPayVo.getInfo().getParamAliPaySDKMap(), true);
                            // The result goes back through handler so the toasts and page change
                            // happen on the handler's thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (isWeChatPay && thirdPayVo.getInfo().getParamWXSDKMap() != null) {
                    // Records "orderdetail" in the static WeChatParameter.from before the WeChat
                    // launch.
                    WeChatParameter.from = "orderdetail";
                    new WeChatPayUtil(getActivity(), thirdPayVo.getInfo().getParamWXSDKMap());
                }
            }
            // Reset after either branch: isCanDihePay ends true, Alipay is marked chosen again and
            // priceSum goes to 0.
            isCanDihePay = false;
            isPay = true;
            isCanDihePay = true;
            priceSum = 0;
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
        }
    };

    /**
     * Payment-URL reply: it stores both URLs and starts the chosen third-party payment only when
     * both are non-empty.
     */
    HttpCallBack payurlCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<PayUrlVo> payUrlParser = new PayUrlParser();
            PayUrlVo payUrlVo = payUrlParser.parseJSON(t);
            if (payUrlVo != null) {
                confirmUrl = payUrlVo.getConfirmUrl();
                returnUrl = payUrlVo.getReturnUrl();
                if (!StringUtils.isEmpty(returnUrl) && !StringUtils.isEmpty(confirmUrl)) {
                    if (isWeChatPay) {
                        pay(WECHAT_TYPE);
                    } else if (isPay) {
                        pay(ALIPAY_TYPE);
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null)
                showDialogUtil.dismiss();
        }
    };

    /**
     * Confirm-service reply. It reuses the password-result flag of the common reply, then parses
     * the same body as a TradeModel. That model's order code opens the success page with type
     * "trade".
     */
    HttpCallBack tradeCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> chargePrepareVoBaseParser = new CommonParser();
            CommonVo commonVo = chargePrepareVoBaseParser.parseJSON(t);
            if (commonVo != null) {
                if (!commonVo.getDiheBaoPwdSuccess()) {
                    ViewInject.toast("密码错误，请重新输入！");
                } else {
                    BaseParser<TradeModel> tradeModelBaseParser = new TradeParser();
                    TradeModel tradeModel = tradeModelBaseParser.parseJSON(t);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", tradeModel.getOrderCode());
                    bundle.putString("type", "trade");
                    BaseSimpleActivity.postShowWith(MyOrderDetailFragment.this.getActivity(), SimpleBackPage.MY_ORDER_SUCCESS, bundle);
                }
            } else {
                ViewInject.toast(getString(R.string.network_request_failed));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * fragment, which is the main thread for fragments.
     */
    private Handler handler = new Handler() {
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK string; only resultStatus drives the outcome
                    // here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Success opens the same success page, with the same keys, as a wallet
                        // payment.
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", orderCode);
                        bundle.putString("type", "pay");
                        bundle.putString("from", "orderdetail");
                        BaseSimpleActivity.postShowWith(MyOrderDetailFragment.this.getActivity(), SimpleBackPage.MY_ORDER_SUCCESS, bundle);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Refund states: with canReport "1" the two-id button is report and the one-id button is
     * refund details; otherwise the one-id button alone shows refund details. The other two
     * buttons are hidden either way.
     */
    private void trade_refund(TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        if ("1".equals(orderDetailVo.getCanReport())) {
            tvTwo.setVisibility(View.VISIBLE);
            onClick(null, tvTwo, null, null, null, tvOne, null, null, null, null);
        } else {
            tvTwo.setVisibility(View.INVISIBLE);
            onClick(null, tvOne, null, null, null, null, null, null, null, null);
        }
        tvThree.setVisibility(View.INVISIBLE);
        tvFour.setVisibility(View.INVISIBLE);
    }

    /**
     * Serving state: up to three actions from canReport, canRefund, canConfirm and
     * canRefundDetail, packed from tvOne upward. For example, with all three main flags "1" tvOne
     * confirms, tvTwo refunds, tvThree reports and tvFour is hidden.
     */
    private void OrderTradeServing(TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        tvFour.setVisibility(View.INVISIBLE);
        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
            if ("1".equals(orderDetailVo.getCanRefund())) {// 可退款
                if ("1".equals(orderDetailVo.getCanConfirm())) {// 可确认
                    onClick(tvOne, null, null, null, null, tvThree, tvTwo, null, null, null);
                } else {
                    tvThree.setVisibility(View.INVISIBLE);
                    onClick(null, null, null, null, null, tvTwo, tvOne, null, null, null);
                }
            } else {
                if ("1".equals(orderDetailVo.getCanConfirm())) {// 可确认
                    if ("1".equals(orderDetailVo.getCanRefundDetail())) {// 可退款详情
                        onClick(tvOne, tvTwo, null, null, null, tvThree, null, null, null, null);
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(tvOne, null, null, null, null, tvTwo, null, null, null, null);
                    }
                } else {
                    tvThree.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanRefundDetail())) {// 可退款详情
                        onClick(null, tvOne, null, null, null, tvTwo, null, null, null, null);
                    } else {
                        tvTwo.setVisibility(View.INVISIBLE);
                        onClick(null, null, null, null, null, tvOne, null, null, null, null);
                    }
                }
            }
        } else {
            tvThree.setVisibility(View.INVISIBLE);
            if ("1".equals(orderDetailVo.getCanRefund())) {// 可退款
                if ("1".equals(orderDetailVo.getCanConfirm())) {// 可确认
                    onClick(tvOne, null, null, null, null, null, tvTwo, null, null, null);
                } else {
                    tvTwo.setVisibility(View.INVISIBLE);
                    onClick(null, null, null, null, null, null, tvOne, null, null, null);
                }
            } else {
                if ("1".equals(orderDetailVo.getCanConfirm())) {// 可确认
                    if ("1".equals(orderDetailVo.getCanRefundDetail())) {// 可退款详情
                        onClick(tvOne, tvTwo, null, null, null, null, null, null, null, null);
                    } else {
                        tvTwo.setVisibility(View.INVISIBLE);
                        onClick(tvOne, null, null, null, null, null, null, null, null, null);
                    }
                } else {
                    tvTwo.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanRefundDetail())) {// 可退款详情
                        onClick(null, tvOne, null, null, null, null, null, null, null, null);
                    } else {
                        // No flag allows an action, so the whole row goes away instead of four
                        // hidden buttons.
                        llytBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Waiting for payment always offers the same two actions: tvOne pays and tvTwo cancels the
     * order, with the other two hidden.
     */
    private void waitForPay(TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        tvFour.setVisibility(View.INVISIBLE);
        tvThree.setVisibility(View.INVISIBLE);
        // 取消订单 付款
        onClick(null, null, null, null, null,
                null, null, tvTwo, tvOne, null);
    }

    /**
     * Waiting for service: tvOne and tvTwo carry report and refund as the flags allow. When
     * neither is allowed, tvOne is hidden and the row is removed; the last two buttons are always
     * hidden.
     */
    private void waitForService(TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
            tvOne.setVisibility(View.VISIBLE);
            if ("1".equals(orderDetailVo.getCanRefund())) {// 可退款
                onClick(null, null, null, null, null, tvTwo, tvOne, null, null, null);
            } else {
                tvTwo.setVisibility(View.INVISIBLE);
                onClick(null, null, null, null, null, tvOne, null, null, null, null);
            }
        } else {
            tvTwo.setVisibility(View.INVISIBLE);
            if ("1".equals(orderDetailVo.getCanRefund())) {// 可退款
                onClick(null, null, null, null, null, null, tvOne, null, null, null);
            } else {
                tvOne.setVisibility(View.INVISIBLE);
                llytBtn.setVisibility(View.GONE);
            }
        }
        tvThree.setVisibility(View.INVISIBLE);
        tvFour.setVisibility(View.INVISIBLE);
    }

    /**
     * Finished state. An empty after-sale refund order code means no after-sale refund exists, and
     * the four flags then fill buttons from tvOne upward. For example, all flags "1" give tvOne
     * append comment, tvTwo report, tvThree complain and tvFour after-sale refund.
     */
    private void orderTradeFinished(TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        if (StringUtils.isEmpty(orderDetailVo.getPostRefundOrderInfo().getOrderCode())) {// 没有售后退款
            if ("1".equals(orderDetailVo.getCanPostRefund())) {// 可售后退款
                if ("1".equals(orderDetailVo.getCanComplain())) {// 可投诉
                    if ("1".equals(orderDetailVo.getCanAppendComment())) {// 可追评
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, tvThree, tvOne, null, tvTwo, null, null, null, tvFour);
                        } else {
                            tvFour.setVisibility(View.INVISIBLE);
                            onClick(null, null, tvTwo, tvOne, null, null, null, null, null, tvThree);
                        }
                    } else {
                        tvFour.setVisibility(View.INVISIBLE);
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, tvTwo, null, null, tvOne, null, null, null, tvThree);
                        } else {
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(null, null, tvOne, null, null, null, null, null, null, tvTwo);
                        }
                    }
                } else {
                    tvFour.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanAppendComment())) {// 可追评
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, null, tvOne, null, tvTwo, null, null, null, tvThree);
                        } else {
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(null, null, null, tvOne, null, null, null, null, null, tvTwo);
                        }
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, null, null, null, tvOne, null, null, null, tvTwo);
                        } else {
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(null, null, null, null, null, null, null, null, null, tvOne);
                        }
                    }
                }
            } else {
                tvFour.setVisibility(View.INVISIBLE);
                if ("1".equals(orderDetailVo.getCanComplain())) {// 可投诉
                    if ("1".equals(orderDetailVo.getCanAppendComment())) {// 可追评
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, tvThree, tvOne, null, tvTwo, null, null, null, null);
                        } else {
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(null, null, tvTwo, tvOne, null, null, null, null, null, null);
                        }
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, tvTwo, null, null, tvOne, null, null, null, null);
                        } else {
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(null, null, tvOne, null, null, null, null, null, null, null);
                        }
                    }
                } else {
                    tvThree.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanAppendComment())) {// 可追评
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, null, tvOne, null, tvTwo, null, null, null, null);
                        } else {
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(null, null, null, tvOne, null, null, null, null, null, null);
                        }
                    } else {
                        tvTwo.setVisibility(View.INVISIBLE);
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, null, null, null, tvOne, null, null, null, null);
                        } else {
                            llytBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {// 有售后退款
            if ("1".equals(orderDetailVo.getCanComplain())) {// 可投诉
                if ("1".equals(orderDetailVo.getCanAppendComment())) {// 可追评
                    if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                        onClick(null, tvFour, tvThree, tvOne, null, tvTwo, null, null, null, null);
                    } else {
                        tvFour.setVisibility(View.INVISIBLE);
                        onClick(null, tvThree, tvTwo, tvOne, null, null, null, null, null, null);
                    }
                } else {
                    tvFour.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                        onClick(null, tvThree, tvTwo, null, null, tvOne, null, null, null, null);
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(null, tvTwo, tvOne, null, null, null, null, null, null, null);
                    }
                }
            } else {
                tvFour.setVisibility(View.INVISIBLE);
                if ("1".equals(orderDetailVo.getCanAppendComment())) {// 可追评
                    if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                        onClick(null, tvThree, null, tvOne, null, tvTwo, null, null, null, null);
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(null, tvTwo, null, tvOne, null, null, null, null, null, null);
                    }
                } else {
                    tvThree.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                        onClick(null, tvTwo, null, null, null, tvOne, null, null, null, null);
                    } else {
                        tvTwo.setVisibility(View.INVISIBLE);
                        onClick(null, tvOne, null, null, null, null, null, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * Waiting for rating mirrors the finished state, with canFirstComment and the first-comment
     * action taking the place of canAppendComment and append comment.
     */
    private void orderWaitForComment(TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        if (StringUtils.isEmpty(orderDetailVo.getPostRefundOrderInfo().getOrderCode())) {// 没有售后退款
            if ("1".equals(orderDetailVo.getCanPostRefund())) {// 可售后退款
                if ("1".equals(orderDetailVo.getCanComplain())) {// 可投诉
                    if ("1".equals(orderDetailVo.getCanFirstComment())) {// 可评价
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, tvThree, null, tvOne, tvTwo, null, null, null, tvFour);
                        } else {
                            tvFour.setVisibility(View.INVISIBLE);
                            onClick(null, null, tvTwo, null, tvOne, null, null, null, null, tvThree);
                        }
                    } else {
                        tvFour.setVisibility(View.INVISIBLE);
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, tvTwo, null, null, tvOne, null, null, null, tvThree);
                        } else {
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(null, null, tvOne, null, null, null, null, null, null, tvTwo);
                        }
                    }
                } else {
                    tvFour.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanFirstComment())) {// 可评价
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, null, null, tvOne, tvTwo, null, null, null, tvThree);
                        } else {
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(null, null, null, null, tvOne, null, null, null, null, tvTwo);
                        }
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, null, null, null, tvOne, null, null, null, tvTwo);
                        } else {
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(null, null, null, null, null, null, null, null, null, tvOne);
                        }
                    }
                }
            } else {
                tvFour.setVisibility(View.INVISIBLE);
                if ("1".equals(orderDetailVo.getCanComplain())) {// 可投诉
                    if ("1".equals(orderDetailVo.getCanFirstComment())) {// 可评价
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, tvThree, null, tvOne, tvTwo, null, null, null, null);
                        } else {
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(null, null, tvTwo, null, tvOne, null, null, null, null, null);
                        }
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, tvTwo, null, null, tvOne, null, null, null, null);
                        } else {
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(null, null, tvOne, null, null, null, null, null, null, null);
                        }
                    }
                } else {
                    tvThree.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanFirstComment())) {// 可评价
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, null, null, tvOne, tvTwo, null, null, null, null);
                        } else {
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(null, null, null, null, tvOne, null, null, null, null, null);
                        }
                    } else {
                        tvTwo.setVisibility(View.INVISIBLE);
                        if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                            onClick(null, null, null, null, null, tvOne, null, null, null, null);
                        } else {
                            llytBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {// 有售后退款
            if ("1".equals(orderDetailVo.getCanComplain())) {// 可投诉
                if ("1".equals(orderDetailVo.getCanFirstComment())) {// 可评价
                    if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                        onClick(null, tvFour, tvThree, null, tvOne, tvTwo, null, null, null, null);
                    } else {
                        tvFour.setVisibility(View.INVISIBLE);
                        onClick(null, tvThree, tvTwo, null, tvOne, null, null, null, null, null);
                    }
                } else {
                    tvFour.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                        onClick(null, tvThree, tvTwo, null, null, tvOne, null, null, null, null);
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(null, tvTwo, tvOne, null, null, null, null, null, null, null);
                    }
                }
            } else {
                tvFour.setVisibility(View.INVISIBLE);
                if ("1".equals(orderDetailVo.getCanFirstComment())) {// 可评价
                    if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                        onClick(null, tvThree, null, null, tvOne, tvTwo, null, null, null, null);
                    } else {
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(null, tvTwo, null, null, tvOne, null, null, null, null, null);
                    }
                } else {
                    tvThree.setVisibility(View.INVISIBLE);
                    if ("1".equals(orderDetailVo.getCanReport())) {// 可举报
                        onClick(null, tvTwo, null, null, null, tvOne, null, null, null, null);
                    } else {
                        tvTwo.setVisibility(View.INVISIBLE);
                        onClick(null, tvOne, null, null, null, null, null, null, null, null);
                    }
                }
            }
        }
    }


    /**
     * Gives each non-null button a fixed label and listener by slot position: confirm, refund
     * details, complaint, append comment, comment, report, refund, cancel, pay, after-sale refund.
     * Null slots are left untouched, so callers hide the buttons they do not pass.
     */
    private void onClick(TextView tvOk, TextView tvAfterRefundDetail, TextView tvComplaint, TextView tvAppendComment,
                         TextView tvComment, TextView tvInform, TextView tvRefund, TextView tvCancel, TextView tvPay, TextView tvAfterRefund) {
        // After-sale refund: an account still in its initial state is sent to the account-setup
        // page. Otherwise the refund page opens for a result with request code 0x1, carrying
        // amount, status, order code and buyer id.
        if (tvAfterRefund != null) {
            tvAfterRefund.setText("售后退款");
            tvAfterRefund.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    if (isInitialized) {
                        BaseSimpleActivity.postShowWith(MyOrderDetailFragment.this.getActivity(), SimpleBackPage.DIHEBAO_REGISTER_TWO);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("amount", orderDetailVo.getAmount());
                        bundle.putString("orderState", orderDetailVo.getOrderStatusCode());
                        bundle.putString("orderCode", orderCode);
                        bundle.putString("buyerId", orderDetailVo.getBuyerInfo().getUserId());
                        BaseSimpleActivity.postShowForResult(MyOrderDetailFragment.this, 0x1, SimpleBackPage.DIHE_BAO_DRAWBACK, bundle);
                    }

                }
            });
        }
        // Same routing as after-sale refund; the only extra key is the "title" shown on the refund
        // page.
        if (tvRefund != null) {
            tvRefund.setText("退款");
            tvRefund.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    if (isInitialized) {
                        BaseSimpleActivity.postShowWith(MyOrderDetailFragment.this.getActivity(), SimpleBackPage.DIHEBAO_REGISTER_TWO);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "退款申请");
                        bundle.putString("amount", orderDetailVo.getAmount());
                        bundle.putString("orderState", orderDetailVo.getOrderStatusCode());
                        bundle.putString("orderCode", orderCode);
                        bundle.putString("buyerId", orderDetailVo.getBuyerInfo().getUserId());
                        BaseSimpleActivity.postShowForResult(MyOrderDetailFragment.this, 0x1, SimpleBackPage.DIHE_BAO_DRAWBACK, bundle);
                    }

                }
            });
        }
        // Picks the detail page by whether an after-sale refund order exists; the plain refund
        // page also gets isDown false.
        if (tvAfterRefundDetail != null) {
            tvAfterRefundDetail.setText("退款详情");
            tvAfterRefundDetail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    if (!StringUtils.isEmpty(orderDetailVo.getPostRefundOrderInfo().getOrderCode())) {// 有售后退款
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", orderCode);
                        BaseSimpleActivity.postShowForResult(MyOrderDetailFragment.this, 0x1, SimpleBackPage.DIHE_BAO_DRAWBACK_DOWN_SALED, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", orderCode);
                        bundle.putBoolean("isDown", false);
                        BaseSimpleActivity.postShowForResult(MyOrderDetailFragment.this, 0x1, SimpleBackPage.DIHE_BAO_DRAWBACK_DOWN, bundle);
                    }
                }
            });
        }
        // Confirm posts the confirmation request directly through onRequestMakeSureOrder.
        if (tvOk != null) {
            tvOk.setText("确认服务");
            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    onRequestMakeSureOrder();
                }
            });
        }
        // The complaint page gets the buyer as suitor and the seller as defendant, plus land,
        // service and image for display.
        if (tvComplaint != null) {
            tvComplaint.setText("投诉");
            tvComplaint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCode);
                    bundle.putString("suitorId", orderDetailVo.getBuyerInfo().getUserId());
                    bundle.putString("suitorName", orderDetailVo.getBuyerInfo().getUserName());
                    bundle.putString("defendantId", orderDetailVo.getSellerInfo().getUserId());
                    bundle.putString("landTitle", orderDetailVo.getLandTitle());
                    bundle.putString("serviceName", orderDetailVo.getServiceName());
                    bundle.putString("imageUrl", orderDetailVo.getAvatarUrl());
                    BaseSimpleActivity.postShowForResult(MyOrderDetailFragment.this, 0x1, SimpleBackPage.ADD_COMPLAINT, bundle);
                }
            });
        }
        // Append-comment page gets the order code and the order's image.
        if (tvAppendComment != null) {
            tvAppendComment.setText("追加评价");
            tvAppendComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCode);
                    bundle.putString("imageUrl", orderDetailVo.getAvatarUrl());
                    BaseSimpleActivity.postShowForResult(MyOrderDetailFragment.this, 0x1, SimpleBackPage.APPEND_COMMENT, bundle);
                }
            });
        }
        // First-comment page gets the order code, buyer id, land, service and image.
        if (tvComment != null) {
            tvComment.setText("评价");
            tvComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCode);
                    bundle.putString("buyerId", orderDetailVo.getBuyerInfo().getUserId());
                    bundle.putString("landTitle", orderDetailVo.getLandTitle());
                    bundle.putString("serviceName", orderDetailVo.getServiceName());
                    bundle.putString("imageUrl", orderDetailVo.getAvatarUrl());
                    BaseSimpleActivity.postShowForResult(MyOrderDetailFragment.this, 0x1, SimpleBackPage.ADD_COMMENT, bundle);
                }
            });
        }
        // Report page gets state 1 plus the same parties as a complaint; the image travels under
        // "avatarUrl" here but under "imageUrl" for complaints.
        if (tvInform != null) {
            tvInform.setText("违规举报");
            tvInform.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", 1);
                    bundle.putString("orderCode", orderCode);
                    bundle.putString("suitorId", orderDetailVo.getBuyerInfo().getUserId());
                    bundle.putString("suitorName", orderDetailVo.getBuyerInfo().getUserName());
                    bundle.putString("defendantId", orderDetailVo.getSellerInfo().getUserId());
                    bundle.putString("avatarUrl", orderDetailVo.getAvatarUrl());
                    bundle.putString("serviceName", orderDetailVo.getServiceName());
                    bundle.putString("landTitle", orderDetailVo.getLandTitle());
                    BaseSimpleActivity.postShowForResult(MyOrderDetailFragment.this, 0x1, SimpleBackPage.ADD_INFORM, bundle);
                }
            });
        }
        // Cancel uses a 300 window instead of 500 and asks for confirmation before any request is
        // sent.
        if (tvCancel != null) {
            tvCancel.setText("取消订单");
            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(300)) {
                        return;
                    }
                    showDialog("亲，订单确定取消？", orderCode);
                }
            });
        }
        // Pay parses the order amount into priceSum before opening the popup, so a non-numeric
        // amount throws from Double.parseDouble here.
        if (tvPay != null) {
            tvPay.setText("付款");
            tvPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isFastClick(500)) {
                        return;
                    }
                    priceSum = Double.parseDouble(orderDetailVo.getAmount());
                    showWindow(parentView, orderDetailVo.getAmount(), diheBalance);
                }
            });
        }
    }

    /**
     * 拨打电话提示框
     */
    private void showDialog(final String phone) {
        // Confirmation dialog; only the confirm button dials, and cancel just closes it.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                getActivity(), SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText("是否要拨打服务商电话？");
        sweetAlertDialog.setConfirmText("拨打");
        sweetAlertDialog
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        callUp(phone);
                        sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.show();
    }

    /**
     * 拨打电话
     */
    private void callUp(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intentTmp = new Intent();
        intentTmp.setAction(Intent.ACTION_DIAL);
        intentTmp.setData(Uri.parse("tel:" + phone));
        startActivity(intentTmp);
    }

    /**
     * 查询余额
     */
    private void getBalance() {
        // Posts the user id to the account-detail path, with the reply going to
        // accountDetailCallback. The progress dialog is shared with the detail request started
        // just before, so whichever reply comes first closes it.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> diheBaoParamsMap = new HashMap<String, String>();
        diheBaoParamsMap.put("userId", loginInfoBean.getUserId());
        HttpParams accountBPH = kjHttpConnectionNew.initJParams("/api/account/getAccountDetail.do", diheBaoParamsMap);
        kjHttpConnectionNew.initPostJ(accountBPH, "/api/account/getAccountDetail.do", accountDetailCallback, true, false);
        if (showDialogUtil == null)
            showDialogUtil = new ShowDialogUtil(getActivity());
        showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
    }

    private void showWindow(View parent, String amount, String diheBalance) {
        // Built once: the popup is the full screen width and half the screen height plus 130, e.g.
        // a 1920-pixel-high screen gives 1090.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showView = layoutInflater.inflate(R.layout.f_order_children_popupwin, null);
            weChat = (LinearLayout) showView.findViewById(R.id.order_pop_llyt_wechat);
            alipay = (LinearLayout) showView.findViewById(R.id.order_pop_llyt_alipay);
            dihePay = (LinearLayout) showView.findViewById(R.id.order_pop_llyt_dihepay);
            price = (TextView) showView.findViewById(R.id.order_pop_tv_price);
            payChecked = (ImageView) showView.findViewById(R.id.order_pop_iv_pay_checked);
            dihePayChecked = (ImageView) showView.findViewById(R.id.order_pop_iv_dihe_pay_checked);
            weChatChecked = (ImageView) showView.findViewById(R.id.order_pop_iv_wechat_pay_checked);
            cancel = (ImageView) showView.findViewById(R.id.order_pop_iv_cancel);
            balance = (TextView) showView.findViewById(R.id.order_pop_tv_dihe_balance);
            payMoney = (TextView) showView.findViewById(R.id.order_pop_tv_dihe_pay_money);
            pay = (TextView) showView.findViewById(R.id.order_pop_tv_pay);
            popupWindow = new PopupWindow(showView, AppContext.screenW, AppContext.screenH / 2 + 130);
        }
        // Each opening ticks Alipay alone and shows the current amount.
        price.setText(amount + "元");
        payChecked.setImageResource(R.mipmap.ic_confirm_check);
        weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
        dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
        // The method is reset here, not on dismiss: the pay reply still reads it after the popup closes.
        isPay = true;
        isDihePay = false;
        isWeChatPay = false;
        // A missing balance or an amount above it disables the wallet, e.g. amount "120" with
        // balance "80.5" gives "余额不足" and shows the recharge link. A balance that cannot be parsed
        // makes parseDouble throw.
        if (diheBalance == null || Double.parseDouble(amount) > Double.parseDouble(diheBalance)) {
            balance.setText("余额不足");
            payMoney.setVisibility(View.VISIBLE);
            dihePayChecked.setVisibility(View.GONE);
            isCanDihePay = false;
        } else {
            balance.setText("可用余额" + diheBalance + "元");
            payMoney.setVisibility(View.GONE);
            dihePayChecked.setVisibility(View.VISIBLE);
            isCanDihePay = true;
        }

        // Every control is routed to onclickWin, which tells them apart by view id.
        alipay.setOnClickListener(onclickWin);
        dihePay.setOnClickListener(onclickWin);
        pay.setOnClickListener(onclickWin);
        cancel.setOnClickListener(onclickWin);
        payMoney.setOnClickListener(onclickWin);
        weChat.setOnClickListener(onclickWin);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);// 设置popWindow点击外部取消窗口

        // Dims the activity window while the popup is up; the dismiss listener restores it.
        backgroundAlpha(0.5f);

        /**
         * 判断手机是否有虚拟按键
         */
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        // On devices with on-screen navigation keys the popup resizes for the soft input.
        if (hasSoftKeys) {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // 设置背景，不设置无法点击外部让PopWindow消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Shown at the bottom centre of the fragment's root view.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        // Closing by any route clears the wallet permission and the two ticks and restores the
        // window alpha; the chosen method flags are left for the pending pay reply.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isCanDihePay = false;
                payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                popupWindow.dismiss();
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 设置蒙版
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // An alpha of exactly 1 clears FLAG_DIM_BEHIND, and any other value, such as 0.5f, adds
        // it; the attributes are written back so the window applies the change.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Wallet password view labelled with priceSum; on confirm the dialog closes and dihePay sends
     * the password, while cancel closes it with a toast.
     */
    protected View getDecorViewDialog() {
        String tips1 = "输入支付密码，以完成付款";
        String title3 = "输入支付密码";
        PayPasswordView payView = PayPasswordView.getInstance("" + priceSum, getActivity(), title3, tips1, "", new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                dihePay(password);
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                ViewInject.toast("交易取消");
            }
        });
        return payView.getView();
    }

    /**
     * Posts paymentId, amount and user id with the password encrypted by AesUtil under
     * AppConfig.jDesKey; the reply goes to dihePayCallback.
     */
    private void dihePay(String password) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("paymentId", paymentId);
        paramsMap.put("payAmount", "" + priceSum);
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("paymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_DIHE_PAY_ALIPAY, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DIHE_PAY_ALIPAY, dihePayCallback, true, false);
    }


    /**
     * Shared reset after a wallet reply: isCanDihePay ends true, no method is marked as Alipay,
     * priceSum goes to 0 and the ticks are cleared.
     */
    private void initPayDate() {
        isCanDihePay = false;
        isPay = false;
        isCanDihePay = true;
        priceSum = 0;
        dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
        payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
    }

    /**
     * Both methods send the same payment id, amount, subject and SDK flag to J_PAY_ALIPAY with
     * alipayCallback; only partnerPaymentPlatform differs.
     */
    private void pay(int type) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("paymentId", paymentId);
        paramsMap.put("payAmount", "" + priceSum);
        paramsMap.put("subject", "地合网土地服务费");
        paramsMap.put("payBySDK", "1");
        if (type == WECHAT_TYPE) {
            paramsMap.put("partnerPaymentPlatform", "PPP_WECHAT_PAY");
            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_PAY_ALIPAY, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_ALIPAY, alipayCallback, true, false);
        } else if (type == ALIPAY_TYPE) {
            paramsMap.put("partnerPaymentPlatform", "PPP_ALI_PAY");
            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_PAY_ALIPAY, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_ALIPAY, alipayCallback, true, false);
        }
    }

    /**
     * Confirmation dialog for cancelling; confirm sends the cancel request for the given code.
     */
    private void showDialog(String title, final String orderCode) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setConfirmText("确定");
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                delCartList(orderCode);
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.show();
    }

    /**
     * Uses its own connection and does nothing without a stored login. Any reply that parses shows
     * the success toast and finishes the activity; a parse failure shows a failure toast.
     */
    private void delCartList(String orderCodes) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {

            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("orderCodes", orderCodes);
            KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);
            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_DELORDERLIST, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DELORDERLIST, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    BaseParser<CommonVo> baseParser = new CommonParser();
                    CommonVo commonVo = baseParser.parseJSON(t);
                    if (commonVo != null) {
                        ViewInject.toast("取消成功！");
                        getActivity().finish();
                    } else {
                        ViewInject.toast("取消失败");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    ViewInject.toast(getActivity().getString(R.string.network_request_failed));
                }
            }, true, false);
        }
    }

    /**
     * Shows a password dialog with the service tips; confirming it calls onRequestMakeSureOrder.
     */
    private void makeSureOrder() {
        String tips1 = getString(R.string.dihe_bao_service_tips1);
        String tips2 = getString(R.string.dihe_bao_service_tips2);
        mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog("确认服务", tips1, tips2));
        mDialogWidget.show();
    }

    /**
     * Variant of the password view labelled with the order amount and caller-supplied texts;
     * confirm posts the service confirmation and cancel only closes the dialog.
     */
    protected View getDecorViewDialog(String title, String tip1, String tips2) {
        PayPasswordView payView = PayPasswordView.getInstance(orderDetailVo.getAmount(), getActivity(), title, tip1, tips2, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                onRequestMakeSureOrder();
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
        return payView.getView();
    }

    /**
     * Posts buyer id and order code to the confirm-trade path; the reply goes to tradeCallback.
     */
    public void onRequestMakeSureOrder() {
        Map<String, String> confirmTradeOrderParamsMap = new HashMap<String, String>();
        confirmTradeOrderParamsMap.put("buyerId", orderDetailVo.getBuyerInfo().getUserId());
        confirmTradeOrderParamsMap.put("orderCode", orderCode);
        KJHttpConnectionNew kjHttpConnectionNew = this.kjHttpConnectionNew;
        HttpParams createPH = KJHttpConnectionNew.initJParams("/api/order/confirmTradeOrder.do", confirmTradeOrderParamsMap);
        this.kjHttpConnectionNew.initPostJ(createPH, "/api/order/confirmTradeOrder.do", tradeCallback, true, false);
    }

}
