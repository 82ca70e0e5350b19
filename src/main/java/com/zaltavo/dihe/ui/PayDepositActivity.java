/*
 * Runs the screen where a signed-in user pays the deposit for one order, by Alipay, WeChat Pay or
 * the in-app account balance. On creation it binds the views, reads the order from the launching
 * intent and loads the user's contacts; every resume reloads the account balance, which decides
 * whether balance payment can be selected. Confirming first submits the order for payment to get a
 * paymentId. Third-party channels then go through pay(), alipayCallback and payinfoCallBack, which
 * start the SDK. Balance payment opens a password dialog and calls dihePay. The callbacks share
 * paymentId, contactId, priceSum and the two balance flags, so their order matters.
 */
package com.zaltavo.dihe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.PayResult;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.WeChatParameter;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.ContactModel;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.model.OrderPaymentModel;
import com.zaltavo.dihe.model.PayModel;
import com.zaltavo.dihe.parser.AccountDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.ContactListParser;
import com.zaltavo.dihe.parser.OrderPaymentParser;
import com.zaltavo.dihe.parser.PayInfoParser;
import com.zaltavo.dihe.parser.PayParser;
import com.zaltavo.dihe.parser.PayUrlParser;
import com.zaltavo.dihe.ui.fragment.PayDepositFailureHeadFragment;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.WeChatPayUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.ContactListVo;
import com.zaltavo.dihe.vo.PayUrlVo;
import com.zaltavo.dihe.vo.ThirdPayVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.PopupWindowTwoButton;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;
import com.zaltavo.dihe.widget.inputPW.PayPasswordView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 付定金页面
 */
public class PayDepositActivity extends FragmentActivity implements View.OnClickListener,
    PopupWindowTwoButton.IpopWdConfirdListener {

    private TextView tvInformationName;
    private TextView tvInformationPhone;
    private TextView tvDescribe;
    private TextView tvState;
    private TextView tvPendingPayments;             //待付款文字
    private RelativeLayout rltPayDepositZfb;        //支付宝选框
    private RelativeLayout rltPayDepositWechat;     //微信选框
    private RelativeLayout rltPayDepositDhzf;       //余额支付选框
    private LinearLayout barBack;
    private RelativeLayout rltChangeUserData;
    private CheckedTextView ctvPayDepositZfb;       //支付宝
    private CheckedTextView ctvPayDepositWechat;    //微信
    private CheckedTextView ctvPayDepositDhb;       //余额支付
    private TextView tvDhbBalance;                  //可用余额
    private TextView tvDhbRecharge;                 //立即充值
    private Button bntComfirm;                      //确认支付
    private TextView tvTitle;
    private LinearLayout lltInitHead;
    /**
     * Root view inflated in onCreate; it is also the anchor passed to the leave-confirmation
     * popup.
     */
    private View view;
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * One loading dialog shared by all requests. Each callback's onSuccess or onFinish dismisses
     * it, and several methods recreate it if it is null.
     */
    private ShowDialogUtil showDialogUtil = null;

    private LoginInfoBean loginInfoBean;
    /**
     * Set only by setAccountData when the balance covers priceSum. onClick checks it before
     * letting the balance option be checked.
     */
    private boolean isDiheCanPay = false;
    private String confirmUrl = null;
    private String returnUrl = null;
    /**
     * Deposit amount in yuan. It is sent as payAmount, shown in the password dialog, compared with
     * the balance and passed to the success page. Nothing here reassigns it, so every payment uses
     * 10.
     */
    private int priceSum = 10;
    private ContactModel contactModel;
    /**
     * Request code for the contact picker; onActivityResult only acts on results carrying it.
     */
    private int REQUEST_CODE = 101;
    /**
     * Contact sent with the order payment. It stays null until the contact list or the picker
     * supplies one, and onRequsetPay refuses to submit without it.
     */
    private String contactId;
    private PopupWindowTwoButton popupWindow;
    private OrderAndCartModel createOrderModel;
    /**
     * Issued by the server in orderPayCallback. pay and dihePay both send it, so they must run
     * after that callback.
     */
    private String paymentId;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Password dialog, created lazily. It is set back to null after confirm or cancel, so the next
     * attempt builds a fresh view.
     */
    private DialogWidget mDialogWidget;
    /**
     * True when the balance account has been set up. Derived from the account status in
     * setAccountData, it decides between the set-up page and the recharge page.
     */
    private boolean isInintalized = false;
    private static final String TAG = "PayDepositActivity";
    /**
     * Key under which callers put the Serializable OrderAndCartModel in the launching intent's
     * extras.
     */
    public static final String ORDER_BUNDLE_KEY = "paydeposit_bundle_key";
    /**
     * Channel codes accepted by pay(); any other value sends no request.
     */
    private static final int WECHAT_TYPE = 0;
    private static final int ALIPAY_TYPE = 1;
    @Override
    public void onResume() {
        // Analytics page tracking is paired with onPause.
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
        // Any dialog left showing from a previous step is closed before the balance is reloaded.
        if (showDialogUtil != null) {
            showDialogUtil.dismiss();
        }
        // Reloaded on every resume, for example after returning from recharge, so isDiheCanPay and
        // the balance text match the current account. On first launch this runs after onCreate, so
        // the contact and balance requests both start.
        requestData();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand, not by layout id, so the root stays available in `view` for the popup.
        view = LayoutInflater.from(this).inflate(R.layout.f_pay_deposit, null);
        view.setFitsSystemWindows(true);
        setContentView(view);
        intView();
    }

    /**
     * Binds every widget and registers this activity as their click listener. initData must run
     * last because it writes into these views.
     */
    private void intView() {
        tvTitle = (TextView) findViewById(R.id.title_bar_title);
        barBack = (LinearLayout) findViewById(R.id.title_bar_back);
        tvInformationName = (TextView) findViewById(R.id.pay_deposit_information_name);
        tvInformationPhone = (TextView) findViewById(R.id.pay_deposit_information_phone);
        tvDescribe = (TextView) findViewById(R.id.pay_deposit_tv_describe);
        tvState = (TextView) findViewById(R.id.pay_deposit_tv_state);
        tvPendingPayments = (TextView) findViewById(R.id.pay_deposit_tv_pending_payments);
        rltPayDepositZfb = (RelativeLayout) findViewById(R.id.rlt_pay_deposit_zfb);
        rltPayDepositWechat = (RelativeLayout) findViewById(R.id.rlt_pay_deposit_wechat);
        rltPayDepositDhzf = (RelativeLayout) findViewById(R.id.rlt_pay_deposit_dhzf);
        ctvPayDepositZfb = (CheckedTextView) findViewById(R.id.pay_deposit_ctv_zfb);
        ctvPayDepositWechat = (CheckedTextView) findViewById(R.id.pay_deposit_ctv_wechat);
        ctvPayDepositDhb = (CheckedTextView) findViewById(R.id.pay_deposit_ctv_dhb);
        tvDhbBalance = (TextView) findViewById(R.id.pay_deposit_tv_dhb_balance);
        tvDhbRecharge = (TextView) findViewById(R.id.pay_deposit_tv_dhb_recharge);
        rltChangeUserData = (RelativeLayout) findViewById(R.id.rlt_change_userdata);
        bntComfirm = (Button) findViewById(R.id.pay_deposit_bnt_confirm);
        lltInitHead = (LinearLayout) findViewById(R.id.llt_init_head);
        tvTitle.setText(R.string.pay_deposit_title);
        barBack.setOnClickListener(this);
        rltPayDepositZfb.setOnClickListener(this);
        rltPayDepositWechat.setOnClickListener(this);
        rltPayDepositDhzf.setOnClickListener(this);
        tvDhbRecharge.setOnClickListener(this);
        rltChangeUserData.setOnClickListener(this);
        bntComfirm.setOnClickListener(this);
        initData();
    }

    protected void initData() {
        kjHttpConnectionNew = new KJHttpConnectionNew(1);
        showDialogUtil = new ShowDialogUtil(this);
        // Login info read from the local database. When it is null, no contact request is made and
        // no login redirect happens.
        loginInfoBean = DbHelper.getLoginCookie(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            createOrderModel = (OrderAndCartModel) bundle.getSerializable(ORDER_BUNDLE_KEY);
        }
        // The confirm button is only clickable when an order arrived. setUserOderData reads the
        // order and needs it to be present.
        if (createOrderModel != null) {
            setUserOderData();
            bntComfirm.setClickable(true);
        }else{
            bntComfirm.setClickable(false);
        }
        if (loginInfoBean != null) {
            //用户登录成功
            String userId = loginInfoBean.getUserId();
            if (!StringUtils.isEmpty(userId)) {
                //请求用户数据数据
                requestUserData(userId);
            } else {
                // A stored login without a user id is treated as signed out.
                BaseSimpleActivity.openActivity(this, LoginActivity.class);
            }
        }
    }

    /**
     * Switches the screen to its failure state by hiding the normal header and placing the failure
     * fragment in the deposit frame.
     */
    private void setPayFailure() {
        tvTitle.setText("支付失败");
        lltInitHead.setVisibility(View.GONE);
        onReplaceFrame(PayDepositFailureHeadFragment.newstance());
    }

    private void onReplaceFrame(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.deposit_frameLayout, fragment).commit();
    }

    /**
     * Same login check as initData, but this one loads the balance instead of the contacts.
     */
    private void requestData() {
        if (loginInfoBean != null) {
            //用户登录成功
            String userId = loginInfoBean.getUserId();
            if (!StringUtils.isEmpty(userId)) {
                requestDhbData(userId);
            } else {
                BaseSimpleActivity.openActivity(this, LoginActivity.class);
            }
        }
    }

    /**
     * 请求账户余额信息
     *
     * @param userId
     */
    private void requestDhbData(String userId) {
        // The balance request carries only the user id. The reply is handled by
        // accountDetailCallback, which ends in setAccountData.
        Map<String, String> diheBaoParamsMap = new HashMap<String, String>();
        diheBaoParamsMap.put("userId", userId);
        HttpParams accountBPH = kjHttpConnectionNew.initJParams(
            "/api/account/getAccountDetail.do", diheBaoParamsMap);
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(this);
        }
        kjHttpConnectionNew.initPostJ(accountBPH, "/api/account/getAccountDetail.do", accountDetailCallback, true,
            false);
        showDialogUtil.showDialog("数据加载中……", 5);
    }

    /**
     * 请求用户资料
     *
     * @param userId
     */
    private void requestUserData(String userId) {
        // The contact list reply goes to userDataListCallback, which fills in the default contact.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", userId);
        if (showDialogUtil != null) {
            showDialogUtil.showDialog("数据加载中……", 5);
        }
        HttpParams contactPH = kjHttpConnectionNew.initJParams(
            "/api/account/getContactList.do", paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, "/api/account/getContactList.do",
            userDataListCallback, true, false);
    }
    /**
     * 提交订单支付
     */
    private HttpCallBack orderPayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            //解析
            BaseParser<OrderPaymentModel> orderPaymentParser = new OrderPaymentParser();
            OrderPaymentModel orderPaymentModel = orderPaymentParser.parseJSON(t);
            // Continues only when the server returned a paymentId. Otherwise nothing follows, and
            // onFinish just closes the loading dialog.
            if (orderPaymentModel != null&&orderPaymentModel.getPaymentId()!=null) {
                paymentId = orderPaymentModel.getPaymentId();
                // onClick keeps at most one channel checked, so exactly one branch runs. The
                // third-party branches start a second request through pay().
                if (ctvPayDepositZfb.isChecked()||ctvPayDepositWechat.isChecked()){
                    if (ctvPayDepositWechat.isChecked()) {
                        pay(WECHAT_TYPE);
                    }else if (ctvPayDepositZfb.isChecked()){
                        pay(ALIPAY_TYPE);
                    }
                } else if (ctvPayDepositDhb.isChecked()) {
                    // For balance payment, the password dialog takes over here. The payment itself
                    // is sent later by dihePay, from the dialog's confirm handler.
                    if (mDialogWidget==null) {
                        mDialogWidget = new DialogWidget(PayDepositActivity.this, getDecorViewDialog());
                    }
                    mDialogWidget.show();
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }
    };

    /**
     * Reads confirm and return URLs from the reply. It calls pay() for the checked channel only
     * when both URLs are non-empty and the amount is positive; otherwise it shows an error dialog.
     */
    private HttpCallBack payurlCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // 解析
            BaseParser<PayUrlVo> payUrlParser = new PayUrlParser();
            PayUrlVo payUrlVo = payUrlParser.parseJSON(t);
            if (payUrlVo != null) {
                confirmUrl = payUrlVo.getConfirmUrl();
                returnUrl = payUrlVo.getReturnUrl();
                // The amount check turns priceSum into a string and back into a double: 10 becomes
                // "10", then 10.0, which is greater than 0, so it passes.
                if (!StringUtils.isEmpty(returnUrl) && !StringUtils.isEmpty(confirmUrl) && Double.valueOf(String.valueOf(priceSum)) > 0) {
                    if (ctvPayDepositWechat.isChecked()) {
                        //微信支付
                        pay(WECHAT_TYPE);
                    } else if (ctvPayDepositZfb.isChecked()) {
                        //支付宝支付
                        pay(ALIPAY_TYPE);
                    }
                } else {
                    if (showDialogUtil != null) {
                        showDialogUtil.dismiss();
                    }
                    if (showDialogUtil == null) {
                        showDialogUtil = new ShowDialogUtil(PayDepositActivity.this);
                    }
                    showDialogUtil.showDialog("支付发生异常！", 3);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * 用户资料
     */
    private HttpCallBack userDataListCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            BaseParser<ContactListVo> contactListParser = new ContactListParser();
            ContactListVo contactListVo = contactListParser.parseJSON(t);
            // The first contact in the list becomes the default, which also sets contactId. An
            // empty list leaves contactId null.
            if (contactListVo != null && contactListVo.getInfo().size() > 0) {
                setUserData(contactListVo.getInfo().get(0));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }
    };
    /**
     * 账户余额信息
     */
    private HttpCallBack accountDetailCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            BaseParser<AccountDetailVo> accountDetailParser = new AccountDetailParser();
            AccountDetailVo accountDetailVo = accountDetailParser.parseJSON(t);
            // Any parsed reply, whatever its status, is passed to setAccountData to update the
            // balance flags and text.
            if (accountDetailVo != null) {
                setAccountData(accountDetailVo);
            }
        }
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }
    };
    /**
     * 余额密码支付
     */
    private HttpCallBack dihePayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> chargePrepareVoBaseParser = new CommonParser();
            CommonVo commonVo = chargePrepareVoBaseParser.parseJSON(t);
            if (commonVo != null) {
                // A wrong password shows a toast and switches the screen to its failure state. A
                // correct one opens the balance success page with the order code and amount, then
                // closes this screen.
                if (!commonVo.getDiheBaoPwdSuccess()){
                    ViewInject.toast("密码错误，请重新输入！");
                    setPayFailure();
                }else{
                    //支付成功的时候
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", createOrderModel.getOrderCode());
                    bundle.putString("payment_success_amount",String.valueOf(priceSum));
                    BaseSimpleActivity.postShowWith(PayDepositActivity.this, SimpleBackPage.PAYMENT_SUCCESS_DHB, bundle);
                    finish();
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }
    };
    /**
     * 第三方支付
     */
    HttpCallBack alipayCallback= new HttpCallBack(){
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Serves both third-party channels. The server's payAmount and otherInfo are posted on
            // to the pay-info endpoint, using a plain KJHttp and HttpParams rather than
            // initJParams.
            BaseParser<PayModel> chargePrepareVoBaseParser = new PayParser();
            PayModel chargePrepareVo = chargePrepareVoBaseParser.parseJSON(t);
            if (chargePrepareVo != null) {
                HttpParams httpParams = new HttpParams();
                httpParams.put("payAmount",chargePrepareVo.getPayAmount());
                httpParams.put("otherInfo",chargePrepareVo.getOtherInfo());
                KJHttp kjHttp = new KJHttp();
                kjHttp.post(AppConfig.TRADE_HOST + "/orderCenter"+AppConfig.J_PAY_INFO, httpParams
                    , payinfoCallBack);
            }
        }
        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    //第三方支付信息
    HttpCallBack payinfoCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ThirdPayVo> thirdPayVoBaseParser = new PayInfoParser();
            final ThirdPayVo thirdPayVo = thirdPayVoBaseParser.parseJSON(t);
            // Needs the info block; which SDK starts depends on the channel checked when this
            // reply arrives.
            if (thirdPayVo != null&&thirdPayVo.getInfo()!=null) {
                if (ctvPayDepositZfb.isChecked()) {
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
                    // The raw result goes back to the UI through mHandler as an SDK_PAY_FLAG
                    // message.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayDepositActivity.this);
                            String result = alipay.pay(thirdPayVo.getInfo().getParamAliPaySDKMap(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else if(ctvPayDepositWechat.isChecked()){
                    if (thirdPayVo.getInfo().getParamWXSDKMap()!=null) {
                        // The order code, amount, success page and this context are stored in
                        // static WeChatParameter fields so they outlive this callback.
                        // WeChatPayUtil is created only for what its constructor does; the
                        // instance is not kept.
                        WeChatParameter.orderCode = createOrderModel.getOrderCode();
                        WeChatParameter.amount = String.valueOf(priceSum);
                        WeChatParameter.page =  SimpleBackPage.PAYMENT_SUCCESS_DHB;
                        WeChatParameter.context = PayDepositActivity.this;
                        new WeChatPayUtil(PayDepositActivity.this,thirdPayVo.getInfo().getParamWXSDKMap());
                    }
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };
    /**
     * Built without a Looper argument in a field initializer, so it is bound to the thread that
     * creates the activity, the main thread. That lets it show toasts and start screens.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult is built from the raw string the Alipay SDK returned on the worker
                    // thread.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayDepositActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", createOrderModel.getOrderCode());
                        bundle.putString("payment_success_amount",String.valueOf(priceSum));
                        BaseSimpleActivity.postShowWith(PayDepositActivity.this, SimpleBackPage.PAYMENT_SUCCESS_DHB, bundle);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayDepositActivity.this, "支付结果确认中",Toast.LENGTH_SHORT).show();
                            // A pending result closes the screen without the success page. Any
                            // other status leaves the user here, so they can retry.
                            finish();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayDepositActivity.this, "支付失败",Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever object the message carries as the check result.
                    Toast.makeText(PayDepositActivity.this, "检查结果为：" + msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result from the contact picker. The chosen ContactModel replaces the
        // shown contact and contactId.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            //联系人列表返回
            ContactModel contactModel = (ContactModel) data.getSerializableExtra("contactModel");
            if (contactModel != null) {
                setUserData(contactModel);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                //返回
                popupWindow = new PopupWindowTwoButton(PayDepositActivity.this, PayDepositActivity.this, view,
                    "亲！订金还没支付，确定要放弃？", "取消", "确定", PayDepositActivity.this);
                break;
            case R.id.rlt_change_userdata:
                //点击修改联系方式信息
                if (loginInfoBean != null) {
                    Bundle bundle = new Bundle();
                    // Opens the contact list for a result under REQUEST_CODE; the choice comes
                    // back through onActivityResult.
                    BaseSimpleActivity.postShowForResult(PayDepositActivity.this, REQUEST_CODE, SimpleBackPage.CONTACT_LIST, bundle);
                }
                break;
            case R.id.rlt_pay_deposit_zfb:
                // 支付宝
                ctvPayDepositZfb.setChecked(true);
                ctvPayDepositDhb.setChecked(false);
                ctvPayDepositWechat.setChecked(false);
                break;
            case R.id.rlt_pay_deposit_wechat:
                //微信支付
                ctvPayDepositWechat.setChecked(true);
                ctvPayDepositZfb.setChecked(false);
                ctvPayDepositDhb.setChecked(false);
                break;
            case R.id.rlt_pay_deposit_dhzf:
                // 余额支付，仅在余额充足时可选
                if (isDiheCanPay) {
                    ctvPayDepositZfb.setChecked(false);
                    ctvPayDepositDhb.setChecked(true);
                    ctvPayDepositWechat.setChecked(false);
                }
                break;
            case R.id.pay_deposit_tv_dhb_recharge:
                // The same link leads to account set-up until the account is initialized, and to
                // recharge after that.
                if (!isInintalized) {
                    //初始化
                    BaseSimpleActivity.postShowWith(PayDepositActivity.this, SimpleBackPage.DIHEBAO_REGISTER_TWO);
                }else{
                    //充值
                    BaseSimpleActivity.postShowWith(PayDepositActivity.this, SimpleBackPage.DIHE_BAO_CHONGZHI);
                }
                break;
            case R.id.pay_deposit_bnt_confirm:
                //确认支付
                if (!NetUtil.hasNetwork(this)) {
                    ViewInject.toast("请检查您的网络！");
                    return;
                }
                if (!ctvPayDepositDhb.isChecked()&&!ctvPayDepositZfb.isChecked()&&!ctvPayDepositWechat.isChecked()){
                    //请选择支付方式
                    ViewInject.toast("请选择支付方式！");
                    return;
                }
                if (!isInintalized&&ctvPayDepositDhb.isChecked()){
                    //进入初始化密码
                    BaseSimpleActivity.postShowWith(PayDepositActivity.this, SimpleBackPage.DIHEBAO_REGISTER_TWO);
                    return;
                }
                if (ctvPayDepositWechat.isChecked()) {
                    // The API object is created without an app id and used only to ask whether the
                    // WeChat client is installed.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
                    if (!msgApi.isWXAppInstalled()){
                        ViewInject.toast("请安装微信客户端");
                        return;
                    }
                }
                onRequsetPay();
                break;
            default:
                break;
        }
    }
    private void onRequsetPay() {
        // All three are required. If the login, the order or the contact is missing, the user is
        // sent to login instead of submitting.
        if (loginInfoBean != null&&createOrderModel!=null&&contactId!=null) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The order list field carries this single order's code, and no invoice is requested.
            paramsMap.put("orderCodeList", createOrderModel.getOrderCode());
            paramsMap.put("contactId", contactId);
            paramsMap.put("buyerName", loginInfoBean.getUserName());
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("needInvoice", "0");
            HttpParams contactPH = kjHttpConnectionNew.initJParams(
                AppConfig.J_ORDERPAYMORE, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_ORDERPAYMORE,
                orderPayCallback, true, false);
            if (showDialogUtil == null) {
                showDialogUtil = new ShowDialogUtil(this);
            }
            showDialogUtil.showDialog("订单提交中...", 5);
        } else {
            BaseSimpleActivity.openActivity(this, LoginActivity.class);
        }
    }
    /**
     * 设置账户余额数据
     *
     * @param accountDetailVo
     */
    private void setAccountData(AccountDetailVo accountDetailVo) {
        // The account counts as initialized when its status code is non-empty and is not
        // "AS_INITIALIZED". Both branches then apply the same balance rule.
        if (!"AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode()) && !StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())) {
            //已初始化
            isInintalized = true;
            // getTotal must be a numeric string. With a total of "25.50", 25.5 >= 10, so the
            // balance can pay and the recharge link is shown. With "8", 8 < 10, so "余额不足！" is
            // appended and isDiheCanPay becomes false.
            if (Double.valueOf(accountDetailVo.getTotal()) >= priceSum) {
                tvDhbBalance.setText("(可用余额" + accountDetailVo.getTotal() + "元)");
                tvDhbRecharge.setVisibility(View.VISIBLE);
                isDiheCanPay = true;
            } else {
                tvDhbBalance.setText("(可用余额" + accountDetailVo.getTotal() + "元) 余额不足！");
                isDiheCanPay = false;
            }
        } else {
            //未初始化
            isInintalized = false;
            if (Double.valueOf(accountDetailVo.getTotal()) >= priceSum) {
                tvDhbBalance.setText("(可用余额" + accountDetailVo.getTotal() + "元)");
                tvDhbRecharge.setVisibility(View.VISIBLE);
                isDiheCanPay = true;
            } else {
                tvDhbBalance.setText("(可用余额" + accountDetailVo.getTotal() + "元) 余额不足！");
                isDiheCanPay = false;
            }
        }
    }

    /**
     * 设置用户资料信息
     *
     * @param contactModel
     */
    private void setUserData(ContactModel contactModel) {
        if (contactModel != null) {

            // The contact id stored here is what onRequsetPay sends as contactId.
            contactId = contactModel.getContactId();
            tvInformationName.setText(contactModel.getConsignee());
            tvInformationPhone.setText(contactModel.getTelephone());
        }
    }

    /**
     * 设置用户订单信息
     */
    private void setUserOderData() {
        tvDescribe.setText(createOrderModel.getLandTitle());
        tvState.setText(createOrderModel.getServiceName());
        // Amount and deposit must be numeric strings. For example, amount "1200" minus deposit
        // "200" gives 1000.0, shown as "1000.00" by the two-decimal format.
        double needPay = Double.parseDouble(createOrderModel.getAmount()) - Double.parseDouble(createOrderModel.getDeposit());
        DecimalFormat df = new DecimalFormat("0.00");
        tvPendingPayments.setText("服务完成后还需支付"+df.format(needPay)+"元");
    }
    /**
     * 构建支付密码输入框的视图
     */
    protected View getDecorViewDialog() {
        String tips1 = "输入支付密码，以完成付款";
        String tips2 = "";
        String title3 = "输入支付密码";
        // priceSum is passed as the amount shown in the password view. Both handlers dismiss the
        // widget and null it, so a later payment builds a new one.
        return PayPasswordView.getInstance(String.valueOf(priceSum), this, title3, tips1, tips2, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // The widget is cleared before the request is sent, so a failed payment can open a
                // new dialog.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                //请求密码支付
                dihePay(password);
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        }).getView();
    }
    /**
     * 密码支付
     * @param password
     */
    private void dihePay(String password) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // paymentId must already be set by orderPayCallback, so this only runs after the order was
        // submitted.
        paramsMap.put("paymentId",paymentId);
        paramsMap.put("payAmount",String.valueOf(priceSum));
        paramsMap.put("userId",loginInfoBean.getUserId());
        // The password is sent only in AES-encrypted, Base64-encoded form, using the key from
        // AppConfig.
        paramsMap.put("paymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        HttpParams contactPH = kjHttpConnectionNew.initJParams(
            AppConfig.J_DIHE_PAY_ALIPAY, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DIHE_PAY_ALIPAY,
            dihePayCallback, true, false);
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(this);
        }
        showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
    }
    private void pay(int payType) {
        // The two channels send the same fields to the same endpoint and differ only in
        // partnerPaymentPlatform. Both replies go to alipayCallback, which continues the flow.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("paymentId",paymentId);
        paramsMap.put("payAmount",String.valueOf(priceSum));
        paramsMap.put("subject","示例网土地服务费");
        // This flag is sent with both channels.
        paramsMap.put("payBySDK","1");
        if (payType == WECHAT_TYPE) {
            //微信支付
            paramsMap.put("partnerPaymentPlatform","PPP_WECHAT_PAY");
            HttpParams contactPH = kjHttpConnectionNew.initJParams(
                AppConfig.J_PAY_ALIPAY, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_ALIPAY,
                alipayCallback, true, false);
        }else if (payType == ALIPAY_TYPE){
            //支付宝支付
            paramsMap.put("partnerPaymentPlatform","PPP_ALI_PAY");
            HttpParams contactPH = kjHttpConnectionNew.initJParams(
                AppConfig.J_PAY_ALIPAY, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_ALIPAY,
                alipayCallback, true, false);
        }
    }

    @Override
    public void popWbtnConfirm() {
        finish();
    }

}
