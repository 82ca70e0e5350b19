/*
 * Runs the multi-step entry of a pay password, showing one ChangePayPasswordView panel at a time
 * at the bottom of flPanel. onPassword acts as a state machine. The "state" argument decides
 * whether an old password is asked for first, and the oldPassword and firstPassword fields record
 * how far entry has got. start clears both and shows the first panel again. Once two entries
 * match, state 0 goes to updatePassword and every other state to resetPassword. Both post
 * AES-encoded values, and their callbacks either call succeed or show a toast and restart.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.ChangePasswordParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.inputPW.ChangePayPasswordView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 设置/修改支付密码。Arguments "title", "state" and, for states 1 and 2, "validationToken" (from the
 * SMS check):
 * state 0 修改 — old password, new password, new again → J_UPDATE_PASSWORD;
 * state 1 忘记 / state 2 开通地合宝 — new password, new again → J_RESET_PAY_PASSWORD with the token.
 * Passwords leave the device only AES-encrypted with jDesKey. Success opens the "支付密码设置成功"
 * page and closes this one; a mismatch or a refused change starts the entry over.
 */
public class DihebaoChangePasswordFragment extends SupportFragment {

    private static final String TAG = "DihebaoChangePasswordFragment";
    private static final int STATE_CHANGE = 0;
    /**
     * Only states 0 and 2 have constants. State 1, like any value other than 0, takes the reset
     * path, and state 2 differs only by an extra toast on success.
     */
    private static final int STATE_ACTIVATE = 2;

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.dihebao_change_password_fl_panel)
    private FrameLayout flPanel;

    private KJHttpConnectionNew kjHttpConnectionNew;
    private ShowDialogUtil showDialogUtil;
    private String title;
    private int state;
    private String validationToken;
    /**
     * Entries collected so far; null means that step has not been reached. Both are cleared by
     * start.
     */
    private String oldPassword;
    private String firstPassword;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.f_dihebao_change_password, null);
    }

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
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        state = bundle.getInt("state");
        validationToken = bundle.getString("validationToken");
        kjHttpConnectionNew = new KJHttpConnectionNew(2);
        showDialogUtil = new ShowDialogUtil(getActivity());
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Falls back to "设置支付密码" when "title" is missing or empty.
        tvTitle.setText(StringUtils.isEmpty(title) ? "设置支付密码" : title);
        start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == llytBack) {
            getActivity().finish();
        }
    }

    private void start() {
        // Both entries are cleared on every restart, so after a mismatch or a failed request the
        // user types everything again, including the old password in state 0.
        oldPassword = null;
        firstPassword = null;
        if (state == STATE_CHANGE) {
            showPanel("请输入原支付密码，以验证身份");
        } else {
            showPanel("请设置地合宝支付密码");
        }
    }

    private void showPanel(String panelTitle) {
        // Each step builds a new panel whose listener sends the typed password to onPassword.
        // Cancelling at any step finishes the page without a request.
        View panel = ChangePayPasswordView.getInstance(getActivity(), panelTitle, new ChangePayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                onPassword(password);
            }

            @Override
            public void onCancelPay() {
                ViewInject.toast("取消设置支付密码");
                getActivity().finish();
            }
        }).getView();
        // The previous step's panel is removed first, so only the current step is ever shown.
        flPanel.removeAllViews();
        flPanel.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void onPassword(String password) {
        // For state 0, the first entry is stored as old, the second as first, and the third is
        // compared. For states 1 and 2, the first entry is stored as first and the second is
        // compared. Only a match reaches a request.
        if (state == STATE_CHANGE && oldPassword == null) {
            oldPassword = password;
            showPanel("请设置地合宝支付密码");
        } else if (firstPassword == null) {
            firstPassword = password;
            showPanel("请再次输入支付密码");
        } else if (!firstPassword.equals(password)) {
            // A mismatch shows a dialog and restarts from the first panel.
            showDialogUtil.showDialog("两次密码输入不一致", 1);
            start();
        } else if (state == STATE_CHANGE) {
            updatePassword(password);
        } else {
            resetPassword(password);
        }
    }

    /**
     * 修改支付密码
     */
    private void updatePassword(String password) {
        // Expects a stored login; its user id identifies whose password changes.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", loginInfoBean.getUserId());
        // Both the new and the old password are encoded the same way with AesUtil and
        // AppConfig.jDesKey before they go into the map.
        paramsMap.put("newPaymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        paramsMap.put("oldPaymentPassword", AesUtil.encryptBase64(oldPassword, AppConfig.jDesKey));
        HttpParams params = KJHttpConnectionNew.initJParams(AppConfig.J_UPDATE_PASSWORD, paramsMap);
        kjHttpConnectionNew.initPostJ(params, AppConfig.J_UPDATE_PASSWORD, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CommonVo> parser = new ChangePasswordParser();
                CommonVo commonVo = parser.parseJSON(t);
                // Success here needs a label of "success", which is stricter than resetPassword,
                // where any parsed reply counts as success.
                if (commonVo != null && "success".equals(commonVo.getLabel())) {
                    succeed();
                } else {
                    // When the reply parses but is refused, the server's brief text is shown;
                    // otherwise a fixed message is shown. Entry then restarts.
                    ViewInject.toast(commonVo != null ? commonVo.getBrief() : "支付密码修改失败");
                    start();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.network_request_failed));
                // A network failure also restarts entry, since the entered passwords are not kept
                // for a retry.
                start();
            }
        }, true, false);
    }

    /**
     * 设置（重置）支付密码，凭短信验证得到的令牌
     */
    private void resetPassword(String password) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("newPaymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        // Carries the token from the SMS check, which the reset path sends in place of the old
        // password.
        paramsMap.put("validationToken", "" + validationToken);
        HttpParams params = KJHttpConnectionNew.initJParams(AppConfig.J_RESET_PAY_PASSWORD, paramsMap);
        kjHttpConnectionNew.initPostJ(params, AppConfig.J_RESET_PAY_PASSWORD, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo commonVo = parser.parseJSON(t);
                // Only a null parse counts as failure; the label is not checked here.
                if (commonVo != null) {
                    if (state == STATE_ACTIVATE) {
                        ViewInject.toast("地合宝开通成功！");
                    }
                    succeed();
                } else {
                    ViewInject.toast("支付密码设置失败！");
                    start();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(getString(R.string.network_request_failed));
                start();
            }
        }, true, false);
    }

    private void succeed() {
        // The success page is opened before this page finishes, so the user lands on the
        // confirmation.
        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.PAYMENT_CHANG_SUCCESS);
        getActivity().finish();
    }
}
