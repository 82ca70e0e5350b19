/*
 * Shows the payment wallet settings and routes each row to another page. The isInintalized
 * argument switches the screen into first-setup mode: the password row label changes, the forget
 * row is hidden, and the account row shows a toast instead of opening. The account page opens for
 * a result, and a result code of 99 closes this screen too. A chained dialog flow asks for the old
 * password and then the new one twice, and updatePassword sends both to the server.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.ChangePasswordParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.AesUtil;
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
import org.kymjs.kjframe.utils.KJLoger;

public class DiheBaoSettingFragment extends SupportFragment {

    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(id = R.id.dihebao_setting_tv)
    TextView tvPassword;
    @BindView(click = true, id = R.id.title_bar_back)
    LinearLayout llytBack;
    @BindView(click = true, id = R.id.dihebao_setting_llyt_forget_pwd)
    LinearLayout llytForgetPwd;
    @BindView(click = true, id = R.id.dihebao_setting_rlyt_myalipay)
    RelativeLayout rlytMyalipay;
    @BindView(click = true, id = R.id.dihebao_setting_rlyt_edtpwd)
    LinearLayout rlytEditPwd;
    private static final String TAG = "DiheBaoSettingFragment";

    private View parentView;
    /**
     * When true, the account row toasts that no payment password is set. It stays false when no
     * arguments are given.
     */
    private boolean isInintalized;
    private ShowDialogUtil showDialogUtil;
    private String telephone;
    private String fristPassword;
    /**
     * Starts empty so updatePassword still has a value if the chain begins at the new-password
     * step.
     */
    private String oldPassword = "";
    private DialogWidget mDialogWidget;
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Set in initData and passed to postShowForResult, so the account page is started from this
     * fragment, whose onActivityResult checks the result.
     */
    DiheBaoSettingFragment instance;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.f_dihebao_setting, null);

        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        parentView.setFitsSystemWindows(true);
        return parentView;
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
        // Checked on every resume, so the login screen opens again whenever the user returns
        // without a login.
        if (!DbHelper.isLogin(getActivity())) {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        instance = this;
        if (getArguments() != null) {
            // getBoolean yields false when the key is missing, which keeps the normal mode.
            isInintalized = getArguments().getBoolean("isInintalized");
            telephone = getArguments().getString("telephone");
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("地合宝设置");
        if (isInintalized) {
            tvPassword.setText("设置支付密码");
            llytForgetPwd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the only result code that also closes this screen. Any other code, including a
        // plain back press, keeps it open.
        if (resultCode == 99) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.dihebao_setting_llyt_forget_pwd:
                Bundle frogetBundle = new Bundle();
                // The phone number is forwarded as the "telephone" argument of the forget-password
                // page.
                frogetBundle.putString("telephone", telephone);
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.PAYMENT_CHANG_PASSWORD, frogetBundle);
                break;
            case R.id.dihebao_setting_rlyt_edtpwd:
                bundle = new Bundle();
                bundle.putString("title", "修改支付密码");
                // State 0 marks a plain change, unlike the state 1 plus token sent after the SMS
                // check.
                bundle.putInt("state", 0);
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.CHANGE_PASSWORD, bundle);
                break;
            case R.id.dihebao_setting_rlyt_myalipay:
                if (isInintalized) {
                    ViewInject.toast("未设置支付密码，请先设置支付密码!");
                } else {
                    // Request code 0 is not inspected; onActivityResult only looks at the result
                    // code.
                    BaseSimpleActivity.postShowForResult(instance, 0, SimpleBackPage.DIHE_BAO_ALI_ACCOUNT);
                }
                break;
        }
    }


    /**
     * Type 1 asks for the current password and leads to type 0 with num 1. Type 0 with num 1
     * stores the first new entry and leads to num 2, which compares the two. Any other type gets
     * an empty title, and its confirm only closes the dialog.
     */
    protected View getDecorViewDialog(final int type, final int num) {
        String title3 = "";
        if (type == 1) {
            title3 = "请输入原支付密码，以验证身份";
        } else if (type == 0) {
            if (num == 1) {
                title3 = "请设置地合宝支付密码";
            } else {
                title3 = "请再次输入支付密码";
            }
        }
        return ChangePayPasswordView.getInstance(getActivity(), title3, new ChangePayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                if (type == 1) {
                    // Kept until updatePassword sends it as the old password.
                    oldPassword = password;
                    mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog(0, 1));
                    mDialogWidget.show();
                } else if (type == 0) {
                    if (num == 1) {
                        fristPassword = password;
                        mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog(0, 2));
                        mDialogWidget.show();
                    } else {
                        // A match sends the change. A mismatch shows a dialog and ends the chain,
                        // so every entry must be made again.
                        if (fristPassword.equals(password)) {
                            updatePassword(password);
                        } else {
                            if (showDialogUtil == null) {
                                showDialogUtil = new ShowDialogUtil(getActivity());
                            }
                            showDialogUtil.showDialog("两次密码输入不一致", 1);
                        }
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
     * Sends the old and new passwords, both encrypted with jDesKey, using the overload that also
     * takes the trade host's orderCenter path.
     */
    private void updatePassword(String password) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("newPaymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        paramsMap.put("oldPaymentPassword", AesUtil.encryptBase64(oldPassword, AppConfig.jDesKey));
        HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_UPDATE_PASSWORD, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.TRADE_HOST + "/orderCenter", AppConfig.J_UPDATE_PASSWORD, callBack, true, false);
        KJLoger.debug("");
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            BaseParser<CommonVo> commonVoBaseParser = new ChangePasswordParser();
            CommonVo commonVo = commonVoBaseParser.parseJSON(response);
            // Only a label of "success" opens the success page. Other parsed replies show their
            // brief, and this screen stays open either way.
            if (commonVo != null && commonVo.getLabel().equals("success")) {
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.PAYMENT_CHANG_SUCCESS);
            } else if (commonVo != null) {
                ViewInject.toast(commonVo.getBrief());
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure only runs the base handling, so the user gets no extra message here.
            super.onFailure(errorNo, strMsg);
        }
    };
}
