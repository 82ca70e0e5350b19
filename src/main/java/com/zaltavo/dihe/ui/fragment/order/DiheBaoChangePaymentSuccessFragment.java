/*
 * Shows a confirmation screen titled as a successful payment-password setup, where the back button
 * and the change_payment button both just finish the hosting activity. Page start and end are
 * reported to the analytics agent from onResume and onPause under TAG.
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

public class DiheBaoChangePaymentSuccessFragment extends SupportFragment {

	private static final String TAG = "DiheBaoChangePaymentSuccessFragment";
	/** 父布局view */
	private View parentView;
	/** 返回按钮*/
	@BindView(id = R.id.title_bar_back, click = true)
	LinearLayout llytBack;
	/** 标题*/
	@BindView(id = R.id.title_bar_title)
	TextView tvTitle;
	@BindView(id = R.id.change_payment, click = true)
	TextView tvFinish;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Inflated with a null parent, so layout_ attributes on the root view are not applied
		// against container.
		parentView = inflater.inflate(R.layout.f_dihebao_change_pay_pwd, null);
		parentView.setFitsSystemWindows(true); // 布局适配状态栏

		return parentView;
	}

	public void onPause() {
		super.onPause();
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

		tvTitle.setText("支付密码设置成功");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Both buttons close the whole hosting activity instead of returning to an earlier screen
		// inside it.
		switch (v.getId()) {
		case R.id.title_bar_back:
			getActivity().finish();
			break;
		case R.id.change_payment:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
