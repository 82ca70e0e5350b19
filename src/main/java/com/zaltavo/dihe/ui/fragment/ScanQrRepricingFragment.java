/*
 * Edits an amount for a QR code and returns it to the calling activity. The current amount arrives
 * in the arguments under REPRIC_BUNDLE_DATA and is put into the field with the cursor at the end.
 * On confirm, the text is parsed as a double, and only a value above zero is returned, under
 * "select_scan_type" with CollectionQrCodeFragment.RESULT_REPRIC_CODE, before the screen closes.
 * Any other input shows a prompt and keeps the screen open.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class ScanQrRepricingFragment extends SupportFragment {
    private static final String TAG = ScanQrRepricingFragment.class.getSimpleName();
    /**
     * The arguments key under which the current amount is read.
     */
    public static final String REPRIC_BUNDLE_DATA = "reptic_bundl_data";

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout lltBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.repric_et_money)
    private EditText etRepricMoney;
    @BindView(click = true, id = R.id.repric_bnt_confirm)
    private Button bntConfirm;
    @BindView(id = R.id.repric_tv_money_symbol)
    private TextView tvMoneySymboy;
    private Intent intent;
    private String oldMoney;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.TAG);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.f_scanqr_code_repric, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(R.string.mine_colletor_code_menu);
    }

    @Override
    protected void initData() {
        super.initData();
        // If no amount was passed, the field stays empty.
        oldMoney = getArguments().getString(REPRIC_BUNDLE_DATA);
        if (oldMoney != null) {
            etRepricMoney.setText(oldMoney);
        }
        Editable etext = etRepricMoney.getText();
        // Puts the cursor after the prefilled text, so the user can edit from the end.
        Selection.setSelection(etext, etext.length());
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.repric_bnt_confirm:
                String totalAmount = etRepricMoney.getText().toString();
                double amount;
                // Text that does not parse, such as "" or "abc", counts as 0. This means empty,
                // non-numeric, zero and negative input all end in the same prompt.
                try {
                    amount = Double.parseDouble(totalAmount);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if(amount>0){
                    // The text is returned as typed, not reformatted, e.g. "012.50" is returned as
                    // "012.50".
                    setOnResult(totalAmount);
                }else {
                    ViewInject.toast("请输入金额");
                }

                break;
        }
    }

    private void setOnResult(String amount) {
        if (intent == null)
            intent = new Intent();
        // This is the same extra key the type-selection screen uses, but here it holds the amount;
        // the receiver tells the two apart by RESULT_REPRIC_CODE.
        intent.putExtra("select_scan_type", amount);
        getActivity().setResult(CollectionQrCodeFragment.RESULT_REPRIC_CODE, intent);
        getActivity().finish();
    }
}
