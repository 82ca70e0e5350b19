/*
 * Collects a land-seeking request: region, land use, area with its unit, lease years, price, phone
 * and a note, plus one of three request methods chosen by check boxes. With argument "type" 1 the
 * form is filled from a WishCardDetailVo and submit posts the edit straight to the server;
 * otherwise submit validates and hands the values in a Bundle to the contact page, and a RESULT_OK
 * coming back finishes the host activity. Region and land use are picked from option pickers fed
 * by StaticConst lists, and the land-use choice also decides areaUnit. The note field can take
 * dictation: after the record-audio permission check, voiceWindow opens a dialog, onClick drives
 * an NlsClient, and mRecognizeListener appends recognized text to the note.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LandPurposeBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.WishCardDetailModel;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.NlsClientVo;
import com.zaltavo.dihe.vo.WishCardDetailVo;
import com.zaltavo.dihe.widget.DiheNoteEditText;
import com.zaltavo.dihe.widget.RippleBackground;
import com.zaltavo.dihe.widget.edittext.WidgetEditText;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class WishAddFragment extends SupportFragment {

    /**
     * Page name passed to MobclickAgent in onResume and onPause so the start and end events pair
     * up.
     */
    private static final String TAG = "WishAddFragment";
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    /**
     * Bindings with click = true send their taps to onClick below, which dispatches on the view
     * id.
     */
    @BindView(id = R.id.diHeWishEditText_region, click = true)
    private WidgetEditText diHeWishEditTextRegion;
    @BindView(id = R.id.diHeWishEditText_use, click = true)
    private WidgetEditText diHeWishEditTextUse;
    @BindView(id = R.id.diHeWishEditText_number_mu)
    private WidgetEditText diHeWishEditTextNumberMu;
    @BindView(id = R.id.diHeWishEditText_year)
    private WidgetEditText diHeWishEditTextYear;
    @BindView(id = R.id.diHeWishEditText_price)
    private WidgetEditText diHeWishEditTextPrice;
    @BindView(id = R.id.diHeWishEditText_phone)
    private WidgetEditText diHeWishEditTextPhone;
    @BindView(id = R.id.diheNoteEditText)
    private DiheNoteEditText diheNoteEditText;
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout lltBack;
    @BindView(id = R.id.wish_add_tv_submit, click = true)
    private TextView tvSubmit;
    @BindView(id = R.id.title_bar_tv_menu, click = true)
    TextView tvMenu;
    /**
     * Root view inflated in inflaterView and returned to the framework.
     */
    private View wishLandSaleView;

    /**
     * Code of the chosen region, kept apart from the text shown in the field; it comes from the
     * arguments (type 1 or 2) or from the region picker, and is sent as region_code or passed on
     * as selectedRegionCode.
     */
    private String selectedRegionCode;
    private String selectedRegionName;

    OptionsPickerView pvOptions;
    /**
     * Unit shown beside the area field and sent with the form; type 1 replaces it with the stored
     * unit, and the land-use picker sets it to "亩" or "平方米".
     */
    private String areaUnit = "亩";
    /**
     * Entrust id read from the detail model; it is only set for type 1, and sendData posts it as
     * "id".
     */
    private String id;
    /**
     * Handles the edit request sent by sendData: a non-null CommonVo from CommonParser counts as
     * success and finishes with RESULT_OK, while a null parse shows an edit-failed toast and keeps
     * the form open.
     */
    HttpCallBack editCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            CommonParser commonParser = new CommonParser();
            CommonVo commonVo = commonParser.parseJSON(t);
            if (commonVo != null) {
                jumpFragment();
            } else {
                ViewInject.toast("编辑失败！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };
    /**
     * Land purposes read from the local KJDB in initData; onSelectorUse builds its picker from
     * this list and stops with a toast if it is null.
     */
    ArrayList<LandPurposeBean> landPurposeBeenList;
    @BindView(id = R.id.wish_add_ctv, click = true)
    private CheckedTextView ctvLimit;
    @BindView(id = R.id.wish_add_ctv_rent, click = true)
    private CheckedTextView ctvRent;
    @BindView(id = R.id.wish_add_ctv_transfer, click = true)
    private CheckedTextView ctvTranfer;
    @BindView(id = R.id.tv_click_rerion, click = true)
    TextView tvClickRerion;
    @BindView(id = R.id.tv_click_use, click = true)
    TextView tvClickUse;
    /**
     * 1 means editing an existing request (label "提交", submit calls sendData); 2 only presets the
     * region; any other value, including 0 when there are no arguments, keeps "下一步" and calls
     * saveData.
     */
    private int type;
    private Activity activity;
    /**
     * Parallel to languageKeyList: the spinner shows these names, and the same position in the key
     * list gives the app key.
     */
    private List<String> languageList = new ArrayList<>();
    private List<String> languageKeyList = new ArrayList<>();
    /**
     * Default recognition app key; a spinner pick replaces it, and it only reaches the request on
     * the next initVoice call.
     */
    private String appkey = "nls-service";
    /**
     * Views of the voice dialog, looked up again each time voiceWindow builds a dialog and changed
     * by the listener and onClick.
     */
    private TextView tvAgain;
    private TextView tvSpeak;
    private TextView tvStop;
    private TextView tv;
    private ImageView iv;
    /**
     * Created in initVoice and kept after the dialog closes, so a later dialog goes down the
     * non-null branch of the speak case.
     */
    private NlsClient mNlsClient;
    /**
     * Permission that must be granted before the voice dialog can open.
     */
    static final String[] PERMISSION = new String[]{"android.permission.RECORD_AUDIO"};
    /**
     * Receives the recognized sentence; set in voiceWindow and called from mRecognizeListener.
     */
    private OnVoiceClickListener voiceClickListener;
    private RippleBackground rippleBackground;
    private ImageView ivClose;
    private NlsRequest mNlsRequest;
    private AlertDialog dialog;
    private PermissionsCheckerUtil permissionsCheckerUtil;

    /**
     * Final-result callback, branching on remainTime: 0 parses asr_out into NlsClientVo and, if
     * that gives an object, passes its result on and closes the dialog; a null parse and cases 1,
     * 2 and 4 switch the dialog to the "no voice input" state with only the retry button shown,
     * and other values change nothing.
     */
    private NlsListener mRecognizeListener = new NlsListener() {

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        //当一句话识别出最终结果时回调
        public void onRecognizingResult(int remainTime, RecognizedResult result) {
            switch (remainTime) {
                case 0:
                    final NlsClientVo nlsClientVo = JSON.parseObject(result.asr_out, NlsClientVo.class);
                    if (nlsClientVo!=null) {
                        voiceClickListener.onRecognizingResult(nlsClientVo.getResult());
                        dialog.dismiss();
                    }else {
                        rippleBackground.stopRippleAnimation();
                        tv.setText("检测不到语音输入");
                        iv.setImageResource(R.mipmap.pop_audio_red);
                        tvAgain.setVisibility(View.VISIBLE);
                        tvSpeak.setVisibility(View.GONE);
                        tvStop.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    rippleBackground.stopRippleAnimation();
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);
                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);
                    break;
                // Unlike cases 1 and 4, this branch leaves the ripple animation running.
                case 2:
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);
                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);
                    break;
                case 4:
                    rippleBackground.stopRippleAnimation();
                    tv.setText("检测不到语音输入");
                    iv.setImageResource(R.mipmap.pop_audio_red);
                    tvAgain.setVisibility(View.VISIBLE);
                    tvSpeak.setVisibility(View.GONE);
                    tvStop.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stage callbacks that only call the base implementation; the object exists so it can be
     * passed to NlsClient.newInstance in initVoice.
     */
    private StageListener mStageListener = new StageListener() {

        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
        }

        @Override
        public void onStopRecognizing(NlsClient recognizer) {
            super.onStopRecognizing(recognizer);
        }

        @Override
        public void onStartRecording(NlsClient recognizer) {
            super.onStartRecording(recognizer);
        }

        @Override
        public void onStopRecording(NlsClient recognizer) {
            super.onStopRecording(recognizer);
        }

        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Also builds the HTTP helper used by sendData and the permission helpers used by the
        // voice listener, so both exist before initWidget wires any click.
        wishLandSaleView = inflater.inflate(R.layout.f_wish_land_sales, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        wishLandSaleView.setFitsSystemWindows(true);
        mPermissionsChecker = new PermissionsUtil(getActivity().getApplication());
        permissionsCheckerUtil = new PermissionsCheckerUtil(getActivity(), mPermissionsChecker, PERMISSION);
        return wishLandSaleView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads every stored LandPurposeBean row; the result is cast to ArrayList for the field.
        KJDB kjdb = DbHelper.getKJdb(getActivity());
        landPurposeBeenList = (ArrayList<LandPurposeBean>) kjdb.findAll(LandPurposeBean.class);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // With no arguments type stays 0, the label stays "下一步" and nothing is prefilled.
        Bundle bundle = getArguments();
        tvSubmit.setText("下一步");
        if (bundle != null) {
            type = bundle.getInt("type");
            if (type == 1) {
                tvSubmit.setText("提交");
                // Type 1 expects a WishCardDetailVo under "wishCardDetailVo"; its user_entrust
                // model provides every prefilled value.
                WishCardDetailVo wishCardDetailVo = (WishCardDetailVo) bundle.getSerializable("wishCardDetailVo");
                //求租，求购
                WishCardDetailModel wishCardDetailModel = wishCardDetailVo.getUser_entrust();
                selectedRegionCode = wishCardDetailModel.getRegion_code();
                selectedRegionName = wishCardDetailModel.getRegion_name();
                String use = wishCardDetailModel.getLand_use();
                String numberMu = wishCardDetailModel.getArea();
                String year = wishCardDetailModel.getYear();
                String price = wishCardDetailModel.getPrice();
                String note = wishCardDetailModel.getContent();
                areaUnit = wishCardDetailModel.getArea_unit();
                id = wishCardDetailModel.getId();
                diheNoteEditText.setEditText(note);
                diHeWishEditTextNumberMu.setEditText(numberMu);
                diHeWishEditTextRegion.setEditText(selectedRegionName);
                // Maps the stored method to the check boxes: "求租" checks the rent box, "求购" the
                // transfer box, and "寻求" or an empty string the limit box; any other text leaves
                // the boxes as the layout sets them. A price of "0" is treated as no price.
                if ("求租".equals(wishCardDetailModel.getMethod())) {
                    ctvRent.setChecked(true);
                    ctvTranfer.setChecked(false);
                    ctvLimit.setChecked(false);
                    if (!"0".equals(price))
                        diHeWishEditTextPrice.setEditText(price);
                } else if ("求购".equals(wishCardDetailModel.getMethod())) {
                    ctvRent.setChecked(false);
                    ctvTranfer.setChecked(true);
                    ctvLimit.setChecked(false);
                    if (!"0".equals(price))
                        diHeWishEditTextPrice.setEditText(price);
                } else if ("寻求".equals(wishCardDetailModel.getMethod()) || "".equals(wishCardDetailModel.getMethod())) {
                    ctvRent.setChecked(false);
                    ctvTranfer.setChecked(false);
                    ctvLimit.setChecked(true);
                    if (!"0".equals(price))
                        diHeWishEditTextPrice.setEditText(price);
                }
                // The price field already shows the unit "万元", so a stored "万" is stripped before
                // display, e.g. "12万" becomes "12" and overwrites what the branches above put
                // there.
                if (!StringUtils.isEmpty(price) && !"0".equals(price)) {
                    price = price.replace("万", "");
                    diHeWishEditTextPrice.setEditText(price);
                }
                // A year of "0" counts as not given and leaves the field empty.
                if (!"0".equals(year))
                    diHeWishEditTextYear.setEditText(year);
                diHeWishEditTextUse.setEditText(use);
                diHeWishEditTextNumberMu.setTextUint(areaUnit);
            } else if (type == 2) {
                selectedRegionCode = bundle.getString("selectedRegionCode");
                selectedRegionName = bundle.getString("selectedRegionName");
            }
        }
        // The region text is shown only when both code and name are non-empty, so a name without a
        // code is not displayed.
        if (!StringUtils.isEmpty(selectedRegionCode) && !StringUtils.isEmpty(selectedRegionName))
            diHeWishEditTextRegion.setEditText(selectedRegionName);
        tvTitle.setText(R.string.wish_titile);
        // initView runs after the prefill; it sets labels, hints and input modes but does not
        // clear any text set above.
        initView();
    }

    /**
     * Region and use fields are not focusable in touch mode, so their values come only from the
     * pickers opened by onClick; area, year and price take numbers, and phone is capped at 11
     * characters.
     */
    private void initView() {
        // 地区
        diHeWishEditTextRegion.setEditHintText(R.string.wish_region_hint);
        diHeWishEditTextRegion.setTextName(R.string.wish_region_name);
        diHeWishEditTextRegion.setFocusableInTouchMode(false);
        diHeWishEditTextRegion.setIvArrowShow(true);
        diHeWishEditTextRegion.setEditTextIsMust(true);
        diHeWishEditTextRegion.setEditTextUint(true);
        // 用途
        diHeWishEditTextUse.setEditHintText(R.string.wish_land_type_hint);
        diHeWishEditTextUse.setTextName(R.string.wish_use_name);
        diHeWishEditTextUse.setFocusableInTouchMode(false);
        diHeWishEditTextUse.setIvArrowShow(true);
        diHeWishEditTextUse.setEditTextIsMust(true);
        diHeWishEditTextUse.setEditTextUint(true);
        // 面积
        diHeWishEditTextNumberMu.setEditHintText(R.string.wish_number_mu_hint);
        diHeWishEditTextNumberMu.setTextName(R.string.wish_number_mu_name);
        diHeWishEditTextNumberMu.setEditTextInputNumber(true);
        diHeWishEditTextNumberMu.setEditTextIsMust(true);
        diHeWishEditTextNumberMu.setEditTextUint(true);
        diHeWishEditTextNumberMu.setTextUint(areaUnit);
        // 年限
        diHeWishEditTextYear.setEditHintText(R.string.wish_year_hint);
        diHeWishEditTextYear.setTextName(R.string.wish_year_name);
        diHeWishEditTextYear.setEditTextInputNumber(true);
        diHeWishEditTextYear.setEditTextUint(true);
        diHeWishEditTextYear.setTextUint("年");
        // 价格
        diHeWishEditTextPrice.setEditHintText(R.string.wish_price_hint);
        diHeWishEditTextPrice.setTextName(R.string.wish_price_name);
        diHeWishEditTextPrice.setEditTextInputNumber(true);
        diHeWishEditTextPrice.setEditTextUint(true);
        diHeWishEditTextPrice.setTextUint("万元");
        // 手机号码
        diHeWishEditTextPhone.setEditHintText(R.string.wish_phone_hint);
        diHeWishEditTextPhone.setTextName(R.string.wish_phone_name);
        diHeWishEditTextPhone.setEditTextInputPhone(true);
        diHeWishEditTextPhone.setEditTextMaxLength(11);
        //语音识别
        diheNoteEditText.setOnVoiceListener(new DiheNoteEditText.OnVoiceListener() {
            @Override
            public void voice() {
                if (mPermissionsChecker.lacksPermissions(PERMISSION)) {
                    permissionsCheckerUtil.startPermissionsActivity();
                    return;
                } else {
                    voiceWindow(getActivity(), new OnVoiceClickListener() {
                        @Override
                        public void onRecognizingResult(String asr_out) {
                            diheNoteEditText.setAppendEditText(asr_out);
                        }
                    });
                }

            }
        });
    }

    /**
     * Checks fields in a fixed order (region, use, area, then year not above 70) and stops at the
     * first failure with its toast; only a form that passes goes on to the contact page.
     */
    private void saveData() {
        String regionText = diHeWishEditTextRegion.getEditTestData();
        String useText = diHeWishEditTextUse.getEditTestData();
        String yearText = diHeWishEditTextYear.getEditTestData();
        String numberMuText = diHeWishEditTextNumberMu.getEditTestData();
        String priceText = diHeWishEditTextPrice.getEditTestData();
        diHeWishEditTextPhone.getEditTestData();
        String noteText = diheNoteEditText.getEditText();
        if (StringUtils.isEmpty(regionText)) {
            ViewInject.toast(getResources().getString(R.string.wish_region_hint));
        } else if (StringUtils.isEmpty(useText)) {
            ViewInject.toast(getResources().getString(R.string.wish_use_hint));
        } else if (StringUtils.isEmpty(numberMuText)) {
            ViewInject.toast(getResources().getString(R.string.wish_number_mu_hint));
        } else if (!StringUtils.isEmpty(yearText) && new BigInteger(yearText).compareTo(BigInteger.valueOf(70)) > 0) {
            ViewInject.toast(getResources().getString(R.string.wish_year_out));
        } else {
            // The limit box wins over rent, then transfer; with no box checked the method falls
            // back to "寻求".
            String method = "";
            if (ctvLimit.isChecked())
                method = "寻求";
            else if (ctvRent.isChecked()) {
                method = "求租";
            } else if (ctvTranfer.isChecked()) {
                method = "求购";

            } else {
                method = "寻求";
            }
            // "type" tells the contact page whether the user is logged in (0) or not (1); year and
            // price are added only when filled, and the page opens with request code 1, whose
            // RESULT_OK lands in onActivityResult.
            Bundle bundle = new Bundle();
            bundle.putInt("type", DbHelper.isLogin(getActivity()) ? 0 : 1);
            bundle.putString("selectedRegionCode", selectedRegionCode);
            bundle.putString("useText", useText);
            if (!StringUtils.isEmpty(yearText))
                bundle.putString("yearText", "" + yearText);
            if (!StringUtils.isEmpty(priceText))
                bundle.putString("priceText", "" + priceText);
            bundle.putString("numberMuText", numberMuText);
            bundle.putString("areaUnit", areaUnit);
            bundle.putString("noteText", "" + noteText);
            bundle.putString("method", method);
            BaseSimpleActivity.postShowForResult(WishAddFragment.this, 1, SimpleBackPage.COMMON_CONTACT, bundle);
        }
    }

    private KJHttpConnectionNew kjHttpConnectionNew;
    private PermissionsUtil mPermissionsChecker;

    /**
     * Same validation and method choice as saveData, but sends the edit directly: fields go as
     * post parameters with the stored id, the decrypted login cookie goes in an auth cookie
     * header, and the reply is handled by editCallBack.
     */
    private void sendData() {
        String regionText = diHeWishEditTextRegion.getEditTestData();
        String useText = diHeWishEditTextUse.getEditTestData();
        String yearText = diHeWishEditTextYear.getEditTestData();
        String numberMuText = diHeWishEditTextNumberMu.getEditTestData();
        String priceText = diHeWishEditTextPrice.getEditTestData();
        String noteText = diheNoteEditText.getEditText();
        diHeWishEditTextPhone.getEditTestData();
        if (StringUtils.isEmpty(regionText)) {
            ViewInject.toast(getResources().getString(R.string.wish_region_hint));
        } else if (StringUtils.isEmpty(useText)) {
            ViewInject.toast(getResources().getString(R.string.wish_use_hint));
        } else if (StringUtils.isEmpty(numberMuText)) {
            ViewInject.toast(getResources().getString(R.string.wish_number_mu_hint));
        } else if (!StringUtils.isEmpty(yearText) && new BigInteger(yearText).compareTo(BigInteger.valueOf(70)) > 0) {
            ViewInject.toast(getResources().getString(R.string.wish_year_out));
        } else {
            String method = "";
            if (ctvLimit.isChecked())
                method = "寻求";
            else if (ctvRent.isChecked()) {
                method = "求租";
            } else if (ctvTranfer.isChecked()) {
                method = "求购";

            } else {
                method = "寻求";
            }
            HttpParams saveParams = new HttpParams();
            saveParams.put("id", id);
            saveParams.put("method", method);
            saveParams.put("region_code", selectedRegionCode);
            saveParams.put("land_use", useText);
            saveParams.put("year", yearText);
            saveParams.put("area", numberMuText);
            saveParams.put("price", priceText);
            saveParams.put("content", noteText);
            saveParams.put("area_unit", areaUnit);
            saveParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookie(getActivity()).getLoginCookieDecrypt());
            kjHttpConnectionNew.initPost(saveParams, "/userentrustapi/editentrust", editCallBack, true, false);
        }
    }

    /**
     * Single-level land-purpose picker built from the database list; on devices with soft keys the
     * picker's bottom margin is raised to 160, and index 1 is preselected.
     */
    private void onSelectorUse() {
        if (landPurposeBeenList == null) {
            ViewInject.toast(getString(R.string.network_request_failed));
            return;
        }
        pvOptions = new OptionsPickerView<LandPurposeBean>(getActivity());
        pvOptions.setPicker(landPurposeBeenList);
        pvOptions.setTitle("选择土地类型");
        pvOptions.setCyclic(false);
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        if (hasSoftKeys) {
            View view = pvOptions.findViewById(R.id.optionspicker);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = 160;
            view.setLayoutParams(layoutParams);
        }
        //设置默认选中
        pvOptions.setSelectOptions(1);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the same list the picker was built from, so its text becomes
                // the land-use value.
                String tx = landPurposeBeenList.get(options1).getPickerViewText();
                diHeWishEditTextUse.setEditText(tx);
            }
        });
        pvOptions.show();
    }

    /**
     * Three-level region picker from StaticConst; while the first level is empty it only shows a
     * loading toast. Index 1 is preselected on every level.
     */
    private void onSelectorRegion() {
        if (StaticConst.options1Items.size() < 1) {
            ViewInject.toast("数据正拼命加载中……请稍候");
            return;
        }
        pvOptions = new OptionsPickerView<LandPurposeBean>(getActivity());
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        if (hasSoftKeys) {
            View view = pvOptions.findViewById(R.id.optionspicker);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = 80;
            view.setLayoutParams(layoutParams);
        }
        //选项选择器
        pvOptions.setPicker(StaticConst.options1Items, StaticConst.options2Items, StaticConst.options3ItemsTmp, true);
        pvOptions.setTitle("选择城市");
        //是否循环滚动
        pvOptions.setCyclic(false, false, false);
        //设置默认选中
        pvOptions.setSelectOptions(1, 1, 1);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = "";
                // A third-level entry with code "0" stands for "no district": the text joins only
                // the first two names and the code comes from the second level; otherwise all
                // three names are joined and the third-level code is kept. For picks (a, b, c) the
                // stored code is options3ItemsTmp[a][b][c] unless that code is "0".
                if ("0".equals(StaticConst.options3ItemsTmp.get(options1).get(option2).get(options3).getCode())) {//二级
                    tx = StaticConst.options1Items.get(options1).getPickerViewText() + StaticConst.options2Items.get(options1).get(option2).getName();
                    selectedRegionCode = StaticConst.options2Items.get(options1).get((option2)).getCode();
                } else {//三级
                    tx = StaticConst.options1Items.get(options1).getPickerViewText() + StaticConst.options2Items.get(options1).get(option2).getName()
                            + StaticConst.options3ItemsTmp.get(options1).get(option2).get(options3).getName();
                    selectedRegionCode = StaticConst.options3ItemsTmp.get(options1).get((option2)).get(options3).getCode();
                }
                diHeWishEditTextRegion.setEditText(tx);
            }
        });
        pvOptions.show();
    }


    /**
     * Two-level land-use picker from StaticConst; it also sets areaUnit, so picking a land use
     * after entering an area changes the unit shown and sent with it.
     */
    private void onSelectorLandUse() {
        if (StaticConst.options1ItemsLandUse.size() < 1) {
            ViewInject.toast("数据正拼命加载中……请稍候");
            return;
        }
        pvOptions = new OptionsPickerView<LandPurposeBean>(getActivity());
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        if (hasSoftKeys) {
            View view = pvOptions.findViewById(R.id.optionspicker);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = 80;
            view.setLayoutParams(layoutParams);
        }
        //选项选择器
        pvOptions.setPicker(StaticConst.options1ItemsLandUse, StaticConst.options2ItemsTmpLandUse, true);
        pvOptions.setTitle("选择土地类型");
        //是否循环滚动
        pvOptions.setCyclic(false, false, false);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                // A second-level entry with id "0" means the first-level type itself was chosen,
                // so its name is used instead.
                if ("0".equals(StaticConst.options2ItemsTmpLandUse.get(options1).get(option2).getId())) {
                    tx = StaticConst.options1ItemsLandUse.get(options1).getName();
                } else {
                    tx = StaticConst.options2ItemsTmpLandUse.get(options1).get(option2).getName();
                }
                // isnyd == 1 gives "亩"; any other value gives "平方米".
                if (StaticConst.options1ItemsLandUse.get(options1).getIsnyd() == 1) {
                    areaUnit = "亩";
                } else {
                    areaUnit = "平方米";
                }
                diHeWishEditTextNumberMu.setTextUint(areaUnit);
                diHeWishEditTextUse.setEditText(tx);
            }
        });
        pvOptions.show();
    }

    /**
     * Marks the host activity's result as OK and closes it; both a successful edit and a RESULT_OK
     * from the contact page end here.
     */
    private void jumpFragment() {
        this.getActivity().setResult(Activity.RESULT_OK);
        this.getActivity().finish();
    }

    /**
     * Any request code ending with RESULT_OK finishes the page; the only request started here is
     * code 1 from saveData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            jumpFragment();
        }
    }

    /**
     * Passes the outcome to PermissionsCheckerUtil with two empty callbacks, so a grant does not
     * open the voice dialog by itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsCheckerUtil.permissionsResult(requestCode, permissions, grantResults, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                },
                new PermissionsCheckerUtil.PermissionsGranted() {

                    @Override
                    public void allPermissionsGranted() {
                    }
                });
    }

    //语音识别监听
    public interface OnVoiceClickListener {
        /**
         * Called with the recognized sentence taken from the NlsClientVo result.
         */
        void onRecognizingResult(String string);
    }

    /**
     * Stores the activity and listener first because initNlsRequest and initVoice read the
     * activity field; builds a fresh request, dialog views and language spinner, and routes the
     * dialog's buttons to this fragment's onClick. The dialog cannot be cancelled, so it closes
     * through the close icon or a successful result.
     */
    public void voiceWindow(Activity activity, OnVoiceClickListener onVoiceClickListener) {
        this.activity = activity;
        this.voiceClickListener = onVoiceClickListener;
        languageList = Arrays.asList(activity.getResources().getStringArray(R.array.language_name));
        languageKeyList = Arrays.asList(activity.getResources().getStringArray(R.array.language_app_key));
        mNlsRequest = initNlsRequest();
        View view = LayoutInflater.from(activity).inflate(R.layout.f_voice, null);
        rippleBackground = (RippleBackground) view.findViewById(R.id.content);
        Spinner spinner = (Spinner) view.findViewById(R.id.voice_sp_language);
        tvAgain = (TextView) view.findViewById(R.id.voice_tv_again);
        tvSpeak = (TextView) view.findViewById(R.id.voice_tv_speak);
        tvStop = (TextView) view.findViewById(R.id.voice_tv_stop);
        tv = (TextView) view.findViewById(R.id.voice_tv);
        iv = (ImageView) view.findViewById(R.id.voice_iv);
        ivClose = (ImageView) view.findViewById(R.id.voice_iv_close);
        tvAgain.setOnClickListener(this);
        tvSpeak.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        spinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.f_simple_spinner_item, languageList));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position in the names list matches the key list, so the picked name selects its
                // app key.
                appkey = languageKeyList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.common_dialog);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Needs voiceWindow to have run, since it uses the activity and mNlsRequest; each call sets
     * the current appkey and "opu" on the request and creates a new NlsClient with both listeners
     * and its recording limits, with auto-stop off so recording ends on the stop button or the
     * limits.
     */
    private void initVoice() {
        mNlsRequest.setApp_key(appkey);
        mNlsRequest.setAsr_sc("opu");
        NlsClient.openLog(true);
        NlsClient.configure(activity);
        mNlsClient = NlsClient.newInstance(activity, mRecognizeListener, mStageListener, mNlsRequest);
        mNlsClient.setMaxRecordTime(60000);
        mNlsClient.setMaxStallTime(1000);
        mNlsClient.setMinRecordTime(500);
        mNlsClient.setRecordAutoStop(false);
        mNlsClient.setMinVoiceValueInterval(200);
    }

    /**
     * Builds a request around an NlsRequestProto made from the stored activity.
     */
    private NlsRequest initNlsRequest() {
        NlsRequestProto mNlsSHA1Proto = new NlsRequestProto(activity);
        NlsRequest request = new NlsRequest(mNlsSHA1Proto);
        return request;
    }

    /**
     * Handles form taps and voice-dialog taps in one switch keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            // Closing dismisses the dialog and cancels any recognition still running, so no result
            // arrives after it is gone.
            case R.id.voice_iv_close:
                dialog.dismiss();
                if (mNlsClient != null && mNlsClient.isStarted()) {
                    mNlsClient.cancel();
                    rippleBackground.stopRippleAnimation();
                }
                break;
            // The first tap creates the client; later taps only restart when no session is
            // running, building a new client with the latest appkey. authorize runs before start
            // each time.
            case R.id.voice_tv_speak:
                if (mNlsClient == null) {
                    initVoice();
                    if (!mNlsClient.isStarted()) {
                        MobclickAgent.onEvent(activity, "voice_speak");
                        mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                        mNlsClient.start();
                        rippleBackground.startRippleAnimation();
                    }
                } else {
                    if (!mNlsClient.isStarted()) {
                        MobclickAgent.onEvent(activity, "voice_speak");
                        initVoice();
                        mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                        mNlsClient.start();
                        rippleBackground.startRippleAnimation();
                    }
                }
                break;
            // Retry only works once a client exists and is idle; it starts a new session and puts
            // the dialog back into its listening state with speak and stop visible.
            case R.id.voice_tv_again:
                if (mNlsClient != null) {
                    if (!mNlsClient.isStarted()) {
                        MobclickAgent.onEvent(activity, "voice_speak_again");
                        initVoice();
                        mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
                        mNlsClient.start();
                        rippleBackground.startRippleAnimation();
                        tv.setText("请说出您想输入的内容");
                        iv.setImageResource(R.mipmap.pop_audio_green);
                        tvAgain.setVisibility(View.GONE);
                        tvSpeak.setVisibility(View.VISIBLE);
                        tvStop.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Stops recording of a running session; the final text then arrives through
            // mRecognizeListener.
            case R.id.voice_tv_stop:
                if (mNlsClient != null) {
                    if (mNlsClient.isStarted()) {
                        mNlsClient.stop();
                        rippleBackground.stopRippleAnimation();
                    }
                }
                break;
            // The three check boxes act as one single-choice group: each tap checks its own box
            // and clears the other two.
            case R.id.wish_add_ctv:
                ctvRent.setChecked(false);
                ctvLimit.setChecked(true);
                ctvTranfer.setChecked(false);
                break;
            case R.id.wish_add_ctv_transfer:
                ctvRent.setChecked(false);
                ctvLimit.setChecked(false);
                ctvTranfer.setChecked(true);
                break;
            case R.id.wish_add_ctv_rent:
                ctvRent.setChecked(true);
                ctvLimit.setChecked(false);
                ctvTranfer.setChecked(false);
                break;
            // Both picker cases hide the keyboard using tvClickRerion as the window token source.
            case R.id.tv_click_rerion:
                onSelectorRegion();
                TDevice.hideSoftKeyboard(tvClickRerion);
                break;
            case R.id.tv_click_use:
                onSelectorLandUse();
                TDevice.hideSoftKeyboard(tvClickRerion);
                break;
            // Type 1 edits on the server directly; every other type goes through the contact page
            // first.
            case R.id.wish_add_tv_submit:
                if (type == 1) {
                    sendData();
                } else {
                    saveData();
                }
                break;
            default:
                break;
        }
    }


}
