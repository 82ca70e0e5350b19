/*
 * Runs the last step of a two-mode phone account flow. In register mode it posts the phone number,
 * the chosen password and the ticket from the earlier step; in "forget" mode it posts the new
 * password twice together with a reset key. initData reads the mode and those values from the
 * fragment arguments, and initWidget labels the screen and enables the submit button once six or
 * more characters are typed. A register reply runs through a chain of callbacks: registerCallBack
 * stores cloud login data and asks for user info, loginInfoCallBack saves the login or first asks
 * for agency details, and agencyDeatilCallBack saves it then. These callbacks pass results along
 * through the loginInfoVo and loginInfoVoTmp fields.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginDataModel;
import com.zaltavo.dihe.model.CloudLoginInfoModel;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.DiHeCloudModel;
import com.zaltavo.dihe.parser.AgencyDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.LoginParser;
import com.zaltavo.dihe.parser.UserInfoParser;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.AgencyDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.LoginInfoVo;
import com.zaltavo.dihe.widget.DiHeEditText;
import com.zaltavo.dihe.widget.RegisterIndicatorView;
import com.zaltavo.dihe.widget.dialog.PopupWindowTwoButton;
import com.zaltavo.dihe.widget.dialog.RegisterSuccessPopupWindow;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class RegisterAndPwdThreeFragment extends SupportFragment {
    /**
     * Prefix for the analytics page names; the mode is appended, so a fragment without arguments
     * reports the page as TAG followed by "_null".
     */
    private static final String TAG = "RegisterAndPwdThreeFragment";
    private Activity activity;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.register_indicator_three)
    private RegisterIndicatorView registerIndicatorView;

    @BindView(id = R.id.register_pwd_cb_service)
    CheckBox cbService;

    @BindView(click = true, id = R.id.register_pwd_tv_service)
    private TextView tvService;

    @BindView(click = true, id = R.id.register_pwd_llyt_agreement)
    LinearLayout llytAgreement;

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;

    @BindView(click = true, id = R.id.rlt_public_commit_bnt)
    private LinearLayout llytSendMsg;

    @BindView(id = R.id.register_pwd_tv_sendmsg)
    private TextView tvSendMsg;

    @BindView(id = R.id.register_edt_three)
    private DiHeEditText diHeEditText;

    @BindView(id = R.id.viewSmask)
    private View viewSmask;

    /**
     * Registration inputs from the arguments, filled only in register mode; sendMsg posts them as
     * "phone" and "ticket".
     */
    private String phoneNum = null;
    private String vcode = null;
    /**
     * Value of REQUEST_TYPE; only the exact string "forget" turns register mode off, and any other
     * value, including null, keeps the default of true.
     */
    private String state = null;
    private boolean isRegister = true;
    /**
     * Reset key from BUNDLE_TYPE_KEY, read only in forget mode and posted by sendRetrieveMsg.
     */
    private String key = null;

    /**
     * Root view, kept because the keyboard is hidden against its window token and the popups are
     * anchored to it.
     */
    private View registerPwdView;
    private KJHttpConnectionNew kjHttpConnectionNew;

    public static final String REQUEST_TYPE = "register_request_type";

    public static final String BUNDLE_TYPE_PHONE = "register_bundle_phone";

    public static final String BUNDLE_TYPE_VCODE = "register_bundle_vcode";

    public static final String BUNDLE_TYPE_KEY = "register_bundle_key";

    /**
     * Local database used by the callbacks to replace or clear the stored cloud login rows.
     */
    private KJDB kjdb;


    /**
     * Creates the HTTP helper and the database handle here, so onClick and the callbacks can only
     * use them after the view has been inflated.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        registerPwdView = inflater.inflate(R.layout.f_register_three, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        kjdb = DbHelper.getKJdb(getActivity());
        registerPwdView.setFitsSystemWindows(true);
        activity = getActivity();
        return registerPwdView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG + "_" + state);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG + "_" + state);
    }

    /**
     * Reads the mode before initWidget runs, because initWidget picks its texts from isRegister.
     * In forget mode it hides the agreement row, so the checkbox check in onClick never applies
     * there.
     */
    @Override
    protected void initData() {
        super.initData();
        if (this.getArguments() != null) {
            state = this.getArguments().getString(REQUEST_TYPE);
            if ("forget".equals(state)) {
                isRegister = false;
            }
            if (isRegister) {
                phoneNum = this.getArguments().getString(BUNDLE_TYPE_PHONE);
                vcode = this.getArguments().getString(BUNDLE_TYPE_VCODE);
            } else {
                llytAgreement.setVisibility(View.GONE);
                key = this.getArguments().getString(BUNDLE_TYPE_KEY);
            }
        }

    }

    /**
     * The indicator gets two finished icons and one current one, marking this screen as the third
     * of three steps.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        registerIndicatorView.setImgDrawble(R.mipmap.ic_register_end, R.mipmap.ic_register_end, R.mipmap.ic_register_three_start);
        if (isRegister) {
            tvTitle.setText("注册");
            tvSendMsg.setText("注册");
        } else {
            tvTitle.setText("找回密码");
            tvSendMsg.setText("完成");
        }
        diHeEditText.setEditHintText(R.string.mine_register_sett_pwd);
        diHeEditText.setEditPwd(true);
        diHeEditText.setTextNmae(R.string.mine_register_pwd);
        // The input accepts up to 36 characters, and the listener below sets the lower bound of 6.
        diHeEditText.setEditTextMaxLength(36);
        diHeEditText.setShowPwdSee(false);
        diHeEditText.setInputChangedListener(new DiHeEditText.IonInputChangedListener() {
            @Override
            public void onInputTextLong(boolean isDataFlag, int length) {
                // The button is clickable only while the listener reports data and a length of 6
                // or more; for example, 5 characters leave it disabled with the plain background.
                if (isDataFlag && length >= 6) {
                    llytSendMsg.setClickable(true);
                    llytSendMsg.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
                } else {
                    llytSendMsg.setClickable(false);
                    llytSendMsg.setBackgroundResource(R.drawable.llyt_btn_shape_login);
                }
            }
        });
    }

    /**
     * Handles the submit, back and agreement-link taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_public_commit_bnt:
                // Taps that come within 500 ms of the previous one are dropped, so a double tap
                // cannot post the same request twice.
                if (ButtonUtil.isFastClick(500)) {
                    return;
                }
                // The keyboard is hidden before any toast or popup is shown.
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(registerPwdView.getWindowToken(), 0);
                // In register mode an unchecked agreement box opens the confirmation popup instead
                // of posting; the popup's confirm then checks the box and submits.
                if (isRegister && !cbService.isChecked()) {
                    showWindow(registerPwdView);
                } else {
                    // The event name carries the mode, for example "register_forget_3".
                    MobclickAgent.onEvent(activity, "register_" + state + "_3" );
                    if (isRegister) {
                        // Both modes re-check the length here, since the button can be clickable
                        // before the input listener has run.
                        if (StringUtils.isEmpty(diHeEditText.getEditTestData()) || diHeEditText.getEditTestData().length() < 6) {
                            ViewInject.toast(activity.getString(R.string.mine_register_set_pwd_hint));
                        } else {
                            sendMsg();
                        }
                    } else {
                        if (StringUtils.isEmpty(diHeEditText.getEditTestData()) || diHeEditText.getEditTestData().length() < 6) {
                            ViewInject.toast(activity.getString(R.string.mine_register_set_pwd_hint));
                        } else {
                            sendRetrieveMsg();
                        }
                    }

                }
                break;

            case R.id.title_bar_back:
                activity.finish();
                break;

            // Opens the service agreement page in BrowserActivity, passing its address and title
            // as extras.
            case R.id.register_pwd_tv_service:
                Intent intentAbout = new Intent(activity, BrowserActivity.class);
                intentAbout.putExtra("url",
                        "http://m.app.example//page/agreement");
                intentAbout.putExtra("name", "地合用户服务协议");
                startActivity(intentAbout);
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm dialog shown when the agreement is unchecked; it runs only in register mode, so its
     * confirm action calls sendMsg directly.
     */
    private void showWindow(View parent) {
        PopupWindowTwoButton pw = new PopupWindowTwoButton(activity, activity, viewSmask, "你必须同意《地合用户服务协议》才能进行下一步", null, "确定", new PopupWindowTwoButton.IpopWdConfirdListener() {
            @Override
            public void popWbtnConfirm() {
                cbService.setChecked(true);
                // Repeats the six-character check from onClick, because the dialog bypasses that
                // path.
                if (StringUtils.isEmpty(diHeEditText.getEditTestData()) || diHeEditText.getEditTestData().length() < 6) {
                    ViewInject.toast(activity.getString(R.string.mine_register_set_pwd_hint));
                } else {
                    sendMsg();
                }
            }
        });
        pw.setShowPopupwindow();
    }

    /**
     * Register request; its reply goes to registerCallBack, which starts the login chain.
     */
    private void sendMsg() {
        HttpParams sendMsgParams = new HttpParams();
        sendMsgParams.put("phone", phoneNum);
        sendMsgParams.put("psw", diHeEditText.getEditTestData());
        sendMsgParams.put("ticket", vcode);
        kjHttpConnectionNew.initPost(sendMsgParams, "/userapi/reg", registerCallBack, true, false);
    }

    /**
     * Reset request; the same field is sent as both "psw" and "psw_confirm", so the two always
     * match.
     */
    private void sendRetrieveMsg() {
        HttpParams sendMsgParams = new HttpParams();
        sendMsgParams.put("psw", diHeEditText.getEditTestData());
        sendMsgParams.put("psw_confirm", diHeEditText.getEditTestData());
        sendMsgParams.put("key", key);
        kjHttpConnectionNew.initPost(sendMsgParams, "/userapi/salt", sendMsgCallBack, true, false);
    }

    /**
     * Handles the reset reply. A null parse result counts as failure and shows an error toast; a
     * parsed result shows a success message and closes the activity.
     */
    HttpCallBack sendMsgCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> sendMsgParser = new CommonParser();
            CommonVo commonVo = sendMsgParser.parseJSON(t);
            if (commonVo != null) {
                if (isRegister) {
                    RegisterSuccessPopupWindow pw = new RegisterSuccessPopupWindow(activity, activity, registerPwdView);
                    pw.setShowPopupWind();
                    pw.setDimissOnclickListener(new RegisterSuccessPopupWindow.onPopWdConfirdListener() {
                        @Override
                        public void popWbtnConfirm() {
                            activity.finish();
                        }
                    });
                } else {
                    ViewInject.toast("新密码重置成功！");
                    activity.finish();
                }
            } else {
                if (isRegister) {
                    ViewInject.toast("手机号已被使用！");
                } else {
                    ViewInject.toast("手机验证失败！");
                }

            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    /**
     * First link of the login chain after registering. A parsed reply is kept in loginInfoVo so
     * that loginInfoCallBack can reuse its cookie.
     */
    HttpCallBack registerCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<LoginInfoVo> loginInfoParser = new LoginParser();
            loginInfoVo = loginInfoParser.parseJSON(t);
            if (loginInfoVo != null) {
                DiHeCloudModel diHeCloudModel  = loginInfoVo.getCloudmap_login();
                // Cloud login data is saved only when the nested code equals "40001"; any other
                // code skips storage but still continues to the user-info request.
                if (diHeCloudModel != null && "40001".equals(diHeCloudModel.getCode())) {
                    CloudLoginDataModel cloudLoginDataModel = diHeCloudModel.getData();
                    CloudLoginModel cloudLoginBean = new CloudLoginModel();
                    cloudLoginBean.setToken(cloudLoginDataModel.getToken());
                    cloudLoginBean.setType(cloudLoginDataModel.getType());
                    cloudLoginBean.setUserId(cloudLoginDataModel.getUserId());
                    cloudLoginBean.setId(cloudLoginDataModel.getId());
                    // The existing rows are deleted with an empty condition before saving, so the
                    // stored cloud login and its auth info are replaced rather than added to.
                    kjdb.deleteByWhere(CloudLoginModel.class, "");
                    kjdb.save(cloudLoginBean);
                    CloudLoginInfoModel cloudLoginInfoModel = cloudLoginDataModel.getUserAuthInfo();
                    kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
                    kjdb.save(cloudLoginInfoModel);
                }
                // The login cookie from the register reply is sent as an "auth=" cookie header on
                // the user-info request.
                HttpParams logininfoHP = new HttpParams();
                logininfoHP.putHeaders("cookie", "auth=" + loginInfoVo.getLogin_cookie()); //设置请求头参数的方法，这里是设置cookie参数
                kjHttpConnectionNew.initPost(logininfoHP, "/userapi/userinfo", loginInfoCallBack, false, false);
            } else {
                ViewInject.toast("帐号或密码错误!");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("登录失败！系统繁忙！");
        }
    };

    /**
     * Written by registerCallBack and read by loginInfoCallBack for the cookie.
     */
    private LoginInfoVo loginInfoVo;
    /**
     * User info parsed by loginInfoCallBack, which it completes with the cookie;
     * agencyDeatilCallBack reads it to add the agency user id before saving.
     */
    private LoginInfoVo loginInfoVoTmp;

    /**
     * Second link of the chain. It needs both a parsed user-info reply and a non-empty cookie from
     * the earlier reply. If either is missing, or the request fails, it removes the cloud login
     * rows saved by registerCallBack, so no partial login remains.
     */
    HttpCallBack loginInfoCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<LoginInfoVo> loginInfoParser = new UserInfoParser();
            loginInfoVoTmp = loginInfoParser.parseJSON(t);
            KJLoger.log("LOGIN", " String Data: " + t);
            if (loginInfoVoTmp != null) {
                if (loginInfoVo != null && !StringUtils.isEmpty(loginInfoVo.getLogin_cookie())) {
                    loginInfoVoTmp.setLogin_cookie(loginInfoVo.getLogin_cookie());
                    // Only role "account" with a trade_order of 1 makes the extra agency request;
                    // each null level of points and trade falls through to the direct save.
                    if ("account".equals(loginInfoVoTmp.getRole()) && loginInfoVoTmp.getAgency_account_points() != null
                            && loginInfoVoTmp.getAgency_account_points().getTrade() != null
                            && loginInfoVoTmp.getAgency_account_points().getTrade().getTrade_order() == 1) {
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("id", loginInfoVoTmp.getAgency_id());
                        kjHttpConnectionNew.initPost(httpParams, "/agencyapi/agencyview", agencyDeatilCallBack, false, false);
                    } else {
                        // Without the agency lookup, the user's own id is stored as the agency
                        // user id.
                        loginInfoVoTmp.setAgencyUserId(loginInfoVoTmp.getUser_id());
                        DbHelper.saveLoginCookie(getActivity(), loginInfoVoTmp);
                        ViewInject.toast("登录成功！");
                        getActivity().finish();
                    }
                    // In the agency branch the login is saved, and the screen closed, by
                    // agencyDeatilCallBack after its reply.
                } else {
                    ViewInject.toast("帐号或密码错误!");
                    kjdb.deleteByWhere(CloudLoginModel.class, "");
                    kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
                }
            } else {
                ViewInject.toast("获取个人信息异常!");
                kjdb.deleteByWhere(CloudLoginModel.class, "");
                kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("获取个人信息异常！");
            kjdb.deleteByWhere(CloudLoginModel.class, "");
            kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
        }
    };


    /**
     * Last link of the chain, used only for agency accounts. It saves the login only when the
     * reply includes info, but it shows the success toast and closes the activity in every success
     * case.
     */
    HttpCallBack agencyDeatilCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<AgencyDetailVo> agencyDeatilParser = new AgencyDetailParser();
            AgencyDetailVo agencyDetailVo = agencyDeatilParser.parseJSON(t);
            if (agencyDetailVo != null && agencyDetailVo.getInfo() != null) {
                loginInfoVoTmp.setAgencyUserId(agencyDetailVo.getInfo().getUser_id());
                DbHelper.saveLoginCookie(activity, loginInfoVoTmp);
            }
            ViewInject.toast("登录成功！");
            activity.finish();
        }

        // Unlike the earlier callbacks, failure here only shows a toast: the activity stays open
        // and nothing is saved or cleared.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            ViewInject.toast(activity.getString(R.string.network_request_failed));
        }
    };
}
