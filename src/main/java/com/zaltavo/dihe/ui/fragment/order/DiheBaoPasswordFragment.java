/*
 * Drives the SMS identity check for resetting a payment password. On start it reads the phone
 * number from the arguments and requests a code. A successful send starts a one-second countdown
 * on timerHandler, and at zero the countdown unlocks the retry label. Submitting the typed code
 * sends it encrypted for checking, and a parsed reply hands the returned token to the
 * change-password page. A two-dialog password entry path ends in setPassword, which relies on that
 * token being stored in validationToken.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

public class DiheBaoPasswordFragment extends SupportFragment {
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;

    @BindView(click = true, id = R.id.dihebao_password_tv_count)
    TextView tvTimerCount;
    @BindView(id = R.id.dihebao_password_tv_phone)
    TextView tvPhone;
    @BindView(id = R.id.dihebao_password_edit_vcode)
    private EditText etCode;
    @BindView(click = true, id = R.id.dihebao_password_llyt_sendmsg)
    private LinearLayout llytNext;

    private View parent;
    /**
     * Dialog currently showing a password view. The listener dismisses and nulls it, so it must
     * point at the dialog hosting the view before any button is pressed.
     */
    private DialogWidget mDialogWidget;
    /**
     * Holds the first entry of the two-dialog flow until the second dialog compares against it.
     */
    private String fristPassword;

    private static final String TAG = "DiheBaoPasswordFragment";

    private ShowDialogUtil showDialogUtil;
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);
    /**
     * Set from the check reply. setPassword sends nothing while it is empty.
     */
    private String validationToken;
    private String telephone;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parent = inflater.inflate(R.layout.f_dihebao_password, null);
        parent.setFitsSystemWindows(true);
        return parent;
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
        // Drops any queued CountTimer run so the countdown stops writing to tvTimerCount once the
        // fragment is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();

        // The arguments must carry "telephone". Requesting the code here sends the SMS as soon as
        // the screen opens, without a tap.
        telephone = getArguments().getString("telephone");
        getValidationMessage();
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("身份验证");

        // Masks the middle of the number: for 13800001234 the text shows 138****1234. substring(7)
        // needs the number to have at least seven characters.
        tvPhone.setText("重置支付密码需要短信确认，验证码已发送至手机" + telephone.substring(0, 3) + "****" + telephone.substring(7) + "，请按提示操作。");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.dihebao_password_tv_count:
                // The label only holds the retry text after the countdown ends or a send reply
                // lacks info, so taps during the countdown are ignored.
                if ("重新获取".equals(tvTimerCount.getText())) {
                    getValidationMessage();
                }
                break;
            case R.id.dihebao_password_llyt_sendmsg:
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // The soft keyboard is toggled away first. An empty code shows a toast instead of
                // sending a request.
                if (!StringUtils.isEmpty(etCode.getText().toString())) {
                    checkValidation(etCode.getText().toString());
                } else {
                    ViewInject.toast("请先输入验证码！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seconds left in the countdown. CountTimer decrements before displaying, so the first tick
     * shows 59s, and it resets this to 60 on reaching zero.
     */
    int timerTmp = 60;
    CountTimer countTimer;
    /**
     * Serves only as the queue for CountTimer runs, since handleMessage adds nothing to the base
     * behaviour.
     */
    final Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Requests an SMS code for the logged-in user under the VS_PASSWORD_FORGET scenario. With no
     * stored login nothing is sent and no callback fires.
     */
    private void getValidationMessage() {
        Map<String, String> paramsMap = new HashMap<>();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            paramsMap.put("userId", loginInfoBean.getUserId());
            paramsMap.put("validationScenarioCode", "VS_PASSWORD_FORGET");
            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_VALDATION_CODE, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_VALDATION_CODE, getValidationMessageCallBack, true, false);
        }
    }

    /**
     * Encrypts the typed code with jValidationDesKey and sends it under the same scenario code
     * used when requesting it. Without a login or with an empty code nothing is sent.
     */
    private void checkValidation(String code) {
        Map<String, String> paramsMap = new HashMap<>();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            paramsMap.put("userId", loginInfoBean.getUserId());
            if (!StringUtils.isEmpty(code)) {
                paramsMap.put("validationCode", AesUtil.encryptBase64(code, AppConfig.jValidationDesKey));
                paramsMap.put("validationScenarioCode", "VS_PASSWORD_FORGET");
                HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_CHECK_VALDATION_CODE, paramsMap);
                kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_CHECK_VALDATION_CODE, checkValidationCallBack, true, false);
            }
        }
    }

    HttpCallBack getValidationMessageCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            BaseParser<ValidationCodeVo> sendMsgParser = new ValidationCodeParser();
            ValidationCodeVo commonVo = sendMsgParser.parseJSON(response);
            // A parsed reply with info counts as sent. Removing before posting keeps a single
            // countdown chain queued on the handler.
            if (commonVo != null && commonVo.getInfo() != null) {
                if (countTimer == null) {
                    countTimer = new CountTimer();
                }
                timerHandler.removeCallbacks(countTimer);
                timerHandler.post(countTimer);
            } else {
                // A parsed reply without info shows its brief and unlocks the retry label at once.
                // An unparsable reply changes nothing on screen.
                if (commonVo != null) {
                    ViewInject.toast("" + commonVo.getBrief());
                    tvTimerCount.setText("重新获取");
                }
            }
        }

        // Only the base handling runs, so a network failure leaves the label and timer as they
        // were.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };


    HttpCallBack checkValidationCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            BaseParser<CheckValidationModel> checkValidationModelBaseParser = new CheckValidationParser();
            CheckValidationModel checkValidationModel = checkValidationModelBaseParser.parseJSON(response);
            // Any parsed model is taken as a pass. The token is stored, passed with state 1 to the
            // change-password page, and this screen closes.
            if (checkValidationModel != null) {
                validationToken = checkValidationModel.getEncryptionToken();

                Bundle bundle = new Bundle();
                bundle.putString("title", "忘记支付密码");
                bundle.putInt("state", 1);
                bundle.putString("validationToken", validationToken);
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.CHANGE_PASSWORD, bundle);
                getActivity().finish();
            } else {
                // A null parse is reported as a wrong code.
                ViewInject.toast("验证码错误");
            }
        }

        // As with the send callback, a failure only runs the base handling.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    // Counts down once per second until the code may be requested again
    class CountTimer implements Runnable {
        /**
         * Each run either shows the remaining seconds at size 18 and reposts itself 1000 ms later,
         * or at zero shows the retry label at size 14 and stops reposting.
         */
        @Override
        public void run() {
            timerTmp--;
            if (timerTmp == 0) {
                tvTimerCount.setText("重新获取");
                tvTimerCount.setTextSize(14f);
                timerTmp = 60;
            } else {
                tvTimerCount.setTextSize(18f);
                tvTimerCount.setText(timerTmp + "s");
                timerHandler.postDelayed(countTimer, 1000);
            }
        }
    }

    /**
     * Builds one step of a two-step entry. With num 1 it asks for the new password and opens a
     * second dialog with num 2. That step compares both entries and calls setPassword on a match,
     * or shows a mismatch dialog otherwise.
     */
    protected View getDecorViewDialog(final int num) {
        String title3;
        if (num == 1) {
            title3 = "请设置地合宝支付密码";
        } else {
            title3 = "请再次输入支付密码";
        }
        return ChangePayPasswordView.getInstance(getActivity(), title3, new ChangePayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // The current dialog is closed and cleared before the next one is assigned, so the
                // field refers to the newly opened dialog.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                if (num == 1) {
                    fristPassword = password;
                    mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog(2));
                    mDialogWidget.show();
                } else {
                    if (fristPassword.equals(password)) {
                        setPassword(password);
                    } else {
                        if (showDialogUtil == null) {
                            showDialogUtil = new ShowDialogUtil(getActivity());
                        }
                        // On a mismatch no new entry dialog opens, so the user must start the flow
                        // again.
                        showDialogUtil.showDialog("两次密码输入不一致", 1);
                    }
                }
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                ViewInject.toast("取消修改支付密码");
            }
        }).getView();
    }

    /**
     * Sends the new password, encrypted with jDesKey, together with the stored token. Nothing is
     * sent without a login or before checkValidation has stored a token.
     */
    public void setPassword(String password) {
        Map<String, String> paramsMap = new HashMap<>();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            paramsMap.put("userId", loginInfoBean.getUserId());
            paramsMap.put("newPaymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
            if (!StringUtils.isEmpty(validationToken)) {
                paramsMap.put("validationToken", validationToken);
                HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_RESET_PAY_PASSWORD, paramsMap);
                kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_RESET_PAY_PASSWORD, setPasswordCallBack, true, false);
            }
        }
    }

    HttpCallBack setPasswordCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            BaseParser<CommonVo> commonVoBaseParser = new CommonParser();
            CommonVo commonVo = commonVoBaseParser.parseJSON(response);
            // Any parsed reply opens the success page and closes this screen. A null parse does
            // nothing.
            if (commonVo != null) {
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.PAYMENT_CHANG_SUCCESS);
                getActivity().finish();
            }
        }

        // Failures only run the base handling, leaving the screen open.
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

}
