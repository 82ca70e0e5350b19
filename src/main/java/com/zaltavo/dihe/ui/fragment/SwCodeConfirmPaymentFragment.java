/*
 * newstance puts the scanned model into the arguments and keeps the listener as a plain field.
 * onCreate reads the model back, initWidget shows the payee and price, and every onResume reloads
 * the account into accountDetailVo. confirm runs its checks in order (login, loaded account,
 * opened status, enough balance, order code) and then requests a payment id. A successful reply
 * stores paymentId and opens the password dialog, and the password callback calls dihePay with
 * that id. accountDetailVo, paymentId and mDialogWidget are the state these steps share, and only
 * a successful payment finishes the activity.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.ChangeUserDataListener;
import com.zaltavo.dihe.model.OrderPaymentModel;
import com.zaltavo.dihe.model.ScanPayModel;
import com.zaltavo.dihe.parser.AccountDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.OrderPaymentParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;
import com.zaltavo.dihe.widget.inputPW.PayPasswordView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 扫码付款确认：pays a scanned 地合宝 collection code (payee name, order code, amount) from the
 * payer's wallet. It shows the payee, the amount and the wallet balance; "确认付款" gets a payment
 * for the order (J_PAY_NOW), asks for the payment password and pays it from the wallet
 * (J_DIHE_PAY_ALIPAY). A wallet not yet opened goes to the opening page, a short balance to
 * recharge. The close mark hands back to the scanner through the listener.
 */
public class SwCodeConfirmPaymentFragment extends SupportFragment {

    /**
     * Argument key under which newstance stores the scanned model and onCreate reads it back.
     */
    private static final String BUNDLE_KEY = "sw_code_confirm_payment";

    private ScanPayModel scanPayModel;
    private ChangeUserDataListener listener;
    private KJHttpConnectionNew kjHttpConnectionNew;
    private ShowDialogUtil showDialogUtil;
    private DialogWidget mDialogWidget;
    private AccountDetailVo accountDetailVo;
    private String paymentId;
    /**
     * Formats to two decimals, e.g. 12.5 becomes "12.50". The same text is shown, put in the
     * dialog and sent as payAmount, so all three match.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytClose;
    @BindView(id = R.id.sw_code_confirm_tv_payee)
    private TextView tvPayee;
    @BindView(id = R.id.sw_code_confirm_tv_price)
    private TextView tvPrice;
    @BindView(id = R.id.sw_code_confirm_tv_balance)
    private TextView tvBalance;
    @BindView(click = true, id = R.id.sw_code_confirm_tv_confirm)
    private TextView tvConfirm;

    public static SwCodeConfirmPaymentFragment newstance(ScanPayModel model, ChangeUserDataListener listener) {
        SwCodeConfirmPaymentFragment fragment = new SwCodeConfirmPaymentFragment();
        // The listener is not in the arguments, so a fragment built any other way has a null
        // listener, which onClick checks for.
        fragment.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is read in onCreate so it is ready before initWidget and every later price()
        // call.
        scanPayModel = (ScanPayModel) getArguments().getSerializable(BUNDLE_KEY);
        kjHttpConnectionNew = new KJHttpConnectionNew(2);
        showDialogUtil = new ShowDialogUtil(getActivity());
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.f_sw_code_confirm_payment, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvPayee.setText("收款方：" + scanPayModel.getName());
        // price() throws NumberFormatException when the model's price is not numeric.
        tvPrice.setText("￥" + df.format(price()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on return, e.g. after a recharge or after opening the wallet.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            // Without a stored login the balance is not requested, and accountDetailVo keeps
            // whatever it held before.
            requestAccount(loginInfoBean.getUserId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == llytClose) {
            // Close does not finish the activity; it only tells the listener true.
            if (listener != null) {
                listener.onChangeListener(true);
            }
        } else if (v == tvConfirm) {
            confirm();
        }
    }

    /**
     * The price must be a numeric string, as on the collection page before this one.
     */
    private double price() {
        return Double.parseDouble(scanPayModel.getPrice());
    }

    private void requestAccount(String userId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        // The same path both builds the parameters and names the endpoint.
        HttpParams params = KJHttpConnectionNew.initJParams("/api/account/getAccountDetail.do", paramsMap);
        kjHttpConnectionNew.initPostJ(params, "/api/account/getAccountDetail.do", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<AccountDetailVo> parser = new AccountDetailParser();
                accountDetailVo = parser.parseJSON(t);
                // The view check skips the text when the reply arrives while no balance view is
                // bound.
                if (accountDetailVo != null && tvBalance != null) {
                    // An empty total is shown as 0.00.
                    tvBalance.setText("地合宝余额：￥" + (StringUtils.isEmpty(accountDetailVo.getTotal()) ? "0.00" : accountDetailVo.getTotal()));
                }
            }
        }, true, false);
    }

    private void confirm() {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean == null) {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            return;
        }
        // Each failed check returns before any payment request is made.
        if (accountDetailVo == null) {
            ViewInject.toast("正在获取地合宝信息，请稍候");
            // The account is requested again so that a later tap can pass this check.
            requestAccount(loginInfoBean.getUserId());
            return;
        }
        // An empty status is treated the same as AS_INITIALIZED and leads to the opening page.
        if ("AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode())
                || StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())) {
            BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHEBAO_REGISTER_TWO);
            return;
        }
        // An opened wallet without money may report an empty total.
        double balance = StringUtils.isEmpty(accountDetailVo.getTotal()) ? 0 : Double.parseDouble(accountDetailVo.getTotal());
        if (balance < price()) {
            ViewInject.toast("地合宝余额不足，请先充值");
            BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_CHONGZHI);
            return;
        }
        if (StringUtils.isEmpty(scanPayModel.getOrderCode())) {
            ViewInject.toast("收款码缺少订单信息，无法付款");
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", scanPayModel.getOrderCode());
        HttpParams params = KJHttpConnectionNew.initJParams(AppConfig.J_PAY_NOW, paramsMap);
        // The waiting dialog is dismissed in onFinish, so it closes whether the request succeeds
        // or fails.
        showDialogUtil.showDialog("请稍候……", 5);
        kjHttpConnectionNew.initPostJ(params, AppConfig.J_PAY_NOW, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<OrderPaymentModel> parser = new OrderPaymentParser();
                OrderPaymentModel model = parser.parseJSON(t);
                // The payment id is kept in a field for dihePay; without one no password dialog
                // opens.
                if (model != null && !StringUtils.isEmpty(model.getPaymentId())) {
                    paymentId = model.getPaymentId();
                    // The field is assigned before show because both dialog callbacks dismiss the
                    // dialog through it.
                    mDialogWidget = new DialogWidget(getActivity(), passwordView());
                    mDialogWidget.show();
                } else {
                    ViewInject.toast("付款失败，该订单暂不能支付");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("网络请求失败，请稍后重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showDialogUtil.dismiss();
            }
        }, true, false);
    }

    private View passwordView() {
        return PayPasswordView.getInstance(df.format(price()), getActivity(), "输入支付密码",
                "向" + scanPayModel.getName() + "付款", "", new PayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        // The dialog closes before the pay request, so after a wrong password the
                        // user must tap confirm again, which asks for a new payment id.
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        dihePay(password);
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        ViewInject.toast("交易取消");
                    }
                }).getView();
    }

    private void dihePay(String password) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("paymentId", paymentId);
        // payAmount is recomputed from the model price with the same two-decimal format as the
        // display.
        paramsMap.put("payAmount", df.format(price()));
        // loginInfoBean is used without a check, which relies on confirm having found a login
        // before the dialog opened.
        paramsMap.put("userId", loginInfoBean.getUserId());
        // The password is AES-encrypted and Base64-encoded with the app key before it goes into
        // the parameters.
        paramsMap.put("paymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        HttpParams params = KJHttpConnectionNew.initJParams(AppConfig.J_DIHE_PAY_ALIPAY, paramsMap);
        showDialogUtil.showDialog("请稍候……", 5);
        kjHttpConnectionNew.initPostJ(params, AppConfig.J_DIHE_PAY_ALIPAY, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo commonVo = parser.parseJSON(t);
                if (commonVo == null) {
                    ViewInject.toast("付款失败，请稍后重试");
                } else if (!commonVo.getDiheBaoPwdSuccess()) {
                    // A rejected password only shows a toast; paying again starts over from
                    // confirm.
                    ViewInject.toast("密码错误，请重新输入！");
                } else {
                    ViewInject.toast("付款成功");
                    // Success closes the hosting activity, not just this fragment.
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast("网络请求失败，请稍后重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showDialogUtil.dismiss();
            }
        }, true, false);
    }
}
