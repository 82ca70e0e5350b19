/*
 * Shows the signed-in buyer's cart as a pull-to-refresh list of orders, fetched from the server
 * page by page, and lets the user pick orders to pay for or, in edit mode, to delete. getCartList
 * posts the request, and cartListCallback either replaces the list (refresh) or appends to it
 * (load more), then updates the title count, the bottom bar and the empty view. Row selections
 * live in each OrderAndCartModel's isChecked and isEdit flags; the handler, which is given to the
 * adapter, and getPriceSum turn them into payOrders, priceSum and sbOrderCode. Paying first asks
 * for the contact list, sending the user to add a contact when there is none, then opens
 * ConfirmOrderActivity; deleting goes through a confirm dialog, delCartList and a fresh reload.
 * isFirstIn and isLeaveFromHere decide in onResume whether to refetch and whether to cover the
 * reload with a loading dialog.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.OrderAndCartListAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.ContactModel;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.ContactListParser;
import com.zaltavo.dihe.parser.OrderAndCartListParser;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.ui.CloudHostActivity;
import com.zaltavo.dihe.ui.ConfirmOrderActivity;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.ContactListVo;
import com.zaltavo.dihe.vo.OrderAndCartListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 我的购物页面（购物车列表）
 */
public class MyCartFragment extends SupportFragment{

    // 页面分析统计
    private static final String TAG = "MyCartFragment";
    private View parentView;
    /********************************title***************************************/
    // 返回按钮
    @BindView(id = R.id.mycart_back, click = true)
    private LinearLayout llyBack;
    @BindView(id = R.id.mycart_title)
    private TextView tvTitle;
    @BindView(id = R.id.mycart_tv_pay_all)
    private TextView tvPayAll;
    @BindView(id = R.id.mycart_tv_combined)
    private TextView tvCombined;
    @BindView(id = R.id.mycart_llyt_list_edit_bottom)
    private TextView tvBottom;
    @BindView(id = R.id.mycart_tv_edit, click = true)
    private TextView tvEdit;
    /********************************list main***************************************/
    // 上拉刷新、加载更多
    @BindView(id = R.id.mycart_lv)
    private PullToRefreshList mRefreshLayout;
    // 编辑、加载
    @BindView(id = R.id.mycart_llyt_list_edit)
    private LinearLayout llytEdit;
    // 全选
    // 图标
    @BindView(id = R.id.mycart_iv_checked_all, click = true)
    private ImageView ivCheckedAll;
    // 文本
    @BindView(id = R.id.mycart_tv_checked_all, click = true)
    private TextView tvCheckedAll;
    // 删除
    @BindView(id = R.id.mycart_tv_del, click = true)
    private TextView tvDel;
    // 去结算
    @BindView(id = R.id.mycart_tv_go_pay, click = true)
    private TextView tvGoPay;
    private ListView mList;
    /********************************空数据***********************************************************************************/
    // 空布局
    @BindView(id = R.id.mycart_llyt_list_empty)
    private LinearLayout llytEmpty;
    // 图标
    @BindView(id = R.id.mycart_iv_tab, click = true)
    private ImageView ivTab;
    // 文本
    @BindView(id = R.id.mycart_tv_tab, click = true)
    private TextView tvTab;
    // 前去登陆，前去逛购物车
    @BindView(id = R.id.mycart_tv_login, click = true)
    private TextView tvLogin;
    @BindView(id = R.id.mycart_tv_shopping, click = true)
    private TextView tvShopping;

    /**
     * One list object shared by the adapter, the load-more page formula and every selection pass,
     * so it is only cleared and refilled, never replaced.
     */
    private List<OrderAndCartModel> orderAndCartModelList = new ArrayList<>();
    /**
     * True while delete mode is shown; it decides which row flag the select-all button writes: the
     * isEdit flags for deleting or the isChecked flags for paying.
     */
    private boolean isEdit = false;
    // 判断是否为进入此页面
    private boolean isFirstIn = true;
    // 是否下拉刷新
    private boolean isPulling = true;
    private OrderAndCartListAdapter adapter;

    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Read from the fragment arguments in initData; the value 1 means the screen is opened as a
     * standalone page with a back button.
     */
    private int type;
    // 是否全选
    private boolean isAllChecked = false;
    // 是否已从此页面跳转到其他页面
    private boolean isLeaveFromHere = false;
    /**
     * Rows counted by the last getPriceSum call; goPay hands them to ConfirmOrderActivity.
     */
    private List<OrderAndCartModel> payOrders = new ArrayList<>();
    /**
     * Sum of the amounts of the rows in payOrders, shown with two decimals in tvPayAll.
     */
    private double priceSum = 0;
    /**
     * Comma-separated order codes of the rows in payOrders, in list order.
     */
    private StringBuffer sbOrderCode = new StringBuffer();
    // 订单状态 区分支付、送地、流单等状态
    private String orderState = "OS_TRADE_WAIT_FOR_SETTLE";
    // 是否正在拼命加载数据
    private boolean isLoading = false;
    /**
     * Created lazily by whichever path first needs a loading dialog, and closed again by the cart
     * callback.
     */
    private ShowDialogUtil showDialogUtil;
    // Empty View
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle Bundle) {
        // Inflated without a parent container; fitsSystemWindows makes the root pad itself for the
        // system bars.
        parentView = inflater.inflate(R.layout.f_mycart, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
	public void onPause() {
      super.onPause();
      // Pairs with onPageStart in onResume, using TAG as the page name, so the analytics page
      // session spans exactly the time the fragment is resumed.
      MobclickAgent.onPageEnd(TAG); 
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // 控制底部工具条的显示
        if(type == 1){
            // type comes from initData; 1 shows the back button and hides the bottom bar, and any
            // other value, including the default 0 when no argument is given, does the opposite.
            tvBottom.setVisibility(View.GONE);
            llyBack.setVisibility(View.VISIBLE);
        }else{ // 底部选项卡
            tvBottom.setVisibility(View.VISIBLE);
            llyBack.setVisibility(View.GONE);
        }
        // Must run before the adapter is built below, because it is what assigns mList from the
        // refresh layout; it also attaches the row-click and pull listeners.
        listViewPreference();
        // 添加刷新按钮的监听
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout retries the first-page load, which replaces the current
                // list when it succeeds.
                getCartList(orderAndCartModelList, 0);
                mEmptyLayout.setErrorType(2);
            }
        });
        // 设置标题的双击监听
        mGestureDetector  = new GestureDetector(new gestureListener());
        mGestureDetector.setOnDoubleTapListener(new doubleTapListener());
        // Making the title clickable lets it consume the touch sequence itself, so it keeps
        // receiving the later events of each tap even when the detector returns false, which
        // double-tap detection needs.
        tvTitle.setClickable(true);
        tvTitle.setFocusable(true);
        // 将标题的触摸事件交给手势检测
        tvTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mGestureDetector.onTouchEvent(motionEvent);
            }
        });
        llytEmpty.setVisibility(View.GONE);
        // The adapter gets the same list instance and the handler, so the clear and addAll calls
        // on orderAndCartModelList are what it shows after notifyDataSetChanged.
        adapter = new OrderAndCartListAdapter(mList, orderAndCartModelList, R.layout.f_mycart_list_item, handler, getActivity());
        mList.setAdapter(adapter);
        // The first fetch happens here; isFirstIn makes the first onResume skip its own fetch.
        getCartList(orderAndCartModelList, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // One connection object shared by the cart, contact and delete requests.
        kjHttpConnectionNew = new KJHttpConnectionNew(1);
        if(getArguments() != null){
            // Missing arguments or a missing key leave type at 0, which initWidget treats as the
            // tab-bar layout.
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // 判断登录没登录 ，加载tab的样式
        if(DbHelper.isLogin(getActivity())){ // 已登录
            tvLogin.setVisibility(View.GONE);
            tvShopping.setBackgroundResource(R.drawable.btn_logintab_shape);
            tvTab.setText("您的购物车还是空的呦~");
            ivTab.setImageResource(R.mipmap.kong_gwcgg);
        }else{
            tvLogin.setVisibility(View.VISIBLE);
            tvShopping.setBackgroundResource(R.drawable.btn_shoppingtab_shape);
            tvTab.setText("使用专属购物车，请先登录呦~");
            ivTab.setImageResource(R.mipmap.kong_gwcdl);
        }
        // 首次进入时数据已在initWidget中获取，之后每次返回此页面重新获取
        if (!isFirstIn) {
            // Every resume after the first reloads page one, so the cart reflects whatever changed
            // while the user was on another screen.
            getCartList(orderAndCartModelList, 0);
            // getCartList has just set isLoading to true only if it sent a request (logged in and
            // orderState not null). isLeaveFromHere is set only by goLogin, goPay, a row click or
            // the shopping button. The dialog therefore covers only reloads after such exits, and
            // resetting the flag keeps later plain resumes from showing it.
            if(isLeaveFromHere && isLoading){
                // 加载提示工具
                if(showDialogUtil  == null){
                    showDialogUtil = new ShowDialogUtil(getActivity());
                }
                showDialogUtil.showDialog("数据加载中……", 5);
                isLeaveFromHere = false;
                MobclickAgent.onEvent(getActivity(), "mycart");
            }
        } else{
            isFirstIn = false;
        }
    }

    // 获取购物车列表
    // 刷新或新增加，需要重新清数据的时候，请设置type = 0
    private void getCartList(List<OrderAndCartModel> orderAndCartModelList, int type) {
        // 获取票据对象
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        // 登录状态
        if (loginInfoBean != null) {
            // 放置请求参数，每页12条
            Map<String, String> paramsMap = new HashMap<>();
            // buyerId comes from the stored login; pageCount is fixed at 12, and the load-more
            // page formula below depends on that size.
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("pageCount", "12");
            switch (type){
                case 0: // 刷新、新增加，需要重新清数据
                    paramsMap.put("pageIndex", 1 + "");
                    // isPulling tells cartListCallback whether to clear the list before adding the
                    // reply; it is one shared flag, so the request sent last decides how the next
                    // reply is merged.
                    isPulling = true;
                    break;
                case 1: //加载更多
                    // Asks for the page after the last one held, with (size + 11) / 12 rounding
                    // the row count up to whole pages. Example: 12 rows give 23 / 12 = 1, so page
                    // 2; 13 rows give 24 / 12 = 2, so page 3; an empty list gives page 1.
                    paramsMap.put("pageIndex", ((orderAndCartModelList.size() + 11) / 12 + 1) + "");
                    isPulling = false;
                    break;
                // Any other type returns without sending and without touching isLoading.
                default: return;
            }
            if(orderState != null){
                paramsMap.put("orderStatusCode", orderState);
                // 设置post提交的参数
                HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_GETORDERLIST, paramsMap);
                // The reply arrives in cartListCallback; isLoading is raised right after sending
                // so onResume can tell that a request is under way.
                kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_GETORDERLIST, cartListCallback, true, false);
                isLoading = true;
            }else{
                isLoading = false;
            }
        }else {
            // When logged out no request is sent; the empty layout, with the login prompt that
            // onResume set up, is shown and the edit controls are hidden.
            isLoading = false;
            mEmptyLayout.dismiss();
            llytEmpty.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
            llytEdit.setVisibility(View.GONE);
            tvTitle.setText("购物车");
        }
    }

    // 请求回调
    HttpCallBack cartListCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // 解析JSON回来的数据
            if (result != null) {
                // 解析JSON为Model
                BaseParser<OrderAndCartListVo> orderAndCartListVoBaseParser = new OrderAndCartListParser();
                // A null parse result falls through to the branch that resets the title and hides
                // the edit controls, and leaves the current rows in place.
                OrderAndCartListVo orderAndCartListVo = orderAndCartListVoBaseParser.parseJSON(result);
                // 关闭提示工具
                if(showDialogUtil  != null){
                    showDialogUtil.dismiss();
                }
                if(mEmptyLayout != null){
                    mEmptyLayout.dismiss();
                }
                // 结果判断
                if (orderAndCartListVo != null) {
                    // 清除数据，因为要刷新
                    if (isPulling) {
                        // On a refresh the old rows and the whole payment selection are dropped
                        // together, because payOrders, sbOrderCode and priceSum describe rows that
                        // are about to disappear.
                        orderAndCartModelList.clear();
                        adapter.notifyDataSetChanged();
                        payOrders.clear();
                        sbOrderCode.delete(0, sbOrderCode.length());
                        priceSum = 0;
                        tvPayAll.setText("0.00元");
                    }
                    // There are three outcomes: new rows arrived (append them and show the list);
                    // none arrived and the list is empty (show the empty view); or none arrived
                    // while rows already exist, which marks the end of a load-more.
                    if (orderAndCartListVo.getInfo() != null && orderAndCartListVo.getInfo().size() > 0) {
                        llytEdit.setVisibility(View.VISIBLE);
                        tvEdit.setVisibility(View.VISIBLE);
                        orderAndCartModelList.addAll(orderAndCartListVo.getInfo());
                        // The title shows the server's total, not the number of rows loaded so
                        // far.
                        tvTitle.setText("购物车（" + orderAndCartListVo.getTotal() + "）");
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new OrderAndCartListAdapter(mList, orderAndCartModelList, R.layout.f_mycart_list_item, handler, getActivity());
                        }
                        // The select-all icon is reset here because newly appended rows have not
                        // been selected on this screen.
                        isAllChecked = false;
                        ivCheckedAll.setImageResource(R.mipmap.ic_mycart_checked_no);
                        llytEmpty.setVisibility(View.GONE);
                        // Load-more is re-enabled whenever rows arrive or the list is empty, and
                        // it is switched off only when a load-more returns nothing.
                        mRefreshLayout.setHasMoreData(true);
                        mRefreshLayout.setPullLoadEnabled(true);
                    }else if(orderAndCartModelList.size() == 0) {
                        tvTitle.setText("购物车");
                        llytEdit.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.GONE);
                        llytEmpty.setVisibility(View.VISIBLE);
                        mRefreshLayout.setHasMoreData(true);
                        mRefreshLayout.setPullLoadEnabled(true);
                    }else{
                        ViewInject.toast(getActivity(), "显示完毕！");
                        mRefreshLayout.setHasMoreData(false);
                        mRefreshLayout.setPullLoadEnabled(false);
                    }
                } else {
                    tvTitle.setText("购物车");
                    tvEdit.setVisibility(View.GONE);
                    llytEdit.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

            // In both branches the empty layout shows its error state only when no rows are
            // loaded, so a failed load-more keeps the existing rows on screen; only the toast text
            // separates a server failure from a lost connection.
            if (NetUtil.hasNetwork(getActivity())) {
                if(orderAndCartModelList.size() == 0) {
                    mEmptyLayout.setErrorType(3);
                }
                ViewInject.toast("系统繁忙，请稍后重试！");
            } else {
                if(orderAndCartModelList.size() == 0) {
                    mEmptyLayout.setErrorType(3);
                }
                ViewInject.toast("网络连接不可用，请稍后重试");
            }
            if(showDialogUtil  != null)
                showDialogUtil.dismiss();

        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both pull indicators are closed because this one callback serves pull-down refreshes
            // and pull-up load-mores alike, and onFinish runs after success and after failure.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    // 跳转登陆页面
    private void goLogin() {
        // Marks the exit so that onResume shows the loading dialog for the reload on return.
        isLeaveFromHere = true;
        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 为了防止快速重复点击
        if(ButtonUtil.isFastClick(300)){
            ViewInject.toast(getString(R.string.quick_click));
        }else{
            switch (v.getId()) {
                // 完成/编辑 切换编辑
                case R.id.mycart_tv_edit:
                    // Switching mode in either direction drops the payment selection, since pay
                    // and delete use different row flags and the old total no longer applies.
                    priceSum = 0;
                    sbOrderCode.delete(0, sbOrderCode.length());
                    payOrders.clear();
                    // When already editing, this branch leaves edit mode: with isAllChecked false,
                    // allOrAllNotChecked(1) clears every isChecked flag, and the pay controls
                    // return in place of the delete button.
                    if(isEdit){ // 编辑
                        isEdit = false;
                        isAllChecked = false;
                        tvEdit.setText("编辑");
                        allOrAllNotChecked(1);
                        tvPayAll.setText("0.00元");
                        tvPayAll.setVisibility(View.VISIBLE);
                        tvCombined.setVisibility(View.VISIBLE);
                        tvGoPay.setVisibility(View.VISIBLE);
                        tvDel.setVisibility(View.GONE);
                        adapter.setEdit(false);
                    }else{ // 完成
                        // Entering edit mode clears every row's isEdit flag through
                        // allOrAllNotChecked(0) and swaps the pay controls for the delete button.
                        isEdit = true;
                        isAllChecked = false;
                        tvEdit.setText("完成");
                        adapter.setEdit(true);
                        allOrAllNotChecked(0);
                        tvPayAll.setText("0.00元");
                        tvPayAll.setVisibility(View.GONE);
                        tvCombined.setVisibility(View.GONE);
                        tvGoPay.setVisibility(View.GONE);
                        tvDel.setVisibility(View.VISIBLE);
                    }
                    // 设置未勾选
                    ivCheckedAll.setImageResource(R.mipmap.ic_mycart_checked_no);
                    isAllChecked = false;

                    adapter.notifyDataSetChanged();
                    break;
                // 返回
                case R.id.mycart_back:
                    getActivity().finish();
                    break;
                // 全选、全不选
                case R.id.mycart_iv_checked_all:
                case R.id.mycart_tv_checked_all:
                    // Toggles the shared flag, then applies it to the row flags of the current
                    // mode; outside edit mode the total is recomputed. Example: rows of 10 and
                    // 20.5 where the second is pulled off give a total of "10.00元", because
                    // pulled-off rows are never checked.
                    if (isAllChecked) {
                        isAllChecked = false;
                        ivCheckedAll.setImageResource(R.mipmap.ic_mycart_checked_no);
                    } else {
                        isAllChecked = true;
                        ivCheckedAll.setImageResource(R.mipmap.ic_mycart_checked);
                    }
                    if (isEdit) {
                        allOrAllNotChecked(0);
                    } else {
                        allOrAllNotChecked(1);
                        getPriceSum();
                        tvPayAll.setText(new DecimalFormat("0.00").format(priceSum) + "元");
                    }
                    break;
                // 删除订单
                case R.id.mycart_tv_del:
                    StringBuffer sbDel = new StringBuffer();
                    boolean isEdited;
                    // Collects the codes of the rows flagged for deletion into a comma-separated
                    // list, with no comma before the first; rows A and C flagged give "A,C".
                    for (int i = 0; i < orderAndCartModelList.size(); i++) {
                        isEdited = orderAndCartModelList.get(i).isEdit();
                        if (isEdited) {
                            if (sbDel.length() == 0) {
                                sbDel.append(orderAndCartModelList.get(i).getOrderCode());
                            } else {
                                sbDel.append("," + orderAndCartModelList.get(i).getOrderCode());
                            }
                        }
                    }
                    if (sbDel.length() > 0) {
                        // Nothing is deleted yet; the request is sent only from the dialog's
                        // button.
                        showDialog("是否确认删除订单？", sbDel.toString());
                    } else {
                        ViewInject.toast("请先选择要删除的订单！");
                    }
                    break;
                // 去结算
                case R.id.mycart_tv_go_pay:
                    // payOrders is filled only by getPriceSum, so at least one checked row must
                    // have been counted; if the stored login is gone, nothing happens.
                    if (payOrders.size() > 0) {
                        // 获取票据对象
                        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                        // 登录状态
                        if (loginInfoBean != null) {
                            // Payment continues in contactListCallback, which checks that the user
                            // has a contact before the confirm page opens.
                            getContactList(loginInfoBean.getUserId(), "/api/account/getContactList.do", contactListCallback);
                        }
                    }else{
                        ViewInject.toast("请先选择要支付的订单！");
                    }
                    break;
                // 登陆
                case R.id.mycart_tv_login:
                    goLogin();
                    break;
                // 逛购物车
                case R.id.mycart_tv_shopping:
                    isLeaveFromHere = true;// 作为判断 返回此页面时是否去获取数据
                    enteCloudJudge(false);
                    break;
            }
        }
    }

    /**
     * Created lazily on the first call to enteCloudJudge and reused afterwards.
     */
    private KJDB kjdb;
    // 进入云平台之前的判断
    private void enteCloudJudge(boolean isList) {
        // 查询出登录信息列表
        if(kjdb == null){
            kjdb = DbHelper.getKJdb(getActivity().getApplication());
        }
        // Only the first record returned is used; with none, CloudHostActivity receives a null
        // tokenBean extra.
        List<CloudLoginModel> loginModels = kjdb.findAllByWhere(CloudLoginModel.class, "");
        CloudLoginModel cloudLoginModel;
        if(loginModels.size() > 0){
            cloudLoginModel = loginModels.get(0);
        }else{
            cloudLoginModel = null;
        }
        enteCloud(cloudLoginModel, isList);
    }

    // 进入云平台
    private void enteCloud(CloudLoginModel cloudLoginBean, boolean isList) {
        Intent intent = new Intent(getActivity(), CloudHostActivity.class);
        intent.putExtra("tokenBean", cloudLoginBean);
        intent.putExtra("isList", isList);
        startActivity(intent);
    }

    // ==================== 支付相关 ===========================================================//
    // 计算总价
    private void getPriceSum() {
        // Rebuilds the selection from scratch on each call, so it always matches the current
        // isChecked flags; an amount that is null or not a number makes Double.parseDouble throw.
        payOrders.clear();
        sbOrderCode.delete(0, sbOrderCode.length());
        priceSum = 0;
        boolean isCheck;
        for (int i = 0; i < orderAndCartModelList.size(); i++) {
            // 获取是否被选择的状态
            isCheck = orderAndCartModelList.get(i).isChecked();
            if (isCheck) {
                // Example: checked rows with amounts "10.5" and "3" and codes A and B give
                // priceSum 13.5 (shown as 13.50元) and sbOrderCode "A,B".
                priceSum += Double.parseDouble(orderAndCartModelList.get(i).getAmount());
                // 记忆订单代码、订单相关数据
                payOrders.add(orderAndCartModelList.get(i));
                if (sbOrderCode.length() == 0) {
                    sbOrderCode.append(orderAndCartModelList.get(i).getOrderCode());
                } else {
                    sbOrderCode.append("," + orderAndCartModelList.get(i).getOrderCode());
                }
            }
        }
    }

    // 全不选/全选
    // 0：编辑
    // 1：完成
    private void allOrAllNotChecked(int type) {
        // Type 0 writes isAllChecked into every row's delete flag. Type 1 writes it into the pay
        // flag, except that rows whose land status equals LS_PULL_OFF are always unchecked, so
        // select-all never marks them for payment.
        switch (type) {
            // 编辑
            case 0:
                for (int i = 0; i < orderAndCartModelList.size(); i++) {
                    orderAndCartModelList.get(i).setEdit(isAllChecked);
                }
                break;
            // 完成
            case 1:
                for (int i = 0; i < orderAndCartModelList.size(); i++) {
                    if(!StaticConst.LS_PULL_OFF.equals(orderAndCartModelList.get(i).getLandStatusCode())){
                        orderAndCartModelList.get(i).setChecked(isAllChecked);
                    }else{
                        orderAndCartModelList.get(i).setChecked(false);
                    }
                }
                break;
        }
        // 刷新列表
        adapter.notifyDataSetChanged();
    }

    // 获取地址列表
    HttpCallBack contactListCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // 解析JSON回来的数据
            BaseParser<ContactListVo> baseParser = new ContactListParser();
            // Any non-null parse result counts as a reply. A contact list that is null or empty
            // opens the contact-add page with request code 1 and isBuy true, and onActivityResult
            // goes on to goPay when that page returns RESULT_OK.
            ContactListVo contactListVo = baseParser.parseJSON(result);
            if (contactListVo != null) {
                List<ContactModel> contactModels = contactListVo.getInfo();
                // 如果没有地址，跳往添加地址页面
                if(contactModels != null && contactModels.size() > 0){
                    goPay();
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBuy", true);
                    BaseSimpleActivity.postShowForResult(MyCartFragment.this, 1, SimpleBackPage.CONTACT_ADD, bundle);
                }
            }else{
                ViewInject.toast(getString(R.string.network_request_failed));
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    // 处理添加联系人页面返回的结果，否则刷新购物车
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK comes back from the contact-add page, and payment proceeds
        // with the selection still held in payOrders; any other result, including leaving that
        // page without a result, drops the selection and reloads the cart.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // 添加联系人去付款
            goPay();
        }else{
            payOrders.clear();
            sbOrderCode.delete(0, sbOrderCode.length());
            getCartList(orderAndCartModelList, 0);
            if(showDialogUtil  == null){
                showDialogUtil = new ShowDialogUtil(getActivity());
            }
            showDialogUtil.showDialog("购物车数据刷新中……", 5);
        }
    }

    // 公共跳转二次确认页面的方法
    public void goPay(){
        Bundle bundle  = new Bundle();
        // ArrayList implements Serializable, so the cast succeeds for the list held in payOrders.
        bundle.putSerializable("orderAndCartModelList", (Serializable) payOrders);
        DecimalFormat df = new DecimalFormat("0.00");
        // Formatted with two decimals, so 13.5 becomes "13.50".
        bundle.putString("priceSum", df.format(priceSum).toString());
        bundle.putString("orderCodeList", sbOrderCode.toString());
        // Set so the cart reloads behind a loading dialog when the user comes back from the
        // confirm page.
        isLeaveFromHere = true;
        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // The selection lists are emptied after launching; priceSum and the rows' checked flags
        // stay as they are until the next refresh.
        payOrders.clear();
        sbOrderCode.delete(0, sbOrderCode.length());
    }

    // 获取地址列表
    private void getContactList(String userId, String jFunction, HttpCallBack callback) {
        // 放置请求参数
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Generic helper: the caller supplies the function path and the callback that receives the
        // reply.
        paramsMap.put("userId", userId);
        // 设置post提交的参数
        HttpParams contactPH = KJHttpConnectionNew.initJParams(jFunction, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, jFunction, callback, true, false);
    }

    // 删除订单
    private void delCartList(String orderCodes) {
        // 获取票据对象
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        // 登录状态
        if (loginInfoBean != null) {
            // 放置请求参数
            Map<String, String> paramsMap = new HashMap<>();
            // orderCodes is the comma-separated list built in onClick.
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("orderCodes", orderCodes);
            // 设置post提交的参数
            HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_DELORDERLIST, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_DELORDERLIST, delOrderCallback, true, false);
        }else{
            // Without a stored login the delete is dropped and the login page opens instead.
            goLogin();
        }
    }

    // 请求回调
    HttpCallBack delOrderCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            // 解析JSON回来的数据
            BaseParser<CommonVo> baseParser = new CommonParser();
            // Any non-null parse of the reply is treated as a successful delete; the cart is then
            // reloaded from page one behind a refresh dialog.
            CommonVo commonVo = baseParser.parseJSON(result);
            if (commonVo != null) {
                ViewInject.toast("删除成功！");
                isPulling = true;
                getCartList(orderAndCartModelList, 0);
                if(showDialogUtil  == null){
                    showDialogUtil = new ShowDialogUtil(getActivity());
                }
                showDialogUtil.showDialog("购物车数据刷新中……", 5);
            }else{
                ViewInject.toast("删除失败！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A failure while there is no network shows no message.
            if (NetUtil.hasNetwork(getActivity())) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            }
        }
    };

    // 二次确认删除弹框
    private void showDialog(String title, final String orderCode) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), 0);
        sweetAlertDialog.setTitleText(title);
        // The labels are swapped between the buttons: the confirm button reads 取消 and gets no
        // listener here, while the cancel button reads 删除 and its listener sends the delete for
        // the collected codes, then closes the dialog.
        sweetAlertDialog.setConfirmText("取消");
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                delCartList(orderCode);
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.setCancelText("删除");
        sweetAlertDialog.show();
    }

    // listView的偏好设置
    private void listViewPreference(){
        // mList is assigned only here, so this must run before anything else uses mList.
        mList = mRefreshLayout.getRefreshView();
        // 设置主体内容的分割线
        mList.setDivider(new ColorDrawable(getResources().getColor(R.color.driver_line)));
        // Divider height is in pixels, giving a 32px gap in the driver_line colour between rows.
        mList.setDividerHeight(32);
        // 设置顶部/底部的线为无
        mList.setOverscrollHeader(null);
        mList.setOverscrollFooter(null);
        // 设置间距
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) mList.getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        mList.setLayoutParams(lyp);
        // 取消滑倒底部时的反方执行
        mList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Load-more starts enabled; cartListCallback turns it off once a load-more returns no
        // rows.
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout()).setNoMoreDataText(getString(R.string.load_succeed));
        // ListView的item监听
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 为了防止快速重复点击
                if(ButtonUtil.isFastClick(300)){
                    ViewInject.toast(getString(R.string.quick_click));
                }else{
                    // The click position indexes orderAndCartModelList directly; a row whose land
                    // is pulled off gets a toast, and any other row opens the supply detail page
                    // with its land code as id.
                    if(!StaticConst.LS_PULL_OFF.equals(orderAndCartModelList.get(i).getLandStatusCode())){
                        String landCode = orderAndCartModelList.get(i).getLandCode();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", landCode);
                        isLeaveFromHere = true;
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUPPLY_DETAIL, bundle);
                    }else{
                        ViewInject.toast("地块已下架！");
                    }
                }
            }
        });

        // Pulling down reloads page one and replaces the list; pulling up requests the next page
        // and appends it.
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载最新数据
                getCartList(orderAndCartModelList, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多数据
                getCartList(orderAndCartModelList, 1);
            }
        });
    }

    // Handler
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 0 and 1 only bring the select-all flag and icon in line with the rows; codes 2
            // and 3 also recompute the payable total and its label.
            switch (msg.what){
                case 0: // 单选、无全选
                    isAllChecked = false;
                    ivCheckedAll.setImageResource(R.mipmap.ic_mycart_checked_no);
                    break;
                case 1: // 单选、全选
                    isAllChecked = true;
                    ivCheckedAll.setImageResource(R.mipmap.ic_mycart_checked);
                    break;
                case 2: // 全选
                    isAllChecked = true;
                    ivCheckedAll.setImageResource(R.mipmap.ic_mycart_checked);
                    // 指定全选文本显示，并且计算选择物品的价格
                    getPriceSum();
                    tvPayAll.setText(new DecimalFormat("0.00").format(priceSum) + "元");
                    break;
                case 3: // 单选
                    isAllChecked = false;
                    ivCheckedAll.setImageResource(R.mipmap.ic_mycart_checked_no);
                    getPriceSum();
                    tvPayAll.setText(new DecimalFormat("0.00").format(priceSum) + "元");
                    break;
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    };

    // 标题双击手势
    private GestureDetector mGestureDetector;

    /**
     * 单击事件会先响应，第一次单击只会调用单击响应方法，双击会调用单击、双击
     * 该方法与OnGestureListener里的onSingleTapUp()区别在于：没有双击事件时，
     * OnGestureListener 响应时间会长，而此方法反应很迅速单击监听响应方法
     */
    private class doubleTapListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Returns false, so a confirmed single tap on the title has no effect of its own.
            return false;
        }

        /**
         * 双击监听响应方法
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap on the title opens BrowserActivity with a fixed url and name extra,
            // sliding in from the left.
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra("url", "https://www.baidu.com");
            intent.putExtra("name", "测试");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }

    /**
     * gestureListener,监听单击、滑动、长按等手势
     */
    private class gestureListener implements GestureDetector.OnGestureListener {
        /**
         * Every callback here returns false or does nothing; it exists because GestureDetector
         * needs an OnGestureListener, while the double-tap listener holds the only behaviour.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }
}
