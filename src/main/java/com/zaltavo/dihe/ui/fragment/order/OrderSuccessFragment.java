/*
 * Shows the confirmation screen after a payment or a completed trade. It reads orderCode, type and
 * from from the arguments, and type picks the heading text. Comma-separated order codes are shown
 * one per line, and in that case the detail link is hidden because it passes the whole orderCode
 * string as a single order. Page start and end are reported to Umeng analytics on resume and
 * pause.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 支付成功或者交易成功
 */
public class OrderSuccessFragment extends SupportFragment {
    /**
     * 界面标识，用于记录友盟统计日志
     */
    private static final String TAG = "OrderSuccessFragment";

    // 返回
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llayBack;
    @BindView(id = R.id.order_success_tv_content)
    private TextView tvContent;
    @BindView(id = R.id.order_success_tv_success) //已完成交易
    private TextView tvSuccess;
    @BindView(id = R.id.order_success_tv_orderdetail, click = true)
    private TextView tvDetail;
    @BindView(id = R.id.order_success_tv_ordercode)
    private TextView tvOrderCode;
    /**
     * May hold several codes separated by commas, as when more than one order was paid at once.
     */
    private String orderCode;
    private String type;
    /**
     * Only tested for emptiness; any non-empty value makes the detail link just close this screen.
     */
    private String from;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.f_order_success, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            orderCode = getArguments().getString("orderCode");
            type = getArguments().getString("type");//pay 支付，trade 交易
            from = getArguments().getString("from");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same TAG, so analytics records the time
        // spent on this page.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Only "pay" and "trade" are handled; any other type, or none, leaves the texts from the
        // layout unchanged.
        if ("pay".equals(type)) {
            tvContent.setText("支付成功");
            tvSuccess.setText("已完成支付");
        } else if ("trade".equals(type)) {
            tvContent.setText("交易完成");
            tvSuccess.setText("已完成交易");
        }
        // For example, "A1,B2" is shown as A1 and B2 on separate lines and the detail link is
        // hidden, while "A1" is shown as it is and the link stays.
        if (orderCode.indexOf(",") != -1) {
            tvOrderCode.setText(orderCode.replace(",", "\n"));
            tvDetail.setVisibility(View.GONE);
        } else {
            tvOrderCode.setText(orderCode);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back://返回
                getActivity().finish();
                break;
            case R.id.order_success_tv_orderdetail://查看订单
                // When from is empty, the order detail page is opened for this code. In every case
                // the current activity then finishes, so with from set the tap simply closes this
                // screen.
                if (StringUtils.isEmpty(from)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCode);
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.MY_ORDER_DETAIL, bundle);//订单详情
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
