/*
 * Binds a phone number and then sets a payment password through three server steps. Tapping the
 * count label with an 11-digit number requests an SMS code for the VS_DIHEBAO_ACTIVATION scenario,
 * and a successful reply starts a 60-second countdown that timerHandler drives by reposting one
 * CountTimer. Tapping the send layout AES-encrypts the typed code and checks it with the same
 * phone and scenario. The encryption token from that check goes to the change-password page, and
 * this activity closes. The dialog builder and setPassword form a second route, and that route
 * needs validationToken to be set by the check before it can post the new password.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CheckValidationModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CheckValidationParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.ValidationCodeParser;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.ValidationCodeVo;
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
 * 绑定手机号
 *
 */
public class DihebaoRegisterTwoFragment extends SupportFragment {
    private static final String TAG = "DihebaoRegisterTwoFragment";
    private View parentView;

    // 页面标题栏
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.dihebao_register_et_phone)
    private EditText etPhone;

    @BindView(id = R.id.dihebao_register_tv_count, click = true)
    private TextView tvCount;

    @BindView(id = R.id.dihebao_register_edit_vcode)
    private EditText etCode;

    @BindView(id = R.id.dihebao_register_llyt_sendmsg,click = true)
    private LinearLayout llytSenfMsg;

    //获取验证码
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(10);
    /**
     * Created on the first successful code request and reused for later countdowns, so
     * removeCallbacks can find the pending instance.
     */
    CountTimer countTimer;
    /**
     * Seconds left in the countdown. Each CountTimer run decrements it first, and it is set back
     * to 60 when it reaches 0, so the next countdown starts from 60 again.
     */
    int timerTmp = 60;

    // 倒计时
    final Handler timerHandler = new Handler() {

        // Messages get no special handling here; the handler serves to post and cancel the
        // CountTimer runnable on the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private ShowDialogUtil showDialogUtil;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_dihebao_register_two, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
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
    public void onDestroy() {
        // Drops any pending countdown step so CountTimer stops updating tvCount once the fragment
        // is destroyed; null matches every callback and message.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("绑定手机号");
        // 如果登录了给用户手机号赋值
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        // Prefills the phone field only when a saved login has a non-empty phone; otherwise the
        // user types it.
        if (loginInfoBean != null && !StringUtils.isEmpty(loginInfoBean.getUserPhone())) {
            etPhone.setText(loginInfoBean.getUserPhone());
        }
    }

    private String phone;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.dihebao_register_tv_count:
                String count = tvCount.getText().toString();
                // The label doubles as a lock. While the countdown shows something like "42s",
                // neither text matches and taps are ignored, so no second code can be requested
                // until the timer ends.
                if ("获取验证码".equals(count) || "重新获取".equals(count)) {
                    phone = etPhone.getText().toString();
                    // Only the length is checked here. A wrong length clears phone so that a later
                    // code check does not send the rejected number.
                    if (phone.length() == 11) {
                        getValidationMessage(phone);
                    } else {
                        phone = "";
                        ViewInject.toast("请输入正确的11位手机号码！");
                    }
                }
                break;
            // Sends whatever is in the code box with the phone captured at the last code request,
            // not the current text of etPhone.
            case R.id.dihebao_register_llyt_sendmsg:
                // 检查验证码
                checkValidation(etCode.getText().toString());
                break;

        }
    }

    //获取手机验证码
    private void getValidationMessage(String phone) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        // Without a saved login, nothing is sent and no message is shown.
        if (loginInfoBean != null) {
            paramsMap.put("userId", loginInfoBean.getUserId());
            paramsMap.put("cellphone", phone);
            paramsMap.put("validationScenarioCode","VS_DIHEBAO_ACTIVATION");
            HttpParams contactPH = KJHttpConnectionNew.initJParams(
                    AppConfig.J_VALDATION_CODE, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_VALDATION_CODE,
                    getValidationMessageCallBack, true, false);
        }
    }

    HttpCallBack getValidationMessageCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            BaseParser<ValidationCodeVo> sendMsgParser = new ValidationCodeParser();
            ValidationCodeVo commonVo = sendMsgParser.parseJSON(result);
            // A reply counts as success only when info is present. Otherwise the server's brief
            // text is toasted, and a null parse result is ignored silently.
            if (commonVo != null && commonVo.getInfo() != null)
            {
                if (countTimer == null) {
                    countTimer = new CountTimer();
                }
                // 开始倒计时
                timerHandler.removeCallbacks(countTimer);
                // Removing first keeps a single countdown chain even if two successes arrive. post
                // runs the first step at once, so the label shows 59s immediately.
                timerHandler.post(countTimer);
            }
            else
            {
                if (commonVo != null) {
                    ViewInject.toast("" + commonVo.getBrief());
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    private DialogWidget mDialogWidget;
    private String validationToken;

    private void checkValidation(String code) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            paramsMap.put("userId", loginInfoBean.getUserId());
            // An empty code skips the request silently, as does a missing login.
            if (!StringUtils.isEmpty(code)) {
                // The code is encrypted with jValidationDesKey, which is a different key from the
                // jDesKey used for the payment password in setPassword.
                paramsMap.put("validationCode", AesUtil.encryptBase64(code, AppConfig.jValidationDesKey));
                paramsMap.put("cellphone", phone);
                paramsMap.put("validationScenarioCode","VS_DIHEBAO_ACTIVATION");
                HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_CHECK_VALDATION_CODE, paramsMap);
                kjHttpConnectionNew.initPostJ(contactPH,
                        AppConfig.J_CHECK_VALDATION_CODE, checkValidationCallBack, true, false);
            }
        }
    }

    HttpCallBack checkValidationCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            BaseParser<CheckValidationModel> checkValidationModelBaseParser = new CheckValidationParser();
            CheckValidationModel checkValidationModel = checkValidationModelBaseParser.parseJSON(result);
            // Any non-null parse result is taken as a passed check. The token is kept in
            // validationToken and also passed in the bundle, with state 2, to the change-password
            // page before this activity finishes.
            if (checkValidationModel != null) {
                validationToken = checkValidationModel.getEncryptionToken();
                Bundle bundle = new Bundle();
                bundle.putString("title","设置支付密码");
                bundle.putInt("state", 2);
                bundle.putString("validationToken", validationToken);
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.CHANGE_PASSWORD, bundle);
                getActivity().finish();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    /**
     * Runs once per second on timerHandler and reschedules itself until the count reaches 0.
     * Trace: on the immediate first run, timerTmp goes from 60 to 59, so the 60th run, about 59
     * seconds later, hits 0, shows the retry label and stops reposting.
     */
    class CountTimer implements Runnable {

        @Override
        public void run() {
            timerTmp--;
            if (timerTmp == 0) {
                tvCount.setText("重新获取");
                tvCount.setTextSize(14f);
                timerTmp = 60;
            } else {
                tvCount.setTextSize(18f);
                tvCount.setText(timerTmp + "s");
                timerHandler.postDelayed(countTimer, 1000);
            }

        }

    }

    //修改支付密码
    protected View getDecorViewDialog(final int num) {
        // num 1 builds the first entry dialog. Any other value builds the confirmation dialog,
        // whose callback compares the entry against fristPassword.
        String title;
        if (num == 1) {
            title = "请设置地合宝支付密码";
        } else {
            title = "请再次输入支付密码";
        }
        return ChangePayPasswordView.getInstance(getActivity(), title, new ChangePayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // Assumes mDialogWidget is the dialog showing this view; it is dismissed and
                // cleared before the next one is created.
                mDialogWidget.dismiss();
                mDialogWidget = null;

                // On the first entry, the password is stored and the confirmation dialog, built
                // with num 2, is opened.
                if (num == 1) {
                    fristPassword = password;
                    mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog(2));
                    mDialogWidget.show();
                } else {
                    // On a match the password is sent. On a mismatch only a notice appears, shown
                    // through one ShowDialogUtil created on first need, and no new entry dialog
                    // opens.
                    if (fristPassword.equals(password)) {
                        setPassword(password);
                    } else {
                        if (showDialogUtil == null) {
                            showDialogUtil = new ShowDialogUtil(getActivity());
                        }
                        showDialogUtil.showDialog("两次密码输入不一致", 1);
                    }
                }

            }

            @Override
            public void onCancelPay() {
                // Cancelling closes the dialog and sends nothing; fristPassword keeps any earlier
                // first entry.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                ViewInject.toast("取消修改支付密码");
            }
        }).getView();
    }

    private String fristPassword;
    /**
     * Posts the AES-encrypted new payment password with the user id, but only when a login exists
     * and validationToken is non-empty. validationToken is set only by checkValidationCallBack, so
     * this does nothing before the code check succeeds.
     */
    public void setPassword(String password) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean!=null)
        {
            paramsMap.put("userId", loginInfoBean.getUserId());
            paramsMap.put("newPaymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
            if (!StringUtils.isEmpty(validationToken)){
                paramsMap.put("validationToken", validationToken);
                HttpParams dateHp = KJHttpConnectionNew.initJParams(
                        AppConfig.J_RESET_PAY_PASSWORD, paramsMap);
                kjHttpConnectionNew.initPostJ(dateHp,
                        AppConfig.J_RESET_PAY_PASSWORD, setPasswordCallBack, true,
                        false);
            }
        }

    }

    HttpCallBack setPasswordCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            BaseParser<CommonVo> commonVoBaseParser = new CommonParser();
            CommonVo commonVo = commonVoBaseParser.parseJSON(result);
            // Any non-null parse is treated as success: a toast appears and the activity closes.
            if (commonVo != null)
            {
                ViewInject.toast("地合宝开通成功！");
                getActivity().finish();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

}
