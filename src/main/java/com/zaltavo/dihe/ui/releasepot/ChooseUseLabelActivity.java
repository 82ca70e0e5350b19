/*
 * Lets the user pick land-use tags from two sets: recommended tags passed in as a comma-separated
 * string, and custom tags kept in the local database, which can be added and deleted here. Earlier
 * picks stored in the passed ReleaseSupplyBean are checked again when the lists are built. Taps on
 * either list flip a checked flag on that list's beans. onObtainData then joins the checked names
 * into the bean's tag fields, saves the bean, and either closes the whole release flow or opens
 * the next step. A keyboard listener shows the custom-tag input bar while the keyboard is up, and
 * a settings observer makes it skip one change.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.CustomLabelAdapter;
import com.zaltavo.dihe.adapter.UseLabelAdapter;
import com.zaltavo.dihe.bean.CustomLabelBean;
import com.zaltavo.dihe.common.FlowLayoutManager;
import com.zaltavo.dihe.common.KeyboardChangeListener;
import com.zaltavo.dihe.common.LandClosePagerType;
import com.zaltavo.dihe.common.ReleasePlotManager;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.interf.OnItemOnclickSelect;
import com.zaltavo.dihe.model.CustomLabelListModel;
import com.zaltavo.dihe.upBean.ReleaseSupplyBean;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.widget.BackEditText;
import com.zaltavo.dihe.widget.MainTitleView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 选择使用标签
 */
public class ChooseUseLabelActivity extends ReleaSePotBaseActivity implements View.OnClickListener, OnItemOnclickSelect,
        KeyboardChangeListener.KeyBoardListener {

    private MainTitleView mUseLabelTitle;
    // 推荐标签
    private RecyclerView mRvUseLabel;
    private RecyclerView mRvCustomLabel;
    // 自定义标签
    private Button mBtnCustonLabel;

    private LinearLayout mLLtInputLayout;
    private BackEditText mEtCustonLabel;
    private Button mBtnCommit;
    private LinearLayout mLltBottom;
    private Button mBtnNext;
    private Button mBtnClassify;

    // 用地标签适配器
    private UseLabelAdapter useAdapter;
    // 自定义适配器
    private CustomLabelAdapter customAdapter;

    /**
     * Recommended tags built from mSubTags; the checked flags here are what onObtainData reads.
     */
    private List<CustomLabelBean> useList = new ArrayList<>();
    /**
     * Custom tags loaded from DbHelper plus any added on this screen; onDeleteItem removes entries
     * by the adapter position, so indexes must stay in step with customAdapter.
     */
    private List<CustomLabelBean> customList = new ArrayList<>();

    private String[] arrSubTags;
    private String mSubTags;
    private StringBuilder landUseTags;

    //已选择的项
    CustomLabelListModel customListModel = new CustomLabelListModel();
    /**
     * Snapshots of the checked beans, refreshed on each onObtainData call and put into the saved
     * instance state.
     */
    CustomLabelListModel useListModel = new CustomLabelListModel();

    /**
     * Custom names separated by spaces, while landUseTags joins both sets with commas.
     */
    private StringBuilder landCustomTags = new StringBuilder();

    private ReleaseSupplyBean mReleasePlotBean;
    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Set when the observed navigation-bar setting changes, so that the next onKeyboardChange call
     * is ignored once and the flag is cleared.
     */
    private boolean isClickKeyBoard = false;

    /**
     * Both extras are read back in onCreate under the same keys; the bean travels as a
     * Serializable extra.
     */
    public static void newInstance(Context mContext, ReleaseSupplyBean releasePlotBean, String sub_tags) {
        Intent intent = new Intent(mContext, ChooseUseLabelActivity.class);
        intent.putExtra("SubTags", sub_tags);
        intent.putExtra("ReleasePlot", releasePlotBean);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_user_label);
        // The settings observer is registered only when checkDeviceHasNavigationBar reports a bar.
        if (checkDeviceHasNavigationBar(this)) {
            getContentResolver()
                    .registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true,
                            mNavigationStatusObserver);
        }
        Intent intent = getIntent();
        if (null != intent) {
            mSubTags = intent.getStringExtra("SubTags");
            mReleasePlotBean = (ReleaseSupplyBean) intent.getSerializableExtra("ReleasePlot");
        }
        initView();
        // initData must come before setRecommendAdapter, because initData creates useAdapter and
        // setRecommendAdapter attaches it.
        initData();
        setRecommendAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(this);
    }

    private void setRecommendAdapter() {
        mRvUseLabel.setAdapter(useAdapter);
        mRvUseLabel.setLayoutManager(new FlowLayoutManager());
        useAdapter.setOnclickSelect(this);
    }

    public void initView() {
        mUseLabelTitle = (MainTitleView) findViewById(R.id.use_label_title);
        mRvUseLabel = (RecyclerView) findViewById(R.id.rv_use_label);
        mRvCustomLabel = (RecyclerView) findViewById(R.id.rv_custom_label);
        mBtnCustonLabel = (Button) findViewById(R.id.btn_custom_label);
        mLLtInputLayout = (LinearLayout) findViewById(R.id.llt_input_layout);
        mEtCustonLabel = (BackEditText) findViewById(R.id.et_custom_label);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnNext = (Button) findViewById(R.id.btn_nextstep);
        mBtnClassify = (Button) findViewById(R.id.btn_classify);
        mLltBottom = (LinearLayout) findViewById(R.id.llt_bottom);
        mBtnCustonLabel.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnClassify.setOnClickListener(this);

        // Back pressed inside the input field hides the input bar and drops any text not yet
        // committed.
        mEtCustonLabel.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back(TextView textView) {
                mLLtInputLayout.setVisibility(View.GONE);
                textView.setText("");
            }
        });

        mUseLabelTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                // Saves the current picks into the bean before every release screen is closed.
                onObtainData(LandClosePagerType.EnumCodeTpe.CLOSE_CODE);
                ReleasePlotManager.newInstance().finishAllActivity();
            }
        });
    }

    /**
     * The activity state changes from destruction to recovery
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getSerializable("customData");
        savedInstanceState.getSerializable("useData");
    }

    /**
     * Saves the selected labels before the activity may be destroyed
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("customData", customListModel);
        outState.putSerializable("useData", useListModel);
    }

    protected void initData() {
        // Every stored custom tag is unchecked first, so only names found in the bean are checked
        // again by initCustomTagsAdapter.
        customList.addAll(DbHelper.takeCustomLabelBean(this));
        for (CustomLabelBean bean : customList) {
            bean.setChecked(false);
        }
        initRecommendTagsAdapter();
        initCustomTagsAdapter();
    }

    /**
     * 初始化推荐标签适配器
     */
    private void initRecommendTagsAdapter() {
        String[] arrSelectLandUseTags = null;
        // arrSubTags stays null when no recommended tags were passed, which leaves useList empty.
        if(!StringUtils.isEmpty(mSubTags)) {
            arrSubTags = mSubTags.split(",");
        }
        if(null != mReleasePlotBean && !StringUtils.isEmpty(mReleasePlotBean.getLand_use_tags())) {
            arrSelectLandUseTags = mReleasePlotBean.getLand_use_tags().split(",");
        }

        // Each recommended tag becomes a bean that is checked when the same exact string appears
        // among the bean's saved land-use tags. Example: sub tags "a,b,c" with saved tags "b" give
        // three beans, and only "b" is checked.
        if (arrSubTags != null && arrSubTags.length > 0){
            for (int i = 0; i < arrSubTags.length; i++) {
                CustomLabelBean labelBean = new CustomLabelBean();
                labelBean.setChecked(false);
                if (null != arrSelectLandUseTags && arrSelectLandUseTags.length > 0) {
                    for (int j = 0; j < arrSelectLandUseTags.length; j++) {
                        if (arrSubTags[i].equals(arrSelectLandUseTags[j])) {
                            labelBean.setChecked(true);
                        }
                    }
                }
                labelBean.setLabelName(arrSubTags[i]);
                useList.add(labelBean);
            }
        }
        // Created even for an empty list; setRecommendAdapter attaches it after initData returns.
        useAdapter = new UseLabelAdapter(this, useList);
    }

    /**
     * 初始化自定义标签适配器
     */
    private void initCustomTagsAdapter() {
        String[] arrSelectCustomTags = null;
        if(null != mReleasePlotBean && !StringUtils.isEmpty(mReleasePlotBean.getCustom_ags())) {
            arrSelectCustomTags = mReleasePlotBean.getLand_use_tags().split(",");
        }

        // Names are compared exactly; a stored tag with no match keeps the unchecked state set in
        // initData.
        for (CustomLabelBean labelBean : customList) {
            if (null != arrSelectCustomTags && arrSelectCustomTags.length > 0) {
                for (int i = 0; i < arrSelectCustomTags.length; i++) {
                    if (labelBean.getLabelName().equals(arrSelectCustomTags[i])) {
                        labelBean.setChecked(true);
                    }
                }
            }
        }
        // The first call creates and attaches the adapter; later calls, such as the one from
        // setCustomData after a tag is added, only refresh it.
        if (customAdapter == null) {
            customAdapter = new CustomLabelAdapter(this, customList);
            mRvCustomLabel.setAdapter(customAdapter);
            mRvCustomLabel.setLayoutManager(new FlowLayoutManager());
        } else {
            customAdapter.notifyDataSetChanged();
        }
        customAdapter.setOnclickSelect(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_classify:
                finish();
                break;
            case R.id.btn_custom_label:
                // The input opens only while fewer than 30 custom tags exist; at 30 or more the
                // tap does nothing.
                if (customList.size() < 30) {
                    mEtCustonLabel.requestFocus();
                    mEtCustonLabel.setFocusable(true);
                    mEtCustonLabel.setFocusableInTouchMode(true);
                    // The input bar itself becomes visible through onKeyboardChange once the
                    // keyboard reports its height.
                    TDevice.toogleSoftKeyboard(mBtnCustonLabel);
                }
                break;
            case R.id.btn_commit:
                String mLabelName = mEtCustonLabel.getText().toString();
                // Empty input shows a hint toast and leaves the input bar open.
                if (mLabelName.length() < 1) {
                    ViewInject.toast(getString(R.string.land_use_custom_hint));
                    return;
                }
                // judgeLabelExist returns true only when the name is new to both lists, and it
                // shows the toast itself when the name is taken.
                if (judgeLabelExist(mLabelName)) {
                    setCustomData(mLabelName);
                    mEtCustonLabel.setText("");
                    TDevice.hideSoftKeyboard(mBtnCommit);
                    mLLtInputLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_nextstep:
                onObtainData(LandClosePagerType.EnumCodeTpe.NEXTSTEP_CODE);
                break;
        }
    }

    /**
     * 判断添加的标签是否存在
     */
    private boolean judgeLabelExist(String mLabelName) {
        // Custom tags are checked first, then recommended ones, with an exact, case-sensitive
        // comparison; the first match ends the search.
        if (null != customList && customList.size() > 0) {
            for (CustomLabelBean labelBean : customList) {
                if (mLabelName.equals(labelBean.getLabelName())) {
                    ViewInject.toast(getString(R.string.land_label_exist));
                    return false;
                }
            }
        }
        if (null != useList && useList.size() > 0) {
            for (CustomLabelBean labelBean : useList) {
                if (mLabelName.equals(labelBean.getLabelName())) {
                    ViewInject.toast(getString(R.string.land_label_exist));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 添加自定义标签
     */
    public void setCustomData(String customData) {
        // A new tag starts checked, is saved to the database at once, and is then shown by
        // refreshing the custom adapter.
        CustomLabelBean labelBean = new CustomLabelBean();
        labelBean.setLabelName(customData);
        labelBean.setChecked(true);
        customList.add(labelBean);
        DbHelper.saveLandCustomTags(this, labelBean);
        initCustomTagsAdapter();
    }

    /**
     * 点击item 事件回调，多选
     */
    @Override
    public void onSelectItem(CustomLabelBean customLabelBean, View view, int position) {
        // The clicked view's id tells which list the bean belongs to; every bean in that list with
        // the same name has its checked flag flipped.
        switch (view.getId()) {
            case R.id.ctv_custom_label:
                for (CustomLabelBean labelBean : customList) {
                    if (customLabelBean.getLabelName().equals(labelBean.getLabelName())) {
                        if (labelBean.isChecked()) {
                            labelBean.setChecked(false);
                        } else {
                            labelBean.setChecked(true);
                        }
                    }
                }
                customAdapter.notifyDataSetChanged();
                break;
            case R.id.ctv_use_label:
                for (CustomLabelBean useLabelBean : useList) {
                    if (customLabelBean.getLabelName().equals(useLabelBean.getLabelName())) {
                        if (useLabelBean.isChecked()) {
                            useLabelBean.setChecked(false);
                        } else {
                            useLabelBean.setChecked(true);
                        }
                    }
                }
                useAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 点击删除按钮回调删除回调
     */
    @Override
    public void onDeleteItem(CustomLabelBean labelBean, int position) {
        // Positions past the end of customList are ignored.
        if (customList.size() < position + 1) {
            return;
        }
        // A checked tag is not deleted, so a delete tap on it does nothing. An unchecked one is
        // removed from the database and from customList at the given position.
        if (!labelBean.isChecked()) {
            DbHelper.delectCustomLabelBean(this, labelBean);
            customList.remove(position);
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 回调打包用途标签数据
     */
    private void onObtainData(LandClosePagerType.EnumCodeTpe codeType) {
        // Both builders are rebuilt on every call, so repeated calls never append the same tags
        // twice.
        landUseTags = new StringBuilder();
        landCustomTags = new StringBuilder();
        //Recommended Usage Tag
        List<CustomLabelBean> selecUseList = new ArrayList<>();
        for (int i = 0; i < useList.size(); i++) {
            if (useList.get(i).isChecked()) {
                CustomLabelBean labelBean = useList.get(i);
                // A comma goes only between names. Example: with no recommended tag checked and
                // custom tags "x" and "y" checked, landUseTags becomes "x,y" and landCustomTags
                // becomes "x y".
                if (StringUtils.isEmpty(landUseTags)) {
                    landUseTags.append(labelBean.getLabelName());
                } else {
                    landUseTags.append(",").append(labelBean.getLabelName());
                }
                selecUseList.add(labelBean);
            }
        }
        useListModel.setmList(selecUseList);

        //Custom Usage Tags
        List<CustomLabelBean> selecCustomList = new ArrayList<>();
        for (int i = 0; i < customList.size(); i++) {
            if (customList.get(i).isChecked()) {
                CustomLabelBean customLabelBean = customList.get(i);
                if (StringUtils.isEmpty(landUseTags)) {
                    landUseTags.append(customLabelBean.getLabelName());
                    landCustomTags.append(customLabelBean.getLabelName());
                } else {
                    landUseTags.append(",").append(customLabelBean.getLabelName());
                    landCustomTags.append(" ").append(customLabelBean.getLabelName());
                }
                selecCustomList.add(customLabelBean);
            }
        }
        customListModel.setmList(selecCustomList);
        // Without a bean nothing is saved, but the navigation below still runs; the bean also
        // keeps the offered recommended list and page code 1.
        if(null != mReleasePlotBean){
            mReleasePlotBean.setLand_use_tags(landUseTags.toString());
            mReleasePlotBean.setCustom_ags(landCustomTags.toString());
            mReleasePlotBean.setRecommendedTags(mSubTags);
            mReleasePlotBean.setPageCode(1);
            DbHelper.saveReleaseSupplyBean(this, mReleasePlotBean);
        }

        // CLOSE_CODE ends the whole release flow; any other code opens FillInformationActivity
        // with the updated bean and finishes this screen.
        if(codeType == LandClosePagerType.EnumCodeTpe.CLOSE_CODE) {
            ReleasePlotManager.newInstance().finishAllActivity();
        } else {
            FillInformationActivity.newInstance(this, mReleasePlotBean);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Removes the settings observer so it no longer fires for this activity once it is gone.
        getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        super.onDestroy();
    }

    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            isClickKeyBoard = true;
        }
    };

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The first call after a navigation-bar setting change is dropped and the flag reset.
        // Otherwise the input bar shows and the bottom buttons hide only while the keyboard is
        // shown with a height above 200; any other report restores the bottom buttons.
        if (isClickKeyBoard) {
            isClickKeyBoard = false;
        } else {
            if (!isShow||keyboardHeight <= 200) {
                mLLtInputLayout.setVisibility(View.GONE);
                mLltBottom.setVisibility(View.VISIBLE);
            } else {
                mLLtInputLayout.setVisibility(View.VISIBLE);
                mLltBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The tags are saved and the release screens are closed inside onObtainData before the
        // default back handling runs.
        onObtainData(LandClosePagerType.EnumCodeTpe.CLOSE_CODE);
        super.onBackPressed();
    }

    public static boolean isHUAWEI() {
        // Compares the build manufacturer string exactly, case included.
        if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
            return true;
        }
        return false;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            // Starts from the platform's config_showNavigationBar boolean resource, when that
            // resource exists.
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            // SystemProperties is reached by reflection: a value of "1" for qemu.hw.mainkeys means
            // no bar, "0" means a bar, and any other value keeps the resource answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        // Any exception above is swallowed, so the result is whatever value had been found before
        // the failure, false by default.
        return hasNavigationBar;
    }

}
