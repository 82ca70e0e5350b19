/*
 * Shows the confirm-order screen for the cart items passed in the arguments, then takes the user
 * through paying for them with either the wallet or a partner payment platform. initData groups
 * the flat item list by land and then by agency for the list adapter. Every onResume reloads the
 * service contact and the wallet balance, which set contactId, isDiheCanPay and, for a new
 * account, start the set-password flow. Committing needs a contact and a chosen method;
 * orderPayCallback stores the paymentId that dihePay or pay then send. registerOver holds the
 * current progress or message dialog, and the HTTP callbacks dismiss it.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ConfirmOrderAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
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
import com.zaltavo.dihe.parser.PayParser;
import com.zaltavo.dihe.parser.PayUrlParser;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.ContactListVo;
import com.zaltavo.dihe.vo.PayUrlVo;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;
import com.zaltavo.dihe.widget.inputPW.ChangePayPasswordView;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;
import com.zaltavo.dihe.widget.inputPW.PayPasswordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 确认订单页面
 */
public class ConfirmOrderFragment extends SupportFragment {
    // 商家的订单集合k:商家k:地块k:具体订单

    private List<List<List<OrderAndCartModel>>> agencyOrderModels;

    /**
     * Built in initWidget from agencyOrderModels, so initData must run first and fill that list.
     */
    private ConfirmOrderAdapter adapter;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.confirm_order_lv)
    private ListView lvService;
    @BindView(id = R.id.confirm_order_tv_money_sum)
    private TextView tvMoney;
    /**
     * Each view below with click = true has a case in onClick; views without it are only written
     * to.
     */
    @BindView(click = true, id = R.id.confirm_order_tv_commit_order)
    private TextView tvCommit;
    @BindView(click = true, id = R.id.confirm_order_llyt_pay)
    private LinearLayout llytPay;
    @BindView(click = true, id = R.id.confirm_order_llyt_dihe_pay)
    private LinearLayout llytDihePay;
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.confirm_order_tv_dihe_balance)
    private TextView tvDiheBalance;
    @BindView(id = R.id.confirm_order_iv_pay_checked)
    private ImageView ivPayChecked;
    @BindView(id = R.id.confirm_order_iv_dihe_pay_checked)
    private ImageView ivDihePayChecked;
    @BindView(id = R.id.confirm_order_iv_more)
    private ImageView ivEdit;
    @BindView(click = true, id = R.id.confirm_order_tv_address)
    private TextView tvServiceAddress;
    @BindView(click = true, id = R.id.confirm_order_tv_name_phone)
    private TextView tvServiceName;
    @BindView(click = true, id = R.id.confirm_order_tv_dihe_pay_money)
    private TextView tvDihePayMoney;
    @BindView(click = true, id = R.id.confirm_order_tv_no_sevice)
    private TextView tvNoService;
    @BindView(click = true, id = R.id.confirm_order_llyt_service)
    private LinearLayout llytService;
    @BindView(click = true, id = R.id.confirm_order_llyt_have_service)
    private LinearLayout llytHaveService;


    /**
     * Flat item list read from the arguments. dataProcessing calls size() on it, so the fragment
     * must be started with arguments that carry this list.
     */
    private List<OrderAndCartModel> orderAndCartModelList;
    // 服务地址
    private String contactId = null;
    // 判断是否是服务订单
    private boolean isService = false;
    /**
     * Kept as the string passed in the arguments and sent as-is as payAmount. The default "0"
     * stays only when there are no arguments. It is parsed with Double.valueOf for the balance
     * check and the positive-total check.
     */
    private String priceSum = "0";// 订单总价格
    // 两种支付方式标识
    private boolean isPayChecked = false;
    // 地合宝支付标识
    private boolean isDihePayChecked = false;
    // 地合宝支付是否充足
    private boolean isDiheCanPay = true;
    // 跳转到编辑服务地址所需数据的bundle
    private Bundle bundle = null;
    /**
     * confirmUrl and returnUrl are filled by payurlCallBack. pay sends returnUrl, and
     * alipayCallback builds the browser address on confirmUrl.
     */
    private String confirmUrl = "";
    private String returnUrl = "";
    // 支付第一步交易流水号
    private String paymentId = "";
    // 合并订单Code
    private String orderCodeList = null;
    /**
     * Holds whichever password dialog is showing. The listeners dismiss it and set it to null, and
     * some of them then put a new dialog here.
     */
    private DialogWidget mDialogWidget;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_confirm_order, null);
        // System window insets are applied as padding only on devices that UiUtils reports as
        // having on-screen keys.
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity()
                .getWindowManager());
        if (hasSoftKeys) {
            view.setFitsSystemWindows(true);
        } else {
            view.setFitsSystemWindows(false);
        }

        return view;
    }


    @Override
    protected void initData() {
        super.initData();
        // Every request in this fragment goes through this connection, so it must exist before
        // onResume sends the first request.
        kjHttpConnectionNew = new KJHttpConnectionNew(1);
        tvTitle.setText("确认订单");
        if (getArguments() != null) {
            orderAndCartModelList = (List<OrderAndCartModel>) getArguments()
                    .getSerializable("orderAndCartModelList");
            priceSum = getArguments().getString("priceSum");
            orderCodeList = getArguments().getString("orderCodeList");
        }
        // Grouping happens once per initData; later changes to orderAndCartModelList are not seen
        // by the adapter.
        agencyOrderModels = dataProcessing();

    }

    private void setListViewHeigh() {
        // Sets the ListView height from its children through UiUtils, so it runs after the adapter
        // has been set in initWidget.
        UiUtils.setListViewHeightBasedOnChildren(lvService, 0);
    }

    /**
     * 订单数据处理
     *
     * @return
     */
    private List<List<List<OrderAndCartModel>>> dataProcessing() {
        // Groups items in two passes, keeping first-seen order at each level. Example: A(land L1,
        // agency G1), B(L2, G1), C(L1, G1), D(L3, G2) gives land groups [[A,C],[B],[D]], then
        // agency groups [[[A,C],[B]],[[D]]]. An empty input gives an empty result.
        List<String> lands = new ArrayList<String>();
        List<String> agencys = new ArrayList<String>();
        List<List<List<OrderAndCartModel>>> agencyOrders = new ArrayList<List<List<OrderAndCartModel>>>();
        List<List<OrderAndCartModel>> landOrders = new ArrayList<List<OrderAndCartModel>>();

        // 分地块处理
        for (int i = 0; i < orderAndCartModelList.size(); i++) {
            String landCode = orderAndCartModelList.get(i).getLandCode();
            // lands and landOrders stay parallel: a code's index in lands is the index of its
            // group. indexOf uses equals, so a null land code gets a group of its own.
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
        // 分代理商处理
        for (int i = 0; i < landOrders.size(); i++) {
            // The agency of a land group comes from its first item only. A later item of the same
            // land with another agency still goes where the first item went.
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

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The adapter gets the three-level list: agency, then land, then items.
        adapter = new ConfirmOrderAdapter(lvService, agencyOrderModels,
                R.layout.f_confirm_order_item);
        lvService.setAdapter(adapter);
        // The total is shown exactly as the priceSum string was received.
        tvMoney.setText("合计：" + priceSum + "元");
        setListViewHeigh();
        // 将listviewItem设置为不可点击
        lvService.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap within 300 ms of the previous one shows a toast and returns before the switch, so
        // it never reaches the actions below.
        if (ButtonUtil.isFastClick(300L)) {
            ViewInject.toast("亲，你能慢点吗？");
            return;
        }
        switch (v.getId()) {
            // All five service-area views open the same contact page. When contactListCallback
            // found a contact, bundle carries isEdit and that contact, so the page opens for
            // editing; otherwise it opens empty. A logged-out user gets no response here.
            case R.id.confirm_order_llyt_have_service:
            case R.id.confirm_order_llyt_service:
            case R.id.confirm_order_tv_name_phone:
            case R.id.confirm_order_tv_address:
            case R.id.confirm_order_tv_no_sevice:
                if (DbHelper.isLogin(getActivity())) {

                    if (bundle != null) {
                        BaseSimpleActivity.postShowWith(getActivity(),
                                SimpleBackPage.CONTACT_ADD, bundle);
                    } else {
                        BaseSimpleActivity.postShowWith(getActivity(),
                                SimpleBackPage.CONTACT_ADD);
                    }
                }
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            // The two payment choices exclude each other. Choosing one clears the other's flag and
            // icon, and tapping the chosen one again clears it, leaving neither chosen. Example:
            // pay false and wallet true; tapping here gives pay true and wallet false.
            case R.id.confirm_order_llyt_pay:
                if (isPayChecked) {
                    ivPayChecked
                            .setImageResource(R.mipmap.ic_confirm_check_no);
                } else {
                    ivDihePayChecked
                            .setImageResource(R.mipmap.ic_confirm_check_no);
                    ivPayChecked.setImageResource(R.mipmap.ic_confirm_check);
                    isDihePayChecked = false;
                }
                // Inverts the flag after the icons are set from its old value.
                isPayChecked = isPayChecked == false ? true : false;
                break;
            case R.id.confirm_order_llyt_dihe_pay:
                // isDiheCanPay starts as true, so the wallet can be chosen before the balance
                // arrives. accountDetailCallback clears that choice if the balance turns out to be
                // too low.
                if (isDiheCanPay) {
                    if (isDihePayChecked) {
                        ivDihePayChecked
                                .setImageResource(R.mipmap.ic_confirm_check_no);
                    } else {
                        ivPayChecked
                                .setImageResource(R.mipmap.ic_confirm_check_no);
                        ivDihePayChecked
                                .setImageResource(R.mipmap.ic_confirm_check);
                        isPayChecked = false;
                    }
                    isDihePayChecked = isDihePayChecked == false ? true
                            : false;
                } else {
                    ViewInject.toast("地合钱包余额不足，请充值！");
                }
                break;
            case R.id.confirm_order_tv_dihe_pay_money:
                // Opens the top-up page. This view is shown only after a too-low balance, and the
                // next onResume reloads the balance.
                BaseSimpleActivity.postShowWith(getActivity(),
                        SimpleBackPage.DIHE_BAO_CHONGZHI);
                break;
            case R.id.confirm_order_tv_commit_order:
                // The contact is checked before the payment method, so a missing contact is
                // reported first.
                if (contactId != null) {
                    if (!isDihePayChecked && !isPayChecked) {
                        ViewInject.toast("请先选择支付方式！");
                        break;
                    }
                    orderPay();
                } else {
                    ViewInject.toast("请添加服务联系信息！");
                }

                break;
        }
    }

    /**
     * 获取服务联系信息
     */
    HttpCallBack contactListCallback = new HttpCallBack() {

        // Uses only the first contact returned and keeps it both for display and as the edit
        // bundle. An empty or null list clears contactId and bundle, which blocks commit and makes
        // the contact page open empty. A null parse result only shows a toast and leaves the
        // previous state.
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            BaseParser<ContactListVo> contactListParser = new ContactListParser();
            ContactListVo contactListVo = contactListParser.parseJSON(result);
            if (contactListVo != null) {
                List<ContactModel> contactModels = contactListVo.getInfo();
                // 获得数据成功
                // 根据地址个数进行ui渲染
                if (contactModels != null && contactModels.size() > 0) {
                    ContactModel contactModel = contactModels.get(0);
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
                    // A non-null contactId is the condition onClick checks before orderPay.
                    contactId = contactModel.getContactId();
                } else {
                    contactId = null;
                    bundle = null;
                    tvServiceAddress.setVisibility(View.GONE);
                    tvServiceName.setVisibility(View.GONE);
                    llytHaveService.setVisibility(View.GONE);
                    tvNoService.setVisibility(View.VISIBLE);
                    tvNoService.setText("添加服务信息");
                    tvNoService.setVisibility(View.VISIBLE);
                    ivEdit.setImageResource(R.mipmap.ic_confirm_add_service);
                }
            } else {
                ViewInject.toast("系统繁忙，请稍候再试！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("系统繁忙，请稍候再试！");
        }
    };
    /**
     * Assigned in initData. The callbacks above use it only after a request has been sent through
     * it.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;

    @Override
    public void onResume() {
        // Runs on every resume, including returns from the contact page and the top-up page. Both
        // values are therefore reloaded each time the screen comes back.
        super.onResume();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            // 设置联系信息
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("userId", loginInfoBean.getUserId());
            HttpParams paramsP = KJHttpConnectionNew.initJParams("/api/account/getContactList.do", paramsMap);
            kjHttpConnectionNew.initPostJ(paramsP, "/api/account/getContactList.do",
                    contactListCallback, true, false);
            // 设置地合宝余额
            Map<String, String> diheBaoParamsMap = new HashMap<String, String>();
            diheBaoParamsMap.put("userId", loginInfoBean.getUserId());
            HttpParams paramsB = KJHttpConnectionNew.initJParams(
                    "/api/account/getAccountDetail.do", diheBaoParamsMap);
            kjHttpConnectionNew.initPostJ(paramsB, "/api/account/getAccountDetail.do",
                    accountDetailCallback, true, false);
            // Both requests are sent before this loading dialog is stored in registerOver.
            // accountDetailCallback dismisses it on success and on failure; contactListCallback
            // does not touch it.
            showDialog("数据加载中……", 5);
        } else {
            // Without a stored login, the login page opens and this activity finishes.
            BaseSimpleActivity.postShowWith(getActivity(),
                    SimpleBackPage.LOGIN);
            getActivity().finish();
        }

    }

    /**
     * 地合钱包余额http
     */
    private boolean isInintalized = false;
    /**
     * Most recent dialog made by showDialog. Each showDialog call replaces it, and the callbacks
     * dismiss whatever it refers to at that moment.
     */
    private SweetAlertDialog registerOver;
    HttpCallBack accountDetailCallback = new HttpCallBack() {

        // A status code of AS_INITIALIZED, or an empty one, is treated as an account without a
        // payment password and opens the set-password dialog (type 0, step 1). The balance check
        // runs in either case. A null parse result changes nothing apart from dismissing the
        // loading dialog.
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            BaseParser<AccountDetailVo> accountDetailParser = new AccountDetailParser();
            AccountDetailVo accountDetailVo = accountDetailParser
                    .parseJSON(result);
            if (registerOver != null) {
                registerOver.dismiss();
            }
            if (accountDetailVo != null) {
                if ("AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode()) || StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())) {
                    // The flag keeps the dialog to once per fragment instance until a set-password
                    // request fails, even though onResume asks for the balance again on every resume.
                    if (!isInintalized) {
                        mDialogWidget = new DialogWidget(
                                getActivity(), getDecorViewDialog(0, 1));
                        mDialogWidget.show();
                    }
                    isInintalized = true;


                }

                // The balance must be at least the total. Example: total "100.00"
                // with priceSum "100" counts as sufficient. Both strings must parse as numbers,
                // or Double.valueOf throws.
                if (Double.valueOf(accountDetailVo.getTotal()) >= Double
                        .valueOf(priceSum)) {
                    // The balance is enough, so the balance text is shown and the top-up link is
                    // hidden.
                    tvDiheBalance.setText("可用余额" + accountDetailVo.getTotal()
                            + "元");
                    tvDiheBalance.setVisibility(View.VISIBLE);
                    tvDihePayMoney.setVisibility(View.GONE);
                    isDiheCanPay = true;
                } else {
                    // A wallet choice made earlier is cleared here, so commit cannot go ahead with
                    // the wallet once the balance is known to be too low.
                    tvDiheBalance.setText("余额不足！");
                    tvDihePayMoney.setVisibility(View.VISIBLE);
                    isDiheCanPay = false;
                    isDihePayChecked = false;
                    ivDihePayChecked
                            .setImageResource(R.mipmap.ic_confirm_check_no);
                }

            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // On failure the balance text and the flags keep their last values.
            if (registerOver != null) {
                registerOver.dismiss();
            }
            ViewInject.toast("系统繁忙，请稍候再试！");
        }
    };

    /**
     * 订单请求支付接口获得返回
     */

    HttpCallBack orderPayCallback = new HttpCallBack() {

        @Override
        public void onSuccess(String result) {
            // Stores the paymentId from this first step, because dihePay and pay both send it. The
            // next step follows the method chosen when the response arrives. Wallet: the loading
            // dialog closes and the payment password dialog opens. Platform: the pay addresses are
            // requested with empty params, and the loading dialog stays open until a later
            // callback closes it.
            super.onSuccess(result);
            BaseParser<OrderPaymentModel> orderPaymentParser = new OrderPaymentParser();
            OrderPaymentModel orderPaymentModel = orderPaymentParser
                    .parseJSON(result);
            if (orderPaymentModel != null) {
                paymentId = orderPaymentModel.getPaymentId();
                if (isDihePayChecked) {
                    if (registerOver != null) {
                        registerOver.dismiss();
                    }

                    mDialogWidget = new DialogWidget(
                            getActivity(), getDecorViewDialog());
                    mDialogWidget.show();
                } else if (isPayChecked) {
                    kjHttpConnectionNew.initPost(new HttpParams(), "/mpayapi/getPayUrl",
                            payurlCallBack, false, false);


                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (registerOver != null) {
                registerOver.dismiss();
            }
            ViewInject.toast("系统繁忙，请稍后重试！");
        }
    };


    /**
     * Creates one payment for every order code in orderCodeList. It relies on onClick having
     * checked contactId and the payment method. needInvoice is always "0" here.
     */
    private void orderPay() {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("orderCodeList", orderCodeList);
            paramsMap.put("contactId", contactId);
            paramsMap.put("buyerName", loginInfoBean.getUserName());
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("needInvoice", "0");
            HttpParams paramsP = KJHttpConnectionNew.initJParams(AppConfig.J_ORDERPAYMORE, paramsMap);
            kjHttpConnectionNew.initPostJ(paramsP, AppConfig.J_ORDERPAYMORE,
                    orderPayCallback, true, false);
            showDialog("请稍候……", 5);
        } else {
            // Unlike onResume, a missing login here opens the login page without finishing this
            // activity.
            BaseSimpleActivity.postShowWith(getActivity(),
                    SimpleBackPage.LOGIN);
        }

    }

    /**
     * Builds the payment-password view with priceSum as the amount shown. Confirming closes the
     * dialog and sends the password to dihePay. Cancelling finishes the whole activity, so the
     * confirm screen is left as well.
     */
    protected View getDecorViewDialog() {
        String tips1 = "输入支付密码，以完成付款";
        String tips2 = "";
        String title3 = "输入支付密码";
        PayPasswordView mPayPasswordView = PayPasswordView.getInstance(""
                + priceSum, getActivity(), title3, tips1, tips2,
                new PayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;

                        dihePay(password);

                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        ViewInject.toast("交易取消");
                        getActivity().finish();
                    }
                });
        return mPayPasswordView.getView();
    }

    /**
     * 调用地合钱包支付
     *
     * @param password
     */
    private void dihePay(String password) {
        // The password is sent only after AesUtil.encryptBase64 with AppConfig.jDesKey; the raw
        // text is not put into the map. The paymentId must already be set by orderPayCallback.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("paymentId", paymentId);
        paramsMap.put("payAmount", "" + priceSum);
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("paymentPassword",
                AesUtil.encryptBase64(password, AppConfig.jDesKey));

        HttpParams paramsP = KJHttpConnectionNew.initJParams(AppConfig.J_DIHE_PAY_ALIPAY, paramsMap);
        kjHttpConnectionNew.initPostJ(paramsP, AppConfig.J_DIHE_PAY_ALIPAY,
                dihePayCallback, true, false);

        showDialog("请稍候……", 5);

    }

    /**
     * 地合钱包支付结果
     */
    HttpCallBack dihePayCallback = new HttpCallBack() {

        @Override
        public void onSuccess(String result) {
            // A false getDiheBaoPwdSuccess shows only a toast. The password dialog has already
            // been dismissed, so paying again means tapping commit, which runs orderPay from the
            // start.
            super.onSuccess(result);
            BaseParser<CommonVo> chargePrepareVoBaseParser = new CommonParser();
            CommonVo commonVo = chargePrepareVoBaseParser.parseJSON(result);
            if (registerOver != null) {
                registerOver.dismiss();
            }
            if (commonVo != null) {
                if (!commonVo.getDiheBaoPwdSuccess()) {
                    ViewInject.toast("密码错误，请重新输入！");
                } else {
                    // On success the success page gets the combined order codes and type "pay",
                    // and this activity finishes.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCodeList);
                    bundle.putString("type", "pay");
                    BaseSimpleActivity.postShowWith(getActivity(),
                            SimpleBackPage.MY_ORDER_SUCCESS, bundle);
                    getActivity().finish();
                }

            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Failure only closes the current dialog and shows no message.
            super.onFailure(errorNo, strMsg);
            if (registerOver != null) {
                registerOver.dismiss();
            }
        }
    };

    /**
     * 获得支付请求地址http
     */
    HttpCallBack payurlCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String result) {
            // Goes on to pay only when both addresses are non-empty and the total is above zero.
            // Example: priceSum "0" fails the last test and shows the error dialog instead. A null
            // parse result does nothing, and the loading dialog stays open.
            super.onSuccess(result);
            BaseParser<PayUrlVo> payUrlParser = new PayUrlParser();
            PayUrlVo payUrlVo = payUrlParser.parseJSON(result);
            if (payUrlVo != null) {
                confirmUrl = payUrlVo.getConfirmUrl();
                returnUrl = payUrlVo.getReturnUrl();
                if (!StringUtils.isEmpty(returnUrl)
                        && !StringUtils.isEmpty(confirmUrl)
                        && Double.valueOf(priceSum) > 0) {
                    pay();
                } else {
                    // The loading dialog is closed before the error dialog replaces registerOver;
                    // otherwise its reference would be lost.
                    if (registerOver != null) {
                        registerOver.dismiss();
                    }
                    showDialog("支付发生异常！", 3);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (registerOver != null) {
                registerOver.dismiss();
            }
            showDialog("支付发生异常！", 3);
        }
    };

    /**
     * Second step of a platform payment. It reuses the paymentId from orderPayCallback and the
     * returnUrl from payurlCallBack, and the response goes to alipayCallback.
     */
    private void pay() {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("paymentId", paymentId);
        paramsMap.put("payAmount", "" + priceSum);
        paramsMap.put("returnUrl", returnUrl);
        paramsMap.put("subject", "地合网土地服务费");
        paramsMap.put("partnerPaymentPlatform", "PPP_ALI_PAY");

        HttpParams paramsP = KJHttpConnectionNew.initJParams(AppConfig.J_PAY_ALIPAY, paramsMap);
        kjHttpConnectionNew.initPostJ(paramsP, AppConfig.J_PAY_ALIPAY,
                alipayCallback, true, false);
    }

    /**
     * 支付宝接口
     */
    HttpCallBack alipayCallback = new HttpCallBack() {

        @Override
        public void onSuccess(String result) {
            // Builds the browser address by appending the returned values to confirmUrl without
            // encoding them. Example: payAmount "12.5" and otherInfo "x" give
            // confirmUrl?payAmount=12.5&otherInfo=x. It then opens BrowserActivity with the slide
            // animation and finishes this activity. A null parse result leaves the loading dialog
            // open.
            super.onSuccess(result);
            BaseParser<PayModel> chargePrepareVoBaseParser = new PayParser();
            PayModel chargePrepareVo = chargePrepareVoBaseParser
                    .parseJSON(result);
            if (chargePrepareVo != null) {
                if (registerOver != null) {
                    registerOver.dismiss();
                }
                StringBuilder stringBuilder = new StringBuilder(confirmUrl);
                stringBuilder.append("?payAmount="
                        + chargePrepareVo.getPayAmount());
                stringBuilder
                        .append("&otherInfo=" + chargePrepareVo.getOtherInfo());
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url",
                        stringBuilder.toString());
                intent.putExtra("name", "支付");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                getActivity().finish();
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (registerOver != null) {
                registerOver.dismiss();
            }
            showDialog("支付发生异常！", 3);
        }
    };

    /**
     * The title depends on type and num: type 1 asks for the old password, and type 0 asks for a
     * new one (num 1) or for the same one again (other num). Confirming at num 1 stores the entry
     * and opens the num 2 dialog. Confirming at num 2 compares the two entries. Cancelling shows a
     * toast and, unlike the payment dialog, keeps the screen open.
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
        ChangePayPasswordView changePayPasswordView = ChangePayPasswordView
                .getInstance(getActivity(), title3,
                        new ChangePayPasswordView.OnPayListener() {
                            @Override
                            public void onSurePay(String password) {
                                mDialogWidget.dismiss();
                                mDialogWidget = null;
                                if (num == 1) {
                                    // Saved before the second dialog opens, so the num 2 branch
                                    // always has a value to compare against in this flow.
                                    fristPassword = password;
                                    mDialogWidget = new DialogWidget(
                                            getActivity(),
                                            getDecorViewDialog(0, 2));
                                    mDialogWidget.show();
                                } else {
                                    if (fristPassword.equals(password)) {
                                        updatePassword(password);
                                    } else {
                                        // On a mismatch no dialog reopens. The flow starts again
                                        // only when a later balance response finds the flag
                                        // cleared.
                                        showDialog("两次密码输入不一致", 1);
                                    }
                                }
                            }

                            @Override
                            public void onCancelPay() {
                                mDialogWidget.dismiss();
                                mDialogWidget = null;
                                ViewInject.toast("取消修改支付密码");
                            }
                        });
        return changePayPasswordView.getView();
    }

    /**
     * First new-password entry, kept between the two dialogs of the set-password flow.
     */
    private String fristPassword;

    /**
     * 显示提示对话框
     *
     * @param title  提示语
     * @param config 对话框类型
     */
    private void showDialog(String title, int config) {

        // config goes to the dialog constructor unchanged.
        registerOver = new SweetAlertDialog(getActivity(), config);
        registerOver.setTitleText("" + title);
        registerOver.setCanceledOnTouchOutside(true);
        registerOver.getProgressHelper().setBarColor(
                getResources().getColor(R.color.warning_stroke_color));
        // This call comes after the earlier one, so touching outside the dialog does not close it.
        registerOver.setCanceledOnTouchOutside(false);
        registerOver.show();

    }

    /**
     * 修改支付密码
     *
     * @param password
     */
    private void updatePassword(String password) {
        // Sends only the new password, encrypted the same way as the payment password in dihePay.
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("newPaymentPassword",
                AesUtil.encryptBase64(password, AppConfig.jDesKey));

        HttpParams paramsP = KJHttpConnectionNew.initJParams(AppConfig.J_UPDATE_PAY_PASSWORD, paramsMap);
        kjHttpConnectionNew.initPostJ(paramsP, AppConfig.J_UPDATE_PAY_PASSWORD,
                updatePasswordCallback, true, false);

    }

    HttpCallBack updatePasswordCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            // Any non-null parse result is shown as success. A null result shows the failure
            // dialog but leaves isInintalized set.
            super.onSuccess(result);
            BaseParser<CommonVo> commonVoBaseParser = new CommonParser();
            CommonVo commonVo = commonVoBaseParser.parseJSON(result);
            if (commonVo != null) {
                showDialog("支付密码设置", 2);

            } else {
                showDialog("支付密码设置失败！", 1);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Clearing the flag lets the next balance response, on the next resume, open the
            // set-password dialog again.
            isInintalized = false;
            showDialog("支付密码设置失败！", 1);
        }
    };


}
