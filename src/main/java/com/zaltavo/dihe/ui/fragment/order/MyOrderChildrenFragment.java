/*
 * Shows one status-filtered page of the user's orders and runs payment, confirmation and deletion
 * for its rows. The list loads 12 orders per request through getOrderList and contactEditCallback;
 * pull-down replaces the list and pull-up appends to it. Row actions reach the fragment as
 * messages on handler. A payment runs as a chain of calls: immediatePayment, then getBalance, then
 * accountDetailCallback, then the showWindow popup, then the pay button, then payCallback. From
 * there the chain goes to the wallet password dialog and dihePay, or to pay, alipayCallback,
 * payinfoCallBack and the Alipay or WeChat SDK. The chain keeps its state in shared fields
 * (orderCode, priceSum, paymentId and the isPay, isWeChatPay and isDihePay flags), and every
 * success refreshes this page and sibling pages held by MyOrderFragment by index.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.PayResult;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.OrderChildrenAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.base.ViewPageBasefragment;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.WeChatParameter;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.model.OrderPaymentModel;
import com.zaltavo.dihe.model.PayModel;
import com.zaltavo.dihe.model.TradeModel;
import com.zaltavo.dihe.parser.AccountDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.OrderAndCartListParser;
import com.zaltavo.dihe.parser.OrderPaymentParser;
import com.zaltavo.dihe.parser.PayInfoParser;
import com.zaltavo.dihe.parser.PayParser;
import com.zaltavo.dihe.parser.PayUrlParser;
import com.zaltavo.dihe.parser.TradeParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.utils.WeChatPayUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.OrderAndCartListVo;
import com.zaltavo.dihe.vo.PayUrlVo;
import com.zaltavo.dihe.vo.ThirdPayVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.inputPW.ChangePayPasswordView;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;
import com.zaltavo.dihe.widget.inputPW.PayPasswordView;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 我的订单fragment
 */
public class MyOrderChildrenFragment extends ViewPageBasefragment {
    /**
     * Message codes read by handler: 1 carries the raw Alipay result string and 2 a check result.
     * The handler also handles the literal codes 0, 3, 4 and 5, so a new code must not reuse any
     * of these six values.
     */
    private static final int ALIPAY_TYPE = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private static final int WECHAT_TYPE = 0;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.myorder_children_lv)
    private PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.myorder_llyt_empty)
    private LinearLayout llytEmpty;
    /**
     * The ListView inside mRefreshLayout. listViewPreference assigns it, so it stays null until
     * initWidget runs.
     */
    private ListView lvOrder;
    /**
     * Only payurlCallBack fills these; it stops before paying when either one comes back empty.
     */
    private String confirmUrl = "", returnUrl = "";
    /**
     * Set from the pay-now reply in payCallback and sent by both dihePay and pay, so it always
     * belongs to the order most recently sent to the pay-now endpoint.
     */
    private String paymentId = "";
    private ShowDialogUtil showDialogUtil;
    /**
     * Parent page whose fragment lists are indexed to refresh sibling tabs after a payment,
     * deletion or confirmation; newInstance sets it, and each refresh path calls it without a null
     * check.
     */
    private MyOrderFragment myOrderFragment;
    /**
     * Payment method picked in the popup: isPay means Alipay (selected by default), isWeChatPay
     * means WeChat and isDihePay means the wallet. The click handler keeps at most one of them
     * true.
     */
    private boolean isWeChatPay = false, isPay = true, isDihePay = false;
    private PopupWindow popupWindow;
    private LinearLayout alipay, weChat, dihePay;
    private TextView price, balance, payMoney, pay;
    private ImageView payChecked, weChatChecked, dihePayChecked, cancel;
    /**
     * Status codes sent as includeStatusCodes; while it is null, getOrderList sends no request at
     * all.
     */
    private String orderState = null;
    private View parentView;
    /**
     * 1 selects reservation orders and their detail page, 0 selects ordinary orders; it is also
     * sent to the server with each list request.
     */
    private int hasDeposit;
    private OrderChildrenAdapter adapter;
    /**
     * The adapter holds this same list instance, so contactEditCallback changes it in place and
     * then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<OrderAndCartModel> orderAndCartModels = new ArrayList<OrderAndCartModel>();
    /**
     * Row being paid. immediatePayment sets it, accountDetailCallback and updatePasswordCallback
     * read its amount, and showWindow clears it once the popup is on screen.
     */
    private OrderAndCartModel orderAndCartModel = null;
    /**
     * Numeric amount of the order being paid, sent as payAmount and shown in the wallet password
     * dialog; the reset paths set it back to 0.
     */
    private double priceSum = 0;
    /**
     * Wallet total as the server returned it. showWindow parses it to compare against the order
     * amount.
     */
    private String diheBalance = "0";
    private String amount;
    private View showView;
    private String orderCode = null;
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);
    /**
     * lazyLoad loads only while this is true, so the first time the page becomes visible it
     * fetches page 1, and it does not reload on later visits.
     */
    private boolean isFirstIn = true;
    /**
     * Tells contactEditCallback whether the next reply replaces the list (true) or adds to it
     * (false).
     */
    private boolean isPulling = true;
    private Activity activity;
    private boolean isCanDihePay;

    /**
     * Set in inflaterView and passed to the adapter so rows can reach this fragment.
     */
    private MyOrderChildrenFragment instance;
    private DialogWidget mDialogWidget;
    /**
     * First entry of the new payment password, kept so the second dialog can check it against the
     * repeat entry.
     */
    private String fristPassword;
    /**
     * Selects which sibling tabs each success path refreshes.
     */
    private boolean isAll = false;

    public MyOrderFragment getMyOrderFragment() {
        return myOrderFragment;
    }

    public void setMyOrderFragment(MyOrderFragment myOrderFragment) {
        this.myOrderFragment = myOrderFragment;
    }

    /**
     * The arguments start as an empty bundle. onAttach, lazyLoad and updateMessage read
     * order_state, isAll and hasDeposit from it; while those keys are absent, they read as null,
     * false and 0.
     */
    public static MyOrderChildrenFragment newInstance(MyOrderFragment myOrderFragment) {
        Bundle args = new Bundle();
        MyOrderChildrenFragment fragment = new MyOrderChildrenFragment();
        fragment.setMyOrderFragment(myOrderFragment);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 处理列表项操作及支付结果
     */
    private Handler handler = new Handler() {
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string that PayTask returned into a status code and
                    // result text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // After a successful Alipay payment this page reloads from page 1, and two
                        // siblings reload. On the all-orders page these are tabs 1 and 2, which
                        // delOrder maps to awaiting-payment and awaiting-service. On any other tab
                        // they are tab 0 and tab 2.
                        isPulling = true;
                        getOrderList(1);
                        if (showDialogUtil == null) {
                            showDialogUtil = new ShowDialogUtil(getActivity());
                        }
                        // contactEditCallback dismisses this dialog when the reloaded list
                        // arrives.
                        showDialogUtil.showDialog("数据更新中……", 5);
                        if (isAll) {
                            myOrderFragment.getFullFragmentList().get(2).updateMsg();
                            myOrderFragment.getFullFragmentList().get(1).updateMsg();
                        } else {
                            myOrderFragment.getFullFragmentList().get(0).updateMsg();
                            myOrderFragment.getFullFragmentList().get(2).updateMsg();
                        }
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // A row's pay action; arg1 is the row's position in orderAndCartModels.
                case 0:
                    immediatePayment(msg);
                    break;
                // A row's confirm action sends the confirm request straight away, using the
                // message bundle's buyerId and orderCode.
                case 3:
                    onRequestMakeSureOrder(msg.getData());
                    break;
                // A row's delete action; msg.obj must be non-null because delOrder calls toString
                // on it.
                case 4:
                    delOrder(msg);
                    break;
                // Plain refresh request that uses the same reload and sibling indices as a
                // successful Alipay payment.
                case 5:
                    isPulling = true;
                    getOrderList(1);
                    if (showDialogUtil == null) {
                        showDialogUtil = new ShowDialogUtil(getActivity());
                    }

                    showDialogUtil.showDialog("数据更新中……", 5);
                    if (isAll) {
                        myOrderFragment.getFullFragmentList().get(2).updateMsg();
                        myOrderFragment.getFullFragmentList().get(1).updateMsg();
                    } else {
                        myOrderFragment.getFullFragmentList().get(0).updateMsg();
                        myOrderFragment.getFullFragmentList().get(2).updateMsg();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 确认服务
     */
    private void makeSureOrder(Message msg) {
        String tips1 = getString(R.string.dihe_bao_service_tips1);
        String tips2 = getString(R.string.dihe_bao_service_tips2);
        mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog("确认服务", tips1, tips2, msg.getData()));
        mDialogWidget.show();
    }

    /**
     * 删除订单
     */
    private void delOrder(Message msg) {
        String operation = msg.obj.toString();
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(getActivity());
        }
        showDialogUtil.showDialog("数据更新中……", 5);
        isPulling = true;
        getOrderList(1);
        if (!isAll) {
            myOrderFragment.getFullFragmentList().get(0).updateMsg();
        } else {
            if ("OS_TRADE_WAIT_FOR_PAY".equals(operation)) {
                myOrderFragment.getFullFragmentList().get(1).updateMsg();
            } else if ("OS_TRADE_WAIT_FOR_SERVE".equals(operation)) {
                myOrderFragment.getFullFragmentList().get(2).updateMsg();
            } else if ("OS_TRADE_WAIT_FOR_RATE".equals(operation)) {
                myOrderFragment.getFullFragmentList().get(4).updateMsg();
            } else if ("OS_TRADE_SERVING".equals(operation)) {
                myOrderFragment.getFullFragmentList().get(3).updateMsg();
            }
        }

    }


    /**
     * 立即支付
     * 确定支付方式 金额
     */
    private void immediatePayment(Message msg) {

        int position = msg.arg1;
        priceSum = Double.parseDouble(orderAndCartModels.get(position).getAmount());
        orderCode = orderAndCartModels.get(position).getOrderCode();
        orderAndCartModel = orderAndCartModels.get(position);
        amount = orderAndCartModels.get(position).getAmount();
        getBalance();

    }

    /**
     * Entry point that sibling pages and MyOrderFragment use to reload this page from page 1.
     */
    public void updateMsg() {
        isPulling = true;
        getOrderList(1);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        // Kept in parentView because the payment popup is later anchored to this view.
        parentView = inflater.inflate(R.layout.f_myorder_children, null);
        activity = getActivity();
        return parentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the tab's filter before any load; lazyLoad and updateMessage read the same keys
        // again.
        if (getArguments() != null) {
            orderState = getArguments().getString("order_state");
            isAll = getArguments().getBoolean("isAll");
            hasDeposit = getArguments().getInt("hasDeposit",0);
        }
    }


    @Override
    protected void lazyLoad() {
        // Re-reads the arguments only while no order is in payment (orderCode is null), then loads
        // page 1 once.
        if (isFirstIn) {
            if (orderCode == null) {
                if (getArguments() != null) {
                    orderState = getArguments().getString("order_state");
                    isAll = getArguments().getBoolean("isAll");
                    hasDeposit = getArguments().getInt("hasDeposit",0);
                }
            }
            getOrderList(1);
            isFirstIn = false;
        }

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // On the all-orders page this asks for the next page; with an empty list (0 + 11) / 12 + 1
        // gives page 1.
        if (isAll) {
            getOrderList(0);
        }
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout changes its state and retries page 1.
                mEmptyLayout.setErrorType(2);
                getOrderList(1);
            }

        });

        // Must run before the adapter is built, because it assigns lvOrder.
        listViewPreference();

        llytEmpty.setVisibility(View.GONE);
        // The adapter is created only once, so a reload reuses it and relies on it sharing
        // orderAndCartModels.
        if (adapter == null) {
            adapter = new OrderChildrenAdapter(lvOrder, orderAndCartModels,
                    R.layout.f_myorder_chidren_item, getActivity(), handler, instance);
            lvOrder.setAdapter(adapter);
        }

    }

    /**
     * listview预配置
     */
    private void listViewPreference() {

        lvOrder = mRefreshLayout.getRefreshView();
        lvOrder.setDivider(new ColorDrawable(getResources().getColor(R.color.main_background)));
        lvOrder.setOverscrollFooter(null);
        lvOrder.setOverscrollHeader(null);
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lvOrder
                .getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lvOrder.setLayoutParams(lyp);
        lvOrder.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 上拉加载
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout())
                .setNoMoreDataText(getString(R.string.load_succeed));
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap within 500 ms of the previous one only shows a toast and opens nothing.
                if (ButtonUtil.isFastClick(500)) {
                    ViewInject.toast(getString(R.string.quick_click));
                } else {
                    Bundle bundle = new Bundle();

                    bundle.putString("orderCode", orderAndCartModels.get(position)
                            .getOrderCode());
                    bundle.putSerializable("orderAndCartModel", orderAndCartModels.get(position));
                    // Opens the reservation detail page for hasDeposit 1 and the ordinary one for
                    // 0; any other value opens nothing. onActivityResult handles the result of
                    // either page.
                    if(hasDeposit==1) {
                        BaseSimpleActivity.postShowForResult(MyOrderChildrenFragment.this, 1, SimpleBackPage.MY_RESERVATION_ORDER_DETAIL, bundle);
                    }else if (hasDeposit==0){
                        BaseSimpleActivity.postShowForResult(MyOrderChildrenFragment.this, 1, SimpleBackPage.MY_ORDER_DETAIL, bundle);
                    }
                }
            }
        });
        mRefreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down reloads page 1 and replaces the list; pull-up sets isPulling
                        // false so the next page is appended.
                        isPulling = true;
                        getOrderList(1);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isPulling = false;
                        getOrderList(0);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }





    /**
     * Builds the confirm-service password view. Confirming dismisses the dialog and sends the
     * confirm-order request with the given bundle, and cancelling only dismisses it; the bundle's
     * amount is shown in the view.
     */
    protected View getDecorViewDialog(String title1, String tip1, String tips2, final Bundle bundle) { //确认服务密码框
        return PayPasswordView.getInstance(bundle.getString("amount")
                , getActivity(), title1, tip1, tips2, new PayPasswordView.OnPayListener() {

                    @Override
                    public void onSurePay(String password) {

                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        onRequestMakeSureOrder(bundle);

                    }

                    @Override
                    public void onCancelPay() {

                        mDialogWidget.dismiss();
                        mDialogWidget = null;

                    }
                }).getView();
    }

    /**
     * Posts buyerId and orderCode to the confirm-order endpoint; tradeCallback handles the reply.
     */
    public void onRequestMakeSureOrder(Bundle bundle) {
        // 确认订单
        Map<String, String> confirmTradeOrderParamsMap = new HashMap<>();
        confirmTradeOrderParamsMap.put("buyerId", bundle.getString("buyerId"));
        confirmTradeOrderParamsMap.put("orderCode", bundle.getString("orderCode"));
        HttpParams createPH = kjHttpConnectionNew.initJParams("/api/order/confirmTradeOrder.do", confirmTradeOrderParamsMap);
        kjHttpConnectionNew.initPostJ(createPH, "/api/order/confirmTradeOrder.do", tradeCallback, true, false);
    }

    /**
     * A reply that parses with a password-failure flag only shows a toast. On success it opens the
     * success page with type "trade", reloads this page, and refreshes tabs 3 and 4 (serving and
     * awaiting-rating) from the all-orders page, or tabs 0 and 4 from a status tab.
     */
    HttpCallBack tradeCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> chargePrepareVoBaseParser = new CommonParser();
            CommonVo commonVo = chargePrepareVoBaseParser.parseJSON(t);
            if (commonVo != null) {
                if (!commonVo.getDiheBaoPwdSuccess()) {
                    ViewInject.toast("密码错误，请重新输入！");
                    return;
                } else {
                    BaseParser<TradeModel> tradeModelBaseParser = new TradeParser();
                    TradeModel tradeModel = tradeModelBaseParser.parseJSON(t);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", tradeModel.getOrderCode());
                    bundle.putString("type", "trade");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.MY_ORDER_SUCCESS, bundle);

                    isPulling = true;
                    getOrderList(1);
                    if (showDialogUtil == null) {
                        showDialogUtil = new ShowDialogUtil(getActivity());
                    }
                    showDialogUtil.showDialog("数据更新中……", 5);
                    if (isAll) {
                        myOrderFragment.getFullFragmentList().get(4).updateMsg();
                        myOrderFragment.getFullFragmentList().get(3).updateMsg();
                    } else {
                        myOrderFragment.getFullFragmentList().get(0).updateMsg();
                        myOrderFragment.getFullFragmentList().get(4).updateMsg();
                    }
                }
            } else {
                ViewInject.toast(getString(R.string.network_request_failed));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    /**
     * 登录界面
     */
    private void goLogin() {
        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
    }

    /**
     * 改变背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1)
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

    }

    /**
     * 弹出框
     *
     * @param parent
     */
    @SuppressLint("RtlHardcoded")
    private void showWindow(View parent, String amount, String diheBalance) {

        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            showView = layoutInflater.inflate(
                    R.layout.f_order_children_popupwin, null);

            alipay = (LinearLayout) showView.findViewById(R.id.order_pop_llyt_alipay);
            weChat = (LinearLayout) showView.findViewById(R.id.order_pop_llyt_wechat);
            dihePay = (LinearLayout) showView.findViewById(R.id.order_pop_llyt_dihepay);
            price = (TextView) showView.findViewById(R.id.order_pop_tv_price);
            payChecked = (ImageView) showView.findViewById(R.id.order_pop_iv_pay_checked);
            weChatChecked = (ImageView) showView.findViewById(R.id.order_pop_iv_wechat_pay_checked);
            dihePayChecked = (ImageView) showView.findViewById(R.id.order_pop_iv_dihe_pay_checked);
            cancel = (ImageView) showView.findViewById(R.id.order_pop_iv_cancel);
            balance = (TextView) showView.findViewById(R.id.order_pop_tv_dihe_balance);
            payMoney = (TextView) showView.findViewById(R.id.order_pop_tv_dihe_pay_money);
            pay = (TextView) showView.findViewById(R.id.order_pop_tv_pay);
            popupWindow = new PopupWindow(showView, AppContext.screenW, AppContext.screenH / 2 + 130);
        }

        price.setText(amount + "元");
        payChecked.setImageResource(R.mipmap.ic_confirm_check);
        dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
        weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
        // The method is reset here, not on dismiss: the pay reply still reads it after the popup closes.
        isPay = true;
        isDihePay = false;
        isWeChatPay = false;
        // The wallet can be chosen only when the amount does not exceed the balance. For example,
        // an amount of 120.5 against a balance of 100 shows the top-up link, hides the wallet tick
        // and sets isCanDihePay false, while a balance of exactly 120.5 allows the wallet.
        if (Double.parseDouble(amount) > Double.parseDouble(diheBalance)) {
            balance.setText("余额不足");
            payMoney.setVisibility(View.VISIBLE);
            dihePayChecked.setVisibility(View.GONE);
            isCanDihePay = false;
        } else {
            balance.setText("可用余额" + diheBalance + "元");
            payMoney.setVisibility(View.GONE);
            dihePayChecked.setVisibility(View.VISIBLE);
            isCanDihePay = true;
        }
        // Every clickable part of the popup shares the single onclickWin listener, which switches
        // on the view id.
        alipay.setOnClickListener(onclickWin);
        weChat.setOnClickListener(onclickWin);
        dihePay.setOnClickListener(onclickWin);
        pay.setOnClickListener(onclickWin);
        cancel.setOnClickListener(onclickWin);
        payMoney.setOnClickListener(onclickWin);
        // 设置popupWindow可聚焦
        popupWindow.setFocusable(true);
        // 设置popupWindow外可点击消失
        popupWindow.setOutsideTouchable(true);

        // 设置背景透明度
        backgroundAlpha(0.5f);
        // 判断是否有软键盘
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity()
                .getWindowManager());
        if (hasSoftKeys) {
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // 设置popupWindow弹出窗口的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        // Anchored at the bottom of the fragment's root view, and centred horizontally.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 当PopupWindow消失时,恢复其为原来的颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isCanDihePay = false;
                orderCode = null;
                payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        // Cleared once the popup shows. A later showWindow call from updatePasswordCallback reads
        // this row again, so that call depends on immediatePayment having set it first.
        orderAndCartModel = null;
    }

    /**
     * 输入密码框
     */
    protected View getDecorViewDialog() { //密码框

        String tips = "输入支付密码，以完成付款";
        String title3 = "输入支付密码";
        return PayPasswordView.getInstance("" + priceSum, getActivity(),
                title3, tips, "", new PayPasswordView.OnPayListener() {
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
                    }
                }).getView();
    }


    /**
     * 修改支付密码
     * 确认修改
     *
     * @param password
     */

    private void updatePassword(String password) {

        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("newPaymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_UPDATE_PAY_PASSWORD, paramsMap);

        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_UPDATE_PAY_PASSWORD, updatePasswordCallback, true, false);

    }

    /**
     * 支付输入框点击支付
     *
     * @param password
     */

    private void dihePay(String password) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("paymentId", paymentId);
        paramsMap.put("payAmount", "" + priceSum);
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("paymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_DIHE_PAY_ALIPAY, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DIHE_PAY_ALIPAY, dihePayCallback, true, false);
    }

    /**
     * A wrong-password reply only shows a toast; the user has to start the payment again. On
     * success it opens the success page with the orderCode that payCallback restored, and it
     * refreshes tabs 1 and 2, or tabs 0 and 2. Every successful HTTP reply ends in initPayDate.
     */
    HttpCallBack dihePayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> chargePrepareVoBaseParser = new CommonParser();
            CommonVo commonVo = chargePrepareVoBaseParser.parseJSON(t);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            if (commonVo != null) {
                if (!commonVo.getDiheBaoPwdSuccess()) {
                    ViewInject.toast(getActivity(), "密码错误，请重新输入！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderCode", orderCode);
                    bundle.putString("type", "pay");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.MY_ORDER_SUCCESS, bundle);
                    isPulling = true;
                    getOrderList(1);
                    if (showDialogUtil == null) {
                        showDialogUtil = new ShowDialogUtil(getActivity());
                    }
                    showDialogUtil.showDialog("数据更新中……", 5);
                    if (isAll) {
                        myOrderFragment.getFullFragmentList().get(2).updateMsg();
                        myOrderFragment.getFullFragmentList().get(1).updateMsg();
                    } else {
                        myOrderFragment.getFullFragmentList().get(2).updateMsg();
                        myOrderFragment.getFullFragmentList().get(0).updateMsg();
                    }
                }
            } else {
                ViewInject.toast(getString(R.string.network_request_failed));
            }

            initPayDate();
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
     * 初始化数据
     */
    private void initPayDate() {
        isCanDihePay = false;
        isWeChatPay = false;
        isPay = true;
        isDihePay = false;
        orderCode = null;
        priceSum = 0;
        dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
        payChecked.setImageResource(R.mipmap.ic_confirm_check);
        weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
    }

    /**
     * 获取paymentId后按所选方式支付
     */
    HttpCallBack payCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<OrderPaymentModel> orderPaymentParser = new OrderPaymentParser();
            OrderPaymentModel orderPaymentModel = orderPaymentParser.parseJSON(t);
            if (orderPaymentModel != null) {
                paymentId = orderPaymentModel.getPaymentId();
                // The popup's dismiss cleared orderCode; the wallet's success page shows this one.
                orderCode = orderPaymentModel.getOrderCode();
                if (isDihePay) {

                    if (isInitialized) {

                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHEBAO_REGISTER_TWO);
                    }else {
                        mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog());

                        mDialogWidget.show();
                    }

                    if (showDialogUtil != null) {
                        showDialogUtil.dismiss();
                    }
                } else if (isPay ||
                        isWeChatPay) {
                    if (isWeChatPay ) {
                        pay(0);
                    } else if(isPay){
                        pay(1);
                    }
                }
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            ViewInject.toast("系统繁忙，请稍后重试！");
        }
    };

    /**
     * Asks the server for SDK payment parameters. Type 0 requests the WeChat platform and type 1
     * the Alipay platform; both use the same endpoint and alipayCallback, and any other type sends
     * nothing.
     */
    private void pay(int type) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("paymentId", paymentId);
        paramsMap.put("payAmount", priceSum + "");
        paramsMap.put("subject", "示例网土地服务费");
        paramsMap.put("payBySDK", "1");
        if (type == 0) {

            paramsMap.put("partnerPaymentPlatform", "PPP_WECHAT_PAY");

            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_PAY_ALIPAY, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_ALIPAY, alipayCallback, true, false);

        } else if (type == 1) {

            paramsMap.put("partnerPaymentPlatform", "PPP_ALI_PAY");

            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_PAY_ALIPAY, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_ALIPAY, alipayCallback, true, false);

        }

    }

    /**
     * 获取支付地址
     */
    HttpCallBack payurlCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<PayUrlVo> payUrlParser = new PayUrlParser();
            PayUrlVo payUrlVo = payUrlParser.parseJSON(t);
            if (payUrlVo != null) {
                confirmUrl = payUrlVo.getConfirmUrl();
                returnUrl = payUrlVo.getReturnUrl();
                if (StringUtils.isEmpty(returnUrl) || StringUtils.isEmpty(confirmUrl)) {
                    return;
                }
                if (isWeChatPay) {
                    pay(0);
                } else if ( isPay) {
                    pay(1);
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
     * Passes the payAmount and otherInfo from the prepare reply to the pay-info endpoint on
     * AppConfig.TRADE_HOST under /orderCenter. It uses a fresh KJHttp rather than the shared
     * connection and hands the reply to payinfoCallBack.
     */
    HttpCallBack alipayCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<PayModel> chargePrepareVoBaseParser = new PayParser();
            PayModel chargePrepareVo = chargePrepareVoBaseParser.parseJSON(t);
            if (chargePrepareVo != null) {
                HttpParams httpParams = new HttpParams();
                httpParams.put("payAmount", chargePrepareVo.getPayAmount());
                httpParams.put("otherInfo", chargePrepareVo.getOtherInfo());
                KJHttp kjHttp = new KJHttp();
                kjHttp.post(AppConfig.TRADE_HOST + "/orderCenter" + AppConfig.J_PAY_INFO, httpParams, payinfoCallBack);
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
     * Starts the chosen SDK. Alipay's PayTask.pay blocks, so it runs on a new thread and posts its
     * result to handler as SDK_PAY_FLAG. For WeChat, handler is stored in WeChatParameter so the
     * payment result can find this fragment again.
     */
    HttpCallBack payinfoCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ThirdPayVo> thirdPayVoBaseParser = new PayInfoParser();
            final ThirdPayVo thirdPayVo = thirdPayVoBaseParser.parseJSON(t);
            if (thirdPayVo != null && thirdPayVo.getInfo() != null) {

                if (isPay) {

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(getActivity());
                            String result = alipay.pay(thirdPayVo.getInfo().getParamAliPaySDKMap(), true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                } else if (isWeChatPay) {

                    if (thirdPayVo.getInfo().getParamWXSDKMap() != null) {
                        WeChatParameter.handler = handler;
                        new WeChatPayUtil(getActivity(), thirdPayVo.getInfo().getParamWXSDKMap());
                    }
                }

            }
            // Resets the selection after dispatch. The Alipay thread has already captured
            // thirdPayVo and reads none of these flags, and the reset also runs when the reply
            // carried no info.
            isCanDihePay = false;
            isPay = true;
            isWeChatPay = false;
            isDihePay = false;
            orderCode = null;
            priceSum = 0;
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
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
     * 订单列表接口回调
     */
    HttpCallBack contactEditCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            if (mEmptyLayout != null) {
                mEmptyLayout.dismiss();
            }

            BaseParser<OrderAndCartListVo> orderAndCartListVoBaseParser = new OrderAndCartListParser();
            OrderAndCartListVo orderAndCartListVo = orderAndCartListVoBaseParser.parseJSON(t);
            if (orderAndCartListVo != null) {

                llytEmpty.setVisibility(View.GONE);
                if (isPulling) {
                    orderAndCartModels.clear();
                }

                if (orderAndCartListVo.getInfo() != null && orderAndCartListVo.getInfo().size() > 0) {

                    orderAndCartModels.addAll(orderAndCartListVo.getInfo());
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                    // Stops paging once the loaded rows reach the server total; the end toast
                    // appears only when the total spans more than one page. For example, with a
                    // total of 30 the pages hold 12, 24 and 30 rows and then stop with a toast,
                    // while a total of 5 stops after the first page with no toast.
                    if (orderAndCartModels.size() >= orderAndCartListVo.getTotal()) {
                        if (orderAndCartListVo.getTotal() > 12) {
                            ViewInject.toast(getActivity(), "显示完毕！");
                        }
                        mRefreshLayout.setHasMoreData(false);
                        mRefreshLayout.setPullLoadEnabled(false);
                    }else {
                        mRefreshLayout.setHasMoreData(true);
                        mRefreshLayout.setPullLoadEnabled(true);
                    }
                } else  if (orderAndCartModels.size() > 0) {
                    llytEmpty.setVisibility(View.GONE);
                    ViewInject.toast(getActivity(), "显示完毕！");
                    mRefreshLayout.setHasMoreData(false);
                    mRefreshLayout.setPullLoadEnabled(false);
                }else {
                    llytEmpty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setHasMoreData(true);
                    mRefreshLayout.setPullLoadEnabled(true);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new OrderChildrenAdapter(lvOrder, orderAndCartModels,
                            R.layout.f_myorder_chidren_item, getActivity(), handler, instance);
                    lvOrder.setAdapter(adapter);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            // The error layout replaces the list only when no rows are loaded, and the message
            // changes when the device has no network.
            if (orderAndCartModels.size() == 0) {
                mEmptyLayout.setErrorType(1);
            }
            if (!NetUtil.hasNetwork(getActivity())) {
                mEmptyLayout.setErrorMessage("咦！怎么没有网了~");
            }
        }

        @Override
        public void onFinish() {
            // Runs after success or failure and ends whichever pull gesture started the request.
            super.onFinish();
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    /**
     * Type 1 asks for page 1. Type 0 asks for the page after the rows already loaded, for example
     * (24 + 11) / 12 + 1 = 3. Any other type does nothing.
     */
    private void getOrderList(int type) {
        switch (type) {
            case 0:
                getOrderList((orderAndCartModels.size() + 11) / 12 + 1, 12);
                break;
            case 1:
                getOrderList(1, 12);
                break;
        }

    }

    /**
     * 获取订单列表
     *
     * @param page
     */
    private void getOrderList(int page, int num) {
        Map<String, String> paramsMap = new HashMap<>();
        if (getActivity() != null) {
            LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
            if (loginInfoBean != null) {
                paramsMap.put("buyerId", loginInfoBean.getUserId());
                paramsMap.put("pageCount", num + "");
                paramsMap.put("pageIndex", page + "");
                paramsMap.put("hasDeposit",hasDeposit+"");
                if (orderState != null) {
                    paramsMap.put("includeStatusCodes", orderState);
                    paramsMap.put("includeTypeCodes", "OT_LAND_CHECK,OT_LAND_TRADE");
                    HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_GETORDERLIST, paramsMap);

                    kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_GETORDERLIST, contactEditCallback, true, false);
                }
            } else {
                goLogin();
            }
        }
    }

    /**
     * 获取钱包余额
     */

    private void getBalance() {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> diheBaoParamsMap = new HashMap<>();
        diheBaoParamsMap.put("userId", loginInfoBean.getUserId());
        HttpParams accountBPH = kjHttpConnectionNew.initJParams("/api/account/getAccountDetail.do", diheBaoParamsMap);
        kjHttpConnectionNew.initPostJ(accountBPH, "/api/account/getAccountDetail.do", accountDetailCallback, true, false);
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(getActivity());
        }
        showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
    }

    /**
     * Defaults to true and is overwritten by each account reply; payCallback reads it to choose
     * between registration and the password dialog.
     */
    private boolean isInitialized=true;
    /**
     * Stores the balance and account status, then opens the payment popup with the saved row's
     * amount; a reply that does not parse leaves the popup closed.
     */
    HttpCallBack accountDetailCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            BaseParser<AccountDetailVo> accountDetailParser = new AccountDetailParser();
            AccountDetailVo accountDetailVo = accountDetailParser.parseJSON(t);
            if (accountDetailVo != null) {
                diheBalance = accountDetailVo.getTotal();
                if ("AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode()) || StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())){
                    isInitialized = true;
                }else {
                    isInitialized = false;
                }
                showWindow(parentView, orderAndCartModel.getAmount(), diheBalance);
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
     * Runs for any request code returned with RESULT_OK, such as the detail pages. It scrolls to
     * the top and refreshes every sibling, reservation tabs 0 to 3 when hasDeposit is 1 and full
     * tabs 0 to 4 otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            lvOrder.setSelection(0);
            if (showDialogUtil == null) {
                showDialogUtil = new ShowDialogUtil(getActivity());
            }
            showDialogUtil.showDialog("数据更新中……", 5);
            if (hasDeposit == 1) {
                myOrderFragment.getReservationFragmentList().get(0).updateMsg();
                myOrderFragment.getReservationFragmentList().get(1).updateMsg();
                myOrderFragment.getReservationFragmentList().get(2).updateMsg();
                myOrderFragment.getReservationFragmentList().get(3).updateMsg();
            } else {
                myOrderFragment.getFullFragmentList().get(0).updateMsg();
                myOrderFragment.getFullFragmentList().get(1).updateMsg();
                myOrderFragment.getFullFragmentList().get(2).updateMsg();
                myOrderFragment.getFullFragmentList().get(3).updateMsg();
                myOrderFragment.getFullFragmentList().get(4).updateMsg();
            }
        }
    }


    /**
     * Password-setting dialog. changeType 1 asks for the old password; changeType 0 with type 1
     * asks for a new one, and with any other type asks for it again. A first entry is stored and
     * opens the repeat dialog (0, 2); a matching repeat calls updatePassword, and a mismatch shows
     * a message.
     */
    protected View getDecorViewDialog(int changeType, int type) {
        String title3 = "";
        if (changeType == 1) {
            title3 = "请输入原支付密码，以验证身份";
        } else if (changeType == 0) {
            if (type == 1) {
                title3 = "请设置示例宝支付密码";
            } else {
                title3 = "请再次输入支付密码";
            }
        }
        return ChangePayPasswordView.getInstance(getActivity(),
                title3, new ChangePayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        if (type == 1) {
                            fristPassword = password;
                            mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog(0, 2));
                            mDialogWidget.show();
                        } else {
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

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        ViewInject.toast("取消设置支付密码");
                    }
                }).getView();
    }

    // 修改密码
    HttpCallBack updatePasswordCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> commonVoBaseParser = new CommonParser();
            CommonVo commonVo = commonVoBaseParser.parseJSON(t);
            if (commonVo != null) {
                showWindow(parentView, orderAndCartModel.getAmount(), diheBalance);
            } else {
                if (showDialogUtil == null) {
                    showDialogUtil = new ShowDialogUtil(getActivity());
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
     * Click handler for every part of the popup. Shares the 500 ms fast-click guard used for list
     * rows.
     */
    View.OnClickListener onclickWin = new View.OnClickListener() {

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void onClick(View v) {
            if (ButtonUtil.isFastClick(500)) {
                ViewInject.toast(getString(R.string.quick_click));
            } else {
                switch (v.getId()) {
                    // Tapping the ticked method clears it and leaves no method chosen; tapping
                    // another method ticks it and clears the other two.
                    case R.id.order_pop_llyt_alipay:
                        if (isPay) {
                            payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        } else {
                            dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            payChecked.setImageResource(R.mipmap.ic_confirm_check);
                            isDihePay = false;
                            isWeChatPay = false;
                        }
                        isPay = !isPay;
                        break;
                    case R.id.order_pop_llyt_wechat:
                        if (isWeChatPay) {
                            weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        } else {
                            dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            weChatChecked.setImageResource(R.mipmap.ic_confirm_check);
                            isDihePay = false;
                            isPay = false;
                        }
                        isWeChatPay = !isWeChatPay;
                        break;
                    case R.id.order_pop_llyt_dihepay:
                        // The wallet row can be chosen only when showWindow found enough balance.
                        if (isCanDihePay) {
                            if (isDihePay) {
                                dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                            } else {
                                payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                                dihePayChecked.setImageResource(R.mipmap.ic_confirm_check);
                                weChatChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                                isPay = false;
                                isWeChatPay = false;
                            }
                            isDihePay = !isDihePay;
                        } else {
                            ViewInject.toast("示例钱包余额不足，请充值！");
                        }
                        break;
                    case R.id.order_pop_tv_dihe_pay_money:
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_CHONGZHI);
                        popupWindow.dismiss();
                        break;
                    case R.id.order_pop_tv_pay://立即支付
                        // WeChat needs its client installed before the pay-now request is sent;
                        // with no method ticked, only a prompt appears.
                        if (!isPay && !isDihePay) {
                            if (isWeChatPay) {
                                final IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
                                if (!msgApi.isWXAppInstalled()) {
                                    ViewInject.toast("请安装微信客户端");
                                } else {
                                    Map<String, String> paramsMap = new HashMap<>();
                                    paramsMap.put("orderCode", orderCode);

                                    HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_PAY_NOW, paramsMap);
                                    kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_NOW, payCallback, true, false);
                                    popupWindow.dismiss();
                                    if (showDialogUtil == null) {
                                        showDialogUtil = new ShowDialogUtil(getActivity());
                                    }
                                    showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
                                }
                            } else {
                                ViewInject.toast("请先选择支付方式！");
                            }
                        } else {
                            Map<String, String> paramsMap = new HashMap<>();
                            // The map takes orderCode before dismissal clears it; payCallback then
                            // takes the order code from the reply.
                            paramsMap.put("orderCode", orderCode);
                            HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_PAY_NOW, paramsMap);
                            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_PAY_NOW, payCallback, true, false);
                            popupWindow.dismiss();
                            if (showDialogUtil == null) {
                                showDialogUtil = new ShowDialogUtil(getActivity());
                            }
                            showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
                        }

                        break;
                    // Cancelling resets the selection and clears the order, and the dismiss
                    // listener restores the window.
                    case R.id.order_pop_iv_cancel:
                        isCanDihePay = false;
                        isPay = true;
                        isDihePay = false;
                        isWeChatPay = false;
                        orderCode = null;
                        priceSum = 0;
                        payChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        dihePayChecked.setImageResource(R.mipmap.ic_confirm_check_no);
                        popupWindow.dismiss();
                        break;
                }
            }
        }
    };


    /**
     * Switches between reservation and ordinary orders and reloads page 1, re-reading the filter
     * only while no order is in payment.
     */
    public void updateMessage(int hasDeposit) {
        this.hasDeposit = hasDeposit;
        if (StringUtils.isEmpty(orderCode)) {
            if (getArguments() != null) {
                orderState = getArguments().getString("order_state");
                isAll = getArguments().getBoolean("isAll");
            }
        }
        isPulling = true;
        getOrderList(1);
    }
}
