/*
 * Lets the user top up an account balance by entering an amount and picking Alipay or WeChat Pay,
 * then runs a chain of requests that ends in the chosen payment SDK. initData first fetches the
 * confirm and return URLs, and the next button is refused until both are filled. A tap on next
 * posts to chargeToAccount.do, its order id goes to chargePrepare.do, and the prepared amount and
 * otherInfo are posted to the trade host for SDK parameters. Each step starts from the previous
 * step's success callback and reads the amount and platform copied into fields at tap time.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.PayResult;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.ChargePrepareParser;
import com.zaltavo.dihe.parser.OrderParser;
import com.zaltavo.dihe.parser.PayInfoParser;
import com.zaltavo.dihe.parser.PayUrlParser;
import com.zaltavo.dihe.utils.WeChatPayUtil;
import com.zaltavo.dihe.vo.ChargePrepareVo;
import com.zaltavo.dihe.vo.OrderVo;
import com.zaltavo.dihe.vo.PayUrlVo;
import com.zaltavo.dihe.vo.ThirdPayVo;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 充值
 *
 */
public class DiheBaoChongzhiFragment extends SupportFragment {

    private static final String TAG = "DiheBaoChongzhiFragment";
    /**
     * Created in inflaterView and used for the URL fetch and the first two charge requests; the
     * third request uses a fresh KJHttp with a full URL instead.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;

    /** 返回按钮*/
    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;
    /** 标题*/
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(id = R.id.dihebao_chongzhi_sum)
    EditText edtSum;
    @BindView(id = R.id.dihebao_chongzhi_next, click = true)
    LinearLayout llytNext;
    @BindView(id = R.id.dihebao_chongzhi_tv_next)
    TextView tvNext;
    @BindView(id = R.id.dihebao_chongzhi_iv_pay_checked, click = true)
    ImageView ivAlipay;
    @BindView(id = R.id.dihebao_chongzhi_iv_wechat_pay_checked, click = true)
    ImageView ivWechatPay;
    @BindView(id = R.id.dihebao_chongzhi_llyt_pay, click = true)
    LinearLayout llytAlipay;
    @BindView(id = R.id.dihebao_chongzhi_llyt_wechat_pay, click = true)
    LinearLayout llytWechatPay;

    /**
     * Values for Message.what sent to handler; SDK_PAY_FLAG carries the Alipay result string as
     * msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * The current selection. onClick always sets both flags together and opposite, so exactly one
     * is true at any time, starting with Alipay.
     */
    private boolean isAlipay = true;
    private boolean isWechatPay = false;

    /** Amount and platform taken when "next" is tapped, used by the later request steps. */
    private String chargeAmount = "";
    /**
     * Derived from the two selection flags at tap time; since those are never equal, exactly one
     * of these is true once next has passed its checks.
     */
    private boolean chargeByAlipay = false;
    private boolean chargeByWechatPay = false;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        View parentView = inflater.inflate(R.layout.f_dihebao_chongzhi, null);
        parentView.setFitsSystemWindows(true); // 布局适配状态栏
        return parentView;
    }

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

        // Fetches the confirm and return URLs up front; if this request fails or parses to null,
        // both URLs stay empty and every later tap on next is refused with a network-failure
        // toast.
        kjHttpConnectionNew.initPost(new HttpParams(), "/mpayapi/getChargeUrl", payurlCallBack, false, false);
    }

    /**
     * Filled only by payurlCallBack. returnUrl is sent to chargePrepare.do, while confirmUrl is
     * only checked for being non-empty here.
     */
    String confirmUrl = "", returnUrl = "";
    HttpCallBack payurlCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<PayUrlVo> payUrlParser = new PayUrlParser();
            PayUrlVo payUrlVo = payUrlParser.parseJSON(t);
            if (payUrlVo != null){
                confirmUrl = payUrlVo.getConfirmUrl();
                returnUrl = payUrlVo.getReturnUrl();
            }
        }
    };

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        tvTitle.setText("充值");
        // Installs the amount formatter before any input arrives.
        setTextWatch();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.dihebao_chongzhi_llyt_pay:
            case R.id.dihebao_chongzhi_iv_pay_checked:
                // The guard skips redundant image swaps when the row that is already selected is
                // tapped again.
                if (!isAlipay){
                    isWechatPay = false;
                    isAlipay = true;
                    ivWechatPay.setImageResource(R.mipmap.ic_confirm_check_no);
                    ivAlipay.setImageResource(R.mipmap.ic_confirm_check);
                }
                break;
            case R.id.dihebao_chongzhi_llyt_wechat_pay:
            case R.id.dihebao_chongzhi_iv_wechat_pay_checked:
                if (!isWechatPay){
                    isWechatPay = true;
                    isAlipay = false;
                    ivWechatPay.setImageResource(R.mipmap.ic_confirm_check);
                    ivAlipay.setImageResource(R.mipmap.ic_confirm_check_no);
                }
                break;
            case R.id.dihebao_chongzhi_next:
                // Checks run in order: empty amount, missing URLs, then a non-positive value (for
                // example "0.00" parses to 0.0 and is refused); each refusal leaves the button
                // unlocked.
                if (StringUtils.isEmpty(edtSum.getText().toString())){
                    ViewInject.toast("请输入充值金额！");
                    break;
                }
                if (StringUtils.isEmpty(returnUrl) || StringUtils.isEmpty(confirmUrl)) {
                    ViewInject.toast(getString(R.string.network_request_failed));
                    break;
                }
                if (Double.parseDouble(edtSum.getText().toString()) <= 0) {
                    ViewInject.toast("输入金额有误！");
                    break;
                }
                // Locks the button for the request chain: create order, prepare charge, fetch
                // payment parameters, then the payment SDK. The failure callbacks of the first three
                // steps unlock it again.
                setSaveing(true);
                // Snapshot taken after the checks, so edits made while the requests run do not
                // change what is charged.
                chargeAmount = edtSum.getText().toString();
                chargeByAlipay = isAlipay && !isWechatPay;
                chargeByWechatPay = isWechatPay && !isAlipay;
                // The stored login supplies userId and userName; without one nothing is sent and
                // the button is unlocked straight away.
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                if (loginInfoBean != null){
                    Map<String, String> chongzhiParamsMap = new HashMap<String, String>();
                    chongzhiParamsMap.put("userId", loginInfoBean.getUserId());
                    chongzhiParamsMap.put("userName", loginInfoBean.getUserName());
                    chongzhiParamsMap.put("chargeAmount", chargeAmount);

                    HttpParams createPH = KJHttpConnectionNew.initJParams("/api/payment/chargeToAccount.do", chongzhiParamsMap);
                    // Step one of the chain; createCallBack continues it from the response.
                    kjHttpConnectionNew.initPostJ(createPH, "/api/payment/chargeToAccount.do", createCallBack, true, false);
                } else {
                    setSaveing(false);
                }

                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            default:
                break;
        }

    }

    HttpCallBack createCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<OrderVo> orderParser = new OrderParser();
            OrderVo orderVo = orderParser.parseJSON(t);
            // A null parse means the response could not be read as an order, which ends the chain
            // with a system-error toast and unlocks the button.
            if (orderVo != null) {
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                if (loginInfoBean != null) {
                    Map<String, String> chongzhiParamsMap = new HashMap<String, String>();
                    chongzhiParamsMap.put("orderId", orderVo.getOrderId());
                    // The amount is the value checked at click time.
                    chongzhiParamsMap.put("chargeAmount", chargeAmount);
                    chongzhiParamsMap.put("returnUrl", returnUrl);
                    // Asks for SDK-style payment parameters; the platform key comes from the
                    // tap-time choice, and since exactly one flag is true, one of the two branches
                    // always applies.
                    chongzhiParamsMap.put("payBySDK", "1");
                    if (chargeByAlipay) {
                        chongzhiParamsMap.put("partnerPaymentPlatform", "PPP_ALI_PAY");
                    } else if (chargeByWechatPay) {
                        chongzhiParamsMap.put("partnerPaymentPlatform", "PPP_WECHAT_PAY");
                    }

                    HttpParams createPH = KJHttpConnectionNew.initJParams("/api/payment/chargePrepare.do", chongzhiParamsMap);
                    // Step two of the chain; chongzhiCallBack continues it.
                    kjHttpConnectionNew.initPostJ(createPH, "/api/payment/chargePrepare.do", chongzhiCallBack, true, false);
                }
            } else {
                ViewInject.toast("系统错误！");
                setSaveing(false);
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
            setSaveing(false);
        }
    };

    HttpCallBack chongzhiCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ChargePrepareVo> chargePrepareVoBaseParser = new ChargePrepareParser();
            ChargePrepareVo chargePrepareVo = chargePrepareVoBaseParser.parseJSON(t);
            if (chargePrepareVo != null){
                HttpParams httpParams = new HttpParams();
                // Amount and otherInfo come from the prepare response, not from the input field.
                httpParams.put("chargeAmount", chargePrepareVo.getChargeAmount());
                httpParams.put("otherInfo", chargePrepareVo.getOtherInfo());
                // Step three goes through a new KJHttp to the trade host's order centre path
                // rather than through kjHttpConnectionNew.
                new KJHttp().post(AppConfig.TRADE_HOST + "/orderCenter" + AppConfig.J_CHARGE_INFO, httpParams, payinfoCallBack);
            }else {
                ViewInject.toast("系统错误！");
                setSaveing(false);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
            setSaveing(false);
        }
    };

    /**
     * Step four: passes the SDK parameters to WeChat Pay or Alipay according to the selection
     * taken when "next" was tapped. A null result or null info unlocks the button.
     */
    HttpCallBack payinfoCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ThirdPayVo> thirdPayVoBaseParser = new PayInfoParser();
            final ThirdPayVo thirdPayVo = thirdPayVoBaseParser.parseJSON(t);
            // Both the parsed object and its info must be present before either SDK is called.
            if (thirdPayVo != null && thirdPayVo.getInfo() != null){
                if (chargeByWechatPay){
                    // WeChat Pay is started by constructing WeChatPayUtil with the WXSDK parameter
                    // map; this fragment's handler only handles the Alipay result.
                    new WeChatPayUtil(getActivity(), thirdPayVo.getInfo().getParamWXSDKMap());
                } else if (chargeByAlipay){
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow ends, which is why it runs
                            // on its own thread.
                            PayTask alipay = new PayTask(getActivity());
                            String result = alipay.pay(thirdPayVo.getInfo().getParamAliPaySDKMap(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // The result string is handed to handler so the toasts and finish()
                            // run on the handler's looper thread, not on this worker thread.
                            handler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            } else {
                ViewInject.toast("系统错误！");
                setSaveing(false);
            }
        }
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
            setSaveing(false);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * handleMessage runs there.
     */
    private Handler handler = new Handler(){
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may be detached by the time the SDK returns; without this check
            // finish() would be called on null.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult is built from the SDK result string, and only its resultStatus
                    // decides the outcome below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "充值成功", Toast.LENGTH_SHORT).show();
                        // Success closes the screen; the pending-confirmation case below leaves it
                        // open, and any other status also closes it.
                        getActivity().finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "充值结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(getActivity(), "充值失败", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Toggles the next button between locked and ready. Locked means not clickable, with a faded
     * background and a preparing label.
     */
    private void setSaveing(boolean isSave) {
        if (isSave) {
            llytNext.setClickable(false);
            llytNext.setBackgroundResource(R.drawable.llyt_btn_shape_login);
            // mutate() gives this view its own drawable state, so the alpha of 100 out of 255 does
            // not fade other views that share the same drawable.
            llytNext.getBackground().mutate().setAlpha(100);
            tvNext.setText("充值准备中...");
        } else {
            llytNext.setClickable(true);
            // Unlocking swaps in a different drawable, so the faded alpha does not carry over.
            llytNext.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
            tvNext.setText("下一步");
        }
    }

    private void setTextWatch(){
        edtSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // Digits after the point equal length - 1 - index of the point. For "12.345"
                    // that is 6 - 1 - 2 = 3, so the text is cut at index + 3, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the trimmed text, which then
                        // passes this check unchanged; the cursor is moved to the end.
                        edtSum.setText(s);
                        edtSum.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edtSum.setText(s);
                    edtSum.setSelection(2);
                }

                // A leading zero must be followed by the point. For "05" the second char is not
                // ".", so the text is reset to "0" with the cursor at 1, while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edtSum.setText(s.subSequence(0, 1));
                        edtSum.setSelection(1);
                    }
                }else if(s.toString().startsWith("0.00")){
                    edtSum.setText("0.0");
                    edtSum.setSelection(3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
