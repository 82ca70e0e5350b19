/*
 * Lets the user pick land-use sub-tags and custom tags and hands the chosen names back to a
 * listener as one comma-joined string. When the view is created it loads the category tree from a
 * cached external file, or from the network when that file is empty. It finds the entry whose name
 * equals the SubTagsId argument and turns its comma-separated sub_tags into checkable labels,
 * pre-checking those named in the SelectTag argument. Custom labels come from the local database,
 * and each one added here is saved there. A keyboard listener swaps the input row and the confirm
 * button, and confirming joins the checked names and pops the back stack.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.LandCustomLabelAdapter;
import com.zaltavo.dihe.adapter.LandUseLabelAdapter;
import com.zaltavo.dihe.bean.CustomLabelBean;
import com.zaltavo.dihe.bean.LandUseItemBean;
import com.zaltavo.dihe.bean.LandUseListBean;
import com.zaltavo.dihe.bean.LandUseTitleListBean;
import com.zaltavo.dihe.common.KeyboardChangeListener;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.OnItemOnclickSelect;
import com.zaltavo.dihe.interf.onSelectDataAndPositionListener;
import com.zaltavo.dihe.model.CustomLabelListModel;
import com.zaltavo.dihe.model.LandUseModel;
import com.zaltavo.dihe.utils.FileSaveDataUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.widget.BackEditText;
import com.zaltavo.dihe.widget.MainTitleView;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.flowtaglayout.FlowTagLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class LandTagEditorFragment extends Fragment implements View.OnClickListener, OnItemOnclickSelect, KeyboardChangeListener.KeyBoardListener {
    private static final String TAG = "LandTagEditorFragment";
    private Context mContext;
    private MainTitleView mUseLabelTitle; //标题
    private FlowTagLayout mFTUseLabel; //流式布局-地块用途
    private FlowTagLayout mFTCustomLabel; //流式布局-自定义
    private Button mBtnCustonLabel; //自定义标签按钮
    private LinearLayout mLLtInputLayout; //首先需要输入的布局
    private BackEditText mEtCustonLabel; //输入要自定义的标签名称
    private Button mBtnCommit; //提交按钮
    private Button mBtnNext;	 //下一步按钮
    /**
     * Both models are filled only in onObtainData: customListModel gets the checked custom labels,
     * useListModel the checked sub-tag labels.
     */
    CustomLabelListModel customListModel = new CustomLabelListModel();
    CustomLabelListModel useListModel = new CustomLabelListModel();
    /**
     * useList is built once from the matched entry's sub_tags in initRecommendData; customList
     * holds the database labels plus any added on this screen, and deletes act on it by adapter
     * position.
     */
    private List<CustomLabelBean> useList = new ArrayList<>();
    private List<CustomLabelBean> customList = new ArrayList<>();
    private LandUseLabelAdapter labelAdapter;
    private LandCustomLabelAdapter customAdapter;
    /**
     * Rebuilt on every confirm: landUseTags joins all checked names with commas, landCustomTags
     * joins only the custom ones with spaces.
     */
    private StringBuilder landCustomTags, landUseTags;
    private List<LandUseTitleListBean> mDatas;
    private onSelectDataAndPositionListener mListener;
    private KeyboardChangeListener mKeyboardChangeListener;  //键盘监听
    private KJHttpConnectionNew kjHttpConnectionNew;
    private String mSubTagName,mSelectTag;
    private ShowDialogUtil showDialogUtil = null;
    /**
     * strAllSubTags is the raw sub_tags string of the matched entry; arrAllSubTags is its comma
     * split; arrSelectTag is the split of mSelectTag, set only when sub_tags were found.
     */
    String strAllSubTags = null;
    String arrAllSubTags[] = null, arrSelectTag[] = null;

    public enum ObtainWayEnum {
        OBTAIN_WAY_NET,
        OBTAIN_WAY_FILE
    }
    /**
     * Records where the data being parsed came from: NET makes onAnalyticalData cache the response
     * to the file, FILE makes an empty cached list trigger a network request instead.
     */
    private ObtainWayEnum obtainWayEnum = ObtainWayEnum.OBTAIN_WAY_NET;

    /**
     * onSuccess marks the source as NET before parsing, so a good response is written to the cache
     * file; onFinish closes the loading dialog opened by networkRequest.
     */
    private HttpCallBack callBackData = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            obtainWayEnum = ObtainWayEnum.OBTAIN_WAY_NET;
            onAnalyticalData(t);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }
    };

    /**
     * Only the two strings go into the arguments bundle; context and listener are set straight on
     * fields. Without a listener, confirming builds the tag strings but neither reports them nor
     * leaves the screen.
     */
    public static LandTagEditorFragment newInstance(Context context, String subTagName,String selectTag, onSelectDataAndPositionListener listener) {
        LandTagEditorFragment mFragment = new LandTagEditorFragment();
        mFragment.mContext = context;
        mFragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("SubTagsId",subTagName );
        bundle.putString("SelectTag",selectTag);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when newInstance did not supply a context.
        if (mContext == null) {
            mContext = getActivity();
        }
        showDialogUtil = new ShowDialogUtil(mContext);
        //监听导航栏显示状态的变化
        if (checkDeviceHasNavigationBar(mContext)) {
            mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, mNavigationStatusObserver);
        }
        kjHttpConnectionNew = new KJHttpConnectionNew(1);
        Bundle bundle = getArguments();
        if(bundle != null){
            mSubTagName = bundle.getString("SubTagsId");
            mSelectTag = bundle.getString("SelectTag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root gets this fragment as click listener, so taps on empty space land in onClick's
        // default branch and are consumed there instead of reaching views beneath.
        View mView = inflater.inflate(R.layout.f_land_editor_tag, null);
        mView.setOnClickListener(this);
        initView(mView);
        // Runs after initView because loading fills the flow layouts bound there.
        getData();
        return mView;
    }

    /**
     * Set by the settings observer and cleared by the next onKeyboardChange, which then skips
     * exactly one keyboard event.
     */
    private boolean isClickKeyBoard = false;
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            isClickKeyBoard = true;
        }
    };

    @Override
    @RequiresApi(api = 21)
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // A fresh keyboard listener is created on each resume and reports to onKeyboardChange.
        mKeyboardChangeListener = new KeyboardChangeListener(getActivity());
        mKeyboardChangeListener.setKeyBoardListener(this);
        mUseLabelTitle.setTitleText(getString(R.string.land_edit_label));
        // The two-argument getDrawable needs API 21, which is why onResume carries that
        // annotation.
        mUseLabelTitle.setBackDrawable(getResources().getDrawable(R.mipmap.ic_lacation_back, null));
        mBtnNext.setText(getString(R.string.ok));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
    }

    public void initView(View mView) {
        mUseLabelTitle = (MainTitleView) mView.findViewById(R.id.use_label_title);
        mFTUseLabel = (FlowTagLayout) mView.findViewById(R.id.ftl_landuser_label);
        mFTCustomLabel = (FlowTagLayout) mView.findViewById(R.id.ft_custom_label);
        mBtnCustonLabel = (Button) mView.findViewById(R.id.btn_custom_label);
        mLLtInputLayout = (LinearLayout) mView.findViewById(R.id.llt_input_layout);
        mEtCustonLabel = (BackEditText) mView.findViewById(R.id.et_custom_label);
        mBtnCommit = (Button) mView.findViewById(R.id.btn_commit);
        mBtnNext = (Button) mView.findViewById(R.id.btn_nextstep);
        mBtnCustonLabel.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        //输入框软键盘改变
        mEtCustonLabel.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back(TextView textView) {
                mLLtInputLayout.setVisibility(View.GONE);
                textView.setText("");
            }
        });
        //退出地块版块-标签界面
        mUseLabelTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Recommended labels load first: on the file path this sets arrAllSubTags and arrSelectTag
     * synchronously, before initCustomData reads them. On the network path both are still null
     * then, and onAnalyticalData adds the selected extra tags once the response arrives.
     */
    protected void getData() {
        getAllRecommendedLabel();
        getCustomLabel();
    }

    private void getAllRecommendedLabel() {
        // A non-empty cached file is parsed directly with no network call; an empty result falls
        // back to networkRequest.
        String strData = FileSaveDataUtil.getInstance().readExternalData("dh/landuser_fileName.txt");
        if (StringUtils.isEmpty(strData)) {
            networkRequest();
        } else {
            obtainWayEnum = ObtainWayEnum.OBTAIN_WAY_FILE;
            onAnalyticalData(strData);
        }
    }

    private void getCustomLabel() {
        // Stored labels start unchecked; initCustomData then checks the ones named in mSelectTag.
        customList.addAll(DbHelper.takeCustomLabelBean(mContext));
        for (CustomLabelBean bean : customList) {
            bean.setChecked(false);
        }
        initCustomData();
    }

    /**
     * Selected tags that are neither sub-tags nor stored labels are added as checked custom
     * labels, and stored labels named in mSelectTag are checked. Example: SelectTag "A,X",
     * sub_tags "A,B", nothing stored: X becomes a new checked custom label and is saved; A is
     * checked in the use list instead.
     */
    private void initCustomData(){
        initCustomTagsAdapter();
        String arrSelectCustomTags[] = null;
        if(mSelectTag != null && !StringUtils.isEmpty(mSelectTag) ){
            arrSelectCustomTags = mSelectTag.split(",");
        }
        //初始化选中的标签的数据 arrSelectTag[]
        if(arrSelectTag != null && arrSelectTag.length > 0 ){
            for (int i = 0; i < arrSelectTag.length; i++) {
                //判断该自定义标签是否已经存在
                boolean state = onChooseCustom(arrSelectTag[i]);
                if(state){
                    setCustomData(arrSelectTag[i]);
                }
            }
        }

        for (CustomLabelBean labelBean : customList) {
            if(arrSelectCustomTags != null && arrSelectCustomTags.length > 0){
                for (int i = 0; i < arrSelectCustomTags.length; i++) {
                    if(labelBean.getLabelName().equals(arrSelectCustomTags[i])){
                        labelBean.setChecked(true);
                    }
                }
            }
        }
        customAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when the label is neither a sub-tag nor an existing custom label. When
     * arrAllSubTags is null or empty it returns true without looking at customList.
     */
    private boolean onChooseCustom(String currentLabel){
        if(arrAllSubTags != null && arrAllSubTags.length > 0 ){
            for (int j = 0; j < arrAllSubTags.length; j++) {
                if(currentLabel.equals(arrAllSubTags[j])){
                     return false;
                }
            }

            if (customList != null && customList.size() > 0) {
                for (CustomLabelBean labelBean : customList) {
                    if(currentLabel.equals(labelBean.getLabelName())){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    protected void networkRequest() {
        HttpParams params = new HttpParams();
        // Shows the loading dialog before posting; callBackData dismisses it in onFinish.
        showDialogUtil.showDialog(getString(R.string.loading), 5);
        kjHttpConnectionNew.initPost(params, AppConfig.API_LANDUSE_SUPPLYCATEGORY, callBackData, true, false);
    }

    /**
     * Accepts the payload only when parsing succeeds, the label is "success" and info is present.
     * A non-empty list builds the use labels. An empty list re-requests only when it came from the
     * file, so an empty network answer does not request again.
     */
    private void onAnalyticalData(String t) {
        LandUseModel landUserModel = JSON.parseObject(t, LandUseModel.class);
        if (null != landUserModel && "success".equals(landUserModel.getLabel()) && null != landUserModel.getInfo()) {
            LandUseListBean landUseListBean = landUserModel.getInfo();
            if (landUseListBean.getList().size() > 0) {
                mDatas = landUseListBean.getList();
                initRecommendData();
                if (obtainWayEnum == ObtainWayEnum.OBTAIN_WAY_NET) {
                    // On the network path initCustomData ran before arrSelectTag existed, so
                    // selected tags outside the sub-tags are added as custom labels here.
                    if (arrSelectTag != null) {
                        for (int i = 0; i < arrSelectTag.length; i++) {
                            if (onChooseCustom(arrSelectTag[i])) {
                                setCustomData(arrSelectTag[i]);
                            }
                        }
                    }
                    // The raw response is cached, so later openings read the file and skip the
                    // network.
                    FileSaveDataUtil.getInstance().saveExternalData("dh/landuser_fileName.txt", t);
                }
            } else {
                if (obtainWayEnum == ObtainWayEnum.OBTAIN_WAY_FILE) {
                    networkRequest();
                }
            }
        }
    }

    /**
     * Does nothing unless mSubTagName is set. Every group is scanned, and break leaves only the
     * inner loop, so a later group with a matching name overrides an earlier one. Example:
     * sub_tags "A,B,C" with SelectTag "B" gives three labels with only B checked.
     */
    protected void initRecommendData() {
        if (mDatas != null && mDatas.size() > 0 && !StringUtils.isEmpty(mSubTagName)) {
            for (int i = 0; i < mDatas.size(); i++) {
                LandUseTitleListBean landUseTitleListBean = mDatas.get(i);
                for (int j = 0; j < landUseTitleListBean.getNext().size(); j++) {
                    LandUseItemBean landUseItemBean = landUseTitleListBean.getNext().get(j);
                    if(mSubTagName.equals(landUseItemBean.getName())){
                        strAllSubTags = landUseItemBean.getSub_tags();
                        break;
                    }
                }
            }

            //获取所有的子标签名
            if(!StringUtils.isEmpty(strAllSubTags) && strAllSubTags.length() > 0 ){
                arrAllSubTags  = strAllSubTags.split(",");
            }

            // arrSelectTag is split only when sub_tags were found; otherwise it stays null and
            // custom-tag matching relies on mSelectTag alone.
            if(!StringUtils.isEmpty(mSelectTag) && strAllSubTags != null && strAllSubTags.length() > 0 ){
                arrSelectTag  = mSelectTag.split(",");
            }

            //初始化子标签的数据
            if(arrAllSubTags != null && arrAllSubTags.length > 0 ){
                for (int i = 0; i < arrAllSubTags.length; i++) {
                    CustomLabelBean labelBean = new CustomLabelBean();
                    labelBean.setChecked(false);
                    //初始化选中的标签的数据 arrSelectTag[]
                    if(arrSelectTag != null && arrSelectTag.length > 0 ){
                        for (int j = 0; j < arrSelectTag.length; j++) {
                            if(arrAllSubTags[i].equals(arrSelectTag[j])){
                                labelBean.setChecked(true);
                            }
                        }
                    }
                    labelBean.setLabelName(arrAllSubTags[i]);
                    useList.add(labelBean);
                }
            }
            // A new adapter is attached on each call and given the whole useList.
            labelAdapter = new LandUseLabelAdapter(getActivity());
            mFTUseLabel.setAdapter(labelAdapter);
            labelAdapter.addDatas(useList);
            labelAdapter.setOnclickSelect(this);
        }
    }

    private void initCustomTagsAdapter() {
        // The adapter is created once; later calls only refresh it with customList.
        if (null == customAdapter) {
            customAdapter = new LandCustomLabelAdapter(getActivity());
            mFTCustomLabel.setAdapter(customAdapter);
            customAdapter.setOnclickSelect(this);
        }
        // The custom layout is made visible only when there is at least one label; it otherwise
        // keeps its layout-defined visibility.
        if (customList.size() > 0) {
            mFTCustomLabel.setVisibility(View.VISIBLE);
        }
        customAdapter.addDatas(customList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_custom_label://自定义标签
                // With 12 or more custom labels the button does nothing, which caps how many can
                // be added here.
                if (customList.size() < 12) {
                    mEtCustonLabel.requestFocus();
                    mEtCustonLabel.setFocusable(true);
                    mEtCustonLabel.setFocusableInTouchMode(true);
                    TDevice.toogleSoftKeyboard(mBtnCustonLabel);
                }
                break;
            case R.id.btn_commit:
                // An empty name shows a hint. A duplicate name gets a toast from judgeLabelExist
                // and keeps the text and input row so it can be edited; a new name is added, then
                // the input is cleared and hidden.
                String mLabelName = mEtCustonLabel.getText().toString();
                if (mLabelName.length() < 1) {
                    ViewInject.toast(getString(R.string.land_use_custom_hint));
                } else {
                    if (judgeLabelExist(mLabelName)) {
                        setCustomData(mLabelName);
                        mEtCustonLabel.setText("");
                        TDevice.hideSoftKeyboard(mBtnCommit);
                        mLLtInputLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_nextstep:
                onObtainData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectItem(CustomLabelBean customLabelBean, View view, int position) {
        // The tapped view's id tells which list and adapter own the position.
        switch (view.getId()) {
            case R.id.ctv_custom_label://选中自定义标签
                onDataSetChanged(customList, customAdapter, position);
                break;
            case R.id.ctv_use_label://选中地块用途标签
                onDataSetChanged(useList, labelAdapter, position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteItem(CustomLabelBean labelBean, int position) {
        // Only unchecked labels at a valid position are removed from the database and the list; a
        // checked label stays until unchecked.
        if (customList.size() >= position + 1 && !labelBean.isChecked()) {
            DbHelper.delectCustomLabelBean(mContext, labelBean);
            customList.remove(position);
            customAdapter.notifyDataSetChanged();
        }
        // Hides the custom layout once the last label is gone.
        if (customList.size() <= 0) {
            mFTCustomLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the checked state in place and redraws; the position must index currentList.
     */
    private void onDataSetChanged(List<CustomLabelBean> currentList, BaseAdapter adapter, int position) {
        CustomLabelBean mLabelBean = currentList.get(position);
        if (mLabelBean.isChecked()) {
            mLabelBean.setChecked(false);
        } else {
            mLabelBean.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does no duplicate check of its own, so callers screen names first. The label is stored in
     * the database at once, so selected tags added from SelectTag stay stored too.
     */
    public void setCustomData(String customData) {
        CustomLabelBean labelBean = new CustomLabelBean();
        labelBean.setLabelName(customData);
        labelBean.setChecked(true);
        customList.add(labelBean);
        DbHelper.saveLandCustomTags(mContext, labelBean);
        mFTCustomLabel.setVisibility(View.VISIBLE);
        customAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only for a name found in neither list; a duplicate shows a toast and returns
     * false.
     */
    private boolean judgeLabelExist(String mLabelName) {
        if (customList != null && customList.size() > 0) {
            for (CustomLabelBean labelBean : customList) {
                if (mLabelName.equals(labelBean.getLabelName())) {
                    ViewInject.toast(getString(R.string.land_label_exist));
                    return false;
                }
            }
        }
        if (useList != null && useList.size() > 0) {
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
     * Example: sub-tags A, B and custom X, Y checked give landUseTags "A,B,X,Y" and landCustomTags
     * " X Y". Only landUseTags goes to the listener, with 1 as the second argument.
     */
    private void onObtainData() {
        landUseTags = new StringBuilder();
        landCustomTags = new StringBuilder();

        List<CustomLabelBean> selecUseList = new ArrayList<>();
        for (int i = 0; i < useList.size(); i++) {
            if (useList.get(i).isChecked()) {
                CustomLabelBean labelBean = useList.get(i);
                if (StringUtils.isEmpty(landUseTags)) {
                    landUseTags.append(labelBean.getLabelName());
                } else {
                    landUseTags.append(",").append(labelBean.getLabelName());
                }
                selecUseList.add(labelBean);
            }
        }
        useListModel.setmList(selecUseList);

        List<CustomLabelBean> selecCustomList = new ArrayList<>();
        for (int i = 0; i < customList.size(); i++) {
            if (customList.get(i).isChecked()) {
                CustomLabelBean customLabelBean = customList.get(i);
                // The custom separators test landUseTags, not landCustomTags, so with no sub-tag
                // checked the first custom name starts both strings bare.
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

        if (mListener != null) {
            mListener.onSelectItemPosition(landUseTags.toString(), 1);
            // The back stack is popped only when a listener exists.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        //键盘状态切换时把按钮隐藏
        if (isClickKeyBoard) {
            isClickKeyBoard = false;
            return;
        }
        // Heights of 200 or less count as hidden: the input row is hidden and the confirm button
        // shown again.
        if (isShow && keyboardHeight > 200) {
            mLLtInputLayout.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.GONE);
        } else {
            mLLtInputLayout.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isHUAWEI() {
        // Exact, case-sensitive comparison of the build manufacturer with a fixed string.
        return Build.MANUFACTURER.equals("HUAWEI");
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, then lets the qemu.hw.mainkeys
     * system property override it: "1" means no bar, "0" means a bar.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // leaves the resource-based answer, or false if that failed too.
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
        return hasNavigationBar;
    }

}
