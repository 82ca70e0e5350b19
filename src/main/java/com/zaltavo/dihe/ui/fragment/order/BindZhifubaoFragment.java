/*
 * Form that binds a 支付宝 (Alipay) account to the logged-in user. A click on the confirm button
 * checks the account and real-name fields, then posts them together with the user id and the
 * payment password from the fragment arguments. The password is encrypted with AesUtil before
 * sending. Without a stored login, it opens LoginActivity and closes the screen. On a parsed
 * success, bindCallback toasts, opens the account page first when from is 1, then finishes the
 * host activity.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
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
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.BindAliAccountParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.BindAliAccountVo;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class BindZhifubaoFragment extends SupportFragment {

    private static final String TAG = "BindZhifubaoFragment";
    private KJHttpConnectionNew kjHttpConnectionNew;
    private DialogWidget mDialogWidget;
    private View parentView;
    @BindView(click = true, id = R.id.title_bar_back)
    LinearLayout llytBack;
    @BindView(click = true, id = R.id.bind_zhifubao_apply_llyt_ok)
    LinearLayout llytOk;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(id = R.id.bind_zhifubao_apply_edt_name)
    EditText edtName;
    @BindView(id = R.id.bind_zhifubao_apply_edt_zhifubao)
    EditText edtZhifubao;
    /**
     * Payment password taken from the "password" argument. It is kept as given until it is
     * encrypted into the request.
     */
    private String passwordTmp;
    AccountDetailVo accountDetailVo = null;
    /**
     * Caller flag from the "from" argument, defaulting to 0. Only the value 1 opens the account
     * page after binding.
     */
    private int from = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Created in inflaterView so it exists before any click can reach onClick.
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        parentView = inflater.inflate(R.layout.f_bind_zhifubao_apply, null);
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
    }


    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("绑定支付宝");
        passwordTmp = getArguments().getString("password");
        from = getArguments().getInt("from", 0);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_zhifubao_apply_llyt_ok:
                // The account is checked before the name, so if both are empty only the account
                // toast appears.
                if (StringUtils.isEmpty(edtZhifubao.getText().toString())) {
                    ViewInject.toast("请输入支付宝账号！");
                    return;
                }
                if (StringUtils.isEmpty(edtName.getText().toString())) {
                    ViewInject.toast("请输入真实姓名！");
                    return;
                }
                // Reads the stored login. Its user id is required for the request, and without it
                // the user is sent to log in.
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                if (loginInfoBean != null) {
                    Map<String, String> bindParamsMap = new HashMap<>();
                    bindParamsMap.put("userId", loginInfoBean.getUserId());
                    bindParamsMap.put("zhiFuBao", edtZhifubao.getText().toString());
                    bindParamsMap.put("realName", edtName.getText().toString());
                    // The password is sent as the Base64 output of AesUtil.encryptBase64 with
                    // AppConfig.jDesKey, never as entered.
                    bindParamsMap.put("paymentPassword", AesUtil.encryptBase64(passwordTmp, AppConfig.jDesKey));
                    // The same path string serves both for building the params and for the post,
                    // so the two must stay identical.
                    HttpParams contactPH = kjHttpConnectionNew.initJParams("/api/account/bindZhiFuBao.do", bindParamsMap);
                    kjHttpConnectionNew.initPostJ(contactPH, "/api/account/bindZhiFuBao.do", bindCallback, true, false);
                } else {
                    BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    getActivity().finish();
                }
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    HttpCallBack bindCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<BindAliAccountVo> baseParser = new BindAliAccountParser();
            BindAliAccountVo bindAliAccountVo = baseParser.parseJSON(t);
            if (bindAliAccountVo != null) {
                ViewInject.toast("绑定成功！");
                // The response can arrive after the fragment has left its activity. Each
                // getActivity() use is therefore null-checked, and the follow-up page is opened
                // before finish.
                if (from == 1 && getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", from);
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_ALI_ACCOUNT, bundle);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // A null parse result gets the generic network-failure toast. onFailure is not
                // overridden here.
                ViewInject.toast(getString(R.string.network_request_failed));
            }
        }
    };


}
