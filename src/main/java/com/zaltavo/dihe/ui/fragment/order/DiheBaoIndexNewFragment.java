/*
 * Shows a wallet-style account screen with balances, income and outgoing totals, an optional
 * deposit or wallet row, and a paged list of recent payment records. Each resume or
 * pull-to-refresh calls goRequest, which reads the stored login and sends account, wallet and
 * stream requests through one shared connection object. Their callbacks fill the header views and
 * feed the single list page, and they set accountDetailVo, isInintalized and isReward, which
 * onClick and showWindow read to choose a destination page or popup. Popups dim the host window
 * through backgroundAlpha and undo it on dismiss. A two-step payment-password dialog chain ends in
 * an update request.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.StreamListPagerAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.ScrollAbleFragment;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.StreamComeOutCount;
import com.zaltavo.dihe.parser.AccountDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.StreamParser;
import com.zaltavo.dihe.parser.WalletDetailParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.DateUtil;
import com.zaltavo.dihe.utils.NumAnim;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.WalletDetailVo;
import com.zaltavo.dihe.vo.WaterStreamInfoVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.inputPW.ChangePayPasswordView;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;
import com.zaltavo.dihe.widget.scrollview.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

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
 * 地合宝
 */
public class DiheBaoIndexNewFragment extends SupportFragment {

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause, so the
     * two calls must keep using the same value.
     */
    private static final String TAG = "DiheBaoIndexNewFragment";
    /**
     * Views marked click = true are the ones whose taps reach onClick below; the rest are only
     * bound to their layout ids.
     */
    @BindView(id = R.id.title_bar_title, click = false)
    TextView tvTitle;
    @BindView(id = R.id.title_bar_menu, click = true)
    ImageView ivTittleMenu;
    @BindView(id = R.id.dihebao_index_tv_account_balance)
    TextView tvAccountBalance;
    @BindView(id = R.id.dihebao_index_tv_account_come)
    TextView tvAccountCome;
    @BindView(id = R.id.dihebao_index_tv_account_out)
    TextView tvAccountOut;
    @BindView(id = R.id.dihebao_index_iv_water_detail)
    ImageView ivWaterDetail;
    /**
     * Nested scroll container whose canPtr result decides whether a pull gesture may start a
     * refresh.
     */
    @BindView(id = R.id.dihebao_index_scrollableLayout, click = false)
    private ScrollableLayout mScrollLayout;
    @BindView(id = R.id.pullrefresh_frame, click = false)
    PtrClassicFrameLayout pullRefresh;
    @BindView(id = R.id.dihebao_index_vp, click = false)
    ViewPager vpLand;

    @BindView(id = R.id.dihebao_index_rlyt_detail_waterbar, click = true)
    RelativeLayout rlytWaterbar;

    @BindView(id = R.id.dihebao_index_llyt_wallet_balance, click = false)
    LinearLayout llytWalletBalance;
    @BindView(id = R.id.dihebao_index_tv_wallet_balance, click = false)
    TextView tvWalletBalance;
    @BindView(id = R.id.dihebao_index_tv_wallet_balance_name, click = false)
    TextView tvWalletBalanceName;
    @BindView(id = R.id.dihebao_index_llyt_rwithdraw, click = true)
    LinearLayout llytRwithdraw;
    /**
     * Replaced in initFragmentPager; index 0 always holds a StreamListFragment, which
     * streamCallback relies on when it casts the element.
     */
    ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<>();

    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;

    @BindView(id = R.id.dihebao_index_rlyt_detail_tips, click = true)
    RelativeLayout rlytTips;

    @BindView(id = R.id.dihebao_index_llyt_recharge, click = true)
    LinearLayout llytRecharge;

    /**
     * Created in initData and used for every request here, so goRequest, refresh and checkPassword
     * need initData to have run first.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;
    private View showView;
    /**
     * Built on the first showWindow call and reused afterwards, so its content reflects the role
     * and isReward values seen at that first call.
     */
    private PopupWindow popupWindow;
    /**
     * Set back to null when the tips popup is dismissed or its bind button is used, so
     * showTipsWindow builds a new one each time.
     */
    private PopupWindow popupWindowTips;
    private View gobindView;
    private View parentView;
    private ShowDialogUtil  showDialogUtil;
    /**
     * Stays null until the account detail response parses; onClick treats null as still loading
     * and shows a wait toast for the menu and withdraw actions.
     */
    AccountDetailVo accountDetailVo = null;
    /**
     * Values of the wallet isReward flag: "0" shows the row as a deposit (bail) amount, "1" shows
     * it as the wallet total and also lists the wallet-transfer entry in the stream popup.
     */
    final String REWARD_NO_TYPE = "0";
    final String REWARD_YES_TYPE = "1";
    /**
     * Copied from the last wallet detail response; it stays null for roles that never send that
     * request.
     */
    private String isReward;

    /**
     * Set by accountDetailCallback; while true, the menu, recharge and withdraw actions all go to
     * the DIHEBAO_REGISTER_TWO page instead of their usual targets.
     */
    private boolean isInintalized = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is kept so the popups can use it as their anchor.
        parentView = inflater.inflate(R.layout.f_dihebao_index_new, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session opened in onResume.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        kjHttpConnectionNew = new KJHttpConnectionNew(1);
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });
        // The pager is set up before pull-to-refresh, so the list fragment exists before any
        // refresh or response callback touches fragmentList.
        initFragmentPager(vpLand, mScrollLayout);
        setupPullToRefresh();
    }

    /**
     * Builds a one-page pager whose only page is a StreamListFragment wired to the scroll-to-top
     * and count callbacks. Registering that page as the current scrollable container lets the
     * outer layout track its scrolling.
     */
    public void initFragmentPager(ViewPager viewPager, ScrollableLayout mScrollLayout) {
        List<String> titleList = new ArrayList<String>();
        titleList.add("推荐土地");
        fragmentList = new ArrayList<>();
        fragmentList.add(StreamListFragment.newInstance(false, scrollToTop, agencyDetailChangeSupplyCount));
        StreamListPagerAdapter adapter = new StreamListPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
    }

    private void setupPullToRefresh() {
        pullRefresh.setLastUpdateTimeRelateObject(this);
        pullRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull is only accepted when the scroll layout reports it is at a position
                    // where refreshing is allowed; otherwise the gesture scrolls the content.
                    return mScrollLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 100 ms it sends the requests and closes the header right away, so the
                // header does not wait for any response; the new data arrives later through the
                // callbacks.
                pullRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goRequest();
                        pullRefresh.refreshComplete();
                    }
                }, 100);
            }
        });

        // Pull resistance 1.7 and a trigger distance of 1.2 times the header height; close
        // durations are in milliseconds. With setPullToRefresh(false), refresh starts on release
        // rather than as soon as the threshold is crossed, and the header stays visible while
        // refreshing.
        pullRefresh.setResistance(1.7f);
        pullRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
        pullRefresh.setDurationToClose(200);
        pullRefresh.setDurationToCloseHeader(1000);
        pullRefresh.setPullToRefresh(false);
        pullRefresh.setKeepHeaderWhenRefresh(true);
        pullRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Reloading here means the screen shows fresh data each time the user returns from the
        // recharge, withdraw or settings pages it opens.
        goRequest();
    }

    /**
     * Chooses the wallet request by role. Agency users send getAgencyId and agent users send
     * getAgent_id, both under the key "agencyId"; any other role hides the wallet row and skips
     * that request. Every logged-in user then gets the account request and, through refresh, the
     * stream request. With no stored login it opens LoginActivity and finishes the host activity.
     */
    public void goRequest() {
        LoginInfoBean loginInfo = DbHelper.getLoginCookie(getActivity());
        if (loginInfo != null) {

            if ("agency".equals(loginInfo.getRole())) {
                llytWalletBalance.setVisibility(View.VISIBLE);
                Map<String, String> diheWalletParamsMap = new HashMap<String, String>();
                diheWalletParamsMap.put("agencyId", String.valueOf(loginInfo.getAgencyId()));
                HttpParams diheWalletParams = kjHttpConnectionNew.initJParams("/api/wallet/getWalletDetail.do", diheWalletParamsMap);
                kjHttpConnectionNew.initPostJ(diheWalletParams, "/api/wallet/getWalletDetail.do", walletDetailCallback, true, false);

            } else if("agent".equals(loginInfo.getRole())){
                llytWalletBalance.setVisibility(View.VISIBLE);
                Map<String, String> diheWalletParamsMap = new HashMap<String, String>();
                diheWalletParamsMap.put("agencyId", String.valueOf(loginInfo.getAgent_id()));
                HttpParams diheWalletParams = kjHttpConnectionNew.initJParams("/api/wallet/getWalletDetail.do", diheWalletParamsMap);
                kjHttpConnectionNew.initPostJ(diheWalletParams, "/api/wallet/getWalletDetail.do", walletDetailCallback, true, false);

            } else {
                llytWalletBalance.setVisibility(View.GONE);
            }

                Map<String, String> diheBaoParamsMap = new HashMap<String, String>();
                diheBaoParamsMap.put("userId", loginInfo.getUserId());
                HttpParams accountBPH = kjHttpConnectionNew.initJParams("/api/account/getAccountDetail.do", diheBaoParamsMap);
                kjHttpConnectionNew.initPostJ(accountBPH, "/api/account/getAccountDetail.do", accountDetailCallback, true, false);
                // refresh reads the login again on its own, so it can also be called alone and
                // still redirect to login if the record is missing.
                refresh();

        } else {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    private void refresh() {
        LoginInfoBean loginInfo = DbHelper.getLoginCookie(getActivity());
        if (loginInfo != null) {

            Map<String, String> paramsMapStream = new HashMap<String, String>();
            paramsMapStream.put("userId", loginInfo.getUserId());
            // The begin value comes from today's date with pattern yyyy-MM and an offset of -2, so
            // it has month precision, while the end value below is today at day precision.
            String prevMonth = DateUtil.formatAddMoth(DateUtil.getCurDateStr("yyyy-MM-dd"),"yyyy-MM",-2);
            paramsMapStream.put("beginTimestamp", prevMonth);
            paramsMapStream.put("endTimestamp", DateUtil.getCurDateStr("yyyy-MM-dd"));
            HttpParams streamPH = kjHttpConnectionNew.initJParams("/api/payment/getStream.do", paramsMapStream);
            kjHttpConnectionNew.initPostJ(streamPH, "/api/payment/getStream.do", streamCallback, true, false);

        } else {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));//顶部设置颜色
        tvTitle.setText("地合宝");//设置顶部标题
        ivTittleMenu.setImageResource(R.mipmap.ic_dihebao_index_setting);//设置顶部右边menu图片
        ivTittleMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // A second tap within 300 ms only shows a toast. A missing login opens the login page but,
        // unlike goRequest, leaves this activity running.
        if (ButtonUtil.isFastClick(300L)) {
            ViewInject.toast(getString(R.string.quick_click));
            return;
        } else if (!DbHelper.isLogin(getActivity())) {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            return;
        } else {
            super.onClick(view);
            switch (view.getId()) {
                case R.id.title_bar_back:
                    getActivity().finish();
                    break;
                case R.id.title_bar_menu:
                    // Order matters: the initialized check comes before the null check, so the
                    // registration page opens even while account details are still loading.
                    if (isInintalized) {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHEBAO_REGISTER_TWO);
                    } else if (accountDetailVo == null) {
                        ViewInject.toast("亲，正在努力加载中，请稍候！");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isInintalized", isInintalized);
                        // String concatenation turns a null telephone into the text "null" instead
                        // of passing null.
                        bundle.putString("telephone", accountDetailVo.getTelephone() + "");
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_SETTING, bundle);
                    }
                    break;
                case R.id.dihebao_index_llyt_recharge:
                    // Recharge does not need accountDetailVo, so it works before the account
                    // response arrives.
                    if (isInintalized) {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHEBAO_REGISTER_TWO);
                    } else {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_CHONGZHI);
                    }
                    break;
                case R.id.dihebao_index_llyt_rwithdraw:
                    // Withdraw needs account details. A non-empty ZhiFuBao value leads to either
                    // the failure page (bind check failed) or the withdraw page carrying the whole
                    // detail object; an empty value shows the popup that asks the user to bind an
                    // account.
                    if (accountDetailVo != null) {
                        if (isInintalized) {
                            BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHEBAO_REGISTER_TWO);
                        } else if (!StringUtils.isEmpty(accountDetailVo.getZhiFuBao())) {
                            if (StaticConst.ALI_ACCOUNT_STATE.PAS_BIND_CHECK_FAILED.toString().equals(accountDetailVo.getAliAccountStatusCode())) {//验证失败
                                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_WITHDRAW_FAILURE);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("accountDetailVo", accountDetailVo);
                                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_WITHDRAW,bundle);
                            }
                        } else {
                            showTipsWindow(parentView);
                        }
                    } else {
                        ViewInject.toast("亲，正在努力加载中，请稍候！");
                    }

                    break;
                case R.id.dihebao_index_rlyt_detail_tips:
                    // This row is only visible when the bind check failed, as set in
                    // accountDetailCallback.
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_ALI_ACCOUNT);
                    break;
                case R.id.dihebao_index_rlyt_detail_waterbar:
                    showWindow(parentView);
                    break;
            }
        }

    }

    /**
     * Flips the arrow icon up, builds the popup on first use, then dims the screen and shows the
     * popup at the bottom. Agency and agent roles get two thirds of the screen height; for
     * example, screenH 1920 gives 1280 px, while other roles get 1920 / 2 + 80 = 1040 px and lose
     * the wallet-transfer and settlement entries.
     */
    private void showWindow(View parent) {
        ivWaterDetail.setImageResource(R.mipmap.ic_dihebao_index_up);
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            showView = layoutInflater.inflate(R.layout.f_dihebao_index_popupwin, null);
            TextView streamCome = (TextView) showView.findViewById(R.id.dihebao_stream_come);
            TextView streamOut = (TextView) showView.findViewById(R.id.dihebao_stream_out);
            TextView streamPay = (TextView) showView.findViewById(R.id.dihebao_stream_pay);
            TextView streamWalletCome = (TextView) showView.findViewById(R.id.dihebao_stream_walletcome);
            TextView streamJiesuan = (TextView) showView.findViewById(R.id.dihebao_stream_jiesuan);
            TextView streamTuikuan = (TextView) showView.findViewById(R.id.dihebao_stream_tuikuan);
            TextView streamCancel = (TextView) showView.findViewById(R.id.dihebao_stream_cancel);
            TextView streamReward = (TextView) showView.findViewById(R.id.dihebao_stream_reward);

            streamCome.setOnClickListener(onclickWin);
            streamOut.setOnClickListener(onclickWin);
            streamPay.setOnClickListener(onclickWin);
            streamTuikuan.setOnClickListener(onclickWin);
            streamCancel.setOnClickListener(onclickWin);
            streamReward.setOnClickListener(onclickWin);
            streamWalletCome.setOnClickListener(onclickWin);
            streamJiesuan.setOnClickListener(onclickWin);

            LoginInfoBean loginInfo = DbHelper.getLoginCookie(getActivity());

            if (loginInfo != null) {
                if ("agency".equals(loginInfo.getRole())||"agent".equals(loginInfo.getRole())) {

                    // When isReward is empty or neither "0" nor "1", both entries keep the
                    // visibility set in the layout.
                    if (!StringUtils.isEmpty(isReward) && REWARD_NO_TYPE.equals(isReward)) {
                        streamWalletCome.setVisibility(View.GONE);
                        streamJiesuan.setVisibility(View.VISIBLE);
                    } else if (!StringUtils.isEmpty(isReward) && REWARD_YES_TYPE.equals(isReward)) {
                        streamWalletCome.setVisibility(View.VISIBLE);
                        streamJiesuan.setVisibility(View.VISIBLE);
                    }
                    popupWindow = new PopupWindow(showView, AppContext.screenW, (int) (AppContext.screenH * 2.0 / 3));//弹框大小
                } else {
                    streamWalletCome.setVisibility(View.GONE);
                    streamJiesuan.setVisibility(View.GONE);
                    popupWindow = new PopupWindow(showView, AppContext.screenW, (AppContext.screenH / 2 + 80));//弹框大小
                }
            }
        }
        // Making the popup focusable and touchable outside, and giving it a background drawable,
        // lets a tap outside or the back key dismiss it, which runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dims the host window; the dismiss listener sets it back to 1.
        backgroundAlpha(0.5f);

        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        // On devices with on-screen navigation keys, resize mode lets the window adjust so the
        // bottom-anchored popup is not covered.
        if (hasSoftKeys) {//获取底部导航键变量值
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        BitmapDrawable localBitmapDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(localBitmapDrawable);

        WindowManager manager = (WindowManager) getActivity().getSystemService(
                Activity.WINDOW_SERVICE);

        // Anchored to the bottom centre of the window that contains parent; parent only provides
        // the window token.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is set again on every show; it restores full opacity and points the arrow
        // icon back down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                ivWaterDetail.setImageResource(R.mipmap.ic_dihebao_index_top);
            }
        });
    }

    /**
     * Builds the prompt to bind an account each time it is shown, at full screen width and a third
     * of the height minus 100 px; for example, screenH 1920 gives 540 px. It dims the screen and
     * anchors the prompt at the bottom right.
     */
    private void showTipsWindow(View parent) {
        if (popupWindowTips == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            gobindView = layoutInflater.inflate(R.layout.f_win_go_bindzhifubao_tips, null);

            TextView tvCencel = (TextView) gobindView.findViewById(R.id.login_check_phone_tv_cencel);
            TextView tvGoRegister = (TextView) gobindView.findViewById(R.id.login_check_phone_tv_goregister);

            tvCencel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The catch keeps a failing dismiss from crashing the click handler.
                        popupWindowTips.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tvGoRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the default fast-click interval, unlike the 300 ms check in onClick.
                    // After opening the binding page the popup is dismissed and dropped, so the
                    // next call builds a new one.
                    if (!ButtonUtil.isFastClick()) {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_ALI_ACCOUNT);
                        popupWindowTips.dismiss();
                        popupWindowTips = null;
                    }
                }
            });

            popupWindowTips = new PopupWindow(gobindView, AppContext.screenW, AppContext.screenH / 3 - 100);//弹框大小
        }
        popupWindowTips.setFocusable(true);
        backgroundAlpha(0.5f);
        // Outside touch plus the background drawable set below lets an outside tap dismiss the
        // prompt, which also sets the field to null in its dismiss listener.
        popupWindowTips.setOutsideTouchable(true);

        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        if (hasSoftKeys) {//获取底部导航键变量值
            popupWindowTips.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        BitmapDrawable localBitmapDrawable = new BitmapDrawable();
        popupWindowTips.setBackgroundDrawable(localBitmapDrawable);

        WindowManager manager = (WindowManager) getActivity().getSystemService(
                Activity.WINDOW_SERVICE);
        int xPos = (manager.getDefaultDisplay().getWidth() - popupWindowTips.getWidth());

        // Shown at the bottom right of the window that contains parent, with no offset.
        popupWindowTips.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        popupWindowTips.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                popupWindowTips = null;
            }
        });
    }


    /**
     * Sets the alpha of the whole activity window. Exactly 1 clears the dim-behind flag and any
     * other value adds it; callers here pass only 0.5f and 1f, so the float equality test matches
     * reliably.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * Each entry except cancel opens the same stream-list page with a stream type code and a
     * title, then dismisses the popup, which restores the window alpha and the arrow icon. Cancel
     * only dismisses.
     */
    View.OnClickListener onclickWin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                case R.id.dihebao_stream_come:
                    bundle.putString("streamType", "AAT_CHARGE");//充值
                    bundle.putString("title", "充值");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_STREAM_TYPE_LIST, bundle);
                    popupWindow.dismiss();
                    break;
                case R.id.dihebao_stream_out:
                    bundle.putString("streamType", "AAT_DRAW");//提现
                    bundle.putString("title", "提现");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_STREAM_TYPE_LIST, bundle);
                    popupWindow.dismiss();
                    break;
                case R.id.dihebao_stream_pay:
                    bundle.putString("streamType", "AAT_PAY");//支付
                    bundle.putString("title", "支付");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_STREAM_TYPE_LIST, bundle);
                    popupWindow.dismiss();
                    break;
                case R.id.dihebao_stream_walletcome:
                    bundle.putString("streamType", "AAT_OTHER");//地合钱包转入
                    bundle.putString("title", "地合钱包转入");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_STREAM_TYPE_LIST, bundle);
                    popupWindow.dismiss();
                    break;
                case R.id.dihebao_stream_jiesuan:
                    bundle.putString("streamType", "AAT_SETTLE");//结算
                    bundle.putString("title", "结算");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_STREAM_TYPE_LIST, bundle);
                    popupWindow.dismiss();
                    break;
                case R.id.dihebao_stream_tuikuan:
                    bundle.putString("streamType", "AAT_REFUND");//退款
                    bundle.putString("title", "退款");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_STREAM_TYPE_LIST, bundle);
                    popupWindow.dismiss();
                    break;
                case R.id.dihebao_stream_reward:
                    bundle.putString("streamType", "AAT_INVITE");//推荐奖励
                    bundle.putString("title", "推荐奖励");
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_STREAM_TYPE_LIST, bundle);
                    popupWindow.dismiss();
                    break;
                case R.id.dihebao_stream_cancel:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to the list fragment; moving the selection to row 0 jumps its list back to the top.
     */
    StreamListFragment.ScrollToTop scrollToTop = new StreamListFragment.ScrollToTop() {
        @Override
        public void headToTop(ListView mListview) {
            mListview.setSelection(0);
        }
    };

    /**
     * Passes the parsed stream info to page 0 and updates the income and outgoing totals only when
     * the response has a non-empty value, so the previous numbers stay otherwise. A null parse
     * result changes nothing.
     */
    HttpCallBack streamCallback = new HttpCallBack() {

        @Override
        public void onSuccess(String responseInfo) {
            super.onSuccess(responseInfo);
            BaseParser<WaterStreamInfoVo> streamParser = new StreamParser();
            WaterStreamInfoVo waterStreamInfoVo = streamParser.parseJSON(responseInfo);
            if (waterStreamInfoVo != null) {
                ((StreamListFragment)fragmentList.get(0)).setWaterStreamInfoVo(waterStreamInfoVo);

                if (!StringUtils.isEmpty(waterStreamInfoVo.getTotalInput())) {
                    tvAccountCome.setText(waterStreamInfoVo.getTotalInput());
                }
                if (!StringUtils.isEmpty(waterStreamInfoVo.getTotalOutput())) {
                    tvAccountOut.setText(waterStreamInfoVo.getTotalOutput());
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Each of the up to three requests in goRequest has its own failure toast, so one
            // failed refresh can show several.
            ViewInject.toast(getString(R.string.network_request_failed));
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Stores isReward for the stream popup and uses it to label and animate the wallet row over
     * 1000 ms. A null parse result hides the row even for agency and agent roles.
     */
    HttpCallBack walletDetailCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String responseInfo) {
            super.onSuccess(responseInfo);
            BaseParser<WalletDetailVo> walletParser = new WalletDetailParser();
            WalletDetailVo walletDetailVo = walletParser.parseJSON(responseInfo);
            if (walletDetailVo != null) {
                isReward = walletDetailVo.getIsReward();

                if ( !StringUtils.isEmpty(walletDetailVo.getIsReward())&&REWARD_NO_TYPE.equals(walletDetailVo.getIsReward())) {

                    llytWalletBalance.setVisibility(View.VISIBLE);
                    tvWalletBalanceName.setText("保证金");

                    // The bail text must be numeric; Float.parseFloat throws NumberFormatException
                    // for other text and NullPointerException for null.
                    NumAnim.startAnim(tvWalletBalance, Float.parseFloat(walletDetailVo.getBail()), 1000);

                } else if(!StringUtils.isEmpty(walletDetailVo.getIsReward())&&REWARD_YES_TYPE.equals(walletDetailVo.getIsReward())){
                    // This branch tests isReward as well. If neither test matches, the
                    // row keeps the visibility set in goRequest and its old text.
                    llytWalletBalance.setVisibility(View.VISIBLE);
                    tvWalletBalanceName.setText("地合钱包");

                    // Same parsing rule as above, applied to the wallet total.
                    NumAnim.startAnim(tvWalletBalance, Float.parseFloat(walletDetailVo.getTotal()), 1000);//钱包余额
                }
            }else {
                llytWalletBalance.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    HttpCallBack accountDetailCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String responseInfo) {
            super.onSuccess(responseInfo);
            BaseParser<AccountDetailVo> jAccountDetailParser = new AccountDetailParser();
            // A failed parse sets the field back to null, so onClick goes back to the loading
            // toast until a later request succeeds.
            accountDetailVo = jAccountDetailParser.parseJSON(responseInfo);
            if (accountDetailVo != null) {
                // The total is parsed as a double here, unlike the float parsing in the wallet
                // callback; non-numeric text throws.
                NumAnim.startAnim(tvAccountBalance, Double.parseDouble(accountDetailVo.getTotal()), 1000);
                //判断是否初始化
                if ("AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode()) ||
                        StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())) {
                    // An empty status code counts as initialized as well as AS_INITIALIZED, so the
                    // user is sent to the registration page in both cases.
                    isInintalized = true;
                } else {
                    isInintalized = false;
                }

                // Uses the same bind-check-failed test as the withdraw branch of onClick, keeping
                // the tips row and the failure page in step.
                if (StaticConst.ALI_ACCOUNT_STATE.PAS_BIND_CHECK_FAILED.toString().equals(accountDetailVo.getAliAccountStatusCode())) {
                    rlytTips.setVisibility(View.VISIBLE);
                } else {
                    rlytTips.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };



    /**
     * Lets the list fragment overwrite the same two total views that streamCallback fills, so
     * whichever writes last is what the user sees.
     */
    StreamComeOutCount agencyDetailChangeSupplyCount = new StreamComeOutCount() {
        @Override
        public void changeComeCount(String allland) {
            tvAccountCome.setText(allland);
        }

        @Override
        public void changeOutCount(String recommend) {
            tvAccountOut.setText(recommend);
        }
    };




    /**
     * Refers to the password dialog currently on screen; each confirm or cancel dismisses it and
     * sets it to null before any next stage is created.
     */
    private DialogWidget mDialogWidget;
    /**
     * Holds the first entry of the two-step password setup until the second entry is compared with
     * it.
     */
    private String fristPassword;
    /**
     * Encrypts the password with AesUtil.encryptBase64 and the key from AppConfig, sends it as
     * newPaymentPassword for the logged-in user, and hands the reply to updatePasswordCallback.
     */
    private void checkPassword(String password,int type){
        LoginInfoBean loginInfo = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", loginInfo.getUserId());
        paramsMap.put("newPaymentPassword", AesUtil.encryptBase64(password,AppConfig.jDesKey));
        HttpParams updateParams = kjHttpConnectionNew.initJParams(AppConfig.J_UPDATE_PAY_PASSWORD, paramsMap);
        kjHttpConnectionNew.initPostJ(updateParams, AppConfig.J_UPDATE_PAY_PASSWORD, updatePasswordCallback, true, false);

    }

    /**
     * A non-null parse result opens the success page; a null result shows a failure dialog through
     * a ShowDialogUtil that is created once and shared with the mismatch message.
     */
    HttpCallBack updatePasswordCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String responseInfo) {
            super.onSuccess(responseInfo);
            BaseParser<CommonVo> jLoginBaseParser = new CommonParser();
            CommonVo commonVo = jLoginBaseParser.parseJSON(responseInfo);
            if (commonVo != null) {
                //跳转到设置成功页面
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.PAYMENT_CHANG_SUCCESS);
            }else {
                if(showDialogUtil == null)
                    showDialogUtil = new ShowDialogUtil(getActivity());
                showDialogUtil.showDialog("支付密码设置失败！",1);
            }
        }
    };
    //支付密码输入框
    protected View getDecorViewDialog(final int type, final int num){

        String title = "";
        if(type == 1){
            title = "请输入原支付密码，以验证身份";
        }else if(type == 0){
            if(num == 1){
                title =  "请设置地合宝支付密码";
            }else{
                title =  "请再次输入支付密码";
            }
        }

        return ChangePayPasswordView.getInstance(getActivity(), title,
            new ChangePayPasswordView.OnPayListener(){

                @Override
                public void onSurePay(String password) {
                    // Dismissing and clearing first means the recursive call below can store the
                    // new dialog in the same field.
                    mDialogWidget.dismiss();
                    mDialogWidget =  null;
                    if(num ==1 ){
                        fristPassword = password;
                        // The second stage is always built with type 0, so checkPassword receives
                        // 0 from it regardless of how the chain started.
                        mDialogWidget = new DialogWidget(getActivity(),getDecorViewDialog(0,2));//设置密码View
                        mDialogWidget.show();
                    }else if(fristPassword.equals(password)){
                        checkPassword(password,type);
                    }else{
                        if(showDialogUtil == null)
                            showDialogUtil = new ShowDialogUtil(getActivity());
                        showDialogUtil.showDialog("两次密码输入不一致",1);
                    }
                }

                @Override
                public void onCancelPay() {
                    // Cancelling at any stage ends the chain; fristPassword is not cleared here,
                    // and the next first-stage confirm overwrites it.
                    mDialogWidget.dismiss();
                    mDialogWidget =  null;
                    ViewInject.toast("取消修改支付密码");
                }


            }).getView();
    }
}
