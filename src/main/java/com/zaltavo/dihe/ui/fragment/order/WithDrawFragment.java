/*
 * Lets the user withdraw part or all of the account balance passed in as an AccountDetailVo.
 * initData fills the zhifubao text and the balance, and a TextWatcher keeps the amount field in a
 * tidy decimal form. The next button checks the amount and the account status, then shows a
 * payment-password dialog. Confirming the password posts a draw request through
 * kjHttpConnectionNew. drawCallback then hands the drawn amount and the zhifubao text to the
 * success page and finishes the host activity. Page start and end are reported to Umeng analytics
 * on resume and pause.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.WithDrawParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.WithDrawVo;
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

public class WithDrawFragment extends SupportFragment {
    private static final String TAG = "WithDrawFragment";

    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;

    @BindView(id = R.id.withdraw_tv_zhifubao)
    TextView tvZhifubao;
    @BindView(id = R.id.withdraw_edt_sum)
    EditText edtSum;
    @BindView(id = R.id.withdraw_tv_sum)
    TextView tvSum;
    @BindView(id = R.id.withdraw_tv_allsum, click = true)
    TextView tvAllSum;
    @BindView(id = R.id.withdraw_llyt_next, click = true)
    LinearLayout llytNext;

    /**
     * Payment-password dialog; it is set when the checks pass and cleared by both dialog
     * callbacks, so it is non-null only while the dialog is showing.
     */
    DialogWidget mDialogWidget;

    /**
     * Account snapshot read from the arguments; its total caps the amount and its status code
     * decides whether a withdrawal may go ahead.
     */
    AccountDetailVo accountDetailVo = null;

    private KJHttpConnectionNew kjHttpConnectionNew;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Created here, before any click can reach onSurePay, which sends the draw request through
        // it.
        kjHttpConnectionNew = new KJHttpConnectionNew(5);

        View parentView = inflater.inflate(R.layout.f_withdraw, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("提现");

        if (getArguments() != null) {
            // The caller must put the account under the "accountDetailVo" key; without it the
            // balance and zhifubao views stay empty.
            accountDetailVo = (AccountDetailVo) getArguments().getSerializable("accountDetailVo");
            if (accountDetailVo != null) {
                tvZhifubao.setText(accountDetailVo.getZhiFuBao());
                tvSum.setText("¥" + accountDetailVo.getTotal());
            }
        }

        setTextWatch();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rejects a click that comes too soon after the previous one, so a double tap cannot open
        // the dialog or send the request twice.
        if (ButtonUtil.isFastClick(300)) {
            ViewInject.toast(getString(R.string.quick_click));
            return;
        }
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.withdraw_tv_allsum:
                // Fills the field with the full balance; the text watcher then cuts it to two
                // decimals if it has more.
                edtSum.setText(accountDetailVo.getTotal());
                break;
            case R.id.withdraw_llyt_next:
                // The checks run in order and the first that fails shows a toast and stops: empty
                // amount, amount above the balance, amount not above zero, then the status code
                // (initialized, frozen, disabled).
                if (StringUtils.isEmpty(edtSum.getText().toString())) {
                    ViewInject.toast("请输入金额！");
                } else if (Double.parseDouble(edtSum.getText().toString()) > Double.valueOf(accountDetailVo.getTotal())) {
                    ViewInject.toast("输入金额不能大于余额！");
                } else if (Double.parseDouble(edtSum.getText().toString()) <= 0) {
                    ViewInject.toast("输入金额有误！");
                } else if (StringUtils.isEmpty(accountDetailVo.getAccountStatusCode()) || accountDetailVo.getAccountStatusCode().equals(StaticConst.accountStatusCode.AS_INITIALIZED.toString())) {
                    ViewInject.toast("亲，你还没有设置支付密码呢！");
                } else if (StringUtils.isEmpty(accountDetailVo.getAccountStatusCode()) || accountDetailVo.getAccountStatusCode().equals(StaticConst.accountStatusCode.AS_FROZEN.toString())) {
                    ViewInject.toast("亲，你的账号被冻结！");
                } else if (StringUtils.isEmpty(accountDetailVo.getAccountStatusCode()) || accountDetailVo.getAccountStatusCode().equals(StaticConst.accountStatusCode.AS_DISABLED.toString())) {
                    ViewInject.toast("亲，你的账号被禁用！");
                } else {
                    String price = edtSum.getText().toString();
                    // Pads the amount for display in the dialog, so "12.5" becomes "12.50"; the
                    // request itself later sends the raw field text.
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    price = df.format(Double.parseDouble(price));
                    mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog(price, null, "提现", null));
                    mDialogWidget.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Normalises the input on each change; every setText below fires this watcher again with the
     * new text, which then passes the checks unchanged.
     */
    private void setTextWatch() {
        edtSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // Counts the digits after the point; "1.234" gives 5-1-1 = 3, so it is cut to
                    // the point plus two digits, "1.23", and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edtSum.setText(s);
                        edtSum.setSelection(s.length());
                    }
                }
                // A lone point becomes "0." with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edtSum.setText(s);
                    edtSum.setSelection(2);
                }

                // A leading zero may only be followed by a point, so "07" goes back to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    edtSum.setText(s.subSequence(0, 1));
                    edtSum.setSelection(1);
                } else if (s.toString().startsWith("0.00")) {
                    edtSum.setText("0.0");
                    edtSum.setSelection(3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the password view that mDialogWidget shows; pirce is the formatted amount shown in it
     * and tip1 is its caption.
     */
    protected View getDecorViewDialog(String pirce, String title, String tip1, String tips2) {
        PayPasswordView pView = PayPasswordView.getInstance(pirce, getActivity(), title, tip1, tips2, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                // Both callbacks close and drop the dialog first, so a later tap on next builds a
                // new one.
                mDialogWidget.dismiss();
                mDialogWidget = null;

                //判断是否有令牌
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                if (loginInfoBean != null) {
                    Map<String, String> drawParamsMap = new HashMap<>();
                    drawParamsMap.put("userId", loginInfoBean.getUserId());
                    // The password is AES-encrypted with AppConfig.jDesKey and Base64-encoded
                    // before it is sent.
                    drawParamsMap.put("paymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
                    drawParamsMap.put("drawAmount", edtSum.getText().toString());
                    drawParamsMap.put("partnerPaymentPlatform", StaticConst.WITH_DRAW_PLATFORM.PPP_ALI_PAY.toString());
                    // The same path is used to build the params and to post them, and drawCallback
                    // receives the response.
                    HttpParams createPH = KJHttpConnectionNew.initJParams("/api/payment/requestDraw.do", drawParamsMap);
                    kjHttpConnectionNew.initPostJ(createPH, "/api/payment/requestDraw.do", drawCallback, true, false);
                } else {
                    BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                }
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
        return pView.getView();
    }

    HttpCallBack drawCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<WithDrawVo> baseParser = new WithDrawParser();
            WithDrawVo withDrawVo = baseParser.parseJSON(t);
            // A null parse result is taken to mean a wrong password; a result with no user id
            // shows nothing and leaves the page open.
            if (withDrawVo != null) {
                if (!StringUtils.isEmpty(withDrawVo.getUserId())) {
                    Bundle bundle = new Bundle();
                    // The keys "total" and "zhifubao" must match the ones WithDrawSuccessFragment
                    // reads from its arguments.
                    bundle.putString("total", withDrawVo.getDrawAmount());
                    bundle.putString("zhifubao", tvZhifubao.getText().toString());
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_WITHDRAW_SUCCESS, bundle);
                    // Finishes this activity so that going back from the success page does not
                    // return to the withdrawal form.
                    getActivity().finish();
                }
            } else {
                ViewInject.toast("密码不正确，请查正后再试！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };
}
