package com.zaltavo.dihe.ui.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 退款申请：arguments "title", "amount" (the refundable amount), "orderState" (the order's status
 * code, which tells a refund during service from an after-sale one), "orderCode", "buyerId".
 * The buyer states whether the service took place and picks a reason; the request goes to the
 * trade centre and a parsed reply closes the page with RESULT_OK.
 */
public class DrawBackFragment extends SupportFragment {

    private static final String TAG = "DrawBackFragment";
    /** 申请退款 */
    private static final String APPLY_REFUND = "/api/order/applyRefund.do";
    private static final String[][] REASONS = {
            {"RF_NOT_NEEDED", "不需要该服务了"},
            {"RF_DELAY", "服务未按约定时间进行"},
            {"RF_NOT_MATCH", "服务内容与描述不符"},
            {"RF_LAND_CHANGED", "地块信息有变化"},
            {"RF_OTHER", "其他"}};

    private View llytBack;
    private RadioButton rbServed;
    private RadioGroup rgReason;
    private EditText etRemark;
    private TextView tvCommit;

    private KJHttpConnectionNew kjHttpConnectionNew;
    private ShowDialogUtil showDialogUtil;
    private String amount;
    private String orderState;
    private String orderCode;
    private String buyerId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context context = inflater.getContext();
        String title = getArguments().getString("title");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));
        root.setFitsSystemWindows(true);

        RelativeLayout titleBar = UiUtils.titleBar(context, StringUtils.isEmpty(title) ? "退款申请" : title, this);
        llytBack = titleBar.getChildAt(0);
        root.addView(titleBar);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // 退款金额
        LinearLayout amountRow = new LinearLayout(context);
        amountRow.setBackgroundColor(Color.WHITE);
        amountRow.setPadding(dp(12), dp(12), dp(12), dp(12));
        amountRow.addView(UiUtils.text(context, "退款金额", 15, "#333333"));
        TextView tvAmount = UiUtils.text(context, "￥" + getArguments().getString("amount"), 15, "#FF6600");
        tvAmount.setGravity(Gravity.RIGHT);
        amountRow.addView(tvAmount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout.LayoutParams amountLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        amountLp.topMargin = dp(8);
        content.addView(amountRow, amountLp);

        // 服务状态
        content.addView(sectionTitle(context, "服务状态"));
        RadioGroup rgServed = new RadioGroup(context);
        rgServed.setOrientation(RadioGroup.HORIZONTAL);
        rgServed.setBackgroundColor(Color.WHITE);
        rgServed.setPadding(dp(12), dp(4), dp(12), dp(4));
        RadioButton rbNotServed = new RadioButton(context);
        rbNotServed.setText("未服务");
        rbServed = new RadioButton(context);
        rbServed.setText("已服务");
        rgServed.addView(rbNotServed, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rgServed.addView(rbServed, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rbNotServed.setChecked(true);
        content.addView(rgServed);

        // 退款原因
        content.addView(sectionTitle(context, "退款原因"));
        rgReason = new RadioGroup(context);
        rgReason.setBackgroundColor(Color.WHITE);
        rgReason.setPadding(dp(12), 0, dp(12), 0);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setId(i + 1);
            rb.setText(REASONS[i][1]);
            rb.setTextSize(14);
            rb.setPadding(rb.getPaddingLeft(), dp(8), dp(8), dp(8));
            rgReason.addView(rb);
        }
        content.addView(rgReason);

        etRemark = new EditText(context);
        etRemark.setBackgroundColor(Color.WHITE);
        etRemark.setGravity(Gravity.TOP | Gravity.LEFT);
        etRemark.setHint("退款说明（选填）");
        etRemark.setTextSize(14);
        etRemark.setPadding(dp(12), dp(12), dp(12), dp(12));
        etRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        LinearLayout.LayoutParams remarkLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(100));
        remarkLp.topMargin = dp(8);
        content.addView(etRemark, remarkLp);

        tvCommit = UiUtils.text(context, "提交申请", 16, "#FFFFFF");
        tvCommit.setGravity(Gravity.CENTER);
        tvCommit.setBackgroundColor(Color.parseColor("#37AC68"));
        tvCommit.setOnClickListener(this);
        root.addView(tvCommit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    private TextView sectionTitle(Context context, String text) {
        TextView tv = UiUtils.text(context, text, 14, "#666666");
        tv.setPadding(dp(12), dp(12), dp(12), dp(4));
        return tv;
    }

    private int dp(float value) {
        return UiUtils.dip2px(getActivity(), value);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        amount = bundle.getString("amount");
        orderState = bundle.getString("orderState");
        orderCode = bundle.getString("orderCode");
        buyerId = bundle.getString("buyerId");
        kjHttpConnectionNew = new KJHttpConnectionNew(10);
        showDialogUtil = new ShowDialogUtil(getActivity());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == llytBack) {
            getActivity().finish();
        } else if (v == tvCommit) {
            applyRefund();
        }
    }

    /**
     * The request signature reads every value, so none may be null.
     */
    private String nz(String value) {
        return value == null ? "" : value;
    }

    private void applyRefund() {
        int checked = rgReason.getCheckedRadioButtonId();
        if (checked < 1) {
            ViewInject.toast("请选择退款原因");
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", nz(orderCode));
        paramsMap.put("buyerId", nz(buyerId));
        paramsMap.put("refundAmount", nz(amount));
        paramsMap.put("orderStatusCode", nz(orderState));
        paramsMap.put("hasServed", rbServed.isChecked() ? "1" : "0");
        paramsMap.put("refundReasonCode", REASONS[checked - 1][0]);
        paramsMap.put("refundReasonName", REASONS[checked - 1][1]);
        paramsMap.put("userRemark", etRemark.getText().toString().trim());
        HttpParams params = KJHttpConnectionNew.initJParams(APPLY_REFUND, paramsMap);
        tvCommit.setEnabled(false);
        showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
        kjHttpConnectionNew.initPostJ(params, APPLY_REFUND, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo commonVo = parser.parseJSON(t);
                if (commonVo != null) {
                    ViewInject.toast("退款申请已提交");
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    ViewInject.toast("退款申请失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.network_request_failed));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showDialogUtil.dismiss();
                tvCommit.setEnabled(true);
            }
        }, true, false);
    }
}
