/*
 * Runs a QR scanner and routes each decoded text to one of four flows. Land codes and supply URLs
 * are checked against the server and open the supply detail page. Payment payloads are parsed into
 * a ScanPayModel and shown in a collection fragment, and scan-login codes open the scan-login page
 * for a logged-in user. onCreate attaches a CaptureFragment wired to analyzeCallback, then
 * initView requests the camera permission if it is missing and creates the HTTP connection and
 * dialog helper that the callbacks use. Payment fragments sit on the back stack of
 * scan_framelayout: onTabReselect pushes the confirm step and onChangeListener pops the top entry.
 */
package com.zaltavo.dihe.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.view.ViewfinderView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.ChangeUserDataListener;
import com.zaltavo.dihe.interf.OnTabReselectListener;
import com.zaltavo.dihe.model.ScanPayModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.ui.fragment.SwCodeConfirmPaymentFragment;
import com.zaltavo.dihe.ui.fragment.SweepCodeCollectionFragment;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import java.util.regex.Pattern;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能：扫描二维码
 */
public class ScanQRCodeActivity extends AppCompatActivity implements View.OnClickListener, OnTabReselectListener, ChangeUserDataListener {
    private static final String TAG = "ScanQRCodeActivity";

    private LinearLayout lltLight,lltBarck;
    private CaptureFragment captureFragment;
    private PermissionsUtil mPermissionsChecker;
    private PermissionsCheckerUtil permissionsCheckerUtil;
    static final String[] PERMISSION = new String[]{Manifest.permission.CAMERA};
    /**
     * Static, so every instance shares it; onClick toggles it together with the torch and onResume
     * clears it.
     */
    public static boolean isOpen = false;
    private KJHttpConnectionNew kjHttpConnectionNew;

    private ShowDialogUtil showDialogUtil;
    private String scanText;
    // 最近一次发送到服务器查询的地块id
    private String supplyId;
    private Bitmap barcode;
    private FrameLayout frameLayout;
    /**
     * Set by a decoded payment payload; onTabReselect only acts once it is non-null.
     */
    private ScanPayModel scanPayModel = null;

    @Override
    protected void onResume() {
        super.onResume();
        // 相机在恢复时重新打开，闪光灯处于关闭状态
        isOpen = false;
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog listener finishes the activity, so declining the camera permission leaves the
        // scanner; the granted callback is empty.
        permissionsCheckerUtil.permissionsResult(requestCode, permissions, grantResults, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new PermissionsCheckerUtil.PermissionsGranted() {

            @Override
            public void allPermissionsGranted() {
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        /**
         * 执行扫面Fragment的初始化操作
         */
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.activity_scan_qr_camera);
        // The callback is attached before the transaction commits, so each decode result reaches
        // analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        // initView runs after the fragment is committed; it creates showDialogUtil and
        // kjHttpConnectionNew, which the scan and HTTP callbacks rely on.
        initView();
    }

    private void initView() {
        mPermissionsChecker = new PermissionsUtil(ScanQRCodeActivity.this);
        permissionsCheckerUtil = new PermissionsCheckerUtil(this, mPermissionsChecker, PERMISSION);

        if (mPermissionsChecker.lacksPermissions(PERMISSION)) {
            permissionsCheckerUtil.startPermissionsActivity();
        }

        kjHttpConnectionNew = new KJHttpConnectionNew(2);
        showDialogUtil = new ShowDialogUtil(this);
        lltLight = (LinearLayout) findViewById(R.id.scan_light);
        lltBarck = (LinearLayout) findViewById(R.id.scan_back);
        frameLayout = (FrameLayout) findViewById(R.id.deposit_frameLayout);
        lltLight.setOnClickListener(this);
        lltBarck.setOnClickListener(this);
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            barcode = mBitmap;
            scanText = result;
            // Pattern.matches needs the whole text to match: "S123" or "s123" passes and sends
            // "123", while "S12a" falls through to the other checks.
            boolean isLandNum = Pattern.matches("[Ss][0-9]+", scanText);
            if(isLandNum){
                sendMsg(scanText.substring(1, scanText.length()));
            }else if(scanText.indexOf("dihePay")!=-1){
                // Seven is the length of "dihePay", so the payload is everything after the marker:
                // "x dihePay{...}" yields "{...}".
                String strPayData = scanText.substring(scanText.indexOf("dihePay")+7,scanText.length());
                getScanPayser(strPayData);

            }else if(scanText.indexOf("supply/view-")!=-1){
                // For ".../supply/view-42" the split gives two parts and "42" is queried; text
                // with nothing after the marker gives one part and is ignored without a dialog.
                String[] msg =scanText.split("supply/view-");
                if(msg.length >=2)
                    sendMsg(msg[1]);

            }else if(scanText.startsWith("use=scanlogin")){
                // Expects %-separated key=value pairs, e.g. "use=scanlogin%sign=ab%time=9": the
                // second value becomes sign ("ab") and the third becomes scantime ("9"). Fewer
                // parts, or a pair with no value such as "sign=", shows the not-a-Dihe-code
                // dialog.
                String[] msg =scanText.split("%");
                if(msg.length < 3 || msg[1].split("=").length < 2 || msg[2].split("=").length < 2){
                    showDialogUtil.showDialog("当前二维码不是地合二维码", 3);
                }else {
                    if(DbHelper.isLogin(ScanQRCodeActivity.this)){
                        Bundle bundle = new Bundle();
                        bundle.putString("scantime",msg[2].split("=")[1]);
                        bundle.putString("sign",msg[1].split("=")[1]);
                        BaseSimpleActivity.postShowWith(ScanQRCodeActivity.this, SimpleBackPage.SCAN_LOGIN,bundle);
                        // The scanner closes only after a login hand-off; when the user is not
                        // logged in it stays open behind the dialog.
                        finish();
                    }else{
                        showDialogUtil.showDialog("请先登录！", 3);
                    }

                }
            }else {
                showDialogUtil.showDialog("当前二维码不是地合二维码", 3);
            }

        }

        @Override
        public void onAnalyzeFailed() {
            ViewInject.toast("扫码失败，请重试");
        }

        @Override
        public void onAnalyzeView(ViewfinderView mViewfinderView) {
            // Draws the bitmap stored by the most recent onAnalyzeSuccess.
            mViewfinderView.drawResultBitmap(barcode);
        }
    };

    /**
     * A non-null parse result opens the supply detail for supplyId and closes the scanner; a null
     * result keeps the scanner open and shows the unrelated-content dialog.
     */
    HttpCallBack checkCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> baseParser = new CommonParser();
            CommonVo commonVo = baseParser.parseJSON(t);
            if (commonVo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", supplyId);
                BaseSimpleActivity.postShowWith(ScanQRCodeActivity.this,
                        SimpleBackPage.SUPPLY_DETAIL, bundle);
                finish();
            } else {
                // Falls back to a helper built on the base context if the field is unset.
                if (showDialogUtil == null) {
                    showDialogUtil = new ShowDialogUtil(getBaseContext());
                }
                showDialogUtil.showDialog("扫描内容与地合网无关！", 3);
            }
        }
    };

    /**
     * 解析扫描得到的支付信息json，打开收款页面
     * @param strPayData
     */
    private void getScanPayser(String strPayData){
        try {

            // Malformed JSON throws into the catch, so a bad payload only logs a stack trace and
            // leaves the scanner unchanged; a null result likewise does nothing.
            scanPayModel = JSON.parseObject(strPayData,ScanPayModel.class);
            if(scanPayModel != null){
                onReplaceFragment(SweepCodeCollectionFragment.newstance(scanPayModel,this));
                // Slides the frame layout in from the bottom as the collection fragment appears.
                frameLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.push_bottom_in_2));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发送扫描信息到服务器
     *
     * @param id
     */
    private void sendMsg(String id) {
        // Stored before the request is posted so checkCallBack can read it when the response
        // arrives.
        supplyId = id;
        HttpParams checkParams = new HttpParams();
        checkParams.put("id", id);
        kjHttpConnectionNew.initPost(checkParams,"/supplyapi/view",checkCallBack,false,false);
    }

    /**
     * 替换fragment
     *
     * @param fragment
     */
    private void onReplaceFragment(Fragment fragment) {
        // Each replacement goes on the back stack so onChangeListener or the back key can return
        // to the previous fragment; the entry's name is the new fragment's tag, which is null
        // until the fragment is added.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.scan_framelayout, fragment)
                .addToBackStack(fragment.getTag())
                .commit();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_light:
                // Toggles the torch through CodeUtils and mirrors the state in isOpen, which
                // decides what the next press does.
                if (!isOpen) {
                    CodeUtils.isLightEnable(true);
                    isOpen = true;
                } else {
                    CodeUtils.isLightEnable(false);
                    isOpen = false;
                }
                break;
            case R.id.scan_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabReselect() {
        // Without a scanned payment model there is no confirm step to show, so the call does
        // nothing.
        if(scanPayModel != null){
            onReplaceFragment(SwCodeConfirmPaymentFragment.newstance(scanPayModel,this));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }


    }

    @Override
    public void onChangeListener(boolean isChange) {
        // Only a true flag pops the top fragment; false leaves the current payment step in place.
        if(isChange){
            // 弹出回退栈顶部的fragment
            getSupportFragmentManager().popBackStack();
        }
    }
}
