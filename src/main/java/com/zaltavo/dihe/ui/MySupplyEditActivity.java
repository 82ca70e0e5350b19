/*
 * Edits an existing land supply listing. The launch intent carries a SupplyDeatilVo, which fills
 * the form and a PerfectDetailsBean of extra details. The listing's photos are downloaded into a
 * local folder and the shared static Bimp lists. Ownership and transfer options load from cache or
 * the network. Pickers, replaced fragments and text watchers change the form and rebuild the
 * generated title and the rent total. On confirm, the form is checked, only new photos are
 * uploaded, then new warrant images, and the returned ids are joined with ids already on the
 * server before the edit is posted. One request_type field steers the shared HTTP callback, so
 * photo uploads and the edit post run one phase after another.
 */
package com.zaltavo.dihe.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SelectorPhotoAdapter;
import com.zaltavo.dihe.bean.LandManpBean;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.bean.PerfectDetailsBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.ChangeTabHostPage;
import com.zaltavo.dihe.interf.onSelectDataAndPositionListener;
import com.zaltavo.dihe.interf.onSelectStringDataListener;
import com.zaltavo.dihe.model.CommonModel;
import com.zaltavo.dihe.model.EditPlotModel;
import com.zaltavo.dihe.model.SupplyDeatilModel;
import com.zaltavo.dihe.model.SupplyDeatilPhotoModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.FileInfoParser;
import com.zaltavo.dihe.parser.SupplyTransferParameterParser;
import com.zaltavo.dihe.ui.releasepot.LandDetailPerfectFragment;
import com.zaltavo.dihe.ui.releasepot.LandIntroducedFragment;
import com.zaltavo.dihe.ui.releasepot.LandTagEditorFragment;
import com.zaltavo.dihe.ui.releasepot.LandUseLabelFragment;
import com.zaltavo.dihe.utils.FileUtil;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.AutomaticRegistrationVo;
import com.zaltavo.dihe.vo.FileInfoVo;
import com.zaltavo.dihe.vo.SupplyDeatilVo;
import com.zaltavo.dihe.vo.SupplyDetailExtVo;
import com.zaltavo.dihe.vo.SupplyDetailPhotoVo;
import com.zaltavo.dihe.vo.SupplyDetailTextVo;
import com.zaltavo.dihe.vo.SupplyDetailWarrantVo;
import com.zaltavo.dihe.vo.SupplyLandDetailVo;
import com.zaltavo.dihe.vo.SupplyTransferParameterInfoValeVo;
import com.zaltavo.dihe.vo.SupplyTransferParameterInfoVo;
import com.zaltavo.dihe.vo.SupplyTransferParameterVo;
import com.zaltavo.dihe.widget.MyGridView;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.DialogAreaMeasure;
import com.zaltavo.dihe.widget.dialog.ReleaseSupplyAddressSelectedWindow;
import com.zaltavo.dihe.widget.photoSelect.Bimp;
import com.zaltavo.dihe.widget.photoSelect.BimpLand;
import com.zaltavo.dihe.widget.photoSelect.FileLandSaveRequestImgUtils;
import com.zaltavo.dihe.widget.photoSelect.FileLandUtils;
import com.zaltavo.dihe.widget.photoSelect.FileUtils;
import com.zaltavo.dihe.widget.photoSelect.PhotoActivity;
import com.zaltavo.dihe.widget.photoSelect.SelectPhotoPoupWinds;
import com.zaltavo.dihe.widget.photoSelect.TestPicActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 供应编辑（土地供应信息 ）
 */
public class MySupplyEditActivity extends KJActivity implements
    onSelectStringDataListener, LandUseLabelFragment.OnLandMapsDataListener,
    LandDetailPerfectFragment.onCompleteDetailListener, AdapterView.OnItemClickListener,
    SelectPhotoPoupWinds.ISelectOnClickListener,
    onSelectDataAndPositionListener, ReleaseSupplyAddressSelectedWindow.OnSelectorListener {

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;     // 标题
    /**
     * With click = true the framework binds the view by id and also routes its taps to onClick,
     * which switches on the view id.
     */
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack; // 返回外层

    @BindView(click = true, id = R.id.btn_sure)
    private Button mBntSure;  // 确认发布

    @BindView(id = R.id.supply_edit_tv_select_classify)
    private TextView mTvClassify; // 分类

    @BindView(click = true, id = R.id.supply_edit_tv_select_tab)
    private TextView mTvLandTab;  // 标签

    @BindView(id = R.id.supply_tv_select_region)
    private TextView tvRegion; // 所在地区

    @BindView(click = true, id = R.id.supply_edit_tv_select_region)
    private TextView mTvRegion; // 地区

    @BindView(click = true, id = R.id.supply_edit_tv_select_maps)
    private TextView mTvMapAddress; // 插地图
    @BindView(id = R.id.supply_edit_et_input_region)
    private EditText mEtAddress; // 地址

    @BindView(click = true, id = R.id.supply_edit_tv_select_ownership)
    private TextView mTvOwnership;// 权属类型
    @BindView(click = true, id = R.id.supply_edit_tv_select_transfer)
    private TextView mTvTransfer;// 流转方式

    /**
     * The fee unit text and the fee name are set together with the visibility of the fee row, from
     * the chosen transfer method's value config.
     */
    @BindView(id = R.id.supply_edit_tv_transfer_fee_unit)
    private TextView tvTransferFeeUint; // 流转费单位

    @BindView(click = true, id = R.id.supply_edit_tv_area_indeterminacy)
    private TextView tvIndeterminacy; // 不确定面积
    @BindView(id = R.id.supply_edit_et_input_area)
    private EditText mEtArea;        // 面积

    @BindView(id = R.id.supply_edit_et_input_year)
    private EditText mEtFlowYear; // 流转年期
    @BindView(id = R.id.supply_edit_tv_area_uint)
    private TextView tvAreaUint; // 面积单位
    @BindView(id = R.id.supply_edit_tv_area_introduced)
    private TextView mTvAreaIntroduced; // 楼面面积换算成亩

    @BindView(id = R.id.supply_edit_et_input_rent)
    private EditText mEtRent;        // 租金
    @BindView(id = R.id.supply_edit_tv_transfer_fee)
    private TextView mTvTransferFee;        // 流转费名字
    @BindView(id = R.id.supply_edit_tv_rent_unit)
    private TextView mTvRentUint;      // 租金单位
    @BindView(id = R.id.supply_edit_et_input_transfer_fee)
    private EditText mEtTransferFee;        // 流转费
    @BindView(id = R.id.supply_edit_tv_rent)
    private TextView mTvRent;        // 租金名字
    @BindView(id = R.id.supply_edit_tv_total_rent)
    private TextView mTvRentTotal;          // 租金总计

    @BindView(id = R.id.supply_edit_llyt_rent)
    private LinearLayout mLlytRent;       // 租金布局
    @BindView(id = R.id.supply_edit_llyt_transfer_fee)
    private LinearLayout mLlytTransfer;   // 流转费布局

    @BindView(click = true, id = R.id.supply_edit_tv_land_introduced)
    private TextView mTvIntroduced;         // 土地介绍

    @BindView(id = R.id.supply_edit_et_input_land_title)
    private EditText mEvLandTitle;         // 标题
    @BindView(id = R.id.supply_edit_tv_land_title_prompt)
    private TextView mTvLandTitlePrompt;         // 标题提示
    @BindView(click = true, id = R.id.supply_edit_tv_land_details)
    private TextView tvLandDetail;                 // 完善土地详情

    @BindView(id = R.id.supply_edit_gv_photo)
    private MyGridView mGvPhoto;         // 图片

    /**
     * strTransferId is sent as "transfer", and an empty id blocks both validation passes.
     * strTransferName comes from the listing and is matched by name against transferList once the
     * parameters are parsed.
     */
    private String strTransferId, strTransferName;

    private ArrayList<String> transferStr = new ArrayList<>();
    /**
     * Holds the transfer methods of the currently chosen ownership type. It is filled by
     * parserParameterJSON or by the ownership picker. When it is empty, tapping the transfer field
     * only shows a toast.
     */
    private ArrayList<SupplyTransferParameterInfoValeVo> transferList = new ArrayList<>();

    /**
     * Starts as the listing's region code and is replaced by the region selector. It is sent as
     * region_code only when non-empty.
     */
    private String selectedRegionCode = null;    // 选择地区的id
    /**
     * Passed to the map fragment. After a region selection it holds the comma-separated detail
     * name.
     */
    private String strCity = null;            // 用地地区

    /**
     * Holds the codes from the latest region selection. When it is empty, the region window is
     * preset from the listing's region_code_array instead.
     */
    private List<String> selectedRegionCodeList = new ArrayList<String>();//选择地址的code集合

    private KJBitmap mKJBitmap = new KJBitmap();
    private KJHttp mKJHttp = new KJHttp();

    private ShowDialogUtil showDialogUtil = null;
    private StringBuilder strLandPicId = new StringBuilder();
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);
    /**
     * Maps the bare file name of each downloaded listing photo to its server id. A kept photo is
     * matched by that name at submit, so its id is reused instead of uploading the file again.
     */
    private HashMap<String, String> mLandHashMap = new HashMap<>();
    private HashMap<String, String> mWarrantHashMap = new HashMap<>();
    /**
     * Counts land upload responses against imgLandPathList. It is reset at the start of every
     * submit attempt.
     */
    private int currentLandPathIndex = 0;

    /**
     * Holds the bare names of photos that came from the server. A local photo whose bare name is
     * listed here is treated as already uploaded.
     */
    private ArrayList<String> subPicPathList = new ArrayList<>();

    private Double currentText;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        onCleanSaveData();
    }

    @Override
    public void setRootView() {
        // The dialog helper is created along with the root view, so it exists before photo
        // downloading and uploads show their loading dialog.
        showDialogUtil = new ShowDialogUtil(this);
        // The inflated root is kept in the view field, because the region selector window also
        // takes it as an argument.
        view = LayoutInflater.from(aty).inflate(R.layout.f_supply_edit, null);
        view.setFitsSystemWindows(true);
        setContentView(view);
    }


    /**
     * Only the camera permission is checked, before the camera intent in photo() starts.
     */
    static final String[] PERMISSION = new String[] {
        Manifest.permission.CAMERA
    };

    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the helper built in initView, which owns the permission flow
        // started from selectCamera.
        permissionsCheckerUtil.permissionsResult(requestCode,permissions,grantResults);
    }
    private PermissionsUtil mPermissionsChecker;
    private PermissionsCheckerUtil permissionsCheckerUtil;

    private void initView() {
        // Both permission helpers are created here because selectCamera and
        // onRequestPermissionsResult use them.
        mPermissionsChecker = new PermissionsUtil(this);
        permissionsCheckerUtil = new PermissionsCheckerUtil(this, mPermissionsChecker, PERMISSION);

        // Rent, area and fee accept decimals, and the year accepts whole numbers only. A lone "."
        // can still be typed, which is why validation rejects it separately.
        mEtRent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEtArea.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEtTransferFee.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        mEtFlowYear.setInputType(InputType.TYPE_CLASS_NUMBER);

        // MyTextWatcher recomputes the rent total from area and rent. The area field later also
        // gets AreaTextWatcherListener in initWidget, so an area edit runs both watchers.
        mEtArea.addTextChangedListener(new MyTextWatcher(mEtArea));
        mEtRent.addTextChangedListener(new MyTextWatcher(mEtRent));
        // Caps the fee length. With a point, the part from "." on may be at most 7 characters, so
        // at most 6 decimals. Without a point, at most 8 digits. For example, "12.1234567" gives
        // ".1234567" (8 characters) and "123456789" has 9 digits, so both are put back to the text
        // before the keystroke.
        mEtTransferFee.addTextChangedListener(new TextWatcher() {
            private String beforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s)) {
                    String num = s.toString();
                    int index = num.indexOf(".");
                    if (index != -1) {
                        if (num.substring(index).length() > 7) {
                            // Restoring the old text fires this watcher again with shorter text,
                            // which passes the check.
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
                // Moves the cursor to the end, including after the restore above, so typing
                // continues at the end.
                Selection.setSelection(s, s.length());
            }
        });
    }

    private SupplyDeatilModel base;
    private AutomaticRegistrationVo commonVo;

    private SupplyDeatilVo supplyDeatilVo;

    @Override
    public void initData() {
        super.initData();
        supplyDeatilVo = (SupplyDeatilVo) getIntent().getExtras().getSerializable("supplyDeatilVo");
        if (supplyDeatilVo != null) {
            base = supplyDeatilVo.getBase();
        }
        if (supplyDeatilVo != null) {
            intLoadingLandPicture(supplyDeatilVo.getPhoto());
        }
        ownershipName=base.getOwnership_type();
        strTransferName=base.getTransfer_name();

        if (!StringUtils.isEmpty(ownershipName)){
            mTvOwnership.setText(ownershipName);
        }
        setLandDetail(supplyDeatilVo.getDetail(), supplyDeatilVo.getExt());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText("编辑信息");
        initView();
        if (supplyDeatilVo != null && base != null) {
            initOriginalData();
        }
        mEtArea.addTextChangedListener(new AreaTextWatcherListener());
        // The logged-in user's name and phone are sent with the edit as link_man and link_phone.
        LoginInfoBean mLoginInfoBean = DbHelper.getLoginCookie(this);
        if (mLoginInfoBean != null) {
            userPhone = mLoginInfoBean.getUserPhone();
            userName = mLoginInfoBean.getUserName();
        }

        mEvLandTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Titles over 30 characters show a warning, and submitting is blocked by the same
                // limit. Any shorter text hides the warning.
                if (s.length() > 30) {
                    mTvLandTitlePrompt.setVisibility(View.VISIBLE);
                    mTvLandTitlePrompt.setText("标题超过30字，请自行缩短标题字数");
                } else if (s.length() >= 0) {
                    mTvLandTitlePrompt.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoadPicFinish){
            onSetGvPhotoAdapter();
        }
        setEditTextSelection(mEvLandTitle);
        setEditTextSelection(mEtAddress);
        TDevice.hideSoftKeyboard(mEtRent);
    }

    private void setEditTextSelection(EditText mEditText) {
        Editable editable = mEditText.getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * The adapter is built once and then only updated. Its argument 10 matches the album picker's
     * "num" extra and the camera's limit of 10 photos.
     */
    private void onSetGvPhotoAdapter() {
        if (adapter == null) {
            adapter = new SelectorPhotoAdapter(this, 10);
            mGvPhoto.setAdapter(adapter);
            mGvPhoto.setOnItemClickListener(this);
            mGvPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
            adapter.setOnItemDeletClick(new ChangeTabHostPage() {
                public void changeCurrentPage(int position) {
                    // The path is read before removal because both Bimp lists shift down after
                    // remove. Bimp.drr and Bimp.bmp are removed at the same index to keep them
                    // aligned. The file is deleted by bare name on a background thread, and
                    // setting the adapter again redraws the grid.
                    final String path = Bimp.drr.get(position);
                    Bimp.drr.remove(position);
                    Bimp.bmp.remove(position);
                    Bimp.max--;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String newStr=getBareFileName(path);
                            FileUtils.delFile(newStr);
                        }
                    }).start();
                    mGvPhoto.setAdapter(adapter);
                }
            });
        }
        adapter.update();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        TDevice.hideSoftKeyboard(mTvLandTab);
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.supply_edit_tv_select_tab:
                // The tag editor gets the land use name and the current tag text, and its choice
                // comes back through onSelectItemPosition.
                String strSelectTag = mTvLandTab.getText().toString();
                onReplaceFragment(LandTagEditorFragment.newInstance(this, base.getLand_use_name(),
                    strSelectTag, this));
                break;
            case R.id.supply_edit_tv_select_region:
                // Region data lives in StaticConst and may still be loading. The window is preset
                // with the current codes and names. A name containing "-" is split on "-", the
                // form stored from the listing (for example "A-B-C" gives A, B, C). Otherwise it
                // is split on ",", the form onSelectedRegion stores.
                if (StaticConst.options1Items.size() > 0) {
                    ReleaseSupplyAddressSelectedWindow releaseSupplyAddressSelectedWindow = new ReleaseSupplyAddressSelectedWindow(this, tvRegion, view);
                    if (!StringUtils.isEmpty(selectedRegionCode) && !StringUtils.isEmpty(selectedRegionName)){
                        if (selectedRegionName.indexOf("-") != -1){
                            //根据selectedRegionCodeList集合和地址的String字符串,将Code和对应地址预展示
                            if (selectedRegionCodeList != null && selectedRegionCodeList.size()>0){
                                releaseSupplyAddressSelectedWindow.setRegionList(selectedRegionCodeList,Arrays.asList(selectedRegionName.split("-")));
                            }else{
                                releaseSupplyAddressSelectedWindow.setRegionList(base.getRegion_code_array(),Arrays.asList(selectedRegionName.split("-")));
                            }
                        } else {
                            if (selectedRegionCodeList != null && selectedRegionCodeList.size()>0){
                                releaseSupplyAddressSelectedWindow.setRegionList(selectedRegionCodeList, Arrays.asList(selectedRegionName.split(",")));
                            }else{
                                releaseSupplyAddressSelectedWindow.setRegionList(base.getRegion_code_array(), Arrays.asList(selectedRegionName.split(",")));
                            }
                        }
                    }
                    releaseSupplyAddressSelectedWindow.setOnSelectorListener(this);
                    releaseSupplyAddressSelectedWindow.showPopupWindow();
                } else {
                    ViewInject.toast("数据正在加载请稍候...");
                }
                break;
            case R.id.supply_edit_tv_select_maps:
                // The map fragment needs the network. It gets the current marker and strCity, and
                // answers through onLandMapsData.
                if (NetUtil.hasNetwork(this)) {
                    onReplaceFragment(LandUseLabelFragment.newInstance(this, mLandManpBean, strCity, this));
                } else {
                    ViewInject.toast(getString(R.string.net_broken));
                }
                break;
            case R.id.supply_edit_tv_select_ownership:// 权属方式
                onSelectorOwnership();
                break;
            case R.id.supply_edit_tv_select_transfer:
                // The transfer picker needs transferList, which is filled once an ownership type
                // is known.
                if (transferList != null && transferList.size() > 0) {
                    onSelectorTransfer();
                } else {
                    Toast.makeText(this, "请提供地块的权属方式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.supply_edit_tv_area_indeterminacy:
                new DialogAreaMeasure(this, new DialogAreaMeasure.DialogAreaMeasureListener() {
                    @Override
                    public void commit() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.supply_edit_tv_land_introduced :
                // The introduction fragment gets the current text and answers through
                // onSelectStrinData.
                onReplaceFragment(LandIntroducedFragment.newInstance(strIntroduced, this));
                break;
            case R.id.supply_edit_tv_land_details :
                // An area unit equal to the mu string opens the detail form in non-construction
                // mode. Any other unit opens it in construction mode. The form is seeded with
                // mPerfectDetailsBean and answers through onCompleteDetailsCallBack.
                if (base.getArea_unit().equals(getString(R.string.land_use_unit_mu))){
                    isConstruction = false;
                } else {
                    isConstruction = true;
                }
                onReplaceFragment(LandDetailPerfectFragment.newInstance(this, isConstruction, 1,
                    mPerfectDetailsBean, this));
                break;
            case R.id.btn_sure:
                // Records an analytics event, then initUploadPictures checks the form and starts
                // the upload and submit chain.
                if (NetUtil.hasNetwork(this)) {
                    MobclickAgent.onEvent(this, "editPlot");
                    initUploadPictures();
                } else {
                    ViewInject.toast(getString(R.string.net_broken));
                }
                break;
        }
    }
    private String selectedRegionName;

    /**
     * 地址控件获取地址的回调
     */
    @Override
    public void onSelectedRegion(String selectData, String regionName,String regionDetailName, List<String> regionCodeList) {
        selectedRegionCode = selectData;
        selectedRegionName = regionDetailName;
        strCity = regionDetailName;
        selectedRegionCodeList.clear();
        selectedRegionCodeList.addAll(regionCodeList);
        mTvRegion.setText(regionDetailName.replace(",", ""));
        titleRegion=regionName.replace(",","");
        mEvLandTitle.setText(titleRegion+ mEtArea.getText()+
            tvAreaUint.getText()+mTvClassify.getText()+mTvTransfer.getText());
    }

    /**
     * 地址控件关闭的回调
     */
    @Override
    public void pWindClose() {

    }

    /**
     * Copies the listing into the form. The order matters because of the watchers added in
     * initView.
     */
    private void initOriginalData() {
        tvAreaUint.setText(base.getArea_unit());
        mTvClassify.setText(base.getLand_use_name());
        mTvLandTab.setText(base.getLand_use_tags());
        mTvRegion.setText(base.getRegion_all_name());
        mEtAddress.setText(base.getAddress());
        onJudgeMapMarke();
        // The fee is shown divided by 10000 through onChangeRent. A zero value shows the
        // negotiable hint and leaves the field empty.
        onJudgeMoney(mEtTransferFee, base.getTransfer_fee());
        // The listing stores the total rent, but the field shows rent per area unit. With rent
        // 30000 and area 20, the field shows "1500" and the total reads 30000/10000 = 3.0 万元/年.
        // Setting the area next fires MyTextWatcher, which gives 1500*20/10000 = 3.0 again.
        if (!StringUtils.isEmpty(base.getRent_fee()) && !StringUtils.isEmpty(base.getArea())) {
            Double rent = Double.parseDouble(base.getRent_fee()) / Double.parseDouble(base.getArea());
            onJudgeMoney(mEtRent, new DecimalFormat("0.##").format(rent));
            mTvRentTotal.setText("总租金：" + Double.parseDouble(base.getRent_fee()) / 10000 + "万元/年");
        }
        mEtArea.setText(base.getArea());
        mEtFlowYear.setText(base.getRemaining_year());
        // Set after the area, so the listing's own title replaces the one the area watcher
        // generated.
        mEvLandTitle.setText(base.getTitle());
        initIntroduced(base.getContent());
        selectedRegionCode = base.getRegion_code();
        selectedRegionName= base.getRegion_all_name();
        // titleRegion joins the first three "-" parts of the full region name. For example
        // "P-C-D-T" gives "PCD", and "P-C" gives "PC".
        String[] regions = selectedRegionName.split("-");
        if(regions.length >= 3){
            titleRegion=regions[0] +regions[1] +regions[2];
        }else if(regions.length == 2){
            titleRegion=regions[0] +regions[1];
        }else {
            if(regions.length == 1){
                titleRegion=regions[0];
            }
        }

        // Marks the detail label filled when the bean built in initData has content.
        setLandDetailTest();
        kjHttpConnectionNew=new KJHttpConnectionNew(2000);
        HttpParams httpParams=new HttpParams();
        httpParams.put("land_use",base.getLand_use_id()+"");
        // Ownership and transfer parameters depend on the land use id. A cached response is parsed
        // at once, otherwise it is fetched and parsed in onSuccess.
        String cache =kjHttpConnectionNew.getCacheString(httpParams, AppConfig.API_SUPPLY_TRANSFER_PARAMETER);
        if (!StringUtils.isEmpty(cache)){
            parserParameterJSON(cache);
        }else {
            kjHttpConnectionNew.initPost(httpParams, AppConfig.API_SUPPLY_TRANSFER_PARAMETER, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    parserParameterJSON(t);
                }
            }, true, true);
        }


    }

    /**
     * Appends the parsed ownership types to supplyTransferParameterInfoVos. It then copies into
     * transferList the transfer methods of the entry whose name equals ownershipName. For the
     * transfer whose name equals strTransferName, it sets strTransferId and shows the fee and rent
     * rows as configured.
     */
    public void parserParameterJSON(String t) {
        SupplyTransferParameterVo  supplyTransferParameterVo = new SupplyTransferParameterParser().parseJSON(t);
        if (supplyTransferParameterVo==null||supplyTransferParameterVo.getInfo()==null){

        }else {
            supplyTransferParameterInfoVos.addAll(supplyTransferParameterVo.getInfo());
            int i;
            for(i=0;i<supplyTransferParameterInfoVos.size();i++){
                if (!StringUtils.isEmpty(ownershipName)&&ownershipName.equals(supplyTransferParameterInfoVos.get(i).getName())){
                    transferList.clear();
                    transferList.addAll(supplyTransferParameterInfoVos.get(i).getValue());
                    break;
                }
            }
            for(i=0;i<transferList.size();i++){
                if (strTransferName.equals(transferList.get(i).getName())){
                    strTransferId=transferList.get(i).getId();
                    mTvTransfer.setText(base.getTransfer_name());
                    // The fee row shows only when the transfer's value has a transfer_fee with a
                    // non-empty name, which also supplies the label and unit.
                    if(transferList.get(i).getValue()!=null
                        &&transferList.get(i).getValue().getTransfer_fee()!=null
                        &&!StringUtils.isEmpty(transferList.get(i).getValue().getTransfer_fee().getName())){
                        mTvTransferFee.setText(transferList.get(i).getValue().getTransfer_fee().getName());
                        tvTransferFeeUint.setText(transferList.get(i).getValue().getTransfer_fee().getUnit());
                        mLlytTransfer.setVisibility(View.VISIBLE);
                    }else{
                        mLlytTransfer.setVisibility(View.GONE);
                    }

                    // The rent row follows the same rule with rent_fee. When hidden, the total
                    // shows the negotiable text.
                    if(transferList.get(i).getValue()!=null
                        &&transferList.get(i).getValue().getRent_fee()!=null
                        &&!StringUtils.isEmpty(transferList.get(i).getValue().getRent_fee().getName())){
                        mTvRent.setText(transferList.get(i).getValue().getRent_fee().getName());
                        mTvRentUint.setText(transferList.get(i).getValue().getRent_fee().getUnit());
                        mLlytRent.setVisibility(View.VISIBLE);
                    }else{
                        mLlytRent.setVisibility(View.GONE);
                        mTvRentTotal.setText(R.string.negotiable);
                    }

                }
            }
        }
    }

    /**
     * "0", "0.0" and "0.00" show the negotiable hint with no text. The fee field gets its value
     * converted by onChangeRent, and other fields get it unchanged.
     */
    private void onJudgeMoney(EditText mEditText, String rentFee) {
        if (rentFee.equals("0") || rentFee.equals("0.00")||rentFee.equals("0.0")) {
            mEditText.setHint(getText(R.string.common_negotiable));
        } else {
            if (mEditText.getId()==R.id.supply_edit_et_input_transfer_fee){
                mEditText.setText(onChangeRent(rentFee));
            }else{
                mEditText.setText(rentFee);
            }
        }
    }

    /**
     * Divides by 10000 and formats with two decimals, so "25000" becomes "2.50". Empty input gives
     * "". The converted figure is what the fee field holds and later sends.
     */
    private String onChangeRent(String rent_fee) {
        String s="";
        if (!StringUtils.isEmpty(rent_fee)) {
            double value = Double.parseDouble(rent_fee) / 10000;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            s = decimalFormat.format(value);
        }
        return s;
    }

    private String onSubString(String oldString) {
        if (oldString.equals("0")) {
            return getString(R.string.common_negotiable);
        } else {
            return oldString.substring(0, oldString.lastIndexOf("."));
        }
    }
    private LandManpBean mLandManpBean;
    private boolean isMapMarkerChanged = false;
    /**
     * A listing with lat/lng gets a point marker. A listing with coordinates then replaces it, so
     * coordinates win when both exist. isMapMarkerChanged stays false, so the loaded marker is not
     * sent back unless the map is edited.
     */
    private void onJudgeMapMarke() {
        if (base != null) {
            if (!StringUtils.isEmpty(base.getBd_lat()) && !StringUtils.isEmpty(base.getBd_lng())) {
                LandManpBean landManpBean = new LandManpBean();
                landManpBean.setmLatitude(Double.parseDouble(base.getBd_lat()));
                landManpBean.setmLongitude(Double.parseDouble(base.getBd_lng()));
                mLandManpBean = landManpBean;
                mTvMapAddress.setText(getString(R.string.land_use_maps_marke));
            }
            if (!StringUtils.isEmpty(base.getCoordinates())) {
                LandManpBean landManpBean = new LandManpBean();
                landManpBean.setCoordinates(base.getCoordinates());
                mLandManpBean = landManpBean;
                mTvMapAddress.setText(getString(R.string.land_use_maps_marke));
            }

        }
    }

    private ArrayList<String> downSavePathList;
    private ArrayList<String> downUrlList;
    @SuppressLint("SdCardPath")
    private void intLoadingLandPicture(SupplyDetailPhotoVo photo) {
        downUrlList = new ArrayList<>();
        downSavePathList = new ArrayList<>();
        subPicPathList.clear();
        if (photo != null && mLandHashMap.size() <= 0) {
            List<SupplyDeatilPhotoModel> arrPhoto = photo.getPhoto_array();
            for (int i = 0; i < arrPhoto.size(); i++) {
                String mPath = arrPhoto.get(i).getBig_img_url(); // 大图
                if (!StringUtils.isEmpty(mPath)){
                    if(mPath.lastIndexOf("/") + 1 < mPath.lastIndexOf(".")){
                        String newStr = mPath.substring(mPath.lastIndexOf("/") + 1, mPath.lastIndexOf("."));
                        String savePath = FileLandSaveRequestImgUtils.SDPATH + newStr + ".jpg";
                        subPicPathList.add(newStr);
                        downUrlList.add(mPath);
                        downSavePathList.add(savePath);
                        mLandHashMap.put(newStr, arrPhoto.get(i).getId());
                    } else {
                        if (mPath.indexOf("http://") != -1 && mPath.length() > 8
                            && mPath.substring(8).indexOf("/") + 1 < mPath.substring(8).indexOf("?")) {
                            mPath.substring(8).indexOf("/");
                            mPath.substring(8).indexOf("?");
                            String newStr = mPath.substring(8).substring(
                                mPath.substring(8).indexOf("/") + 1, mPath.substring(8).indexOf("?"));
                            String  savePath = FileLandSaveRequestImgUtils.SDPATH + newStr.replace("/",
                                "");
                            subPicPathList.add(newStr);
                            downUrlList.add(mPath);
                            downSavePathList.add(savePath);
                            mLandHashMap.put(newStr, arrPhoto.get(i).getId());
                        }
                    }
                }
            }
            // Save paths enter Bimp.drr in URL order before the files arrive. request_type LAND
            // lets mBitmapCallback count the finishes and build the grid after the last one. With
            // no URLs, the grid is built at once.
            if(downUrlList.size() > 0){
                request_type = ERequestType.LAND_REQUEST_TYPE;
                showDialogUtil.showDialog(getString(R.string.loading), 5);
                for(int i=0;i<downUrlList.size();i++){
                    Bimp.drr.add(downSavePathList.get(i));
                    mKJBitmap.saveImage(this, downUrlList.get(i), downSavePathList.get(i), true,
                        mBitmapCallback);
                }
            } else {
                isLoadPicFinish = true;
                onSetGvPhotoAdapter();
            }
        }
    }
    private SelectorPhotoAdapter adapter;

    /**
     * Joins with commas, so ["a","b"] gives "a,b". An empty list gives "" and a null list gives
     * null. Leading empty items add no separator, so ["","a"] gives "a".
     */
    private String onListSwitchString(List<String> list) {
        String str = null;
        if(list != null){
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < list.size(); j++) {
                if (StringUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(list.get(j));
                } else {
                    stringBuilder.append("," + list.get(j));
                }
            }
            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * Copies certificate type, use years and the certificate file URL from the warrant, if there
     * is one.
     */
    private void setWarrant(PerfectDetailsBean perfectDetailsBean, SupplyDetailWarrantVo warrant) {
        if (warrant != null) {
            perfectDetailsBean.setCardType(warrant.getCertificate());
            perfectDetailsBean.setYearStart(warrant.getUse_year_begin());
            perfectDetailsBean.setYearEnd(warrant.getUse_year_end());
            perfectDetailsBean.setLand_certificate_files_url(warrant.getLand_certificate_files_url());
        }
    }
    private PerfectDetailsBean mPerfectDetailsBean;

    /**
     * Fills the bean in layers: certificate file ids from the listing, the warrant, the ext list,
     * then the single-value text items, then the multi-value options. A later layer overwrites the
     * same field from an earlier one, so a "soil_texture" text item replaces the soil texture
     * taken from ext.
     */
    private void setLandDetail(SupplyLandDetailVo detail, List<SupplyDetailExtVo> ext) {
        PerfectDetailsBean perfectDetailsBean = new PerfectDetailsBean();
        if (base != null) {
            perfectDetailsBean.setLand_certificate_files(base.getLand_certificate_files());
        }

        setWarrant(perfectDetailsBean, supplyDeatilVo.getWarrant());

        setLandExt(ext, perfectDetailsBean);

        List<SupplyDetailTextVo> mLandDetailText = detail.getText(); // 土地 单选装备用
        List<SupplyDetailTextVo> mLandDetailOption = detail.getOption(); // 土地 多选备用
        // Each text item keeps only the first entry of its list. Unknown sn values are ignored.
        for (int i = 0; i < mLandDetailText.size(); i++) {
            SupplyDetailTextVo mText = mLandDetailText.get(i);
            switch (mText.getSn()) {
                case "covered_area":
                    List<String> coveredAreaList =mText.getList();
                    if (coveredAreaList !=null&&coveredAreaList.size()>0){
                        perfectDetailsBean.setCoveredArea(coveredAreaList.get(0));
                    }
                    break;
                case "floor_area_ratio":
                    List<String> areaRatioList =mText.getList();
                    if (areaRatioList !=null&&areaRatioList.size()>0){
                        perfectDetailsBean.setPlotRatio(areaRatioList.get(0));
                    }
                    break;
                case "town_center_distance":
                    List<String> distanceList=mText.getList();
                    if (distanceList!=null&&distanceList.size()>0){
                        perfectDetailsBean.setTownDistance(distanceList.get(0));
                    }
                    break;
                case "soil_texture":
                    List<String> textureList =mText.getList();
                    if (textureList !=null&&textureList.size()>0){
                        perfectDetailsBean.setSoil_texture(textureList.get(0));
                    }
                    break;
                case "agrotype":
                    List<String> agrotypeList =mText.getList();
                    if (agrotypeList !=null&&agrotypeList.size()>0){
                        perfectDetailsBean.setAgrotype(agrotypeList.get(0));
                    }
                    break;
                case "terrain_condition":
                    List<String> conditionList =mText.getList();
                    if (conditionList !=null&&conditionList.size()>0){
                        perfectDetailsBean.setTerrain_condition(conditionList.get(0));
                    }
                    break;
            }
        }
        // Each option item is joined with commas through onListSwitchString.
        for (int i = 0; i < mLandDetailOption.size(); i++) {
            SupplyDetailTextVo mOption = mLandDetailOption.get(i);
            switch (mOption.getSn()) {
                case "ancillary_facilities":
                    String strfacilities= onListSwitchString(mOption.getList());
                    perfectDetailsBean.setFacilities(strfacilities);
                    break;
                case "traffic": // 交通设施
                    String strTraffic = onListSwitchString(mOption.getList());
                    perfectDetailsBean.setRaffic(strTraffic);
                    break;
                case "facilities_around": // 周边设施
                    String strPeripheral = onListSwitchString(mOption.getList());
                    perfectDetailsBean.setPeripheral(strPeripheral);
                    break;
                case "tourist_resources":
                    String strResour = onListSwitchString(mOption.getList());
                    perfectDetailsBean.setStrResour(strResour);

                    break;
                case "industry_cluster":
                    String strIndustria = onListSwitchString(mOption.getList());
                    perfectDetailsBean.setIndustria(strIndustria);
                    break;
                case "policy_support":
                    String policy_support = onListSwitchString(mOption.getList());
                    perfectDetailsBean.setPolicy_support(policy_support);
                    break;
                case "land_building":
                    String strLandBuilding = onListSwitchString(mOption.getList());
                    perfectDetailsBean.setLand_building(strLandBuilding);
                    break;
            }
        }
        mPerfectDetailsBean = perfectDetailsBean;
    }

    /**
     * Only the tu_rang_tiao_jian group fills fields. quan_zheng_qing_kuang and any other sn leave
     * the bean unchanged.
     */
    private void setLandExt(List<SupplyDetailExtVo> ext, PerfectDetailsBean perfectDetailsBean) {
        for (int i = 0; i < ext.size(); i++) {
            SupplyDetailExtVo mExtItem = ext.get(i);
            switch (mExtItem.getSn()) {
                case "tu_rang_tiao_jian":
                    onSoilCondition(perfectDetailsBean, mExtItem);
                    break;
                case "quan_zheng_qing_kuang":
                    break;
            }
        }
    }

    /**
     * Maps each entry by its label to a bean field. Labels not listed are skipped.
     */
    private void onSoilCondition(PerfectDetailsBean perfectDetailsBean, SupplyDetailExtVo mExtItem) {
        List<CommonModel> mKuang = mExtItem.getList();
        for (int j = 0; j < mKuang.size(); j++) {
            CommonModel mKuangItem = mKuang.get(j);
            switch (mKuangItem.getName()) {
                case "权属类型":
                    perfectDetailsBean.setCardType(mKuangItem.getValue());
                    break;
                case "权证年限":
                    perfectDetailsBean.setYearStart(mKuangItem.getValue());
                    break;
                case "权证期间":
                    perfectDetailsBean.setYearEnd(mKuangItem.getValue());
                    break;
                case "表面土壤质地":
                    perfectDetailsBean.setSoil_texture(mKuangItem.getValue());
                    break;
                case "土壤酸碱度":
                    perfectDetailsBean.setTerrain_condition(mKuangItem.getValue());
                    break;
                case "有机质含量":
                    perfectDetailsBean.setAgrotype(mKuangItem.getValue());
                    break;
            }
        }
    }
    private ArrayList<String> subWarrantPicPathList = new ArrayList<>();
    private ArrayList<String> downWarrantSavePathList = new ArrayList<>();
    private ArrayList<String> downWarrantUrlList = new ArrayList<>();

    private int currentWarrantPathIndex = 0;
    private int currentLandFailuPathIndex = 0;
    /**
     * Holds the ids of warrant files that are kept from the server first, followed by ids returned
     * by warrant uploads.
     */
    private List<String> imgWarrantBacIdkList = new ArrayList<>();
    /**
     * Holds land photo ids: ids of kept server photos added by onLandJudgeExist, then ids returned
     * by uploads, in response order.
     */
    private List imgLandBacIdkList = new ArrayList<>();
    /**
     * Failure lists collect paths whose upload response could not be parsed. onPictureUploadFailed
     * empties them.
     */
    private List<String> imgWarrantFailurPathList = new ArrayList<>();
    private List<String> imgLandFailurPathList = new ArrayList<>();
    private int currentWarrantFailuPathIndex = 0;

    private ArrayList<String> imgLandPathList = new ArrayList<>(); // 地块上传的图片本地路径
    private ArrayList<String> imgWarrantPathList = new ArrayList<>(); // 权证上传的图片本地路径

    // 新增土地上传图片获得路径ids
    private void initUploadPictures() {
        imgLandPathList.clear();
        imgLandBacIdkList.clear();

        imgWarrantPathList.clear();
        imgWarrantBacIdkList.clear();

        currentLandPathIndex = 0;
        currentWarrantPathIndex = 0;

        String strArea = mEtArea.getText().toString();
        String strRent = mEtRent.getText().toString();
        String strTransferFee = mEtTransferFee.getText().toString();
        String strLandTitle = mEvLandTitle.getText().toString();

        if (StringUtils.isEmpty(ownershipName)){
            ViewInject.toast("请提供地块的权属方式");
        }else if (StringUtils.isEmpty(strTransferId)){
            Toast.makeText(aty, "请选择流转方式", Toast.LENGTH_SHORT).show();
        }else if (StringUtils.isEmpty(strArea)) {
            ViewInject.toast(getString(R.string.select_area_empty_hint));
        } else if (strArea.equals(".")) {
            ViewInject.toast(getString(R.string.select_area_erro_hint));
        }else if (Double.parseDouble(strArea) <= 0) {
            ViewInject.toast(getString(R.string.select_area_zero_hint));
        }   else if (strRent.equals(".")) {
            ViewInject.toast(getString(R.string.select_rent_erro_hint));
        }  else if (strTransferFee.equals(".")) {
            ViewInject.toast(getString(R.string.select_transferfee_erro_hint));
        } else if (strLandTitle.length() > 30) {
            ViewInject.toast("标题超过30字，请自行缩短标题字数");
        } else {
            // A photo whose bare name matches a downloaded one contributes its server id. Any
            // other photo is queued for upload from FileUtils.SDPATH with its bare name plus
            // ".jpg". For example ".../new9.png" is uploaded from FileUtils.SDPATH plus
            // "new9.jpg".
            for(int i=0;i<Bimp.drr.size();i++){
                String strPath = getBareFileName(Bimp.drr.get(i));
                if (onLandJudgeExist(strPath)) {
                    imgLandPathList.add(FileUtils.SDPATH + strPath + ".jpg");
                }
            }
            // Warrant ids already on the server come from land_certificate_files. Warrant paths
            // from the bean are uploaded only past the count of those ids. With ids "7,8" and
            // paths "a,b,c", only c is uploaded, which assumes existing files come first in the
            // path list.
            if (mPerfectDetailsBean != null) {
                String warrantImgPath = mPerfectDetailsBean.getWarrantAllPath(); //权证路径
                String warramtDowndId=mPerfectDetailsBean.getLand_certificate_files();//权证下载id
                if (!StringUtils.isEmpty(warramtDowndId)){
                    String[] arrWarramtDowndId=warramtDowndId.split(",");
                    if (arrWarramtDowndId!=null&&arrWarramtDowndId.length>0){
                        for (int i=0;i<arrWarramtDowndId.length;i++){
                            imgWarrantBacIdkList.add(arrWarramtDowndId[i]);
                        }
                    }
                }
                if (!StringUtils.isEmpty(warrantImgPath)){

                    String[] arrWarrantImgPath=warrantImgPath.split(",");
                    if (arrWarrantImgPath!=null&&arrWarrantImgPath.length>imgWarrantBacIdkList.size()){
                        for (int i=imgWarrantBacIdkList.size();i<arrWarrantImgPath.length;i++){
                            String strPath=getBareFileName(arrWarrantImgPath[i]);
                            imgWarrantPathList.add(FileLandUtils.SDPATH + strPath + ".jpg");
                        }

                    }
                }
            }

            // Land uploads run first, and warrant uploads follow from the response handler. With
            // only warrant images the dialog is shown here. With nothing to upload, the edit is
            // posted with the collected ids.
            if (imgLandPathList.size() > 0) {
                onLandUploadPictures();
            }else if(imgWarrantPathList.size()>0){
                mImgType = EImageType.WARRANT_TYPE;
                if (showDialogUtil == null) {
                    showDialogUtil = new ShowDialogUtil(this);
                }
                showDialogUtil.showDialog(getString(R.string.uploading), 5);
                onWarrantUploadPictures();
            }else{
                if (showDialogUtil == null) {
                    showDialogUtil = new ShowDialogUtil(this);
                }
                onEditUploadData(getImgBackId(imgLandBacIdkList), getImgBackId(imgWarrantBacIdkList));
            }

        }
    }
    /**
     * 上传图片
     */
    private void onLandUploadPictures() {
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(this);
        }
        showDialogUtil.showDialog(getString(R.string.uploading), 5);
        mImgType = EImageType.LAND_TYPE;
        for (int i = 0; i < imgLandPathList.size(); i++) {
            onPostLandPictures(imgLandPathList.get(i));
        }
    }

    /**
     * 上传图片
     */
    private void onWarrantUploadPictures() {
        mImgType = EImageType.WARRANT_TYPE;
        for (int i = 0; i < imgWarrantPathList.size(); i++) {
            onPostLandPictures(imgWarrantPathList.get(i));
        }
    }

    /**
     * 得到地块下载的图片ID
     */
    private String getDownLandImgId(String strPath, HashMap<String, String> currendMap) {
        Iterator<Map.Entry<String, String>> iter = currendMap.entrySet().iterator(); //通过Iterator遍历
        String value = null;
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            if (strPath.equals(key)) {
                value = entry.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * 是否继续进行网络请求 true 有 false没
     * 地块判断图片是否存在
     */
    private boolean onLandJudgeExist(String strPath) {
        boolean isNext = true;
        for (int j = 0; j < subPicPathList.size(); j++) {
            if (strPath.equals(subPicPathList.get(j))) {
                imgLandBacIdkList.add(getDownLandImgId(strPath, mLandHashMap));
                isNext = false;
                break;
            }
        }
        return isNext;
    }

    private EImageUploadStatus mUploadStatus = EImageUploadStatus.UPLOAD_CROSS;
    private EImageType mImgType = EImageType.LAND_TYPE;

    /**
     * Sends the file as multipart field "file" with the login cookie. request_type PHOTO makes
     * mCallBack hand each success to onCallBackDataPic.
     */
    private void onPostLandPictures(String url) {
        HttpParams params = new HttpParams();
        params.put("file", new File(url));
        params.putHeaders("cookie", "auth=" + DbHelper.getLoginCookie(this).getLoginCookieDecrypt());
        request_type=ERequestType.PHOTO_REQUEST_TYPE;
        mKJHttp.post(AppConfig.UPLOAD_HOST + "/accessoryapi/add", params, false, mCallBack);
    }

    private void onCallBackDataPic(String t) {
        // A response that FileInfoParser does not turn into a FileInfoVo counts as a failed
        // upload.
        BaseParser<FileInfoVo> baseParser = new FileInfoParser();
        FileInfoVo fileInfoVo = baseParser.parseJSON(t);
        if (mImgType == EImageType.LAND_TYPE) {
            if (fileInfoVo != null) {
                imgLandBacIdkList.add(fileInfoVo.getId());
            } else {
                imgLandFailurPathList.add(imgLandPathList.get(currentLandPathIndex));
            }
            // When the count reaches the number of land paths and none failed, warrant uploads
            // start, or the edit is submitted if there are none. A failed upload stops the submit.
            // The submission always carries the ids collected so
            // far, including ids of photos that were already on the server.
            currentLandPathIndex++;
            if (imgLandPathList.size() == currentLandPathIndex) {
                if (imgLandFailurPathList.size() > 0) {
                    onPictureUploadFailed(imgLandFailurPathList);
                } else if ( imgWarrantPathList.size() > 0) {
                    onWarrantUploadPictures();
                } else{
                    onEditUploadData(getImgBackId(imgLandBacIdkList), getImgBackId(imgWarrantBacIdkList));
                }
            }
        } else {
            // The warrant phase follows the same counting rule. After the last response, any
            // failure stops the submit, and otherwise the edit is posted.
            if (fileInfoVo != null) {
                imgWarrantBacIdkList.add(fileInfoVo.getId());
            } else {
                imgWarrantFailurPathList.add(imgWarrantPathList.get(currentWarrantPathIndex));
            }
            currentWarrantPathIndex++;
            if (imgWarrantPathList.size() == currentWarrantPathIndex) {
                if (imgWarrantFailurPathList.size() > 0) {
                    onPictureUploadFailed(imgWarrantFailurPathList);
                    return;
                }
                onEditUploadData(getImgBackId(imgLandBacIdkList), getImgBackId(imgWarrantBacIdkList));
            }
        }
    }

    /**
     * Emptying the list lets the next confirm tap start with no stale failures. That tap rebuilds
     * all lists from the form.
     */
    private void onPictureUploadFailed(List<String> failurPathList) {
        failurPathList.clear();
        if (showDialogUtil != null) {
            showDialogUtil.dismiss();
        }
        ViewInject.toast(getString(R.string.network_request_failed));
    }

    /**
     * Takes the text between the last "/" and the last ".". "/a/b/img1.jpg" gives img1. When no
     * "." follows the last "/", the text runs to the end, so "/a.b/img" gives img.
     */
    private String getBareFileName(String path) {
        int start = path.lastIndexOf("/") + 1;
        int end = path.lastIndexOf(".");
        return path.substring(start, end >= start ? end : path.length());
    }

    private void onSecondaryUploadLandPicture() {
        if (imgLandFailurPathList.size() > 0
            && currentLandFailuPathIndex < imgLandFailurPathList.size()) {
            if (currentLandFailuPathIndex == imgLandFailurPathList.size() - 1) {
                mUploadStatus = EImageUploadStatus.UPLOAD_COMPLETE;
            }
            onPostLandPictures(imgLandFailurPathList.get(currentLandFailuPathIndex));
            currentLandFailuPathIndex++;
        }
    }

    private void onSecondaryUploadWarrantPicture() {
        if (imgWarrantFailurPathList.size() > 0
            && currentWarrantFailuPathIndex < imgWarrantFailurPathList.size()) {
            if (currentWarrantFailuPathIndex == imgWarrantFailurPathList.size() - 1) {
                mUploadStatus = EImageUploadStatus.UPLOAD_COMPLETE;
            }
            onPostLandPictures(imgWarrantFailurPathList.get(currentWarrantFailuPathIndex));
            currentWarrantFailuPathIndex++;
        }
    }

    /**
     * Joins ids with commas, so ["5","9"] gives "5,9". An empty list gives "", which makes
     * onEditUploadData leave the field out.
     */
    private String getImgBackId(List<String> imgIdList) {
        StringBuilder landPathBuilder = new StringBuilder();
        for (int i = 0; i < imgIdList.size(); i++) {
            if (i == 0) {
                landPathBuilder.append(imgIdList.get(i));
            } else {
                landPathBuilder.append("," + imgIdList.get(i));
            }
        }
        return landPathBuilder.toString();
    }

    /**
     * Succeeds unless parsing gives null or the label is "error". On success it sets RESULT_OK for
     * the caller and closes the screen.
     */
    private void onCallBackDataRelPlot(String t) {
        EditPlotModel mEditPlotModel = JSON.parseObject(t, EditPlotModel.class);
        if (mEditPlotModel != null && !"error".equals(mEditPlotModel.getLabel())) {
            setResult(RESULT_OK);
            finish();
            ViewInject.toast("编辑成功");
        } else {
            ViewInject.toast("编辑失败");
        }
    }

    /**
     * The ownership picker is built once, from supplyTransferParameterInfoVos, and reused.
     */
    private OptionsPickerView pvOptions; // 三级联动
    /**
     * This index is not reassigned here, so the transfer picker opens at position 1.
     */
    private int currentTranferIndex = 1; // 流转方式默认索引
    /**
     * An empty ownership type blocks submit. When set, it is sent as ownership_type and chooses
     * the transfer list.
     */
    private String ownershipName="";
    /**
     * Set just before each request. It tells mCallBack whether a success is a photo upload or the
     * edit post, and lets mBitmapCallback count downloads only during loading.
     */
    private ERequestType request_type = ERequestType.LAND_REQUEST_TYPE;

    private enum ERequestType {
        PHOTO_REQUEST_TYPE, RELPLO_REQUEST_TYPE, LAND_REQUEST_TYPE, WARRANT_REQUEST_TYPE
    }

    private enum EImageUploadStatus {
        UPLOAD_CROSS, UPLOAD_COMPLETE
    }
    /**
     * Decides which id, failure list and counter an upload response updates.
     */
    private enum EImageType {
        LAND_TYPE, WARRANT_TYPE
    }

    // 选择权属方式
    private void onSelectorOwnership() {
        if (supplyTransferParameterInfoVos == null) {
            ViewInject.toast(getString(R.string.network_request_failed));
        } else {
            if (pvOptions == null) {
                pvOptions = new OptionsPickerView<>(this);
                pvOptions.setPicker(supplyTransferParameterInfoVos);
                pvOptions.setTitle(getString(R.string.land_use_transfer_content_hint));
                pvOptions.setCyclic(false);
            }
            UiUtils.hasSoftKeys(getWindowManager());
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String tx = supplyTransferParameterInfoVos.get(options1).getName();
                    ownershipName=supplyTransferParameterInfoVos.get(options1).getName();
                    mTvOwnership.setText(tx);
                    //流转方式
                    transferList.clear();
                    transferList.addAll(supplyTransferParameterInfoVos.get(options1).getValue());
                    strTransferId="";
                    mTvTransfer.setText("");
                    mEvLandTitle.setText(titleRegion+ mEtArea.getText()+
                        tvAreaUint.getText()+mTvClassify.getText()+mTvTransfer.getText());
                }
            });
            pvOptions.show();
        }
    }
    private ArrayList<SupplyTransferParameterInfoVo> supplyTransferParameterInfoVos = new ArrayList<>();
    // 输入框有一个改变的时候动态计算总租金
    private class MyTextWatcher implements TextWatcher {

        EditText mEditText;
        public MyTextWatcher(EditText editText) {
            mEditText=editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text or a lone "." shows the negotiable total instead of computing.
            if (s.length() > 0 && !s.toString().equals(".")) {
                Double currentText = 1.0;
                if (!StringUtils.isEmpty(mEditText.getText()) && !getString(R.string.common_negotiable).equals(
                    mEditText.getText().toString())) {
                    currentText=Double.valueOf(mEditText.getText().toString());
                }
                switch (mEditText.getId()){
                    case R.id.supply_edit_et_input_area:
                        // An area change also rebuilds the title from region, area, unit, classify
                        // and transfer.
                        onCalculateTotalRent(mEtRent.getText().toString(),currentText);
                        mEvLandTitle.setText(titleRegion+ mEtArea.getText()+
                            tvAreaUint.getText()+mTvClassify.getText()+mTvTransfer.getText());
                        break;
                    case R.id.supply_edit_et_input_rent:
                        onCalculateTotalRent(mEtArea.getText().toString(),currentText);
                        break;
                }
            } else {
                mTvRentTotal.setText(getString(R.string.negotiable));
            }
        }

    }

    /**
     * sRend is the other field's text. Empty, negotiable or "." shows the negotiable label. The
     * result is not rounded: rent 1500 and area 20 show "总租金：3.0万元/年", while 1234 and 3 show
     * 0.3702.
     */
    private void onCalculateTotalRent(String sRend, double currentText) {
        if (!StringUtils.isEmpty(sRend) && !getString(R.string.common_negotiable).equals(sRend)
            && !sRend.equals(".")) {
            Double mIntData = Double.valueOf(sRend);
            mTvRentTotal.setText("总租金：" + mIntData * currentText / 10000 + "万元/年");
        } else {
            mTvRentTotal.setText(getString(R.string.negotiable));
        }
    }

    /**
     * titleRegion is the region part at the start of every generated title. It is set by
     * initOriginalData or a region selection.
     */
    private String titleRegion;
    // 面积动态变化（面积同时改变楼面面积）
    private class AreaTextWatcherListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() <= 0) {
                mTvAreaIntroduced.setText(getString(R.string.land_use_area_transfer_hint));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String strArea = mEtArea.getText().toString();

            if (base != null && !StringUtils.isEmpty(base.getArea_unit()) && !StringUtils.isEmpty(strArea)
                && !strArea.equals
                ( ".")
                && getString(R.string.app_square_meters).equals(base.getArea_unit())) {
                mTvAreaIntroduced.setText(
                    "约等于" + (Double.parseDouble(strArea) * 0.0015) + "亩（" + getString(
                        R.string.land_use_area_transfer_hint) + ")");
            } else {
                mTvAreaIntroduced.setText(getString(R.string.land_use_area_transfer_hint));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TDevice.hideSoftKeyboard(mGvPhoto);
        // The cell at position Bimp.bmp.size() opens the photo source popup. Any other position
        // opens PhotoActivity with that position under "ID".
        if (position == Bimp.bmp.size()) {
            new SelectPhotoPoupWinds(this, this, mGvPhoto, this);
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("ID", position);
            startActivity(intent);
        }
    }

    @Override
    public void selectPhotoAlbum() {
        // Requests up to 10 photos, the same limit the grid and camera use. onResume refreshes the
        // grid on return.
        Intent intent = new Intent(aty, TestPicActivity.class);
        intent.putExtra("num", 10);
        startActivity(intent);
    }

    @Override
    public void selectCamera(String path, Uri uri) {
        // The path and uri arguments are not used. photo() makes its own file.
        if (mPermissionsChecker.lacksPermissions(PERMISSION)) {
            permissionsCheckerUtil.startPermissionsActivity();
        } else {
            photo();
        }
    }

    private String userPhone;   // 用户手机
    private String userName;    // 用户姓名
    private View view;

    /**
     * Slides the fragment into framelayout_lan_use and adds it to the back stack, so the back key
     * returns to this form.
     */
    private void onReplaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
            R.anim.push_right_out);
        transaction.addToBackStack(null).replace(R.id.framelayout_lan_use, fragment).commit();
    }

    // 选择流转方式
    private void onSelectorTransfer() {
        if (transferList == null) {
            ViewInject.toast(getString(R.string.network_request_failed));
        } else {
            OptionsPickerView pvOptions = null;
            if (pvOptions == null) {
                pvOptions = new OptionsPickerView<>(this);
                pvOptions.setPicker(transferList);
                pvOptions.setTitle("流转方式");
                pvOptions.setCyclic(false);
            }
            pvOptions.setSelectOptions(currentTranferIndex);
            UiUtils.hasSoftKeys(getWindowManager());
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Choosing a transfer sets the id that submit needs and rebuilds the title
                    // with the new transfer name.
                    String tx = transferList.get(options1).getName();
                    strTransferId=transferList.get(options1).getId();
                    mTvTransfer.setText(tx);
                    mEvLandTitle.setText(titleRegion+ mEtArea.getText()+
                        tvAreaUint.getText()+mTvClassify.getText()+mTvTransfer.getText());
                    // The fee and rent rows follow the same rules as in parserParameterJSON.
                    if(transferList.get(options1).getValue()!=null
                        &&transferList.get(options1).getValue().getTransfer_fee()!=null
                        &&!StringUtils.isEmpty(transferList.get(options1).getValue().getTransfer_fee().getName())){
                        mTvTransferFee.setText(transferList.get(options1).getValue().getTransfer_fee().getName());
                        tvTransferFeeUint.setText(transferList.get(options1).getValue().getTransfer_fee().getUnit());
                        mLlytTransfer.setVisibility(View.VISIBLE);
                    }else{
                        mLlytTransfer.setVisibility(View.GONE);
                    }

                    if(transferList.get(options1).getValue()!=null
                        &&transferList.get(options1).getValue().getRent_fee()!=null
                        &&!StringUtils.isEmpty(transferList.get(options1).getValue().getRent_fee().getName())){
                        mTvRent.setText(transferList.get(options1).getValue().getRent_fee().getName());
                        mTvRentUint.setText(transferList.get(options1).getValue().getRent_fee().getUnit());
                        mLlytRent.setVisibility(View.VISIBLE);
                        // When the rent row shows, the old rent is cleared and the total reset,
                        // since the new transfer's rent name and unit replace the old ones.
                        mEtRent.setText("");
                        mTvRentTotal.setText(R.string.negotiable);
                    }else{
                        mLlytRent.setVisibility(View.GONE);
                        mTvRentTotal.setText(R.string.negotiable);
                    }
                }
            });
            pvOptions.show();
        }
    }

    /**
     * @deprecated 地址选择器
     */
    private void onSelectorRegion() {   // 三级联动
        if (StaticConst.options1Items.size() < 1) {
            ViewInject.toast("数据正拼命加载中……请稍候");
        } else {
            if (pvOptions == null) {
                pvOptions = new OptionsPickerView<>(this);
            }
            UiUtils.hasSoftKeys(getWindowManager());
            pvOptions.setPicker(StaticConst.options1Items, StaticConst.options2Items,
                StaticConst.options3Items, true);
            pvOptions.setTitle("选择城市");
            pvOptions.setCyclic(false, false, false);
            pvOptions.setSelectOptions(1, 1, 1);
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    String tx;
                    if ("0".equals(StaticConst.options3Items.get(options1).get(option2).get(options3).getCode())) {
                        tx = StaticConst.options1Items.get(options1).getPickerViewText()
                            + StaticConst.options2Items.get(options1).get(option2).getName();
                        selectedRegionCode = StaticConst.options2Items.get(options1).get(option2).getCode();
                    } else {
                        tx = StaticConst.options1Items.get(options1).getPickerViewText()
                            + StaticConst.options2Items.get(options1).get(option2).getName()
                            + StaticConst.options3Items.get(options1).get(option2).get(options3).getName();
                        selectedRegionCode = StaticConst.options3Items.get(options1).get(option2)
                            .get(options3).getCode();
                    }
                    strCity = StaticConst.options2Items.get(options1).get(option2).getName();
                    mTvRegion.setText(tx);
                }
            });
            pvOptions.show();
        }
    }

    @Override
    public void onSelectStrinData(String strData) {
        initIntroduced(strData);
    }

    private String strIntroduced = "";

    /**
     * Empty text leaves both the stored introduction and the label unchanged. Any other text is
     * kept for the content field and marks the label filled.
     */
    private void initIntroduced(String strData) {
        if (!StringUtils.isEmpty(strData)) {
            strIntroduced = strData;
            mTvIntroduced.setText(getString(R.string.have_fill));
        }
    }

    @Override
    public void onLandMapsData(LandManpBean landManpBean) {
        mLandManpBean = landManpBean;
        isMapMarkerChanged = true;
        if (landManpBean != null && !StringUtils.isEmpty(landManpBean.getCoordinates())) {
            mTvMapAddress.setText(getString(R.string.land_use_maps_marke));
        }
    }

    private boolean isConstruction = false;
    private boolean isLoadPicFinish = false;

    @Override
    public void onCompleteDetailsCallBack(PerfectDetailsBean perfectDetailsBean) {
        if (perfectDetailsBean != null) {
            mPerfectDetailsBean = perfectDetailsBean;
            setLandDetailTest();
        }
    }

    /**
     * Joins only the fields listed here, just to test whether any has text. If one does, the label
     * shows filled. Other fields, such as plot ratio, do not mark it filled, and the label is not
     * reset when all are empty.
     */
    private void setLandDetailTest() {
        if (mPerfectDetailsBean != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getCardType())) {
                stringBuilder.append(mPerfectDetailsBean.getCardType());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getSoil_texture())) {
                stringBuilder.append(mPerfectDetailsBean.getSoil_texture());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getYearStart())) {
                stringBuilder.append(mPerfectDetailsBean.getYearStart());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getYearEnd())) {
                stringBuilder.append(mPerfectDetailsBean.getYearEnd());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getWarrantAllPath())) {
                stringBuilder.append(mPerfectDetailsBean.getWarrantAllPath());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getCoveredArea())) {
                stringBuilder.append(mPerfectDetailsBean.getCoveredArea());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getAgrotype())) {
                stringBuilder.append(mPerfectDetailsBean.getAgrotype());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getFacilities())) {
                stringBuilder.append(mPerfectDetailsBean.getFacilities());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getTownDistance())) {
                stringBuilder.append(mPerfectDetailsBean.getTownDistance());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getTerrain_condition())) {
                stringBuilder.append(mPerfectDetailsBean.getTerrain_condition());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getRaffic())) {
                stringBuilder.append(mPerfectDetailsBean.getRaffic());
            }
            if (!StringUtils.isEmpty(stringBuilder.toString())) {
                tvLandDetail.setText(getString(R.string.have_fill));
            }
        }
    }

    private static final int TAKE_PICTURE = 1;

    /**
     * The capture target is stored in path before the camera starts, so onActivityResult can add
     * it. The FileProvider authority is the package name plus ".provider", and a provider with
     * that authority has to be declared for getUriForFile to succeed.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = FileUtil.getFilePic("/MyPicture/");
        path = file.getPath();
        Uri imageUri = FileProvider.getUriForFile(this,
            getApplicationContext().getPackageName() + ".provider", file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private String path;


    // 上传 数据
    private void onEditUploadData(String imgLandBackId, String imgWarrantBackId) {
        String strClassify = mTvClassify.getText().toString();
        String strLandTab = mTvLandTab.getText().toString();
        String strRegion = mTvRegion.getText().toString();
        String strAddress = mEtAddress.getText().toString();
        String strMapAddress = mTvMapAddress.getText().toString();
        String strArea = mEtArea.getText().toString();
        String strFlowYear = mEtFlowYear.getText().toString();
        String strTransferFee = mEtTransferFee.getText().toString();
        String strLandTitle = mEvLandTitle.getText().toString();
        String strRent=mEtRent.getText().toString();

        if (StringUtils.isEmpty(ownershipName)){
            ViewInject.toast("请提供地块的权属方式");
        }else if (StringUtils.isEmpty(strTransferId)){
            Toast.makeText(aty, "请选择流转方式", Toast.LENGTH_SHORT).show();
        } else
        if (StringUtils.isEmpty(strArea)) {
            ViewInject.toast(getString(R.string.select_area_empty_hint));
        } else if (strArea.equals(".")) {
            ViewInject.toast(getString(R.string.select_area_erro_hint));
        }else if (Double.parseDouble(strArea) <= 0) {
            ViewInject.toast(getString(R.string.select_area_zero_hint));
        } else if (strRent.equals(".")) {
            ViewInject.toast(getString(R.string.select_rent_erro_hint));
        }  else if (strTransferFee.equals(".")) {
            ViewInject.toast(getString(R.string.select_transferfee_erro_hint));
        } else if (strLandTitle.length() > 30) {
            ViewInject.toast("标题超过30字，请自行缩短标题字数");
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookie(this).getLoginCookieDecrypt());
            httpParams.put("link_man", userName);
            httpParams.put("link_phone", userPhone);
            httpParams.put("id", base.getId());
            httpParams.put("land_use", base.getLand_use_id()); // 从后台获取的供应土地分类
            httpParams.put("land_use_tags", strLandTab);
            httpParams.put("area", strArea);
            httpParams.put("area_unit", base.getArea_unit());
            // rent_fee carries the field text, which is rent per area unit, and transfer_fee
            // carries the fee divided by 10000 as shown in the form.
            httpParams.put("rent_fee", strRent);
            httpParams.put("transfer", strTransferId);
            // Negotiable text in the fee field is sent as an empty fee.
            if (strTransferFee.equals(getString(R.string.common_negotiable))){
                httpParams.put("transfer_fee", "");
            }else{
                httpParams.put("transfer_fee", strTransferFee);
            }
            httpParams.put("remaining_year", strFlowYear);

            if (!StringUtils.isEmpty(selectedRegionCode)) {
                httpParams.put("region_code", selectedRegionCode);
            }
            httpParams.put("address", strAddress);
            // Coordinates are sent only when the marker was set on the map here and both are
            // positive. A marker given only as coordinates sends none.
            if (isMapMarkerChanged && mLandManpBean != null && mLandManpBean.getmLongitude() > 0 && mLandManpBean.getmLatitude() > 0) {
                httpParams.put("gcj_lng", String.valueOf(mLandManpBean.getmLongitude()));
                httpParams.put("gcj_lat", String.valueOf(mLandManpBean.getmLatitude()));
            }
            httpParams.put("title", strLandTitle);
            // The introduction and both id lists are left out when empty. Empty id lists happen
            // when a listing has no photos or no warrant files.
            if (!StringUtils.isEmpty(strIntroduced)) {
                httpParams.put("content", strIntroduced);
            }
            if (!StringUtils.isEmpty(imgLandBackId)) {
                httpParams.put("accessories", imgLandBackId);
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getCardType())) {
                httpParams.put("certificate", mPerfectDetailsBean.getCardType());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getYearStart())) {
                httpParams.put("use_year_begin", mPerfectDetailsBean.getYearStart());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getYearEnd())) {
                httpParams.put("use_year_end", mPerfectDetailsBean.getYearEnd());
            }
            if (!StringUtils.isEmpty(imgWarrantBackId)) {
                httpParams.put("land_certificate_files", imgWarrantBackId);
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getLand_building())) {
                httpParams.put("land_building", mPerfectDetailsBean.getLand_building());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getPlotRatio())) {
                httpParams.put("floor_area_ratio", mPerfectDetailsBean.getPlotRatio());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getTownDistance())) {
                httpParams.put("town_center_distance", mPerfectDetailsBean.getTownDistance());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getSoil_texture())) {
                httpParams.put("soil_texture", mPerfectDetailsBean.getSoil_texture());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getAgrotype())) {
                httpParams.put("agrotype", mPerfectDetailsBean.getAgrotype());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getTerrain_condition())) {
                httpParams.put("terrain_condition", mPerfectDetailsBean.getTerrain_condition());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getFacilities())) {
                httpParams.put("ancillary_facilities", mPerfectDetailsBean.getFacilities());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getRaffic())) {
                httpParams.put("traffic", mPerfectDetailsBean.getRaffic());
            }

            if (!StringUtils.isEmpty(mPerfectDetailsBean.getPeripheral())) {
                httpParams.put("facilities_around", mPerfectDetailsBean.getPeripheral());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getPolicy_support())) {
                httpParams.put("policy_support", mPerfectDetailsBean.getPolicy_support());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getStrResour())) {
                httpParams.put("tourist_resources", mPerfectDetailsBean.getStrResour());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getIndustria())) {
                httpParams.put("industry_cluster", mPerfectDetailsBean.getIndustria());
            }
            if (!StringUtils.isEmpty(mPerfectDetailsBean.getCoveredArea())) {
                httpParams.put("covered_area", mPerfectDetailsBean.getCoveredArea());
            }
            if (!StringUtils.isEmpty(ownershipName)) {
                httpParams.put("ownership_type", ownershipName);
            }
            // request_type is set before posting, so mCallBack's success goes to
            // onCallBackDataRelPlot and its finish closes the dialog.
            request_type = ERequestType.RELPLO_REQUEST_TYPE;
            kjHttpConnectionNew.initPost(httpParams, "/supplyapi/editusersupply", mCallBack, true, false);
            showDialogUtil.showDialog(getString(R.string.uploading), 5);
        }
    }

    /**
     * Counts finished downloads in onFinish, whether each succeeded or not, and resets after the
     * last one.
     */
    private int downLoadIndex = 0;
    private HttpCallBack mBitmapCallback = new HttpCallBack() {
        @Override
        public void onFinish() {
            downLoadIndex++;
            if (request_type == ERequestType.LAND_REQUEST_TYPE) {
                if (downLoadIndex >= downUrlList.size()) {
                    isLoadPicFinish = true;
                    showDialogUtil.dismiss();
                    downLoadIndex = 0;
                    onSetGvPhotoAdapter();
                }
            }
            super.onFinish();
        }
    };
    /**
     * Shared by photo uploads and the edit post. Any failure closes the dialog and toasts.
     * onFinish closes the dialog only for the edit post, so it stays open between photo uploads.
     */
    HttpCallBack mCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            switch (request_type) {
                case PHOTO_REQUEST_TYPE:
                    onCallBackDataPic(t);
                    break;
                case  RELPLO_REQUEST_TYPE:
                    onCallBackDataRelPlot(t);
                    break;
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            ViewInject.toast(getString(R.string.network_request_failed));
        }

        @Override
        public void onFinish() {
            if (showDialogUtil != null) {
                if (request_type == ERequestType.RELPLO_REQUEST_TYPE) {
                    showDialogUtil.dismiss();
                }
            }
            super.onFinish();
        }
    };

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // The photo is kept only while fewer than 10 are listed, and path was set by photo()
                // before the camera started.
                if (Bimp.drr.size() < 10 && resultCode == RESULT_OK) {
                    Bimp.drr.add(path);
                }
                adapter.update();
                break;
        }
    }

    @Override
    public void onSelectItemPosition(String strData, int typeCode) {
        mTvLandTab.setText(strData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onCleanSaveData();
    }

    /**
     * 清除持久化存储数据
     */
    private void onCleanSaveData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bimp.drr.clear();
                Bimp.max = 0;
                Bimp.bmp.clear();
                FileUtils.deleteDir();

                BimpLand.drr.clear();
                BimpLand.max = 0;
                BimpLand.bmp.clear();
                FileLandUtils.deleteDir();
                FileLandSaveRequestImgUtils.deleteDir();
            }
        }).run();

    }
}
