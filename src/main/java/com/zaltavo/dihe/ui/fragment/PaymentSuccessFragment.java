/*
 * Shows a payment confirmation with the paid amount taken from the fragment arguments, and links
 * from it to the order detail page. Page start and end are reported to MobclickAgent under TAG in
 * onResume and onPause. The two public keys name the string arguments a caller sets: the order
 * code and the amount.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class PaymentSuccessFragment extends SupportFragment {
	@BindView(id = R.id.title_bar_title)
	private TextView tvTitle;
	@BindView(id = R.id.title_bar_back, click = true)
	private LinearLayout lltBack;
	@BindView(id = R.id.payment_view_order, click = true)
	private TextView tvViewOrder;
	@BindView(id = R.id.payment_success_sum)
	private TextView tvPaymentSum;

	/**
	 * Page name reported to the analytics calls in onResume and onPause.
	 */
	private static final String TAG = "PaymentSuccessFragment";
	private String orderCode;
	public static final String PAYMENT_SUCCESS_ORDERCODE="orderCode";
	public static final String PAYMENT_SUCCESS_AMOUNT = "payment_success_amount";
	private String aMount;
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
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.f_payment_success_fragment, null);
		view.setFitsSystemWindows(true);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		// Without arguments, neither value is read and the amount line keeps its layout text.
		if (bundle != null) {
			orderCode = bundle.getString(PAYMENT_SUCCESS_ORDERCODE);
			aMount = bundle.getString(PAYMENT_SUCCESS_AMOUNT);
			setData();
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTitle.setText(R.string.payment_success);
	}

	private void setData() {
	    // The amount string is inserted as given, between a prefix and a currency suffix.
	    tvPaymentSum.setText("付款金额:"+aMount+"元");
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			getActivity().finish();
			break;
		case R.id.payment_view_order:
			// With no order code the button does nothing; otherwise the code is passed on under
			// the same key, and the host activity is finished so back does not return to this
			// page.
			if (orderCode!=null) {
			Bundle bundle = new Bundle();
			bundle.putString(PAYMENT_SUCCESS_ORDERCODE, orderCode);
			BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.MY_RESERVATION_ORDER_DETAIL, bundle);
			getActivity().finish();
		}
			break;
		default:
			break;
		}
	}

}
