/*
 * Collects a contact name and phone number for an entrustment and posts it to
 * /userentrustapi/addentrust, along with the listing details passed in through the fragment
 * arguments. The integer argument "type" chooses between two flows. The logged-in flow reads the
 * phone and auth cookie from DbHelper; the not-logged-in flow needs an SMS code, fetched through
 * sendMsg, with a countdown on the timer label. For the not-logged-in wish type, the save response
 * carries a login cookie, which chains into a user-info request and, for some agency accounts, an
 * agency-detail request before the login info is stored. The callbacks share commonVo and
 * loginInfoVoTmp, so each request in the chain depends on the field set by the one before it.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginDataModel;
import com.zaltavo.dihe.model.CloudLoginInfoModel;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.DiHeCloudModel;
import com.zaltavo.dihe.parser.AgencyDetailParser;
import com.zaltavo.dihe.parser.AutomaticRegistrationParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.UserInfoParser;
import com.zaltavo.dihe.utils.JMd5Util;
import com.zaltavo.dihe.vo.AgencyDetailVo;
import com.zaltavo.dihe.vo.AutomaticRegistrationVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.LoginInfoVo;

import java.util.Date;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Both flows share this one screen; every branch that shows views or builds request parameters
 * reads type, which is set only in initData from the arguments.
 */
public class CommonContactFragment extends SupportFragment {

	@BindView(id = R.id.common_contact_et_name)
	private EditText etName;
	@BindView(id = R.id.common_contact_et_phone)
	private EditText etPhone;
	@BindView(id = R.id.common_contact_et_code)
	private EditText etCode;
	@BindView(id = R.id.common_contact_llyt_code)
	private LinearLayout llytCode;

	@BindView(id = R.id.title_bar_iv_back)
	private ImageView ivBack;
	@BindView(id = R.id.title_bar_title)
	private TextView tvTitle;
	@BindView(id = R.id.title_bar_title_progress)
	private TextView tvTitleProgress;
	@BindView(id = R.id.title_bar_title_two)
	private TextView tvTitleTwo;

	@BindView(id = R.id.title_bar_back, click = true)
	private LinearLayout llytBack;

	@BindView(id = R.id.common_contact_tv_timer, click = true)
	private TextView tvTimer;

	@BindView(id = R.id.common_contact_tv_commit, click = true)
	private TextView tvCommit;

	/**
	 * The four type values come from the "type" argument: 0 and 1 are wish entrustments with and
	 * without login, 2 and 3 the release counterparts; only 0 and 1 get their listing fields read
	 * in initData.
	 */
	private final int WISH_LOGIN = 0;
	private final int WHISH_NOLOGIN = 1;

	private final int RELEASE_LOGIN = 2;
	private final int RELEASE_NOLOGIN = 3;

	private int type;
	/**
	 * Seconds left on the SMS countdown; CountTimer decrements it and sets it back to 60 when it
	 * reaches zero, so a restart in mid-count resumes from the current value rather than 60.
	 */
	private int timerTmp = 60;
	private CountTimer countTimer;
	KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);

	private String noteText;
	private String selectedRegionCode;
	private String numberMuText;
	private String priceText;
	private String method;
	private String yearText;
	private String useText;
	private String areaUnit;

	/**
	 * Database handle the callbacks use to replace or clear the stored cloud login rows.
	 */
	private KJDB kjdb = DbHelper.getKJdb(getActivity());

	/**
	 * Last parsed addentrust response; loginInfoCallBack reads its login cookie, so it must be set
	 * before the user-info request returns.
	 */
	private AutomaticRegistrationVo commonVo;
	/**
	 * Profile kept across the user-info and agency-detail requests so the agency callback can
	 * complete and save it.
	 */
	private LoginInfoVo loginInfoVoTmp;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.f_common_contact, null);
		view.setFitsSystemWindows(true);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		// getArguments must be non-null here; a fragment created without arguments throws a
		// NullPointerException on this line.
		type = bundle.getInt("type");

		if (type == WHISH_NOLOGIN || type == WISH_LOGIN) {
			// Prefixing "" turns a missing key into the text "null" instead of a null value; for
			// types 2 and 3 these fields stay null when entrust sends them.
			noteText = "" + bundle.getString("noteText");
			selectedRegionCode = "" + bundle.getString("selectedRegionCode");
			numberMuText = "" + bundle.getString("numberMuText");
			priceText = "" + bundle.getString("priceText");
			method = "" + bundle.getString("method");
			yearText = "" + bundle.getString("yearText");
			useText = "" + bundle.getString("useText");
			areaUnit = "" + bundle.getString("areaUnit");
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		tvTitle.setText("联系方式");

		// Logged-in types hide the code row; the stored phone is shown and locked only when one
		// exists, otherwise the user types it.
		if (type == WISH_LOGIN || type == RELEASE_LOGIN) {
			llytCode.setVisibility(View.GONE);
			// 获取登录信息
			LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
			if (loginInfoBean != null && !StringUtils.isEmpty(loginInfoBean.getUserPhone())) {
				etPhone.setText(loginInfoBean.getUserPhone());
				etPhone.setEnabled(false);
			}
		} else if (type == WHISH_NOLOGIN || type == RELEASE_NOLOGIN) {
			llytCode.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles the addentrust response; a null parse result is reported as failure for every type.
	 */
	HttpCallBack saveWishCardCallback = new HttpCallBack() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			BaseParser<AutomaticRegistrationVo> commonParser = new AutomaticRegistrationParser();
			commonVo = commonParser.parseJSON(response);
			if (commonVo != null) {
				if (type == WHISH_NOLOGIN) {
					DiHeCloudModel diHeCloudModel = commonVo.getCloudmap_login();
					// Only this response code causes the cloud login rows to be replaced; each
					// table is cleared with an empty where clause and then holds just the new row.
					if (diHeCloudModel != null && "40001".equals(diHeCloudModel.getCode())) {
						CloudLoginDataModel cloudLoginDataModel = diHeCloudModel.getData();
						CloudLoginModel cloudLoginBean = new CloudLoginModel();
						cloudLoginBean.setToken(cloudLoginDataModel.getToken());
						cloudLoginBean.setType(cloudLoginDataModel.getType());
						cloudLoginBean.setUserId(cloudLoginDataModel.getUserId());
						cloudLoginBean.setId(cloudLoginDataModel.getId());

						kjdb.deleteByWhere(CloudLoginModel.class, "");
						kjdb.save(cloudLoginBean);

						// 保存数据到数据库
						CloudLoginInfoModel cloudLoginInfoModel = cloudLoginDataModel.getUserAuthInfo();
						kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
						kjdb.save(cloudLoginInfoModel);
					}
					// Whether or not the cloud rows changed, the login cookie from the save
					// response is used to fetch the user profile, which loginInfoCallBack
					// finishes.
					HttpParams logininfoHP = new HttpParams();
					logininfoHP.putHeaders("cookie", "auth=" + commonVo.getLogin_cookie());
					kjHttpConnectionNew.initPost(logininfoHP, "/userapi/userinfo", loginInfoCallBack, false,
							false);
				} else if (type == WISH_LOGIN) {
					// Types 2 and 3 with a parsed response take neither branch, so nothing happens
					// for them here.
					ViewInject.toast("委托发布成功！");
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			} else {
				ViewInject.toast("委托发布失败！");
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast("委托发布失败");
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_contact_tv_commit:
			entrust();
			break;
		case R.id.title_bar_back:
			getActivity().finish();
			break;
		case R.id.common_contact_tv_timer:
			sendMsg();
			break;

		default:
			break;
		}
	}

	private void entrust() {
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();
		String code = etCode.getText().toString();

		// 委托
		HttpParams saveParams = new HttpParams();
		saveParams.put("method", method);
		saveParams.put("client_name", name);
		saveParams.put("phone", phone);
		saveParams.put("region_code", selectedRegionCode);
		saveParams.put("land_use", useText);
		saveParams.put("year", yearText);
		saveParams.put("area", numberMuText);
		saveParams.put("price", priceText);
		saveParams.put("content", noteText);
		saveParams.put("area_unit", areaUnit);
		// 平台
		saveParams.put("platform", "android");

		// Not-logged-in types stop with a prompt and send nothing when the code is empty;
		// logged-in types send the stored auth cookie instead of a code.
		if (type == WHISH_NOLOGIN || type == RELEASE_NOLOGIN) {
			if (StringUtils.isEmpty(code)) {
				ViewInject.toast("请输入验证码");
				return;
			} else {
				saveParams.put("code", code);
			}
		} else {
			saveParams.putHeaders("cookie",
					"auth=" + DbHelper.getLoginCookie(getActivity()).getLoginCookieDecrypt());
		}

		kjHttpConnectionNew.initPost(saveParams, "/userentrustapi/addentrust", saveWishCardCallback, true,
				false);

	}

	/**
	 * 获取验证码
	 */
	private void sendMsg() {
		String phoneNum = etPhone.getText().toString();
		// Seconds since the epoch; the same value is sent as time and hashed into code, so the two
		// must match.
		long time = new Date().getTime() / 1000;

		HttpParams sendMsgParams = new HttpParams();
		// Only the length is checked, so any 11-character text passes, for example "13800000000".
		if (!StringUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
			sendMsgParams.put("mobile", phoneNum);
			sendMsgParams.put("time", "" + time);
			// code is the MD5 of phone, time and the MD5 of the key, joined in that order, for
			// example "13800000000" + "1000" + key hash.
			sendMsgParams.put("code",
					JMd5Util.MD5(
							phoneNum + time + JMd5Util.MD5("YOUR_SMS_SIGN_KEY", false), false));
			kjHttpConnectionNew.initPost(sendMsgParams, "/smsapi/gettickettow", sendMsgCallBack, true, false);
		} else {
			ViewInject.toast("请输入正确的手机号码");
		}
	}

	HttpCallBack sendMsgCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			BaseParser<CommonVo> sendMsgParser = new CommonParser();
			CommonVo commonVo = sendMsgParser.parseJSON(response);
			// A parsed response starts the countdown; an unparsed one is treated as a request made
			// too soon after the last.
			if (commonVo != null) {
				setTextCountdown(true);
			} else {
				setTextCountdown(false);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			ViewInject.toast(getString(R.string.network_request_failed));
		}
	};

	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that builds
	 * the fragment; it only runs posted CountTimer ticks.
	 */
	final Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroyView() {
		// Drops any pending tick so CountTimer does not touch tvTimer after the view is gone.
		timerHandler.removeCallbacks(countTimer);
		super.onDestroyView();
	}

	/**
	 * 获取验证码倒计时
	 * 
	 * @param isStartCountTimer 是否开始倒计时
	 */
	public void setTextCountdown(boolean isStartCountTimer) {
		if (isStartCountTimer) {
			if (countTimer == null) {
				countTimer = new CountTimer();
			}
			// Removing before posting keeps a single tick chain; without it a second success would
			// run two chains and the count would drop two per second.
			timerHandler.removeCallbacks(countTimer);
			timerHandler.post(countTimer);
		} else {
			ViewInject.toast("距离上一次获取验证码的时间太近，请稍候获取！");
			tvTimer.setText("重新获取");
		}
	}

	/**
	 * 发送验证码倒计时
	 */
	class CountTimer implements Runnable {

		@Override
		public void run() {
			// Traced from 60: the first, immediate run shows "59s", each later run one second
			// apart lowers it by one, and the run that reaches 0 re-enables the label and resets
			// to 60, about 59 seconds in all.
			timerTmp--;
			if (timerTmp == 0) {
				tvTimer.setEnabled(true);
				tvTimer.setText("重新获取");
				tvTimer.setTextSize(16);
				timerTmp = 60;
			} else {
				tvTimer.setEnabled(false);
				tvTimer.setTextSize(18);
				tvTimer.setText(timerTmp + "s");
				// Reschedules through the shared field, the same instance setTextCountdown
				// removes, so cancelling it stops the chain.
				timerHandler.postDelayed(countTimer, 1000);
			}
		}

	}

	/**
	 * Finishes the not-logged-in wish flow by attaching the save response's cookie to the fetched
	 * profile and storing it, directly or after the agency lookup.
	 */
	HttpCallBack loginInfoCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			BaseParser<LoginInfoVo> loginInfoParser = new UserInfoParser();
			loginInfoVoTmp = loginInfoParser.parseJSON(response);

			KJLoger.log("LOGIN", " String Data: " + response);

			if (loginInfoVoTmp != null) {
				if (!StringUtils.isEmpty(commonVo.getLogin_cookie()) && commonVo != null) {
					loginInfoVoTmp.setLogin_cookie(commonVo.getLogin_cookie());
					// 委托客户登录时，获取委托客户id
					if ("account".equals(loginInfoVoTmp.getRole())
							&& loginInfoVoTmp.getAgency_account_points() != null
							&& loginInfoVoTmp.getAgency_account_points().getTrade() != null
							&& loginInfoVoTmp.getAgency_account_points().getTrade().getTrade_order() == 1) {
						// Accounts with trade_order 1 save their login only after
						// agencyDeatilCallBack resolves the agency's user id; all others use their
						// own user id and save at once.
						HttpParams httpParams = new HttpParams();
						httpParams.put("id", loginInfoVoTmp.getAgency_id());
						kjHttpConnectionNew.initPost(httpParams, "/agencyapi/agencyview",
								agencyDeatilCallBack, false, false);
					} else {
						loginInfoVoTmp.setAgencyUserId(loginInfoVoTmp.getUser_id());
						DbHelper.saveLoginCookie(getActivity(), loginInfoVoTmp);
					}
					String account = loginInfoVoTmp.getIm_accid();
					loginInfoVoTmp.getIm_token();
					ViewInject.toast("委托发布成功！");
					getActivity().setResult(Activity.RESULT_OK);

					// The activity is finished only when there is no IM account id; with one, the
					// result is set but the screen stays open.
					if (StringUtils.isEmpty(account)) {
						getActivity().finish();
					}
				} else {
					// An empty login cookie is reported as a credential error, and both cloud
					// login tables are cleared, as also happens on an unparsed profile or a failed
					// request.
					ViewInject.toast("帐号或密码错误!");
					kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
					kjdb.deleteByWhere(CloudLoginModel.class, "");
				}
			} else {
				kjdb.deleteByWhere(CloudLoginModel.class, "");
				kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			kjdb.deleteByWhere(CloudLoginModel.class, "");
			kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
		}
	};

	/**
	 * Completes the agency branch: the agency's user id becomes agencyUserId on loginInfoVoTmp,
	 * which is then saved; if the detail cannot be parsed or the request fails, the login info is
	 * never saved.
	 */
	HttpCallBack agencyDeatilCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			BaseParser<AgencyDetailVo> agencyDeatilParser = new AgencyDetailParser();
			AgencyDetailVo agencyDetailVo = agencyDeatilParser.parseJSON(response);
			if (agencyDetailVo != null && agencyDetailVo.getInfo() != null) {
				loginInfoVoTmp.setAgencyUserId(agencyDetailVo.getInfo().getUser_id());
				DbHelper.saveLoginCookie(getActivity(), loginInfoVoTmp);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			ViewInject.toast(getString(R.string.network_request_failed));
		}

	};
}
