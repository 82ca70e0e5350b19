/*
 * Collects the title, photos, introduction and detail fields for one land listing in a multi-step
 * release flow, then saves the listing and either closes the flow or moves to the previous or next
 * step. A ReleaseSupplyBean arrives in the launching Intent and seeds a default title and a
 * PerfectDetailsBean; onObtainData writes the form back into it before DbHelper stores it. Photo
 * paths live in the static Bimp.drr list: it is seeded from the bean, grown by the camera result,
 * shrunk by the grid's delete callback, and redrawn into the grid on every onResume. The
 * introduction and detail editors run as back-stacked fragments that report back through
 * onSelectStrinData and onCompleteDetailsCallBack.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SelectorPhotoAdapter;
import com.zaltavo.dihe.bean.PerfectDetailsBean;
import com.zaltavo.dihe.common.LandClosePagerType;
import com.zaltavo.dihe.common.ReleasePlotManager;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.interf.ChangeTabHostPage;
import com.zaltavo.dihe.interf.onSelectStringDataListener;
import com.zaltavo.dihe.upBean.ReleaseSupplyBean;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.FileUtil;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.widget.MainTitleView;
import com.zaltavo.dihe.widget.photoSelect.Bimp;
import com.zaltavo.dihe.widget.photoSelect.FileUtils;
import com.zaltavo.dihe.widget.photoSelect.PhotoActivity;
import com.zaltavo.dihe.widget.photoSelect.SelectPhotoPoupWinds;
import com.zaltavo.dihe.widget.photoSelect.TestPicActivity;

import java.io.File;
import java.util.HashMap;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 土地详情界面
 */

public class LandParcelInformationActivity extends ReleaSePotBaseActivity implements View.OnClickListener,
        onSelectStringDataListener, LandDetailPerfectFragment.onCompleteDetailListener, AdapterView.OnItemClickListener, SelectPhotoPoupWinds.ISelectOnClickListener {
    private MainTitleView mTitle;
    private EditText mEtInputLandTitle;
    private GridView mGvPhoto;
    private TextView mTvLandIntroduced;
    private TextView mTvLandDetails;
    private SelectorPhotoAdapter adapter;
    /**
     * Listing being edited, read from the launching Intent; onObtainData copies the form into it,
     * and it is the object saved and handed to the next screen.
     */
    private ReleaseSupplyBean mReleasePlotBean;
    private HashMap mHashMap = new HashMap();
    /**
     * Working copy of the detail fields: seeded from the listing in initSelectData, replaced whole
     * by the details fragment callback, and copied back into the listing by onObtainData.
     */
    private PerfectDetailsBean mPerfectDetailsBean;
    /**
     * Introduction text, set only through initIntroduced, so it stays null until a non-empty text
     * arrives; onObtainData writes it to the listing as is.
     */
    private String strIntroduceData;
    // 常量
    private static final int TAKE_PICTURE = 0x0001;
    /**
     * Used both for the permission check before taking a photo and for the permission request
     * helper.
     */
    static final String[] PERMISSION = new String[]{"android.permission.CAMERA"};//权限申请
    private PermissionsUtil mPermissionsChecker;//权限申请类
    private PermissionsCheckerUtil permissionsCheckerUtil;
    /**
     * Set by photo() before the camera starts and read in onActivityResult; it is also written in
     * onSaveInstanceState so it survives the activity being recreated while the camera app is in
     * front.
     */
    private String path;// 图片全路径
    //    标题提示
    private TextView mTvLandTitlePrompt;

    /**
     * 添加土地详情界面
     *
     * @param context       上下文
     * @param releaseSupply 保存数据类
     */
    public static void newInstance(Context context, ReleaseSupplyBean releaseSupply) {
        // The extra key "releasePlot" must match the key onCreate reads back with
        // getSerializableExtra.
        Intent intent = new Intent(context, LandParcelInformationActivity.class);
        intent.putExtra("releasePlot", releaseSupply);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file path first, so a camera result delivered to a recreated
        // activity still knows which file was written.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
        }
        Intent intent = getIntent();
        if (intent != null) {
            mReleasePlotBean = (ReleaseSupplyBean) intent.getSerializableExtra("releasePlot");
        }
        setContentView(R.layout.activity_land_parcel_information);
        // initView must run before initSelectData, which writes into the views it looks up.
        initView();
        initSelectData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so photos added or removed elsewhere in Bimp's
        // lists appear without extra calls.
        if (mReleasePlotBean != null) {
            onSetGvPhoto();
        }
    }

    private void initView() {
        //权限申请
        mPermissionsChecker = new PermissionsUtil(this);
        // The helper is built with the same permission array that selectCamera checks.
        permissionsCheckerUtil = new PermissionsCheckerUtil(this, mPermissionsChecker, PERMISSION);
        mTitle = (MainTitleView) findViewById(R.id.land_information_title);
        mEtInputLandTitle = (EditText) findViewById(R.id.et_input_land_title);
        mGvPhoto = (GridView) findViewById(R.id.gv_phone);
        mTvLandIntroduced = (TextView) findViewById(R.id.tv_land_introduced);
        mTvLandDetails = (TextView) findViewById(R.id.tv_land_details);
        findViewById(R.id.btn_last_step).setOnClickListener(this);
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        mTvLandIntroduced.setOnClickListener(this);
        mTvLandDetails.setOnClickListener(this);
        mTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                // The back arrow saves with the close code, which skips the title checks and ends
                // the whole flow.
                onObtainData(LandClosePagerType.EnumCodeTpe.CLOSE_CODE);
            }
        });
        mTvLandTitlePrompt = (TextView) findViewById(R.id.tv_land_title_prompt);
        mEtInputLandTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The prompt shows as soon as the text passes 30 characters, e.g. at 31; the same
                // limit blocks the next step in onObtainData.
                if (s.length() > 30) {
                    mTvLandTitlePrompt.setVisibility(View.VISIBLE);
                    mTvLandTitlePrompt.setText("标题超过30字，请自行缩短标题字数");
                } else if (s.length() >= 0) {
                    mTvLandTitlePrompt.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initSelectData() {
        StringBuilder defaultTitle = new StringBuilder();
        // A saved title is reused; otherwise a default title is composed from the region, area,
        // unit, land use and transfer names.
        if (mReleasePlotBean != null && !StringUtils.isEmpty(mReleasePlotBean.getTitle())) {
            defaultTitle.append(mReleasePlotBean.getTitle());
        } else {
            // Hyphens become commas before splitting, so "A-B-C" gives ["A","B","C"] and the
            // second-to-last part "B" is appended; a single part adds no region text.
            String[] regionNames = mReleasePlotBean.getRegion_name().replace("-", ",").split(",");
            if (regionNames.length > 1) {
                defaultTitle.append(regionNames[regionNames.length - 2]);
            }
            defaultTitle.append(mReleasePlotBean.getArea());
            // The unit follows the area only when an area exists: square meters for construction
            // land, otherwise mu.
            if (!StringUtils.isEmpty(mReleasePlotBean.getArea())) {
                if (mReleasePlotBean.isLandConstructio()) {
                    defaultTitle.append(getString(R.string.app_square_meters));
                } else {
                    defaultTitle.append(getString(R.string.land_use_unit_mu));
                }
            }
            defaultTitle.append(mReleasePlotBean.getLand_use_name());
            defaultTitle.append(mReleasePlotBean.getTransferName());
        }
        mEtInputLandTitle.setText(defaultTitle);
        Editable etext = mEtInputLandTitle.getText();
        // Moves the cursor to the end of the prefilled title so typing continues after it.
        Selection.setSelection(etext, etext.length());
        // Marks the introduction link as filled only when the listing already carries non-empty
        // content.
        initIntroduced(mReleasePlotBean.getContent());
        // Seeds the details bean from the listing, so that reopening the details fragment shows
        // the stored values.
        if (mPerfectDetailsBean == null) {
            PerfectDetailsBean selectPerfectDetailsBean = new PerfectDetailsBean();
            selectPerfectDetailsBean.setCardType(mReleasePlotBean.getCertificate());
            selectPerfectDetailsBean.setYearStart(mReleasePlotBean.getUse_year_begin());
            selectPerfectDetailsBean.setYearEnd(mReleasePlotBean.getUse_year_end());
            // Construction land carries building area, plot ratio and traffic; other land carries
            // soil, crop, terrain, building and policy fields instead.
            if (mReleasePlotBean.isLandConstructio()) {
                selectPerfectDetailsBean.setCoveredArea(mReleasePlotBean.getCovered_area());
                selectPerfectDetailsBean.setPlotRatio(mReleasePlotBean.getFloor_area_ratio());
                selectPerfectDetailsBean.setRaffic(mReleasePlotBean.getTraffic());
            } else {
                selectPerfectDetailsBean.setSoil_texture(mReleasePlotBean.getSoil_texture());
                selectPerfectDetailsBean.setAgrotype(mReleasePlotBean.getAgrotype());
                selectPerfectDetailsBean.setTerrain_condition(mReleasePlotBean.getTerrain_condition());
                selectPerfectDetailsBean.setLand_building(mReleasePlotBean.getLand_building());
                selectPerfectDetailsBean.setPolicy_support(mReleasePlotBean.getPolicy_support());
            }
            selectPerfectDetailsBean.setTownDistance(mReleasePlotBean.getTown_center_distance());
            selectPerfectDetailsBean.setFacilities(mReleasePlotBean.getAncillary_facilities());
            selectPerfectDetailsBean.setPeripheral(mReleasePlotBean.getFacilities_around());
            selectPerfectDetailsBean.setStrResour(mReleasePlotBean.getTourist_resources());
            selectPerfectDetailsBean.setIndustria(mReleasePlotBean.getIndustry_cluster());
            selectPerfectDetailsBean.setWarrantAllPath(mReleasePlotBean.getWarrantAllPath());
            selectPerfectDetailsBean.setLand_certificate_files(mReleasePlotBean.getLand_certificate_files());
            mPerfectDetailsBean = selectPerfectDetailsBean;
        }
        // Updates the details link label from the seeded bean.
        setLandDetailTest();
    }

    private void onSetGvPhoto() {
        String strAllLandPath = mReleasePlotBean.getLandAllPath();
        String[] arrAllLandPath = null;
        // The stored paths form one comma-separated string, e.g. "a.jpg,b.jpg" becomes two
        // entries.
        if (!StringUtils.isEmpty(strAllLandPath)) {
            arrAllLandPath = strAllLandPath.split(",");
        }
        if (arrAllLandPath != null && arrAllLandPath.length > 0) {
            // Seeding happens only while the shared list is empty, so resuming with photos already
            // in Bimp.drr does not add the stored paths a second time.
            if (Bimp.drr.size() <= 0) {
                for (int i = 0; i < arrAllLandPath.length; i++) {
                    Bimp.drr.add(arrAllLandPath[i]);
                }
            }
        }
        if (adapter == null) {
            // The adapter is created once and reused across resumes; 10 is the same photo limit
            // passed to the album picker and checked after the camera returns.
            adapter = new SelectorPhotoAdapter(this, 10);
            mGvPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mGvPhoto.setAdapter(adapter);
            mGvPhoto.setOnItemClickListener(this);
            adapter.setOnItemDeletClick(new ChangeTabHostPage() {
                @Override
                public void changeCurrentPage(int position) {
                    // Captures the path before removal, so the background thread can still delete
                    // its file.
                    final String path = Bimp.drr.get(position);
                    // Path and bitmap are removed at the same index, which keeps Bimp.drr and
                    // Bimp.bmp aligned; Bimp.max is then lowered by one.
                    Bimp.drr.remove(position);
                    Bimp.bmp.remove(position);
                    Bimp.max--;
                    // File deletion runs off the main thread, and the grid is redrawn without
                    // waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The name between the last "/" and the last "." is passed on, e.g.
                            // "/x/MyPicture/abc.jpg" gives "abc"; a name without "." is passed whole.
                            String newStr = path.substring(path.lastIndexOf("/") + 1);
                            int dot = newStr.lastIndexOf(".");
                            newStr = dot >= 0 ? newStr.substring(0, dot) : newStr;
                            FileUtils.delFile(newStr);
                        }
                    }).start();
                    // Re-setting the adapter redraws the grid without the removed item.
                    mGvPhoto.setAdapter(adapter);
                }
            });
        }
        // Refreshes the adapter from Bimp's current lists on every call, including the first one.
        adapter.update();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for every click before the fragment or next screen appears.
        TDevice.hideSoftKeyboard(mTvLandIntroduced);
        switch (v.getId()) {
            case R.id.tv_land_introduced:
                // Opens the introduction editor with the current text; its result comes back
                // through onSelectStrinData.
                onReplaceFragment(LandIntroducedFragment.newInstance(strIntroduceData, this));
                break;
            case R.id.tv_land_details:
                if (mReleasePlotBean != null) {
                    // The details editor gets the construction flag and the working details bean;
                    // its result comes back through onCompleteDetailsCallBack.
                    onReplaceFragment(LandDetailPerfectFragment.newInstance(this, mReleasePlotBean.isLandConstructio(), 2, mPerfectDetailsBean, this));
                }
                break;
            case R.id.btn_last_step:
                if (mReleasePlotBean != null) {
                    onObtainData(LandClosePagerType.EnumCodeTpe.LASTSTEP_CODE);
                }
                break;
            case R.id.btn_next_step:
                if (mReleasePlotBean != null) {
                    onObtainData(LandClosePagerType.EnumCodeTpe.NEXTSTEP_CODE);
                }
                break;
        }
    }

    /**
     * 获取表单数据存储
     */
    private void onObtainData(LandClosePagerType.EnumCodeTpe codeType) {
        StringBuilder builderLandPath = new StringBuilder();//图片拼接地址
        StringBuilder strLandPicId = new StringBuilder();
        String strLandTitle = mEtInputLandTitle.getText().toString();
        // Only the next-step path checks the title; closing or going back saves an empty or
        // overlong title as is.
        if (codeType == LandClosePagerType.EnumCodeTpe.NEXTSTEP_CODE) {
            if (StringUtils.isEmpty(strLandTitle)) {
                ViewInject.toast(getString(R.string.land_detail_title_empty));
                return;
            } else if (strLandTitle.length() > 30) {
                ViewInject.toast("标题超过30字，请自行缩短标题字数");
                return;
            }
        }
        // The title and introduction are written into the listing whatever the button.
        mReleasePlotBean.setTitle(strLandTitle);
        mReleasePlotBean.setContent(strIntroduceData);//土地介绍
//        土地详情
        if (mPerfectDetailsBean != null) {
            mReleasePlotBean.setCertificate(mPerfectDetailsBean.getCardType());//权证类型
            mReleasePlotBean.setUse_year_begin(mPerfectDetailsBean.getYearStart());//使用年限开始时间
            mReleasePlotBean.setUse_year_end(mPerfectDetailsBean.getYearEnd());//使用年限结束时间
            if (mReleasePlotBean.isLandConstructio()) {//判断是否是建设用地
                mReleasePlotBean.setCovered_area(mPerfectDetailsBean.getCoveredArea());//建筑面积
                mReleasePlotBean.setFloor_area_ratio(mPerfectDetailsBean.getPlotRatio());//容积率
                mReleasePlotBean.setTraffic(mPerfectDetailsBean.getRaffic());//交通状况
            } else {
                mReleasePlotBean.setSoil_texture(mPerfectDetailsBean.getSoil_texture());//土壤地质
                mReleasePlotBean.setAgrotype(mPerfectDetailsBean.getAgrotype());//农作物种类
                mReleasePlotBean.setTerrain_condition(mPerfectDetailsBean.getTerrain_condition());//土地地形
                mReleasePlotBean.setLand_building(mPerfectDetailsBean.getLand_building());//地上建筑物
                mReleasePlotBean.setPolicy_support(mPerfectDetailsBean.getPolicy_support());//政策支持
            }
            mReleasePlotBean.setTown_center_distance(mPerfectDetailsBean.getTownDistance());//到最近乡镇中心距离
            mReleasePlotBean.setAncillary_facilities(mPerfectDetailsBean.getFacilities());//配套设施
            mReleasePlotBean.setFacilities_around(mPerfectDetailsBean.getPeripheral());//周围设施
            mReleasePlotBean.setTourist_resources(mPerfectDetailsBean.getStrResour());//周围旅游资源
            mReleasePlotBean.setIndustry_cluster(mPerfectDetailsBean.getIndustria());//周围工业基地
        }
        // Joins the current photo paths with commas and no trailing comma, e.g. ["a","b","c"]
        // gives "a,b,c"; an empty list gives "".
        for (int i = 0; i < Bimp.drr.size(); i++) {
            if (StringUtils.isEmpty(builderLandPath.toString())) {
                builderLandPath.append(Bimp.drr.get(i));
            } else {
                builderLandPath.append(",");
                builderLandPath.append(Bimp.drr.get(i));
            }
        }
        mReleasePlotBean.setLand_certificate_files(mPerfectDetailsBean.getLand_certificate_files());
        mReleasePlotBean.setLandAllPath(builderLandPath.toString());//图片路径
        mReleasePlotBean.setWarrantAllPath(mPerfectDetailsBean.getWarrantAllPath());//权证路径
        mReleasePlotBean.setAccessories(strLandPicId.toString());//图片ID
        mReleasePlotBean.setPageCode(3);//页面状态码
        // The listing is stored before any navigation, so every exit path through this method
        // leaves a saved copy.
        DbHelper.saveReleaseSupplyBean(this, mReleasePlotBean);
        // Close ends every activity held by ReleasePlotManager; next step opens the contact
        // screen; last step reopens the fill-information screen; the last two also finish this
        // screen.
        if (codeType == LandClosePagerType.EnumCodeTpe.CLOSE_CODE) {
            ReleasePlotManager.newInstance().finishAllActivity();
        } else if (codeType == LandClosePagerType.EnumCodeTpe.NEXTSTEP_CODE) {
            CommonContactActivity.newInstanceLand(this, mReleasePlotBean);
            finish();
        } else {
            FillInformationActivity.newInstance(this, mReleasePlotBean);
            finish();
        }
    }

    /**
     * 替换Fragment
     *
     * @param fragment .fragment
     */
    private void onReplaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        // Adding to the back stack lets the back key pop the fragment and return to this form,
        // playing the right-side animations.
        transaction.addToBackStack(null).replace(R.id.framelayout, fragment).commit();
    }

    @Override
    public void onSelectStrinData(String strData) {
        initIntroduced(strData);
    }

    /**
     * 土地介绍
     *
     * @param strData 数据
     */
    private void initIntroduced(String strData) {
        // Empty text is ignored, so the previous introduction and the filled label stay in place.
        if (!StringUtils.isEmpty(strData)) {
            strIntroduceData = strData;
            mTvLandIntroduced.setText(getString(R.string.have_fill));
        }
    }

    /**
     * @param perfectDetailsBean 详情类
     */
    @Override
    public void onCompleteDetailsCallBack(PerfectDetailsBean perfectDetailsBean) {
        // A null result leaves the current details untouched.
        if (perfectDetailsBean != null) {
            mPerfectDetailsBean = perfectDetailsBean;
            setLandDetailTest();
        }
    }

    /**
     * Marks the details link as filled if any of ten fields is non-empty: certificate type, years,
     * warrant path, covered area, crop type, facilities, town distance, terrain or traffic; the
     * other fields do not count.
     */
    private void setLandDetailTest() {
        if (mPerfectDetailsBean != null) {
            if (mPerfectDetailsBean != null) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!StringUtils.isEmpty(mPerfectDetailsBean.getCardType())) {
                    stringBuilder.append(mPerfectDetailsBean.getCardType());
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
                // The label is only ever set to filled here, never reset to an empty state.
                if (!StringUtils.isEmpty(stringBuilder)) {
                    mTvLandDetails.setText(getString(R.string.have_fill));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks closer together than 200 ms only show a toast.
        if (ButtonUtil.isFastClick(200L)) {
            ViewInject.toast(getString(R.string.quick_click));
        } else {
            TDevice.hideSoftKeyboard(mGvPhoto);
            // The cell one past the last photo is the add cell, e.g. with 3 bitmaps positions 0 to
            // 2 are photos and 3 opens the picker popup.
            if (position == Bimp.bmp.size()) {//打开选择图片选择方式
                new SelectPhotoPoupWinds(this, this, mGvPhoto, this);
            } else {

                Intent intent = new Intent(this, PhotoActivity.class);
                // The grid position is passed on under the "ID" key.
                intent.putExtra("ID", position);
                startActivity(intent);
            }
        }
    }

    /**
     * 相册选择
     */
    @Override
    public void selectPhotoAlbum() {
        Intent intent = new Intent(this, TestPicActivity.class);
        // Passes the same 10-photo limit used by the grid adapter.
        intent.putExtra("num", 10);
        startActivity(intent);
    }

    @Override
    public void selectCamera(String path, Uri uri) {
        // The path and uri arguments are not used; when the camera permission is missing, the
        // permission screen opens and no photo is taken in this call.
        if (mPermissionsChecker.lacksPermissions(PERMISSION)) {
            permissionsCheckerUtil.startPermissionsActivity();
        } else {
            photo();
        }
    }

    /**
     * 拍照
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is created first and its path kept in the field, because the camera result
        // intent is not read for the image location.
        File file = FileUtil.getFilePic("/MyPicture/");
        path = file.getPath();
        //由文件得到uri
        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new path joins Bimp.drr here, and the grid shows it when onResume next runs
        // onSetGvPhoto.
        switch (requestCode) {
            case TAKE_PICTURE:
                // The path is added only on success and only while fewer than 10 are held, the same
                // limit as the adapter and the album picker.
                if (Bimp.drr.size() < 10 && resultCode == RESULT_OK) {
                    Bimp.drr.add(path);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are handed to the shared helper, which decides what happens after a
        // grant or a denial.
        PermissionsCheckerUtil.permissionsResult(requestCode, permissions, grantResults, this);
    }
}
