/*
 * Confirms a cart order and takes payment for it. The order lines come in through the launching
 * Intent and are grouped by land and then by agency for the list. On resume, the account detail is
 * fetched to learn the wallet balance and status, and the first contact is loaded when the screen
 * opens. Clicks pick one of three payment methods and a service contact. Submitting runs a chain
 * of callbacks: the order-pay request stores paymentId, then either the password dialog and
 * dihePay for the wallet, or pay(type), the pay-info request and the Alipay PayTask or
 * WeChatPayUtil. A zero total takes the free-pay path instead.
 */
package com.zaltavo.dihe.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.PayResult;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ConfirmOrderAdapter;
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
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.utils.WeChatPayUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.ContactListVo;
import com.zaltavo.dihe.vo.ThirdPayVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.inputPW.ChangePayPasswordView;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;
import com.zaltavo.dihe.widget.inputPW.PayPasswordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 确认订单页
 */
public class ConfirmOrderActivity extends Activity implements View.OnClickListener {

    /**
     * Platform codes sent as partnerPaymentPlatform by pay(). The free type is chosen by
     * orderPayCallback only when priceSum is not above zero.
     */
    private static final String ALIPAY_TYPE = "PPP_ALI_PAY";
    private static final String WECHAT_TYPE = "PPP_WECHAT_PAY";
    private static final String FREEPAY_TYPE = "PPP_FREE_PAY";
    /**
     * Message.what values for mHandler. SDK_PAY_FLAG carries the Alipay result string built on the
     * payment thread. SDK_CHECK_FLAG only toasts whatever msg.obj holds.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Page name passed to MobclickAgent. onResume and onPause both use it, so the start and end of
     * a page visit match.
     */
    private static final String TAG = "ConfirmOrderActivity";

    private TextView tvTitle;
    private TextView tvServiceName;
    private TextView tvServiceAddress;
    private TextView tvNoService;
    private TextView tvCommit;
    private ListView lvService;
    private ImageView ivEdit;
    private ImageView ivDihePayChecked;
    private ImageView ivPayChecked;
    private ImageView ivWeChatPayChecked;
    private LinearLayout llyt;
    private LinearLayout llytBack;
    private LinearLayout llytService;
    private LinearLayout llytHaveService;
    private LinearLayout llytDihePay;
    private LinearLayout llytPay;
    private LinearLayout llytWeChatPay;
    /**
     * orderAndCartModelList is the flat list from the Intent. agencyOrderModels is its regrouping
     * by dataProcessing (agency, then land, then item) and is what the adapter displays.
     */
    private List<OrderAndCartModel> orderAndCartModelList;
    private List<List<List<OrderAndCartModel>>> agencyOrderModels;
    private ConfirmOrderAdapter adapter;
    private ShowDialogUtil showDialogUtil;
    /**
     * Stays null until a contact is loaded or picked. The commit click refuses to submit while it
     * is null, and orderPay sends it as contactId.
     */
    private String contactId = null;
    /**
     * Order total kept as a string. It is parsed with Double in initData, accountDetailCallback,
     * orderPayCallback and alipayCallback, and sent unchanged as payAmount. A value above zero
     * selects the paid path; zero or less selects the free path.
     */
    private String priceSum = "0";
    /**
     * Payment method flags. Selecting one in onClick clears the other two, so at most one is true.
     * Tapping the checked one clears it and leaves none selected. Alipay starts selected.
     */
    private boolean isPayChecked = true;
    private boolean isWeChatPayChecked = false;
    private boolean isDihePayChecked = false;
    /**
     * Set by accountDetailCallback from the balance check. It stays true until that reply arrives,
     * so the wallet option can be toggled before the balance is known.
     */
    private boolean isDiheCanPay = true;
    private Bundle bundle = null;
    /**
     * Filled by orderPayCallback from the order-pay reply. pay() and dihePay() send it, so the
     * order-pay request must succeed before either runs.
     */
    private String paymentId = "";// 支付编号
    /**
     * Order codes from the Intent. They are sent to the order-pay request, handed to
     * WeChatParameter, and passed as orderCode to the success page.
     */
    private String orderCodeList = null;

    /**
     * One connection object shared by every JSON post in this activity: account detail, contacts,
     * order pay, pay, wallet pay and password update.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root has setFitsSystemWindows(true), so its content is padded clear of the
        // system bars.
        View view = LayoutInflater.from(this).inflate(R.layout.f_confirm_order, null);
        view.setFitsSystemWindows(true);
        setContentView(view);
        ivDihePayChecked = (ImageView) findViewById(R.id.confirm_order_iv_dihe_pay_checked);
        ivPayChecked = (ImageView) findViewById(R.id.confirm_order_iv_pay_checked);
        ivWeChatPayChecked = (ImageView) findViewById(R.id.confirm_order_iv_wechat_pay_checked);
        ivEdit = (ImageView) findViewById(R.id.confirm_order_iv_more);
        llytService = (LinearLayout) findViewById(R.id.confirm_order_llyt_service);
        llytHaveService = (LinearLayout) findViewById(R.id.confirm_order_llyt_have_service);
        llytDihePay = (LinearLayout) findViewById(R.id.confirm_order_llyt_dihe_pay);
        llytPay = (LinearLayout) findViewById(R.id.confirm_order_llyt_pay);
        llytWeChatPay = (LinearLayout) findViewById(R.id.confirm_order_llyt_wechat_pay);
        llyt = (LinearLayout) findViewById(R.id.confirm_order_llyt);
        llytBack = (LinearLayout) findViewById(R.id.title_bar_back);
        tvServiceName = (TextView) findViewById(R.id.confirm_order_tv_name_phone);
        tvServiceAddress = (TextView) findViewById(R.id.confirm_order_tv_address);
        tvNoService = (TextView) findViewById(R.id.confirm_order_tv_no_sevice);
        tvDiheBalance = (TextView) findViewById(R.id.confirm_order_tv_dihe_balance);
        tvDihePayMoney = (TextView) findViewById(R.id.confirm_order_tv_dihe_pay_money);
        tvMoney = (TextView) findViewById(R.id.confirm_order_tv_money_sum);
        tvCommit = (TextView) findViewById(R.id.confirm_order_tv_commit_order);
        tvTitle = (TextView) findViewById(R.id.title_bar_title);
        lvService = (ListView) findViewById(R.id.confirm_order_lv);

        // All the clickable pieces of the contact block route to the same onClick case. The same
        // goes for the three payment rows and the top-up link.
        tvCommit.setOnClickListener(this);
        tvDihePayMoney.setOnClickListener(this);
        llytWeChatPay.setOnClickListener(this);
        llytPay.setOnClickListener(this);
        llytDihePay.setOnClickListener(this);
        tvServiceName.setOnClickListener(this);
        tvNoService.setOnClickListener(this);
        tvServiceAddress.setOnClickListener(this);
        llytHaveService.setOnClickListener(this);
        llytService.setOnClickListener(this);
        llytBack.setOnClickListener(this);
        // initData must run before initWidget. initWidget builds the adapter from
        // agencyOrderModels and shows priceSum, and both are set by initData.
        initData();
        initWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);// 手动统计页面(“页面名称”为该页面的标识(如Activity名称))
        // Closes any loading dialog left open by an earlier request before sendMsg opens a new
        // one.
        if (showDialogUtil != null) {
            showDialogUtil.dismiss();
        }
        // The account detail is fetched on every resume, so the balance and the initialised state
        // are read again after returning from the top-up or register pages this screen opens. With
        // no login stored, the login screen opens instead.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(this);
        if (loginInfoBean != null) {
            String userId = loginInfoBean.getUserId();
            if (!StringUtils.isEmpty(userId)) {
                sendMsg(userId);
            }
        } else {
            BaseSimpleActivity.openActivity(this, LoginActivity.class);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);// (TAG)保持跟页面开始时的 ("页面名称"）一致
    }

    protected void initData() {
        // Without extras the three fields keep their defaults: a null list, "0" and null.
        if (getIntent().getExtras() != null) {
            orderAndCartModelList = (List<OrderAndCartModel>) getIntent().getExtras()
                    .getSerializable("orderAndCartModelList");
            priceSum = getIntent().getExtras().getString("priceSum");
            orderCodeList = getIntent().getExtras().getString("orderCodeList");
        }
        // llyt is shown only for a positive total. A total of "0" hides it.
        if (Double.valueOf(priceSum) > 0) {
            llyt.setVisibility(View.VISIBLE);
        } else {
            llyt.setVisibility(View.GONE);
        }
        agencyOrderModels = dataProcessing();
    }

    /**
     * Sizes the ListView to the full height of all its rows, so the whole order list lays out at
     * once rather than scrolling inside its own box.
     */
    private void setListViewHeigh() {
        UiUtils.setListViewHeightBasedOnChildren(lvService, 0);
    }

    /**
     * 先按地块分组，再按机构分组
     */
    private List<List<List<OrderAndCartModel>>> dataProcessing() {
        // lands and agencys hold keys in order of first appearance. Each key's position matches
        // the position of its group in landOrders or agencyOrders, which is why indexOf can locate
        // the group.
        List<String> lands = new ArrayList<String>();
        List<String> agencys = new ArrayList<String>();

        List<List<List<OrderAndCartModel>>> agencyOrders = new ArrayList<List<List<OrderAndCartModel>>>();
        List<List<OrderAndCartModel>> landOrders = new ArrayList<List<OrderAndCartModel>>();
        int i;
        // First pass: items with the same land code are gathered into one list. Example: A(L1),
        // B(L2), C(L1), D(L3) gives [[A,C],[B],[D]].
        for (i = 0; i < orderAndCartModelList.size(); i++) {
            String landCode = orderAndCartModelList.get(i).getLandCode();
            int index = lands.indexOf(landCode);
            if (index == -1) {
                lands.add(landCode);
                List<OrderAndCartModel> landOrder = new ArrayList<OrderAndCartModel>();
                landOrder.add(orderAndCartModelList.get(i));
                landOrders.add(landOrder);

            } else {
                landOrders.get(index).add(orderAndCartModelList.get(i));
            }

        }
        // Second pass: land groups are gathered by the agency of their first item only. If A and B
        // belong to agency X and D to agency Y, the result is [[[A,C],[B]],[[D]]]. An item placed
        // in a land group follows that group's agency, whatever its own agency is.
        for (i = 0; i < landOrders.size(); i++) {
            String agencyId = landOrders.get(i).get(0).getAgencyId();
            int index = agencys.indexOf(agencyId);
            if (index == -1) {
                agencys.add(agencyId);
                List<List<OrderAndCartModel>> agencyOrder = new ArrayList<List<OrderAndCartModel>>();
                agencyOrder.add(landOrders.get(i));
                agencyOrders.add(agencyOrder);

            } else {
                agencyOrders.get(index).add(landOrders.get(i));
            }
        }
        return agencyOrders;
    }

    protected void initWidget() {
        // Fetches the contact list so the first contact can pre-fill the service block. Nothing is
        // requested without a stored user id.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(this);
        if (loginInfoBean != null) {
            String userId = loginInfoBean.getUserId();
            if (!StringUtils.isEmpty(userId)) {
                getContactList(userId, "/api/account/getContactList.do", contactListCallback);
            }
        }

        tvTitle.setText("确认订单");
        adapter = new ConfirmOrderAdapter(lvService, agencyOrderModels, R.layout.f_confirm_order_item);
        lvService.setAdapter(adapter);
        // Shows the total as "合计：<priceSum>元", using the same string that is later sent as
        // payAmount.
        tvMoney.setText("合计：" + priceSum + "元");
        setListViewHeigh();
        // With the list not focusable, it does not take focus away from the surrounding layout
        // when the page opens.
        lvService.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        // Clicks closer together than the 300 ms window only show a toast, so a double tap on
        // submit cannot send two order-pay requests.
        if (ButtonUtil.isFastClick(300L)) {
            ViewInject.toast(getString(R.string.quick_click));
        } else {
            switch (v.getId()) {
                case R.id.confirm_order_llyt_service:
                case R.id.confirm_order_llyt_have_service:
                case R.id.confirm_order_tv_name_phone:
                case R.id.confirm_order_tv_address:
                case R.id.confirm_order_tv_no_sevice:
                    // Opens the contact list page with request code 1, which onActivityResult
                    // checks. Nothing happens when not logged in.
                    if (DbHelper.isLogin(this)) {
                        Bundle bundle = new Bundle();
                        BaseSimpleActivity.postShowForResult(
                                this, 1, SimpleBackPage.CONTACT_LIST, bundle);
                    }
                    break;
                case R.id.confirm_order_llyt_pay:
                    // Tapping the checked Alipay row unchecks it. Tapping the unchecked row checks
                    // it and clears WeChat and the wallet. The flag flip below covers both cases.
                    if (isPayChecked) {
                        ivPayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                    } else {
                        ivDihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        ivWeChatPayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        ivPayChecked.setImageResource(R.mipmap.ic_confirm_check);
                        isDihePayChecked = false;
                        isWeChatPayChecked = false;
                    }
                    isPayChecked = isPayChecked ? false : true;
                    break;
                case R.id.confirm_order_llyt_wechat_pay:
                    // Same toggle as the Alipay row: checking WeChat clears the Alipay and wallet
                    // icons and flags.
                    if (isWeChatPayChecked) {
                        ivWeChatPayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                    } else {
                        ivDihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        ivPayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        ivWeChatPayChecked.setImageResource(R.mipmap.ic_confirm_check);
                        isDihePayChecked = false;
                        isPayChecked = false;
                    }
                    isWeChatPayChecked = isWeChatPayChecked ? false : true;
                    break;
                case R.id.confirm_order_llyt_dihe_pay:
                    // The wallet row toggles only while isDiheCanPay is true. Otherwise a balance
                    // warning is shown and the selection stays unchanged.
                    if (isDiheCanPay) {
                        if (isDihePayChecked) {
                            ivDihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        } else {
                            ivPayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            ivWeChatPayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            ivDihePayChecked.setImageResource(R.mipmap.ic_confirm_check);
                            isPayChecked = false;
                            isWeChatPayChecked = false;
                        }
                        isDihePayChecked = isDihePayChecked ? false : true;
                    } else {
                        ViewInject.toast("地合钱包余额不足，请充值！");
                    }
                    break;
                case R.id.confirm_order_tv_dihe_pay_money:
                    // The top-up link opens recharge for an initialised account and registration
                    // otherwise, using the flag set by accountDetailCallback.
                    if (isInintalized) {
                        BaseSimpleActivity.postShowWith(this, SimpleBackPage.DIHE_BAO_CHONGZHI);
                    } else {
                        BaseSimpleActivity.postShowWith(this, SimpleBackPage.DIHEBAO_REGISTER_TWO);
                    }
                    break;
                case R.id.confirm_order_tv_commit_order:
                    // Submitting needs a contact first, then exactly one payment method. WeChat
                    // also needs its client installed, and the wallet needs isInintalized, or the
                    // register page opens instead. Each accepted case goes to orderPay.
                    if (contactId != null) {
                        if (isPayChecked) {// 支付宝
                            orderPay();
                        } else if (isWeChatPayChecked) {// 微信
                            // A WXAPI created with a null app id is used only to check whether the
                            // WeChat client is installed.
                            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
                            if (!msgApi.isWXAppInstalled()) {
                                ViewInject.toast("请安装微信客户端");
                            } else {
                                orderPay();
                            }
                        } else if (isDihePayChecked) {// 地合宝支付
                            if (isInintalized) {
                                orderPay();
                            } else {
                                BaseSimpleActivity.postShowWith(this, SimpleBackPage.DIHEBAO_REGISTER_TWO);
                            }
                        } else {
                            ViewInject.toast("请先选择支付方式！");
                        }
                    } else {
                        ViewInject.toast("请选择服务联系信息！");
                    }
                    break;
                case R.id.title_bar_back:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the contact picker. A RESULT_OK without a contactModel clears
        // contactId and shows the "choose" prompt, so submitting is blocked again.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ContactModel contactModel = (ContactModel) data
                        .getSerializableExtra("contactModel");
                bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putSerializable("contactModel", contactModel);
                if (contactModel != null) {
                    llytHaveService.setVisibility(View.VISIBLE);
                    tvServiceName.setText(contactModel.getConsignee() + "   "
                            + contactModel.getTelephone());
                    tvServiceAddress.setText(contactModel.getAreaName()
                            + contactModel.getAddress());
                    tvServiceAddress.setVisibility(View.VISIBLE);
                    tvServiceName.setVisibility(View.VISIBLE);
                    tvNoService.setVisibility(View.GONE);
                    ivEdit.setImageResource(R.mipmap.ic_confirm_edit_service);
                    contactId = contactModel.getContactId();
                } else {
                    tvServiceAddress.setVisibility(View.GONE);
                    tvServiceName.setVisibility(View.GONE);
                    llytHaveService.setVisibility(View.GONE);
                    tvNoService.setVisibility(View.VISIBLE);
                    tvNoService.setText("请选择服务信息");
                    tvNoService.setVisibility(View.VISIBLE);
                    ivEdit.setImageResource(R.mipmap.ic_confirm_add_service);
                    contactId = null;
                }
            }
        }

    }

    /**
     * Posts the user id to the account-detail endpoint; accountDetailCallback handles the reply.
     * The loading dialog is created once and reused by later requests.
     */
    private void sendMsg(String userId) {
        Map<String, String> diheBaoParamsMap = new HashMap<String, String>();
        diheBaoParamsMap.put("userId", userId);
        HttpParams accountBPH = KJHttpConnectionNew.initJParams("/api/account/getAccountDetail.do",
                diheBaoParamsMap);
        kjHttpConnectionNew.initPostJ(accountBPH, "/api/account/getAccountDetail.do",
                accountDetailCallback, true, false);
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(ConfirmOrderActivity.this);
        }
        showDialogUtil.showDialog("数据加载中……", 5);
    }

    /**
     * Both the endpoint path and the callback are taken as arguments. Here they are always the
     * contact-list path and contactListCallback.
     */
    private void getContactList(String userId, String jContactlist,
                                HttpCallBack contactListCallback) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", userId);
        HttpParams contactPH = KJHttpConnectionNew.initJParams(jContactlist, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, jContactlist, contactListCallback, true, false);
    }

    HttpCallBack contactListCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ContactListVo> contactListParser = new ContactListParser();
            ContactListVo contactListVo = contactListParser.parseJSON(t);
            if (contactListVo != null) {
                List<ContactModel> contactModels = contactListVo.getInfo();
                if (contactModels != null && contactModels.size() > 0) {
                    // Only the first returned contact is used. It fills the same views as a pick
                    // in onActivityResult and sets contactId.
                    ContactModel contactModel = contactModels.get(0);// 此处只获取第一个地址
                    bundle = new Bundle();
                    bundle.putBoolean("isEdit", true);
                    bundle.putSerializable("contactModel", contactModels.get(0));
                    llytHaveService.setVisibility(View.VISIBLE);
                    tvServiceName.setText(contactModel.getConsignee() + "   "
                            + contactModel.getTelephone());
                    tvServiceAddress.setText(contactModel.getAreaName()
                            + contactModel.getAddress());
                    tvServiceAddress.setVisibility(View.VISIBLE);
                    tvServiceName.setVisibility(View.VISIBLE);
                    tvNoService.setVisibility(View.GONE);
                    ivEdit.setImageResource(R.mipmap.ic_confirm_edit_service);
                    contactId = contactModel.getContactId();
                } else {
                    tvServiceAddress.setVisibility(View.GONE);
                    tvServiceName.setVisibility(View.GONE);
                    llytHaveService.setVisibility(View.GONE);
                    tvNoService.setVisibility(View.VISIBLE);
                    tvNoService.setText("请选择服务信息");
                    tvNoService.setVisibility(View.VISIBLE);
                    ivEdit.setImageResource(R.mipmap.ic_confirm_add_service);
                }
            } else {
                // A reply that does not parse is reported like a network failure.
                ViewInject.toast(ConfirmOrderActivity.this
                        .getString(R.string.network_request_failed));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(ConfirmOrderActivity.this.getString(R.string.network_request_failed));

        }

    };
    /**
     * True when the account status is present and is not "AS_INITIALIZED". It decides between the
     * recharge and register pages, and whether wallet payment may go ahead.
     */
    private boolean isInintalized = false;
    HttpCallBack accountDetailCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<AccountDetailVo> accountDetailParser = new AccountDetailParser();
            AccountDetailVo accountDetailVo = accountDetailParser.parseJSON(t);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            if (accountDetailVo != null) {
                // An empty status code counts the same as "AS_INITIALIZED", so such accounts are
                // sent to registration.
                if ("AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode()) || StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())) {
                    isInintalized = false;
                } else {
                    isInintalized = true;
                }
                //地合宝余额不小于需支付金额
                if (Double.valueOf(accountDetailVo.getTotal()) >= Double
                        .valueOf(priceSum)) {
                    // Example: a total of "80.00" against priceSum "80" passes, because 80.0 >=
                    // 80.0. A total of "50" fails, shows the top-up link, sets isDiheCanPay to
                    // false and clears any wallet selection.
                    tvDiheBalance.setText("（可用余额" + accountDetailVo.getTotal()
                            + "元）");
                    tvDiheBalance.setVisibility(View.VISIBLE);
                    tvDihePayMoney.setVisibility(View.GONE);
                    isDiheCanPay = true;
                } else {
                    tvDiheBalance.setText("（余额不足）");
                    tvDihePayMoney.setVisibility(View.VISIBLE);
                    isDiheCanPay = false;
                    isDihePayChecked = false;
                    ivDihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(ConfirmOrderActivity.this.getString(R.string.network_request_failed));

        }
    };

    /**
     * 订单确认接口
     */
    private void orderPay() {
        // Posts orderCodeList, contactId and the buyer's name and id to AppConfig.J_ORDERPAYMORE,
        // with needInvoice set to "0". orderPayCallback picks up the result. Without a stored
        // login it opens the login screen instead.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(this);
        if (loginInfoBean != null) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("orderCodeList", orderCodeList);
            paramsMap.put("contactId", contactId);
            paramsMap.put("buyerName", loginInfoBean.getUserName());
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("needInvoice", "0");
            HttpParams contactPH = KJHttpConnectionNew.initJParams(
                    AppConfig.J_ORDERPAYMORE, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_ORDERPAYMORE,
                    orderPayCallback, true, false);
            if (showDialogUtil == null) {
                showDialogUtil = new ShowDialogUtil(ConfirmOrderActivity.this);
            }
            showDialogUtil
                    .showDialog(getString(R.string.wait_a_moment), 5);
        } else {
            BaseSimpleActivity.openActivity(this, LoginActivity.class);
        }
    }

    /**
     * Stores paymentId, then branches on the total and the selected method. A reply that does not
     * parse does nothing further here.
     */
    HttpCallBack orderPayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<OrderPaymentModel> orderPaymentParser = new OrderPaymentParser();
            OrderPaymentModel orderPaymentModel = orderPaymentParser.parseJSON(t);
            if (orderPaymentModel != null) {
                paymentId = orderPaymentModel.getPaymentId();
                if (Double.parseDouble(priceSum) > 0) {
                    // For the wallet, the loading dialog is closed and the password dialog opens.
                    // Its confirm button calls dihePay.
                    if (isDihePayChecked) {//地合宝支付，先输入支付密码
                        if (showDialogUtil != null) {
                            showDialogUtil.dismiss();
                        }
                        mDialogWidget = new DialogWidget(ConfirmOrderActivity.this,
                                getDecorViewDialog());
                        mDialogWidget.show();
                    } else if (isPayChecked || isWeChatPayChecked) {//需要支付
                        if (isWeChatPayChecked) {//微信支付
                            // WeChat is checked before Alipay. Because at most one flag is true,
                            // the order of these checks does not change the result.
                            pay(WECHAT_TYPE);
                        } else if (isPayChecked) {//支付宝支付
                            pay(ALIPAY_TYPE);
                        }
                    }
                } else {//若支付金额为0 则直接改变支付状态为已支付
                    // With a total of zero, FREEPAY_TYPE is sent whatever method is selected.
                    // alipayCallback then chooses the free-pay info endpoint from the same
                    // priceSum test.
                    pay(FREEPAY_TYPE);
                }

            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("系统繁忙，请稍后重试！");
        }
    };

    /**
     * 支付
     *
     * @param type 支付平台类型
     */
    private void pay(String type) {
        // Posts paymentId, priceSum, a fixed subject, payBySDK "1" and the platform type to
        // AppConfig.J_PAY_ALIPAY for every type, free pay included. The reply goes to
        // alipayCallback.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("paymentId", paymentId);
        paramsMap.put("payAmount", priceSum + "");
        paramsMap.put("subject", "地合网土地服务费");
        paramsMap.put("payBySDK", "1");
        paramsMap.put("partnerPaymentPlatform", type);
        HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_PAY_ALIPAY, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_ALIPAY, alipayCallback,
                true, false);
    }

    /**
     * Passes the returned payAmount and otherInfo on to a second endpoint under TRADE_HOST +
     * "/orderCenter". A positive priceSum uses the pay-info path and payinfoCallBack; otherwise
     * the free-pay path and freepayinfoCallBack are used.
     */
    HttpCallBack alipayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<PayModel> chargePrepareVoBaseParser = new PayParser();
            // 将返回的json转化为javabean
            final PayModel chargePrepareVo = chargePrepareVoBaseParser.parseJSON(t);
            if (chargePrepareVo != null) {
                if (Double.parseDouble(priceSum) > 0) {
                    HttpParams params = new HttpParams();
                    params.put("payAmount", chargePrepareVo.getPayAmount());
                    params.put("otherInfo", chargePrepareVo.getOtherInfo());
                    // This post uses a fresh KJHttp with a plain HttpParams rather than the shared
                    // connection's initJParams.
                    new KJHttp().post(AppConfig.TRADE_HOST + "/orderCenter" + AppConfig.J_PAY_INFO, params,
                            payinfoCallBack);
                } else {
                    HttpParams params = new HttpParams();
                    params.put("payAmount", chargePrepareVo.getPayAmount());
                    params.put("otherInfo", chargePrepareVo.getOtherInfo());
                    new KJHttp().post(AppConfig.TRADE_HOST + "/orderCenter" + AppConfig.J_FREE_PAY_INFO, params,
                            freepayinfoCallBack);
                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            onPayRequestFailed();
        }
    };
    /**
     * Starts the client-side payment for the method still selected. Nothing happens unless the
     * reply has an info object.
     */
    HttpCallBack payinfoCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ThirdPayVo> thirdPayVoBaseParser = new PayInfoParser();
            final ThirdPayVo thirdPayVo = thirdPayVoBaseParser.parseJSON(t);
            if (thirdPayVo != null && thirdPayVo.getInfo() != null) {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The
                // result goes back to the UI through mHandler with SDK_PAY_FLAG.
                if (isPayChecked) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                            String result = alipay.pay(
                                    thirdPayVo.getInfo().getParamAliPaySDKMap(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (isWeChatPayChecked) {
                    if (thirdPayVo.getInfo().getParamWXSDKMap() != null) {
                        // WeChatParameter fields are static and are set before WeChatPayUtil
                        // starts. This hands the context, order code, amount and success page to
                        // code that runs after the WeChat reply, outside these callbacks.
                        WeChatParameter.context = ConfirmOrderActivity.this;
                        WeChatParameter.orderCode = orderCodeList;
                        WeChatParameter.amount = priceSum;
                        WeChatParameter.page = SimpleBackPage.MY_ORDER_SUCCESS;
                        new WeChatPayUtil(ConfirmOrderActivity.this, thirdPayVo
                                .getInfo().getParamWXSDKMap());
                    }

                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            onPayRequestFailed();
        }
    };
    private TextView tvMoney;

    /** A failed payment request closes the waiting dialog and says the request failed. */
    private void onPayRequestFailed() {
        // Shared by alipayCallback, payinfoCallBack and freepayinfoCallBack failures.
        if (showDialogUtil != null) {
            showDialogUtil.dismiss();
        }
        ViewInject.toast(getString(R.string.network_request_failed));
    }

    /**
     * A parsed reply with info counts as paid. The success page opens with the order code and type
     * "pay", and this screen closes.
     */
    private HttpCallBack freepayinfoCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ThirdPayVo> thirdPayVoBaseParser = new PayInfoParser();
            final ThirdPayVo thirdPayVo = thirdPayVoBaseParser.parseJSON(t);
            if (thirdPayVo != null && thirdPayVo.getInfo() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", orderCodeList);
                bundle.putString("type", "pay");
                BaseSimpleActivity.postShowWith(
                        ConfirmOrderActivity.this,
                        SimpleBackPage.MY_ORDER_SUCCESS, bundle);
                ConfirmOrderActivity.this.finish();
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            onPayRequestFailed();
        }
    };
    /**
     * Created by a field initialiser while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Builds a PayResult from the raw string sent by the payment thread. Only
                    // resultStatus decides which branch runs.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ConfirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success passes the same orderCode and type "pay" bundle to the success
                        // page as the free and wallet paths do, then closes this screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("orderCode", orderCodeList);
                        bundle.putString("type", "pay");
                        BaseSimpleActivity.postShowWith(
                                ConfirmOrderActivity.this,
                                SimpleBackPage.MY_ORDER_SUCCESS, bundle);
                        ConfirmOrderActivity.this.finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ConfirmOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            // The pending status closes the screen without opening the success
                            // page. The order is left to whatever the server reports later.
                            ConfirmOrderActivity.this.finish();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(ConfirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Only shows msg.obj; no state changes.
                    Toast.makeText(ConfirmOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    private TextView tvDiheBalance;
    private TextView tvDihePayMoney;
    /**
     * The password dialog currently on screen. Each confirm or cancel dismisses it and sets it to
     * null before any new one is created, so only one is tracked at a time.
     */
    private DialogWidget mDialogWidget;
    /**
     * Reply to updatePassword. A parsed reply shows the "set" dialog; a reply that does not parse
     * shows the failure dialog. A network failure shows nothing.
     */
    HttpCallBack updatePasswordCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> commonVoBaseParser = new CommonParser();
            CommonVo commonVo = commonVoBaseParser.parseJSON(t);
            if (commonVo != null) {//设置支付成功
                if (showDialogUtil == null) {
                    showDialogUtil = new ShowDialogUtil(ConfirmOrderActivity.this);
                }
                showDialogUtil.showDialog("支付密码设置", 2);
            } else {
                if (showDialogUtil == null) {
                    showDialogUtil = new ShowDialogUtil(ConfirmOrderActivity.this);
                }
                showDialogUtil.showDialog("支付密码设置失败！", 1);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

        }
    };
    /**
     * Holds the first entry of the two-step password setting until the second entry is compared
     * against it.
     */
    private String fristPassword;

    /**
     * Builds the wallet password view with priceSum as the amount. Confirm hands the password to
     * dihePay. Cancel shows a toast and closes the whole screen, not just the dialog.
     */
    protected View getDecorViewDialog() {
        String tips1 = "输入支付密码，以完成付款";
        String tips2 = "";
        String title3 = "输入支付密码";
        return PayPasswordView.getInstance(priceSum + "", this,
                title3, tips1, tips2, new PayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        // The widget is dismissed and cleared before dihePay, because a
                        // wrong-password reply builds a new one.
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        dihePay(password);
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        ViewInject.toast("交易取消");
                        ConfirmOrderActivity.this.finish();
                    }
                }).getView();
    }

    private void dihePay(String password) {
        // Sends paymentId, priceSum, the user id and the password. The password is first passed
        // through AesUtil.encryptBase64 with AppConfig.jDesKey, so the typed text is not what gets
        // posted.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("paymentId", paymentId);
        paramsMap.put("payAmount", priceSum + "");
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("paymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_DIHE_PAY_ALIPAY, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DIHE_PAY_ALIPAY, dihePayCallback,
                true, false);
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(ConfirmOrderActivity.this);
        }
        showDialogUtil
                .showDialog(getString(R.string.wait_a_moment), 5);
    }

    /**
     * Closes the loading dialog, then either reopens the password dialog on a wrong password or
     * opens the success page and finishes. A reply that does not parse, or a network failure, only
     * closes the loading dialog.
     */
    HttpCallBack dihePayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> chargePrepareVoBaseParser = new CommonParser();
            CommonVo commonVo = chargePrepareVoBaseParser.parseJSON(t);
            //取消加载显示框
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            if (commonVo != null) {
                // A wrong password builds a fresh dialog from getDecorViewDialog, so the user can
                // retry as often as needed.
                if (!commonVo.getDiheBaoPwdSuccess()) {
                    ViewInject.toast("密码错误，请重新输入！");
                    mDialogWidget = new DialogWidget(ConfirmOrderActivity.this,
                            getDecorViewDialog());
                    mDialogWidget.show();
                } else {//支付成功
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCodeList);
                    bundle.putString("type", "pay");
                    BaseSimpleActivity.postShowWith(
                            ConfirmOrderActivity.this,
                            SimpleBackPage.MY_ORDER_SUCCESS, bundle);
                    ConfirmOrderActivity.this.finish();
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }
    };
    /**
     * Title rule: type 1 asks for the old password. Type 0 with num 1 asks to set a new one, and
     * type 0 with any other num asks to repeat it. Other types get an empty title.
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
        return ChangePayPasswordView.getInstance(this, title3, new ChangePayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                // num alone picks the step. With num 1 the entry is stored and the repeat dialog
                // (0, 2) opens. Any other num compares against fristPassword.
                if (num == 1) {
                    fristPassword = password;
                    //第二次输入支付密码
                    mDialogWidget = new DialogWidget(ConfirmOrderActivity.this,
                            getDecorViewDialog(0, 2));
                    mDialogWidget.show();
                } else {//第二次输入密码调用修改密码接口
                    // Only matching entries reach updatePassword. A mismatch shows a message
                    // dialog and does not reopen the input.
                    if (fristPassword.equals(password)) {
                        updatePassword(password);
                    } else {
                        if (showDialogUtil == null) {
                            showDialogUtil = new ShowDialogUtil(ConfirmOrderActivity.this);
                        }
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

    private void updatePassword(String password) {
        // Sends the user id and the new password, passed through AesUtil.encryptBase64 as in
        // dihePay, to AppConfig.J_UPDATE_PAY_PASSWORD. updatePasswordCallback handles the reply.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(this);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("newPaymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_UPDATE_PAY_PASSWORD, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_UPDATE_PAY_PASSWORD,
                updatePasswordCallback, true, false);
    }
}
