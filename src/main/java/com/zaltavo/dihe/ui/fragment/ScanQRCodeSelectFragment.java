/*
 * Lets the user pick one of three QR code types and returns that choice to the calling activity.
 * Each card click is turned into a fixed type string, placed under the extra "select_scan_type"
 * and returned with CollectionQrCodeFragment.RESULT_SELECT_CODE. Returning closes the screen, and
 * the back button closes it without setting a result.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class ScanQRCodeSelectFragment extends SupportFragment {
    private static final String TAG = ScanQRCodeSelectFragment.class.getSimpleName();

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout lltBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.scs_cv_zfb)
    private CardView cvZfb;
    @BindView(click = true, id = R.id.scs_cv_wx)
    private CardView cvWx;
    @BindView(click = true, id = R.id.scs_cv_dhb)
    private CardView cvDhb;
    /**
     * Created on the first selection and reused afterwards; only one selection is ever made, since
     * each one finishes the activity.
     */
    private Intent intent;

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
        View parentView = inflater.inflate(R.layout.f_scanqr_code_selector, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(R.string.scan_qr_select_title);
    }

    /**
     * Each card maps to one string: the zfb card to "scan_select_zfb", the wx card to
     * "scan_select_weixin" and the dhb card to "scan_select_dhb".
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.scs_cv_zfb:
                setOnResult("scan_select_zfb");
                break;
            case R.id.scs_cv_wx:
                setOnResult("scan_select_weixin");
                break;
            case R.id.scs_cv_dhb:
                setOnResult("scan_select_dhb");
                break;
        }
    }

    private void setOnResult(String selectType) {
        if (intent == null)
            intent = new Intent();
        intent.putExtra("select_scan_type", selectType);
        // The result code tells the receiver that the extra holds a selected type and not an
        // amount.
        getActivity().setResult(CollectionQrCodeFragment.RESULT_SELECT_CODE, intent);
        getActivity().finish();
    }
}
