/*
 * Shows the after-sale refund detail of one order and lets the buyer withdraw a refund request
 * that is still pending. initData takes the order code from the fragment arguments and posts an
 * order-detail request. Its callback stores the refund info and picture list in fields, then fills
 * the header, the three-step status indicator, the amounts and up to three thumbnails. The cancel
 * button opens a bottom popup; confirming it posts a cancel request, and a parsed reply triggers a
 * fresh detail request so the page redraws from the new status. Thumbnail taps and the record
 * button read the fields the detail callback fills, so they do nothing until a load has succeeded.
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

public class DrawBackDownSaledFragment extends SupportFragment {


    @BindView(id = R.id.drawback_down_tv_state)
    TextView tvState;
    @BindView(id = R.id.drawback_down_tv_time)
    TextView tvTime;
    @BindView(id = R.id.drawback_down_iv_supply_avater)
    SimpleDraweeView sdAvater;
    @BindView(id = R.id.drawback_down_tv_supply_title)
    TextView tvSupplyTitle;
    @BindView(id = R.id.drawback_down_tv_supply_servertype)
    TextView tvServerType;
    @BindView(id = R.id.drawback_down_tv_supply_orderId)
    TextView tvOrderId;
    @BindView(id = R.id.drawback_down_tv_isserver)
    TextView tvIsServer;
    @BindView(id = R.id.drawback_down_tv_ordercode)
    TextView tvOrderCode;
    @BindView(id = R.id.drawback_down_tv_explain)
    TextView tvExplain; //退款说明
    @BindView(click = true, id = R.id.drawback_down_iv_pic1)
    SimpleDraweeView sdPic1;//退款图片1：
    @BindView(click = true, id = R.id.drawback_down_iv_pic2)
    SimpleDraweeView sdPic2;//退款图片2：
    @BindView(click = true, id = R.id.drawback_down_iv_pic3)
    SimpleDraweeView sdPic3;//退款图片3：
    @BindView(id = R.id.drawback_down_tv_money)
    TextView tvMoney;
    @BindView(id = R.id.drawback_down_tv_reason)
    TextView tvReason;//退款原因：
    @BindView(id = R.id.drawback_down_tv_total)
    TextView tvTotal;
    //title bar
    @BindView(click = true, id = R.id.title_bar_back)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    /**
     * Starts empty and is replaced from the arguments. It is both the key of the detail request
     * and the text shown as the order id.
     */
    String orderCode = "";
    /**
     * One connection object serves both the detail request and the cancel request.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);
    /**
     * Null until a detail reply with refund info arrives. Its order code becomes refundOrderCode
     * in the cancel request, and the record button passes the whole object on.
     */
    OrderRefundOrderInfoModel mDrawBackInfo;
    @BindView(click = true, id = R.id.drawback_down_btn_cancel)
    Button btnCancel; //取消售后申请
    @BindView(click = true, id = R.id.drawback_down_btn_record)
    Button btnRecord; //退款记录
    @BindView(id = R.id.drawback_indicator_tv_one)
    TextView tvLineOne;
    @BindView(id = R.id.drawback_indicator_tv_two)
    TextView tvLineTwo;
    @BindView(id = R.id.drawback_indicator_iv_two)
    ImageView ivIndicatorTwo;
    @BindView(id = R.id.drawback_indicator_iv_three)
    ImageView ivIndicatorThree;
    @BindView(id = R.id.drawback_indicator_tv_twotext)
    TextView tvTwotext;
    @BindView(id = R.id.drawback_indicator_tv_threetext)
    TextView tvThreetext;
    /**
     * Null means no popup is open. The dismiss listener sets it back to null, so the next
     * showWindow call inflates a new view.
     */
    private PopupWindow popupWindow;
    private View pwView;
    private static final String TAG = "DrawBackDownSaledFragment";
    private View parentView;
    /**
     * Assigned only when a reply carries at least one picture entry. The thumbnail handlers build
     * the viewer's URL list from it at tap time.
     */
    List<AccessoryInfoModel> accessoruInfoModels = null;
    private LoginInfoBean loginInfoBean = null;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library can time this page under TAG.
        MobclickAgent.onPageStart(TAG); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); //统计页面
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with no parent. The root is also kept in parentView, because showWindow uses it
        // as the popup's anchor.
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.f_drawback_down, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("售后退款详情");
        // Without arguments, no request is made and the page keeps its layout defaults. The login
        // cookie is read here and read again before each cancel request.
        if (getArguments() != null) {
            // The key read here must match the key the caller put in the arguments, or orderCode
            // becomes null.
            orderCode = getArguments().getString("orderCode");
            loginInfoBean = DbHelper.getLoginCookie(getActivity());
            requestData();
        }
    }

    private void requestData() {
        // The detail request carries only the order code; the reply is handled by callback.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", orderCode);
        HttpParams contactPH = kjHttpConnectionNew
                .initJParams(AppConfig.J_ORDER_DETAIL, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH,
                AppConfig.J_ORDER_DETAIL, callback, true, false);
    }

    /**
     * 请求取消退款申请接口
     * <p>
     * 提供参数 refundOrderCode（售后退款申请订单号）和buyerId （用户登录ID）
     */
    private void requestCancelData() {
        // The cookie is read again here, so a login made after the page opened still counts.
        // Without a cookie the login screen opens and no request is sent.
        loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            Map<String, String> paramsMap = new HashMap<>();
            // Uses the refund order's own code from the loaded detail, not the orderCode argument.
            paramsMap.put("refundOrderCode", mDrawBackInfo.getOrderCode());
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_DRAWBACK_CNACEL, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DRAWBACK_CNACEL, cancelHttpCallback, true, false);
        } else {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * Success is judged only by the reply parsing to a non-null CommonVo. Any such reply reloads
     * the detail, and the page then redraws from whatever status the server returns.
     */
    HttpCallBack cancelHttpCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> baseParser = new CommonParser();
            CommonVo commonVo = baseParser.parseJSON(t);

            if (commonVo != null) {
                //成功之后重新请求下数据，在配置页面
                requestData();
            }
        }
    };

    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // An empty body is ignored and the page keeps whatever it showed before.
            if (!StringUtils.isEmpty(t)) {
                BaseParser<OrderDetailVo> orderDetailVoBaseParser = new OrderDetailParser();

                orderDetailVo = orderDetailVoBaseParser.parseJSON(t);
                // Both the parsed detail and its refund info must be present, or nothing on the
                // page changes.
                if (null != orderDetailVo && null != orderDetailVo.getPostRefundOrderInfo()) {
                    //售后退款订单信息
                    mDrawBackInfo = orderDetailVo.getPostRefundOrderInfo();

                    //设置页面
                    setTextUi(mDrawBackInfo.getOrderStatusCode());
                    // Fills the fields shared with the order detail: time, agency, title, service,
                    // order id and avatar.
                    setBaseData(orderDetailVo);
                    tvOrderCode.setText(mDrawBackInfo.getOrderCode());
                    // Only the exact string "1" counts as served; any other value, null included,
                    // shows not served.
                    if ("1".equals(mDrawBackInfo.getHasServed())) {
                        tvIsServer.setText("已服务");
                    } else {
                        tvIsServer.setText("未服务");
                    }

                    // The explanation is overwritten only when the remark is non-empty, so
                    // otherwise the layout's own text stays.
                    if (!StringUtils.isEmpty(mDrawBackInfo.getUserRemark())) {
                        tvExplain.setText(mDrawBackInfo.getUserRemark());
                    }

                    // The amount is concatenated as it comes. For example, "120.00" shows as
                    // "120.00元" here and as "退款金额: 120.00元" in tvMoney.
                    tvTotal.setText(mDrawBackInfo.getAmount() + "元");

                    tvMoney.setText("退款金额: " + mDrawBackInfo.getAmount() + "元");

                    tvReason.setText(mDrawBackInfo.getRefundReasonName());
                    //判断退款图片是否为空
                    if (orderDetailVo.getPostRefundAccessoryInfo() != null && orderDetailVo.getPostRefundAccessoryInfo().size() > 0) {
                        // Only lists of exactly one, two or three entries match a branch below;
                        // with four or more, no visibility changes. In each branch only the last
                        // entry's URL is checked. For example, with two entries where entry 1 has
                        // an empty URL, all three views are hidden, even if entry 0 has a URL.
                        accessoruInfoModels = orderDetailVo.getPostRefundAccessoryInfo();
                        if (accessoruInfoModels.size() == 1) {
                            if (!StringUtils.isEmpty(accessoruInfoModels.get(0).getAccessoryUrl())) {
                                sdPic1.setImageURI(Uri.parse(accessoruInfoModels.get(0).getAccessoryUrl()));
                                sdPic2.setVisibility(View.GONE);
                                sdPic3.setVisibility(View.GONE);
                                sdPic1.setVisibility(View.VISIBLE);
                            } else {
                                sdPic1.setVisibility(View.GONE);
                                sdPic2.setVisibility(View.GONE);
                                sdPic3.setVisibility(View.GONE);
                            }
                        }
                        if (accessoruInfoModels.size() == 2) {
                            if (!StringUtils.isEmpty(accessoruInfoModels.get(1).getAccessoryUrl())) {
                                sdPic1.setImageURI(Uri.parse(accessoruInfoModels.get(0).getAccessoryUrl()));
                                sdPic2.setImageURI(Uri.parse(accessoruInfoModels.get(1).getAccessoryUrl()));
                                sdPic3.setVisibility(View.GONE);
                                sdPic1.setVisibility(View.VISIBLE);
                                sdPic2.setVisibility(View.VISIBLE);
                            } else {
                                sdPic1.setVisibility(View.GONE);
                                sdPic2.setVisibility(View.GONE);
                                sdPic3.setVisibility(View.GONE);
                            }
                        }
                        if (accessoruInfoModels.size() == 3) {
                            if (!StringUtils.isEmpty(accessoruInfoModels.get(2).getAccessoryUrl())) {
                                sdPic1.setImageURI(Uri.parse(accessoruInfoModels.get(0).getAccessoryUrl()));
                                sdPic2.setImageURI(Uri.parse(accessoruInfoModels.get(1).getAccessoryUrl()));
                                sdPic3.setImageURI(Uri.parse(accessoruInfoModels.get(2).getAccessoryUrl()));
                                sdPic1.setVisibility(View.VISIBLE);
                                sdPic2.setVisibility(View.VISIBLE);
                                sdPic3.setVisibility(View.VISIBLE);
                            } else {
                                sdPic1.setVisibility(View.GONE);
                                sdPic2.setVisibility(View.GONE);
                                sdPic3.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        //都为空
                        sdPic1.setVisibility(View.GONE);
                        sdPic2.setVisibility(View.GONE);
                        sdPic3.setVisibility(View.GONE);

                    }
                    //图片点击监听
                    sdPic1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setOnClickListener replaces the view's current listener, so after a
                            // load this handler runs for taps on the first picture. It sends the
                            // full URL list with index 0, so the viewer opens on this picture and
                            // can page to the others.
                            PicUrlBean picUrlBean = new PicUrlBean();
                            List<String> accessoryUrls = new ArrayList<String>();
                            // Every entry is copied in order, empty URLs included, so viewer
                            // indexes line up with the thumbnails.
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
                            List<String> accessoryUrls = new ArrayList<String>();
                            for (int i = 0; i < accessoruInfoModels.size(); i++) {
                                accessoryUrls.add(accessoruInfoModels.get(i).getAccessoryUrl());
                            }
                            picUrlBean.setAccessoryUrl(accessoryUrls);
                            // Same as the first picture's handler, except the viewer opens at
                            // index 1.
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
                            List<String> accessoryUrls = new ArrayList<String>();
                            for (int i = 0; i < accessoruInfoModels.size(); i++) {
                                accessoryUrls.add(accessoruInfoModels.get(i).getAccessoryUrl());
                            }
                            picUrlBean.setAccessoryUrl(accessoryUrls);
                            // Index 2 opens the viewer on the third picture.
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
    };

    /**
     * 设置线条顶点，文字，基本数据
     *
     * @param isDown
     * @param tvstate
     */
    private void setDrawBackStateUi(boolean isDown, String tvstate) {
        // The indicator has three steps joined by two lines, and the first line is highlighted in
        // both cases.
        tvState.setText(tvstate);
        // When true, both lines and steps two and three are highlighted. When false, the second
        // line gets a literal grey colour and the third step's text stays grey, so the progress
        // stops at step two.
        if (isDown) {
            tvLineOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvLineTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            ivIndicatorTwo.setImageResource(R.mipmap.ic_drawback_indicator_selected);
            ivIndicatorThree.setImageResource(R.mipmap.ic_drawback_indicator_selected);
            tvThreetext.setTextColor(getResources().getColor(R.color.color_black_333333));
            tvTwotext.setTextColor(getResources().getColor(R.color.color_black_333333));

        } else {
            tvLineOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvLineTwo.setBackgroundColor(Color.parseColor("#e5e5e5"));
            ivIndicatorTwo.setImageResource(R.mipmap.ic_drawback_indicator_selected);
            tvTwotext.setTextColor(getResources().getColor(R.color.color_black_333333));
            tvThreetext.setTextColor(getResources().getColor(R.color.color_grey_999999));
        }
    }

    private void setTextUi(String state) {
        // The cancel button is shown only for OS_NOT_AUDITED; the record button is shown in all
        // four states. Any other status code matches no case and leaves the indicator and buttons
        // as they were.
        switch (state) {
            case "OS_NOT_AUDITED": //未处理
                setDrawBackStateUi(false, "售后退款申请处理中");
                btnCancel.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.VISIBLE);
                break;
            case "OS_AUDITED": //已处理
                setDrawBackStateUi(true, "退款成功");
                btnCancel.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);
                break;
            case "OS_REJECTED":
                setDrawBackStateUi(true, "售后退款申请已驳回");
                // Rejected and cancelled both complete the indicator but rename the last step to
                // "已关闭" instead of showing success.
                tvThreetext.setText("已关闭");
                btnCancel.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);
                break;
            case "OS_CANCELLED":
                setDrawBackStateUi(true, "你已撤销本次售后退款申请");
                tvThreetext.setText("已关闭");
                btnCancel.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);

                break;

        }
    }

    private void setBaseData(OrderDetailVo orderDetailVo) {
        // The refund time is appended as it comes from the reply.
        tvTime.setText("申请售后退款时间: " + orderDetailVo.getPostRefundTime());
        tvAgencyName.setText(orderDetailVo.getSellerInfo().getAgencyName());
        tvSupplyTitle.setText(orderDetailVo.getLandTitle());
        tvServerType.setText(orderDetailVo.getServiceName());
        // This shows the argument orderCode, while tvOrderCode shows the refund order's code.
        tvOrderId.setText(orderCode);
        if (!StringUtils.isEmpty(orderDetailVo.getAvatarUrl())) {
            sdAvater.setImageURI(Uri.parse(orderDetailVo.getAvatarUrl()));
        } else {
            sdAvater.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903238"));
        }
    }

    /**
     * The last parsed detail. The record button reads the agency name from its seller info.
     */
    OrderDetailVo orderDetailVo = null;

    @BindView(click = true, id = R.id.drawback_down_tv_agencyName)
    TextView tvAgencyName;

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Picture taps come here until a detail load sets its own listeners on the three picture
        // views.
        switch (v.getId()) {
            case R.id.drawback_down_iv_pic1:
                // Before a load, or when the reply had no pictures, the tap is ignored.
                if (accessoruInfoModels != null && accessoruInfoModels.size() > 0) {
                    PicUrlBean picUrlBean = new PicUrlBean();
                    List<String> accessoryUrls = new ArrayList<String>();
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
                if (accessoruInfoModels != null && accessoruInfoModels.size() > 0) {
                    PicUrlBean picUrlBean = new PicUrlBean();
                    List<String> accessoryUrls = new ArrayList<String>();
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
                if (accessoruInfoModels != null && accessoruInfoModels.size() > 0) {
                    PicUrlBean picUrlBean = new PicUrlBean();
                    List<String> accessoryUrls = new ArrayList<String>();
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
            case R.id.drawback_down_btn_record:
                // The record page opens only when refund info is loaded and the agency name is
                // non-empty. It receives both values in the bundle.
                if (mDrawBackInfo != null ) {
                    if (!StringUtils.isEmpty(orderDetailVo.getSellerInfo().getAgencyName())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mDrawBackInfo", mDrawBackInfo);
                        bundle.putString("agencyName", orderDetailVo.getSellerInfo().getAgencyName());
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_DRAWBACK_RECORD, bundle);
                    }

                }

                break;
            case R.id.drawback_down_btn_cancel:
                // parentView is the fragment's root, so the popup is placed relative to this
                // page's window.
                showWindow(parentView);
                break;
            case R.id.title_bar_back:
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;

        }
    }

    private void showWindow(View parent) {
        // A popup that is still referenced is reused. Every dismiss clears the field, so in
        // practice each opening builds its views again.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pwView = layoutInflater.inflate(R.layout.win_drawback_down_cancel, null);
            TextView tvCencel = (TextView) pwView.findViewById(R.id.drawback_down_cancel_tv_cencel);
            TextView tvOk = (TextView) pwView.findViewById(R.id.drawback_down_cancel_tv_ok);
            tvCencel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // dismiss also fires the dismiss listener, which restores the background
                        // alpha.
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
                    // The cancel request is sent only when ButtonUtil.isFastClick reports false,
                    // so rapid repeat taps do not send it twice.
                    if (!ButtonUtil.isFastClick()) {
                        /**
                         *
                         * 请求取消接口
                         */
                        requestCancelData();
                        // The popup closes as soon as the request is posted, without waiting for
                        // the reply.
                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                }
            });

            // Full screen width, and a height of a third of the screen plus 100 pixels. For
            // example, a 1920-pixel screen gives 640 + 100 = 740.
            popupWindow = new PopupWindow(pwView, AppContext.screenW, AppContext.screenH / 3 + 100);
        }
        // The activity window is dimmed to half alpha while the popup shows; onDismiss sets it
        // back to 1.
        backgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, which PopupWindow needs on
        // older Android versions so that outside taps dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // On devices with on-screen navigation keys, the popup resizes for the soft input instead
        // of being covered.
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        if (hasSoftKeys) {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int xPos = wm.getDefaultDisplay().getWidth() - popupWindow.getWidth();

        // Anchored to the bottom edge of the page's window with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Clearing the field here keeps showWindow from reusing a popup that has closed, whichever
        // way it was dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                backgroundAlpha(1f);
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the hosting activity's window attributes, so everything behind the popup is
        // affected.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Only exactly 1 clears the dim flag. A value like 0.5 sets alpha 0.5 and adds
        // FLAG_DIM_BEHIND.
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The attributes take effect only once they are set back on the window.
        getActivity().getWindow().setAttributes(lp);
    }
}
