/*
 * A land-details form: it collects the certificate type, a year range, and either
 * construction-land or agricultural-land attributes, plus a grid of certificate photos, then hands
 * a fresh PerfectDetailsBean to a completion listener. The photo list lives in the static
 * collections of BimpLand (drr for paths, bmp, and the counter max). This fragment clears them
 * when it is created and on back, and refills them in onResume, either from local paths saved in
 * an earlier submit or by downloading the bean's server images with KJBitmap. Single-choice fields
 * open an OptionsPickerView over string-array resources. Multi-choice fields open
 * LandDetailChildFragment, which reports back through onSelectItemPosition with a type code.
 * onSubmitData joins the photo paths and matches file base names against mHashMap to rebuild the
 * comma-separated list of server image IDs.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SelectorLandPhotoAdapter;
import com.zaltavo.dihe.bean.PerfectDetailsBean;
import com.zaltavo.dihe.interf.ChangeTabHostPage;
import com.zaltavo.dihe.interf.onSelectDataAndPositionListener;
import com.zaltavo.dihe.utils.FileUtil;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.widget.MainTitleView;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.photoSelect.BimpLand;
import com.zaltavo.dihe.widget.photoSelect.FileLandSaveRequestImgUtils;
import com.zaltavo.dihe.widget.photoSelect.FileLandUtils;
import com.zaltavo.dihe.widget.photoSelect.NoScrollGridView;
import com.zaltavo.dihe.widget.photoSelect.PhotoLandActivity;
import com.zaltavo.dihe.widget.photoSelect.SelectPhotoPoupWinds;
import com.zaltavo.dihe.widget.photoSelect.TestLandPicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 土地详细信息
 */
public class LandDetailPerfectFragment extends Fragment implements View.OnClickListener ,MainTitleView.onBackOnclickListener,
        onSelectDataAndPositionListener,AdapterView.OnItemClickListener,SelectPhotoPoupWinds.ISelectOnClickListener{
    /**
     * Page name passed to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause, so
     * time on this form is tracked as one page.
     */
    private static final String TAG = "LandDetailPerfectFragment";
    private EditText mEtYearStart,mEtYearEnd,mEtCoveredArea;
    /**
     * Only one of two view sets is bound, chosen by isConstruction: plot ratio, traffic and
     * peripheral in the construction layout, or soil, organic content, terrain, policy and
     * buildings in the agricultural one. Town distance, facilities, tourism and industrial crowd
     * are bound from whichever layout was inflated; the card type comes from the main layout.
     */
    private TextView mTvCardType,mTvPolicySupport,mTvEarthbuildings,mTvSoilTexture,mTvTerrainConditions,
                     mTvplotRatio,mTvtownDistan,mTvOrganicContent,mTvFacilities,mTvRaffic,mTvPeripheral,
                     mTvtourismResource,mTvIndustriaCrowd;
    /**
     * The six option lists are filled by appending string-array resources in initData, and back
     * the pickers opened from onClick.
     */
    private ArrayList<String> warrantList = new ArrayList<String>();
    private ArrayList<String> plotRatioList = new ArrayList<String>();
    private ArrayList<String> townDistList = new ArrayList<String>();
    private ArrayList<String> soilTextList = new ArrayList<String>();
    private ArrayList<String> organicConList = new ArrayList<String>();
    private ArrayList<String> terrainConList = new ArrayList<String>();
    private FrameLayout mFrmeInclud;
    private Context mContext;
    /**
     * Previously entered values, read from the arguments; when present they restore the form in
     * onCreateView and the photo grid in onResume.
     */
    private PerfectDetailsBean mPerfectDetailsBean;
    /**
     * Picks the construction or agricultural sub-layout and the matching fields that are restored
     * and submitted.
     */
    private boolean isConstruction;
    private SelectorLandPhotoAdapter photoAdapter;
    private NoScrollGridView mGvPhoto;
    private MainTitleView mTitle;
    private static final int TAKE_PICTURE = 1;
    /**
     * File path of the pending camera capture, set in photo() and appended to BimpLand.drr when
     * the capture returns RESULT_OK.
     */
    private  String path;
    private PermissionsCheckerUtil permissionsCheckerUtil ;                          //权限检测工具类
    private PermissionsUtil mPermissionsChecker;
    static final String[] PERMISSION = new String[]{Manifest.permission.CAMERA};
    private onCompleteDetailListener listener;
    /**
     * Entry mode. In EDITOR_ENTET the grid adapter waits for the server images to download; in
     * RELEASE_ENTET onResume builds it at once.
     */
    public  final static  int EDITOR_ENTET = 1;
    public  final static  int RELEASE_ENTET = 2;
    private  int mEnterTpe;
    /**
     * Base names of the server images being downloaded; its size is the number of onFinish calls
     * mBitmapCallback waits for before it shows the grid.
     */
    private List<String> mHaveUpPathList = new ArrayList<String>();
    private List<String> downSavePathList = new ArrayList<String>();
    private ShowDialogUtil  showDialogUtil = null;
    /**
     * Server image URLs from the bean, index-aligned with the comma-separated IDs in
     * getLand_certificate_files.
     */
    private  String[] arrEditorCertifUrl;
    /**
     * Maps an image base name (file name without folder or extension) to its server ID, so
     * onSubmitData can turn the photos still in the grid back into IDs.
     */
    private HashMap mHashMap = new HashMap();
    private KJBitmap mKJBimap = new KJBitmap();
    /**
     * Ensures the photo list is rebuilt from the bean only on the first onResume of this instance,
     * not after each return from the camera or album.
     */
    private boolean isGridPictureInit = false;       //图片集合是否已经初始化

    /**
     * Receives the bean built by onSubmitData just before this fragment pops itself.
     */
    public interface onCompleteDetailListener{
        public void onCompleteDetailsCallBack(PerfectDetailsBean mPerfectDetailsBean);
    }

    /**
     * The bean, the construction flag and the entry type go into the arguments. The listener and
     * context are set directly on the instance; one the system recreates takes its activity for
     * both in onCreate, which builds the dialog helper with the context.
     */
    public static Fragment newInstance(Context mcontext,boolean isConstruct, int enterttpe,
                                       PerfectDetailsBean detailsBean,onCompleteDetailListener completeListener) {
        LandDetailPerfectFragment mFragment = new LandDetailPerfectFragment();
        mFragment.listener = completeListener;
        mFragment.mContext = mcontext;
        mFragment.mEnterTpe = enterttpe;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DetailsBean",detailsBean);
        bundle.putBoolean("IsConstruct",isConstruct);
        bundle.putInt("EnterType",enterttpe);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wipes the static photo state and asynchronously deletes FileLandUtils' folder, so photos
        // from an earlier form never show here. The bean's photos are reloaded later, in onResume.
        onClearData();
        if (mContext == null) {
            mContext = getActivity();
        }
        if (listener == null && getActivity() instanceof onCompleteDetailListener) {
            listener = (onCompleteDetailListener) getActivity();
        }
        // Must follow the mContext fallback above, because the dialog helper is built with that
        // context.
        showDialogUtil = new ShowDialogUtil(mContext);
        Bundle mBundle = getArguments();
        if (mBundle != null){
            // Argument values override the fields set in newInstance, so a recreated instance
            // still gets its bean, layout type and entry mode.
            mPerfectDetailsBean = (PerfectDetailsBean) mBundle.getSerializable("DetailsBean");
            isConstruction = mBundle.getBoolean("IsConstruct");
            mEnterTpe = mBundle.getInt("EnterType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_land_detail_perfect,container,false);
        view.setOnClickListener(this);
        // initView runs before reductionChoose because restoring needs the views; judgeAddView
        // inside it reads isConstruction, which onCreate has already set.
        initView(view);
        initData();
        if (mPerfectDetailsBean != null){
            reductionChoose();
        }
        return view;
    }
    @Override
    public void onResume() {
        MobclickAgent.onPageStart(TAG);
        super.onResume();
        // isChangeData is true only for a bean made by onSubmitData, whose local paths are reused.
        // Otherwise the bean came from the server, and its image URLs are downloaded.
        if (mPerfectDetailsBean != null && !isGridPictureInit) {
            isGridPictureInit = true;
            if (mPerfectDetailsBean.isChangeData()){
                initGridPicture(true);
            }else {
                initGridPicture(false);
            }
        }
        // Runs on every resume, including after the camera, the album or a photo preview, so the
        // adapter refreshes with drr's current contents. In editor mode it waits until the
        // downloads have finished.
        if (isDownLoadFinish && mEnterTpe == EDITOR_ENTET){
            setGirdAdapter();
        }else if (mEnterTpe == RELEASE_ENTET){
            setGirdAdapter();
        }
    }


    /**
     * Creates the adapter once and wires the item click and delete handlers; every later call only
     * refreshes it with update().
     */
    private void setGirdAdapter() {
        if (photoAdapter == null) {
            photoAdapter = new SelectorLandPhotoAdapter(mContext,10);   //初始化容器并设置数据源
            mGvPhoto.setAdapter(photoAdapter);
            mGvPhoto.setOnItemClickListener(this);                          //设置监听事件
            mGvPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));     //选中时背景透明
            photoAdapter.setOnItemDeletClick(new ChangeTabHostPage() {
                @Override
                public void changeCurrentPage(int currentCode) {
                    // currentCode is the index of the deleted cell. The same index is removed from
                    // both bmp and drr and max is lowered by one, so the two lists must stay
                    // aligned position by position.
                    String path = BimpLand.drr.get(currentCode);
                    BimpLand.bmp.remove(currentCode);
                    BimpLand.max--;
                    BimpLand.drr.remove(currentCode);        //从数据源移除这个图片
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 删除文件夹里的图片
                            // 用图片的文件名删除SD卡里对应的图片
                            String newStr = path.substring(path.lastIndexOf("/") + 1);
                            int dot = newStr.lastIndexOf(".");
                            newStr = dot >= 0 ? newStr.substring(0, dot) : newStr;
                            FileLandUtils.delFile(newStr);
                        }
                    }).start();
                    // Setting the adapter again makes the grid rebind all cells after the removal.
                    mGvPhoto.setAdapter(photoAdapter);
                }
            });
        }
        photoAdapter.update();        //刷新适配器的数据
    }

    private void initView(View view) {
        mTitle  = view.findViewById(R.id.land_detail_perfect_title);
        mGvPhoto = view.findViewById(R.id.gv_phone);
        mEtYearStart = view.findViewById(R.id.et_year_start);
        mEtYearEnd   = view.findViewById(R.id.et_year_end);
        mTvCardType  = view.findViewById(R.id.tv_card_type);
        mFrmeInclud  = view.findViewById(R.id.framelayout_includ);
        // Called after mFrmeInclud is found, because the chosen sub-layout is added into that
        // frame.
        judgeAddView();
        view.findViewById(R.id.btn_ok).setOnClickListener(this);;
        mTvCardType.setOnClickListener(this);
        mTitle.setOnBackClickListener(this);
    }
    private void judgeAddView(){
        if (mContext != null){
            View includView ;
            if (isConstruction) {
                // Inflated without a parent; addBottomView then attaches it to mFrmeInclud.
                includView = LayoutInflater.from(mContext).inflate(R.layout.f_land_construction,null);
                initConstruView(includView);
            }else {
                includView = LayoutInflater.from(mContext).inflate(R.layout.f_land_agricultural,null);
                initAgriculView(includView);
            }
            addBottomView(includView);
        }
    }

    private void initAgriculView(View includView) {
        mTvSoilTexture = includView.findViewById(R.id.tv_soil_texture);
        mTvOrganicContent = includView.findViewById(R.id.tv_organic_content);
        mTvTerrainConditions = includView.findViewById(R.id.tv_terrain_conditions);
        mTvPolicySupport = includView.findViewById(R.id.tv_policy_support);
        mTvEarthbuildings = includView.findViewById(R.id.tv_earth_buildings);
        mTvtownDistan = includView.findViewById(R.id.tv_town_distance);
        mTvFacilities = includView.findViewById(R.id.tv_facilities);
        mTvtourismResource = includView.findViewById(R.id.tv_tourism_resource);
        mTvIndustriaCrowd = includView.findViewById(R.id.tv_industrial_crowd);
        mTvSoilTexture.setOnClickListener(this);
        mTvOrganicContent.setOnClickListener(this);
        mTvTerrainConditions.setOnClickListener(this);
        mTvPolicySupport.setOnClickListener(this);
        mTvEarthbuildings.setOnClickListener(this);
        mTvtownDistan.setOnClickListener(this);
        mTvFacilities.setOnClickListener(this);
        mTvtourismResource.setOnClickListener(this);
        mTvIndustriaCrowd.setOnClickListener(this);
    }

    private void initConstruView(View includView) {
        mEtCoveredArea = includView.findViewById(R.id.et_covered_area);
        mTvplotRatio = includView.findViewById(R.id.tv_plot_ratio);
        // These four ids exist in both sub-layouts, so the shared fields are bound whichever
        // branch judgeAddView takes.
        mTvtownDistan = includView.findViewById(R.id.tv_town_distance);
        mTvFacilities = includView.findViewById(R.id.tv_facilities);
        mTvtourismResource = includView.findViewById(R.id.tv_tourism_resource);
        mTvIndustriaCrowd = includView.findViewById(R.id.tv_industrial_crowd);
        mTvPeripheral = includView.findViewById(R.id.tv_peripheral);
        mTvRaffic = includView.findViewById(R.id.tv_traffic);
        mTvRaffic.setOnClickListener(this);
        mTvPeripheral.setOnClickListener(this);
        mTvplotRatio.setOnClickListener(this);
        mTvtownDistan.setOnClickListener(this);
        mTvFacilities.setOnClickListener(this);
        mTvtourismResource.setOnClickListener(this);
        mTvIndustriaCrowd.setOnClickListener(this);
    }


    private void initData() {
        mPermissionsChecker =  new PermissionsUtil(getActivity());
        // Sets up the camera-permission check that selectCamera relies on.
        permissionsCheckerUtil = new PermissionsCheckerUtil(getActivity(),mPermissionsChecker,PERMISSION);
        String[] arrWarrant = getResources().getStringArray(R.array.arrWarrant);
        String[] arrPlotRatio = getResources().getStringArray(R.array.arrPlotRatio) ;
        String[] arrTownDist = getResources().getStringArray(R.array.arrTownDist) ;
        String[] arrSoilText = getResources().getStringArray(R.array.arrSoilText) ;
        String[] arrOrganicCon = getResources().getStringArray(R.array.arrOrganicCon) ;
        String[] arrTerrainCon = getResources().getStringArray(R.array.arrTerrainCon) ;
        // Appends each resource array to its picker list, in the order of the array.
        setResourceList(arrWarrant,warrantList);
        setResourceList(arrPlotRatio,plotRatioList);
        setResourceList(arrTownDist,townDistList);
        setResourceList(arrSoilText,soilTextList);
        setResourceList(arrOrganicCon,organicConList);
        setResourceList(arrTerrainCon,terrainConList);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Both branches reset BimpLand first, so the grid shows only this bean's photos.
     */
    private void initGridPicture(boolean isChangeData) {
        if (isChangeData){
            BimpLand.drr.clear();
            BimpLand.max = 0;
            BimpLand.bmp.clear();
            String strAllLandPath = mPerfectDetailsBean.getWarrantAllPath();        //存储所有 的圖片路徑
            // The saved value is a comma-separated list of local paths built by onSubmitData.
            onModifyPreviousOption(strAllLandPath,null);
        }else {
            BimpLand.max = 0;
            BimpLand.drr.clear();
            BimpLand.bmp.clear();
            downSavePathList.clear();
            mHaveUpPathList.clear();
            arrEditorCertifUrl = mPerfectDetailsBean.getLand_certificate_files_url();
            String strAllImgId = mPerfectDetailsBean.getLand_certificate_files();                  //上傳到服務器的圖片ID，以逗號分隔
            String[] arrAllImgId = null;
            // The IDs arrive as one comma-separated string; an empty one leaves arrAllImgId null.
            if (!StringUtils.isEmpty(strAllImgId)){

                arrAllImgId = strAllImgId.split(",");
            }

            // With no URLs or no IDs there is nothing to download, so the grid is marked ready and
            // built at once.
            if (arrEditorCertifUrl != null && arrEditorCertifUrl.length > 0 && arrAllImgId != null && arrAllImgId.length > 0){
                getWarrantImag(arrEditorCertifUrl,arrAllImgId);
            }else {
                isDownLoadFinish = true;
                setGirdAdapter();
            }
        }
    }
    /**
     * Splits the comma-separated paths into drr; for example, "/a/x.jpg,/a/y.jpg" adds two
     * entries. It then marks loading as finished so onResume builds the adapter.
     */
    private void onModifyPreviousOption(String strAllLandPath,String[] arrAllImgId){
        String[] arrWarreLandPath = null;
        if (!StringUtils.isEmpty(strAllLandPath)) {
            arrWarreLandPath = strAllLandPath.split(",");
        }
        if (arrWarreLandPath != null && arrWarreLandPath.length > 0) {
            for (int i = 0;i < arrWarreLandPath.length;i++) {
                BimpLand.drr.add(arrWarreLandPath[i]);
            }
        }
        isDownLoadFinish = true;
    }
    private void getWarrantImag(final String[] arrEditorCertifUrl,final String[] arrAllImgId) {
        if (arrEditorCertifUrl.length > 0 && showDialogUtil != null){
            // Shows the loading dialog once before the downloads start; mBitmapCallback dismisses
            // it after the last one.
            showDialogUtil.showDialog(getString(R.string.loading) , 5);
        }
        for (int i = 0;i < arrEditorCertifUrl.length;i++){
            String mPath = arrEditorCertifUrl[i];
            if (!StringUtils.isEmpty(mPath)){
                // The base name lies between the last '/' and the last '.'; for example,
                // ".../img/abc.png" gives "abc", which is saved as SDPATH + "abc.jpg".
                String newStr = mPath.substring(mPath.lastIndexOf("/") + 1,mPath.lastIndexOf("."));
                String savePath = FileLandSaveRequestImgUtils.SDPATH + newStr + ".jpg";
                downSavePathList.add(savePath);
                // The save path goes into drr before the download completes, so the grid order
                // follows the URL order.
                BimpLand.drr.add(savePath);
                mHaveUpPathList.add(newStr);
                mKJBimap.saveImage(mContext, mPath, savePath, true, mBitmapCallback);
                if (arrAllImgId != null && arrAllImgId.length >= arrEditorCertifUrl.length){
                    // An ID is recorded only when the ID array is at least as long as the URL
                    // array, taking the ID at the same index as the URL.
                    mHashMap.put(newStr,arrAllImgId[i]);
                }
            }
        }
    }
    /**
     * Counts finished downloads; empty URLs never start one, so the target is the size of
     * mHaveUpPathList, not the URL count.
     */
    private int downLoadIndex = 0;                   //记录下载图片下标
    private boolean isDownLoadFinish = false;        //判断图片是否已经下载完成
    /**
     * onFinish runs once per saveImage call. With three downloads, the third call resets the
     * counter, dismisses the dialog and shows the grid.
     */
    private HttpCallBack mBitmapCallback = new HttpCallBack(){

        @Override
        public void onFinish() {
            super.onFinish();
            downLoadIndex++;
            if (downLoadIndex >= mHaveUpPathList.size()){
                downLoadIndex = 0;
                if (showDialogUtil != null){
                    showDialogUtil.dismiss();
                }
                isDownLoadFinish = true;
                setGirdAdapter();
            }
        }

    };

    //恢复选择的内容
    private void reductionChoose() {
        // Branches on isConstruction because only the fields of the inflated sub-layout were
        // bound.
        mTvCardType.setText(mPerfectDetailsBean.getCardType());
        mEtYearStart.setText(mPerfectDetailsBean.getYearStart());
        mEtYearEnd.setText(mPerfectDetailsBean.getYearEnd());
        if (isConstruction){
            mEtCoveredArea.setText(mPerfectDetailsBean.getCoveredArea());
            mTvplotRatio.setText(mPerfectDetailsBean.getPlotRatio());
            mTvRaffic.setText(mPerfectDetailsBean.getRaffic());
            mTvPeripheral.setText(mPerfectDetailsBean.getPeripheral());
        }else {
            mTvSoilTexture.setText(mPerfectDetailsBean.getSoil_texture());
            mTvOrganicContent.setText(mPerfectDetailsBean.getAgrotype());
            mTvTerrainConditions.setText(mPerfectDetailsBean.getTerrain_condition());
            mTvPolicySupport.setText(mPerfectDetailsBean.getPolicy_support());
            mTvEarthbuildings.setText(mPerfectDetailsBean.getLand_building());
        }
        mTvtownDistan.setText(mPerfectDetailsBean.getTownDistance());
        mTvFacilities.setText(mPerfectDetailsBean.getFacilities());
        mTvtourismResource.setText(mPerfectDetailsBean.getStrResour());
        mTvIndustriaCrowd.setText(mPerfectDetailsBean.getIndustria());
    }

    private void setResourceList(String[] arrResoucer,List<String> currendList){
        for (int i = 0;i < arrResoucer.length;i++){
            currendList.add(arrResoucer[i]);
        }
    }
    @Override
    public void onClick(View v) {
        // Single-choice fields open a picker; multi-choice fields open LandDetailChildFragment
        // with a type code from 1 to 7, which must match the cases in onSelectItemPosition.
        switch (v.getId()){
            case R.id.tv_soil_texture:               //土壤质地
                String strSoilTexture = mTvSoilTexture.getText().toString();
                onSelectorCertificate(soilTextList,strSoilTexture,getString(R.string.land_detail_soil_texture),mTvSoilTexture);
                TDevice.hideSoftKeyboard(mTvSoilTexture);
                break;
            case R.id.tv_organic_content:            //有机质含量
                String strOrganicContent = mTvOrganicContent.getText().toString();
                onSelectorCertificate(organicConList,strOrganicContent,getString(R.string.land_detail_organic_content),mTvOrganicContent);
                TDevice.hideSoftKeyboard(mTvOrganicContent);
                break;
            case R.id.tv_terrain_conditions:         //地形条件
                String strTerrainConditions = mTvTerrainConditions.getText().toString();
                onSelectorCertificate(terrainConList,strTerrainConditions,getString(R.string.land_detail_terrain_conditions),mTvTerrainConditions);
                TDevice.hideSoftKeyboard(mTvTerrainConditions);
                break;
            case R.id.tv_town_distance:              //距离城镇
                String strTownDistance = mTvtownDistan.getText().toString();
                onSelectorCertificate(townDistList,strTownDistance,getString(R.string.land_detail_town_distance),mTvtownDistan);
                TDevice.hideSoftKeyboard(mTvCardType);
                break;
            case R.id.tv_facilities:                 //基础设施
                String strFacilities = mTvFacilities.getText().toString();
                onReplaceFragment(LandDetailChildFragment.
                        newInstance(1,strFacilities,this));
                TDevice.hideSoftKeyboard(mTvFacilities);
                break;
            case R.id.tv_policy_support:             //政策支持
                String strSupport = mTvPolicySupport.getText().toString();
                onReplaceFragment(LandDetailChildFragment.
                        newInstance(6,strSupport,this));
                break;
            case R.id.tv_earth_buildings:            //地上建筑
                String strBuilding = mTvEarthbuildings.getText().toString();
                onReplaceFragment(LandDetailChildFragment.
                        newInstance(7,strBuilding,this));
                break;
            case R.id.tv_tourism_resource:           //旅游资源
                String strResour = mTvtourismResource.getText().toString();
                onReplaceFragment(LandDetailChildFragment.
                        newInstance(4,strResour,this));
                break;
            case R.id.tv_industrial_crowd:           //工业人群
                String strIndust = mTvIndustriaCrowd.getText().toString();
                onReplaceFragment(LandDetailChildFragment.
                        newInstance(5,strIndust,this));
                break;
            case R.id.tv_plot_ratio:                 //计容比例
                String strPlotRatio = mTvplotRatio.getText().toString();
                onSelectorCertificate(plotRatioList,strPlotRatio,getString(R.string.land_detail_plot_ratio),mTvplotRatio);
                TDevice.hideSoftKeyboard(mTvCardType);
                break;
            case R.id.tv_traffic:                    //交通路网
                String strRaffic = mTvRaffic.getText().toString();
                onReplaceFragment(LandDetailChildFragment.
                        newInstance(2,strRaffic,this));
                break;
            case R.id.tv_peripheral:                 //周边项目
                String strPeripheral = mTvPeripheral.getText().toString();
                onReplaceFragment(LandDetailChildFragment.
                        newInstance(3,strPeripheral,this));
                break;
            case R.id.btn_ok:                        //确定
                // Builds and hands back the bean; the form closes only when a listener is set.
                onSubmitData();
                break;
            case R.id.tv_card_type:                     //證件類型
                String strCardType = mTvCardType.getText().toString();
                onSelectorCertificate(warrantList,strCardType, getString(R.string.land_detail_card_type), mTvCardType);
                TDevice.hideSoftKeyboard(mTvCardType);
                break;
        }
    }

    /**
     * 添加布局
     * @param addView 要添加的布局
     */
    private void addBottomView(View addView) {
        mFrmeInclud.addView(addView);                      //添加布局
    }
    /**
     * 跳转到子Fragment
     */
    private void  onReplaceFragment(@NonNull Fragment fragment){
        // Uses the child fragment manager and the back stack, so going back removes the child and
        // returns to this form.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out,
                                        R.anim.push_right_in,R.anim.push_right_out);
        transaction.addToBackStack(null).replace(R.id.framelayout , fragment).commit();
    }
    //提交数据
    private void onSubmitData() {
        // A new bean is filled from the current views, not from mPerfectDetailsBean, so any field
        // left blank is submitted blank.
        StringBuilder builderWarrePath = new StringBuilder();                   //存放選擇的證件图片本地路徑
        StringBuilder strWarredPicId   = new StringBuilder();                   //證件图片上傳之后保存在服務器的ID
        PerfectDetailsBean perfectDetailsBean = new PerfectDetailsBean();
        String strCardType = mTvCardType.getText().toString();
        String strYearStart = mEtYearStart.getText().toString();
        String strYearEnd   = mEtYearEnd.getText().toString();
        String strTownDistance = mTvtownDistan.getText().toString();
        String strFacilities = mTvFacilities.getText().toString();
        String strResour = mTvtourismResource.getText().toString();
        String strIndustria = mTvIndustriaCrowd.getText().toString();
        perfectDetailsBean.setCardType(strCardType);
        perfectDetailsBean.setYearStart(strYearStart);
        perfectDetailsBean.setYearEnd(strYearEnd);
        if (isConstruction){                             //建设用地类型
            String strCoveredArea = mEtCoveredArea.getText().toString();
            String strPlotRatio = mTvplotRatio.getText().toString();
            String strRaffic = mTvRaffic.getText().toString();
            String strPeripheral = mTvPeripheral.getText().toString();

            perfectDetailsBean.setCoveredArea(strCoveredArea);
            perfectDetailsBean.setPlotRatio(strPlotRatio);
            perfectDetailsBean.setPeripheral(strPeripheral);
            perfectDetailsBean.setRaffic(strRaffic);
        }else {
            String strSoilTexture = mTvSoilTexture.getText().toString();
            String strOrganicContent = mTvOrganicContent.getText().toString();
            String strTerrainConditions = mTvTerrainConditions.getText().toString();
            String strPolicySupport = mTvPolicySupport.getText().toString();
            String strEarthbuildings = mTvEarthbuildings.getText().toString();
            perfectDetailsBean.setSoil_texture(strSoilTexture);
            perfectDetailsBean.setAgrotype(strOrganicContent);
            perfectDetailsBean.setTerrain_condition(strTerrainConditions);
            perfectDetailsBean.setPolicy_support(strPolicySupport);
            perfectDetailsBean.setLand_building(strEarthbuildings);
        }
        perfectDetailsBean.setTownDistance(strTownDistance);
        perfectDetailsBean.setFacilities(strFacilities);
        perfectDetailsBean.setStrResour(strResour);
        perfectDetailsBean.setIndustria(strIndustria);
        if (BimpLand.drr.size() > 0) {
            for (int i = 0; i < BimpLand.drr.size(); i++) {
                // Each photo path is reduced to a base name and looked up in mHashMap. Only
                // downloaded server images have IDs. For example, drr ["/sd/abc.jpg",
                // "/cam/new.jpg"] with mHashMap {abc=17} gives IDs "17" and both paths.
                String strPath = BimpLand.drr.get(i).substring(BimpLand.drr.get(i).lastIndexOf("/") + 1);
                int dot = strPath.lastIndexOf(".");
                strPath = dot >= 0 ? strPath.substring(0, dot) : strPath;
                Iterator iter = mHashMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    if (strPath.equals(key)) {                            //当图片集合中的图片名称与圖片id集合中的名称相对应时。赋值
                        if (StringUtils.isEmpty(strWarredPicId.toString())) {
                            strWarredPicId.append(entry.getValue());
                        } else {
                            strWarredPicId.append("," + entry.getValue());
                        }
                    }
                }
                // Paths are comma-joined in grid order; after the next open,
                // onModifyPreviousOption splits them back apart.
                if (StringUtils.isEmpty(builderWarrePath.toString())) {
                    builderWarrePath.append(BimpLand.drr.get(i));
                } else {
                    builderWarrePath.append(",");
                    builderWarrePath.append(BimpLand.drr.get(i));
                }
            }
        }

        // Each field is set only when the joined text is non-empty, so the bean otherwise keeps
        // its default value.
        if (!StringUtils.isEmpty(strWarredPicId.toString())){
            perfectDetailsBean.setLand_certificate_files(strWarredPicId.toString());
        }
        if (!StringUtils.isEmpty(builderWarrePath.toString())) {
            perfectDetailsBean.setWarrantAllPath(builderWarrePath.toString());
        }
        // This flag makes onResume take the local-path branch when the bean comes back to this
        // form.
        perfectDetailsBean.setChangeData(true);                       //当加此 字段时。说明當點擊了完成上傳時修改的信息
        if (listener != null){
            listener.onCompleteDetailsCallBack(perfectDetailsBean);
            getFragmentManager().popBackStack();
        }
    }


    private void onSelectorCertificate(final ArrayList<String> mList,String selectName,String sTitle,final TextView mTextView) {
        // Index 1 stays preselected when the current text is empty or matches no entry; for
        // example, a value found at index 3 preselects 3.
        int selectOptions = 1;                                                 //選中的位置
        // A null list shows a network-failure toast, and no picker opens.
        if (mList == null){
            ViewInject.toast(getString(R.string.network_request_failed));
        }else {
            if (!StringUtils.isEmpty(selectName)){
                for (int i = 0;i < mList.size();i++){
                    if (selectName.equals(mList.get(i))){
                        selectOptions = i;                                  //選中的項目
                        break;
                    }
                }
            }
            OptionsPickerView pvOptions = new OptionsPickerView(mContext);
            pvOptions.setPicker(mList);
            pvOptions.setTitle(sTitle);
            pvOptions.setCyclic(false);  //不循环
            UiUtils.hasSoftKeys(getActivity().getWindowManager());
            pvOptions.setSelectOptions(selectOptions);
            // The picker has a single level, so only options1 is used, as an index into mList.
            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    String tx = mList.get(options1);
                    mTextView.setText(tx);
                }
            });
            pvOptions.show();
        }
    }

    @Override
    public void onBackClick() {
        // Clears the static photos and the photo folder before popping, so nothing carries over to
        // the next form.
        TDevice.hideSoftKeyboard(mTitle);
        onClearData();
        getFragmentManager().popBackStack();
    }

    private void onClearData() {
        BimpLand.drr.clear();                 //清空图片集合
        BimpLand.max = 0;                     //清空最大的图片数
        BimpLand.bmp.clear();
        // The folder is deleted on a background thread, so callers go on before the files are
        // gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileLandUtils.deleteDir();          //删除該文件夾下面的文件
            }
        }).start();
    }

    @Override
    public void onSelectItemPosition(String strData, int typeCode) {
        switch (typeCode){
            case 1:
                mTvFacilities.setText(strData);
                break;
            case 2:
                mTvRaffic.setText(strData);
                break;
            case 3:
                mTvPeripheral.setText(strData);
                break;
            case 4:
                mTvtourismResource.setText(strData);
                break;
            case 5:
                mTvIndustriaCrowd.setText(strData);
                break;
            case 6:
                mTvPolicySupport.setText(strData);
                break;
            case 7:
                mTvEarthbuildings.setText(strData);
                break;
        }
    }

    /**
     * 图片选择的点击的Item
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TDevice.hideSoftKeyboard(mTvCardType);
        // The check uses BimpLand.bmp's size, not drr's; any other position opens the preview for
        // that photo.
        if (position == BimpLand.bmp.size()) {                       //点击添加项时弹出选择相册或者拍照的界面
            new SelectPhotoPoupWinds(mContext, getActivity(), mGvPhoto, this);
        } else {
            Intent intent = new Intent(mContext, PhotoLandActivity.class);
            intent.putExtra("ID", position);                                  //在详细的图片界面表明选择的是哪一张图片
            startActivity(intent);
        }
    }

    /**
     * 选择相册
     */
    @Override
    public void selectPhotoAlbum() {
        Intent intent = new Intent(getActivity(),TestLandPicActivity.class);
        // Passes 10 as "num" to the album picker.
        intent.putExtra("num",10);
        startActivity(intent);
    }


    /**
     * 选择拍照
     */
    @Override
    public void selectCamera(String mUrl,Uri uri) {
        // When the camera permission is missing, only the permission flow starts; the user must
        // choose the camera again after granting it.
        if (mPermissionsChecker.lacksPermissions(PERMISSION)) {
            permissionsCheckerUtil.startPermissionsActivity();
        } else {
            photo();
        }
    }

    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = FileUtil.getFilePic("/MyPicture/");
        path = file.getPath();
        // The camera app receives a FileProvider content URI with the authority packageName +
        // ".provider", not a raw file path.
        Uri imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 equals TAKE_PICTURE, which onActivityResult checks.
        startActivityForResult(openCameraIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // The photo is added only while the grid holds fewer than 10 images.
                if (resultCode == Activity.RESULT_OK & BimpLand.drr.size() < 10) {
                    // onResume runs after this result and refreshes the grid through
                    // setGirdAdapter.
                    BimpLand.drr.add(path);
                }
                break;
        }
    }
}
