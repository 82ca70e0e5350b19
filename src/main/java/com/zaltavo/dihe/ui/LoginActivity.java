/*
 * Runs a sign-in screen that takes a phone number and password, or a QQ, WEIXIN or SINA account
 * through UMShareAPI, and stores the signed-in user when the server accepts it. A password login
 * posts to /userapi/checkphone, then /userapi/login, then /userapi/userinfo, and for one kind of
 * agency account also /agencyapi/agencyview, before saving and finishing. A third-party login
 * posts to /oauthapi/appOauthLogin and then joins the same chain at loginCallBack. The callbacks
 * pass results through the loginInfoVo and loginInfoVoTmp fields, and any step after
 * /userapi/login that fails calls deleteByWhere on both cloud login model classes. Two text
 * watchers and setLoginning keep the login button's clickability, background and label in step
 * with the inputs and the request in flight.
 */
package com.zaltavo.dihe.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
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
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.vo.AgencyDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.LoginInfoVo;

import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 登录界面
 */
public class LoginActivity extends KJActivity {
    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so each page start is
     * matched by a page end with the same name.
     */
    private final String TAG = "LoginActivity";

    @BindView(id = R.id.parsonal_view_user)
    private View parentView;
    @BindView(id = R.id.login_iv_back, click = true)
    ImageView ivLoginTitleBack;
    @BindView(id = R.id.login_iv_account_del, click = true)
    ImageView ivAccountDel;
    @BindView(id = R.id.login_iv_pwd_del, click = true)
    ImageView ivPwdDel;
    @BindView(id = R.id.login_iv_seepwd, click = true)
    ImageView ivSeePwd;
    @BindView(id = R.id.login_tv_forget, click = true)
    TextView tvForget;
    @BindView(id = R.id.login_llyt_login, click = true)
    LinearLayout llytLogin;
    @BindView(id = R.id.login_tv_text)
    TextView tvLoginText;
    @BindView(id = R.id.login_tv_phone)
    TextView tvPhone;
    @BindView(id = R.id.login_tv_pwd)
    TextView tvPwd;
    @BindView(id = R.id.login_tv_qq, click = true)
    ImageView tvLoginQQ;
    @BindView(id = R.id.login_tv_wechat, click = true)
    ImageView tvLoginWechat;
    @BindView(id = R.id.login_tv_sina, click = true)
    ImageView tvLoginSina;
    @BindView(id = R.id.login_tv_register, click = true)
    TextView tvRegister;
    @BindView(id = R.id.login_edt_account)
    EditText edtAccount;
    @BindView(id = R.id.login_edt_pwd)
    EditText edtPwd;

    /**
     * True while the password is shown as plain text; it decides which way the next tap on
     * ivSeePwd switches it.
     */
    private boolean isShowPwd = false;
    private KJDB kjdb;
    /**
     * Root view inflated in setRootView; checkCallBack uses it as the anchor for the phone-check
     * popup.
     */
    private View loginView;
    /**
     * Parsed /userapi/login response; loginInfoCallBack reads its login cookie again after the
     * user info request returns.
     */
    private LoginInfoVo loginInfoVo = null;
    /**
     * Stays null whenever the popup is not on screen, because both the cancel button and the
     * dismiss listener null it.
     */
    private PopupWindow popupWindow;
    private View checkPhoneView;
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Filled from the third-party profile in umAuthListener.onComplete and sent as the parameters
     * of the /oauthapi/appOauthLogin request.
     */
    private String userHeard_image_url,userName,userId,userGender ,access_token,unionid,platform;
    private UMShareAPI mShareAPI = null;
    /**
     * Parsed /userapi/userinfo response; agencyDeatilCallBack completes and saves this same object
     * when the agency branch runs.
     */
    private LoginInfoVo loginInfoVoTmp;
    @Override
    protected void onResume() {
        super.onResume();
        // Each call here is matched by the call with the same name in onPause, so both must change
        // together.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(LoginActivity.this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(LoginActivity.this);
    }


    @Override
    public void setRootView() {
        // The inflated view is kept in loginView as well as set as the content, so the popup can
        // later be shown over it.
        loginView = LayoutInflater.from(this).inflate(R.layout.f_login, null);
        setContentView(loginView);
        // The connection object is made here, before any click handler or callback in this class
        // posts a request through it.
        kjHttpConnectionNew = new KJHttpConnectionNew(30000);
    }

    @Override
    public void initData() {
        super.initData();
        // Third-party logins go through this instance; onActivityResult also passes results back
        // to it.
        mShareAPI = UMShareAPI.get(this);
        kjdb = DbHelper.getKJdb(getApplication());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // mutate() gives this view its own copy of the drawable, so setting alpha to 100 of 255
        // dims only this button and not other views that share the resource.
        llytLogin.getBackground().mutate().setAlpha(100);
        setAccountTextWatch();//用户名
        setPwdTextWatch();//密码
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        SHARE_MEDIA platform;
        switch (v.getId()) {
            case R.id.login_iv_back://返回
                finish();
                break;
            case R.id.login_iv_account_del://删除用户名
                edtAccount.setText("");
                break;
            case R.id.login_iv_pwd_del://删除密码
                edtPwd.setText("");
                break;
            case R.id.login_iv_seepwd://查看密码
                // Each tap flips between masked and plain text and swaps the eye icon to match.
                if (isShowPwd) {
                    isShowPwd = false;
                    ivSeePwd.setImageResource(R.mipmap.ic_login_see);
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPwd = true;
                    ivSeePwd.setImageResource(R.mipmap.ic_login_unsee);
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                Editable etext = edtPwd.getText();
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the password.
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.login_llyt_login://登录
                TDevice.hideSoftKeyboard(llytLogin);
                // Taps closer together than 800 ms are ignored, so a double tap cannot start two
                // login chains.
                if (!ButtonUtil.isFastClick(800)) {
                    // Only the password length is checked here; for example "12345" has length 5
                    // and gets the toast, while "123456" goes on to checkPhone.
                    if (6 > edtPwd.getText().toString().length()) {
                        ViewInject.toast("请输入6位或以上密码！");
                    } else {
                        checkPhone();
                    }
                }
                break;
            case R.id.login_tv_forget://忘记密码
                Bundle bundle1 = new Bundle();
                bundle1.putString("state", "forget");
                BaseSimpleActivity.postShowWith(this, SimpleBackPage.REGISTER_ONE,
                        bundle1);


                break;
            case R.id.login_tv_register:
                Bundle bundle = new Bundle();
                bundle.putString("state", "register");
                // Request code 1 lets onActivityResult tell a return from the register page apart
                // from a third-party login result.
                BaseSimpleActivity.postShowForResult(LoginActivity.this, 1,
                        SimpleBackPage.REGISTER_ONE, bundle);
                break;
            case R.id.login_tv_wechat:
                 platform = SHARE_MEDIA.WEIXIN;
                onPlatformInfo(platform);
                break;
            case R.id.login_tv_qq:

                 platform = SHARE_MEDIA.QQ;
                onPlatformInfo(platform);
                break;
            case R.id.login_tv_sina:
                platform = SHARE_MEDIA.SINA;
                onPlatformInfo(platform);
                break;
        }
    }
    private  void onPlatformInfo(SHARE_MEDIA platform ){
        // The result comes back on umAuthListener; nothing on this path calls setLoginning, so the
        // button state is left as it is.
        mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null map is ignored, so no request is sent and the screen stays as it is.
            if (data != null) {
                access_token = data.get("access_token");
                userGender = data.get("gender");
                userHeard_image_url = data.get("profile_image_url");
                // Each platform stores its own code in preferences (QQ 1, WEIXIN 2, SINA 3) and
                // its own server platform name; SINA reads its id from "uid" while the other two
                // read "openid".
                if (platform==SHARE_MEDIA.QQ){
                    setLoginPreferenceData(1);
                    LoginActivity.this.platform="qq";
                    userId = data.get("openid");//openid
                    userName = data.get("screen_name");
                }
                if (platform==SHARE_MEDIA.WEIXIN){
                    setLoginPreferenceData(2);
                    LoginActivity.this.platform="wechat";
                    userId = data.get("openid");//openid
                    userName = data.get("screen_name");
                    unionid = data.get("unionid");

                }
                if (platform==SHARE_MEDIA.SINA){
                    setLoginPreferenceData(3);
                    LoginActivity.this.platform="sina";
                    userId = data.get("uid");
                    userName = data.get("screen_name");//用户名

                }
                HttpParams checkParams = new HttpParams();
                checkParams.put("nickname", userName);
                checkParams.put("platform", LoginActivity.this.platform);
                checkParams.put("app_openid", userId);
                checkParams.put("app_access_token", access_token);
                // unionid is added only for WEIXIN, even though the field may still hold a value
                // from an earlier WEIXIN login.
                if (platform == SHARE_MEDIA.WEIXIN){
                    checkParams.put("unionid", unionid);
                }
                checkParams.putHeaders("cookie", "");
                // The server answer goes to loginCallBack, the same handler the password login
                // uses, so both paths share the steps that follow.
                kjHttpConnectionNew.initPost(checkParams, "/oauthapi/appOauthLogin", loginCallBack, true, false);
            }
        }

        // Errors and cancels do nothing, so the user stays on this screen and can pick a platform
        // again.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    private void setLoginPreferenceData(int platformCode){
        // Writes the platform code under file "login_platform_name" and key "login_platform_key";
        // readers elsewhere must use the same two names.
        PreferenceHelper.write(LoginActivity.this,  "login_platform_name",
                "login_platform_key", platformCode);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Any result for request code 1, the register page, closes this screen whatever its
            // result code; every other request code is passed to UMShareAPI so a third-party login
            // can finish.
            if (requestCode == 1) {
                finish();
            } else {
                mShareAPI.onActivityResult(requestCode, resultCode, data);
            }


    }

    /**
     * 检查登陆状态 并登陆
     */
    private void checkPhone() {
        // The button is locked and relabelled before the request starts; every failure path after
        // this calls setLoginning(false) to unlock it.
        setLoginning(true);
        HttpParams checkParams = new HttpParams();
        String phone = edtAccount.getText().toString();
        checkParams.put("phone", phone);
        // The typed phone is sent as it is, with no format check, and the reply is handled by
        // checkCallBack.
        kjHttpConnectionNew.initPost(checkParams, "/userapi/checkphone", checkCallBack, false, false);
    }

    /**
     * 登陆中。。。
     *
     * @param isLogin
     */
    private void setLoginning(boolean isLogin) {
        // Both branches set the same background resource again; only the busy branch dims it to
        // alpha 100 and blocks clicks.
        if (isLogin) {
            llytLogin.setClickable(false);
            llytLogin.setBackgroundResource(R.drawable.llyt_btn_shape_login);
            llytLogin.getBackground().mutate().setAlpha(100);
            tvLoginText.setText("登录中...");
        } else {
            llytLogin.setClickable(true);
            llytLogin.setBackgroundResource(R.drawable.llyt_btn_shape_login);
            tvLoginText.setText("登录");
        }
    }

    private void goToLogin() {
        HttpParams loginParams = new HttpParams();
        loginParams.put("phone", edtAccount.getText().toString());
        loginParams.put("psw", edtPwd.getText().toString());
        // "plarform" is sent with this spelling, so any rename must match what the server reads.
        loginParams.put("autoLogin", "true");
        loginParams.put("plarform", "android");
        // These login posts send an empty cookie header, while the later userinfo request sends
        // auth=<login cookie>.
        loginParams.putHeaders("cookie", "");
        // loginCallBack gets the reply; if it parses to a login it starts the user info request
        // with that cookie.
        kjHttpConnectionNew.initPost(loginParams, "/userapi/login", loginCallBack, true, false);
    }

    /**
     * 提示框
     *
     * @param parent
     */
    private void showWindow(View parent) {
        // A new popup and view are built each time, because dismissing always sets popupWindow
        // back to null.
        if (null == popupWindow) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            checkPhoneView = inflater.inflate(R.layout.f_win_login_check_phone, null);
            TextView tvCencel = (TextView) checkPhoneView.findViewById(R.id.login_check_phone_tv_cencel);
            tvCencel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        popupWindow.dismiss();
                        popupWindow = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The popup is as wide as AppContext.screenW and a third as tall as
            // AppContext.screenH; for example a height of 1920 gives 640.
            popupWindow = new PopupWindow(checkPhoneView, AppContext.screenW, AppContext.screenH / 3);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With a background drawable and outside touch enabled, a touch outside the popup
        // dismisses it and runs the listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int spareWidth = manager.getDefaultDisplay().getWidth() - popupWindow.getWidth();
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 window alpha that checkCallBack set before showing the popup, and
                // nulls the field so the next call rebuilds the popup.
                popupWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    HttpCallBack checkCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> checkPhoneNumParser = new CommonParser();
            CommonVo checkPhoneNumVo = checkPhoneNumParser.parseJSON(t);
            // Only a null parse result goes on to the password login; any non-null CommonVo clears
            // the password, dims the window and shows the popup instead.
            if (checkPhoneNumVo == null) {
                goToLogin();
            } else {
                edtPwd.setText("");
                // The dimming must come before showWindow; the popup's dismiss listener sets the
                // alpha back to 1.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                showWindow(loginView);
                setLoginning(false);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A network failure here only unlocks the button; the password is kept so the user can
            // retry.
            ViewInject.toast(getString(R.string.network_request_failed));
            setLoginning(false);
        }
    };


    /**
     * 设置Pwd监听事件
     */
    private void setPwdTextWatch() {
        edtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clickability follows the field edited last: an empty password blocks clicks even
                // when the account has text, and any password text allows them.
                if (StringUtils.isEmpty(edtPwd.getText().toString())) {
                    llytLogin.setClickable(false);
                    tvPwd.setVisibility(View.GONE);
                    ivPwdDel.setVisibility(View.GONE);
                    llytLogin.setBackgroundResource(R.drawable.llyt_btn_shape_login);
                    llytLogin.getBackground().mutate().setAlpha(100);
                } else {
                    tvPwd.setVisibility(View.VISIBLE);
                    ivPwdDel.setVisibility(View.VISIBLE);
                    llytLogin.setClickable(true);
                    // The active background is used only when both fields have text; for example
                    // account "138" with password "1" switches it, while an empty account only
                    // dims the current one.
                    if (StringUtils.isEmpty(edtAccount.getText().toString())) {
                        llytLogin.getBackground().mutate().setAlpha(100);
                    } else {
                        llytLogin.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置account监听事件
     */
    private void setAccountTextWatch() {
        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the password watcher: emptying the account blocks clicks and hides its
                // label and clear icon, but leaves the background resource as it was.
                if (StringUtils.isEmpty(edtAccount.getText().toString())) {
                    tvPhone.setVisibility(View.GONE);
                    ivAccountDel.setVisibility(View.GONE);
                    llytLogin.setClickable(false);
                    llytLogin.getBackground().mutate().setAlpha(100);
                } else {
                    tvPhone.setVisibility(View.VISIBLE);
                    ivAccountDel.setVisibility(View.VISIBLE);
                    llytLogin.setClickable(true);
                    // The switch to the active background again needs both fields to have text.
                    if (StringUtils.isEmpty(edtPwd.getText().toString())) {
                        llytLogin.getBackground().mutate().setAlpha(100);
                    } else {
                        llytLogin.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    HttpCallBack loginCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<LoginInfoVo> loginInfoParser = new LoginParser();
            // Kept in a field, because loginInfoCallBack reads this object's login cookie after
            // the next request returns.
            loginInfoVo = loginInfoParser.parseJSON(t);
            if (loginInfoVo!=null){
                DiHeCloudModel diHeCloudModel=loginInfoVo.getCloudmap_login();
                // Cloud login data is stored only when code is "40001"; deleteByWhere runs on each
                // model class before save, and later failure paths make the same delete calls.
                if(diHeCloudModel!=null&& "40001".equals(diHeCloudModel.getCode())){
                    CloudLoginDataModel cloudLoginDataModel = diHeCloudModel.getData();
                    CloudLoginModel cloudLoginBean = new CloudLoginModel();
                    cloudLoginBean.setToken(cloudLoginDataModel.getToken());
                    cloudLoginBean.setType(cloudLoginDataModel.getType());
                    cloudLoginBean.setUserId(cloudLoginDataModel.getUserId());
                    cloudLoginBean.setId(cloudLoginDataModel.getId());
                    kjdb.deleteByWhere(CloudLoginModel.class, "");
                    kjdb.save(cloudLoginBean);
                    CloudLoginInfoModel cloudLoginInfoModel = cloudLoginDataModel.getUserAuthInfo();
                    kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
                    kjdb.save(cloudLoginInfoModel);
                }
                HttpParams logininfoHP = new HttpParams();
                // The login cookie from this response becomes the auth value of the cookie header,
                // which is how the user info request is tied to this login.
                logininfoHP.putHeaders("cookie", "auth=" + loginInfoVo.getLogin_cookie());

                kjHttpConnectionNew.initPost(logininfoHP, "/userapi/userinfo", loginInfoCallBack, false, false);
            }else {
                // A null parse is shown as wrong credentials; the password is cleared and the
                // button unlocked so the user can type again.
                ViewInject.toast("帐号或密码错误!");
                edtPwd.setText("");
                setLoginning(false);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A failed request, unlike a null parse, keeps the password typed in the field.
            ViewInject.toast("登录失败！系统繁忙！");
            setLoginning(false);
        }
    };
    HttpCallBack loginInfoCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<LoginInfoVo> loginInfoParser = new UserInfoParser();
            loginInfoVoTmp = loginInfoParser.parseJSON(t);
            // Logs the raw user info response text under the tag "LOGIN".
            KJLoger.log("LOGIN"," String Data: "+t);
            if (loginInfoVoTmp != null) {
                // A login with an empty cookie is treated as wrong credentials, and the cloud
                // records saved in loginCallBack are deleted.
                if (StringUtils.isEmpty(loginInfoVo.getLogin_cookie()) || loginInfoVo == null) {
                    ViewInject.toast("帐号或密码错误!");
                    setLoginning(false);
                    kjdb.deleteByWhere(CloudLoginModel.class, "");
                    kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
                } else {
                    // The user info response is parsed on its own, so the cookie from the login
                    // response is copied in before the object is saved.
                    loginInfoVoTmp.setLogin_cookie(loginInfoVo.getLogin_cookie());
                    // An "account" role whose trade order is 1 is not saved here. Saving and
                    // finishing wait for the agency view request. If that request fails or its
                    // info is null, no login is saved and the user can try again.
                    if ("account".equals(loginInfoVoTmp.getRole())
                            && null!=loginInfoVoTmp.getAgency_account_points()
                            && null!=loginInfoVoTmp.getAgency_account_points().getTrade()
                            && loginInfoVoTmp.getAgency_account_points().getTrade().getTrade_order()==1){

                        HttpParams httpParams = new HttpParams();
                        httpParams.put("id", loginInfoVoTmp.getAgency_id());
                        kjHttpConnectionNew.initPost(httpParams, "/agencyapi/agencyview", agencyDeatilCallBack, false, false);


                    }else{
                        // For every account outside the agency branch, the user's own id is also
                        // stored as the agency user id.
                        loginInfoVoTmp.setAgencyUserId(loginInfoVoTmp.getUser_id());
                        DbHelper.saveLoginCookie(LoginActivity.this,loginInfoVoTmp);
                        ViewInject.toast("登录成功！");
                        finish();
                    }

                }
            } else {
                // The password is cleared and the label and full alpha of 255 are restored, and
                // the cloud records stored during login are deleted.
                ViewInject.toast("获取个人信息异常!");
                edtPwd.setText("");
                llytLogin.getBackground().mutate().setAlpha(255);
                tvLoginText.setText("登录");
                kjdb.deleteByWhere(CloudLoginModel.class, "");
                kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("获取个人信息异常！");
            // Unlocks the button and deletes the cloud records saved by loginCallBack.
            setLoginning(false);
            kjdb.deleteByWhere(CloudLoginModel.class, "");
            kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
        }
    };
    /**
     * Only runs for the agency case above. The agency's own user id becomes the agency user id,
     * and only then is the login saved and the activity finished.
     */
    HttpCallBack agencyDeatilCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<AgencyDetailVo> agencyDeatilParser = new AgencyDetailParser();
            AgencyDetailVo agencyDetailVo = agencyDeatilParser.parseJSON(t);
            if (agencyDetailVo != null && agencyDetailVo .getInfo()!= null) {
                // agencyDetailVo.getInfo().getUser_id() sets the agency user id; the rest of
                // loginInfoVoTmp comes from the user info response.
                loginInfoVoTmp.setAgencyUserId(agencyDetailVo.getInfo().getUser_id());
                DbHelper.saveLoginCookie(LoginActivity.this,loginInfoVoTmp);
                ViewInject.toast("登录成功！");
                finish();
            } else {
                // A null response or a null info block is handled as a failed profile fetch: the
                // button is unlocked and the stored cloud records are deleted.
                ViewInject.toast("获取个人信息异常!");
                setLoginning(false);
                kjdb.deleteByWhere(CloudLoginModel.class, "");
                kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {

            // Network failures show the shared network message and do the same cleanup as a null
            // agency response.
            ViewInject.toast(getString(R.string.network_request_failed));
            setLoginning(false);
            kjdb.deleteByWhere(CloudLoginModel.class, "");
            kjdb.deleteByWhere(CloudLoginInfoModel.class, "");
        }
    };

}
