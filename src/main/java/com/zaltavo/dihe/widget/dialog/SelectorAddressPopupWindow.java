/*
 * Shows a three-level region picker (province, city, region) in a popup, and all three lists share
 * one click handler. Each level's row 0 stands for "no narrower choice". Picking it, or picking
 * any region row, closes the popup and reports the result to the listener. As the user drills
 * down, selectedBean is overwritten with the code and name of the deepest row picked so far. On
 * dismissal the code calls pWindClose and restores the parent list's alpha.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SelectorAddressAdapter;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.model.RegionModel;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.util.ArrayList;

public class SelectorAddressPopupWindow implements AdapterView.OnItemClickListener {
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View view;
    /**
     * Reused across clicks. City and region picks hand this same instance to onSelectedRegionBean.
     */
    private SupplySelectedBean selectedBean;
    private Activity activity;

    private ListView listView_province;
    private ListView listView_city;
    private ListView listView_region;
    private ArrayList<RegionModel> arrProvince = new ArrayList<>();
    private ArrayList<RegionModel> arrCity = new ArrayList<>();
    /**
     * Assigned straight from StaticConst.options3Items with no copy, so the selector flags set
     * below are written into that shared table.
     */
    private ArrayList<RegionModel> arrRegion;
    private SelectorAddressAdapter provinceAdapter;
    private SelectorAddressAdapter cityAdapter;
    private SelectorAddressAdapter regionAdapter;
    private Context context;
    /**
     * Province row minus one, which drops the leading placeholder. It is the options2Items and
     * options3Items index for the chosen province.
     */
    private int selector_position;
    private CloudPopupWindow.OnSelectorListener listener;
    /**
     * When non-null, showPopupWind drops the popup below this view; otherwise it is placed
     * relative to parent.
     */
    private View nearbyView;
    private PullToRefreshList parent;

    public SelectorAddressPopupWindow(Context context, Activity activity, View nearby, PullToRefreshList parent){
        this.context = context;
        this.activity = activity;
        this.parent = parent;
        this.nearbyView = nearby;
        makePopupWindows(context);
    }

    /**
     * Leaves nearbyView null, so showPopupWind takes the parent-based placement.
     */
    public SelectorAddressPopupWindow(Context context, Activity activity, PullToRefreshList parent){
        this.context = context;
        this.activity = activity;
        this.parent = parent;
        makePopupWindows(context);
    }

    /**
     * Views must be inflated before initData fills their adapters and before setPopupWindow wraps
     * view in the PopupWindow.
     */
    public void makePopupWindows(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.f_win_selector_address, null);
        listView_province = (ListView) view.findViewById(R.id.list_province);
        listView_city = (ListView) view.findViewById(R.id.list_city);
        listView_region = (ListView) view.findViewById(R.id.list_region);

        listView_province.setOnItemClickListener(this);
        listView_city.setOnItemClickListener(this);
        listView_region.setOnItemClickListener(this);
        initData();
        setPopupWindow();
    }

    //初始化数据
    private void initData(){
        selectedBean = new SupplySelectedBean();
        RegionModel m_regionModel = new RegionModel();
        m_regionModel.setCode("0");
        m_regionModel.setName("全国");
        arrProvince.add(m_regionModel);
        // Provinces follow the placeholder at index 0, so province row n corresponds to index n -
        // 1 in the StaticConst option tables.
        arrProvince.addAll(1,StaticConst.options1Items);
        // addAll adds references, so these flags live on the shared StaticConst entries; clearing
        // them removes marks left by an earlier popup.
        for(int i = 0;i<arrProvince.size();i++){
            arrProvince.get(i).setSelector(false);
        }
        // The placeholder starts selected and seeds selectedBean only when at least one real
        // province exists; with an empty table the bean stays blank.
        if(arrProvince.size() > 1){
            arrProvince.get(0).setSelector(true);
            selectedBean.setRegionCode(arrProvince.get(0).getCode());
            selectedBean.setRegionName(arrProvince.get(0).getName());
        }
        setPrivoreData();
    }

    /**
     * arrCity is cleared and refilled rather than replaced, because the city adapter is created
     * once around this same list.
     */
    private void initCityData(int position){
        arrCity.clear();
        RegionModel m_regionModel = new RegionModel();
        m_regionModel.setCode("0");
        m_regionModel.setName("不限");
        arrCity.add(m_regionModel);
        arrCity.addAll(1,StaticConst.options2Items.get(position));
        for(int i = 0;i<arrCity.size();i++){
            arrCity.get(i).setSelector(false);
        }
        setCityData(arrCity,listView_city);
    }

    //设置弹窗属性
    private void setPopupWindow(){
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // Full width and half the screen height, for example 960 pixels when AppContext.screenH is
        // 1920.
        popupWindow.setHeight(AppContext.screenH / 2);
        popupWindow.setTouchable(true);
        // Outside-touch dismissal only takes effect once the popup also has a background drawable.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs on every dismissal, whether it comes from a pick or from a tap outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null)
                    listener.pWindClose();
                setWindowsBg(1f);
            }
        });
    }

    //显示窗口
    public void showPopupWind(){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getWidth returns the value set earlier, MATCH_PARENT (-1), so on a 1080-pixel display
        // xPos comes out as 1081.
        int xPos = windowManager.getDefaultDisplay().getWidth() - popupWindow.getWidth();
        Rect frame = new Rect();
        //测量状态栏高度
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the status bar height. It is added to the
        // parent's y for the TOP gravity placement.
        int statusBarHeight = frame.top;
        if(nearbyView == null) {
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) parent.getY() + statusBarHeight);
            popupWindow.showAsDropDown(parent, xPos, 0);
            setWindowsBg(0.5f);
        }else {
            popupWindow.showAsDropDown(nearbyView);
            setWindowsBg(0.5f);
        }
    }

    //设置窗口透明度
    private void setWindowsBg(float alpha) {
        // Dims only the parent list view, not the activity window.
        parent.setAlpha(alpha);
    }

    private void setPrivoreData(){
        // The adapter is built once over arrProvince, while setAdapter runs on every call.
        if(provinceAdapter == null) {
            provinceAdapter = new SelectorAddressAdapter(listView_province,arrProvince,R.layout.f_wind_selector_address_item);
        }
        listView_province.setAdapter(provinceAdapter);
    }

    private void setCityData(ArrayList<RegionModel> arrProvince,ListView listView){
        if(cityAdapter == null) {
            cityAdapter = new SelectorAddressAdapter(listView, arrProvince, R.layout.f_wind_selector_address_item);
        }
        listView.setAdapter(cityAdapter);
    }

    private void setRegionData(ArrayList<RegionModel> arrProvince,ListView listView){
        // The adapter is created around the first arrRegion it sees; later region lists reach it
        // through refresh.
        if(regionAdapter == null) {
            regionAdapter = new SelectorAddressAdapter(listView, arrProvince, R.layout.f_wind_selector_address_item);
        }
        listView.setAdapter(regionAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.list_province:
                // The region column belongs to the previously chosen city, so any province pick
                // hides it.
                listView_region.setVisibility(View.GONE);
                for(int i = 0;i<arrProvince.size();i++){
                    arrProvince.get(i).setSelector(false);
                }
                arrProvince.get(position).setSelector(true);
                // The placeholder province closes the popup and sends a new, empty
                // SupplySelectedBean instead of selectedBean.
                if(position == 0){
                    listView_city.setVisibility(View.GONE);
                    listView_region.setVisibility(View.GONE);

                    popupWindow.dismiss();
                    if(listener != null) {
                        SupplySelectedBean m_selectedBean = new SupplySelectedBean();
                        listener.onSelectedRegionBean(m_selectedBean);
                    }
                }else {
                    // Example: tapping row 3 loads cities from options2Items.get(2) and stores 2
                    // in selector_position.
                    initCityData(position -1);
                    selector_position = position-1;
                    listView_city.setVisibility(View.VISIBLE);
                    selectedBean.setRegionCode(arrProvince.get(position).getCode());
                    selectedBean.setRegionName(arrProvince.get(position).getName());
                    provinceAdapter.refresh(arrProvince);
                }
                break;
            case R.id.list_city:
                for(int i = 0;i<arrCity.size();i++){
                    arrCity.get(i).setSelector(false);
                }
                arrCity.get(position).setSelector(true);

                // For the city placeholder, selectedBean falls back to whichever province is
                // flagged, and then the popup closes and reports it.
                if(position == 0){
                    listView_region.setVisibility(View.GONE);
                    for(int i = 0;i< arrProvince.size();i++){
                        if(arrProvince.get(i).isSelector()) {
                            selectedBean.setRegionCode(arrProvince.get(i).getCode());
                            selectedBean.setRegionName(arrProvince.get(i).getName());
                        }
                    }
                    popupWindow.dismiss();
                    if(listener != null) {
                        listener.onSelectedRegionBean(selectedBean);
                    }
                }else {
                    // Example: with selector_position 2 and city row 4, the regions come from
                    // options3Items.get(2).get(3). The popup stays open. If that list is empty,
                    // the region column is hidden and the city remains the selection.
                    selectedBean.setRegionCode(arrCity.get(position).getCode());
                    selectedBean.setRegionName(arrCity.get(position).getName());
                    arrRegion = StaticConst.options3Items.get(selector_position).get(position-1);
                    if (arrRegion.size() > 0) {
                        for (int k = 0; k < arrRegion.size(); k++) {
                            arrRegion.get(k).setSelector(false);
                        }
                        setRegionData(arrRegion, listView_region);
                        listView_region.setVisibility(View.VISIBLE);
                        regionAdapter.refresh(arrRegion);
                    } else {
                        listView_region.setVisibility(View.GONE);
                    }
                }
               cityAdapter.refresh(arrCity);
                break;
            case R.id.list_region:
                for(int i = 0;i<arrRegion.size();i++){
                    arrRegion.get(i).setSelector(false);
                }
                arrRegion.get(position).setSelector(true);

                // Row 0 counts as the whole flagged city, so selectedBean takes that city's code
                // and name instead of the row's own.
                if(position == 0){
                    for(int i = 0; i < arrCity.size(); i++){
                        if(arrCity.get(i).isSelector()){
                            selectedBean.setRegionCode(arrCity.get(i).getCode());
                            selectedBean.setRegionName(arrCity.get(i).getName());
                        }
                    }
                }else {
                    selectedBean.setRegionCode(arrRegion.get(position).getCode());
                    selectedBean.setRegionName(arrRegion.get(position).getName());
                }
                regionAdapter.refresh(arrRegion);
                // Every region pick reports selectedBean and then closes the popup.
                if(listener != null)
                    listener.onSelectedRegionBean(selectedBean);
                popupWindow.dismiss();
                break;
        }
    }

    //返回选择的结果
    public void setOnSelectorRegionListener(CloudPopupWindow.OnSelectorListener listener){
        // The listener receives onSelectedRegionBean for picks and pWindClose on every dismissal.
        this.listener = listener;
    }
}
