/*
 * Collects the location, ownership, transfer, area and fee details of a land listing in a
 * multi-step release flow, editing a ReleaseSupplyBean that arrives through the launching intent.
 * onCreate binds the views, then iniSelectData copies the bean's saved values into them and loads
 * the ownership/transfer parameter list, from the HTTP cache or by POST, into parserParameterJSON.
 * The ownership picker fills transferList and the transfer picker reads from it, so ownership must
 * be chosen first, and each transfer option decides whether the fee and rent rows show. Text
 * watchers keep the total-rent and area-conversion hints current. onObtainData validates the form
 * (fully only for the next step), writes it back into the bean, stores it through DbHelper and
 * then closes the flow, goes back, or moves forward.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LandManpBean;
import com.zaltavo.dihe.common.LandClosePagerType;
import com.zaltavo.dihe.common.ReleasePlotManager;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.SupplyTransferParameterParser;
import com.zaltavo.dihe.upBean.ReleaseSupplyBean;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.SupplyTransferParameterInfoValeVo;
import com.zaltavo.dihe.vo.SupplyTransferParameterInfoVo;
import com.zaltavo.dihe.vo.SupplyTransferParameterVo;
import com.zaltavo.dihe.widget.MainTitleView;
import com.zaltavo.dihe.widget.dialog.DialogAreaMeasure;
import com.zaltavo.dihe.widget.dialog.ReleaseSupplyAddressSelectedWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 发布土地规划信息填写界面
 */
public class FillInformationActivity extends ReleaSePotBaseActivity implements View.OnClickListener,
        LandUseLabelFragment.OnLandMapsDataListener, ReleaseSupplyAddressSelectedWindow.OnSelectorListener {

    //所在地区
    private TextView mTvRegion;
    //所在位置-详细地址
    private EditText mEtAddress;
    //所在位置-地图标注
    private TextView mTvMaps;
    //地块信息-权属方式
    private TextView mTvOwnership;
    //地块信息-流转方式
    private TextView mTvTransfer;
    //地块信息-项目面积
    private EditText mEtArea;
    //地块信息-剩余年限
    private EditText mEtYear;
    //流转费
    private EditText mEtTransferFee;
    //租金
    private EditText mEtRend;

    /**
     * Shows either the computed yearly total rent or the negotiable text; onCalculateTotalRent,
     * the watchers and the transfer handlers all write to it, and onObtainData reads it.
     */
    private TextView mTvTotalRend;
    //地块面积单位
    private TextView mTvAreaUnit;
    //单位转换
    private TextView mTvConversUnit;
    //租金单位
    private TextView mTvRendUnit;
    //租金
    private TextView mTvRend;
    //流转费名称
    private TextView mTvTransferFee;
    //流转费单位
    private TextView mTvTransferFeeUnit;

    /**
     * Rent input row, shown only when the selected transfer option has a rent fee name, otherwise
     * set to GONE.
     */
    private LinearLayout mLlytRend;
    /**
     * Transfer fee input row, shown only when the selected transfer option has a transfer fee
     * name.
     */
    private LinearLayout mLlytTransfer;
    //头部导航
    private MainTitleView mMessageTitle;

    /**
     * Created in iniSelectData and used for both the cache lookup and the POST of the transfer
     * parameters.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;

    /**
     * Map marking data, built from the bean's saved latitude, longitude and coordinates, then
     * replaced by whatever LandUseLabelFragment reports back; onObtainData copies it into the
     * bean.
     */
    private LandManpBean mLandManpBean;
    //数据缓存
    private ReleaseSupplyBean mReleasePlotBean;
    //权属方式
    private OptionsPickerView pvOptions;
    /**
     * Root view inflated in onCreate, passed to the region selection window when it opens.
     */
    private View view;
    /**
     * Passed to ReleaseSupplyAddressSelectedWindow along with the root view; it is a different
     * view from mTvRegion.
     */
    private TextView tvRegion;
    //地区id
    private String selectedRegionCode;
    /**
     * Comma-separated region name with "-" removed; it is split on commas to preselect the region
     * window, so its parts must line up with selectedRegionCodeList.
     */
    private String selectedRegionName;
    /**
     * Restored from the bean's comma-joined code string and rejoined with commas in onObtainData,
     * so it round-trips through the bean.
     */
    private List<String> selectedRegionCodeList = new ArrayList<>();

    //所选地区,用于地图标注
    private String strCity;
    //流转方式id
    private String strTransferId = "";
    //权属方式名称
    private String ownershipName = "";
    //地块剩余年限
    private int intCirculation;

    /**
     * Ownership options from the parameter response, each carrying its own list of transfer
     * options; the ownership picker shows this list and reads it by index.
     */
    private ArrayList<SupplyTransferParameterInfoVo> supplyTransferParameterInfoVos = new ArrayList<>();
    /**
     * Transfer options of the current ownership type. It stays empty until an ownership is matched
     * or picked, and clicking the transfer field is refused while it is empty.
     */
    private ArrayList<SupplyTransferParameterInfoValeVo> transferList = new ArrayList<>();

    /**
     * Passed as the initial selection of each new transfer picker.
     */
    private int currentTranferIndex = 0;

    //地区名称
    private String addressBuilder;

    /**
     * Starts this screen with the bean under the "ReleasePlot" extra, the same key onCreate reads
     * back with getSerializableExtra.
     */
    public static void newInstance(Context activity, ReleaseSupplyBean releasePlotBean) {
        Intent intent = new Intent(activity, FillInformationActivity.class);
        intent.putExtra("ReleasePlot", releasePlotBean);
        activity.startActivity(intent);
    }

    /**
     * initView must run before iniSelectData, because iniSelectData writes the restored values
     * into the views it binds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_fill_information, null);
        setContentView(view);
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            mReleasePlotBean = (ReleaseSupplyBean) intent.getSerializableExtra("ReleasePlot");
            // Seeds addressBuilder from the bean, so the region name onObtainData writes back
            // stays unchanged when the user never reopens the region picker.
            addressBuilder = mReleasePlotBean.getRegion_name();
        }
        iniSelectData();
    }

    /**
     * Binds the views, restricts numeric input and attaches the click, watcher and back handlers.
     */
    public void initView() {
        mMessageTitle = (MainTitleView) findViewById(R.id.use_message_title);
        mTvRegion = (TextView) findViewById(R.id.tv_select_region);
        tvRegion = (TextView) findViewById(R.id.select_region);
        mEtAddress = (EditText) findViewById(R.id.et_input_region);
        mTvMaps = (TextView) findViewById(R.id.tv_select_maps);
        mTvTransfer = (TextView) findViewById(R.id.tv_select_transfer);
        mTvOwnership = (TextView) findViewById(R.id.tv_select_ownership);
        mEtArea = (EditText) findViewById(R.id.et_input_area);
        mTvAreaUnit = (TextView) findViewById(R.id.et_input_area_unit);
        mEtYear = (EditText) findViewById(R.id.et_input_year);

        mEtTransferFee = (EditText) findViewById(R.id.et_input_transfer_fee);
        mTvTransferFee = (TextView) findViewById(R.id.tv_input_transfer_fee);

        mTvRend = (TextView) findViewById(R.id.tv_input_rend);
        mEtRend = (EditText) findViewById(R.id.et_input_rend);
        mTvRendUnit = (TextView) findViewById(R.id.tv_rend_unit);
        mTvTransferFeeUnit = (TextView) findViewById(R.id.tv_transfer_fee_unit);
        mTvTotalRend = (TextView) findViewById(R.id.tv_total_rend);
        mTvConversUnit = (TextView) findViewById(R.id.tv_area_unit_hint);
        mLlytRend = (LinearLayout) findViewById(R.id.llyt_input_rend);
        mLlytTransfer = (LinearLayout) findViewById(R.id.llyt_input_transfer);
        mEtAddress.requestFocus();

        findViewById(R.id.btn_classify).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.tv_area_indeterminacy).setOnClickListener(this);

        // Decimal input is allowed for rent, area and transfer fee, while the remaining-years
        // field takes whole numbers only.
        mEtRend.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEtArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEtTransferFee.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEtYear.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Area gets two watchers: this one updates the unit conversion hint, and the
        // EditChangedListener added below recomputes the total rent.
        mEtArea.addTextChangedListener(new AreaTextWatcherListener());

        mEtRend.addTextChangedListener(new EditChangedListener(mEtRend));
        mEtArea.addTextChangedListener(new EditChangedListener(mEtArea));
        // Caps the transfer fee length: with a decimal point, the text from the point onward may
        // be at most 7 characters (6 decimals); without one, at most 8 digits. For example
        // "3.1234567" gives ".1234567" (8 characters), so the text reverts to the value before the
        // edit.
        mEtTransferFee.addTextChangedListener(new TextWatcher() {

            private String beforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before the edit, used to undo an edit that is too long.
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s)) {
                    String num = s.toString();
                    int index = num.indexOf(".");
                    if (index != -1) {
                        String digits = num.substring(index);
                        if (digits.length() > 7) {
                            // Setting the old text calls this watcher again, and that shorter text
                            // passes the check, so the revert ends there.
                            mEtTransferFee.setText("" + beforeText);
                        }
                    } else {
                        if (num.length() > 8) {
                            mEtTransferFee.setText("" + beforeText);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after every change, including after the revert,
                // because setText would otherwise leave the cursor out of place.
                Selection.setSelection(s, s.length());
            }


        });
        mTvRegion.setOnClickListener(this);
        mTvMaps.setOnClickListener(this);
        mTvTransfer.setOnClickListener(this);
        mTvOwnership.setOnClickListener(this);
        // The title bar back button saves the form through the close path, which ends the whole
        // release flow.
        mMessageTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                onObtainData(LandClosePagerType.EnumCodeTpe.CLOSE_CODE);
            }
        });
    }


    /**
     * Restores the form from the bean and starts loading the transfer parameters for the bean's
     * land use.
     */
    private void iniSelectData() {
        // Construction land (a use-land id is set and isLandConstructio is true) is measured in
        // square meters with a per-square-meter rent unit; all other land uses mu.
        if (mReleasePlotBean != null && !StringUtils.isEmpty(mReleasePlotBean.getSelect_useLandId()) && mReleasePlotBean.isLandConstructio()) {
            mTvAreaUnit.setText(getString(R.string.app_square_meters));
            mTvConversUnit.setText(R.string.land_use_area_transfer_hint);
            mTvRendUnit.setText(getString(R.string.land_use_rend_square_unit));
        } else {
            mTvAreaUnit.setText(getString(R.string.land_use_unit_mu));
            mTvConversUnit.setText(R.string.land_use_area_transfer_hint);
            mTvRendUnit.setText(getString(R.string.land_use_rend_mu_unit));
        }
        if (mReleasePlotBean != null) {
            if (!StringUtils.isEmpty(mReleasePlotBean.getRegion_name())) {
                // Stored names look like "A-,B" (see onSelectedRegion); removing "-" and ","
                // displays "AB", while selectedRegionName keeps the commas as "A,B" for splitting
                // later.
                mTvRegion.setText(mReleasePlotBean.getRegion_name().replace("-", "").replace(",", ""));
                selectedRegionCode = mReleasePlotBean.getRegion_code();
                if (!StringUtils.isEmpty(mReleasePlotBean.getSelectedRegionCodeList())) {
                    selectedRegionCodeList.addAll(Arrays.asList(mReleasePlotBean.getSelectedRegionCodeList().split(",")));
                }
                selectedRegionName = mReleasePlotBean.getRegion_name().replace("-", "");
            }
            mEtAddress.setText(mReleasePlotBean.getAddress());
            mTvTransfer.setText(mReleasePlotBean.getTransferName());
            strTransferId = mReleasePlotBean.getTransfer();
            if (!StringUtils.isEmpty(mReleasePlotBean.getOwnership_type())) {
                ownershipName = mReleasePlotBean.getOwnership_type() + "";
                mTvOwnership.setText(ownershipName);
            }
            mEtArea.setText(mReleasePlotBean.getArea());
            mEtYear.setText(mReleasePlotBean.getRemaining_year());
            mEtTransferFee.setText(mReleasePlotBean.getTransfer_fee());
            // A stored rent equal to the negotiable text is not put into the numeric rent field,
            // so the field stays empty.
            if (!getString(R.string.common_negotiable).equals(mReleasePlotBean.getRent_fee())) {
                mEtRend.setText(mReleasePlotBean.getRent_fee());
            }
            // Puts the cursor at the end of the restored address.
            Editable etext = mEtAddress.getText();
            Selection.setSelection(etext, etext.length());

            //根据选择的经纬度生成地图模型
            LandManpBean landManpBean = new LandManpBean();
            // Coordinates are parsed only when both strings are present; otherwise the map model
            // keeps its default latitude and longitude.
            if (mReleasePlotBean.getGcj_lat() != null && mReleasePlotBean.getGcj_lng() != null) {
                landManpBean.setmLatitude(Double.parseDouble(mReleasePlotBean.getGcj_lat()));
                landManpBean.setmLongitude(Double.parseDouble(mReleasePlotBean.getGcj_lng()));
            }
            landManpBean.setCoordinates(mReleasePlotBean.getCoordinates());
            mLandManpBean = landManpBean;
            // Changes the map label to "marked" if the restored data already has coordinates.
            onJudgeMapMarke();

            kjHttpConnectionNew = new KJHttpConnectionNew(2000);
            HttpParams httpParams = new HttpParams();
            // The parameter list depends on the land use, so land_use is both the request
            // parameter and part of the cache lookup.
            httpParams.put("land_use", mReleasePlotBean.getLand_use() + "");
            String cache = kjHttpConnectionNew.getCacheString(httpParams, AppConfig.API_SUPPLY_TRANSFER_PARAMETER);
            // A cached response is parsed at once without a request; only on a cache miss is the
            // POST sent, with parsing done in onSuccess.
            if (!StringUtils.isEmpty(cache)) {
                parserParameterJSON(cache);
            } else {
                kjHttpConnectionNew.initPost(httpParams, AppConfig.API_SUPPLY_TRANSFER_PARAMETER, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        parserParameterJSON(t);
                    }
                }, true, true);
            }
        }
    }

    /**
     * Appends the parsed ownership options, then restores the saved choices: it finds the option
     * whose name equals ownershipName and loads its transfer options, then finds the transfer with
     * id strTransferId and sets the fee rows from it. With no matching ownership, transferList
     * keeps its earlier contents and the rows are left as they are.
     */
    public void parserParameterJSON(String t) {
        SupplyTransferParameterParser supplyTransferParameterParser = new SupplyTransferParameterParser();
        SupplyTransferParameterVo supplyTransferParameterVo = supplyTransferParameterParser.parseJSON(t);
        if (supplyTransferParameterVo != null && supplyTransferParameterVo.getInfo() != null) {
            supplyTransferParameterInfoVos.addAll(supplyTransferParameterVo.getInfo());
            for (int i = 0; i < supplyTransferParameterInfoVos.size(); i++) {
                if (ownershipName.equals(supplyTransferParameterInfoVos.get(i).getName())) {
                    transferList.clear();
                    transferList.addAll(supplyTransferParameterInfoVos.get(i).getValue());
                    break;
                }
            }
            for (int j = 0; j < transferList.size(); j++) {
                if (strTransferId.equals(transferList.get(j).getId())) {
                    // Each nested value is null-checked before the name is read; a missing or
                    // empty transfer fee name hides the row.
                    if (transferList.get(j).getValue() != null && transferList.get(j).getValue().getTransfer_fee() != null && !StringUtils.isEmpty(transferList.get(j).getValue().getTransfer_fee().getName())) {
                        mTvTransferFee.setText(transferList.get(j).getValue().getTransfer_fee().getName());
                        mTvTransferFeeUnit.setText(transferList.get(j).getValue().getTransfer_fee().getUnit());
                        mLlytTransfer.setVisibility(View.VISIBLE);
                    } else {
                        mLlytTransfer.setVisibility(View.GONE);
                    }
                    // When a rent fee applies, the rent field is cleared and the total reset to
                    // negotiable, so any rent restored in iniSelectData is removed here.
                    if (transferList.get(j).getValue() != null && transferList.get(j).getValue().getRent_fee() != null && !StringUtils.isEmpty(transferList.get(j).getValue().getRent_fee().getName())) {
                        mTvRend.setText(transferList.get(j).getValue().getRent_fee().getName());
                        mTvRendUnit.setText(transferList.get(j).getValue().getRent_fee().getUnit());
                        mLlytRend.setVisibility(View.VISIBLE);
                        mEtRend.setText("");
                        mTvTotalRend.setText(R.string.negotiable);
                    } else {
                        mLlytRend.setVisibility(View.GONE);
                        mTvTotalRend.setText(R.string.negotiable);
                    }
                }
            }
        }
    }

    /**
     * Every click first hides the soft keyboard, then dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        TDevice.hideSoftKeyboard(mTvRegion);//隐藏软键盘
        switch (v.getId()) {

            // Previous and next both go through onObtainData, which saves before moving; they do
            // nothing when no bean was passed in.
            case R.id.btn_classify:
                if (mReleasePlotBean != null) {
                    onObtainData(LandClosePagerType.EnumCodeTpe.LASTSTEP_CODE);
                }
                break;
            case R.id.btn_next:
                if (mReleasePlotBean != null) {
                    onObtainData(LandClosePagerType.EnumCodeTpe.NEXTSTEP_CODE);
                }
                break;
            case R.id.tv_select_region:
                // The region window needs the region data in StaticConst.options1Items; until it
                // is filled, only a "loading, please wait" toast is shown.
                if (StaticConst.options1Items.size() > 0) {
                    ReleaseSupplyAddressSelectedWindow releaseSupplyAddressSelectedWindow = new ReleaseSupplyAddressSelectedWindow(this, tvRegion, view);
                    releaseSupplyAddressSelectedWindow.setOnSelectorListener(this);
                    // The earlier selection is handed to the window only when the code, the name
                    // and the code list are all present.
                    if (!StringUtils.isEmpty(selectedRegionCode) && !StringUtils.isEmpty(selectedRegionName) && selectedRegionCodeList != null && selectedRegionCodeList.size() > 0) {
                        releaseSupplyAddressSelectedWindow.setRegionList(selectedRegionCodeList, Arrays.asList(selectedRegionName.split(",")));
                    }
                    releaseSupplyAddressSelectedWindow.showPopupWindow();
                } else {
                    ViewInject.toast("数据正在加载请稍候...");
                }
                break;
            case R.id.tv_select_maps:
                // Map marking needs the network; the fragment reports its result back through
                // onLandMapsData.
                if (NetUtil.hasNetwork(this)) {
                    onReplaceFragment(LandUseLabelFragment.newInstance(this, mLandManpBean, strCity, this));
                } else {
                    ViewInject.toast(getString(R.string.net_broken));
                }
                break;
            case R.id.tv_select_transfer:
                // An empty transferList means no ownership is chosen yet, so the user is asked to
                // provide the ownership type first.
                if (transferList.size() > 0) {
                    onSelectorTransfer();
                } else {
                    Toast.makeText(this, "请提供地块的权属方式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_select_ownership:
                onSelectorOwnership();
                break;
            case R.id.tv_area_indeterminacy:
                DialogAreaMeasure dialogAreaMeasure = new DialogAreaMeasure(this, new DialogAreaMeasure.DialogAreaMeasureListener() {
                    @Override
                    public void commit() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    //校验并保存填写的数据,再按类型跳转
    private void onObtainData(LandClosePagerType.EnumCodeTpe codeType) {
        // Reads every field as text, then validates according to codeType before writing anything
        // into the bean.
        String strRegionName = mTvRegion.getText().toString();
        String strDetailedAddress = mEtAddress.getText().toString();
        String strWithAddress = mTvMaps.getText().toString();
        String strTransfer = mTvTransfer.getText().toString();
        String strArea = mEtArea.getText().toString();
        String strCirculation = mEtYear.getText().toString();

        String strTransferFee = mEtTransferFee.getText().toString();
        String strRent = mEtRend.getText().toString();
        String strTotalRent = mTvTotalRend.getText().toString();
        String strAreaUnit = mTvAreaUnit.getText().toString();

        // Full validation runs only for the next step, in this order: region, transfer, area
        // (empty, a lone ".", or not above zero; "0.0" fails the zero check), then remaining
        // years, which must be 1 to 70 inclusive, so "80" is rejected.
        if (codeType == LandClosePagerType.EnumCodeTpe.NEXTSTEP_CODE) {
            if (StringUtils.isEmpty(strRegionName)) {
                ViewInject.toast(getString(R.string.select_region_empty_hint));
                return;
            }
            if (StringUtils.isEmpty(strTransfer)) {
                ViewInject.toast(getString(R.string.select_transfer_empty_hint));
                return;
            }
            if (StringUtils.isEmpty(strArea)) {
                ViewInject.toast(getString(R.string.select_area_empty_hint));
                return;
            }
            if (strArea.equals(".")) {
                ViewInject.toast(getString(R.string.select_area_erro_hint));
                return;
            }
            if (Double.parseDouble(strArea) <= 0F) {
                ViewInject.toast(getString(R.string.select_area_zero_hint));
                return;
            }
            if (StringUtils.isEmpty(strCirculation)) {
                ViewInject.toast(getString(R.string.select_circulation_empty_hint));
                return;
            }
            intCirculation = Integer.parseInt(strCirculation);
            if (intCirculation > 70 || intCirculation < 1) {
                ViewInject.toast(getString(R.string.select_year_empty_hint));
                return;
            }
        }
        // A lone "." in rent or transfer fee is rejected for every codeType, so it also stops the
        // back and close paths.
        if (strRent.equals(".")) {
            ViewInject.toast(getString(R.string.select_rent_erro_hint));
            return;
        }else if (!StringUtils.isEmpty(strRent)){
            mReleasePlotBean.setRent_fee(strRent);
        }
        if (strTransferFee.equals(".")) {
            ViewInject.toast(getString(R.string.select_transferfee_erro_hint));
            return;
        }

        if (!StringUtils.isEmpty(ownershipName)) {
            mReleasePlotBean.setOwnership_type(ownershipName);
        }
        // Coordinates are copied only when both are non-zero, so an unmarked map model does not
        // overwrite the bean with zeros.
        if (mLandManpBean != null && mLandManpBean.getmLatitude() != 0 && mLandManpBean.getmLongitude() != 0) {
            mReleasePlotBean.setGcj_lat(String.valueOf(mLandManpBean.getmLatitude()));
            mReleasePlotBean.setGcj_lng(String.valueOf(mLandManpBean.getmLongitude()));
        }
        if (mLandManpBean != null && !StringUtils.isEmpty(mLandManpBean.getCoordinates())) {
            mReleasePlotBean.setCoordinates(mLandManpBean.getCoordinates());
        }
        mReleasePlotBean.setRegion_code(selectedRegionCode);
        // Joins the codes with commas, for example ["11","1101"] becomes "11,1101", the format
        // iniSelectData splits again.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedRegionCodeList.size(); i++) {
            if (i == 0) {
                sb.append(selectedRegionCodeList.get(i));
            } else {
                sb.append("," + selectedRegionCodeList.get(i));
            }
        }
        mReleasePlotBean.setSelectedRegionCodeList(sb.toString());
        mReleasePlotBean.setAddress(strDetailedAddress);
        mReleasePlotBean.setTransfer(strTransferId + "");
        mReleasePlotBean.setTransferName(strTransfer);
        mReleasePlotBean.setMapAddress(strWithAddress);
        mReleasePlotBean.setArea(strArea);
        mReleasePlotBean.setArea_unit(strAreaUnit);
        mReleasePlotBean.setRemaining_year(strCirculation);
        mReleasePlotBean.setTransfer_fee(strTransferFee);
        mReleasePlotBean.setRegion_name(addressBuilder);
        // Records this page as step 2 of the saved draft.
        mReleasePlotBean.setPageCode(2);

        // The draft is saved before any navigation, so a next step that is stopped below for a
        // missing ownership still keeps the entered data.
        DbHelper.saveReleaseSupplyBean(this, mReleasePlotBean);//缓存数据
        if (codeType == LandClosePagerType.EnumCodeTpe.CLOSE_CODE) {
            // Close ends every activity of the flow through ReleasePlotManager; previous reopens
            // ChooseUseLabelActivity with the bean's recommended tags and finishes this one.
            ReleasePlotManager.newInstance().finishAllActivity();
        } else if (codeType == LandClosePagerType.EnumCodeTpe.LASTSTEP_CODE) {
            ChooseUseLabelActivity.newInstance(this, mReleasePlotBean, mReleasePlotBean.getRecommendedTags());
            finish();
        } else {
            if (StringUtils.isEmpty(ownershipName)) {
                ViewInject.toast("请提供地块的权属方式");
                return;
            }
            LandParcelInformationActivity.newInstance(this, mReleasePlotBean);
            finish();
        }
    }

    /**
     * Adds the replacement to the back stack, so Back pops the fragment and returns to the form.
     * The four animations are enter, exit, pop-enter and pop-exit.
     */
    private void onReplaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        transaction.addToBackStack(null).replace(R.id.framelayout_lan_use, fragment).commit();
    }

    //提供土地权属方式
    private void onSelectorOwnership() {
        // The picker is created once and reused, but the listener is set again on every show.
        if (supplyTransferParameterInfoVos == null) {
            ViewInject.toast(getString(R.string.network_request_failed));
        } else {
            if (pvOptions == null) {
                pvOptions = new OptionsPickerView(this);
                pvOptions.setPicker(supplyTransferParameterInfoVos);
                pvOptions.setTitle(getString(R.string.land_use_transfer_content_hint));
                pvOptions.setCyclic(false);
            }
            UiUtils.hasSoftKeys(getWindowManager());

            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    // Choosing an ownership replaces transferList with that option's transfer list
                    // and clears the transfer id and text, so the user must pick a transfer again.
                    String tx = supplyTransferParameterInfoVos.get(options1).getName();
                    ownershipName = supplyTransferParameterInfoVos.get(options1).getName();
                    mTvOwnership.setText(tx);
                    transferList.clear();
                    transferList.addAll(supplyTransferParameterInfoVos.get(options1).getValue());
                    strTransferId = "";
                    mTvTransfer.setText("");
                }
            });

            pvOptions.show();
        }
    }

    //提供土地流转方式
    private void onSelectorTransfer() {
        // A new picker is built on every call, preselected at currentTranferIndex.
        if (transferList == null) {
            ViewInject.toast(getString(R.string.network_request_failed));
        } else {
            OptionsPickerView pvTransferOptions = null;
            if (pvTransferOptions == null) {
                pvTransferOptions = new OptionsPickerView(this);
                pvTransferOptions.setPicker(transferList);
                pvTransferOptions.setTitle(getString(R.string.land_use_transfer_content_hint));
                pvTransferOptions.setCyclic(false);
            }
            UiUtils.hasSoftKeys(getWindowManager());

            pvTransferOptions.setSelectOptions(currentTranferIndex);
            pvTransferOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    // Stores the chosen transfer id and name, then shows the fee rows whose names
                    // are non-empty with their units. Showing the rent row also clears the rent
                    // field and resets the total to negotiable.
                    String tx = transferList.get(options1).getName();
                    strTransferId = transferList.get(options1).getId();
                    mTvTransfer.setText(tx);
                    if (!StringUtils.isEmpty(transferList.get(options1).getValue().getTransfer_fee().getName())) {
                        mTvTransferFee.setText(transferList.get(options1).getValue().getTransfer_fee().getName());
                        mTvTransferFeeUnit.setText(transferList.get(options1).getValue().getTransfer_fee().getUnit());
                        mLlytTransfer.setVisibility(View.VISIBLE);
                    } else {
                        mLlytTransfer.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(transferList.get(options1).getValue().getRent_fee().getName())) {
                        mTvRend.setText(transferList.get(options1).getValue().getRent_fee().getName());
                        mTvRendUnit.setText(transferList.get(options1).getValue().getRent_fee().getUnit());
                        mLlytRend.setVisibility(View.VISIBLE);
                        mEtRend.setText("");
                        mTvTotalRend.setText(R.string.negotiable);
                    } else {
                        mLlytRend.setVisibility(View.GONE);
                        mTvTotalRend.setText(R.string.negotiable);
                    }
                }
            });
            pvTransferOptions.show();
        }

    }

    //获取地图信息
    @Override
    public void onLandMapsData(LandManpBean landManpBean) {
        mLandManpBean = landManpBean;
        onJudgeMapMarke();
    }

    /**
     * Switches the label to "marked" only when coordinates exist; otherwise the text is left
     * unchanged.
     */
    private void onJudgeMapMarke() {
        if (mLandManpBean != null && !StringUtils.isEmpty(mLandManpBean.getCoordinates())) {
            mTvMaps.setText(getString(R.string.land_use_maps_marke));
        }
    }

    @Override
    public void onSelectedRegion(String selectData, String regionName, String regionDetailName, List<String> regionCodeList) {
        selectedRegionCode = selectData;
        selectedRegionName = regionDetailName;
        selectedRegionCodeList.clear();
        selectedRegionCodeList.addAll(regionCodeList);
        strCity = regionDetailName;
        addressBuilder = regionName + regionDetailName.replace(regionName, "-");
        mTvRegion.setText(regionDetailName.replace(",", ""));
    }

    /**
     * Closing the region window needs no action here.
     */
    @Override
    public void pWindClose() {

    }

    /**
     * Shared by the area and rent fields: the value of the edited field is multiplied by the other
     * field through onCalculateTotalRent.
     */
    private class EditChangedListener implements TextWatcher {
        EditText mEditText;

        public EditChangedListener(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String sRend;
            // When the edited field is empty, the total shows the negotiable text.
            if (s.length() > 0 && !s.equals(".")) {
                double currentText;
                sRend = mEditText.getText().toString();
                // When the edited text is the negotiable string or a lone ".", a factor of 1 is
                // used instead of parsing.
                if (!StringUtils.isEmpty(mEditText.getText()) && !getString(R.string.common_negotiable).equals(mEditText.getText().toString()) && !sRend.equals(".")) {
                    currentText = Double.valueOf(mEditText.getText().toString());
                } else {
                    currentText = 1;
                }
                // Each case takes the opposite field as the second factor, so editing either field
                // gives the same product.
                switch (mEditText.getId()) {
                    case R.id.et_input_area:
                        sRend = mEtRend.getText().toString();
                        onCalculateTotalRent(sRend, currentText);
                        break;
                    case R.id.et_input_rend:
                        sRend = mEtArea.getText().toString();
                        onCalculateTotalRent(sRend, currentText);
                        break;
                }
            } else {
                mTvTotalRend.setText(getString(R.string.negotiable));
            }

        }
    }

    /**
     * Multiplies the two values and divides by 10000 to show the yearly total in units of ten
     * thousand yuan; area 200 at rent 500 gives 100000 / 10000 = 10.0. An empty, negotiable or "."
     * second value shows the negotiable text instead.
     */
    private void onCalculateTotalRent(String sRend, double currentText) {
        if (!StringUtils.isEmpty(sRend) && !getString(R.string.common_negotiable).equals(sRend) && !sRend.equals(".")) {
            Double mIntData = Double.valueOf(sRend);
            mTvTotalRend.setText("总租金：" + (mIntData * currentText) / 10000 + "万元/年");
        } else {
            mTvTotalRend.setText(getString(R.string.negotiable));
        }
    }

    /**
     * Keeps the area conversion hint current; it is added before EditChangedListener, so it runs
     * first on each change.
     */
    private class AreaTextWatcherListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An emptied field restores the default hint right away.
            if (s.length() <= 0) {
                mTvConversUnit.setText(getString(R.string.land_use_area_transfer_hint));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String strArea = mEtArea.getText().toString();
            // Conversion applies only to construction land, which is entered in square meters:
            // 1000 m² × 0.0015 shows "about 1.5 mu". Every other case shows the default hint.
            if (mReleasePlotBean != null && !StringUtils.isEmpty(mReleasePlotBean.getSelect_useLandId()) && mReleasePlotBean.isLandConstructio()) {
                if (!StringUtils.isEmpty(strArea) && !strArea.equals(".")) {
                    //平方米换算为亩
                    mTvConversUnit.setText("约等于" + (Double.parseDouble(strArea) * 0.0015) + "亩");
                } else {
                    mTvConversUnit.setText(getString(R.string.land_use_area_transfer_hint));
                }
            } else {
                mTvConversUnit.setText(getString(R.string.land_use_area_transfer_hint));
            }
        }
    }
}
