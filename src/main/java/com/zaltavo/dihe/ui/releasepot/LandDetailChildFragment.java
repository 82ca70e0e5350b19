/*
 * Shows one category of land-detail labels, picked by a type code from 1 to 7, as tappable tags
 * and returns the checked names as one comma-joined string. newInstance puts the type code and a
 * previous selection string into the arguments. onCreate reads them and builds all seven label
 * lists from string-array resources, checking each label whose text matches an entry of the
 * previous selection. onCreateView sets the title and adapter for the list that matches the type
 * code. A tag tap flips that label's checked flag, and the OK button joins the checked names and
 * passes them with the type code to the listener before popping the back stack.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.LandUseLabelAdapter;
import com.zaltavo.dihe.bean.CustomLabelBean;
import com.zaltavo.dihe.interf.OnItemOnclickSelect;
import com.zaltavo.dihe.interf.onSelectDataAndPositionListener;
import com.zaltavo.dihe.widget.MainTitleView;
import com.zaltavo.dihe.widget.flowtaglayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 用地详情子页
 */
public class LandDetailChildFragment extends Fragment implements View.OnClickListener, OnItemOnclickSelect {

    /**
     * Used as the page name for the MobclickAgent page start and end calls in onResume and
     * onPause.
     */
    private static final String TAG = "LandDetailChildFragment";

    /**
     * These codes are the only values that setRvAdapter, onSubmitData and onSelectItem switch on;
     * each code maps to one title, one resource array and one list below.
     */
    public static final int TYPE_CODE_FACILI = 1;// 设施
    public static final int TYPE_CODE_TRAFFIC = 2;// 交通
    public static final int TYPE_CODE_PERIPHE = 3;// 周边环境
    public static final int TYPE_CODE_RES = 4;// 旅游资源
    public static final int TYPE_CODE_INDUS = 5;// 产业集群
    public static final int TYPE_CODE_SUPPORT = 6;// 政策扶持
    public static final int TYPE_CODE_BUILDING = 7;// 土地建筑

    /**
     * All seven lists are filled in onCreate whatever the type code is, but only the list for
     * mTypeCode is shown, toggled and read on submit.
     */
    private List<CustomLabelBean> facilitiesList = new ArrayList<>();// 设施
    private List<CustomLabelBean> trafficList = new ArrayList<>();// 交通
    private List<CustomLabelBean> peripheralList = new ArrayList<>();//周边环境
    private List<CustomLabelBean> tourResList = new ArrayList<>();//旅游资源
    private List<CustomLabelBean> industClusList = new ArrayList<>();//产业集群
    private List<CustomLabelBean> supportList = new ArrayList<>();//政策扶持
    private List<CustomLabelBean> buildingList = new ArrayList<>();//土地建筑

    private MainTitleView mTitle;
    private FlowTagLayout mFlowTagLayout;
    private LandUseLabelAdapter labelAdapter;
    private onSelectDataAndPositionListener onListener;
    /**
     * Previously selected names joined by commas, for example "Park,Hotel", used to pre-check
     * matching labels.
     */
    private String mSelectResour;
    private int mTypeCode;

    /**
     * The listener is kept on the instance rather than in the Bundle. A fragment the system
     * recreates from its arguments takes the page that holds it in onCreate.
     */
    public static Fragment newInstance(int typeCode, String strSelectResour, onSelectDataAndPositionListener
            onListener) {
        LandDetailChildFragment mFragment = new LandDetailChildFragment();
        // Turning off automatic activity duration tracking leaves the page timing to the
        // onPageStart and onPageEnd calls made with TAG.
        MobclickAgent.openActivityDurationTrack(false);
        mFragment.onListener = onListener;
        Bundle bundle = new Bundle();
        bundle.putInt("TypeCode", typeCode);
        bundle.putString("SelectRs", strSelectResour);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeCode = bundle.getInt("TypeCode");
            mSelectResour = bundle.getString("SelectRs");
        }
        // When the listener was not set through newInstance, the parent fragment becomes the
        // listener if it implements the interface.
        if (onListener == null && getParentFragment() instanceof onSelectDataAndPositionListener) {
            onListener = (onSelectDataAndPositionListener) getParentFragment();
        }
        // Must run after mSelectResour is read, because setDataResource uses it to decide which
        // labels start checked.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.f_land_detail_child, container, false);
        // Setting a click listener makes the root clickable, so taps on empty areas are consumed
        // here. onClick does nothing for the root's id.
        view.setOnClickListener(this);
        initView(view);
        // Runs after initView because it writes to mTitle and mFlowTagLayout.
        setRvAdapter();
        return view;
    }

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

    /**
     * Each case builds a new adapter, attaches it to the tag layout and then hands it the list for
     * this type code, so the adapter's positions follow that list's order.
     */
    private void setRvAdapter() {
        switch (mTypeCode) {
            case TYPE_CODE_FACILI:// 设施
                mTitle.setTitleText(getResources().getString(R.string.land_detail_facilities));
                labelAdapter = new LandUseLabelAdapter(getActivity());
                mFlowTagLayout.setAdapter(labelAdapter);
                labelAdapter.addDatas(facilitiesList);
                break;
            case TYPE_CODE_TRAFFIC:// 交通
                mTitle.setTitleText(getResources().getString(R.string.land_detail_traffic));
                labelAdapter = new LandUseLabelAdapter(getActivity());
                mFlowTagLayout.setAdapter(labelAdapter);
                labelAdapter.addDatas(trafficList);
                break;
            case TYPE_CODE_PERIPHE:// 周边环境
                mTitle.setTitleText(getResources().getString(R.string.land_detail_peripheral));
                labelAdapter = new LandUseLabelAdapter(getActivity());
                mFlowTagLayout.setAdapter(labelAdapter);
                labelAdapter.addDatas(peripheralList);
                break;
            case TYPE_CODE_RES:// 旅游资源
                mTitle.setTitleText(getResources().getString(R.string.land_detail_tourism_resource));
                labelAdapter = new LandUseLabelAdapter(getActivity());
                mFlowTagLayout.setAdapter(labelAdapter);
                labelAdapter.addDatas(tourResList);
                break;
            case TYPE_CODE_INDUS:// 产业集群
                mTitle.setTitleText(getResources().getString(R.string.land_detail_industrial_crowd));
                labelAdapter = new LandUseLabelAdapter(getActivity());
                mFlowTagLayout.setAdapter(labelAdapter);
                labelAdapter.addDatas(industClusList);
                break;
            case TYPE_CODE_SUPPORT:// 政策扶持
                mTitle.setTitleText(getResources().getString(R.string.land_detail_policy_support));
                labelAdapter = new LandUseLabelAdapter(getActivity());
                mFlowTagLayout.setAdapter(labelAdapter);
                labelAdapter.addDatas(supportList);
                break;
            case TYPE_CODE_BUILDING:// 土地建筑
                mTitle.setTitleText(getResources().getString(R.string.land_detail_earth_buildings));
                labelAdapter = new LandUseLabelAdapter(getActivity());
                mFlowTagLayout.setAdapter(labelAdapter);
                labelAdapter.addDatas(buildingList);
                break;
        }
        // Registers this fragment so that tag taps come back through onSelectItem.
        labelAdapter.setOnclickSelect(this);
    }

    private void initView(View view) {
        mTitle = (MainTitleView) view.findViewById(R.id.land_detail_child_title);
        mFlowTagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_landuser_label);

        view.findViewById(R.id.btn_ok).setOnClickListener(this);

        mTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                // Going back pops without calling the listener, so toggles made on this page are
                // not reported.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Each setDataResource call appends to its list and does not clear it, and the only call of
     * initData is in onCreate.
     */
    private void initData() {
        // 设施
        setDataResource(getResources().getStringArray(R.array.arrFaciliti), facilitiesList);
        // 交通
        setDataResource(getResources().getStringArray(R.array.arrTraffic), trafficList);
        // 周边环境
        setDataResource(getResources().getStringArray(R.array.arrPeripheral), peripheralList);
        // 旅游资源
        setDataResource(getResources().getStringArray(R.array.arrTourRes), tourResList);
        // 产业集群
        setDataResource(getResources().getStringArray(R.array.arrIndustClus), industClusList);
        // 政策扶持
        setDataResource(getResources().getStringArray(R.array.arrSupport), supportList);
        // 土地建筑
        setDataResource(getResources().getStringArray(R.array.arrBuilding), buildingList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                onSubmitData();
                break;
        }
    }

    /**
     * With a listener, onSelectItemJoint reports and pops. Without one, the pop happens below, so
     * a submit with a known type code pops exactly once either way.
     */
    private void onSubmitData() {
        switch (mTypeCode) {
            case TYPE_CODE_FACILI:// 设施
                onSelectItemJoint(facilitiesList);
                break;
            case TYPE_CODE_TRAFFIC:// 交通
                onSelectItemJoint(trafficList);
                break;
            case TYPE_CODE_PERIPHE:// 周边环境
                onSelectItemJoint(peripheralList);
                break;
            case TYPE_CODE_RES:// 旅游资源
                onSelectItemJoint(tourResList);
                break;
            case TYPE_CODE_INDUS:// 产业集群
                onSelectItemJoint(industClusList);
                break;
            case TYPE_CODE_SUPPORT:// 政策扶持
                onSelectItemJoint(supportList);
                break;
            case TYPE_CODE_BUILDING:// 土地建筑
                onSelectItemJoint(buildingList);
                break;
        }

        if (onListener == null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 拼接选中的标签字符串,回传给监听者
     *
     * @param currendList
     */
    private void onSelectItemJoint(List<CustomLabelBean> currendList) {
        // Starts as null, so if no label is checked the listener receives null rather than a
        // string. With A, B and C where A and C are checked, the result is "A,C".
        String strSelectLabel = null;
        for (CustomLabelBean selectItem : currendList) {
            // 如果选中
            if (selectItem.isChecked()) {
                // The first checked name starts the string, and every later name is appended after
                // a comma.
                if (StringUtils.isEmpty(strSelectLabel)) {
                    strSelectLabel = selectItem.getLabelName();
                } else {
                    strSelectLabel = strSelectLabel + "," + selectItem.getLabelName();
                }
            }
        }
        /** 把数据传给上一个fragment */
        if (onListener != null) {
            // The type code goes along with the string so the listener can tell which category the
            // names belong to.
            onListener.onSelectItemPosition(strSelectLabel, mTypeCode);
            // 弹出fragment
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onSelectItem(CustomLabelBean customLabelBean, View view, int position) {
        // The toggle goes by position in the current type's list. The bean passed in is only
        // forwarded and is not read.
        switch (mTypeCode) {
            case TYPE_CODE_FACILI:// 设施
                onDataSetChanged(facilitiesList, customLabelBean, position);
                break;
            case TYPE_CODE_TRAFFIC:// 交通
                onDataSetChanged(trafficList, customLabelBean, position);
                break;
            case TYPE_CODE_PERIPHE:// 周边环境
                onDataSetChanged(peripheralList, customLabelBean, position);
                break;
            case TYPE_CODE_RES:// 旅游资源
                onDataSetChanged(tourResList, customLabelBean, position);
                break;
            case TYPE_CODE_INDUS:// 产业集群
                onDataSetChanged(industClusList, customLabelBean, position);
                break;
            case TYPE_CODE_SUPPORT:// 政策扶持
                onDataSetChanged(supportList, customLabelBean, position);
                break;
            case TYPE_CODE_BUILDING:// 土地建筑
                onDataSetChanged(buildingList, customLabelBean, position);
                break;
        }
    }


    @Override
    public void onDeleteItem(CustomLabelBean labelBean, int position) {

    }

    private void onDataSetChanged(List<CustomLabelBean> currendList, CustomLabelBean
            selectLabelBean, int currendIndex) {
        // Assumes that the adapter position equals the index in this list, which holds because
        // setRvAdapter filled the adapter from this same list.
        CustomLabelBean mLabelBean = currendList.get(currendIndex);
        if (mLabelBean.isChecked()) {
            mLabelBean.setChecked(false);
        } else {
            mLabelBean.setChecked(true);
        }

        // Redraws the tags so the flipped checked state shows.
        labelAdapter.notifyDataSetChanged();
    }

    /**
     * @param dataResource 需要添加的数组
     * @param currendList  添加到哪个list里面
     */
    public void setDataResource(String[] dataResource, List<CustomLabelBean> currendList) {
        // Splits the previous selection on commas with exact, case-sensitive matching.
        // "Park,Hotel" gives Park and Hotel, but "Park, Hotel" gives " Hotel", which matches no
        // label. The same string is checked against all seven arrays, so a name that appears in
        // several arrays is checked in each of them.
        String[] arrSelectResour = null;
        if (mSelectResour != null) {
            arrSelectResour = mSelectResour.split(",");
        }
        for (int i = 0; i < dataResource.length; i++) {
            CustomLabelBean facilitiesBean = new CustomLabelBean();
            if (arrSelectResour != null && arrSelectResour.length > 0) {
                // The loop does not stop at the first match, so a name listed twice in the
                // selection simply sets checked again.
                for (int j = 0; j < arrSelectResour.length; j++) {
                    if (dataResource[i].equals(arrSelectResour[j])) {
                        facilitiesBean.setChecked(true);
                    }
                }
            } else {
                facilitiesBean.setChecked(false);
            }
            facilitiesBean.setLabelName(dataResource[i]);
            // Labels keep the resource array's order, and the adapter positions used in
            // onDataSetChanged depend on that order.
            currendList.add(facilitiesBean);
        }
    }
}
