/*
 * Drives the personal-center tab. On each resume it reads the stored login record and switches the
 * header between the logged-in and guest layouts. It also swaps in a seasonal header image when
 * the current time falls in a configured window, and posts background requests for the entrustment
 * count, the unread-notice count and device-token registration. Clicks are throttled and checked
 * for network, then most entries open a page through BaseSimpleActivity, with logged-out users
 * sent to LoginActivity instead. The chat entry checks the phone-state permission and initialises
 * the customer-service SDK on a worker thread when the static AppContext.isKFSDK flag is false,
 * then opens a chat screen.
 */
package com.zaltavo.dihe.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.m7.imkfsdk.chat.ChatActivity;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginInfoModel;
import com.zaltavo.dihe.model.DiHeCloudModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.NoticeNumParser;
import com.zaltavo.dihe.parser.WishCardTotalParser;
import com.zaltavo.dihe.ui.CloudHostActivity;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.ui.MainActivity;
import com.zaltavo.dihe.ui.MessageCenterActivity;
import com.zaltavo.dihe.upBean.LoginCloudBean;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.NoticeNumVo;
import com.zaltavo.dihe.vo.WishCardTotalVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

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
 * 个人中心
 */
public class MineFragment extends SupportFragment {

    private int buttonId;
    @BindView(id = R.id.mine_rlyt_user_head)
    RelativeLayout rlytUserHead;
    @BindView(click = true, id = R.id.mine_tv_login_register)
    TextView tvLoginRegister;
    @BindView(click = true, id = R.id.mine_llyt_mywish)
    LinearLayout llytMyWish;
    @BindView(click = true, id = R.id.mine_llyt_favorite)
    LinearLayout llytFavorite;
    @BindView(click = true, id = R.id.mine_llyt_message)
    LinearLayout llytMessage;
    @BindView(click = true, id = R.id.mine_llyt_setting)
    LinearLayout llytSetting;
    @BindView(click = true, id = R.id.mine_llyt_sale)
    LinearLayout llytAfterSale;
    @BindView(click = true, id = R.id.mine_llyt_help)
    LinearLayout llytHelp;
    @BindView(click = true, id = R.id.mine_llyt_msg)
    LinearLayout llytMsg;
    @BindView(click = true, id = R.id.mine_head_llyt_order)
    LinearLayout llytOrder;
    @BindView(click = true, id = R.id.mine_rlyt_mysupply)
    RelativeLayout rltM;
    @BindView(click = true, id = R.id.mine_llyt_head_menu_llyt)
    ImageView rltHead;
    @BindView(click = true, id = R.id.mine_rlyt_collect_money)
    RelativeLayout rltCollectMoney;
    @BindView(click = true, id = R.id.mine_sdv_user_head)
    SimpleDraweeView sdvUserHead;
    @BindView(click = true, id = R.id.mine_tv_user_name)
    TextView tvUserName;
    @BindView(click = true, id = R.id.mine_tv_user_phone)
    TextView tvUserPhone;
    @BindView(id = R.id.mine_llyt_test,click = true)
    RelativeLayout llytTest;
    private boolean isNormal;
    @BindView(click = true, id = R.id.mine_llyt_head_menu_llyt_dihebao)
    LinearLayout llytDiheBao;
    private LoginInfoBean loginInfoBean;
    @BindView(id = R.id.mine_llyt_promote_new)
    private ImageView ivPromoteNew;
    @BindView(click = true, id = R.id.mine_llyt_promote)
    RelativeLayout rltPromote;
    @BindView(click = true, id = R.id.mine_llyt_my_mark)
    RelativeLayout rltMyMark;
    @BindView(id = R.id.mine_message)
    ImageView ivMessage;
    /**
     * Mirrors the persisted first_click preference; once it is true, the promotion badge stays
     * hidden on every later resume.
     */
    private boolean isInVisible = false;
    @BindView(click = true,id = R.id.mine_llyt_cloud)
    RelativeLayout mine_llyt_cloud;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Created when the view is inflated, so onResume, sendToken and loginCloud, which all post
        // through this object, find it non-null.
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        // Inflated without a parent, so the root's layout params in f_mine are not resolved
        // against the container.
        return inflater.inflate(R.layout.f_mine, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics SDK times this page under TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to false, so the promotion badge shows until the promotion entry has been
        // tapped once.
        isInVisible = PreferenceHelper.readBoolean(getActivity(), TAG, "first_click", false);
    }

    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * TAG also names the preferences file that holds first_click and first_login, so renaming it
     * resets both flags.
     */
    final private String TAG = "MineFragment";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        if(isInVisible){
            ivPromoteNew.setVisibility(View.INVISIBLE);
        }else{
            ivPromoteNew.setVisibility(View.VISIBLE);
        }
        //判断是否为皮肤设置时间，切换皮肤
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date skinBeginDate=null;
        Date skinEndDate=null;
        try {
            skinBeginDate=simpleDateFormat.parse(AppConfig.SKIN_START);
            skinEndDate=simpleDateFormat.parse(AppConfig.SKIN_END);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date nowDate=new Date();
        // Both ends are exclusive: at exactly the start or end instant, after() or before() is
        // false and the image is not switched.
        if(skinBeginDate!=null && skinEndDate!=null && nowDate.after(skinBeginDate)&&nowDate.before(skinEndDate)){
            rltHead.setImageResource(R.mipmap.bg_mine_head);
        }
        // A null record means no one is logged in and selects the guest branch below.
        loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            // An empty condition loads every cloud login row, but only the first is consulted.
            // Status 1 picks the VIP icon and any other value the grey one; with no rows the icon
            // is left unchanged.
            List<CloudLoginInfoModel> infoModelList=DbHelper.getKJdb(getActivity()).findAllByWhere(CloudLoginInfoModel.class,"");
            if(infoModelList.size()>0){
                CloudLoginInfoModel infoModel=infoModelList.get(0);
                if(infoModel.getAccountStatus()==1){
                    ivUserHead.setImageResource(R.mipmap.head_vip);
                }else {
                    ivUserHead.setImageResource(R.mipmap.head_vip_grey);
                }
            }

            // first_login defaults to true, so the guide shows on the first logged-in resume only.
            // The flag is written false straight away, so the next resume hides the guide.
            if (!PreferenceHelper.readBoolean(getActivity(), TAG, "first_login",true)) {
                ivGuide.setVisibility(View.GONE);
            } else {
                ivGuide.setVisibility(View.VISIBLE);
                PreferenceHelper.write(getActivity(), TAG, "first_login",false);
            }
            rlytUserHead.setVisibility(View.VISIBLE);
            tvLoginRegister.setVisibility(View.GONE);
            // "[0-9]*" matches an all-digit nickname. When the phone is non-empty and the nickname
            // equals it and is all digits, a placeholder name is shown. For example, phone 12345
            // with nickname 12345 shows the placeholder, while nickname Lee is shown as is.
            Pattern pattern = Pattern.compile("[0-9]*");
            if (!StringUtils.isEmpty(loginInfoBean.getUserPhone())) {
                if (loginInfoBean.getUserPhone().equals(loginInfoBean.getNickName()) && pattern.matcher(loginInfoBean.getNickName()).matches()) {
                    tvUserName.setText("地合昵称");
                } else {
                    tvUserName.setText(loginInfoBean.getNickName());
                }
            } else {
                tvUserName.setText(loginInfoBean.getNickName());
            }
            tvUserPhone.setText("" + loginInfoBean.getUserPhone());
            // setHeadData repeats the visibility and name steps, then replaces the phone text just
            // set with the user name.
            setHeadData(loginInfoBean);
            //查询最新采购委托单个数
            HttpParams latelyParams = new HttpParams();
            // The auth cookie comes from DbHelper's stored cookie string; the response only
            // updates isHaveWishCard.
            latelyParams.putHeaders("cookie", "auth="+DbHelper.getLoginCookieStr(getActivity()));
            kjHttpConnectionNew.initPost(latelyParams, "/userentrustapi/mycount", latelyWishCardCallback, false, false);
            // Passing the user id registers the device token together with this account.
            sendToken(loginInfoBean.getUserId());
            //是否有新消息
            HttpParams params = new HttpParams();
            // This request builds its cookie from the record's decrypted cookie; its callback
            // shows or hides the message dot.
            params.putHeaders("cookie", "auth=" + loginInfoBean.getLoginCookieDecrypt());
            kjHttpConnectionNew.initPost(params, AppConfig.API_CHECK_NOTICE_NUM_ALL, checkNoticeNumCallback, false, false);
        } else {
            // Guest layout: the guide, header, message dot and collect-money row are hidden, and
            // the token is registered without a user id.
            ivGuide.setVisibility(View.GONE);
            rlytUserHead.setVisibility(View.GONE);
            tvLoginRegister.setVisibility(View.VISIBLE);
            ivMessage.setVisibility(View.GONE);
            sendToken(null);
            rltCollectMoney.setVisibility(View.GONE);
        }
    }

    private String getHttpParams(String headUrlId){
        // Builds only the relative query appended to the file base in setHeadData; for example, id
        // 42 gives show?id=42.
        String imgUrl = "show?id=" + headUrlId;
        return imgUrl;
    }

    public void sendToken(String userId) {
        // The push token is read from the MainActivity preferences file. While it is empty nothing
        // is posted, so registration waits until a token has been stored.
        final String token = PreferenceHelper.readString(getActivity(), "MainActivity", "deviceToken", "");
        if (!StringUtils.isEmpty(token)) {
            HttpParams tokenparams = new HttpParams();
            // Only with a user id are the cookie and user_id added; otherwise just the platform
            // and token are sent.
            if (!StringUtils.isEmpty(userId)) {
                tokenparams.putHeaders("cookie", "auth="+DbHelper.getLoginCookieStr(getActivity()));
                tokenparams.put("user_id", userId);
            }
            tokenparams.put("platform", "android");
            tokenparams.put("device_token", token);
            kjHttpConnectionNew.initPost(tokenparams, "/deviceapi/save", new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // The server reply is only logged; no state depends on it.
                    KJLoger.debug(t);
                }
            }, true, false);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @BindView(click = true, id = R.id.mine_guide)
    private ImageView ivGuide;
    @BindView(id = R.id.mine_lv_head_logo,click = true)
    ImageView ivLogo;
    @BindView(id = R.id.mine_iv_user_head,click = true)
    ImageView ivUserHead;
    @BindView(id = R.id.mine_iv_userinfo,click = true)
    private ImageView ivUserInfo;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A second tap within 300 ms only shows a toast and is otherwise dropped.
        if (ButtonUtil.isFastClick(300L)) {
            ViewInject.toast(getString(R.string.quick_click));
        } else {
            if (!NetUtil.hasNetwork(getActivity())) {
                ViewInject.toast("网络连接不可用，请稍后重试");
                return;
            }
            // Re-read on every click so that branches testing loginInfoBean see the current login
            // state rather than the one from the last resume.
            loginInfoBean = DbHelper.getLoginCookie(getActivity());
            switch (v.getId()) {
                case R.id.mine_guide:
                    ivGuide.setVisibility(View.GONE);
                    break;
                case R.id.mine_llyt_sale: // 售后中心
                    if (DbHelper.isLogin(getActivity())) {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.AFTER_SALES);
                    } else {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }
                    break;
                case R.id.mine_llyt_msg: // 消息
                    goIm();
                    break;
                case R.id.mine_llyt_help: // 帮助
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.HELP_CENTER_PARENT);
                    break;
                case R.id.mine_llyt_setting: // 设置
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.SETTING);
                    break;
                // Unlike the other branches, this one decides login by loginInfoBean being
                // non-null instead of DbHelper.isLogin.
                case R.id.mine_llyt_head_menu_llyt_dihebao: // 地合宝
                    MobclickAgent.onEvent(getActivity(), "dihebao");
                    if(loginInfoBean!=null){
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_INDEX);
                    }else{
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }
                    break;
                case R.id.mine_head_llyt_order: // 我的订单
                    // 友盟
                    MobclickAgent.onEvent(getActivity(), "myorder");

                    if (DbHelper.isLogin(getActivity())) {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.MY_ORDER);
                    } else {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }
                    break;
                case R.id.mine_tv_login_register:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;

                // The avatar, name, phone and info arrow all open the same personal-data page.
                case R.id.mine_sdv_user_head:
                case R.id.mine_tv_user_name:
                case R.id.mine_tv_user_phone:
                case R.id.mine_iv_userinfo:
                    if (DbHelper.isLogin(getActivity())) {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.PERSONAL_DATA);
                    } else {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }
                    break;
                case R.id.mine_rlyt_collect_money: // 代收货款
                    if (DbHelper.isLogin(getActivity())) {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.RECEIV_ORDER_LIST);
                    } else {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }
                    break;
                case R.id.mine_rlyt_mysupply:
                    if (DbHelper.isLogin(getActivity())) {
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.MY_SUPPLY);
                    } else {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }
                    break;
                // An empty Bundle is passed to the wish list. The early return skips the isNormal
                // assignment after the switch.
                case R.id.mine_llyt_mywish:
                    if (!DbHelper.isLogin(getActivity())) {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.WISH_LIST, bundle);
                    break;
                case R.id.mine_llyt_favorite:
                    if (!DbHelper.isLogin(getActivity())) {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                        return;
                    }
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.COLLECT);
                    break;
                case R.id.mine_llyt_message:
                    if (DbHelper.isLogin(getActivity())) {
                        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }
                    break;
                // The page or login screen opens either way. The first tap, logged in or not, also
                // clears the badge below.
                case R.id.mine_llyt_promote:
                    if (!DbHelper.isLogin(getActivity())) {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }else{
                        BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.PROMOTION);
                    }
                    if(!isInVisible){
                        isInVisible = true;
                        // first_click is persisted so the badge stays hidden across restarts, and
                        // MainActivity is asked to set tab index 4 back to btn_tab_mine. The cast
                        // requires this fragment to be hosted by MainActivity.
                        PreferenceHelper.write(getActivity(), TAG, "first_click", true);
                        ((MainActivity)getActivity()).changeTabHostPageImage.ChangeTabHostPageImage(4, R.drawable.btn_tab_mine);
                    }
                    break;
                // The only page here opened with no login check.
                case R.id.mine_llyt_my_mark:
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.MY_MARK);
                    break;
                case R.id.mine_llyt_cloud: // 我的云图
                    loginCloud();
                    break;
                default:
                    break;
            }
            // Reached by every branch except the two early returns.
            isNormal = false;
        }
    }

    /**
     * 配置显示数据
     */
    public void setHeadData(LoginInfoBean headData) {
        // Shows the logged-in header and decides the collect-money row and the name text, then
        // loads the avatar. It is called from onResume with the record just read.
        rlytUserHead.setVisibility(View.VISIBLE);
        tvLoginRegister.setVisibility(View.GONE);
        String role = headData.getRole();
        int trade_order = headData.getTrade_order();
        // agency and agent roles always see the collect-money row; an account role sees it only
        // when trade_order is 1. For example, an account with trade_order 0 has it hidden.
        if ("agency".equals(role) || "agent".equals(role)) {
            rltCollectMoney.setVisibility(View.VISIBLE);
        } else {
            if ("account".equals(role) && trade_order == 1) {
                rltCollectMoney.setVisibility(View.VISIBLE);
            } else {
                rltCollectMoney.setVisibility(View.GONE);
            }
        }
        // Same placeholder rule for an all-digit nickname equal to the phone as in onResume.
        if (!StringUtils.isEmpty(headData.getUserPhone())) {
            Pattern pattern = Pattern.compile("[0-9]*");
            if (headData.getUserPhone().equals(headData.getNickName()) && pattern.matcher(loginInfoBean.getNickName()).matches()) {
                tvUserName.setText("地合昵称");
            } else {
                tvUserName.setText(headData.getNickName());
            }
        } else {
            tvUserName.setText(loginInfoBean.getNickName());
        }
        // The second header line shows the user name, not the phone.
        tvUserPhone.setText(headData.getUserName());
        String headUrlId = headData.getHeadPortrait();
        // An empty id or "0" falls back to a bundled resource image; any other id loads from the
        // file server.
        if (!StringUtils.isEmpty(headUrlId) && !"0".equals(headUrlId) && headUrlId != "0") {
            sdvUserHead.setImageURI(Uri.parse("http://files.sample.example/file/" + getHttpParams(headUrlId)));
        } else {
            sdvUserHead.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903300"));
        }
    }

    /**
     * Shows the message dot when either the push-message count or the notice count is above zero.
     * For example, 0 and 3 shows it, and 0 and 0 hides it. A null parse leaves the dot as it was,
     * and Integer.valueOf throws on a non-numeric count.
     */
    HttpCallBack checkNoticeNumCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<NoticeNumVo> parser = new NoticeNumParser();
            NoticeNumVo noticeNumVo = parser.parseJSON(t);
            if (noticeNumVo == null) {
                return;
            }
            if(Integer.valueOf(noticeNumVo.getPushmsgmum()) <= 0
                    && Integer.valueOf(noticeNumVo.getNoticeNum()) <= 0){
                ivMessage.setVisibility(View.GONE);
            }else {
                ivMessage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };
    /**
     * Set from the latest entrustment count: true when the total is above zero, false otherwise. A
     * null parse keeps the previous value.
     */
    boolean isHaveWishCard = false;
    HttpCallBack latelyWishCardCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<WishCardTotalVo> parser = new WishCardTotalParser();
            final WishCardTotalVo wishCardTotalVo = parser.parseJSON(t);
            if (wishCardTotalVo == null) {
                return;
            }
            int total = wishCardTotalVo.getTotal();
            if (total > 0) {
                isHaveWishCard = true;
            } else {
                isHaveWishCard = false;
            }
        }
    };

    /**
     * 设置偏好数据
     * @param preferenceData
     */
    private void setPreferenceData(boolean preferenceData) {
        // Writes the flag under key dihebao_isopen_key in the preferences file dihebao_open_name.
        PreferenceHelper.write(getActivity(), "dihebao_open_name",
                "dihebao_isopen_key", preferenceData);
    }


    /**
     * 登录云主机
     */
    private HttpCallBack loginCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Only code 40001 opens CloudHostActivity with the returned token; any other code is
            // dropped without a message.
            DiHeCloudModel model= JSON.parseObject(t,DiHeCloudModel.class);
            if(model!=null && "40001".equals(model.getCode())){
                Intent intent=new Intent(getActivity(),CloudHostActivity.class);
                intent.putExtra("token",model.getData().getToken());
                startActivity(intent);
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

    private void loginCloud(){
        // The login body is a LoginCloudBean with fixed account, remember-me, app and API-version
        // fields. It is serialised to JSON and sent as the request body with a JSON content type.
        LoginCloudBean loginCloudBean=new LoginCloudBean();
        loginCloudBean.setRememberMe("on");
        loginCloudBean.setUsername("13800000000");
        loginCloudBean.setPassword("YOUR_PASSWORD");
        loginCloudBean.setApp("1");
        loginCloudBean.setApiVersion("V100");
        HttpParams httpParams=new HttpParams();
        httpParams.putHeaders("Content-type","application/json");
        httpParams.putJsonParams(JSON.toJSONString(loginCloudBean));
        kjHttpConnectionNew.initPostJMap(httpParams,"/account/appLogin",loginCallBack,true,false);
    }

    private void goIm() {
        // Below API 23, permissions are granted at install time, so the SDK can start without a
        // runtime check.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            initIm();
            return;
        }
        //检查读取手机状态权限，已授权则直接初始化
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            initIm();
        }else {
            //请求权限，弹出申请权限对话框
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);
        }
    }

    private void initIm() {
        // When the SDK has already initialised, the peer list is fetched directly; otherwise
        // initialisation runs first and continues to getPeers when it succeeds.
        if(AppContext.isKFSDK){
            getPeers();
        }else {
            startKFService();
        }

    }

    private void getPeers() {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                // Exactly one peer opens its chat by id; zero or several peers pass an empty peer
                // id instead.
                if(peers.size() == 1){ //一级菜单
                    startChatActivity(peers.get(0).getId());

                }else {//多级菜单
                    startChatActivity("");
                }

            }

            @Override
            public void onFailed() {
                // The chat screen is not opened; the user has to tap the entry again.
                ViewInject.toast("聊天初始化错误，请稍候再试！");
            }
        });
    }

    private void startKFService() {
        new Thread(){
            @Override
            public void run() {
                // The listener is set before init so that the success callback reaches getPeers. A
                // failure clears the flag, so the next tap retries initialisation.
                IMChatManager.getInstance().setOnInitListener(new InitListener() {

                    @Override
                    public void oninitSuccess() {// 初始化成功
                        AppContext.isKFSDK = true;
                        getPeers();
                    }

                    @Override
                    public void onInitFailed() {// 初始化失败
                        AppContext.isKFSDK = false;
                    }
                });
                //客服SDK初始化
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                // A logged-in user is identified by user name and id; a guest uses a fixed guest
                // name and the app version code as id.
                if (loginInfoBean != null){//用户已经登录
                    IMChatManager.getInstance().init(AppContext.getInstance(), "action", AppConfig.KF_ACCESSID, loginInfoBean.getUserName(), loginInfoBean.getUserId());
                } else {
                    IMChatManager.getInstance().init(AppContext.getInstance(), "action", AppConfig.KF_ACCESSID, "android_guest", String.valueOf(SystemTool.getAppVersionCode(getActivity())));
                }
            }
        }.start();
    }

    private void startChatActivity(String peerId){
        Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
        // The chat activity reads the peer from the PeerId extra, which may be empty.
        chatIntent.putExtra("PeerId", peerId);

        startActivity(chatIntent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //权限申请回调
        switch (requestCode){
            case 4369:
                // An empty result array, as when the request is cancelled, or a denial does
                // nothing, and the chat is not opened.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    initIm();
                }
                break;
            default:
                break;
        }
    }

    private void finishIm() {
        // Quits the SDK and clears the flag, so the next goIm initialises it again before fetching
        // peers.
        if(AppContext.isKFSDK){
            IMChatManager.getInstance().quit();
            AppContext.isKFSDK = false;
        }
    }
}
