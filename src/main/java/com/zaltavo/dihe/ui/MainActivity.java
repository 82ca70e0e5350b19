/*
 * Runs the app's main screen: a five-tab bottom bar of fragments plus a release button, two
 * one-time guide overlays, a press-back-twice exit rule, push registration and an update check.
 * setRootView first copies a cached skin into StaticConst, and initView and getTabItemView then
 * read it for tab images and colours. With a network, initData reads region, land-use and base
 * filter responses from the HTTP cache or requests them. regionParser and landPurposeParser write
 * them into the KJDB database on worker threads, rebuild picker lists and hand them to StaticConst
 * on the UI thread, while baseParser fills StaticConst lists directly. One Handler serves both
 * update decisions from updateParser and messages from the location service bound in onStart.
 */
package com.zaltavo.dihe.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LandAreaBean;
import com.zaltavo.dihe.bean.LandUseNextBean;
import com.zaltavo.dihe.bean.LandYearBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.ChangeTabHostPage;
import com.zaltavo.dihe.interf.ChangeTabHostPageImage;
import com.zaltavo.dihe.interf.IndexListener;
import com.zaltavo.dihe.interf.IndexRefresh;
import com.zaltavo.dihe.model.AreaRangeBaseModel;
import com.zaltavo.dihe.model.DataBaseModel;
import com.zaltavo.dihe.model.LandUseTagBaseModel;
import com.zaltavo.dihe.model.RegionModel;
import com.zaltavo.dihe.model.SkinInfoCommonTabImagesModel;
import com.zaltavo.dihe.model.SupplyTransferBaseModel;
import com.zaltavo.dihe.model.YearRangeBaseModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.RegionParser;
import com.zaltavo.dihe.parser.ScreenBaseParser;
import com.zaltavo.dihe.parser.SkinParser;
import com.zaltavo.dihe.parser.VersionParser;
import com.zaltavo.dihe.service.LocationNotificationService;
import com.zaltavo.dihe.ui.fragment.FragmentTabHost;
import com.zaltavo.dihe.ui.fragment.IndexFragment;
import com.zaltavo.dihe.ui.fragment.InformationFragment;
import com.zaltavo.dihe.ui.fragment.MineFragment;
import com.zaltavo.dihe.ui.fragment.MyCartFragment;
import com.zaltavo.dihe.ui.fragment.ServiceCenterFragment;
import com.zaltavo.dihe.utils.CommonUtil;
import com.zaltavo.dihe.utils.DateUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.BaseVo;
import com.zaltavo.dihe.vo.LandPurposeVo;
import com.zaltavo.dihe.vo.LandUseNextVo;
import com.zaltavo.dihe.vo.LandUseVo;
import com.zaltavo.dihe.vo.RegionVo;
import com.zaltavo.dihe.vo.SkinVo;
import com.zaltavo.dihe.vo.VersionVo;
import com.zaltavo.dihe.widget.dialog.DialogLocationNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class MainActivity extends KJActivity {
    /**
     * First step of the two-step guide overlay. initWidget shows it until the "main_know"
     * preference is true, and the main_next click swaps it for llytTwo.
     */
    @BindView(id = R.id.one, click = true)
    private LinearLayout llytOne;
    /**
     * Second guide step. The main_next click reveals it, and the main_know click hides it and
     * writes the preference, so neither step appears on later starts.
     */
    @BindView(id = R.id.two, click = true)
    private RelativeLayout llytTwo;
    @BindView(id = R.id.main_know, click = true)
    private ImageView ivKnow;
    @BindView(id = R.id.main_next, click = true)
    private ImageView ivNext;

    /**
     * Created in initView. onResume, changeTabHostPage, the tab-change listener and the handler's
     * 1001 case all use it, so they depend on initWidget having run.
     */
    private FragmentTabHost mTabHost;
    private LayoutInflater layoutInflater;
    @BindView(id = R.id.main_iv_release)
    private ImageView ivRelease;
    @BindView(id = R.id.main_llyt_release, click = true)
    private LinearLayout llytRelease;
    /**
     * One fragment class per tab. Its index lines up with mImageViewArray, mTextviewArray and
     * mTabIdArray, and onTabChanged reads exactly the children 0 to 4, so the tab count is tied to
     * these five entries.
     */
    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {IndexFragment.class,
            ServiceCenterFragment.class, MyCartFragment.class,
            InformationFragment.class, MineFragment.class};
    /**
     * Local drawables that getTabItemView uses for any index the skin list does not reach.
     */
    private int mImageViewArray[] = {R.drawable.btn_tab_home, R.drawable.btn_tab_service_center, R.drawable.btn_tab_mycart,
            R.drawable.btn_tab_information, R.drawable.btn_tab_mine};
    /**
     * Tab labels from R.array.main_menu. Each also serves as the tab's tag, which onTabChanged
     * receives as tabId and matches against literal titles, so the resource strings and the switch
     * cases must agree.
     */
    private String mTextviewArray[];
    private String mTabIdArray[];
    /**
     * Static handle set in setRootView. The push callback and the land-use worker thread reach
     * preferences and resources through it.
     */
    public static MainActivity instance = null;
    /**
     * Starts at the first tab's literal title and is overwritten with the tag of each newly
     * selected tab. Other classes read it through getmTitle.
     */
    private String mTitle = "首页";

    private PushAgent mPushAgent;
    public String getmTitle() {
        return mTitle;
    }

    /**
     * Supplied by a fragment through indexListener. The location prompt's confirm action calls
     * refresh on it, so it must be registered before that prompt is confirmed.
     */
    private IndexRefresh indexRefresh;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setRootView() {
        // Inflates the root with fitsSystemWindows so the content is inset for the system bars,
        // publishes instance, then loads the skin. The skin JSON is cached per app version name:
        // an empty string means no skin, and a parse returning null leaves StaticConst as it was.
        // The image lists are appended, and getTabItemView uses remote images only for the indexes
        // they reach.
        View view = LayoutInflater.from(this).inflate(R.layout.aty_main, null);
        view.setFitsSystemWindows(true);
        setContentView(view);
        instance = this;
        // The key ends with the current version name, so after an app update a skin saved by an
        // older version is not found and the defaults apply.
        String skinVo = PreferenceHelper.readString(MainActivity.this, "skinVo", "skinVo" + CommonUtil.getClientVersionName(this), "");
        if (!StringUtils.isEmpty(skinVo)){
            BaseParser<SkinVo> skinVoBaseParser = new SkinParser();
            SkinVo skinVo1 = skinVoBaseParser.parseJSON(skinVo);
            if (skinVo1 != null){
                // Tab images must be in StaticConst before initWidget builds the tabs. The two
                // colours set below are parsed there with Color.parseColor, so they must be valid
                // colour strings.
                StaticConst.mImageViewSelectedArray.addAll(sortList(skinVo1.getInfo().getCommonTabSelectedImages()));
                StaticConst.mImageViewArray.addAll(sortList(skinVo1.getInfo().getCommonTabImages()));
                StaticConst.headTabImagesArray.addAll(sortList(skinVo1.getInfo().getHeadTabImages()));
                StaticConst.personHeadBackgroundImage = skinVo1.getInfo().getPersonHeadBackgroundImage();
                StaticConst.IndexTabBackgroundColor = skinVo1.getInfo().getCommonTabBackgroundColor();
                StaticConst.IndexTabTextColor = skinVo1.getInfo().getTabTextCommonSelectedColor();
            }
        }
    }

    private List<SkinInfoCommonTabImagesModel> sortList(List<SkinInfoCommonTabImagesModel> list) {
        return list;
    }

    // 首次进入时绑定定位提示服务
    @Override
    protected void onStart() {
        // Binds only while StaticConst.isFirst is true, so once the handler clears that flag,
        // later starts do not bind again. The bindService result is kept so that onStop unbinds
        // only a binding that was made.
        super.onStart();
        if (StaticConst.isFirst) {
            Intent intent = new Intent(MainActivity.this, LocationNotificationService.class);
            // With BIND_AUTO_CREATE the service is created if it is not running. A false result
            // means no connection was made and no callback will arrive.
            isServiceBound = bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    // 退出时解绑定位提示服务
    @Override
    protected void onStop() {
        super.onStop();
        // The prompt dialog clears isFirst while bound, so the binding itself is remembered.
        if (isServiceBound) {
            unbindService(conn);
            isServiceBound = false;
        }
    }

    /**
     * True only between a successful bindService in onStart and the unbindService in onStop.
     */
    private boolean isServiceBound = false;

    /**
     * Wraps the service's binder once connected. It is used only for the single request sent in
     * onServiceConnected.
     */
    private Messenger messenger;
    /**
     * Wraps handler and goes out as replyTo, so messages from the service arrive in handler on the
     * main thread. onResume creates it, and onServiceConnected reads it when the connection
     * arrives.
     */
    private Messenger mActivityMessenger;
    /**
     * The connection sends one request as soon as the service is bound. Any answer comes back
     * through mActivityMessenger rather than through this object.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messenger = new Messenger(service);
            // Request built with what 1001 and the two int arguments as written. handler treats
            // incoming messages with what 1001 as the prompt request.
            Message msg = Message.obtain(null, 1001, 1000, 2000);
            msg.replyTo = mActivityMessenger;
            try {
                // Messenger.send throws RemoteException when the target binder is gone. The
                // exception is only logged, and no prompt follows.
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads the remote tab images into their ImageViews for getTabItemView.
     */
    private KJBitmap kjBitmap = new KJBitmap();
    /**
     * updateParser sets this before it posts a message, and the handler then puts it into the
     * UpdateActivity intent.
     */
    private VersionVo versionVo;
    /**
     * The version name is sent to the update check, and the code is compared with the server's
     * version_no. Both are assigned in initData before any request goes out.
     */
    private String clientVersion;
    private int clientCode;
    private KJHttp kjh;
    private KJDB kjdb;
    private KJHttpConnectionNew kjHttpConnectionNew = null;

    @Override
    public void initData() {
        super.initData();
        // Runs the startup requests only when a network is present. Offline, no cache is read
        // either, so the region and land-use pickers and the base lists keep whatever StaticConst
        // already held. The update check always goes to the server. Each of the three data sets is
        // taken from the HTTP cache when a non-empty cached string exists and is requested
        // otherwise, and either way the same parser handles it.
        clientVersion = CommonUtil.getClientVersionName(this);
        clientCode = CommonUtil.getClientVersionCode(this);
        kjdb = DbHelper.getKJdb(getApplication());
        // The connection helper is created with 60 as its argument and is shared by all four
        // requests below.
        kjHttpConnectionNew = new KJHttpConnectionNew(60);
        // 请求更新信息
        if (NetUtil.hasNetwork(this)) {
            // checkUpdateParams reads clientVersion, so clientVersion must be assigned above
            // before this call.
            kjHttpConnectionNew.initPost(checkUpdateParams(), "/appversionapi/check", updateCallback, false, false);
            //判断缓存是否有数据
            String regionCache = kjHttpConnectionNew.getCacheString(regionParams(), "/regionapi/app");
            // A cached region response is parsed directly, so regionCallBack and its request are
            // skipped. getCacheString receives the same parameters and path that the request would
            // use.
            if (!StringUtils.isEmpty(regionCache)) {
                regionParser(regionCache);
            } else {
                kjHttpConnectionNew.initPost(regionParams(), "/regionapi/app", regionCallBack, false, false);
            }
            // Land-use and base data take no parameters, so an empty HttpParams is passed both to
            // the cache lookup and to the request.
            String landUseCache = kjHttpConnectionNew.getCacheString(new HttpParams(), "/landuseapi/getsupplycategory");
            if (!StringUtils.isEmpty(landUseCache)) {
                landPurposeParser(landUseCache);
            } else {
                kjHttpConnectionNew.initPost(new HttpParams(), "/landuseapi/getsupplycategory", landPurposeCallBack, false, true);
            }
            String baseCache = kjHttpConnectionNew.getCacheString(new HttpParams(), "/miscapi/base");
            if (!StringUtils.isEmpty(baseCache)) {
                baseParser(baseCache);
            } else {
                kjHttpConnectionNew.initPost(new HttpParams(), "/miscapi/base", baseCallBack, false, true);
            }

        }
    }

    /**
     * Builds the update-check body from the platform name and the version name read in initData.
     */
    private HttpParams checkUpdateParams() {
        HttpParams checkUpdateParams = new HttpParams();
        checkUpdateParams.put("platform", "android");
        checkUpdateParams.put("version_sn", clientVersion);
        return checkUpdateParams;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Shows the first guide step until the preference is set, switches the release icon during
        // the skin window, then builds the tabs and starts push registration. initView relies on
        // the skin loading already done in setRootView.
        boolean know = PreferenceHelper.readBoolean(MainActivity.this, "MainActivity", "main_know", false);
        if (know) {
            llytOne.setVisibility(View.GONE);
        } else {
            llytOne.setVisibility(View.VISIBLE);
        }
        // The window bounds come from AppConfig. If either bound fails to parse, the default icon
        // stays.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date stirDate = null;
        Date enDate = null;
        try {
            stirDate = sdf.parse(AppConfig.SKIN_START);
            enDate = sdf.parse(AppConfig.SKIN_END);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date nwDate = new Date();
        if (stirDate != null && enDate != null) {
            // The comparisons are strict, so at exactly the start or end time the default icon is
            // shown.
            if (nwDate.after(stirDate) && nwDate.before(enDate)) {
                ivRelease.setImageResource(R.mipmap.btn_tab_release_skin);
            }
        }
        // initView runs before pushSetting. The push callback only writes the token and does not
        // touch the tabs.
        initView();
        pushSetting();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Logs an analytics event, then opens the release screen with a slide-in-from-bottom
            // transition.
            case R.id.main_llyt_release:
                MobclickAgent.onEvent(MainActivity.this, "main_llyt_release");
                startActivity(new Intent(MainActivity.this, ReleaseSelectedActivity.class));
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            // Moves the guide from step one to step two. Nothing is stored yet, so leaving the app
            // here shows step one again on the next start.
            case R.id.main_next:
                llytOne.setVisibility(View.GONE);
                llytTwo.setVisibility(View.VISIBLE);
                break;
            // Hides step two and stores main_know, which initWidget checks on later starts.
            case R.id.main_know:
                llytTwo.setVisibility(View.GONE);
                PreferenceHelper.write(MainActivity.this, "MainActivity", "main_know", true);
                break;
        }

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipBoard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            String deviceToken = mPushAgent.getRegistrationId();
            if (!TextUtils.isEmpty(deviceToken)) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(deviceToken);
                ViewInject.toast("DeviceToken已经复制到剪贴板了");
            }
        }
    }


    /**
     * Sets up push in a fixed order: obtain the agent, pass 1 to setNotificationPlaySound, report
     * the app start, then enable with mRegisterCallback. mPushAgent is assigned first because the
     * callback reads the registration id from it.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    public void pushSetting() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);
    }

    /**
     * Receives the registration and posts the work to handler. The work therefore runs on the
     * thread that created handler, which is the main thread here.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(final String registrationId) {
            handler.post(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // The token is read back from the agent rather than taken from
                        // registrationId. An empty token leaves APPTOKEN and the stored
                        // "deviceToken" preference unchanged, and on devices below Honeycomb
                        // nothing is stored.
                        String deviceToken = mPushAgent.getRegistrationId();
                        if (!TextUtils.isEmpty(deviceToken)) {
                            AppConfig.APPTOKEN = deviceToken;
                            PreferenceHelper.write(instance, "MainActivity", "deviceToken", deviceToken);
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes the new intent the one onResume reads, so a "position" extra sent to the
        // running activity switches tabs.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The messenger is created once and reused, so the replyTo handed to the service stays the
        // same object across resumes.
        if (mActivityMessenger == null) {
            mActivityMessenger = new Messenger(handler);
        }
        // Example: an intent with position 3 while the "cart" preference is true selects tab 3 and
        // resets "cart" to false. Position 3 with "cart" false selects tab 3 only. No position
        // extra leaves the tab as it is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int position = bundle.getInt("position", -1);
            boolean isCart = PreferenceHelper.readBoolean(aty, "MainActivity", "cart", false);
            if (position != -1 && isCart) {
                mTabHost.setCurrentTab(position);
                PreferenceHelper.write(aty, "MainActivity", "cart", false);
            } else if (position != -1) {
                mTabHost.setCurrentTab(position);
            }
        }
        // Replacing the extras with an empty Bundle makes a later resume read position -1 and keep
        // the user's tab. Without this, the same extra would switch tabs on every resume.
        getIntent().replaceExtras(new Bundle());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Creates the tab host inside main_content and colours it from
        // StaticConst.IndexTabBackgroundColor, which must be a string Color.parseColor accepts. It
        // adds one tab per fragment class, using the label as the tag and getTabItemView as the
        // indicator. The listener then records each tag in mTitle and swaps the per-tab images.
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(R.id.main_tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_content);//获取fragment的容器
        mTabHost.setBackgroundColor(Color.parseColor(StaticConst.IndexTabBackgroundColor));
        mTabHost.getTabWidget().setDividerDrawable(
                R.color.transparent);
        // The count comes from fragmentArray, so both string arrays from resources need at least
        // five entries.
        int count = fragmentArray.length;
        mTextviewArray = getResources().getStringArray(R.array.main_menu);
        mTabIdArray = getResources().getStringArray(R.array.main_menu_id);
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
                    .setIndicator(getTabItemView(i, count));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        // Every selection is recorded in mTitle, but images are swapped only when both skin lists
        // hold at least five entries. Without a skin, the images stay as getTabItemView set them.
        // A tag that matches none of the five literal titles changes no image.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                mTitle = tabId;
                // All five children are looked up on every change, so the widget must hold at
                // least five tabs.
                View view0 = mTabHost.getTabWidget().getChildAt(0);
                ImageView mImageView0 = (ImageView) view0.findViewById(R.id.main_tab_item_iv);
                ImageView image0 = (ImageView) view0.findViewById(R.id.main_tab_item_selected_iv);
                View view1 = mTabHost.getTabWidget().getChildAt(1);
                ImageView mImageView1 = (ImageView) view1.findViewById(R.id.main_tab_item_iv);
                ImageView image1 = (ImageView) view1.findViewById(R.id.main_tab_item_selected_iv);
                View view2 = mTabHost.getTabWidget().getChildAt(2);
                ImageView mImageView2 = (ImageView) view2.findViewById(R.id.main_tab_item_iv);
                ImageView image2 = (ImageView) view2.findViewById(R.id.main_tab_item_selected_iv);
                View view3 = mTabHost.getTabWidget().getChildAt(3);
                ImageView mImageView3 = (ImageView) view3.findViewById(R.id.main_tab_item_iv);
                ImageView image3 = (ImageView) view3.findViewById(R.id.main_tab_item_selected_iv);
                View view4 = mTabHost.getTabWidget().getChildAt(4);
                ImageView mImageView4 = (ImageView) view4.findViewById(R.id.main_tab_item_iv);
                ImageView image4 = (ImageView) view4.findViewById(R.id.main_tab_item_selected_iv);
                if (StaticConst.mImageViewSelectedArray.size() >= 5 && StaticConst.mImageViewArray.size() >= 5) {
                    switch (tabId) {
                        // Each case shows the selected image of its own child and the plain image
                        // on the other four. For example, the "购物车" case makes image3 visible and
                        // mImageView3 invisible, while children 0, 1, 2 and 4 show their plain
                        // images.
                        case "首页":
                            image0.setVisibility(View.VISIBLE);
                            mImageView0.setVisibility(View.INVISIBLE);
                            image1.setVisibility(View.INVISIBLE);
                            mImageView1.setVisibility(View.VISIBLE);
                            image2.setVisibility(View.INVISIBLE);
                            mImageView2.setVisibility(View.VISIBLE);
                            image3.setVisibility(View.INVISIBLE);
                            mImageView3.setVisibility(View.VISIBLE);
                            image4.setVisibility(View.INVISIBLE);
                            mImageView4.setVisibility(View.VISIBLE);
                            break;
                        case "分站店铺":
                            image1.setVisibility(View.VISIBLE);
                            mImageView1.setVisibility(View.INVISIBLE);
                            image0.setVisibility(View.INVISIBLE);
                            mImageView0.setVisibility(View.VISIBLE);
                            image2.setVisibility(View.INVISIBLE);
                            mImageView2.setVisibility(View.VISIBLE);
                            image3.setVisibility(View.INVISIBLE);
                            mImageView3.setVisibility(View.VISIBLE);
                            image4.setVisibility(View.INVISIBLE);
                            mImageView4.setVisibility(View.VISIBLE);
                            break;
                        case "资讯":
                            image2.setVisibility(View.VISIBLE);
                            mImageView2.setVisibility(View.INVISIBLE);
                            image1.setVisibility(View.INVISIBLE);
                            mImageView1.setVisibility(View.VISIBLE);
                            image0.setVisibility(View.INVISIBLE);
                            mImageView0.setVisibility(View.VISIBLE);
                            image3.setVisibility(View.INVISIBLE);
                            mImageView3.setVisibility(View.VISIBLE);
                            image4.setVisibility(View.INVISIBLE);
                            mImageView4.setVisibility(View.VISIBLE);
                            break;
                        case "购物车":
                            image3.setVisibility(View.VISIBLE);
                            mImageView3.setVisibility(View.INVISIBLE);
                            image1.setVisibility(View.INVISIBLE);
                            mImageView1.setVisibility(View.VISIBLE);
                            image2.setVisibility(View.INVISIBLE);
                            mImageView2.setVisibility(View.VISIBLE);
                            image0.setVisibility(View.INVISIBLE);
                            mImageView0.setVisibility(View.VISIBLE);
                            image4.setVisibility(View.INVISIBLE);
                            mImageView4.setVisibility(View.VISIBLE);
                            break;
                        case "我的":
                            image4.setVisibility(View.VISIBLE);
                            mImageView4.setVisibility(View.INVISIBLE);
                            image1.setVisibility(View.INVISIBLE);
                            mImageView1.setVisibility(View.VISIBLE);
                            image2.setVisibility(View.INVISIBLE);
                            mImageView2.setVisibility(View.VISIBLE);
                            image3.setVisibility(View.INVISIBLE);
                            mImageView3.setVisibility(View.VISIBLE);
                            image0.setVisibility(View.INVISIBLE);
                            mImageView0.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    public int getCurrentTabhost() {
        return currentTabhost;
    }

    public void setCurrentTabhost(int currentTabhost) {
        this.currentTabhost = currentTabhost;
    }

    int currentTabhost = 0;

    /**
     * Lets fragments switch tabs by index through mTabHost.
     */
    public ChangeTabHostPage changeTabHostPage = new ChangeTabHostPage() {
        @Override
        public void changeCurrentPage(int current) {
            mTabHost.setCurrentTab(current);
        }
    };

    /**
     * The index fragment registers its refresh hook here. A later registration replaces the
     * earlier one.
     */
    public IndexListener indexListener = new IndexListener() {
        @Override
        public void setIndexRefresh(IndexRefresh indexRefresh) {
            MainActivity.this.indexRefresh = indexRefresh;
        }
    };

    /**
     * The (int, int) form ignores both arguments and acts on whichever tab is current at the time
     * of the call.
     */
    public ChangeTabHostPageImage changeTabHostPageImage = new ChangeTabHostPageImage() {
        @Override
        public void ChangeTabHostPageImage(int current, int resId) {
            // 隐藏当前Tab上的角标
            mTabHost.getCurrentTabView().findViewById(R.id.main_tab_item_bv).setVisibility(View.GONE);
        }

        @Override
        public void ChangeTabHostPageImage(int current, String imageUrl, String textColor) {

        }
    };

    private void selectTabHostPostion(String tabId) {
        if (tabId.equals(mTextviewArray[0])) {
            currentTabhost = 0;
        } else if (mTitle.equals(mTextviewArray[1])) {
            currentTabhost = 1;
        } else if (mTitle.equals(mTextviewArray[2])) {
            currentTabhost = 2;
        }
    }


    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index, int count) {
        // Builds one tab cell. When the skin list reaches index, both remote images are loaded,
        // and only tab 0, the tab shown first, starts with its selected image, matching the "首页"
        // case of onTabChanged. Otherwise the local drawable is shown and the selected image is
        // hidden. The badge starts hidden, and only the last tab can show it.
        View view = layoutInflater.inflate(R.layout.aty_main_tab_item_view,
                null);
        ImageView mImageView = (ImageView) view.findViewById(R.id.main_tab_item_iv);
        ImageView mImageViewSelect = (ImageView) view.findViewById(R.id.main_tab_item_selected_iv);
        BadgeView badgeView = (BadgeView) view.findViewById(R.id.main_tab_item_bv);
        badgeView.setVisibility(View.GONE);
        // Only mImageViewArray's size is checked, so mImageViewSelectedArray must be at least as
        // long for the same index.
        if (StaticConst.mImageViewArray.size() > index) {
            String imagePath = "http://files.cdn-host.example";
            // Each image URL is the fixed prefix followed by the image name from the skin.
            kjBitmap.display(mImageView, imagePath + StaticConst.mImageViewArray.get(index).getName());
            kjBitmap.display(mImageViewSelect, imagePath + StaticConst.mImageViewSelectedArray.get(index).getName());
            if (index == 0) {
                mImageView.setVisibility(View.INVISIBLE);
                mImageViewSelect.setVisibility(View.VISIBLE);
            } else {
                mImageViewSelect.setVisibility(View.INVISIBLE);
                mImageView.setVisibility(View.VISIBLE);
            }
        } else {
            mImageViewSelect.setVisibility(View.INVISIBLE);
            mImageView.setImageResource(mImageViewArray[index]);
        }
        // With count 5 the last tab is index 4. Its badge stays visible until MineFragment stores
        // "first_click" as true.
        if (count - 1 == index) {
            boolean user = PreferenceHelper.readBoolean(this, "MineFragment", "first_click", false);
            if (user) {
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
            }
        }
        TextView mTextView = (TextView) view.findViewById(R.id.main_tab_item_tv);
        mTextView.setText(mTextviewArray[index]);
        // The cell at index 2 hides its label and its plain image. Neither branch above makes its
        // selected image visible, since index 2 is not 0.
        if (index == 2) {
            mTextView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
        }
        // The selected state is listed first, so a selected tab takes the skin's text colour and
        // every other state takes the grey resource. IndexTabTextColor must be parseable by
        // Color.parseColor.
        ColorStateList csl = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected},
                        new int[]{-android.R.attr.state_selected}},
                new int[]{Color.parseColor(StaticConst.IndexTabTextColor),
                        getResources().getColor(R.color.color_black_ff999999)});
        mTextView.setTextColor(csl);
        return view;
    }

    /**
     * 连续按两次返回键就退出
     */
    private long mExitTime;

    /**
     * Back always returns true, so the default back handling never runs here, while other keys go
     * to the superclass. mExitTime starts at 0, so the first press always shows the hint. Example:
     * a press at time t shows the toast and stores t. A second press at t+1500 ms falls within
     * 2000 ms and exits. A press at t+2500 ms instead shows the toast again and stores the new
     * time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isPressBack;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ViewInject.toast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();

            } else {
                // The analytics agent is notified before finish and killProcess end the process.
                MobclickAgent.onKillProcess(this);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            isPressBack = true;
        } else {
            isPressBack = super.onKeyDown(keyCode, event);
        }
        return isPressBack;
    }

    /**
     * Codes 11 and 13 both open UpdateActivity with versionVo, and 14 is handled as a no-op.
     */
    private static final int SHOW_UPDATE_DIALOG = 11;
    private static final int SHOW_FORCE_UPDATE_DIALOG = 13;
    private static final int REDIRECT_TO = 14;
    /**
     * Created on the main thread along with the activity, so its messages run there. It takes
     * update decisions from updateParser and service messages through mActivityMessenger.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The intent and bundle are built for every message but started only for codes 11 and
            // 13.
            Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
            Bundle bundle = new Bundle();
            switch (msg.what) {
                case SHOW_UPDATE_DIALOG:
                    bundle.putSerializable("versionVo", versionVo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case SHOW_FORCE_UPDATE_DIALOG:
                    bundle.putSerializable("versionVo", versionVo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case REDIRECT_TO:
                    break;
                case 1001:
                    // The prompt needs the first tab to be current and isFirst to be still set.
                    // Clearing isFirst before the dialog means a second 1001 message opens no
                    // second prompt. The text is msg.obj turned into a string, so a null obj shows
                    // as "null".
                    if (mTabHost.getCurrentTab() == 0) {
                        if (StaticConst.isFirst) {
                            StaticConst.isFirst = false;
                            new DialogLocationNotification(MainActivity.this, "提示", "" + msg.obj,
                                    "切换",
                                    "取消",
                                    new DialogLocationNotification.DialogLocationNotificationListener() {
                                        @Override
                                        public void commit() {
                                            // Confirming calls the hook registered through
                                            // indexListener, and cancelling does nothing.
                                            indexRefresh.refresh();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void updateParser(String response) {
        // Stores the raw response under VersionVo/version_sn only when it parses, then posts one
        // of three codes. Example with clientCode 20: server version 20 posts REDIRECT_TO. Version
        // 21 with force_upgrade 1 posts the forced code without consulting the time slot. Version
        // 21 without force posts SHOW_UPDATE_DIALOG the first time in a slot and REDIRECT_TO after
        // that.
        BaseParser<VersionVo> jsonPaser = new VersionParser();
        versionVo = jsonPaser.parseJSON(response);
        if (null != versionVo) {
            PreferenceHelper.write(MainActivity.this, "VersionVo", "version_sn", response);
            if (versionVo.getVersion_no() <= clientCode) {
                Message.obtain(handler, REDIRECT_TO).sendToTarget();
            } else if (1 == versionVo.getForce_upgrade() && versionVo.getVersion_no() > clientCode) {
                Message.obtain(handler, SHOW_FORCE_UPDATE_DIALOG).sendToTarget();
            } else if (versionVo.getVersion_no() > clientCode && !todayAlreadyShow()) {
                Message.obtain(handler, SHOW_UPDATE_DIALOG).sendToTarget();
            } else {
                Message.obtain(handler, REDIRECT_TO).sendToTarget();
            }
        }
    }

    /**
     * 判断今天同一时段内是否已经提示过更新，未提示过则记录本次时间
     *
     * @return 已提示过返回true
     */
    private Boolean todayAlreadyShow() {
        // Splits the day into four slots: 00:00–06:00, 06:00–12:00, 12:00–18:00 and
        // 18:00–23:59:59. It returns true only when the stored day key equals today's and both the
        // stored time and now lie in the same slot. Every other outcome stores today's key and the
        // current time and returns false, so the next call in that slot returns true. Example:
        // with 07:30 stored, a call at 11:00 the same day gives true, while a call at 13:00 gives
        // false and stores 13:00.
        SharedPreferences sp = this.getSharedPreferences("SP", Context.MODE_PRIVATE);
        Date today = new Date();
        // The day key is a space followed by getYear (years since 1900), the zero-based getMonth
        // and getDate, concatenated. It is only ever compared for equality with the stored copy.
        // The default "0" never matches because the key starts with a space.
        String todayStr = " " + today.getYear() + today.getMonth() + today.getDate();
        String todayTime = DateUtil.date2Str(today);
        String oldToday = sp.getString("today", "0");
        String oldTime = sp.getString("time", "");
        String todayDateStr = DateUtil.date2Str(today, "yyyy-MM-dd");
        Date zeroTime = DateUtil.str2Date(todayDateStr + " 00:00:00");
        Date sixTime = DateUtil.str2Date(todayDateStr + " 06:00:00");
        Date twelveTime = DateUtil.str2Date(todayDateStr + " 12:00:00");
        Date eightTime = DateUtil.str2Date(todayDateStr + " 18:00:00");
        Date twelveTimeNight = DateUtil.str2Date(todayDateStr + " 23:59:59");
        if (oldToday.equals(todayStr) && !StringUtils.isEmpty(oldTime)) {
            Date oldTimeDate = DateUtil.str2Date(oldTime);
            // All bounds are strict, so a stored time or current time lying exactly on a boundary,
            // such as 06:00:00, falls in no slot and goes to the recording branch.
            if (zeroTime.before(oldTimeDate) && sixTime.after(oldTimeDate) && zeroTime.before(today) && sixTime.after(today)) {
                return true;
            } else if (sixTime.before(oldTimeDate) && twelveTime.after(oldTimeDate) && sixTime.before(today) && twelveTime.after(today)) {
                return true;
            } else if (twelveTime.before(oldTimeDate) && eightTime.after(oldTimeDate) && twelveTime.before(today) && eightTime.after(today)) {
                return true;
            } else if (eightTime.before(oldTimeDate) && twelveTimeNight.after(oldTimeDate) && eightTime.before(today) && twelveTimeNight.after(today)) {
                return true;
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("today", todayStr);
                editor.putString("time", todayTime);
                // commit writes synchronously, so the slot is saved before false is returned.
                editor.commit();
                return false;
            }

        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("today", todayStr);
            editor.putString("time", todayTime);
            editor.commit();
        }
        return false;
    }

    HttpCallBack updateCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            // An empty body is ignored. This callback defines no failure handler, so a failed
            // check leaves versionVo unset and shows nothing.
            if (!StringUtils.isEmpty(response)) {
                updateParser(response);
            }
        }
    };


    private HttpParams regionParams() {
        // The region request asks for type "citys".
        HttpParams regionPrams = new HttpParams();
        regionPrams.put("type", "citys");
        return regionPrams;
    }


    /**
     * 处理地区信息
     *
     * @param response 返回是数据
     */
    private void regionParser(final String response) {
        // Parses and stores regions on a new thread, then builds the pickers there through
        // setRegionData. The DataBaseModel row keeps the region_change_date last applied, and
        // there are three paths. A stored row whose date differs from the server's replaces that
        // date and upserts every region. Otherwise, when the region list holds more entries than
        // there are DataBaseModel rows, the regions are upserted without touching the date. With
        // no row, one with id "1" is created holding the server date, and all regions are
        // upserted. setRegionData runs after every path.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BaseParser<RegionVo> regionParser = new RegionParser();
                RegionVo regionVo = regionParser.parseJSON(response);
                List<DataBaseModel> dataBaseModels = kjdb.findAll(DataBaseModel.class);
                if (dataBaseModels != null && dataBaseModels.size() > 0) {
                    DataBaseModel dataBaseModel = dataBaseModels.get(0);
                    // Example: stored date "A" and server date "B", both non-empty and different,
                    // so the row is deleted and saved again with "B" and then each region is
                    // upserted. With equal dates this branch is skipped.
                    if (dataBaseModel != null && regionVo != null && !StringUtils.isEmpty(regionVo.getRegion_change_date()) && !StringUtils.isEmpty(dataBaseModel.getCode()) && !dataBaseModel.getCode().equals(regionVo.getRegion_change_date())) {
                        kjdb.delete(dataBaseModel);
                        dataBaseModel.setCode(regionVo.getRegion_change_date());
                        kjdb.save(dataBaseModel);
                        // Upsert rule used in all three paths: a stored region with the same id
                        // whose name, code and parent are non-empty and equal to the server's is
                        // left alone. A differing one is updated, and a missing one is saved.
                        // Regions absent from the response are not deleted.
                        for (RegionModel region1Bean : regionVo.getList()) {
                            RegionModel rmTmp = kjdb.findById(region1Bean.getId(), RegionModel.class);
                            if (rmTmp != null) {
                                if (!StringUtils.isEmpty(rmTmp.getName()) && !StringUtils.isEmpty(rmTmp.getCode()) && !StringUtils.isEmpty(rmTmp.getParent())
                                        && rmTmp.getName().equals(region1Bean.getName()) && rmTmp.getCode().equals(region1Bean.getCode()) && rmTmp.getParent().equals(region1Bean.getParent())) {
                                    continue;
                                } else {
                                    kjdb.update(region1Bean);
                                }
                            } else {
                                kjdb.save(region1Bean);
                            }

                        }
                    } else if (regionVo != null && regionVo.getList() != null && dataBaseModels.size() < regionVo.getList().size()) {
                        for (RegionModel region1Bean : regionVo.getList()) {
                            RegionModel rmTmp = kjdb.findById(region1Bean.getId(), RegionModel.class);
                            if (rmTmp != null) {
                                if (!StringUtils.isEmpty(rmTmp.getName()) && !StringUtils.isEmpty(rmTmp.getCode()) && !StringUtils.isEmpty(rmTmp.getParent())
                                        && rmTmp.getName().equals(region1Bean.getName()) && rmTmp.getCode().equals(region1Bean.getCode()) && rmTmp.getParent().equals(region1Bean.getParent())) {
                                    continue;
                                } else {
                                    kjdb.update(region1Bean);
                                }
                            } else {
                                kjdb.save(region1Bean);
                            }

                        }
                    }
                } else {
                    DataBaseModel dataBaseModel = new DataBaseModel();
                    dataBaseModel.setCode(regionVo != null ? regionVo.getRegion_change_date() : null);
                    dataBaseModel.setId("1");
                    kjdb.save(dataBaseModel);
                    if (regionVo != null && regionVo.getList() != null && regionVo.getList().size() > 0) {
                        for (RegionModel region1Bean : regionVo.getList()) {
                            RegionModel rmTmp = kjdb.findById(region1Bean.getId(), RegionModel.class);
                            if (rmTmp != null) {
                                if (!StringUtils.isEmpty(rmTmp.getName()) && !StringUtils.isEmpty(rmTmp.getCode()) && !StringUtils.isEmpty(rmTmp.getParent())
                                        && rmTmp.getName().equals(region1Bean.getName()) && rmTmp.getCode().equals(region1Bean.getCode()) && rmTmp.getParent().equals(region1Bean.getParent())) {
                                    continue;
                                } else {
                                    kjdb.update(region1Bean);
                                }
                            } else {
                                kjdb.save(region1Bean);
                            }
                        }
                    }
                }
                // This runs on the worker thread, so the database reads in setRegionData stay off
                // the main thread and only the assignments are posted back.
                setRegionData();
            }
        });
        thread.start();

    }

    /**
     * 土地用途回调
     **/
    HttpCallBack landPurposeCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // Success passes the body to landPurposeParser, which does its database work on its
            // own thread.
            landPurposeParser(response);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On failure only a debug log is written and no retry follows, so the land-use pickers
            // keep their previous contents.
            super.onFailure(errorNo, strMsg);
            KJLoger.debug(MainActivity.class.getSimpleName(), "年限请求出错");
        }
    };


    /**
     * 基础数据回调
     **/
    HttpCallBack baseCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            baseParser(response);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failed base request leaves the StaticConst filter lists as they were.
            super.onFailure(errorNo, strMsg);
            KJLoger.debug(MainActivity.class.getSimpleName(), "年限请求出错");
        }
    };

    /**
     * 地区回调
     **/
    HttpCallBack regionCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // Success passes the body to regionParser, which parses and writes on its own thread.
            regionParser(response);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            KJLoger.debug(MainActivity.class.getSimpleName(), "地区请求出错");
        }
    };

    /**
     * 处理土地用途数据
     *
     * @param response 返回的土地用途
     */
    private void landPurposeParser(String response) {
        // A body that fastjson cannot parse, or whose label is not "success", is dropped with
        // nothing written. Otherwise the top-level categories and all their children are flattened
        // into one list, with each child taking its parent's isnyd. A worker thread then upserts
        // them into LandUseNextBean, rebuilds the year and area tables from resource arrays and
        // finally calls setLandPurposeData.
        LandUseVo landUserModel = null;
        try {
            landUserModel = JSON.parseObject(response, LandUseVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (landUserModel != null && "success".equals(landUserModel.getLabel())) {
            LandPurposeVo landPurposeVo = new LandPurposeVo();
            final List<LandUseNextVo> landUseNextVos = new ArrayList<>();
            // getInfo, getList and each category's getNext must be non-null for these loops.
            List<LandUseNextVo> landUseTitleListBeanList = landUserModel.getInfo().getList();
            // Example: categories A (isnyd 1) with children a1 and a2, and B with child b1, give
            // [A, B, a1, a2, b1], with a1 and a2 set to A's isnyd. The children are changed in
            // place, since the flattened list holds the same objects.
            landUseNextVos.addAll(landUseTitleListBeanList);
            for (int i = 0; i < landUseTitleListBeanList.size(); i++) {
                for (int j = 0; j < landUseTitleListBeanList.get(i).getNext().size(); j++) {
                    landUseTitleListBeanList.get(i).getNext().get(j).setIsnyd(landUseTitleListBeanList.get(i).getIsnyd());
                    landUseNextVos.add(landUseTitleListBeanList.get(i).getNext().get(j));
                }

            }
            if (landPurposeVo != null) {
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<LandUseNextBean> landUseNextBeanList = kjdb.findAll(LandUseNextBean.class);
                            // A non-empty table takes the update-or-save path keyed by id, while
                            // an empty table saves every entry directly. Rows whose ids no longer
                            // appear in the response are kept.
                            if (landUseNextBeanList.size() > 0) {
                                for (LandUseNextVo regionModel : landUseNextVos) {
                                    LandUseNextBean rmTmp = kjdb.findById(regionModel.getId(), LandUseNextBean.class);
                                    LandUseNextBean landUseNextBean = new LandUseNextBean();
                                    landUseNextBean.setId(regionModel.getId());
                                    landUseNextBean.setIsnyd(regionModel.getIsnyd());
                                    landUseNextBean.setName(regionModel.getName());
                                    landUseNextBean.setBrief(regionModel.getBrief());
                                    landUseNextBean.setParent_id(regionModel.getParent_id());
                                    landUseNextBean.setParent_name(regionModel.getParent_name());
                                    landUseNextBean.setSub_tags(regionModel.getSub_tags());
                                    landUseNextBean.setState(regionModel.getState());
                                    // Two long category names get shorter picker labels, and every
                                    // other entry shows its own name.
                                    if ("公共管理与公共服务用地".equals(regionModel.getName())) {
                                        landUseNextBean.setPickerViewText("公共用地");
                                    } else if ("水域及水利设施用地".equals(regionModel.getName())) {
                                        landUseNextBean.setPickerViewText("水域用地");
                                    } else {
                                        landUseNextBean.setPickerViewText(regionModel.getName());
                                    }
                                    if (rmTmp != null) {
                                        kjdb.update(landUseNextBean);
                                    } else {
                                        kjdb.save(landUseNextBean);
                                    }
                                }
                            } else {
                                for (LandUseNextVo regionModel : landUseNextVos) {
                                    LandUseNextBean landUseNextBean = new LandUseNextBean();
                                    landUseNextBean.setId(regionModel.getId());
                                    landUseNextBean.setIsnyd(regionModel.getIsnyd());
                                    landUseNextBean.setName(regionModel.getName());
                                    landUseNextBean.setBrief(regionModel.getBrief());
                                    landUseNextBean.setParent_id(regionModel.getParent_id());
                                    landUseNextBean.setParent_name(regionModel.getParent_name());
                                    landUseNextBean.setSub_tags(regionModel.getSub_tags());
                                    landUseNextBean.setState(regionModel.getState());
                                    if ("公共管理与公共服务用地".equals(regionModel.getName())) {
                                        landUseNextBean.setPickerViewText("公共用地");
                                    } else if ("水域及水利设施用地".equals(regionModel.getName())) {
                                        landUseNextBean.setPickerViewText("水域用地");
                                    } else {
                                        landUseNextBean.setPickerViewText(regionModel.getName());
                                    }
                                    kjdb.save(landUseNextBean);
                                }
                            }
                            String[] useageName = MainActivity.instance.getResources().getStringArray(R.array.useage);
                            String[] useageCode = MainActivity.instance.getResources().getStringArray(R.array.useage_code);
                            // The year table is emptied through an empty condition and refilled,
                            // so ids restart at "1" on every run. useageCode needs at least as
                            // many entries as useageName. Example: the third name gets id "3" and
                            // useageCode[2].
                            kjdb.deleteByWhere(LandYearBean.class, "");
                            int id;
                            for (id = 0; id < useageName.length; id++) {
                                LandYearBean landYearBean = new LandYearBean();
                                landYearBean.setPickerViewText(useageName[id]);
                                landYearBean.setCode(useageCode[id]);
                                landYearBean.setId(String.valueOf(id + 1));
                                kjdb.save(landYearBean);
                            }
                            String[] areaName = MainActivity.instance.getResources().getStringArray(R.array.area);
                            String[] areaCode = MainActivity.instance.getResources().getStringArray(R.array.area_code);
                            // The area table follows the same rule, pairing each areaName entry
                            // with the areaCode entry at the same index.
                            kjdb.deleteByWhere(LandAreaBean.class, "");
                            for (id = 0; id < areaName.length; id++) {
                                LandAreaBean landAreaBean = new LandAreaBean();
                                landAreaBean.setPickerViewText(areaName[id]);
                                landAreaBean.setCode(areaCode[id]);
                                landAreaBean.setId(String.valueOf(id + 1));
                                kjdb.save(landAreaBean);
                            }
                            // Called last, so the pickers are built from the rows written above.
                            setLandPurposeData();
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * 处理基础筛选数据
     *
     * @param response 返回是数据
     */
    private void baseParser(final String response) {

        // The static lists are emptied, so a second run (the activity recreated) does not repeat
        // them, and filled with the server lists. A checked "不限" default is then inserted
        // at index 0 of the area, transfer, year and land use tag lists. The hot tag, land use and
        // search tag lists get no such entry.
        BaseVo baseVo = new ScreenBaseParser().parseJSON(response);
        // A null parse leaves every list untouched. Unlike the other two parsers, this one runs on
        // the caller's thread.
        if (baseVo != null) {
            StaticConst.landUseHotTagList.clear();
            StaticConst.landUseList.clear();
            StaticConst.landUseTagList.clear();
            StaticConst.areaRangeList.clear();
            StaticConst.yearRangeList.clear();
            StaticConst.supplyTransferList.clear();
            StaticConst.supplySearchTagList.clear();
            StaticConst.landUseHotTagList.addAll(baseVo.getLand_use_hot_tag());
            StaticConst.landUseList.addAll(baseVo.getLand_use());
            StaticConst.landUseTagList.addAll(baseVo.getLand_use_tag());
            StaticConst.areaRangeList.addAll(baseVo.getArea_range());
            StaticConst.yearRangeList.addAll(baseVo.getYear_range());
            StaticConst.supplyTransferList.addAll(baseVo.getSupply_transfer());
            StaticConst.supplySearchTagList.addAll(baseVo.getSupply_search_tag());
            // The land use tag default also gets an empty name_char, which the other three
            // defaults do not set.
            LandUseTagBaseModel landUseTagBaseModel = new LandUseTagBaseModel();
            landUseTagBaseModel.setName("不限");
            landUseTagBaseModel.setName_char("");
            landUseTagBaseModel.setChecked(true);
            YearRangeBaseModel yearRangeBaseModel = new YearRangeBaseModel();
            AreaRangeBaseModel areaRangeBaseModel = new AreaRangeBaseModel();
            SupplyTransferBaseModel supplyTransferBaseModel = new SupplyTransferBaseModel();
            yearRangeBaseModel.setName("不限");
            areaRangeBaseModel.setName("不限");
            supplyTransferBaseModel.setName("不限");
            yearRangeBaseModel.setChecked(true);
            supplyTransferBaseModel.setChecked(true);
            areaRangeBaseModel.setChecked(true);
            // After these inserts each of the four lists is one entry longer than the server's
            // list, and a server entry at index i sits at i+1. For example, a three-entry area
            // list becomes four entries with "不限" at index 0.
            StaticConst.areaRangeList.add(0, areaRangeBaseModel);
            StaticConst.supplyTransferList.add(0, supplyTransferBaseModel);
            StaticConst.yearRangeList.add(0, yearRangeBaseModel);
            StaticConst.landUseTagList.add(0, landUseTagBaseModel);
        }
    }

    /**
     * Builds the three-level picker data. options1Items holds provinces (parent "0"),
     * options2Items[p] the cities of province p, and options3Items[p][c] the towns of city c.
     * Indexes stay aligned across the three. The lists are built anew and handed to StaticConst on
     * the UI thread, where the pickers read them, so a second run replaces them whole.
     */
    public void setRegionData() {

        // Runs on the caller's thread, here the regionParser worker, and issues one query per
        // province and one per city. Province rows have parent "0", and each lower level is found
        // by matching parent to the code of the level above.
        List<RegionModel> provinceTmps = kjdb.findAllByWhere(RegionModel.class, "parent=\"0\"");
        final ArrayList<RegionModel> options1Items = new ArrayList<>(provinceTmps);
        final List<ArrayList<RegionModel>> options2Items = new ArrayList<>();
        final List<ArrayList<ArrayList<RegionModel>>> options3Items = new ArrayList<>();
        final List<ArrayList<ArrayList<RegionModel>>> options3ItemsTmp = new ArrayList<>();
        for (RegionModel regionModel : options1Items) {
            // The cast relies on findAllByWhere returning an ArrayList.
            ArrayList<RegionModel> cityTmps = (ArrayList) kjdb.findAllByWhere(RegionModel.class, "parent=\"" + regionModel.getCode() + "\"");
            options2Items.add(cityTmps);
        }


        for (ArrayList<RegionModel> regionModels : options2Items) {
            ArrayList<ArrayList<RegionModel>> options3Items_01 = new ArrayList<>();
            ArrayList<ArrayList<RegionModel>> options3Items_01Tmp = new ArrayList<>();
            for (RegionModel regionModel : regionModels) {
                ArrayList<RegionModel> townTmps = new ArrayList<>();
                ArrayList<RegionModel> townTmpsTmp = new ArrayList<>();
                // Each town list in options3Items starts with a "不限" entry of code "0", while
                // options3ItemsTmp holds the same towns without it. Example: a city with towns T1
                // and T2 gets [不限, T1, T2] in options3Items and [T1, T2] in options3ItemsTmp, so
                // index k in the second list is k+1 in the first.
                RegionModel regionModelUnlimit = new RegionModel();
                regionModelUnlimit.setCode("0");
                regionModelUnlimit.setName("不限");
                townTmps.add(regionModelUnlimit);
                ArrayList<RegionModel> dblist = (ArrayList) kjdb.findAllByWhere(RegionModel.class, "parent=\"" + regionModel.getCode() + "\"");
                townTmps.addAll(1, dblist);
                townTmpsTmp.addAll(dblist);
                options3Items_01.add(townTmps);
                options3Items_01Tmp.add(townTmpsTmp);
            }
            options3ItemsTmp.add(options3Items_01Tmp);
            options3Items.add(options3Items_01);
        }
        // Only the four assignments run on the UI thread, so code on that thread sees either all
        // the old lists or all the new ones.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StaticConst.options1Items = options1Items;
                StaticConst.options2Items = options2Items;
                StaticConst.options3Items = options3Items;
                StaticConst.options3ItemsTmp = options3ItemsTmp;
            }
        });
    }

    /**
     * options1ItemsLandUse holds the top-level categories (parent_id "0") and
     * options2ItemsLandUse[i] their children. options2ItemsTmpLandUse[i] holds the same children
     * behind a "不限" entry with id "0" that copies the parent's fields. As in setRegionData, the
     * lists are built anew and handed to StaticConst on the UI thread.
     */
    public void setLandPurposeData() {

        // Runs on the landPurposeParser worker thread. Children are found by matching parent_id to
        // each top-level id.
        List<LandUseNextBean> provinceTmps = kjdb.findAllByWhere(LandUseNextBean.class, "parent_id=\"0\"");
        final List<LandUseNextBean> options1ItemsLandUse = new ArrayList<>(provinceTmps);
        final List<ArrayList<LandUseNextBean>> options2ItemsLandUse = new ArrayList<>();
        final List<ArrayList<LandUseNextBean>> options2ItemsTmpLandUse = new ArrayList<>();
        for (LandUseNextBean regionModel : options1ItemsLandUse) {
            ArrayList<LandUseNextBean> cityTmps = (ArrayList) kjdb.findAllByWhere(LandUseNextBean.class, "parent_id=\"" + regionModel.getId() + "\"");
            options2ItemsLandUse.add(cityTmps);
            LandUseNextBean landUseNextBean = new LandUseNextBean();
            landUseNextBean.setParent_id(regionModel.getId());
            // Example: a category A with children a1 and a2 gives [a1, a2] in options2ItemsLandUse
            // and [不限, a1, a2] in options2ItemsTmpLandUse. The 不限 entry has id "0", parent_id set
            // to A's id and parent_name set to A's name.
            landUseNextBean.setId("0");
            landUseNextBean.setName("不限");
            landUseNextBean.setParent_name(regionModel.getName());
            landUseNextBean.setState(regionModel.getState());
            landUseNextBean.setSub_tags(regionModel.getSub_tags());
            landUseNextBean.setBrief(regionModel.getBrief());
            landUseNextBean.setIsnyd(regionModel.getIsnyd());
            landUseNextBean.setPickerViewText("不限");
            ArrayList<LandUseNextBean> cityTmps1 = new ArrayList<>();
            cityTmps1.add(landUseNextBean);
            cityTmps1.addAll(1, cityTmps);
            options2ItemsTmpLandUse.add(cityTmps1);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StaticConst.options1ItemsLandUse = options1ItemsLandUse;
                StaticConst.options2ItemsLandUse = options2ItemsLandUse;
                StaticConst.options2ItemsTmpLandUse = options2ItemsTmpLandUse;
            }
        });

    }

}
