/*
 * Shows the result of a finished withdrawal. The amount and the zhifubao text arrive as the
 * "total" and "zhifubao" arguments, set by WithDrawFragment's draw callback, and initData writes
 * them into the views. The back button and the OK button both just finish the host activity. Page
 * start and end are reported to Umeng analytics on resume and pause.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class WithDrawSuccessFragment extends SupportFragment {
    private static final String TAG = "WithDrawSuccessFragment";

    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(id = R.id.withdraw_sus_tv_total)
    TextView tvTotal;
    @BindView(id = R.id.withdraw_sus_tv_zhifubao)
    TextView tvZhifubao;
    @BindView(id = R.id.withdraw_sus_llyt_ok, click = true)
    LinearLayout llytOk;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.f_withdraw_success, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("提现");

        if (getArguments() != null) {
            // The amount is shown with the currency sign in front, and the zhifubao text is shown
            // as received; with no arguments both views keep their layout text.
            tvTotal.setText("￥" + getArguments().getString("total"));
            tvZhifubao.setText(getArguments().getString("zhifubao"));
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons close the activity; the withdrawal form was already finished before this
        // page opened, so closing leads back past it.
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.withdraw_sus_llyt_ok:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
