/*
 * Shows the details of a deposit (reservation) order. It reads the order code from the fragment
 * arguments and posts it to the order-detail endpoint each time the fragment resumes. The shared
 * callback parses the JSON reply into an OrderDetailVo and fills the text, price and image views.
 * The order status code decides how many steps of the three-step progress indicator are lit and
 * which reminder or reason line shows. The land code from the reply is kept in id, so taps on the
 * image, title, agency, service or order row open the supply detail page for that land. A failed
 * request shows a toast, and the empty layout appears only when there is no network.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.OrderDetailParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.OrderDetailVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 预约金订单
 */
public class MyReservationOrderDetailFragment extends SupportFragment {
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llayBack;
    @BindView(click = true, id = R.id.myorder_reservation_detail_rlyt_order)
    private RelativeLayout rlytOrder;
    /**
     * Unlike the annotated views, this one is looked up by hand in initWidget and given a click
     * listener there.
     */
    private SimpleDraweeView iv;
    @BindView(click = true, id = R.id.myorder_reservation_detail_tv_title)
    private TextView tvLandTitle;
    @BindView(click = true, id = R.id.myorder_reservation_detail_tv_agency)
    private TextView tvAgency;
    @BindView(id = R.id.myorder_reservation_detail_llyt_indicator)
    private LinearLayout llytIndicator;
    @BindView(id = R.id.myorder_reservation_detail_indicator_iv_one)
    private ImageView ivOne;
    @BindView(id = R.id.myorder_reservation_detail_indicator_tv_one)
    private TextView tvOne;
    @BindView(id = R.id.myorder_reservation_detail_indicator_iv_two)
    private ImageView ivTwo;
    @BindView(id = R.id.myorder_reservation_detail_indicator_tv_two)
    private TextView tvTwo;
    @BindView(id = R.id.myorder_reservation_detail_indicator_iv_three)
    private ImageView ivThree;
    @BindView(id = R.id.myorder_reservation_detail_llyt_content)
    private LinearLayout llytContent;
    @BindView(id = R.id.myorder_reservation_detail_content_tv_one)
    private TextView tvContentOne;
    @BindView(id = R.id.myorder_reservation_detail_content_tv_two)
    private TextView tvContentTwo;
    @BindView(id = R.id.myorder_reservation_detail_content_tv_three)
    private TextView tvContentThree;
    @BindView(click = true, id = R.id.myorder_reservation_detail_tv_service)
    private TextView tvService;
    @BindView(id = R.id.myorder_reservation_detail_tv_state)
    private TextView tvOrderState;
    @BindView(id=R.id.myorder_reservation_detail_tv_order_code)
    private TextView tvOrderCode;
    @BindView(id=R.id.myorder_reservation_detail_tv_time)
    private TextView tvTime;
    @BindView(id=R.id.myorder_reservation_detail_tv_price)
    private TextView tvPrice;
    @BindView(id=R.id.myorder_reservation_detail_tv_price_sum)
    private TextView tvPriceSum;
    @BindView(id = R.id.myorder_reservation_detail_tv_remind)
    private TextView tvRemind;//订单提醒
    @BindView(id = R.id.myorder_reservation_detail_llyt_order_reason)
    private LinearLayout llytReason;
    @BindView(id = R.id.myorder_reservation_detail_tv_order_reason)
    private TextView tvReason;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    /**
     * Starts as an empty string, so if the fragment has no arguments the request still goes out,
     * carrying an empty order code.
     */
    private String orderCode="";
    private ShowDialogUtil showDialogUtil;
    /**
     * Replaced by each successful parse; it is also the source of id and of the expire time shown
     * in the reminder.
     */
    private OrderDetailVo orderDetailVo;
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * The land code taken from the last successful response; onClick passes it to the supply
     * detail page, and before the first response it is still null.
     */
    private String id;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_myorder_reservation_detail, null);
        // The connection is created together with the view, so it already exists when onResume
        // sends the first request.
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // The order code is the only argument this screen reads; it is the key the detail request
        // is sent with.
        if(getArguments()!=null){
            orderCode= getArguments().getString("orderCode");
        }

    }

    @Override
    public void onResume() {
        // The request is sent on every resume, not once, so coming back from the land detail page
        // reloads the order and each response overwrites the views.
        super.onResume();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderCode", orderCode);
        HttpParams params = KJHttpConnectionNew.initJParams(AppConfig.J_ORDER_DETAIL, paramsMap);
        kjHttpConnectionNew.initPostJ(params, AppConfig.J_ORDER_DETAIL, callback, true, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Tapping the empty layout only sets its error type to 2; it sends no request itself, so
        // data loads again only on the next onResume.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
            }
        });
        tvTitle.setText("订单详情");
        // Passing this fragment as the listener routes image taps into the same onClick switch as
        // the annotated clickable views.
        iv= (SimpleDraweeView) parentView.findViewById(R.id.myorder_reservation_detail_iv);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap counted as too fast by the 300 ms check only shows a toast and is otherwise
        // ignored.
        if(ButtonUtil.isFastClick(300L)){
            ViewInject.toast(getString(R.string.quick_click));
        }else{
            switch (v.getId()){
                case R.id.title_bar_back://返回
                    getActivity().finish();
                    break;
                // All five views open the same supply detail page with the stored land code, so
                // they behave as one large tap target.
                case R.id.myorder_reservation_detail_rlyt_order://跳转地皮详情
                case R.id.myorder_reservation_detail_iv://跳转地皮详情
                case R.id.myorder_reservation_detail_tv_title://跳转地皮详情
                case R.id.myorder_reservation_detail_tv_agency://跳转地皮详情
                case R.id.myorder_reservation_detail_tv_service://跳转地皮详情
                    Bundle bundle=new Bundle();
                    bundle.putString("id",id);
                    BaseSimpleActivity.postShowWith(getActivity(),SimpleBackPage.SUPPLY_DETAIL,bundle);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Built as a field initializer when the fragment is constructed, so it is ready before
     * onResume passes it to the connection.
     */
    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Once the fragment is detached, getActivity returns null and the views and
            // getResources calls below can no longer be used, so the reply is dropped.
            if (getActivity() == null) {
                return;
            }
            // The empty layout is hidden on any successful reply, even one whose body is empty and
            // therefore leaves the views unchanged.
            mEmptyLayout.dismiss();
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            if (!StringUtils.isEmpty(t)) {
                BaseParser<OrderDetailVo> orderDetailVoBaseParser = new OrderDetailParser();
                orderDetailVo = orderDetailVoBaseParser.parseJSON(t);
                if (orderDetailVo != null) {
                    id=orderDetailVo.getLandCode();
                    // Concatenating with "" turns each value into a String; a getter that returns
                    // null shows up as the text null.
                    tvAgency.setText(""+orderDetailVo.getSellerInfo().getAgencyName());
                    tvLandTitle.setText(""+orderDetailVo.getLandTitle());
                    tvService.setText(""+orderDetailVo.getServiceName());
                    tvOrderState.setText("" + orderDetailVo.getOrderStatusName());
                    tvOrderCode.setText("" + orderDetailVo.getOrderCode());
                    tvTime.setText("" + orderDetailVo.getCreatedTime());
                    // The balance due is the total minus the deposit, with the original amount
                    // used as the total when it is present. For example, amount 10000 and deposit
                    // 2000 with no original amount give 8000.00. Original amount 12000 with
                    // deposit 2000 gives 10000.00, and the original amount is then also the total
                    // shown.
                    if (StringUtils.isEmpty(orderDetailVo.getOrigAmount())){
                        tvPrice.setText("待付余额："+new DecimalFormat("0.00").format(Double.parseDouble(orderDetailVo.getAmount())-Double.parseDouble(orderDetailVo.getDeposit()))+"元");
                        tvPriceSum.setText("订单总额："+orderDetailVo.getAmount()+"元");
                    }else{
                        tvPriceSum.setText("订单总额："+orderDetailVo.getOrigAmount()+"元");
                        tvPrice.setText("待付余额："+new DecimalFormat("0.00").format(Double.parseDouble(orderDetailVo.getOrigAmount())-Double.parseDouble(orderDetailVo.getDeposit()))+"元");
                    }
                    // When the reply has no avatar URL, the image falls back to this bundled
                    // resource URI.
                    String imgUrl = "res://com.zaltavo.dihe/2130903526";
                    if (!StringUtils.isEmpty(orderDetailVo.getAvatarUrl())) {
                        imgUrl = orderDetailVo.getAvatarUrl();
                    }
                    // The remaining time is written here for every status, but its row is made
                    // visible only in the rejected branch below.
                    tvReason.setText(""+orderDetailVo.getRemainTime());
                    iv.setImageURI(Uri.parse(imgUrl));

                    // Each branch below sets the same set of views: step icons, connector colors
                    // and step label colors. A status that arrives later in the flow lights more
                    // steps.
                    String orderState = orderDetailVo.getOrderStatusCode();
                    // Awaiting acceptance: only the first step is lit, both connectors stay grey,
                    // and a note explains that the branch office must accept the order first.
                    if("OS_TRADE_WAIT_FOR_SERVE".equals(orderState)){//待受理
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two_gray);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three_gray);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_grey_999999));
                        tvRemind.setVisibility(View.VISIBLE);
                        tvRemind.setText("注：本状态中需要等待分站受理订单，并与你联系。如果土地已经出售，则不受理，并关闭订单。");
                    }else if("OS_TRADE_SERVING".equals(orderState)){//待支付
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three_gray);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvRemind.setVisibility(View.VISIBLE);
                        tvRemind.setText("请在"+orderDetailVo.getExpireTime()+"前完成支付，逾期订单将关闭，定金不退");
                    }else if("OS_TRADE_WAIT_FOR_RATE".equals(orderState)){//待评价
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvPrice.setText("待付余额：0.00元");
                    }else if("OS_TRADE_FINISHED".equals(orderState)){//已完成
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvPrice.setText("待付余额：0.00元");
                    }else if("OS_TRADE_REJECTED".equals(orderState)){//拒绝受理
                        ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
                        ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
                        ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three);
                        tvOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
                        tvContentOne.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentTwo.setTextColor(getResources().getColor(R.color.color_black_333333));
                        tvContentThree.setTextColor(getResources().getColor(R.color.color_black_333333));

                        tvContentThree.setText("拒绝受理");
                        llytReason.setVisibility(View.VISIBLE);
                    }else if("OS_TRADE_REFUND".equals(orderState)||"OS_TRADE_REFUNDING".equals(orderState)){//退款中

                        llytContent.setVisibility(View.GONE);
                        llytIndicator.setVisibility(View.GONE);
                    }else {

                        llytContent.setVisibility(View.GONE);
                        llytIndicator.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            // When a network is available the error is only toasted; the empty layout is shown
            // only when there is no connection.
            if (NetUtil.hasNetwork(getActivity())) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            } else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                ViewInject.toast("网络连接不可用，请稍后重试");
            }
        }
    };
}
