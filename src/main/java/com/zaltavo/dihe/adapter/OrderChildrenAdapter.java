/*
 * Binds one order per list row: it shows the order's text fields, then picks which of four
 * recycled action buttons appear and which action each one runs, based on the order status code,
 * the deposit flag and a set of "1"/"0" permission flags on the model. convert resets the row,
 * then sends it to one per-status helper. Each helper calls the central onClick with the views it
 * wants wired, passing null for actions it leaves out. Button actions either open a page through
 * BaseSimpleActivity with the stored fragment, or post a Message to the stored handler. Cancelling
 * goes through a confirmation dialog and an HTTP delete request before the handler hears about it.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.parser.AccountDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.ui.fragment.order.MyOrderChildrenFragment;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * KJAdapter subclass whose convert is called for each visible row; row views come from the
 * AdapterHolder, so the same views are reused across different orders.
 */
public class OrderChildrenAdapter extends KJAdapter<OrderAndCartModel> {
    /**
     * Used to build the cancel dialog, read the login cookie and resolve toast strings.
     */
    private Context context;
    /**
     * Receives the pay (what 0), confirm-service (what 3) and cancel-success (what 4) messages
     * built in this class.
     */
    private Handler handler;
    /**
     * Kept alongside the superclass copy so convert can compare a row position with the list size
     * to spot the last row.
     */
    private Collection<OrderAndCartModel> mDatas;
    /**
     * Passed as the host to every BaseSimpleActivity.postShowForResult call made from a button.
     */
    private MyOrderChildrenFragment fragment;

    /**
     * Leaves context, handler and fragment null; the buttons that show dialogs, post messages or
     * open pages use those fields, so they need the fuller constructors.
     */
    public OrderChildrenAdapter(AbsListView view, Collection<OrderAndCartModel> mDatas,
                                int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.mDatas = mDatas;
    }

    /**
     * Sets context but leaves handler and fragment null.
     */
    public OrderChildrenAdapter(AbsListView view, Collection<OrderAndCartModel> mDatas,
                                int itemLayoutId, Context context) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    /**
     * Sets context and handler; fragment stays null, which the page-opening buttons pass to
     * postShowForResult.
     */
    public OrderChildrenAdapter(AbsListView view, Collection<OrderAndCartModel> mDatas, int itemLayoutId, Context context, Handler handler) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.handler = handler;
        this.mDatas = mDatas;
    }

    /**
     * The only constructor that sets all three collaborators used by the button actions.
     */
    public OrderChildrenAdapter(AbsListView view, Collection<OrderAndCartModel> mDatas, int itemLayoutId, Context context, Handler handler, MyOrderChildrenFragment fragment) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.handler = handler;
        this.fragment = fragment;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(AdapterHolder helper, final OrderAndCartModel item,
                        boolean isScrolling, final int position) {
        // The superclass binding runs first; everything below overwrites the row's views for this
        // item.
        super.convert(helper, item, isScrolling, position);

        TextView tvOrderCode  = helper.getView(R.id.myorder_children_tv_ordercode);
        TextView tvOrderState = helper.getView(R.id.myorder_children_tv_orderstate);
        TextView tvTime       = helper.getView(R.id.myorder_children_tv_time);
        TextView tvRemaining  = helper.getView(R.id.myorder_children_tv_remaining);
        TextView tvAgency     = helper.getView(R.id.myorder_children_tv_agency);
        TextView tvTitle      = helper.getView(R.id.myorder_children_tv_title);
        TextView tvService    = helper.getView(R.id.myorder_children_tv_service);
        TextView tvPrice      = helper.getView(R.id.myorder_children_tv_price);

        // The four generic button slots; their label and action are assigned per status by
        // onClick, so tvOne is not tied to any one action despite its view id.
        TextView tvOne        = helper.getView(R.id.myorder_children_tv_complaint);
        TextView tvTwo        = helper.getView(R.id.myorder_children_tv_evaluate);
        TextView tvThree      = helper.getView(R.id.myorder_children_tv_ok);
        TextView tvFour       = helper.getView(R.id.myorder_children_tv_refund);
        TextView tvDown       = helper.getView(R.id.myorder_children_tv_photo);

        // Container of the four button slots; hiding it removes the whole action row.
        LinearLayout llytBtn  = helper.getView(R.id.myorder_children_llyt_btn);

        SimpleDraweeView iv = helper.getView(R.id.myorder_children_iv_photo);
        ImageView ivDown    = helper.getView(R.id.myorder_children_down_iv_photo);

        // An empty avatar URL falls back to a bundled resource URI so the image view never gets an
        // empty URI.
        String imgUrl ;
        if(!StringUtils.isEmpty(item.getAvatarUrl())){
            imgUrl = item.getAvatarUrl();
        }else{
            imgUrl = "res://com.zaltavo.dihe/2130903238";
        }
        iv.setImageURI(Uri.parse(imgUrl));

        // Fixed labels are prefixed in the UI language; the model values are appended as-is, so a
        // null getter shows the text "null".
        tvOrderCode.setText("订单编号：" + item.getOrderCode());
        tvOrderState.setText(item.getOrderStatusName());
        tvTime.setText("下单时间：" + item.getCreatedTime());
        tvTitle.setText(item.getLandTitle());
        tvAgency.setText("分站店铺：" + item.getAgencyName());
        tvService.setText(item.getServiceName());
        // The original amount is shown with a currency suffix and is not formatted here.
        String origAmount = item.getOrigAmount();
        tvPrice.setText("订单金额：" + origAmount + "元");

        // Status code picks the button layout in the branch chain below.
        String orderState = item.getOrderStatusCode();
        // Hidden by default because the row may have shown a countdown for a previous order; only
        // the two serving helpers make it visible again.
        tvRemaining.setVisibility(View.INVISIBLE);

        // Rows are recycled, so every slot and the row are made visible again first; each status
        // helper then hides the slots it does not use with INVISIBLE, keeping the remaining
        // buttons in place.
        llytBtn.setVisibility(View.VISIBLE);
        tvFour.setVisibility(View.VISIBLE);
        tvThree.setVisibility(View.VISIBLE);
        tvOne.setVisibility(View.VISIBLE);
        tvTwo.setVisibility(View.VISIBLE);

        // A pulled-off land hides every action, shows the pulled-off marker and dims the avatar to
        // 40 percent opacity; none of the status helpers run in that case.
        if(StaticConst.LS_PULL_OFF.equals(item.getLandStatusCode())){
            llytBtn.setVisibility(View.GONE);
            ivDown.setVisibility(View.VISIBLE);
            tvDown.setVisibility(View.VISIBLE);
            iv.setAlpha(0.4f);
        }else{
            // Reverses the pulled-off styling in case this recycled row showed a pulled-off item
            // before.
            ivDown.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            iv.setAlpha(1.0f);
            // Status codes are compared as literal strings; an unlisted status calls no helper and
            // leaves all four slots visible from the reset above.
            if("OS_TRADE_WAIT_FOR_PAY".equals(orderState)){
                waitForPay(item, position, tvOne, tvTwo, tvThree, tvFour, llytBtn);
            }else if("OS_TRADE_WAIT_FOR_SERVE".equals(orderState)){
                // Waiting-for-service and serving orders split on the deposit flag: "0" is a
                // normal order, "1" a deposit order, and any other value calls no helper.
                if("0".equals(item.getIsDepositOrder())){
                    waitForService(item, position, tvOne, tvTwo, tvThree, tvFour, llytBtn);
                }else if("1".equals(item.getIsDepositOrder())){
                    reservationWaitForService(item, position, tvOne, tvTwo, tvThree, tvFour, llytBtn);
                }
            }else if("OS_TRADE_SERVING".equals(orderState)){
                if("0".equals(item.getIsDepositOrder())){
                    OrderTradeServing(item, position, tvRemaining, tvOne, tvTwo, tvThree, tvFour, llytBtn);
                }else if("1".equals(item.getIsDepositOrder())){
                    OrderReservationTradeServing(item, position, tvRemaining, tvOne, tvTwo, tvThree, tvFour, llytBtn);
                }
            }else if("OS_TRADE_WAIT_FOR_RATE".equals(orderState)){
                orderWaitForComment(item, position, tvOne, tvTwo, tvThree, tvFour, llytBtn);
            }else if ("OS_TRADE_FINISHED".equals(orderState)){
                orderTradeFinished(item, position, tvOne, tvTwo, tvThree, tvFour, llytBtn);
            }else if ("OS_TRADE_REFUND".equals(orderState)){
                trade_refund(item, position, tvOne, tvTwo, tvThree, tvFour, llytBtn);
            }else if ("OS_TRADE_REFUNDING".equals(orderState)){
                tradeRefunding(item, position, tvOne, tvTwo, tvThree, tvFour, llytBtn);
            }else if ("OS_TRADE_REJECTED".equals(orderState)){
                // Rejected orders get no buttons at all.
                llytBtn.setVisibility(View.GONE);
            }
            // The divider view is shown on the last row only; for example with 5 orders, position
            // 4 shows it and positions 0 to 3 hide it.
            if(position == mDatas.size() - 1){
                helper.getView(R.id.myorder_children_tv_line).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.myorder_children_tv_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 交易完成  OS_TRADE_FINISHED
     */
    private void orderTradeFinished(OrderAndCartModel item, int position, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // Finished orders: an empty post-refund code means no after-sale refund exists yet, so the
        // refund-application button may appear; otherwise a refund-detail button takes the lowest
        // slot instead.
        if(StringUtils.isEmpty(item.getPostRefundOrderCode())){
            // The four flags are checked in the order refund, complaint, append-comment, report;
            // every false flag hides the highest slot still unused, so the chosen buttons always
            // fill tvOne upward without gaps.
            if("1".equals(item.getCanPostRefund())){
                if("1".equals(item.getCanComplain())){
                    if("1".equals(item.getCanAppendComment())){
                        if("1".equals(item.getCanReport())) {
                            // All four flags true: tvOne appends a comment, tvTwo reports, tvThree
                            // complains and tvFour applies for an after-sale refund.
                            onClick(item, position, null, null, tvThree, tvOne, null, tvTwo, null, null, null, tvFour);
                        }else{
                            // Without reporting, append-comment stays on tvOne, complaint moves to
                            // tvTwo and the refund application to tvThree.
                            tvFour.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, tvTwo, tvOne, null, null, null, null, null, tvThree);
                        }
                    } else{
                        tvFour.setVisibility(View.INVISIBLE);
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, tvTwo, null, null, tvOne, null, null, null, tvThree);
                        }else{
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, tvOne, null, null, null, null, null, null, tvTwo);
                        }
                    }
                }else{
                    tvFour.setVisibility(View.INVISIBLE);
                    if("1".equals(item.getCanAppendComment())){
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, null, tvOne, null, tvTwo, null, null, null, tvThree);
                        }else{
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, null, tvOne, null, null, null, null, null, tvTwo);
                        }
                    } else{
                        tvThree.setVisibility(View.INVISIBLE);
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, null, null, null, tvOne, null, null, null, tvTwo);
                        }else{
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, null, null, null, null, null, null, null, tvOne);
                        }
                    }
                }

            }else{
                // Refund not allowed: tvFour is hidden and the three remaining flags lay out
                // complaint, append-comment and report the same way as the branch above.
                tvFour.setVisibility(View.INVISIBLE);
                if("1".equals(item.getCanComplain())){
                    if("1".equals(item.getCanAppendComment())){
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, tvThree, tvOne, null, tvTwo, null, null, null, null);
                        }else{
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, tvTwo, tvOne, null, null, null, null, null, null);
                        }
                    } else{
                        tvThree.setVisibility(View.INVISIBLE);
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, tvTwo, null, null, tvOne, null, null, null, null);
                        }else{
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, tvOne, null, null, null, null, null, null, null);
                        }
                    }
                }else{
                    tvThree.setVisibility(View.INVISIBLE);
                    if("1".equals(item.getCanAppendComment())){
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, null, tvOne, null, tvTwo, null, null, null, null);
                        }else{
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, null, tvOne, null, null, null, null, null, null);
                        }
                    } else{
                        tvTwo.setVisibility(View.INVISIBLE);
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, null, null, null, tvOne, null, null, null, null);
                        }else{
                            // No flag is true, so the whole button row is removed instead of
                            // leaving three empty slots.
                            llytBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else{
            // A refund already exists, so refund detail always claims the topmost used slot and
            // the other actions shift below it.
            if("1".equals(item.getCanComplain())){
                if("1".equals(item.getCanAppendComment())){
                    if("1".equals(item.getCanReport())) {
                        // All three flags true: tvOne appends a comment, tvTwo reports, tvThree
                        // complains and tvFour opens refund detail.
                        onClick(item, position, null, tvFour, tvThree, tvOne, null, tvTwo, null, null, null, null);
                    }else{
                        tvFour.setVisibility(View.INVISIBLE);
                        onClick(item, position, null, tvThree, tvTwo, tvOne, null, null, null, null, null, null);
                    }
                } else{
                    tvFour.setVisibility(View.INVISIBLE);
                    if("1".equals(item.getCanReport())) {
                        onClick(item, position, null, tvThree, tvTwo, null, null, tvOne, null, null, null, null);
                    }else{
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(item, position, null, tvTwo, tvOne, null, null, null, null, null, null, null);
                    }
                }
            }else{
                tvFour.setVisibility(View.INVISIBLE);
                if("1".equals(item.getCanAppendComment())){
                    if("1".equals(item.getCanReport())) {
                        onClick(item, position, null, tvThree, null, tvOne, null, tvTwo, null, null, null, null);
                    }else{
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(item, position, null, tvTwo, null, tvOne, null, null, null, null, null, null);
                    }
                } else{
                    tvThree.setVisibility(View.INVISIBLE);
                    if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, tvTwo, null, null, null, tvOne, null, null, null, null);
                    }else{
                        tvTwo.setVisibility(View.INVISIBLE);
                        // Only refund detail remains, placed on tvOne; tvTwo to tvFour are already
                        // hidden.
                        onClick(item, position, null, tvOne, null, null, null, null, null, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * 待评价 OS_TRADE_WAIT_FOR_RATE
     */
    private void orderWaitForComment(OrderAndCartModel item, int position, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // Same slot-filling scheme as the finished-order helper, except the comment button uses
        // the first-comment flag and opens the comment page instead of the append page.
        if(StringUtils.isEmpty(item.getPostRefundOrderCode())) {
            if("1".equals(item.getCanPostRefund())){
                if("1".equals(item.getCanComplain())){
                    if("1".equals(item.getCanFirstComment())){
                        if("1".equals(item.getCanReport())) {
                            // All flags true: tvOne comments, tvTwo reports, tvThree complains and
                            // tvFour applies for a refund.
                            onClick(item, position, null, null, tvThree, null, tvOne, tvTwo, null, null, null, tvFour);
                        }else{
                            tvFour.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, tvTwo, null, tvOne, null, null, null, null, tvThree);
                        }
                    }else{
                        tvFour.setVisibility(View.INVISIBLE);
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, tvTwo, null, null, tvOne, null, null, null, tvThree);
                        }else{
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, tvOne, null, null, null, null, null, null, tvTwo);
                        }
                    }
                }else{
                    tvFour.setVisibility(View.INVISIBLE);
                    if("1".equals(item.getCanFirstComment())){
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, null, null, tvOne, tvTwo, null, null, null, tvThree);
                        }else{
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, null, null, tvOne, null, null, null, null, tvTwo);
                        }
                    }else{
                        tvThree.setVisibility(View.INVISIBLE);
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, null, null, null, tvOne, null, null, null, tvTwo);
                        }else{
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, null, null, null, null, null, null, null, tvOne);
                        }
                    }
                }

            }else{
                // Refund not allowed, so tvFour is hidden and the other three actions fill tvOne
                // to tvThree.
                tvFour.setVisibility(View.INVISIBLE);
                if("1".equals(item.getCanComplain())){
                    if("1".equals(item.getCanFirstComment())){
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, tvThree, null, tvOne, tvTwo, null, null, null, null);
                        }else{
                            tvThree.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, tvTwo, null, tvOne, null, null, null, null, null);
                        }
                    }else{
                        tvThree.setVisibility(View.INVISIBLE);
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, tvTwo, null, null, tvOne, null, null, null, null);
                        }else{
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, tvOne, null, null, null, null, null, null, null);
                        }
                    }
                }else{
                    tvThree.setVisibility(View.INVISIBLE);
                    if("1".equals(item.getCanFirstComment())){
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, null, null, tvOne, tvTwo, null, null, null, null);
                        }else{
                            tvTwo.setVisibility(View.INVISIBLE);
                            onClick(item, position, null, null, null, null, tvOne, null, null, null, null, null);
                        }
                    }else{
                        tvTwo.setVisibility(View.INVISIBLE);
                        if("1".equals(item.getCanReport())) {
                            onClick(item, position, null, null, null, null, null, tvOne, null, null, null, null);
                        }else{
                            // Nothing allowed, so the button row is removed.
                            llytBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else{
            // An existing post-refund code puts refund detail into the highest used slot, with
            // comment, report and complaint below it as allowed.
            if("1".equals(item.getCanComplain())){
                if("1".equals(item.getCanFirstComment())){
                    if("1".equals(item.getCanReport())) {
                        onClick(item, position, null, tvFour, tvThree, null, tvOne, tvTwo, null, null, null, null);
                    }else{
                        tvFour.setVisibility(View.INVISIBLE);
                        onClick(item, position, null, tvThree, tvTwo, null, tvOne, null, null, null, null, null);
                    }
                }else{
                    tvFour.setVisibility(View.INVISIBLE);
                    if("1".equals(item.getCanReport())) {
                        onClick(item, position, null, tvThree, tvTwo, null, null, tvOne, null, null, null, null);
                    }else{
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(item, position, null, tvTwo, tvOne, null, null, null, null, null, null, null);
                    }
                }
            }else{
                tvFour.setVisibility(View.INVISIBLE);
                if("1".equals(item.getCanFirstComment())){
                    if("1".equals(item.getCanReport())) {
                        onClick(item, position, null, tvThree, null, null, tvOne, tvTwo, null, null, null, null);
                    }else{
                        tvThree.setVisibility(View.INVISIBLE);
                        onClick(item, position, null, tvTwo, null, null, tvOne, null, null, null, null, null);
                    }
                }else{
                    tvThree.setVisibility(View.INVISIBLE);
                    if("1".equals(item.getCanReport())) {
                        onClick(item, position, null, tvTwo, null, null, null, tvOne, null, null, null, null);
                    }else{
                        tvTwo.setVisibility(View.INVISIBLE);
                        onClick(item, position, null, tvOne, null, null, null, null, null, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * 服务中（非定金订单）  OS_TRADE_SERVING
     */
    private void OrderTradeServing(OrderAndCartModel item, int position, TextView tvRemaining, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // The countdown is shown for serving orders; the remaining time string is expected to
        // start with a day count, and a null value would throw on startsWith.
        tvRemaining.setVisibility(View.VISIBLE);
        String remainTime = item.getRemainTime();
        // The most specific prefix is tested first; a zero-days, zero-hours, zero-minutes prefix
        // replaces the countdown with an ending-soon message.
        if(remainTime.startsWith("0天0小时0分")){
            tvRemaining.setText("服务即将结束！");
        }else if(remainTime.startsWith("0天0小时")){
            // The zero-days, zero-hours prefix is five characters, so substring(5) keeps the rest;
            // for example a value of zero days, zero hours and 20 minutes shows just the minutes
            // part.
            tvRemaining.setText("" + item.getRemainTime().substring(5));
        }else if(remainTime.startsWith("0天")){
            // A zero-days prefix is two characters, so substring(2) drops it; for example zero
            // days 3 hours 20 minutes shows 3 hours 20 minutes.
            tvRemaining.setText("" + item.getRemainTime().substring(2));
        }else{
            tvRemaining.setText("" + item.getRemainTime());
        }

        // Three flags decide the layout: refund detail, report and confirm; at most three slots
        // are used and confirm, when present, always lands on tvOne.
        if("1".equals(item.getCanRefundDetail())){
            if("1".equals(item.getCanReport())){
                if("1".equals(item.getCanConfirm())) {
                    // All true: tvOne confirms the service, tvTwo opens refund detail and tvThree
                    // reports.
                    onClick(item, position, tvOne, tvTwo, null, null, null, tvThree, null, null, null, null);
                }else{
                    // Without confirmation, refund detail moves down to tvOne and report to tvTwo.
                    tvThree.setVisibility(View.INVISIBLE);
                    onClick(item, position, null, tvOne, null, null, null, tvTwo, null, null, null, null);
                }
            }else{
                tvThree.setVisibility(View.INVISIBLE);
                if("1".equals(item.getCanConfirm())) {
                    onClick(item, position, tvOne, tvTwo, null, null, null, null, null, null, null, null);
                }else{
                    tvTwo.setVisibility(View.INVISIBLE);
                    onClick(item, position, null, tvOne, null, null, null, null, null, null, null, null);
                }
            }
        }else{
            // No refund detail: tvThree is hidden and confirm and report share tvOne and tvTwo.
            tvThree.setVisibility(View.INVISIBLE);
            if("1".equals(item.getCanReport())){
                if("1".equals(item.getCanConfirm())) {
                    onClick(item, position, tvOne, null, null, null, null, tvTwo, null, null, null, null);
                }else{
                    tvTwo.setVisibility(View.INVISIBLE);
                    onClick(item, position, null, null, null, null, null, tvOne, null, null, null, null);
                }
            }else{
                // Neither refund detail nor report: only the confirm button can remain.
                tvTwo.setVisibility(View.INVISIBLE);
                if("1".equals(item.getCanConfirm())) {
                    tvOne.setVisibility(View.VISIBLE);
                }else{
                    tvOne.setVisibility(View.INVISIBLE);
                    llytBtn.setVisibility(View.GONE);
                }
                // Confirm is wired on tvOne in both cases; when confirming is not allowed the slot
                // and row are already hidden, so it cannot be pressed.
                onClick(item, position, tvOne, null, null, null, null, null, null, null, null, null);
            }
        }
        // The fourth slot is never used while serving a normal order.
        tvFour.setVisibility(View.INVISIBLE);

    }

    /**
     * 服务中（定金订单） OS_TRADE_SERVING
     */
    private void OrderReservationTradeServing(OrderAndCartModel item, int position, TextView tvRemaining, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // Same countdown trimming as the normal serving helper, but each remaining-time text is
        // prefixed with a "remaining" label.
        tvRemaining.setVisibility(View.VISIBLE);
        String remainTime = item.getRemainTime();
        if(remainTime.startsWith("0天0小时0分")){
            tvRemaining.setText("服务即将结束！");
        }else if(remainTime.startsWith("0天0小时")){
            tvRemaining.setText("还剩余" + item.getRemainTime().substring(5));
        }else if(remainTime.startsWith("0天")){
            tvRemaining.setText("还剩余" + item.getRemainTime().substring(2));
        }else{
            tvRemaining.setText("还剩余" + item.getRemainTime());
        }

        // Reporting is the only action for a serving deposit order; without it the row is removed.
        if("1".equals(item.getCanReport())){
            tvOne.setVisibility(View.VISIBLE);
        }else{
            tvOne.setVisibility(View.INVISIBLE);
            llytBtn.setVisibility(View.GONE);
        }
        // Other slots are hidden every time because only tvOne carries an action here.
        tvTwo.setVisibility(View.INVISIBLE);
        tvThree.setVisibility(View.INVISIBLE);
        tvFour.setVisibility(View.INVISIBLE);
        onClick(item, position, null, null, null, null, null, tvOne, null, null, null, null);
    }

    /**
     * 待服务（非定金订单）   OS_TRADE_WAIT_FOR_SERVE
     */
    private void waitForService(OrderAndCartModel item, int position, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // Waiting-for-service normal orders offer only reporting, on tvOne; getCanReport is
        // dereferenced directly, unlike the null-tolerant "1".equals checks elsewhere.
        if(item.getCanReport().equals("1")){
            tvOne.setVisibility(View.VISIBLE);
            onClick(item, position, null, null, null, null, null, tvOne, null, null, null, null);
        }else{
            tvOne.setVisibility(View.INVISIBLE);
            // With every argument null, onClick assigns nothing; the hidden slot just keeps
            // whatever listener it already had.
            onClick(item, position, null, null, null, null, null, null, null, null, null, null);
        }
        tvTwo.setVisibility(View.INVISIBLE);
        tvThree.setVisibility(View.INVISIBLE);
        tvFour.setVisibility(View.INVISIBLE);
    }

    /**
     * 待服务（定金订单）   OS_TRADE_WAIT_FOR_SERVE
     */
    private void reservationWaitForService(OrderAndCartModel item, int position, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // Deposit orders waiting for service show cancel on tvOne unconditionally and report on
        // tvTwo only when allowed.
        if(item.getCanReport().equals("1")){
            tvTwo.setVisibility(View.VISIBLE);
        }else{
            tvTwo.setVisibility(View.INVISIBLE);
        }
        tvThree.setVisibility(View.INVISIBLE);
        tvFour.setVisibility(View.INVISIBLE);
        // tvTwo is wired as the report button even when hidden; tvOne becomes the cancel button.
        onClick(item, position, null, null, null, null, null, tvTwo, null, tvOne, null, null) ;
    }

    /**
     * 待付款   OS_TRADE_WAIT_FOR_PAY
     */
    private void waitForPay(OrderAndCartModel item, int position, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // Unpaid orders use the two lowest slots: tvOne pays and tvTwo cancels.
        tvFour.setVisibility(View.INVISIBLE);
        tvThree.setVisibility(View.INVISIBLE);
        onClick(item, position, null, null, null, null, null, null, null, tvTwo, tvOne, null);
    }

    /**
     * 申请退款中  OS_TRADE_REFUNDING
     */
    private void tradeRefunding(OrderAndCartModel item, int position, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // Refunding orders show refund detail, plus reporting when allowed; reporting takes tvOne
        // and pushes refund detail up to tvTwo.
        tvThree.setVisibility(View.INVISIBLE);
        tvFour.setVisibility(View.INVISIBLE);
        // Here canReport is checked null-tolerantly, so a null flag behaves like "0".
        if("1".equals(item.getCanReport())){
            tvTwo.setVisibility(View.VISIBLE);
            onClick(item, position, null, tvTwo, null, null, null, tvOne, null, null, null, null);
        }else{
            tvTwo.setVisibility(View.INVISIBLE);
            onClick(item, position, null, tvOne, null, null, null, null, null, null, null, null);
        }
    }

    /**
     * 已退款  OS_TRADE_REFUND
     */
    private void trade_refund(OrderAndCartModel item, int position, TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour, LinearLayout llytBtn) {
        // Refunded orders use the same layout as refunding ones: report on tvOne when allowed,
        // refund detail on tvTwo, otherwise refund detail alone on tvOne.
        if("1".equals(item.getCanReport())){
            tvTwo.setVisibility(View.VISIBLE);
            onClick(item, position, null, tvTwo, null, null, null, tvOne, null, null, null, null);
        }else{
            tvTwo.setVisibility(View.INVISIBLE);
            onClick(item, position, null, tvOne, null, null, null, null, null, null, null, null);
        }
        // The upper two slots are never used for refunded orders.
        tvThree.setVisibility(View.INVISIBLE);
        tvFour.setVisibility(View.INVISIBLE);
    }


    /**
     * Shows a confirm/cancel dialog; the order code and status code are captured so the delete
     * request and the follow-up handler message know which order and list they concern.
     */
    private void showDialog(String title, final String orderCode, final String statusCode) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setConfirmText("确定");
        // Confirming starts the delete request before dismissing; the request runs asynchronously,
        // so the dialog closes without waiting for the result.
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                delCartList(orderCode, statusCode);
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.show();
    }

    /**
     * Sends the delete request for the given order code; when no login cookie is stored nothing is
     * sent and no message reaches the handler.
     */
    private void delCartList(String orderCodes, final String statusCode) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(context);
        if (loginInfoBean != null) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The buyer id comes from the stored login, not from the order model.
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("orderCodes", orderCodes);

            // The constructor argument and the two trailing booleans of initPostJ are passed
            // through to the HTTP helper unchanged.
            KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);
            // Parameters are built for the same endpoint that the POST is sent to.
            HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_DELORDERLIST, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DELORDERLIST, new HttpCallBack(){
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    BaseParser<CommonVo> baseParser = new CommonParser();
                    CommonVo commonVo = baseParser.parseJSON(t);
                    // Success is judged only by the parser returning an object; the payload
                    // content is not inspected further.
                    if(commonVo != null){
                        ViewInject.toast("取消成功！");
                        // Message what 4 carries the status code as obj, so the receiver can tell
                        // which status list the removed order belonged to.
                        Message msg = Message.obtain();
                        msg.obj = statusCode;
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }else{
                        // An unparseable response is reported with the same toast as a network
                        // failure.
                        ViewInject.toast(context.getString(R.string.network_request_failed));
                    }
                }
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // Failure only shows a toast; no message is sent to the handler, so the list
                    // is left as it was.
                    ViewInject.toast(context.getString(R.string.network_request_failed));
                }
            }, true, false);
        }
    }

    /**
     * 控制点击事件，传 null 的按钮不处理
     *
     * @param tvOk                     确认服务
     * @param tvAfterRefundDetail      退款详情
     * @param tvComplaint              投诉
     * @param tvAppendComment          追加评价
     * @param tvComment                评价
     * @param tvInform                 违规举报
     * @param tvIM                     联系分站
     * @param tvCancel                 取消订单
     * @param tvPay                    付款
     * @param tvAfterRefund            售后退款
     */
    private void onClick(final OrderAndCartModel item, final int position, TextView tvOk,
                         TextView tvAfterRefundDetail, TextView tvComplaint, TextView tvAppendComment,
                         TextView tvComment, TextView tvInform, TextView tvIM, TextView tvCancel, TextView tvPay, TextView tvAfterRefund) {
        // Each non-null view gets its label set and its listener replaced; null views are left
        // untouched, so callers pick the actions and their slots purely by argument position.
        if (tvAfterRefund != null) {
            tvAfterRefund.setText("售后退款");
            tvAfterRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each action runs only when ButtonUtil.isFastClick returns false for the
                    // given interval, which debounces repeated taps.
                    if (!ButtonUtil.isFastClick(500)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "售后退款申请");
                        // The refund amount is the full amount for non-deposit orders and the
                        // amount minus the deposit otherwise.
                        if (StringUtils.isEmpty(item.getDeposit())) {
                            bundle.putString("amount", item.getAmount());
                        } else {
                            // Both strings must be numeric or parseDouble throws; for example
                            // amount "300.00" and deposit "100" give 200.0, formatted as "200.00".
                            double amount = Double.parseDouble(item.getAmount()) - Double.parseDouble(item.getDeposit());
                            DecimalFormat df = new DecimalFormat("0.00");
                            bundle.putString("amount", df.format(amount));
                        }

                        // The refund page also gets status, order code and buyer id so it can
                        // submit the application for this order.
                        bundle.putString("orderState", item.getOrderStatusCode());
                        bundle.putString("orderCode", item.getOrderCode());
                        bundle.putString("buyerId", item.getBuyerId());
                        // Page opens use the stored fragment and the value 1, the same pair passed
                        // by every page-opening action in this method.
                        BaseSimpleActivity.postShowForResult(fragment, 1, SimpleBackPage.DIHE_BAO_DRAWBACK, bundle);
                    }
                }
            });
        }
        // Refund detail opens one of two pages: the after-sale detail page when a post-refund
        // order code exists, otherwise the general refund detail page with isDown set to false.
        if (tvAfterRefundDetail != null) {
            tvAfterRefundDetail.setText("退款详情");
            tvAfterRefundDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick(500)) {
                        if(!StringUtils.isEmpty(item.getPostRefundOrderCode())){
                            Bundle bundle = new Bundle();
                            bundle.putString("orderCode", item.getOrderCode());
                            BaseSimpleActivity.postShowForResult(fragment, 1,
                                    SimpleBackPage.DIHE_BAO_DRAWBACK_DOWN_SALED, bundle);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putString("orderCode", item.getOrderCode());
                            bundle.putBoolean("isDown", false);
                            BaseSimpleActivity.postShowForResult(fragment, 1,
                                    SimpleBackPage.DIHE_BAO_DRAWBACK_DOWN, bundle);
                        }
                    }
                }
            });
        }
        if (tvOk != null) {//确认服务
            tvOk.setText("确认服务");
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick(500)) {
                        // Confirming does not call the server here; it hands the order to the
                        // handler through makeSureOrder.
                        makeSureOrder(item);
                    }
                }
            });
        }
        if (tvComplaint != null) {//投诉
            tvComplaint.setText("投诉");
            tvComplaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick(500)) {
                        // The complaint page receives the buyer as complainant and the seller as
                        // the other party, plus display fields for the order.
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", item.getOrderCode());
                        bundle.putString("suitorId", item.getBuyerId());
                        bundle.putString("suitorName", item.getBuyerName());
                        bundle.putString("defendantId", item.getSellerId());
                        bundle.putString("landTitle", item.getLandTitle());
                        bundle.putString("serviceName", item.getServiceName());
                        bundle.putString("imageUrl", item.getAvatarUrl());

                        BaseSimpleActivity.postShowForResult(fragment, 1, SimpleBackPage.ADD_COMPLAINT, bundle);
                    }
                }
            });
        }

        // Append-comment needs only the order code and image.
        if (tvAppendComment != null) {//追加评论
            tvAppendComment.setText("追加评价");
            tvAppendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick(500)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", item.getOrderCode());
                        bundle.putString("imageUrl", item.getAvatarUrl());
                        BaseSimpleActivity.postShowForResult(fragment, 1, SimpleBackPage.APPEND_COMMENT, bundle);
                    }
                }
            });
        }
        // The first-comment page receives the buyer id along with the display fields.
        if (tvComment != null) {//评论
            tvComment.setText("评价");
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick(500)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", item.getOrderCode());
                        bundle.putString("buyerId", item.getBuyerId());
                        bundle.putString("landTitle", item.getLandTitle());
                        bundle.putString("serviceName", item.getServiceName());
                        bundle.putString("imageUrl", item.getAvatarUrl());

                        BaseSimpleActivity.postShowForResult(fragment, 1, SimpleBackPage.ADD_COMMENT, bundle);
                    }
                }
            });
        }
        // The report page receives the same parties as the complaint page, but the image is stored
        // under "avatarUrl" rather than "imageUrl" and an int "state" of 1 is added.
        if (tvInform != null) {//举报
            tvInform.setText("违规举报");
            tvInform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick(500)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("state", 1);
                        bundle.putString("orderCode", item.getOrderCode());
                        bundle.putString("suitorId", item.getBuyerId());
                        bundle.putString("suitorName", item.getBuyerName());
                        bundle.putString("defendantId", item.getSellerId());

                        bundle.putString("avatarUrl", item.getAvatarUrl());
                        bundle.putString("serviceName", item.getServiceName());
                        bundle.putString("landTitle", item.getLandTitle());

                        BaseSimpleActivity.postShowForResult(fragment, 1, SimpleBackPage.ADD_INFORM, bundle);
                    }
                }
            });
        }
        // Cancelling always asks first; the deposit flag only chooses the dialog text, warning
        // that a deposit order's deposit is not refunded.
        if (tvCancel != null) {//取消订单
            tvCancel.setText("取消订单");
            tvCancel.setText("取消订单");
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick(300)) {
                        if("1".equals(item.getIsDepositOrder())){
                            showDialog("亲，订单取消后，定金不退，确认取消？", item.getOrderCode(), item.getOrderStatusCode());
                        }else{
                            showDialog("亲，订单确定取消？", item.getOrderCode(), item.getOrderStatusCode());
                        }
                    }
                }
            });
        }
        if (tvIM != null) {//联系分站
            tvIM.setText("联系分站");
            tvIM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (tvPay != null) {//付款
            tvPay.setText("付款");
            tvPay.setText("付款");
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtil.isFastClick(300)) {
                        // Payment is delegated to the handler: what 0 with the row position in
                        // arg1, so the receiver looks the order up in its own list by index.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Reads the user's account detail; when the account status is non-empty and not
     * "AS_INITIALIZED" it confirms the order through makeSureOrder, otherwise it opens the account
     * registration page.
     */
    private void getBalance(final OrderAndCartModel item) {
        // The login cookie is used without a null check, unlike delCartList.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(context);
        Map<String, String> diheBaoParamsMap = new HashMap<String, String>();
        diheBaoParamsMap.put("userId", loginInfoBean.getUserId());

        KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);
        // The endpoint path is written literally here rather than taken from AppConfig.
        HttpParams accountBPH = KJHttpConnectionNew.initJParams("/api/account/getAccountDetail.do", diheBaoParamsMap);
        kjHttpConnectionNew.initPostJ(accountBPH, "/api/account/getAccountDetail.do", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<AccountDetailVo> accountDetailParser = new AccountDetailParser();
                AccountDetailVo accountDetailVo = accountDetailParser.parseJSON(t);
                // A null parse result does nothing: neither confirmation nor registration runs.
                if(accountDetailVo != null) {
                    // Both a missing status and the initialized status count as not yet usable and
                    // lead to registration.
                    if (!"AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode())
                            && !StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())) {
                        makeSureOrder(item);
                    } else{
                        BaseSimpleActivity.postShowWith(context, SimpleBackPage.DIHEBAO_REGISTER_TWO);
                    }
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failure is passed to the superclass only; nothing is shown to the user.
                super.onFailure(errorNo, strMsg);
            }
        }, true, false);
    }

    /**
     * Public so other code can trigger the same confirmation message; it only posts to the handler
     * and performs no request itself.
     */
    public void makeSureOrder(OrderAndCartModel item) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("amount", item.getAmount());
        bundle.putString("orderCode", item.getOrderCode());
        bundle.putString("buyerId", item.getBuyerId());
        // Message what 3 carries amount, order code and buyer id in its data bundle for the
        // receiver to complete the confirmation.
        msg.what = 3;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
