/*
 * Shows whether the user's Alipay account is bound, refetching the account details on every resume
 * and rendering one action button to match. Pressing the action opens a payment-password dialog.
 * The confirmed password is sent AES-encrypted to a check endpoint, and checkPasswordCallback then
 * opens the withdraw page, sends an unbind request, or opens the bind page. The choice depends on
 * the fields from and jiebangTmp, which the detail callback and unbind callback keep in step with
 * the server state. accountDetailVo must be loaded before the action does anything.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.content.Intent;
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
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CheckPaymentModel;
import com.zaltavo.dihe.parser.AccountDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CheckPaymentParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.inputPW.ChangePayPasswordView;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我的支付宝账户
 */
public class MyAliAccountFragment extends SupportFragment {

	/**
	 * The same key is passed to onPageStart and onPageEnd so the analytics pages pair up.
	 */
	private static final String TAG = "MyAliAccountFragment";
	/**
	 * Created in inflaterView, which runs before onResume and before any click can issue a
	 * request.
	 */
	private KJHttpConnectionNew kjHttpConnectionNew;

	@BindView(id = R.id.title_bar_title)
	TextView tvTitle;

	/**
	 * Null until accountDetailCallback parses a response; onClick treats null as still loading,
	 * and checkPasswordCallback forwards it to the withdraw page.
	 */
	AccountDetailVo accountDetailVo = null;

	@BindView(id = R.id.myaliaccount_tv_zhifubao)
	TextView tvZhifubao;
	@BindView(id = R.id.myaliaccount_tv_zhifubao_name)
	TextView tvZhifubaoName;

	@BindView(click = true, id = R.id.myaliaccount_llyt_index)
	LinearLayout llytIndex;
	@BindView(click = true, id = R.id.myaliaccount_llyt_jiebang)
	LinearLayout llytJiebang;
	@BindView(click = true, id = R.id.title_bar_back)
	LinearLayout llytBack;
	@BindView(id = R.id.myaliaccount_tv_jiebang)
	TextView tvJiebang;

	/**
	 * Exists only while the password dialog is open; both onSurePay and onCancelPay dismiss it and
	 * set it back to null.
	 */
	private DialogWidget mDialogWidget;

	private ShowDialogUtil showDialogUtil;

	/**
	 * Kept after the dialog closes because unbindRequest re-encrypts it and the bind page receives
	 * it in its bundle.
	 */
	private String passwordTmp;

	/**
	 * A value of 1 means the page was opened for a withdrawal: the action label becomes the
	 * re-withdraw text and a verified password leads to the withdraw page.
	 */
	private int from = 0;
	
	/**
	 * Frozen copy of the launch argument, read only by the index button.
	 */
	private int fromTmp = 0;

	/**
	 * Set to 2 when the server reports a bound account (checked or unchecked) and back to 0 after
	 * a successful unbind; after a verified password, 2 selects unbinding over binding.
	 */
	private int jiebangTmp = 0;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		kjHttpConnectionNew = new KJHttpConnectionNew(5);
		View parentView = inflater.inflate(R.layout.f_myaliaccount, null);
		parentView.setFitsSystemWindows(true);
		return parentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	protected void initData() {
		super.initData();
		tvTitle.setText("我的支付宝账户");
		if (getArguments() != null) {
			// Defaults to 0 when the key is absent; with no arguments at all, from also stays 0.
			from = getArguments().getInt("from", 0);
			fromTmp = from;
			if (from == 1) {
				tvJiebang.setText("重新提现");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		// Runs on every resume, so the status is refreshed when the user returns from the bind
		// page; without a stored login the login screen opens and the host activity finishes.
		LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
		if (loginInfoBean != null) {
			if (showDialogUtil == null) {
				showDialogUtil = new ShowDialogUtil(getActivity());
			}
			// Dismissed in both onSuccess and onFailure of accountDetailCallback.
			showDialogUtil.showDialog("", 5);
			Map<String, String> diheBaoParamsMap = new HashMap<String, String>();
			diheBaoParamsMap.put("userId", loginInfoBean.getUserId());
			HttpParams accountBPH = KJHttpConnectionNew.initJParams(
					"/api/account/getAccountDetail.do", diheBaoParamsMap);
			kjHttpConnectionNew.initPostJ(accountBPH,
					"/api/account/getAccountDetail.do",
					accountDetailCallback, true, false);
		} else {
			// 未登录
			BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
			getActivity().finish();
		}

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}

	@Override
	public void onClick(View v) {
		// Clicks that ButtonUtil reports as too fast are dropped without any handling.
		if (!ButtonUtil.isFastClick()) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.title_bar_back:
				getActivity().finish();
				break;
			case R.id.myaliaccount_llyt_index:
				// From a normal launch the caller gets result code 99 with empty extras; otherwise
				// WithDrawErrorFragment.instance is finished too, closing two screens.
				if (fromTmp == 0) {
					Bundle bundle = new Bundle();
					getActivity().setResult(99,
							new Intent().putExtras(bundle));
					getActivity().finish();
				} else {
					WithDrawErrorFragment.instance.finish();
					getActivity().finish();
				}
				break;
			case R.id.myaliaccount_llyt_jiebang:
				// Details not loaded yet, for example after a failed request.
				if (accountDetailVo == null) {
					ViewInject.toast("正努力与服务器连接，请稍候！");
				} else {
					// An initialized account status means no payment password is set yet, so there
					// is nothing to verify.
					if (StaticConst.accountStatusCode.AS_INITIALIZED
							.equals(accountDetailVo.getAccountStatusCode())) {
						ViewInject.toast("亲，您的支付密码未设置！");
					} else {
						mDialogWidget = new DialogWidget(getActivity(),
								getDecorViewDialog(1));
						mDialogWidget.show();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	HttpCallBack accountDetailCallback = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			BaseParser<AccountDetailVo> accountDetailParser = new AccountDetailParser();

			// A null parse result disables the action button instead of leaving it in an unknown
			// state.
			accountDetailVo = accountDetailParser.parseJSON(t);
			showDialogUtil.dismiss();
			if (accountDetailVo != null) {
				llytJiebang.setClickable(true);
				// Unbound status or an empty account status shows the bind prompt. Check-failed
				// shows rebind but leaves jiebangTmp unchanged, so a verified password goes to the
				// bind page. Any unlisted status leaves the labels as they were.
				if (StaticConst.ALI_ACCOUNT_STATE.PAS_UNBIND.toString().equals(
						accountDetailVo.getAliAccountStatusCode())
						|| StringUtils.isEmpty(accountDetailVo
								.getAccountStatusCode())) {
					tvJiebang.setText("绑定支付宝");
					tvZhifubao.setText("");
					tvZhifubaoName.setText("您尚未绑定支付宝账户");
				} else if (StaticConst.ALI_ACCOUNT_STATE.PAS_BIND_CHECK_FAILED
						.toString().equals(
								accountDetailVo.getAliAccountStatusCode())) {
					tvJiebang.setText("重新绑定");
					tvZhifubao.setText(accountDetailVo.getZhiFuBao());
					tvZhifubaoName
							.setText(accountDetailVo.getZhiFuBaoRealName());
				} else if (StaticConst.ALI_ACCOUNT_STATE.PAS_BIND_CHECK_SUCCESS
						.toString().equals(
								accountDetailVo.getAliAccountStatusCode())) {
					tvJiebang.setText("解除绑定");
					jiebangTmp = 2;
					tvZhifubao.setText(accountDetailVo.getZhiFuBao());
					tvZhifubaoName
							.setText(accountDetailVo.getZhiFuBaoRealName());
				} else if (StaticConst.ALI_ACCOUNT_STATE.PAS_BIND_UNCHECK
						.toString().equals(
								accountDetailVo.getAliAccountStatusCode())) {
					tvJiebang.setText("解除绑定");
					jiebangTmp = 2;
					tvZhifubao.setText(accountDetailVo.getZhiFuBao());
					tvZhifubaoName
							.setText(accountDetailVo.getZhiFuBaoRealName());
				}
				// 判断是否为提现操作
				if (from == 1) {
					tvJiebang.setText("重新提现");
				}
			} else {
				ViewInject.toast("账户异常，请联系客服！");
				llytJiebang.setClickable(false);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			// accountDetailVo keeps its previous value, so on a first load it stays null and the
			// action keeps showing the waiting toast.
			ViewInject.toast(getString(R.string.network_request_failed));
			showDialogUtil.dismiss();
		}
	};

	HttpCallBack checkPasswordCallback = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			BaseParser<CheckPaymentModel> commonVoBaseParser = new CheckPaymentParser();
			CheckPaymentModel checkPaymentModel = commonVoBaseParser
					.parseJSON(t);
			// A null parse result is ignored silently; only a checkResult of "1" counts as a
			// correct password.
			if (checkPaymentModel != null) {
				if ("1".equals(checkPaymentModel.getCheckResult())) {
					// Example: from=1 opens the withdraw page and finishes this activity; from=0
					// with jiebangTmp=2 unbinds; from=0 with jiebangTmp=0 opens the bind page with
					// the plain password.
					if (from == 1) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("accountDetailVo", accountDetailVo);
						BaseSimpleActivity.postShowWith(getActivity(),
								SimpleBackPage.DIHE_BAO_WITHDRAW, bundle);
						getActivity().finish();
					} else {
						if (jiebangTmp == 2) {
							unbindRequest();
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("password", passwordTmp);
							BaseSimpleActivity.postShowWith(getActivity(),
									SimpleBackPage.DIHE_BAO_BIND_ZHIFUBAO,
									bundle);
						}
					}
				} else {
					ViewInject.toast("支付密码输入有误！");
				}
			}
		}
	};

	private void goLogin() {
		BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
	}

	protected View getDecorViewDialog(int type) {
		String title = "";
		switch (type) {
		case 0:
			title = "请输入支付密码，以验证身份";
			break;
		case 1:
			title = "请输入支付密码，以验证身份";
			break;
		default:
			break;
		}
		return ChangePayPasswordView.getInstance(getActivity(), title,
				new ChangePayPasswordView.OnPayListener() {

					@Override
					public void onSurePay(String password) {
						// Cleared before the check request so the next click always builds a fresh
						// dialog.
						mDialogWidget.dismiss();
						mDialogWidget = null;
						// Stored before the request so the callback paths can reuse it.
						passwordTmp = password;
						checkPassword(password);
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}
				}).getView();
	}

	/**
	 * Reads the userId from the stored login, as onResume does, and sends only the Base64 AES form
	 * of the password.
	 */
	private void checkPassword(String password) {
		LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", loginInfoBean.getUserId());
		paramsMap.put("paymentPassword",
				AesUtil.encryptBase64(password, AppConfig.jDesKey));
		HttpParams contactPH = KJHttpConnectionNew.initJParams(
				AppConfig.J_CHECK_PAY_PASSWORD, paramsMap);
		kjHttpConnectionNew.initPostJ(contactPH,
				AppConfig.J_CHECK_PAY_PASSWORD, checkPasswordCallback,
				true, false);
	}

	HttpCallBack unbindCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			BaseParser<CommonVo> baseParser = new CommonParser();
			CommonVo commonVo = baseParser.parseJSON(t);
			// Resets the screen to the unbound state locally without refetching; jiebangTmp 0
			// makes the next verified password open the bind page.
			if (commonVo != null) {
				tvJiebang.setText("绑定支付宝");
				tvZhifubao.setText("");
				tvZhifubaoName.setText("您尚未绑定支付宝账户");
				jiebangTmp = 0;
			} else {
				ViewInject.toast("解除绑定失败，请稍候再试！");
			}
		}
	};

	/**
	 * Relies on passwordTmp from the last confirmed dialog; it is reached only after
	 * checkPasswordCallback accepted that password.
	 */
	public void unbindRequest() {
		LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", loginInfoBean.getUserId());
		paramsMap.put("paymentPassword",
				AesUtil.encryptBase64(passwordTmp, AppConfig.jDesKey));
		HttpParams contactPH = KJHttpConnectionNew
				.initJParams("/api/account/unbindZhiFuBao.do", paramsMap);
		kjHttpConnectionNew.initPostJ(contactPH,
				"/api/account/unbindZhiFuBao.do", unbindCallBack, true,
				false);
	}
	
	HttpCallBack drawAgainCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			BaseParser<CommonVo> baseParser = new CommonParser();
			CommonVo commonVo = baseParser.parseJSON(t);
			if (commonVo != null) {
				from = 0;
				Map<String, String> diheBaoParamsMap = new HashMap<String, String>();
				diheBaoParamsMap.put("userId", accountDetailVo.getUserId());
				HttpParams accountBPH = KJHttpConnectionNew.initJParams(
						"/api/account/getAccountDetail.do", diheBaoParamsMap);
				kjHttpConnectionNew.initPostJ(accountBPH,
						"/api/account/getAccountDetail.do",
						accountDetailCallback, true, false);
			} else {
				ViewInject.toast("重新提现失败，请稍候再试！");
			}
		}
	};
}
