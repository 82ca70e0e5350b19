/*
 * Builds a complaint form from four overridable hooks: typeCode, typeName, reasons and
 * readArguments. AddInformFragment overrides them to turn the same page into a report form.
 * initWidget fills the title, header, hint and reason radio buttons from these hooks. send maps
 * the checked button back to its reason row, gathers the fields into a map and posts it, keeping
 * commit disabled until the call finishes. The static helpers are package-visible so that
 * AddCommentFragment can reuse countLength. A parsed reply shows a result dialog that can only be
 * left through its close image, which ends the activity with RESULT_OK.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.vo.CommonVo;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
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

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.title_bar_tv_menu)
    private TextView tvCommit;
    @BindView(id = R.id.add_complaint_iv_image)
    private SimpleDraweeView ivImage;
    @BindView(id = R.id.add_complaint_tv_title)
    private TextView tvLandTitle;
    @BindView(id = R.id.add_complaint_tv_service)
    private TextView tvService;
    @BindView(id = R.id.add_complaint_tv_reason_title)
    private TextView tvReasonTitle;
    @BindView(id = R.id.add_complaint_rg_reason)
    private RadioGroup rgReason;
    @BindView(id = R.id.add_complaint_et_desc)
    private EditText etDesc;
    @BindView(id = R.id.add_complaint_tv_desc_num)
    private TextView tvDescNum;

    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * The protected fields are filled by readArguments and read by initWidget and send. In this
     * class landCode is never set, so for a complaint it stays null and putNotEmpty leaves it out;
     * only AddInformFragment.readArguments sets it.
     */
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
        // Sent as complainTypeCode; this value is the only thing on the server side that separates
        // a complaint from a report posted to the same address.
        return "CT_COMPLAIN";
    }

    /**
     * 页面名称，如"投诉"
     */
    protected String typeName() {
        // Builds every visible wording on the page. For example, "投诉" yields the reason heading
        // "投诉原因", the success text "投诉成功" and the hint "请详细描述投诉内容（选填）".
        return "投诉";
    }

    /**
     * 原因：{编码, 名称}
     */
    protected String[][] reasons() {
        // The row order is part of the contract. addReasons gives row i the button id i+1, and
        // send calls reasons() again to turn the checked id back into a row. An override must
        // therefore return the same rows in the same order on every call.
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
        // Reads only the complaint keys. landCode has no key here and stays unset.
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
        return inflater.inflate(R.layout.f_add_complaint, null);
    }

    /**
     * One radio button a reason, its id the reason's position plus one.
     */
    static void addReasons(RadioGroup group, String[][] reasons) {
        // Each button is inflated against the group but not attached, so it gets the group's
        // layout params; addView then adds it in row order.
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        for (int i = 0; i < reasons.length; i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.f_add_complaint_reason_item, group, false);
            // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is checked,
            // and send treats anything below 1 as no choice. For example, the fourth row gets id 4
            // and maps back to index 3.
            rb.setId(i + 1);
            rb.setText(reasons[i][1]);
            group.addView(rb);
        }
    }

    /** Keeps "length/max" of the text typed into input shown in counter. */
    static void countLength(EditText input, final TextView counter, final int max) {
        // Only onTextChanged does anything. s holds the whole text after the edit, so with 12
        // characters and max 200 the counter reads "12/200". The counter text is not set before
        // the first edit.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                counter.setText(s.length() + "/" + max);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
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
        // The arguments are read first: the page shows them.
        readArguments(getArguments());
        kjHttpConnectionNew = new KJHttpConnectionNew(10);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // typeName drives the title, the reason heading and the hint, so a subclass changes all of
        // them by overriding that one method.
        tvTitle.setText(typeName());
        ivImage.setImageURI(Uri.parse(imageUrl + ""));
        tvLandTitle.setText(landTitle);
        tvService.setText(serviceName);
        tvReasonTitle.setText(typeName() + "原因");
        addReasons(rgReason, reasons());
        etDesc.setHint("请详细描述" + typeName() + "内容（选填）");
        // A description counter with a 200 label. As on the comment page, countLength does not
        // enforce the limit.
        countLength(etDesc, tvDescNum, 200);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == llytBack) {
            // Closes without a result; only the success dialog sets RESULT_OK.
            getActivity().finish();
        } else if (v == tvCommit) {
            send();
        }
    }

    private void send() {
        int checked = rgReason.getCheckedRadioButtonId();
        // -1 means no reason is checked, so nothing is sent until one is chosen.
        if (checked < 1) {
            ViewInject.toast("请选择" + typeName() + "原因");
            return;
        }
        // The reverse of addReasons: id 3 gives index 2, which is CR_NOT_MATCH here and
        // RR_ILLEGAL_CHARGE in the report subclass.
        String[] reason = reasons()[checked - 1];
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("complainTypeCode", typeCode());
        paramsMap.put("complainReasonCode", reason[0]);
        paramsMap.put("complainReasonName", reason[1]);
        // The description is always put, so an empty or whitespace-only one is sent as an empty
        // string, unlike the fields below.
        paramsMap.put("complainDesc", etDesc.getText().toString().trim());
        // These fields depend on which arguments were given, so each is added only when it has a
        // value.
        putNotEmpty(paramsMap, "suitorId", suitorId);
        putNotEmpty(paramsMap, "suitorName", suitorName);
        putNotEmpty(paramsMap, "defendantId", defendantId);
        putNotEmpty(paramsMap, "orderCode", orderCode);
        putNotEmpty(paramsMap, "landCode", landCode);
        putNotEmpty(paramsMap, "landTitle", landTitle);
        HttpParams params = KJHttpConnectionNew.initJParams(ADD_COMPLAIN, paramsMap);
        // Disabled during the request against double submission, and re-enabled in onFinish.
        tvCommit.setEnabled(false);
        kjHttpConnectionNew.initPostJ(params, ADD_COMPLAIN, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo commonVo = parser.parseJSON(t);
                // Success means only that CommonParser returned an object; its fields are not
                // inspected.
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
        // Back presses and outside touches do not close the dialog, so leaving always goes through
        // the close image, which sets the result.
        dialog.setCancelable(false);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.addcomment_iv_cancel);
        TextView tvMsg = (TextView) view.findViewById(R.id.addcomment_tv_type);
        tvMsg.setText(title);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unlike AddCommentFragment, no extras are attached; the caller gets only
                // RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
