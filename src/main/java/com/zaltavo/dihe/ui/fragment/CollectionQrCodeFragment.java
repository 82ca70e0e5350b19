/*
 * Shows a payment-collection QR code for the order passed in the fragment arguments and keeps that
 * code current. For Alipay and WeChat it asks the balancePrepare endpoint for a payment URL and
 * encodes that URL. For 地合宝 it builds a JSON payload on the device with a "dihePay" prefix. Both
 * paths end in setCodeParameter, which draws a 440-pixel code with the matching center logo, plays
 * the refresh feedback and saves the image as a PNG. A Handler repeats runnable on a timer;
 * onResume starts it and onStop cancels it through isStopped, and isSelectPayType picks the path
 * and interval of each refresh.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.CollectQrCodeVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 描述：收款码
 */
public class CollectionQrCodeFragment extends SupportFragment {
    @BindView(id = R.id.title_bar_tv_menu, click = true)
    private TextView tvMenu;
    @BindView(id = R.id.cqc_iv_pay_type)
    private ImageView ivPayType;
    @BindView(id = R.id.cqc_tv_pay_mount)
    private TextView tvPayMount;
    @BindView(id = R.id.cqc_tv_pay_type)
    private TextView tvPayType;
    @BindView(id = R.id.cqc_sdv_qr_code)
    private ImageView sdvQrCode;
    @BindView(id = R.id.llt_select_pay, click = true)
    private LinearLayout llt_select_pay;
    @BindView(id = R.id.cqc_ctv_selector_payment)
    private CheckedTextView ctvSelectorPayment;
    @BindView(id = R.id.qrcode_iv_refresh)
    private ImageView ivQrcodeRefresh;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTilte;
    @BindView(id = R.id.llt_qrcode_refresh, click = true)
    private LinearLayout lltQrcodeRefresh;
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout lltBack;
    @BindView(id = R.id.qrcode_tv_refresh)
    private TextView tvQrCodefresh;
    private static final String TAG = "CollectionQrCodeFragment";
    private KJHttpConnectionNew kjHttpConnectionNew;
    private ShowDialogUtil showDialogUtil;
    private Bitmap codeBitmap;
    private Animation operatingAnim;
    private Animation scaleAnimation;
    /**
     * Created in initData and used for every amount shown on screen, so amounts always carry two
     * decimals.
     */
    private DecimalFormat df;
    private OrderAndCartModel orderAndCartModel;
    /**
     * Keeps its default 0.0 when the order's amount or deposit is empty, which shows as ￥0.00.
     */
    private double payAmount;
    /**
     * Argument key under which the caller passes the OrderAndCartModel read in initData.
     */
    public static final String COLLEC_QR_CODE_KEY = "collect_rq_code";
    private String orderCode;
    private String landTitle;
    /**
     * Intent extra key under which both the payment-selection page and the reprice page return
     * their string.
     */
    public static final String REQUEST_SELECT_TYPE = "select_scan_type";
    public static final String SCAN_BUNDLE_DIHEBAO = "scan_select_dhb";
    public static final String SCAN_BUNDLE_ZHIFUBAO = "scan_select_zfb";
    public static final String SCAN_BUNDLE_WEIXIN = "scan_select_weixin";
    /**
     * Both pages are opened with REQUEST_CODE, so onActivityResult uses these result codes to tell
     * which page answered.
     */
    public static final int RESULT_SELECT_CODE = 2;
    public static final int RESULT_REPRIC_CODE = 3;
    /**
     * 恢复刷新提示
     */
    private static final int UPDATA_WAHT = 101;
    private static final int REQUEST_CODE = 1;
    private enum ESelectPayType {
        ZFB_PAY, DHB_PAY,WX_PAY
    }

    /**
     * 地合宝生成二维码更新间隔时间
     */
    private static final int UPDATA_CODE_TIME_DHB = 60000;
    /**
     * 支付宝生成二维码更新间隔时间
     */
    private static final int UPDATA_CODE_TIME_ZFB = 120000;
    /**
     * 生成二维码尺寸
     */
    private static final int CODE_WIDTH = 440;
    /**
     * 地合宝 类型
     */
    private static final int DHB_TYPE = 1;
    /**
     * 支付宝 类型
     */
    private static final int ZFB_TYPE = 2;
    /**
     * 微信 类型
     */
    private static final int WECHAT_TYPE = 3;
    private Uri imageFileUri;
    /**
     * Set in onStop and cleared in onResume; the request callbacks check it so a stopped page
     * queues no further refresh.
     */
    private boolean isStopped;
    /**
     * 二维码请求
     */
    private HttpCallBack qrCodeCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // A response can arrive after the fragment has left its activity, and the later steps
            // need views and resources.
            if (getActivity() == null) {
                return;
            }
            // If parsing yields null, nothing is drawn and no refresh is queued.
            CollectQrCodeVo collectQrCodeModel = JSON.parseObject(t, CollectQrCodeVo.class);
            if (collectQrCodeModel != null) {
                if ("success".equals(collectQrCodeModel.getLabel().toString())) {
                    String qrUrl = collectQrCodeModel.getInfo().getQrUrl();
                    // The logo follows the type selected when the response arrives; if 地合宝 is
                    // selected by then, the URL is not drawn.
                    if (isSelectPayType == ESelectPayType.ZFB_PAY) {
                        setCodeParameter(qrUrl, ZFB_TYPE);
                    } else {
                        if(isSelectPayType == ESelectPayType.WX_PAY){
                            setCodeParameter(qrUrl, WECHAT_TYPE);
                        }
                    }
                } else {
                    // When the label is not success, the code is replaced by a fixed resource
                    // image and the server's brief text is toasted.
                    sdvQrCode.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903476"));
                    ViewInject.toast(collectQrCodeModel.getBrief());
                }
                // Runs only when the response parsed, whether the label was success or not, so the
                // next automatic refresh is queued after each answered request; onFailure queues
                // it too. A stopped page queues nothing; onResume queues the next run.
                if (!isStopped) {
                    mHandler.postDelayed(runnable, UPDATA_CODE_TIME_ZFB);
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failed request retries after the two-minute interval as long as the page is not
            // stopped.
            super.onFailure(errorNo, strMsg);
            if (!isStopped) {
                mHandler.postDelayed(runnable, UPDATA_CODE_TIME_ZFB);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure, so the loading dialog opened before a request
            // is always closed.
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }
    };
    /**
     * 标记选择何种支付方式
     */
    private ESelectPayType isSelectPayType = ESelectPayType.ZFB_PAY;
    /**
     * Handles only UPDATA_WAHT, putting the refresh icon and hint text back to their idle look.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATA_WAHT) {
                ivQrcodeRefresh.setImageResource(R.mipmap.ic_collection_qr_refresh);
                // onStop removes pending UPDATA_WAHT messages, so this step does not run after the
                // page has stopped.
                tvQrCodefresh.setTextColor(getActivity().getResources().getColor(R.color.edit_input_hint_text));
                tvQrCodefresh.setText("两分钟后自动刷新");
            }
        }
    };
    /**
     * Each run refreshes by the current type and posts itself again: after 120000 ms for Alipay
     * and WeChat, after 60000 ms for 地合宝.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isSelectPayType.equals(ESelectPayType.ZFB_PAY)) {
                getQrCodeData();
                mHandler.postDelayed(this, UPDATA_CODE_TIME_ZFB);
            } else if (isSelectPayType.equals(ESelectPayType.WX_PAY)) {
                getQrCodeData();
                mHandler.postDelayed(this, UPDATA_CODE_TIME_ZFB);
            } else if (isSelectPayType.equals(ESelectPayType.DHB_PAY)) {
                setDataSwitchJSon();
                mHandler.postDelayed(this, UPDATA_CODE_TIME_DHB);
            }
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f_collection_qr_code, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTilte.setText(R.string.mine_colletor_code_title);
        tvMenu.setText(R.string.mine_colletor_code_menu);
        // The views are filled and a request is sent only when an order was passed; showDialogUtil
        // and the order both come from initData.
        if (orderAndCartModel != null) {
            showDialogUtil.showDialog("正在加载中...", 5);
            setQrCodeData();
            getQrCodeData();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        df = new DecimalFormat("0.00");
        if (kjHttpConnectionNew == null) {
            kjHttpConnectionNew = new KJHttpConnectionNew(2);
        }
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(getActivity());
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderAndCartModel = (OrderAndCartModel) bundle.getSerializable(COLLEC_QR_CODE_KEY);
        }
    }

    /**
     * @desc 获取二维的数据
     */
    private void getQrCodeData() {
        if (orderAndCartModel == null) {
            return;
        }
        // When the user is not logged in, only a toast appears and no automatic refresh is queued.
        if (DbHelper.isLogin(getActivity())) {
            // 创建可以添加参数的 Map 集合
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The orderId is added only when the order has a non-empty order code.
            if (!StringUtils.isEmpty(orderAndCartModel.getOrderCode())) {
                paramsMap.put("orderId", orderAndCartModel.getOrderId());
            }
            // The amount is read back from the displayed text, so a price set on the reprice page
            // is what gets sent.
            paramsMap.put("payAmount", getPayCountMoney());
            paramsMap.put("subject", orderAndCartModel.getLandTitle());
            // The payee is the logged-in user from the stored login cookie, the same value the 地合宝
            // payload uses.
            paramsMap.put("payeeId", DbHelper.getLoginCookie(getActivity()).getUserId());
            if (isSelectPayType.equals(ESelectPayType.ZFB_PAY)) {
                // 获取二维码的类型
                paramsMap.put("partnerPaymentPlatform", "PPP_ALI_PAY");
            }
            if (isSelectPayType.equals(ESelectPayType.WX_PAY)) {
                // 获取二维码的类型
                paramsMap.put("partnerPaymentPlatform", "PPP_WECHAT_PAY");
            }
            HttpParams httpParams = KJHttpConnectionNew.initJParams("/api/payment/balancePrepare.do", paramsMap);
            // 如果链接失败不会请求下两分钟的，这里手动去掉之前的记时
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
            }
            // The reply is handled by qrCodeCallBack, which draws the code and queues the next
            // refresh.
            kjHttpConnectionNew.initPostJ(httpParams, "/api/payment/balancePrepare.do", qrCodeCallBack, true, false);
        } else {
            ViewInject.toast("您尚未登录，请先登录");
        }
    }

    /**
     * @desc 设置收款金额等数据
     */
    private void setQrCodeData() {
        // Example: amount "500" and deposit "120.5" give 379.5, shown as "￥379.50"; non-numeric
        // text makes parseDouble throw.
        if (!StringUtils.isEmpty(orderAndCartModel.getAmount()) && !StringUtils.isEmpty(orderAndCartModel.getDeposit())) {
            payAmount = (Double.parseDouble(orderAndCartModel.getAmount()) - Double.parseDouble(orderAndCartModel.getDeposit()));
        }
        tvPayMount.setText("￥" + df.format(payAmount));
        // These values are cached because setDataSwitchJSon builds the 地合宝 payload from them
        // instead of from the order.
        landTitle = orderAndCartModel.getLandTitle();
        orderCode = orderAndCartModel.getOrderCode();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.llt_select_pay:
                // The chosen type comes back through onActivityResult with RESULT_SELECT_CODE.
                BaseSimpleActivity.postShowForResult(CollectionQrCodeFragment.this, REQUEST_CODE,
                        SimpleBackPage.SELECT_PAY_WAY);
                break;
            case R.id.llt_qrcode_refresh:
                // When ButtonUtil.isFastClick(1000) reports a fast click, only a toast is shown
                // and nothing is refreshed.
                if (!ButtonUtil.isFastClick(1000)) {
                    // A manual refresh shows the loading dialog only for Alipay and WeChat. Any
                    // other type rebuilds the 地合宝 payload locally.
                    if (isSelectPayType.equals(ESelectPayType.ZFB_PAY) || isSelectPayType.equals(ESelectPayType.WX_PAY)) {
                        if (showDialogUtil == null) {
                            showDialogUtil = new ShowDialogUtil(getContext());
                        }
                        showDialogUtil.showDialog("正在加载中...", 5);
                        getQrCodeData();
                    } else {
                        setDataSwitchJSon();
                    }
                } else {
                    ViewInject.toast(getString(R.string.quick_click));
                }
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.title_bar_tv_menu:
                Bundle bundle = new Bundle();
                // The reprice page gets the current amount under "reptic_bundl_data" and returns
                // the new one with RESULT_REPRIC_CODE.
                bundle.putString("reptic_bundl_data", getPayCountMoney());
                BaseSimpleActivity.postShowForResult(CollectionQrCodeFragment.this, REQUEST_CODE,
                        SimpleBackPage.SCAN_REPRICE, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the text after the "￥" sign, for example "￥379.50" gives "379.50"; without the sign
     * indexOf gives -1, so the whole text is returned.
     */
    @NonNull
    private String getPayCountMoney() {
        String strPayMount = tvPayMount.getText().toString();
        String substring = strPayMount.substring(strPayMount.indexOf("￥") + 1, strPayMount.length());
        return substring;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the opened page returns no data, is ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            String resultData = data.getStringExtra(REQUEST_SELECT_TYPE);
            switch (resultCode) {
                case RESULT_SELECT_CODE:
                    // The selection string is checked against the three keys one by one; a value
                    // matching none leaves the type and the code unchanged. Only 地合宝 is encoded on
                    // the device; the other two types ask the server.
                    if (resultData.equals(SCAN_BUNDLE_DIHEBAO)) {
                        isSelectPayType = ESelectPayType.DHB_PAY;
                        ctvSelectorPayment.setText("地合宝");
                        tvPayType.setText(R.string.select_pay_dhb);
                        ivPayType.setImageResource(R.mipmap.ic_collection_qr_dhb);
                        setDataSwitchJSon();
                    }
                    if (resultData.equals(SCAN_BUNDLE_ZHIFUBAO)) {
                        tvPayType.setText(R.string.select_pay_zfb);
                        isSelectPayType = ESelectPayType.ZFB_PAY;
                        ctvSelectorPayment.setText("支付宝");
                        ivPayType.setImageResource(R.mipmap.ic_collection_qr_zfb);
                        getQrCodeData();
                    }
                    if (resultData.equals(SCAN_BUNDLE_WEIXIN)) {
                        tvPayType.setText(R.string.select_pay_wx);
                        isSelectPayType = ESelectPayType.WX_PAY;
                        ctvSelectorPayment.setText("微信");
                        ivPayType.setImageResource(R.mipmap.ic_collection_qr_wx);
                        getQrCodeData();
                    }
                    break;
                case RESULT_REPRIC_CODE:
                    // Example: a returned "88" shows as "￥88.00"; the code is then rebuilt for the
                    // current type from that displayed amount.
                    tvPayMount.setText("￥" + df.format(Double.parseDouble(resultData)));
                    if (isSelectPayType.equals(ESelectPayType.ZFB_PAY) || isSelectPayType.equals(ESelectPayType.WX_PAY)) {
                        getQrCodeData();
                    } else {
                        setDataSwitchJSon();
                    }
                    break;
            }
        }
    }

    /**
     * 转换成地合宝格式
     */
    private void setDataSwitchJSon() {
        try {
            // 地合宝设置对象
            JSONObject object = new JSONObject();
            object.put("name", landTitle);
            object.put("orderCode", orderCode);
            object.put("price", getPayCountMoney());
            object.put("payeeId", DbHelper.getLoginCookie(getActivity()).getUserId());
            // No network is involved, so the new code appears at once and the loading dialog is
            // not needed.
            setCodeParameter("dihePay" + object, DHB_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置二维码参数
     *
     * @param content 二维码内容
     * @param type    二维码类型
     */
    private void setCodeParameter(String content, int type) {
        // Empty content draws nothing and schedules no reset of the hint text.
        if (!TextUtils.isEmpty(content)) {
            // 刷新图标旋转动画
            if (operatingAnim != null) {
                setAnimation();
            }
            // The center logo follows the type; a type other than these three keeps the previous
            // bitmap.
            if (type == ZFB_TYPE) {
                codeBitmap = CodeUtils.createImage(content, CODE_WIDTH, CODE_WIDTH, BitmapFactory.decodeResource(
                        getResources(), R.mipmap.ic_qr_code_center_zfb));
            }
            if (type == DHB_TYPE) {
                codeBitmap = CodeUtils.createImage(content, CODE_WIDTH, CODE_WIDTH, BitmapFactory.decodeResource(
                        getResources(), R.mipmap.ic_pay_deposit_dihe));
            }
            if (type == WECHAT_TYPE) {
                codeBitmap = CodeUtils.createImage(content, CODE_WIDTH, CODE_WIDTH, BitmapFactory.decodeResource(
                        getResources(), R.mipmap.ic_wechat));
            }
            sdvQrCode.setImageBitmap(codeBitmap);
            // The refresh icon stops rotating and the new code plays the scale animation.
            ivQrcodeRefresh.clearAnimation();
            setAnimationScale();
            ivQrcodeRefresh.setImageResource(R.mipmap.ic_collection_qr_complete);
            tvQrCodefresh.setTextColor(getActivity().getResources().getColor(R.color.title_bg));
            tvQrCodefresh.setText("更新成功");
            // After 1500 ms mHandler puts back the idle hint that replaces "更新成功".
            mHandler.sendEmptyMessageDelayed(UPDATA_WAHT, 1500);
            // Each new code is written over the same file name.
            saveBitmap(codeBitmap, "dihe_code.png");
        } else {
            ViewInject.toast("");
        }
    }

    /**
     * @desc 设置刷新动画
     */
    private void setAnimation() {
        operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.qr_code_refresh_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ivQrcodeRefresh.startAnimation(operatingAnim);
    }

    /**
     * @desc 设置收款码缩放动画
     */
    private void setAnimationScale() {
        new AnimationUtils();
        scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.qr_code_refresh_scale);
        LinearInterpolator lin = new LinearInterpolator();
        scaleAnimation.setInterpolator(lin);
        sdvQrCode.setAnimation(scaleAnimation);
    }


    private void saveBitmap(Bitmap bitmap, String bitName) {
        String imageFilePath = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File imageFile = new File(imageFilePath, "/" + bitName);
        // The authority is the package name plus ".provider", and it must match the authority of a
        // FileProvider the app declares, or getUriForFile throws.
        imageFileUri = FileProvider.getUriForFile(getActivity(), getActivity().
                getApplicationContext().getPackageName() + ".provider", imageFile);
        // Any earlier image is deleted first, so the file always holds the latest code.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        // Cleared before scheduling, so callbacks answering requests made from now on queue
        // refreshes again.
        isStopped = false;
        // The first automatic refresh waits one full interval for the current type.
        if (isSelectPayType.equals(ESelectPayType.ZFB_PAY)) {
            mHandler.postDelayed(runnable, UPDATA_CODE_TIME_ZFB);
        } else if (isSelectPayType.equals(ESelectPayType.WX_PAY)) {
            mHandler.postDelayed(runnable, UPDATA_CODE_TIME_ZFB);
        } else {
            mHandler.postDelayed(runnable, UPDATA_CODE_TIME_DHB);
        }
    }

    @Override
    public void onStop() {
        // Set before removing callbacks, so a response still in flight finds the flag and queues
        // nothing.
        isStopped = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.removeMessages(UPDATA_WAHT);
        }
        super.onStop();
    }
}
