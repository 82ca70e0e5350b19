/*
 * Second step of phone registration and password recovery: it sends an SMS code to the phone
 * number passed in, checks the code the user types, then opens step three. initData reads the
 * phone and the state from the fragment arguments, shows a masked number and requests the first
 * code; the countdown widget can request more. On submit, checkVcode posts the code to the SMS
 * check endpoint. For registration its callback goes straight to step three with phone and code;
 * for recovery it chains checkPhone, whose callback passes a server key on instead. phoneNum,
 * state, isRegister and vcode are the state these methods share.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CheckTicketModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CheckTicketParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.JMd5Util;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.DiHeEditText;
import com.zaltavo.dihe.widget.RegisterIndicatorView;

import java.util.Date;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class RegisterAndPwdTwoFragment extends SupportFragment {
    private static final String TAG = RegisterAndPwdTwoFragment.class.getSimpleName();
    @BindView(id = R.id.register_indicator_two)
    private RegisterIndicatorView registerIndicatorView;
    @BindView(id = R.id.register_edt_two)
    private DiHeEditText diHeEditText;
    @BindView(click = true, id = R.id.rlt_public_commit_bnt)
    LinearLayout llytSendMsg;
    @BindView(click = true, id = R.id.title_bar_back)
    LinearLayout llytBack;
    @BindView(id = R.id.register_pwd_tv_sendmsg)
    TextView tvCommit;
    @BindView(id = R.id.register_pwd_tv_sendmsg_tips)
    TextView tvSendMsg;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    /**
     * Read from the "phone" argument; the masking in initData expects an 11-digit number.
     */
    String phoneNum = null;
    private String state = null;

    private KJHttpConnectionNew kjHttpConnectionNew;
    private View registerPwdView;
    /**
     * Cleared only when the "state" argument is exactly "forget"; any other value, or no arguments
     * at all, keeps the registration flow.
     */
    private boolean isRegister = true;
    /**
     * Set by checkVcode at submit time, so step three receives exactly the code that the server
     * accepted.
     */
    private String vcode = null;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerPwdView = inflater.inflate(R.layout.f_register_two, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(2);
        registerPwdView.setFitsSystemWindows(true);
        return registerPwdView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name joins TAG and state, e.g. "RegisterAndPwdTwoFragment_forget"; a missing
        // state gives the suffix "_null". onResume builds the same name, so the start and end
        // events pair up.
        MobclickAgent.onPageEnd(this.TAG + "_" + state);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.TAG + "_" + state);
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNum = bundle.getString("phone");
            state = bundle.getString("state");
            if ("forget".equals(state)) {
                isRegister = false;
            }
            // Shows characters 0 to 2 and 7 to 10, e.g. "13812345678" is shown as "138****5678".
            // The first code is requested at once, but only when a number was passed.
            if (!StringUtils.isEmpty(phoneNum)) {
                String prefix = phoneNum.substring(0, 3);
                String suffix = phoneNum.substring(7, 11);
                tvSendMsg.setText(String.format(getActivity().getString(R.string.register_pwd_two_sendmsg_tips), prefix + "****" + suffix));
                sendMsg();
            }
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        registerIndicatorView.setImgDrawble(R.mipmap.ic_register_end, R.mipmap.ic_register_two_start, R.mipmap.ic_register_three_prepare);
        tvCommit.setText(getString(R.string.mine_register_recorder_commit));
        diHeEditText.setEditHintText(R.string.mine_register_input_code);
        diHeEditText.setTextNmae(R.string.mine_register_verification_code);
        diHeEditText.setEditTextMaxLength(6);
        diHeEditText.setRegisterTextTimeShow(true);
        // The resend action of the countdown widget uses the same signed request as the first
        // send.
        diHeEditText.setCountTimerClickListener(new DiHeEditText.IonCountTimerClickListener() {
            @Override
            public void onRequestVerificatCode() {
                sendMsg();
            }
        });
        diHeEditText.setInputChangedListener(new DiHeEditText.IonInputChangedListener() {
            @Override
            public void onInputTextLong(boolean isDataFlag, int dataLong) {
                // The field's maximum length is 6, so "more than 5" means exactly six characters;
                // with any fewer, the submit area is made unclickable and given the inactive
                // background again.
                if (isDataFlag && dataLong > 5) {
                    llytSendMsg.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
                    llytSendMsg.setClickable(true);
                } else {
                    llytSendMsg.setClickable(false);
                    llytSendMsg.setBackgroundResource(R.drawable.llyt_btn_shape_login);
                }
            }
        });

        // isRegister is set only in initData from the arguments, so the title follows the same
        // state as the rest of the flow.
        if (isRegister) {
            tvTitle.setText("注册");
        } else {
            tvTitle.setText("找回密码");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rlt_public_commit_bnt:
                //快速点击判断
                if (!ButtonUtil.isFastClick(500L)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(registerPwdView.getWindowToken(), 0);
                    // The event id carries the flow, e.g. "register_forget_2".
                    MobclickAgent.onEvent(getActivity(), "register_" + state + "_2");
                    checkVcode();
                }
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Used only in the recovery flow, after the SMS check has succeeded. It posts the same code
     * again with the number under "phone" (not "mobile"), and the callback turns the reply into a
     * key for step three.
     */
    private void checkPhone() {
        HttpParams checkVcodeParams = new HttpParams();
        checkVcodeParams.put("phone", phoneNum);
        checkVcodeParams.put("ticket", vcode);
        kjHttpConnectionNew.initPost(checkVcodeParams, "/userapi/checkticket", checkPhoneCallBack, true, false);
    }

    HttpCallBack checkPhoneCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            CheckTicketParser sendMsgParser = new CheckTicketParser();
            CheckTicketModel chectTicketVo = sendMsgParser.parseJSON(t);
            // A reply that parses to null is shown as a wrong code, and the user stays on this
            // step.
            if (chectTicketVo != null) {
                refreshto(chectTicketVo.getKey());
            } else {
                ViewInject.toast("验证码错误！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    /**
     * Reads the code from the field at submit time and stores it in vcode before posting, because
     * the callbacks and refreshto read that field later.
     */
    private void checkVcode() {
        vcode = diHeEditText.getEditTestData();
        HttpParams checkVcodeParams = new HttpParams();
        checkVcodeParams.put("mobile", phoneNum);
        checkVcodeParams.put("ticket", vcode);
        kjHttpConnectionNew.initPost(checkVcodeParams, "/smsapi/checkticket", checkVcodeCallBack, false, false);
    }

    HttpCallBack checkVcodeCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> sendMsgParser = new CommonParser();
            CommonVo commonVo = sendMsgParser.parseJSON(t);
            // A non-null parse means the server accepted the code. Registration continues straight
            // away, while recovery needs the extra check in checkPhone first.
            if (commonVo != null) {
                if (isRegister) {
                    refreshto();
                } else {
                    checkPhone();
                }
            } else {
                ViewInject.toast("验证码错误！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    /**
     * Signs each request with the current time in whole seconds, e.g. 1234567 ms gives "1234".
     */
    private void sendMsg() {
        Long l = new Date().getTime();
        String ll = (l / 1000) + "";
        HttpParams sendMsgParams = new HttpParams();
        sendMsgParams.put("mobile", phoneNum);
        sendMsgParams.put("time", ll);
        // code is MD5(phone + seconds + MD5(constant key string)). The same seconds value is sent
        // as "time", so the server can recompute the hash from the posted fields.
        sendMsgParams.put("code", JMd5Util.MD5(phoneNum + ll + JMd5Util.MD5("YOUR_SMS_APP_KEY", false), false));
        kjHttpConnectionNew.initPost(sendMsgParams, "/smsapi/gettickettow", sendMsgCallBack, true, false);
    }

    HttpCallBack sendMsgCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> sendMsgParser = new CommonParser();
            CommonVo commonVo = sendMsgParser.parseJSON(t);
            // The countdown starts only when the reply parses to non-null; otherwise it is
            // explicitly switched off.
            if (commonVo != null) {
                diHeEditText.setTextCountdown(true);
            } else {
                diHeEditText.setTextCountdown(false);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    /**
     * Hand-off for registration: step three receives the phone, the checked code and the flow
     * type. Finishing the activity removes this step from the back stack.
     */
    private void refreshto() {
        Bundle bundle = new Bundle();
        bundle.putString("register_bundle_phone", phoneNum);
        bundle.putString("register_bundle_vcode", vcode);
        bundle.putString("register_request_type", state);
        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.REGISTER_THREE, bundle);
        getActivity().finish();
    }

    /**
     * Hand-off for recovery: only the key from the server and the flow type are passed on, not the
     * phone or the code.
     */
    private void refreshto(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("register_bundle_key", key);
        bundle.putString("register_request_type", state);
        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.REGISTER_THREE, bundle);
        getActivity().finish();
    }
}
