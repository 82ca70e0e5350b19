/*
 * Runs the first step of a phone-number flow that serves both sign-up and password recovery,
 * picking the mode from the "state" argument, where only "forget" selects recovery. When the
 * submit button is tapped, the typed number is checked locally, then posted to a mode-specific
 * endpoint. A parsed, non-null reply opens the REGISTER_TWO page, passing the phone and state
 * along, and closes the current activity. The isRegister flag set in initData decides the title,
 * hint and endpoint used later, so argument parsing must happen before the widgets are set up.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.DiHeEditText;
import com.zaltavo.dihe.widget.RegisterIndicatorView;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class RegisterAndPwdOneFragment extends SupportFragment{

    private static final String TAG = "RegisterAndPwdOneFragment";

    private PopupWindow popupWindow;

    @BindView(id = R.id.register_edt_one)
    private DiHeEditText diHeEditText;

    @BindView(id = R.id.register_indicator_one)
    private RegisterIndicatorView registerIndicatorView;

    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;

    @BindView(id = R.id.register_pwd_indicator_tv_two)
    TextView tvIndicatorTwo;


    @BindView(id = R.id.title_bar_back,click = true)
    LinearLayout llytBack;

    @BindView(id = R.id.rlt_public_commit_bnt,click = true)
    LinearLayout llytSendMsg;

    private View registerPwdView;

    private View checkPhoneView;

    private Activity activity;

    private KJHttpConnectionNew kjHttpConnectionNew;

    /**
     * Filled from the "phone" argument; it only decides whether the submit button starts out
     * enabled, since the number sent later is read from the edit box.
     */
    private String phoneNum = null;
    /**
     * Passed unchanged to the next page and appended to analytics names; when no "state" argument
     * exists, Java string concatenation yields names ending in "null".
     */
    private String state = null;

    private boolean isChecked = false;
    /**
     * Defaults to sign-up; it is flipped only in initData, so it must be set before initWidget and
     * checkPhone read it.
     */
    private boolean isRegister = true;      //true为注册，false为找回密码
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        registerPwdView = inflater.inflate(R.layout.f_register_one,null);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        registerPwdView.setFitsSystemWindows(true);
        activity = getActivity();
        return registerPwdView;
    }

    @Override
    protected void initData() {
        super.initData();

        // With arguments, the button is only ever enabled here, never disabled; without arguments
        // it is explicitly made unclickable until the input listener enables it.
        if(getArguments() != null){
            phoneNum = getArguments().getString("phone");
            state = getArguments().getString("state");
            if(!StringUtils.isEmpty(phoneNum)){
                llytSendMsg.setClickable(true);
                llytSendMsg.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
            }
            // Comparing from the literal side avoids a NullPointerException when "state" is
            // absent, which leaves sign-up mode.
            if("forget".equals(state)){
                isRegister = false;
            }
        }else{
            llytSendMsg.setClickable(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one in onResume so the analytics start and end events pair
        // up.
        MobclickAgent.onPageEnd("RegisterAndPwdOneFragment_" + state);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegisterAndPwdOneFragment_" + state);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        diHeEditText.setEditHintText(getResources().getString(R.string.mine_register_phone_hint));
        diHeEditText.setTextNmae(getResources().getString(R.string.mine_register_account));
        // Caps input at 11 characters, which matches the exact length that onClick later requires.
        diHeEditText.setEditTextMaxLength(11);
        diHeEditText.setInputChangedListener(new DiHeEditText.IonInputChangedListener() {
            @Override
            public void onInputTextLong(boolean isDataFlag, int length) {
                // Any input also makes the button clickable; empty input only changes the background.
                if(isDataFlag){
                    llytSendMsg.setClickable(true);
                    llytSendMsg.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
                }else{
                    llytSendMsg.setBackgroundResource(R.drawable.llyt_btn_shape_login);
                }
            }
        });

        // Recovery mode overrides the title and the hint set just above with fixed strings.
        if(isRegister){
            tvTitle.setText(getResources().getString(R.string.mine_register_title));
        }else{
            tvTitle.setText("找回密码");
            diHeEditText.setEditHintText("请输入手机号码");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rlt_public_commit_bnt:
                // Taps within 500 ms of the previous one are ignored, so a double tap cannot send
                // two check requests.
                if(!ButtonUtil.isFastClick(500)){
                    if(StringUtils.isEmpty(diHeEditText.getEditTestData())){
                        ViewInject.toast("请输入正确的11位手机号码！");
                    }else{
                        // The text only needs to contain a '1' somewhere, not start with one:
                        // "13800000000" passes, while "23456789000" has none and is rejected. The
                        // empty case and the wrong-length case show the same toast.
                        if(!(diHeEditText.getEditTestData().indexOf("1") == -1)){
                            if(diHeEditText.getEditTestData().length() == 11) {
                                MobclickAgent.onEvent(getActivity(), "register_" + state + "_1");
                                //隐藏软键盘
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Hides the keyboard before the network call so it does not cover
                                // the result toast or the next page.
                                imm.hideSoftInputFromWindow(registerPwdView.getWindowToken(), 0);
                                //验证手机号码并进行下一步注册 / 找回密码
                                checkPhone();
                            }else{
                                ViewInject.toast("请输入正确的11位手机号码！");
                            }
                        }else{
                            ViewInject.toast("请输入正确的11位手机号码！");
                        }
                    }
                }
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Both modes send the same "phone" parameter and share checkCallBack; only the endpoint
     * differs, so the reply is read according to isRegister.
     */
    private void checkPhone(){
        //验证手机号码并进行下一步注册 / 找回密码
        HttpParams checkParams = new HttpParams();
        String phone = diHeEditText.getEditTestData();
        checkParams.put("phone",phone);

        if(isRegister){
            kjHttpConnectionNew.initPost(checkParams, "/userapi/checkphone", checkCallBack,false,false);
        }else{
            kjHttpConnectionNew.initPost(checkParams, "/userapi/checkmobile", checkCallBack,false,false);
        }
    }

    /**
     * A null result from CommonParser counts as rejection. In sign-up mode it is reported as the
     * number already being registered, and in recovery mode as a failed verification. Any non-null
     * result moves on to the next step.
     */
    HttpCallBack checkCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> checkPhoneNumParser = new CommonParser();
            CommonVo checkPhoneNumVo = checkPhoneNumParser.parseJSON(t);

            if(isRegister){
                if(checkPhoneNumVo == null){
                    ViewInject.toast("该号码已经注册！");
                }else{
                    sendMsg();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(registerPwdView.getWindowToken(), 0);
                }
            }else{
                if(checkPhoneNumVo == null){
                    ViewInject.toast("手机号码验证失败！");
                }else{
                    sendMsg();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(registerPwdView.getWindowToken(), 0);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // The request can finish after the fragment has detached, so the toast is shown only
            // while an activity is still attached.
            if(getActivity() != null){
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The phone is re-read from the edit box rather than taken from phoneNum, so whatever the user
     * last typed is what moves forward.
     */
    private void sendMsg(){
        Bundle bundle  = new Bundle();
        bundle.putString("phone",diHeEditText.getEditTestData());
        bundle.putString("state",state);
        BaseSimpleActivity.postShowWith(activity, SimpleBackPage.REGISTER_TWO,bundle);

        // Finishing after launching the next page removes this step from the back stack, and the
        // null check guards against a detached fragment.
        if(getActivity() != null){
            getActivity().finish();
        }
    }
}
