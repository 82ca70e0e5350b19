package com.zaltavo.dihe.ui.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CommonVo;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 投诉：complaint of the buyer (suitor) against the seller (defendant) of an order. Arguments
 * "orderCode", "suitorId", "suitorName", "defendantId", "landTitle", "serviceName", "imageUrl".
 * A reason must be chosen, the description (up to 200 characters) is optional. The complaint goes
 * to the trade centre as type CT_COMPLAIN; on success the result dialog closes the page with
 * RESULT_OK. AddInformFragment reuses the page for reports.
 */
public class AddComplaintFragment extends SupportFragment {

    private static final String TAG = "AddComplaintFragment";
    /** 提交投诉/举报 */
    private static final String ADD_COMPLAIN = "/api/complain/addComplain.do";

    private View llytBack;
    private TextView tvCommit;
    private RadioGroup rgReason;
    private EditText etDesc;
    private TextView tvDescNum;

    private KJHttpConnectionNew kjHttpConnectionNew;
    protected String orderCode;
    protected String suitorId;
    protected String suitorName;
    protected String defendantId;
    protected String landCode;
    protected String landTitle;
    protected String serviceName;
    protected String imageUrl;

    /**
     * 类型
     */
    protected String typeCode() {
        return "CT_COMPLAIN";
    }

    /**
     * 页面名称，如"投诉"
     */
    protected String typeName() {
        return "投诉";
    }

    /**
     * 原因：{编码, 名称}
     */
    protected String[][] reasons() {
        return new String[][]{
                {"CR_ATTITUDE", "服务态度差"},
                {"CR_DELAY", "未按约定时间服务"},
                {"CR_NOT_MATCH", "服务内容与约定不符"},
                {"CR_CHARGE", "额外收取费用"},
                {"CR_OTHER", "其他"}};
    }

    /**
     * 读取页面参数
     */
    protected void readArguments(Bundle bundle) {
        orderCode = bundle.getString("orderCode");
        suitorId = bundle.getString("suitorId");
        suitorName = bundle.getString("suitorName");
        defendantId = bundle.getString("defendantId");
        landTitle = bundle.getString("landTitle");
        serviceName = bundle.getString("serviceName");
        imageUrl = bundle.getString("imageUrl");
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The arguments are read first: the page shows them.
        readArguments(getArguments());
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));
        root.setFitsSystemWindows(true);

        RelativeLayout titleBar = UiUtils.titleBar(context, typeName(), this);
        llytBack = titleBar.getChildAt(0);
        tvCommit = UiUtils.titleMenu(titleBar, "提交", this);
        root.addView(titleBar);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 订单或地块
        LinearLayout orderCard = UiUtils.card(context, LinearLayout.HORIZONTAL);
        SimpleDraweeView ivImage = new SimpleDraweeView(context);
        ivImage.setImageURI(Uri.parse(imageUrl + ""));
        orderCard.addView(ivImage, new LinearLayout.LayoutParams(dp(80), dp(60)));
        LinearLayout orderText = new LinearLayout(context);
        orderText.setOrientation(LinearLayout.VERTICAL);
        orderText.setPadding(dp(12), 0, 0, 0);
        orderText.addView(UiUtils.text(context, landTitle, 15, "#333333"));
        orderText.addView(UiUtils.text(context, serviceName, 13, "#999999"));
        orderCard.addView(orderText);
        content.addView(orderCard, UiUtils.cardParams(context));

        // 原因
        TextView tvReasonTitle = UiUtils.text(context, typeName() + "原因", 14, "#666666");
        tvReasonTitle.setPadding(dp(12), dp(12), dp(12), dp(4));
        content.addView(tvReasonTitle);
        rgReason = new RadioGroup(context);
        rgReason.setBackgroundColor(Color.WHITE);
        rgReason.setPadding(dp(12), 0, dp(12), 0);
        String[][] reasons = reasons();
        for (int i = 0; i < reasons.length; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setId(i + 1);
            rb.setText(reasons[i][1]);
            rb.setTextSize(14);
            rb.setPadding(rb.getPaddingLeft(), dp(8), dp(8), dp(8));
            rgReason.addView(rb);
        }
        content.addView(rgReason);

        // 描述
        LinearLayout descCard = UiUtils.card(context, LinearLayout.VERTICAL);
        etDesc = new EditText(context);
        etDesc.setBackground(null);
        etDesc.setGravity(Gravity.TOP | Gravity.LEFT);
        etDesc.setHint("请详细描述" + typeName() + "内容（选填）");
        etDesc.setTextSize(14);
        etDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        descCard.addView(etDesc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));
        tvDescNum = UiUtils.text(context, "0/200", 12, "#999999");
        LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        numLp.gravity = Gravity.RIGHT;
        descCard.addView(tvDescNum, numLp);
        content.addView(descCard, UiUtils.cardParams(context));
        return root;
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
        kjHttpConnectionNew = new KJHttpConnectionNew(10);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        UiUtils.countLength(etDesc, tvDescNum, 200);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == llytBack) {
            getActivity().finish();
        } else if (v == tvCommit) {
            send();
        }
    }

    private void send() {
        int checked = rgReason.getCheckedRadioButtonId();
        if (checked < 1) {
            ViewInject.toast("请选择" + typeName() + "原因");
            return;
        }
        String[] reason = reasons()[checked - 1];
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("complainTypeCode", typeCode());
        paramsMap.put("complainReasonCode", reason[0]);
        paramsMap.put("complainReasonName", reason[1]);
        paramsMap.put("complainDesc", etDesc.getText().toString().trim());
        putNotEmpty(paramsMap, "suitorId", suitorId);
        putNotEmpty(paramsMap, "suitorName", suitorName);
        putNotEmpty(paramsMap, "defendantId", defendantId);
        putNotEmpty(paramsMap, "orderCode", orderCode);
        putNotEmpty(paramsMap, "landCode", landCode);
        putNotEmpty(paramsMap, "landTitle", landTitle);
        HttpParams params = KJHttpConnectionNew.initJParams(ADD_COMPLAIN, paramsMap);
        tvCommit.setEnabled(false);
        kjHttpConnectionNew.initPostJ(params, ADD_COMPLAIN, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo commonVo = parser.parseJSON(t);
                if (commonVo != null) {
                    showDialog(typeName() + "成功");
                } else {
                    ViewInject.toast(typeName() + "失败，请稍后重试");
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
                tvCommit.setEnabled(true);
            }
        }, true, false);
    }

    /**
     * The signature covers every value, so absent ones are left out instead of sent as null.
     */
    private void putNotEmpty(Map<String, String> map, String key, String value) {
        if (!StringUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Result dialog; closing it returns RESULT_OK.
     */
    private void showDialog(String title) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.f_add_comment_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.setCancelable(false);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.addcomment_iv_cancel);
        TextView tvMsg = (TextView) view.findViewById(R.id.addcomment_tv_type);
        tvMsg.setText(title);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getActivity().setResult(Activity.RESULT_OK);
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
