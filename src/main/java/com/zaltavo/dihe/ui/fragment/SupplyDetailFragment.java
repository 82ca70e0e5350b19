/*
 * Shows the detail page of one land supply listing, picked by the "id" and "type" arguments, and
 * the actions a viewer or the listing's owner can take on it. The detail JSON comes from the cache
 * or the network and fills supplyDeatilVo, which gates nearly every click. When the uploader role
 * is agency, the service list must also load before initFragment builds the child fragments
 * (detail, level, assessment) and the title tabs that switch between them. Around that, the bottom
 * bar changes with ownership and listing state, and the code handles collecting, cart and
 * purchase, customer-service chat, calls, sharing, complaints and owner-side listing management.
 * Other code feeds the cart flow through the public setters and the doAddCart and doBuy methods;
 * the detail child fragment is handed this fragment in newInstance.
 */
package com.zaltavo.dihe.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.m7.imkfsdk.chat.ChatActivity;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CommonInfoModel;
import com.zaltavo.dihe.model.ContactModel;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.model.SupplyDeatilModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonInfoParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.ContactListParser;
import com.zaltavo.dihe.parser.CreateOrderParser;
import com.zaltavo.dihe.parser.SupplyDetailParser;
import com.zaltavo.dihe.parser.SupplyDetailServiceParser;
import com.zaltavo.dihe.ui.AgencyDetialActivity;
import com.zaltavo.dihe.ui.ConfirmOrderActivity;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.ui.MySupplyEditActivity;
import com.zaltavo.dihe.ui.PayDepositActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.ShareUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.ContactListVo;
import com.zaltavo.dihe.vo.SupplyDeatilVo;
import com.zaltavo.dihe.vo.SupplyDetailServiceListVo;
import com.zaltavo.dihe.vo.SupplyDetailServiceVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * Views are bound to the layout by the kjframe BindView annotation; the fields marked click = true
 * are the ones whose ids onClick below switches on.
 */
public class SupplyDetailFragment extends SupportFragment {

    /**
     * Overlay for loading and error states; detail failures set error type 3, and only in that
     * state does tapping the overlay retry the requests.
     */
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.supply_detail_back_iv)
    ImageView ivBack;
    @BindView(click = true, id = R.id.supply_detail_iv_share)
    ImageView ivShare;
    @BindView(click = true, id = R.id.supply_detail_iv_collect)
    ImageView ivCollect;
    @BindView(click = true, id = R.id.supply_detail_back)
    LinearLayout llBack;// 返回
    @BindView(click = true, id = R.id.supply_detail_llay_detail)
    LinearLayout llytDetail;// 详情
    @BindView(click = true, id = R.id.supply_detail_llay_nearly)
    LinearLayout llytNearly;// 附近
    @BindView(click = true, id = R.id.supply_detail_llay_service)
    LinearLayout llytService;// 服务
    @BindView(id = R.id.supply_detail_tv_nearly_tab)
    TextView tvNearly;
    @BindView(id = R.id.supply_detail_tv_detail_tab)
    TextView tvDetail;
    @BindView(id = R.id.supply_detail_tv_service_tab)
    TextView tvService;
    @BindView(click = true, id = R.id.supply_detail_bottom_llyt_cart)
    LinearLayout llytCart;// 购物车
    @BindView(click = true, id = R.id.supply_detail_bottom_llyt_consulting)
    LinearLayout llytConsulting;// 联系电话
    @BindView(id = R.id.supply_detail_bottom_llyt_personal)
    LinearLayout llytPersonal;                // 个人
    @BindView(click = true, id = R.id.supply_detail_bottom_personal_llyt_consulting)
    LinearLayout llytPersonalConsulting;                // 个人联系电话
    @BindView(click = true, id = R.id.supply_detail_bottom_personal_llyt_service)
    LinearLayout llytPersonalService;                // 个人IM
    @BindView(click = true, id = R.id.supply_detail_bottom_llyt_service)
    LinearLayout llytServiceCenter;// 服务中心
    @BindView(id = R.id.supply_detail_bottom_llyt_mine)
    LinearLayout llytMine;                // 我的出售
    @BindView(id = R.id.supply_detail_bottom_llyt_agency)
    LinearLayout llytAgency;                // 经纪人
    @BindView(id = R.id.supply_detail_bottom)
    LinearLayout llytBottomMenu;// 底部菜单
    /**
     * Bar holding the three title tabs; changeTitleImage shows or hides it as a whole, while
     * initFragment hides single tabs that have no fragment behind them.
     */
    @BindView(click = true, id = R.id.title_llyt_fragment_title)
    LinearLayout llytTitleFragment;                // title标签
    @BindView(click = true, id = R.id.title_llyt_fragment_title_detail)
    LinearLayout llytTitleFragmentDetail;                // title详细切换标签
    @BindView(click = true, id = R.id.title_llyt_fragment_title_level)
    LinearLayout llytTitleFragmentLevel;                // title配套选择标签
    @BindView(click = true, id = R.id.title_llyt_fragment_title_assessment)
    LinearLayout llytTitleFragmentAssessment;                // title价值评估标签
    /**
     * The three title text views act as the selected-tab marker: onClick makes the chosen one
     * VISIBLE and the other two INVISIBLE, so each keeps its space in the layout.
     */
    @BindView(id = R.id.title_tv_fragment_title_detail)
    private TextView tvTitleFragmentDetail;                // 详情
    @BindView(id = R.id.title_tv_fragment_title_level)
    private TextView tvTitleFragmentLevel;                // 配套
    @BindView(id = R.id.title_tv_fragment_title_assessment)
    private TextView tvTitleFragmentAssessment;                // 价值评估
    @BindView(id = R.id.supply_detail_title)
    private View headTitleView;
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_refresh)
    private TextView tvRefresh;// 刷新
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_down)
    private TextView tvDown;// 下架
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_up)
    private TextView tvUp;// 上架
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_share)
    private TextView tvShare;// 分享
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_finish)
    private TextView tvFinish;// 完成
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_delete)
    private TextView tvDelete;// 删除
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_edit)
    private TextView tvEdit;// 编辑
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_buy)
    TextView tvBuy;// 要购买
    @BindView(click = true, id = R.id.supply_detail_bottom_tv_detail)
    private TextView tvAgentDetail;// 代理详情
    @BindView(id = R.id.supply_detail_bottom_iv_cart)
    ImageView ivCart;//购物车
    @BindView(id = R.id.supply_detail_iv_cart_anim_icon)
    ImageView ivCartAnim;//动画
    @BindView(id = R.id.supply_detail_bottom_personal_tv_name)
    TextView tvName;

    private final int MY_SUPPLY_DETAIL = 2;
    private final int SUPPLY_DETAIL = 1;
    /**
     * Values of 2 and above switch initData to the user's own detail endpoint and set isMine;
     * bottomState(String) later rewrites this from the server's state name, and an edit reopens
     * the page with the rewritten value.
     */
    private int supplyType;//1:平台提供的原始地块 2:我已上架的地块 3:平台托管地块 4:我审核中的地块   5:我审核不通过的地块  6:我已下架的地块 7:我放弃出售或者已出售的地块
    private Activity activity;
    private View mainView;
    /**
     * Zero means no service price has arrived yet; doAddCartAndBuy refuses to add unless isZero is
     * set, and addToCart sends this value as orderAmount.
     */
    private double price = 0f;
    /**
     * Read by addCartCallback to choose between opening checkout and playing the cart animation;
     * it is reset to false after every cart response, so each purchase must set it again.
     */
    private boolean isBuy = false;// 是否点击的购买按钮
    /**
     * Code of the selected service; while it is null or empty, both adding to the cart and buying
     * stop with a toast asking the user to pick a service.
     */
    private String checkedService = null;
    private final String TAG = "SupplyDetailFragment";
    /**
     * The popup windows are built on first use and reused afterwards, so their content views and
     * listeners are created only once per fragment.
     */
    private PopupWindow popupWindowHeadMenu, popupWindowMenu, popupWindowConsult;//弹出菜单
    private View consulView;
    /**
     * Whether the listing is in the user's collection; it is kept in step with ivCollect's alpha
     * (70 when collected, 255 when not) by the check, add and delete callbacks.
     */
    private boolean shouchangState = false;
    private boolean isMine;//判断是否是我的上架，不做首页进入页面
    /**
     * Serves both as the request URL and as the cache key in fillUI, so the cache lookup and the
     * network request always refer to the same endpoint for the current type.
     */
    private String detailUrl = "/supplyapi/view";
    private String id = null; //数据id
    /**
     * Shared by both popup builders; it holds whichever popup layout was inflated most recently.
     */
    private View areaView;//父试图
    /**
     * Null until a detail response parses; onClick rejects every action except back while it is
     * null, and getSupplyDetail skips the request once it is set.
     */
    private SupplyDeatilVo supplyDeatilVo = null;
    /**
     * Base section of the parsed detail; collectOrNot takes the resource id from it, not from the
     * "id" argument.
     */
    private SupplyDeatilModel supplyDetailBase;
    private SupplyDetailServiceListVo supplyDetailServiceListVo = null;
    /**
     * Null until a service response parses; getSupplyService sends a request only while it is
     * null.
     */
    private List<SupplyDetailServiceVo> supplyDetailServicesVos = null;
    /**
     * Made in initData; every request and cache read in this fragment goes through this one
     * object, so fillUI in initWidget relies on initData having run first.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Wait dialog, created lazily by doAddCart or doBuy and dismissed by the cart and contact
     * callbacks.
     */
    private ShowDialogUtil showDialogUtil;
    /**
     * Last order or cart entry parsed from a cart-add response; it is forwarded to checkout or to
     * the deposit page.
     */
    private OrderAndCartModel createOrderModel; // 订单
    /**
     * Counts successful plain cart adds, those made while isBuy is false.
     */
    private int cartNum = 0;
    /**
     * Stored here so that asynchronous callbacks and onActivityResult resume in the same mode:
     * addCartCallback opens ConfirmOrderActivity for 0 and PayDepositActivity for 1, and addToCart
     * adds a deposit parameter only for 1.
     */
    private int type = 0; //0:购物车;1:预约
    /**
     * Lets a price of zero pass the check in doAddCartAndBuy; it is set only by the overloads that
     * take it, so a later call without it keeps the previous value.
     */
    private boolean isZero;//判断服务的价格是否为0
    private final int REQUEST_CODE_ADD_INFORM = 3;//投诉
    private final int REQUEST_CODE_EDIT = 2;//编辑
    /**
     * Request code for the contact-add page opened when the user has no contacts; an OK result
     * resumes the purchase in onActivityResult.
     */
    private final int REQUEST_CODE_BUY = 1;
    /**
     * Sent as orderTypeCode in the cart-add request; set through setOrderTypeCode.
     */
    private String orderTypeCode;//服务类型编码
    /**
     * Operation codes passed to supplyManagement; they pick the toast text and decide whether the
     * response's state name updates the bottom bar.
     */
    private final int OPERATION_REFRESH = 1; //刷新
    private final int OPERATION_DELETE = 2; //删除
    private final int OPERATION_UP = 3; //上架
    private final int OPERATION_DOWN = 4; //下架
    private final int OPERATION_FINISH = 5; //完成
    /**
     * Server state name; both bottomState methods compare it with fixed state names, so any other
     * text leaves the owner bar hidden.
     */
    private String supplyState;//状态
    /**
     * Loaded in initWidget; its end listener hides ivCartAnim again after addCartCallback shows
     * it.
     */
    private Animation mAnimation;
    /**
     * Only the child fragments that initFragment creates are non-null, which is why the tab clicks
     * null-check each one before showing or hiding it.
     */
    private SupplyDetailLandDetailsFragment supplyDetailLandDetailsFragment;
    private SupplyDetailLandDetailsLevelFragment supplyDetailLandDetailsLevelFragment;
    private SupplyDetailAssessmentFragment supplyDetailAssessmentFragment;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // The host activity is cached here, and every later method uses this field rather than
        // calling getActivity again.
        activity = this.getActivity();
        mainView = LayoutInflater.from(activity).inflate(R.layout.f_supply_detail, null);
        // Lets the root view pad itself for the system bars.
        mainView.setFitsSystemWindows(true);
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the arguments before the widgets are set up. Without arguments the host activity is
     * finished and id stays null. A missing "type" defaults to 1. Types 2 and up use the user's
     * own detail endpoint and mark the page as the owner's. Type 1 keeps the public endpoint and
     * also posts a view log to /logapi/supplyview whose response is ignored. A type of 0 or below
     * matches neither branch and keeps the field defaults: the public endpoint, isMine false and
     * no log.
     */
    @SuppressWarnings("static-access")
    @Override
    protected void initData() {
        super.initData();
        MobclickAgent.onEvent(activity, "supplydetail");
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        if (getArguments() != null) {
            id = getArguments().getString("id");
            supplyType = getArguments().getInt("type", 1);
            if (supplyType >= 2) {
                detailUrl = AppConfig.API_USER_SUPPLY_DETAIL;//我的上架详情接口
                isMine = true;
            } else if (supplyType == 1) {
                detailUrl = "/supplyapi/view";
                isMine = false;
                final HttpParams params = new HttpParams();
                params.put("id", id);
                if (DbHelper.isLogin(getActivity())) {
                    // This request takes the decrypted cookie value, while the other requests in
                    // this fragment use getLoginCookieStr; both are sent as "auth=<value>".
                    params.putHeaders("cookie", "auth=" + DbHelper.getLoginCookie(getActivity()).getLoginCookieDecrypt());
                }
                kjHttpConnectionNew.initPost(params, "/logapi/supplyview", new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);

                    }
                }, false, false);
            }
        } else {
            activity.finish();
        }
    }

    /**
     * Shows the bottom bar; for the owner's own listing it hides the agency and personal bars and
     * the share icon, then sets the buttons from supplyType alone, since supplyState is still null
     * here. parserDetailJSON refines this once the server state arrives. fillUI then loads the
     * detail, from the cache if possible.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        llytBottomMenu.setVisibility(View.VISIBLE);
        if (isMine) {
            llytMine.setVisibility(View.VISIBLE);
            llytAgency.setVisibility(View.GONE);
            llytPersonal.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            bottomState();
        }

        ivCart.setVisibility(View.VISIBLE);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry calls sendMsg, which requests the detail and the services again; each
                // request is skipped if its data is already loaded. The overlay then moves to
                // error type 2.
                if (mEmptyLayout.getErrorState() == 3) {
                    sendMsg();
                    mEmptyLayout.setErrorType(2);
                }
            }
        });
        fillUI();
        // Cart-add animation; addCartCallback makes ivCartAnim visible before starting it, and the
        // end callback hides the icon again.
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cart_anim);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivCartAnim.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chooses the owner's action buttons from the numeric supplyType or the state name, whichever
     * matches first in branch order. For example, type 4 with state "出售中" takes the first branch,
     * because that branch tests the state name before the type-4 branch is reached. Type 6 shows
     * edit, up and delete. Type 7, or any unmatched value, hides the whole owner bar.
     */
    private void bottomState() {
        if (supplyType == 2 || ("出售中").equals(supplyState)) {
            tvEdit.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.VISIBLE);
            tvDown.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            tvUp.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        } else if (supplyType == 3 || ("土地被代理").equals(supplyState)) {
            tvEdit.setVisibility(View.GONE);
            tvRefresh.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            tvUp.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        } else if (supplyType == 4 || ("审核中").equals(supplyState)) {
            llytMine.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvUp.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        } else if (supplyType == 5 || ("审核不通过").equals(supplyState)) {
            tvEdit.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvUp.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);

        } else if (supplyType == 6 || ("已下架").equals(supplyState)) {
            tvEdit.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            tvUp.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);

        } else if (supplyType == 7 || ("已出售").equals(supplyState)) {
            llytMine.setVisibility(View.GONE);
        } else {
            llytMine.setVisibility(View.GONE);
        }

    }

    /**
     * Same button table as bottomState(), driven only by the state name, and it writes the
     * matching supplyType back. For example, "已下架" shows edit, up and delete and sets supplyType
     * to 6, which an edit result then passes when it reopens the page. An unknown name hides the
     * owner bar and leaves supplyType unchanged.
     */
    private void bottomState(String supplyState) {
        if (("出售中").equals(supplyState)) {
            tvEdit.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.VISIBLE);
            tvDown.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            tvUp.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            supplyType = 2;
        } else if (("土地被代理").equals(supplyState)) {
            tvEdit.setVisibility(View.GONE);
            tvRefresh.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            tvUp.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            supplyType = 3;
        } else if (("审核中").equals(supplyState)) {
            llytMine.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvUp.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            supplyType = 4;
        } else if (("审核不通过").equals(supplyState)) {
            tvEdit.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            tvUp.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            supplyType = 5;
        } else if (("已下架").equals(supplyState)) {
            tvEdit.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.GONE);
            tvDown.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
            tvUp.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
            tvAgentDetail.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            supplyType = 6;
        } else if (("已出售").equals(supplyState)) {
            llytMine.setVisibility(View.GONE);
            supplyType = 7;
        } else {
            llytMine.setVisibility(View.GONE);
        }

    }

    /**
     * Ignores clicks that ButtonUtil.isFastClick(500) flags. Back always works; it quits the chat
     * SDK, returns RESULT_OK and closes the host. Every other action needs the parsed detail, and
     * until then it only shows a "loading, try again" toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        //不可连续点击
        if (!ButtonUtil.isFastClick(500)) {
            switch (v.getId()) {
                case R.id.supply_detail_back:
                    finishIm();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                default:
                    if (supplyDeatilVo != null) {
                        switch (v.getId()) {
                            case R.id.supply_detail_iv_share:
                                showWindowHeadMenu(v);
                                break;
                            case R.id.title_llyt_fragment_title_detail:
                                // Tab switch: hides the other child fragments, shows the detail
                                // one and moves the marker. commitAllowingStateLoss lets the
                                // switch go through even after the host has saved its state,
                                // instead of throwing.
                                FragmentManager managerDetail = getFragmentManager();
                                if (managerDetail != null) {
                                    FragmentTransaction transaction = managerDetail.beginTransaction();
                                    if (supplyDetailAssessmentFragment != null) {
                                        transaction.hide(supplyDetailAssessmentFragment);
                                    }
                                    if (supplyDetailLandDetailsLevelFragment != null) {
                                        transaction.hide(supplyDetailLandDetailsLevelFragment);
                                    }
                                    if (supplyDetailLandDetailsFragment != null) {
                                        transaction.show(supplyDetailLandDetailsFragment);
                                    }
                                    transaction.commitAllowingStateLoss();
                                    tvTitleFragmentAssessment.setVisibility(View.INVISIBLE);
                                    tvTitleFragmentLevel.setVisibility(View.INVISIBLE);
                                    tvTitleFragmentDetail.setVisibility(View.VISIBLE);
                                }

                                break;
                            // Same pattern, showing the level fragment; it exists only for agency
                            // uploads with isnyd "1".
                            case R.id.title_llyt_fragment_title_level:
                                FragmentManager managerLevel = getFragmentManager();
                                if (managerLevel != null) {
                                    FragmentTransaction transaction = managerLevel.beginTransaction();
                                    if (supplyDetailAssessmentFragment != null) {
                                        transaction.hide(supplyDetailAssessmentFragment);
                                    }
                                    if (supplyDetailLandDetailsLevelFragment != null) {
                                        transaction.show(supplyDetailLandDetailsLevelFragment);
                                    }
                                    if (supplyDetailLandDetailsFragment != null) {
                                        transaction.hide(supplyDetailLandDetailsFragment);
                                    }
                                    transaction.commitAllowingStateLoss();
                                    tvTitleFragmentAssessment.setVisibility(View.INVISIBLE);
                                    tvTitleFragmentLevel.setVisibility(View.VISIBLE);
                                    tvTitleFragmentDetail.setVisibility(View.INVISIBLE);
                                }
                                break;
                            // Same pattern, showing the assessment fragment; it exists only for
                            // agency uploads.
                            case R.id.title_llyt_fragment_title_assessment:
                                FragmentManager managerAssessment = getFragmentManager();
                                if (managerAssessment != null) {
                                    FragmentTransaction transaction = managerAssessment.beginTransaction();
                                    if (supplyDetailAssessmentFragment != null) {
                                        transaction.show(supplyDetailAssessmentFragment);
                                    }
                                    if (supplyDetailLandDetailsLevelFragment != null) {
                                        transaction.hide(supplyDetailLandDetailsLevelFragment);
                                    }
                                    if (supplyDetailLandDetailsFragment != null) {
                                        transaction.hide(supplyDetailLandDetailsFragment);
                                    }
                                    tvTitleFragmentAssessment.setVisibility(View.VISIBLE);
                                    tvTitleFragmentLevel.setVisibility(View.INVISIBLE);
                                    tvTitleFragmentDetail.setVisibility(View.INVISIBLE);
                                    transaction.commitAllowingStateLoss();
                                }
                                break;
                            // The agency dialog reads agency_info throughout, so it opens only
                            // when that section is present.
                            case R.id.supply_detail_bottom_tv_detail:
                                if (supplyDeatilVo.getAgency_info() != null) {
                                    showAgencyDialog();
                                }
                                break;
                            // Toggles the collection: a collected listing is removed, an
                            // uncollected one is added, and the owner's own listing cannot be
                            // collected. The callbacks, not this click, update shouchangState.
                            case R.id.supply_detail_iv_collect:
                                MobclickAgent.onEvent(activity, "collect");
                                if (shouchangState) {
                                    collectOrNot("/collectapi/del", delCollectCallBack, shouchangState);
                                } else {
                                    if (isMine) {
                                        ViewInject.toast("您不能收藏自己的地块~");
                                    } else {
                                        collectOrNot("/collectapi/add", collectCallBack, shouchangState);
                                    }
                                }
                                break;
                            // Buying needs a login; the detail child fragment then opens its own
                            // service window with argument 0. That fragment is created in every
                            // branch of initFragment, so it exists once fragments are built.
                            case R.id.supply_detail_bottom_tv_buy:
                                MobclickAgent.onEvent(activity, "buy");
                                if (DbHelper.isLogin(activity)) {
                                    supplyDetailLandDetailsFragment.openWindowBySelf(0);
                                } else {
                                    goLogin();
                                }
                                break;
                            // Agency bar consult: offers to dial the listing's public phone under
                            // a fixed service-provider title.
                            case R.id.supply_detail_bottom_llyt_consulting:
                                MobclickAgent.onEvent(activity, "Phone");
                                showCallDialog(supplyDeatilVo.getBase().getShow_link_phone());
                                break;
                            // Personal bar consult needs a login; user-owned and agency-owned
                            // listings get the same dialog and number, and any other belong type
                            // does nothing.
                            case R.id.supply_detail_bottom_personal_llyt_consulting:
                                if (DbHelper.isLogin(getActivity())) {
                                    if ("user".equals(supplyDeatilVo.getBelong().getSupply_belong_type())) {
                                        showCallDialog("是否要拨打电话？", supplyDeatilVo.getBase().getShow_link_phone() + "");
                                    } else if ("agency".equals(supplyDeatilVo.getBelong().getSupply_belong_type())) {
                                        showCallDialog("是否要拨打电话？", supplyDeatilVo.getBase().getShow_link_phone() + "");
                                    }
                                } else {
                                    goLogin();
                                }
                                break;
                            // Opens the agency's page with its id and a slide-in transition; this
                            // reads agency_info without a null check.
                            case R.id.supply_detail_bottom_llyt_service://服务中心跳转
                                MobclickAgent.onEvent(getActivity(), "agencydetail");
                                Intent intentTmp1 = new Intent(activity, AgencyDetialActivity.class);
                                intentTmp1.putExtra("agencyId", supplyDeatilVo.getAgency_info().getId());
                                activity.startActivity(intentTmp1);
                                activity.overridePendingTransition(
                                        R.anim.push_left_in, R.anim.push_left_out);
                                break;
                            case R.id.supply_detail_bottom_personal_llyt_service:
                                contactIM();
                                break;
                            // This bottom item starts the customer-service chat through goIm
                            // rather than opening a cart.
                            case R.id.supply_detail_bottom_llyt_cart:
                                MobclickAgent.onEvent(activity, "IVR");
                                goIm();
                                break;
                            // Passes the whole detail object to the edit page; an OK result
                            // reopens this page in onActivityResult so the edited data is loaded
                            // fresh.
                            case R.id.supply_detail_bottom_tv_edit://编辑
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("supplyDeatilVo", supplyDeatilVo);
                                Intent intent = new Intent(getActivity(), MySupplyEditActivity.class);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, REQUEST_CODE_EDIT);
                                break;
                            // Delete goes through a confirmation dialog first; the other owner
                            // actions below post at once.
                            case R.id.supply_detail_bottom_tv_delete://删除
                                showDialog("是否要删除");
                                break;
                            case R.id.supply_detail_bottom_tv_refresh://刷新
                                supplyManagement(AppConfig.API_USER_SUPPLY_REFRESH, OPERATION_REFRESH);
                                break;
                            case R.id.supply_detail_bottom_tv_up://上架
                                supplyManagement(AppConfig.API_USER_SUPPLY_UP, OPERATION_UP);
                                break;
                            case R.id.supply_detail_bottom_tv_down://下架
                                supplyManagement(AppConfig.API_USER_SUPPLY_DOWN, OPERATION_DOWN);
                                break;
                            case R.id.supply_detail_bottom_tv_finish://完成
                                supplyManagement(AppConfig.API_USER_SUPPLY_FINISH, OPERATION_FINISH);
                                break;
                            // Shares the listing with its title, mobile URL, images and HTML
                            // detail URL, anchored on the share icon.
                            case R.id.supply_detail_bottom_tv_share://分享
                                ShareUtil shareUtil = new ShareUtil(activity, "我发现了一个不错的地块，" + supplyDeatilVo.getBase().getTitle(), supplyDeatilVo.getBase().getMobile_url(), supplyDeatilVo.getBase().getMobile_img_url(),
                                        supplyDeatilVo.getBase().getDetail_pic_url(), "我在示例平台发现了一个很不错的地块，分享给你吧~",
                                        supplyDeatilVo.getBase().getDetail_html_url());
                                shareUtil.showShareWindow(ivShare);
                                break;
                            default:
                                break;
                        }
                    } else {
                        ViewInject.toast("数据正在加载，请稍候重试！");
                    }
                    break;
            }
        }
    }

    /**
     * Pairs with onPageEnd in onPause for page analytics. When logged in, the collection state is
     * checked again on every resume, so the icon is up to date after returning from login or other
     * pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        if (DbHelper.isLogin(activity)) {
            checkCollect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void contactIM() {
    }


    /**
     * 收藏或取消收藏
     */
    private void collectOrNot(String url, HttpCallBack callback, boolean shouchangState) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(activity);
        if (loginInfoBean != null) {
            if (shouchangState) {
                ViewInject.toast("收藏取消中...");
            } else {
                ViewInject.toast("收藏中...");
            }
            HttpParams checkParams = new HttpParams();
            checkParams.put("res_id", supplyDetailBase.getId());
            checkParams.put("res_type", "supply");
            checkParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(activity));
            kjHttpConnectionNew.initPost(checkParams, url, callback, false, false);
        } else {
            goLogin();
        }

    }

    /**
     * 添加购物车
     */
    public void doAddCart(int type) {
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(getActivity());
        }
        showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
        this.type = type;
        doAddCartAndBuy(type);
    }

    /**
     * 添加购物车
     */
    public void doAddCart(int type, boolean isZero) {
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(getActivity());
        }
        showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
        this.type = type;
        this.isZero = isZero;
        doAddCartAndBuy(type);
    }

    /**
     * 购买
     */
    public void doBuy(int type) {
        this.type = type;
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            if (showDialogUtil == null) {
                showDialogUtil = new ShowDialogUtil(getActivity());
            }
            showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
            getContactList(loginInfoBean.getUserId(), "/api/account/getContactList.do", contactListCallback);
        } else {
            goLogin();
        }
    }

    /**
     * 购买
     */
    public void doBuy(int type, boolean isZero) {
        this.type = type;
        this.isZero = isZero;
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            if (showDialogUtil == null) {
                showDialogUtil = new ShowDialogUtil(getActivity());
            }
            showDialogUtil.showDialog(getString(R.string.wait_a_moment), 5);
            getContactList(loginInfoBean.getUserId(), "/api/account/getContactList.do", contactListCallback);
        } else {
            goLogin();
        }
    }

    /**
     * 获取联系人列表
     */
    private void getContactList(String userId, String jContactlist, HttpCallBack contactListCallback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        HttpParams contactPH = kjHttpConnectionNew.initJParams(jContactlist, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, jContactlist, contactListCallback, true, false);
    }

    /**
     * 获取联系人列表回调
     */
    HttpCallBack contactListCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ContactListVo> contactListParser = new ContactListParser();
            ContactListVo contactListVo = contactListParser.parseJSON(t);
            if (contactListVo != null) {
                List<ContactModel> contactModels = contactListVo.getInfo();
                if (contactModels != null && contactModels.size() > 0) {
                    isBuy = true;
                    doAddCartAndBuy(type);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBuy", true);
                    BaseSimpleActivity.postShowForResult(SupplyDetailFragment.this, REQUEST_CODE_BUY, SimpleBackPage.CONTACT_ADD, bundle);
                    if (showDialogUtil == null) {
                        showDialogUtil = new ShowDialogUtil(getActivity());
                    }
                    showDialogUtil.dismiss();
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
     * 执行添加购物车方法
     */
    private void doAddCartAndBuy(int type) {
        if (!StringUtils.isEmpty(checkedService)) {
            if (price != 0.0f || isZero) {
                addToCart(type);
            } else {
                ViewInject.toast("正在获取服务金额，请稍后重试！");
            }
        } else {
            ViewInject.toast("请先选择服务！");
            if (isBuy) {
                isBuy = false;
            }
        }
    }

    /**
     * im客服
     */
    private void goIm() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initIm();
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            initIm();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0x1111);
        }
    }

    /**
     * AppContext.isKFSDK is an app-wide static flag; once the chat SDK is initialized, any screen
     * can go straight to fetching peers.
     */
    private void initIm() {
        //判断是否初始化客服SDK
        if (AppContext.isKFSDK) {
            getPeers();
        } else {
            startKFService();
        }
    }

    /**
     * Exactly one peer opens the chat with that peer's id; zero or several peers open it with an
     * empty id. A failure only shows a toast.
     */
    private void getPeers() {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                if (peers.size() == 1) {
                    startChatActivity(peers.get(0).getId());
                } else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
                ViewInject.toast("聊天初始化错误，请稍候再试！");
            }
        });
    }

    /**
     * 初始化客服IM
     */
    @SuppressWarnings("static-access")
    private void startKFService() {
        new Thread() {
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        //初始化成功
                        AppContext.isKFSDK = true;
                        getPeers();
                    }

                    @Override
                    public void onInitFailed() {
                        //初始化失败
                        AppContext.isKFSDK = false;
                    }
                });

                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(activity);
                if (loginInfoBean != null) {
                    IMChatManager.getInstance().init(AppContext.getInstance(), "action", AppConfig.KF_ACCESSID, loginInfoBean.getUserName(), loginInfoBean.getUserId());
                } else {
                    //未登录时以游客身份初始化
                    IMChatManager.getInstance().init(AppContext.getInstance(), "action", AppConfig.KF_ACCESSID, "android_guest", String.valueOf(SystemTool.getAppVersionCode(activity)));
                }
            }
        }.start();
    }

    /**
     * Opens the SDK's chat screen, passing the chosen peer id as the "PeerId" extra.
     */
    private void startChatActivity(String peerId) {
        Intent chatIntent = new Intent(activity, ChatActivity.class);
        chatIntent.putExtra("PeerId", peerId);//指定peerId
        startActivity(chatIntent);
    }


    /**
     * Only the chat permission request is handled; a denial leaves the chat closed and does not
     * ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0x1111: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initIm();
                }
            }
        }
    }

    /**
     * 结束客服
     */
    private void finishIm() {
        if (AppContext.isKFSDK) {
            IMChatManager.getInstance().quit();
            AppContext.isKFSDK = false;
        }
    }


    /**
     * 判断收藏是否已收藏
     */
    private void checkCollect() {
        HttpParams checkParams = new HttpParams();
        checkParams.put("res_id", id);
        checkParams.put("res_type", "supply");
        checkParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(activity));
        kjHttpConnectionNew.initPost(checkParams, "/collectapi/checkexist", checkCollectCallBack, false, false);
    }

    /**
     * Dismisses the wait dialog once a cart response parses. For a purchase it wraps the entry in
     * a one-item list: mode 0 sends the list, amount and order code to ConfirmOrderActivity, and
     * mode 1 goes to the deposit page. A plain add plays the cart animation and bumps cartNum.
     * isBuy is cleared whatever the outcome, and onFinish dismisses the dialog again.
     */
    HttpCallBack addCartCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<OrderAndCartModel> createOrderModelBaseParser = new CreateOrderParser();
            createOrderModel = createOrderModelBaseParser.parseJSON(t);
            if (createOrderModel != null) {
                if (showDialogUtil != null) {
                    showDialogUtil.dismiss();
                }
                if (isBuy) {
                    List<OrderAndCartModel> orderAndCartModels = new ArrayList<>();
                    orderAndCartModels.add(createOrderModel);
                    if (SupplyDetailFragment.this.type == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderAndCartModelList", (Serializable) orderAndCartModels);
                        bundle.putString("priceSum", createOrderModel.getAmount());
                        bundle.putString("orderCodeList", createOrderModel.getOrderCode());
                        Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (SupplyDetailFragment.this.type == 1) {
                        jumpGracePayment(createOrderModel);
                    }
                } else {
                    ivCartAnim.setVisibility(View.VISIBLE);
                    ivCartAnim.startAnimation(mAnimation);
                    cartNum++;
                }
            }
            isBuy = false;
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

        }

        @Override
        public void onFinish() {
            super.onFinish();
            showDialogUtil.dismiss();
        }
    };

    /**
     * 添加购物车
     */
    private void addToCart(int type) {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(activity);
        if (loginInfoBean != null) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("buyerName", loginInfoBean.getUserName());
            paramsMap.put("landCode", supplyDeatilVo.getBase().getId());
            paramsMap.put("landTitle", supplyDeatilVo.getBase().getTitle());
            paramsMap.put("orderAmount", price + "");
            paramsMap.put("area", supplyDeatilVo.getBase().getArea());
            paramsMap.put("avatarUrl", supplyDeatilVo.getBase().getMobile_img_url());
            paramsMap.put("sellerId", supplyDeatilVo.getAgency_info().getUser_id());
            paramsMap.put("sellerName", supplyDeatilVo.getAgency_info().getLinkman());
            paramsMap.put("url", supplyDeatilVo.getBase().getMobile_url());
            // Mode 1 (appointment) adds a fixed "10" deposit parameter; cart mode 0 sends none.
            if (type == 1) {
                paramsMap.put("deposit", "10");
            }
            paramsMap.put("serviceCode", checkedService);
            if (!StringUtils.isEmpty(checkedService)) {
                paramsMap.put("orderTypeCode", orderTypeCode);
                HttpParams contactPH = kjHttpConnectionNew.initJParams(AppConfig.J_CART_ADD, paramsMap);
                kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_CART_ADD, addCartCallback, true, false);
            } else {
                ViewInject.toast("请选选择服务类型！");
            }

        } else {
            goLogin();
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }

        }
    }

    /**
     * 首次点击预约提示
     */
    public void gracePaymentIntroduction() {
        boolean isFrist = PreferenceHelper.readBoolean(activity, TAG, "first_click", true);
        if (isFrist) {
            showWindowMenu(mainView);
        }
    }

    /**
     * 跳转到预约
     *
     * @param createOrderModel
     */
    private void jumpGracePayment(OrderAndCartModel createOrderModel) {
        if (NetUtil.hasNetwork(activity)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("paydeposit_bundle_key", createOrderModel);
            Intent intent = new Intent(activity, PayDepositActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ViewInject.toast("请检查您的网络！");
        }
    }

    /**
     * 选择服务类型
     *
     * @param checkedService
     */
    public void setCheckedService(String checkedService) {
        this.checkedService = checkedService;
    }


    /* =============================================加载网络======================================================== */

    /**
     * 响应拨打电话
     */
    private void callUp(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            Intent intentTmp = new Intent();
            intentTmp.setAction(Intent.ACTION_DIAL);
            intentTmp.setData(Uri.parse("tel:" + phone));
            startActivity(intentTmp);
        } else {
            ViewInject.toast("未提供联系电话，请联系官方客服");
        }
    }

    /**
     * 填充页面
     */
    private void fillUI() {
        String detail = kjHttpConnectionNew.getCacheString(getDetailHttpParams(), detailUrl);

        if (!StringUtils.isEmpty(detail)) {
            parserDetailJSON(detail);
        } else {
            getSupplyDetail();
        }
    }

    /**
     * 点击网络重新加载
     */
    private void sendMsg() {
        getSupplyDetail();
        getSupplyService();
    }

    /**
     * 获取服务
     */
    private void getSupplyService() {
        if (supplyDetailServicesVos == null) {
            HttpParams contactPH = getServiceHttpParams();
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_GETSERVICE, serviceCallback, true, true);
        }

    }

    /**
     * 获取详情
     */
    private void getSupplyDetail() {
        if (supplyDeatilVo == null) {
            HttpParams checkParams = getDetailHttpParams();
            kjHttpConnectionNew.initPost(checkParams, detailUrl, detailCallBack, true, false);
        }
    }

    /**
     * 获取服务类型的参数
     *
     * @return
     */
    private HttpParams getServiceHttpParams() {
        Map<String, String> paramsMap = new HashMap<>();
        return kjHttpConnectionNew.initJParams(AppConfig.J_GETSERVICE, paramsMap, true);
    }

    /**
     * 获取供应数据的详情的参数
     *
     * @return checkParams
     */
    private HttpParams getDetailHttpParams() {
        HttpParams checkParams = new HttpParams();
        checkParams.put("id", id);
        if (DbHelper.isLogin(getActivity())) {
            checkParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
        }
        checkParams.put("apiVersion", "21");
        checkParams = UiUtils.setImageParams(checkParams, StaticConst.IMAGETYPE.big.toString(), "720", "272");
        return checkParams;
    }

    /**
     * 获取服务类型的回调
     */
    HttpCallBack serviceCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            parserServiceJSON(t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (activity != null && NetUtil.hasNetwork(activity)) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            } else {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(1);
            }
        }
    };

    /**
     * 解析服务数据
     *
     * @param t
     */
    private void parserServiceJSON(String t) {
        if (!StringUtils.isEmpty(t)) {
            BaseParser<SupplyDetailServiceListVo> supplyParser = new SupplyDetailServiceParser();
            supplyDetailServiceListVo = supplyParser.parseJSON(t);
            if (supplyDetailServiceListVo != null) {
                supplyDetailServicesVos = supplyDetailServiceListVo.getInfo();
                if (supplyDeatilVo != null) {
                    initFragment();
                    mEmptyLayout.dismiss();
                }
            }
        }
    }

    /**
     * 获取详情数据的回调
     */
    HttpCallBack detailCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            parserDetailJSON(t);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            mEmptyLayout.setErrorType(3);
            KJLoger.debug("SupplyDetailFragment--请求出错" + errorNo + "--" + strMsg);
        }
    };

    /**
     * 解析详情数据
     *
     * @param t
     */
    private void parserDetailJSON(String t) {
        BaseParser<SupplyDeatilVo> checkPhoneNumParser = new SupplyDetailParser();
        supplyDeatilVo = checkPhoneNumParser.parseJSON(t);
        if (supplyDeatilVo != null) {
            supplyDetailBase = supplyDeatilVo.getBase();
            if (supplyDeatilVo.getBelong() != null && supplyDetailBase != null) {
                if (StaticConst.LS_PULL_OFF.equals(supplyDeatilVo.getBase().getLandStatusCode())) {
                    tvBuy.setBackgroundColor(Color.parseColor("#808080"));
                }
                if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getSupply_belong_type())
                        && "agency".equals(supplyDeatilVo.getBelong().getSupply_belong_type())) {
                    if (supplyDeatilVo.getAgency_info() != null) {
                        tvName.setText("" + supplyDeatilVo.getAgency_info().getLinkman());
                    }
                } else if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getSupply_belong_type())
                        && "user".equals(supplyDeatilVo.getBelong().getSupply_belong_type())) {
                    if (supplyDeatilVo.getUser_info() != null) {
                        tvName.setText("" + supplyDeatilVo.getUser_info().getLink_man());
                    }
                }

                if (!isMine) {
                    if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getUpload_user_role())
                            && "agency".equals(supplyDeatilVo.getBelong().getUpload_user_role())) {
                        llytAgency.setVisibility(View.VISIBLE);
                        llytPersonal.setVisibility(View.GONE);
                        llytMine.setVisibility(View.GONE);
                    } else if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getUpload_user_role())
                            && "personal".equals(supplyDeatilVo.getBelong().getUpload_user_role())) {
                        llytAgency.setVisibility(View.GONE);
                        llytMine.setVisibility(View.GONE);
                        llytPersonal.setVisibility(View.VISIBLE);
                        // Both known belong types hide the personal chat entry.
                        if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getSupply_belong_type())
                                && "agency".equals(supplyDeatilVo.getBelong().getSupply_belong_type())) {
                            llytPersonalService.setVisibility(View.GONE);
                        } else if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getSupply_belong_type())
                                && "user".equals(supplyDeatilVo.getBelong().getSupply_belong_type())) {
                            llytPersonalService.setVisibility(View.GONE);
                        }
                    }
                } else {
                    supplyState = supplyDeatilVo.getBase().getState_name();
                    bottomState(supplyState);
                }
                if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getUpload_user_role())
                        && "agency".equals(supplyDeatilVo.getBelong().getUpload_user_role())) {
                    String service = kjHttpConnectionNew.getJCacheString(getServiceHttpParams(), AppConfig.J_GETSERVICE);
                    if (!StringUtils.isEmpty(service)) {
                        parserServiceJSON(service);
                    } else {
                        getSupplyService();
                    }
                } else {
                    initFragment();
                    mEmptyLayout.dismiss();
                }

            } else {
                mEmptyLayout.setErrorType(3);
            }
        } else {
            mEmptyLayout.setErrorType(3);
        }
    }

    /**
     * 加载详情，配套，价值评估Fragment
     */
    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("supplyDeatilVo", supplyDeatilVo);
        bundle.putSerializable("service", (Serializable) supplyDetailServicesVos);
        bundle.putString("isnyd", supplyDeatilVo.getBelong().getIsnyd() + "");
        bundle.putString("upload_user_role", supplyDeatilVo.getBelong().getUpload_user_role());
        bundle.putString("supply_belong_type", supplyDeatilVo.getBelong().getSupply_belong_type());
        bundle.putBoolean("isMine", isMine);
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (isMine) {
                supplyDetailLandDetailsFragment = SupplyDetailLandDetailsFragment.newInstance(bundle, this);
                transaction.add(R.id.supply_detail_framelayout, supplyDetailLandDetailsFragment).show(supplyDetailLandDetailsFragment);
                llytTitleFragmentAssessment.setVisibility(View.GONE);
                llytTitleFragmentLevel.setVisibility(View.GONE);
                llytTitleFragmentDetail.setVisibility(View.GONE);
            } else {
                if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getIsnyd() + "")
                        && "1".equals(supplyDeatilVo.getBelong().getIsnyd() + "")
                        && !StringUtils.isEmpty(supplyDeatilVo.getBelong().getUpload_user_role())
                        && "agency".equals(supplyDeatilVo.getBelong().getUpload_user_role())) {

                    supplyDetailLandDetailsFragment = SupplyDetailLandDetailsFragment.newInstance(bundle, this);
                    supplyDetailLandDetailsLevelFragment = SupplyDetailLandDetailsLevelFragment.newInstance(bundle);
                    supplyDetailAssessmentFragment = SupplyDetailAssessmentFragment.newInstance(bundle);

                    transaction.add(R.id.supply_detail_framelayout, supplyDetailLandDetailsFragment)
                            .add(R.id.supply_detail_framelayout, supplyDetailLandDetailsLevelFragment)
                            .add(R.id.supply_detail_framelayout, supplyDetailAssessmentFragment)
                            .show(supplyDetailLandDetailsFragment)
                            .hide(supplyDetailAssessmentFragment)
                            .hide(supplyDetailLandDetailsLevelFragment);

                    llytTitleFragmentAssessment.setVisibility(View.VISIBLE);
                    llytTitleFragmentLevel.setVisibility(View.VISIBLE);
                    llytTitleFragmentDetail.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(supplyDeatilVo.getBelong().getIsnyd() + "")
                        && "0".equals(supplyDeatilVo.getBelong().getIsnyd() + "")
                        && !StringUtils.isEmpty(supplyDeatilVo.getBelong().getUpload_user_role())
                        && "agency".equals(supplyDeatilVo.getBelong().getUpload_user_role())) {
                    supplyDetailLandDetailsFragment = SupplyDetailLandDetailsFragment.newInstance(bundle, this);
                    supplyDetailAssessmentFragment = SupplyDetailAssessmentFragment.newInstance(bundle);
                    transaction.add(R.id.supply_detail_framelayout, supplyDetailLandDetailsFragment)
                            .add(R.id.supply_detail_framelayout, supplyDetailAssessmentFragment)
                            .show(supplyDetailLandDetailsFragment)
                            .hide(supplyDetailAssessmentFragment);
                    llytTitleFragmentAssessment.setVisibility(View.VISIBLE);
                    llytTitleFragmentLevel.setVisibility(View.GONE);
                    llytTitleFragmentDetail.setVisibility(View.VISIBLE);
                } else {
                    supplyDetailLandDetailsFragment = SupplyDetailLandDetailsFragment.newInstance(bundle, this);
                    transaction.add(R.id.supply_detail_framelayout, supplyDetailLandDetailsFragment)
                            .show(supplyDetailLandDetailsFragment);
                    llytTitleFragmentAssessment.setVisibility(View.GONE);
                    llytTitleFragmentLevel.setVisibility(View.GONE);
                    llytTitleFragmentDetail.setVisibility(View.GONE);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 去登录
     */
    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, LGOIN);
    }

    private int LGOIN = 12;

    /**
     * An edit saved with OK reopens this page with the same id and current supplyType and closes
     * the old one; reopening is needed because getSupplyDetail skips the request once a detail is
     * loaded. A return from login while logged in fetches the public detail again and copies only
     * its archives into the current object, parsing from the first "{" in the response. All other
     * results, except the contact-add one, also go to the share SDK so that it gets its callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the contact-add page resumes the purchase with the type stored before
        // leaving.
        if (requestCode == REQUEST_CODE_BUY && resultCode == Activity.RESULT_OK) {
            isBuy = true;
            doAddCartAndBuy(type);
        } else {
            if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putInt("type", supplyType);
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SUPPLY_DETAIL, bundle);
                getActivity().finish();
            } else if (requestCode == LGOIN && DbHelper.isLogin(getActivity())) {
                HttpParams checkParams = new HttpParams();
                checkParams.put("id", supplyDeatilVo.getBase().getId());
                checkParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
                checkParams.put("apiVersion", "21");
                checkParams = UiUtils.setImageParams(checkParams, StaticConst.IMAGETYPE.big.toString(), "720", "272");
                kjHttpConnectionNew.initPost(checkParams, "/supplyapi/view", new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        BaseParser<SupplyDeatilVo> checkPhoneNumParser = new SupplyDetailParser();
                        SupplyDeatilVo supplyDetailVo = checkPhoneNumParser.parseJSON(t.substring(t.indexOf("{")));
                        supplyDeatilVo.setArchives(supplyDetailVo.getArchives());
                    }
                }, true, false);
            }
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
            Log.d("result", "onActivityResult");
        }
    }

    /**
     * 显示是否拨打服务商电话对话框
     */
    private void showCallDialog(final String phone) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText("是否要拨打服务商电话？");
        sweetAlertDialog.setConfirmText("拨打");
        sweetAlertDialog.setConfirmClickListener((new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                callUp(phone);
                sweetAlertDialog.dismiss();
            }
        }));
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.show();
    }

    /**
     * 显示是否拨打电话对话框
     */
    private void showCallDialog(String title, final String phone) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(title + "");
        sweetAlertDialog.setConfirmText("拨打");
        sweetAlertDialog.setConfirmClickListener((new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                callUp(phone);
                sweetAlertDialog.dismiss();
            }
        }));
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.show();
    }

    /**
     * 显示删除对话框
     */
    private void showDialog(String title) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(title + "");
        sweetAlertDialog.setConfirmText("删除");
        sweetAlertDialog.setConfirmClickListener((new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                supplyManagement(AppConfig.API_USER_SUPPLY_DELETE, OPERATION_DELETE);
                sweetAlertDialog.dismiss();
            }
        }));
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.show();
    }

    /**
     * 检查收藏回调
     */
    HttpCallBack checkCollectCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (StringUtils.isEmpty(t)) {
                ViewInject.toast("收藏失败！");
            } else {
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo aCommonVo = parser.parseJSON(t);
                if (aCommonVo != null) {
                    ivCollect.setAlpha(70);
                    shouchangState = true;
                } else {
                    ivCollect.setAlpha(255);
                    shouchangState = false;
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            if (NetUtil.hasNetwork(activity)) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            }
        }
    };

    /**
     * 删除收藏回调
     */
    HttpCallBack delCollectCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (StringUtils.isEmpty(t)) {
                ViewInject.toast("取消收藏失败！");
            } else {
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo aCommonVo = parser.parseJSON(t);
                if (aCommonVo != null) {
                    if (aCommonVo.isNeedLogin()) {
                        goLogin();
                    } else {
                        ViewInject.toast("取消收藏成功！");
                        shouchangState = false;
                        ivCollect.setAlpha(255);
                    }
                } else {
                    ViewInject.toast("取消收藏失败！");
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            if (NetUtil.hasNetwork(activity)) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            }
        }
    };

    /**
     * 收藏回调
     */
    HttpCallBack collectCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            if (StringUtils.isEmpty(t)) {
                ViewInject.toast("收藏失败！");
            } else {
                BaseParser<CommonVo> parser = new CommonParser();
                CommonVo aCommonVo = parser.parseJSON(t);
                if (aCommonVo != null) {
                    if (aCommonVo.isNeedLogin()) {
                        goLogin();
                    } else {
                        ViewInject.toast("收藏成功！");
                        shouchangState = true;
                        ivCollect.setAlpha(70);
                    }
                } else {
                    ViewInject.toast("收藏失败！");
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            if (NetUtil.hasNetwork(activity)) {
                ViewInject.toast("系统繁忙，请稍后重试！");
            }

        }
    };

    /**
     * 分享/投诉/留言菜单
     *
     * @param parent
     */
    private void showWindowHeadMenu(View parent) {
        if (popupWindowHeadMenu == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            areaView = layoutInflater.inflate(R.layout.f_supply_detail_popwindows, null);
            LinearLayout llytShare = (LinearLayout) areaView.findViewById(R.id.supply_detail_llyt_share);
            LinearLayout llytComplaint = (LinearLayout) areaView.findViewById(R.id.supply_detail_llyt_complaint);
            LinearLayout llytMessage = (LinearLayout) areaView.findViewById(R.id.supply_detail_llyt_message);
            ImageView ivMessage = (ImageView) areaView.findViewById(R.id.supply_detail_llyt_iv_message);

            int unread = 0;
            if (unread > 0) {
                ivMessage.setImageResource(R.mipmap.dikxq_massagedhong);
            } else {
                ivMessage.setImageResource(R.mipmap.dikxq_massage);
            }
            llytMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message entry only prompts for login when logged out, then closes the
                    // menu either way.
                    if (!DbHelper.isLogin(activity)) {
                        goLogin();
                    }
                    popupWindowHeadMenu.dismiss();
                }
            });

            llytComplaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Complaints need a login. An agency section with a user id files with state
                    // 0; otherwise a user section with a user id files with state 2. A logged-in
                    // user with neither only sees a toast.
                    LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(activity);
                    if (!(loginInfoBean == null) && supplyDeatilVo.getAgency_info() != null
                            && !StringUtils.isEmpty(supplyDeatilVo.getAgency_info().getUser_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderAndCartModel", supplyDeatilVo);
                        bundle.putSerializable("suitorId", loginInfoBean.getUserId());
                        bundle.putSerializable("suitorName", loginInfoBean.getUserName());
                        bundle.putInt("state", 0);
                        BaseSimpleActivity.postShowForResult(SupplyDetailFragment.this, REQUEST_CODE_ADD_INFORM, SimpleBackPage.ADD_INFORM, bundle);
                        popupWindowHeadMenu.dismiss();
                    } else if (!(loginInfoBean == null) && supplyDeatilVo.getUser_info() != null
                            && !StringUtils.isEmpty(supplyDeatilVo.getUser_info().getUser_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderAndCartModel", supplyDeatilVo);
                        bundle.putSerializable("suitorId", loginInfoBean.getUserId());
                        bundle.putSerializable("suitorName", loginInfoBean.getUserName());
                        bundle.putInt("state", 2);
                        BaseSimpleActivity.postShowForResult(SupplyDetailFragment.this, REQUEST_CODE_ADD_INFORM, SimpleBackPage.ADD_INFORM, bundle);
                        popupWindowHeadMenu.dismiss();
                    } else if (loginInfoBean == null) {
                        goLogin();
                    } else {
                        ViewInject.toast("个人地块违规举报");
                    }
                }
            });

            llytShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowHeadMenu.dismiss();
                    ShareUtil shareUtil = new ShareUtil(activity, "我发现了一个不错的地块，" + supplyDeatilVo.getBase().getTitle(), supplyDeatilVo.getBase().getMobile_url(), supplyDeatilVo.getBase().getMobile_img_url(),
                            supplyDeatilVo.getBase().getDetail_pic_url(), "我在示例平台发现了一个很不错的地块，分享给你吧~",
                            supplyDeatilVo.getBase().getDetail_html_url());
                    shareUtil.showShareWindow(ivShare);
                }
            });
            // Screen sizes come from static AppContext fields, so they must be filled before the
            // menu is first built.
            popupWindowHeadMenu = new PopupWindow(areaView, (AppContext.screenW * 2) / 5,
                    AppContext.screenH / 5);
        }

        backgroundAlpha(0.3f);
        popupWindowHeadMenu.setFocusable(true);
        popupWindowHeadMenu.setOutsideTouchable(true);
        boolean hasSoftKeys = UiUtils.hasSoftKeys(activity.getWindowManager());
        if (hasSoftKeys) {
            popupWindowHeadMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        popupWindowHeadMenu.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() - popupWindowHeadMenu.getWidth();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        popupWindowHeadMenu.showAtLocation(parent, Gravity.RIGHT|Gravity.TOP, 0, (int) (headTitleView.getHeight() + headTitleView.getY() + statusBarHeight) + 5);
        popupWindowHeadMenu.showAsDropDown(parent, xPos, 0);
        popupWindowHeadMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 预约介绍提示
     *
     * @param parent
     */
    private void showWindowMenu(View parent) {
        if (popupWindowMenu == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            areaView = layoutInflater.inflate(R.layout.f_supply_reservation, null);
            ViewPager viewPager = (ViewPager) areaView.findViewById(R.id.supply_reservation_vp);
            ImageView ivOne = (ImageView) areaView.findViewById(R.id.supply_reservation_iv_one);
            ImageView ivTwo = (ImageView) areaView.findViewById(R.id.supply_reservation_iv_two);
            ImageView ivThree = (ImageView) areaView.findViewById(R.id.supply_reservation_iv_three);
            ImageView ivFour = (ImageView) areaView.findViewById(R.id.supply_reservation_iv_four);
            TextView tvFour = (TextView) areaView.findViewById(R.id.supply_reservation_tv_four);
            List<ImageView> list = new ArrayList<ImageView>();
            for (int i = 0; i < reservations.length; i++) {
                ImageView iv = new ImageView(activity);
                iv.setImageResource(reservations[i]);
                list.add(iv);
            }
            MyPagerAdapter adapter = new MyPagerAdapter(list);
            viewPager.setAdapter(adapter);
            popupWindowMenu = new PopupWindow(areaView, AppContext.screenW,
                    AppContext.screenH);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:
                            ivFour.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivThree.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivTwo.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivOne.setImageResource(R.mipmap.ic_reservation_seleceted);
                            ivFour.setVisibility(View.VISIBLE);
                            ivThree.setVisibility(View.VISIBLE);
                            ivTwo.setVisibility(View.VISIBLE);
                            ivOne.setVisibility(View.VISIBLE);
                            tvFour.setVisibility(View.GONE);
                            break;
                        case 1:
                            ivFour.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivThree.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivTwo.setImageResource(R.mipmap.ic_reservation_seleceted);
                            ivOne.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivFour.setVisibility(View.VISIBLE);
                            ivThree.setVisibility(View.VISIBLE);
                            ivTwo.setVisibility(View.VISIBLE);
                            ivOne.setVisibility(View.VISIBLE);
                            tvFour.setVisibility(View.GONE);
                            break;
                        case 2:
                            ivFour.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivThree.setImageResource(R.mipmap.ic_reservation_seleceted);
                            ivTwo.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivOne.setImageResource(R.mipmap.ic_reservation_seleceted_no);
                            ivFour.setVisibility(View.VISIBLE);
                            ivThree.setVisibility(View.VISIBLE);
                            ivTwo.setVisibility(View.VISIBLE);
                            ivOne.setVisibility(View.VISIBLE);
                            tvFour.setVisibility(View.GONE);
                            break;
                        case 3:
                            ivFour.setVisibility(View.GONE);
                            ivThree.setVisibility(View.GONE);
                            ivTwo.setVisibility(View.GONE);
                            ivOne.setVisibility(View.GONE);
                            tvFour.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tvFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper.write(activity, TAG, "first_click", false);
                    popupWindowMenu.dismiss();
                }
            });

        }
        backgroundAlpha(0.3f);
        popupWindowMenu.setFocusable(true);
        popupWindowMenu.setOutsideTouchable(false);
        boolean hasSoftKeys = UiUtils.hasSoftKeys(activity.getWindowManager());
        if (hasSoftKeys) {
            popupWindowMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        popupWindowMenu.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() - popupWindowMenu.getWidth();
        popupWindowMenu.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindowMenu.showAsDropDown(parent, xPos, 0);
        popupWindowMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * Pager adapter over ImageViews built in advance; each view is its own page key, so
     * isViewFromObject compares by identity, and pages are added to and removed from the pager
     * directly.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<ImageView> list;

        public MyPagerAdapter(List<ImageView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position), 0);
            return list.get(position);
        }
    }

    /**
     * Intro page images; their order matches the four page cases in showWindowMenu's page
     * listener.
     */
    private int[] reservations = new int[]{
            R.mipmap.ic_reservation_one,
            R.mipmap.ic_reservation_two,
            R.mipmap.ic_reservation_three,
            R.mipmap.ic_reservation_four
    };

    /**
     * 显示经纪人详情对话框
     */
    private void showAgencyDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View agencyView = layoutInflater.inflate(R.layout.w_supplydetail_agency, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.common_dialog).setView(agencyView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        SimpleDraweeView iv = (SimpleDraweeView) agencyView.findViewById(R.id.supply_detail_iv_agency);// 头像
        ImageView ivColse = (ImageView) agencyView.findViewById(R.id.supply_detail_iv_colse);
        TextView tvName = (TextView) agencyView.findViewById(R.id.supply_detail_tv_agency_name);// 名字
        TextView tvContact = (TextView) agencyView.findViewById(R.id.supply_detail_tv_contact);// 联系人
        TextView tvAddress = (TextView) agencyView.findViewById(R.id.supply_detail_tv_address);// 地址
        TextView tvAgency = (TextView) agencyView.findViewById(R.id.supply_detail_tv_goagency);// 查看店铺
        TextView tvPhone = (TextView) agencyView.findViewById(R.id.supply_detail_tv_phone);// 联系代理人
        TextView tvOne = (TextView) agencyView.findViewById(R.id.supply_detail_content_tv_one);
        TextView tvTwo = (TextView) agencyView.findViewById(R.id.supply_detail_content_tv_two);
        TextView tvThree = (TextView) agencyView.findViewById(R.id.supply_detail_content_tv_three);
        TextView tvLineOne = (TextView) agencyView.findViewById(R.id.supply_detail_indicator_tv_one);// 线
        TextView tvLineTwo = (TextView) agencyView.findViewById(R.id.supply_detail_indicator_tv_two);// 线
        ImageView ivOne = (ImageView) agencyView.findViewById(R.id.supply_detail_indicator_iv_one);
        ImageView ivTwo = (ImageView) agencyView.findViewById(R.id.supply_detail_indicator_iv_two);
        ImageView ivThree = (ImageView) agencyView.findViewById(R.id.supply_detail_indicator_iv_three);

        // 按地块状态设置进度指示
        if ("待上架".equals(supplyDeatilVo.getBase().getLandStatusName())) {
            ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
            ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two_gray);
            ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three_gray);
            tvLineOne.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
            tvLineTwo.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
            tvOne.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
            tvTwo.setTextColor(getResources().getColor(R.color.color_black_ff999999));
            tvThree.setTextColor(getResources().getColor(R.color.color_black_ff999999));
        } else if ("已上架".equals(supplyDeatilVo.getBase().getLandStatusName())) {
            ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
            ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
            ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three_gray);
            tvLineOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvLineTwo.setBackgroundColor(getResources().getColor(R.color.color_split_line_cccccc));
            tvOne.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
            tvTwo.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
            tvThree.setTextColor(getResources().getColor(R.color.color_black_ff999999));
        } else if ("已交易".equals(supplyDeatilVo.getBase().getLandStatusName())) {
            ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
            ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
            ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three);
            tvLineOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvLineTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvOne.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
            tvTwo.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
            tvThree.setTextColor(getResources().getColor(R.color.index_tab_pressbg));

        } else if ("已下架".equals(supplyDeatilVo.getBase().getLandStatusName()) || "申请上架".equals(supplyDeatilVo.getBase().getLandStatusName())) {
            ivOne.setImageResource(R.mipmap.ic_pay_deposit_indicate_one);
            ivTwo.setImageResource(R.mipmap.ic_pay_deposit_indicate_two);
            ivThree.setImageResource(R.mipmap.ic_pay_deposit_indicate_three);
            tvLineOne.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvLineTwo.setBackgroundColor(getResources().getColor(R.color.index_tab_pressbg));
            tvOne.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
            tvTwo.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
            tvThree.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
            tvThree.setText("已下架");
        }

        tvAddress.setText(supplyDeatilVo.getAgency_info().getAddress());
        tvContact.setText("联  系  人：" + supplyDeatilVo.getAgency_info().getLinkman());
        tvName.setText("分站店铺：" + supplyDeatilVo.getAgency_info().getTitle());
        tvAgency.setText("查看店铺");
        tvPhone.setText("联系代理人");
        iv.setImageURI(Uri.parse(supplyDeatilVo.getAgency_info().getLogo_img_url() + ""));

        tvAgency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "agencydetail");
                Intent intentTmp1 = new Intent(activity, AgencyDetialActivity.class);
                intentTmp1.putExtra("agencyId", supplyDeatilVo.getAgency_info().getId());
                activity.startActivity(intentTmp1);
                activity.overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUp(supplyDeatilVo.getBase().getShow_link_phone());

            }
        });
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 选择服务类型
     *
     * @param type
     */
    public void setOrderTypeCode(String type) {
        orderTypeCode = type;
    }

    private boolean isSubscribe;// 选择了看地服务
    private boolean isTrading;// 选择了交易服务

    public void setSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setTrading(boolean isTrading) {
        this.isTrading = isTrading;
    }

    /**
     * Public setter for the service price; zero keeps cart and purchase blocked unless isZero was
     * passed as true.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Swaps the back and more icons and the header background, and shows or hides the title tab
     * bar; the cart icon argument is not applied here.
     */
    public void changeTitleImage(int backResId, int cartResId, int moreResId, int backgroundResId, boolean isVisibility) {
        ivBack.setImageResource(backResId);
        ivShare.setImageResource(moreResId);
        headTitleView.setBackgroundResource(backgroundResId);
        if (isVisibility) {
            llytTitleFragment.setVisibility(View.VISIBLE);
        } else {
            llytTitleFragment.setVisibility(View.GONE);
        }
    }

    /**
     * 我的上架管理
     *
     * @param type 1:刷新 2:删除 3:上架 4:下架 5:完成
     */
    private void supplyManagement(String operationUrl, final int type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        httpParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
        kjHttpConnectionNew.initPost(httpParams, operationUrl, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                CommonInfoParser parser = new CommonInfoParser();
                CommonInfoModel commonVo = parser.parseJSON(t);
                if (commonVo != null) {
                    if (type == OPERATION_REFRESH) {
                        ViewInject.toast("刷新成功排名已靠前");
                    } else if (type == OPERATION_DELETE) {
                        ViewInject.toast("删除成功");
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else if (type == OPERATION_UP) {
                        supplyState = commonVo.getState_name();
                        supplyDetailLandDetailsFragment.setSupplyState(supplyState);
                        bottomState(supplyState);
                        ViewInject.toast("设置成功");

                    } else if (type == OPERATION_DOWN) {
                        supplyState = commonVo.getState_name();
                        supplyDetailLandDetailsFragment.setSupplyState(supplyState);
                        bottomState(supplyState);
                        ViewInject.toast("设置成功");

                    } else if (type == OPERATION_FINISH) {
                        supplyState = commonVo.getState_name();
                        supplyDetailLandDetailsFragment.setSupplyState(supplyState);
                        bottomState(supplyState);
                        ViewInject.toast("设置成功");
                    }

                } else {
                    if (type == OPERATION_REFRESH) {
                        ViewInject.toast("今天你已经刷新过了");
                    } else if (type == OPERATION_DELETE) {
                        ViewInject.toast("删除成功");
                    } else if (type == OPERATION_UP) {
                        ViewInject.toast("链接不上服务器请检查你的网络");
                    } else if (type == OPERATION_DOWN) {
                        ViewInject.toast("链接不上服务器请检查你的网络");
                    } else if (type == OPERATION_FINISH) {
                        ViewInject.toast("链接不上服务器请检查你的网络");
                    }

                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (type == OPERATION_REFRESH) {
                    ViewInject.toast("今天你已经刷新过了");
                } else if (type == OPERATION_DELETE) {
                    ViewInject.toast("删除成功");
                } else if (type == OPERATION_UP) {
                    ViewInject.toast("链接不上服务器请检查你的网络");
                } else if (type == OPERATION_DOWN) {
                    ViewInject.toast("链接不上服务器请检查你的网络");
                } else if (type == OPERATION_FINISH) {
                    ViewInject.toast("链接不上服务器请检查你的网络");
                }
            }
        }, true, false);
    }
}
