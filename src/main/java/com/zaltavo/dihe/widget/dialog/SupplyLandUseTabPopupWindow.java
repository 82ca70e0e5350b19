/*
 * Shows a drop-down popup holding two grids of land-use tags, a hot grid and a full grid, whose
 * checked flags live on model objects in lists shared with StaticConst. A tap in either grid
 * clears every flag in both lists, checks the tapped tag, reports it to the selector listener with
 * a code for its grid, and dismisses the window. The constructor builds the window once.
 * showPopupWindow half-dims the optional view and anchors the popup below parent, and any
 * dismissal restores full alpha and calls pWindClose. setLandUseTag restores an earlier choice
 * into the flags before the window is shown.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.LandUseTabAdapter;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.interf.ChangeUserDataListener;
import com.zaltavo.dihe.model.LandUseTagBaseModel;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 土地用途
 */
public class SupplyLandUseTabPopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener{

    private GridView gvLandUseHotTab, gvLandUseTab;
    private LandUseTabAdapter landUseTabAdapter, landUseHotTabAdapter;
    private Activity activity;

    /**
     * Static and initialized once with the same list object StaticConst holds, so flags set here
     * outlive this window and are seen by every other holder of that list.
     */
    public static ArrayList<LandUseTagBaseModel> landUseTagList=StaticConst.landUseTagList;// 用途选择标签

    public static ArrayList<LandUseTagBaseModel> landUseHotTagList=StaticConst.landUseHotTagList;// 热门用途选择标签

    /**
     * Anchor view; the popup opens directly below it.
     */
    private View parent;
    private PopupWindow mPopupWindow;
    /**
     * Stays null until setOnSelectorListener is called; every use is guarded.
     */
    private CloudPopupWindow.OnSelectorListener listener;
    /**
     * Optional view dimmed while the popup is open; it is null with the two-argument constructor,
     * which makes setWindowsBg do nothing.
     */
    private View view;

    public SupplyLandUseTabPopupWindow(Activity activity,View parent) {
        this.activity = activity;
        this.parent=parent;
        makePopupWindows(activity);
    }
    public SupplyLandUseTabPopupWindow(Activity activity, View parent, View view) {
        this.activity = activity;
        this.parent=parent;
        this.view = view;
        makePopupWindows(activity);
    }

    public void makePopupWindows(Activity activity){
        // Clearing first means a newly built window opens with no tag checked in either grid.
        reset();
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = LayoutInflater.from(activity).inflate(R.layout.p_land_use_tab, null);
        mPopupWindow = new PopupWindow(popupView);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Integer math multiplies before dividing, e.g. a 1920 px screen gives 1920*2/5 = 768 px.
        mPopupWindow.setHeight(AppContext.screenH*2/5);
        initView(popupView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Runs for every dismissal, including the one at the end of onItemClick, so pWindClose
        // follows onSelectedLandUseTab.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener!=null){
                    listener.pWindClose();
                }
                setWindowsBg(1.0f);
            }
        });
    }

    /**
     * Leaves nothing checked, unlike setLandUseTag(null), which checks the first entry of the full
     * list. Adapters are not notified here.
     */
    public void reset(){
        for (int i = 0; i < landUseHotTagList.size(); i++) {
            landUseHotTagList.get(i).setChecked(false);
        }
        for (int i = 0; i < landUseTagList.size(); i++) {
            landUseTagList.get(i).setChecked(false);
        }
    }

    private void initPopupWin() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() - mPopupWindow.getWidth();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        mPopupWindow.showAsDropDown(parent);
    }
    private void setWindowsBg(float value){
        if(view != null){
            view.setAlpha(value);
        }
    }
    /**
     * Both grids share this object as item listener, and onItemClick tells them apart by grid id.
     */
    private void initView(View popUpView) {
        gvLandUseTab = (GridView) popUpView.findViewById(R.id.popup_land_use_tab);
        gvLandUseHotTab = (GridView) popUpView.findViewById(R.id.popup_land_use_hot_tab);

        gvLandUseHotTab.setOnItemClickListener(this);
        gvLandUseTab.setOnItemClickListener(this);

        landUseHotTabAdapter = new LandUseTabAdapter(gvLandUseHotTab, landUseHotTagList, R.layout.f_supplylist_hotcity_item);
        gvLandUseHotTab.setAdapter(landUseHotTabAdapter);

        landUseTabAdapter = new LandUseTabAdapter(gvLandUseTab, landUseTagList, R.layout.f_supplylist_hotcity_item);
        gvLandUseTab.setAdapter(landUseTabAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    public ChangeUserDataListener rgListener = new ChangeUserDataListener() {
        @Override
        public void onChangeListener(boolean isChange) {

        }
    };



    public void setOnSelectorListener(CloudPopupWindow.OnSelectorListener listener){
        this.listener=listener;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing both lists before checking one keeps a single checked tag across the two grids,
        // and both adapters are refreshed because both lists changed.
        reset();
        switch (parent.getId()) {
            case R.id.popup_land_use_hot_tab:
                landUseHotTagList.get(position).setChecked(true);
                landUseHotTabAdapter.notifyDataSetChanged();
                landUseTabAdapter.notifyDataSetChanged();
                if(listener!=null){
                    // The third argument is 0 for the hot grid and 1 for the full grid, and
                    // position indexes that grid's own list, e.g. tapping the third hot tag
                    // reports (hot tag 2, 2, 0).
                    listener.onSelectedLandUseTab(landUseHotTagList.get(position), position, 0);
                }
                break;
            case R.id.popup_land_use_tab:
                landUseTagList.get(position).setChecked(true);
                landUseHotTabAdapter.notifyDataSetChanged();
                landUseTabAdapter.notifyDataSetChanged();
                if(listener!=null){
                    listener.onSelectedLandUseTab(landUseTagList.get(position), position, 1);
                }
                break;
        }
        // Dismisses even if the grid id matched neither case.
        mPopupWindow.dismiss();
    }

    public void showPopupWindow() {
        setWindowsBg(0.5f);
        initPopupWin();
    }

    /**
     * Matches by name_char and checks every entry with that name, so a name present in both lists
     * shows checked in both grids. A tag with an empty name_char matches nothing and clears every
     * flag. No adapter is notified.
     */
    public void setLandUseTag(LandUseTagBaseModel landUseTag){
        if(landUseTag != null){
            for (int i = 0; i < landUseTagList.size(); i++) {
                if(!StringUtils.isEmpty(landUseTag.getName_char()) && landUseTag.getName_char().equals(landUseTagList.get(i).getName_char())){
                    landUseTagList.get(i).setChecked(true);
                }else{
                    landUseTagList.get(i).setChecked(false);
                }
            }

            for (int i=0; i < landUseHotTagList.size(); i++) {
                if(!StringUtils.isEmpty(landUseTag.getName_char()) && landUseTag.getName_char().equals(landUseHotTagList.get(i).getName_char())){
                    landUseHotTagList.get(i).setChecked(true);
                }else{
                    landUseHotTagList.get(i).setChecked(false);
                }
            }
        }else{
            // A null tag clears the hot grid and checks the first entry of the full list as the
            // default.
            for (int i = 0; i < landUseHotTagList.size(); i++) {
                landUseHotTagList.get(i).setChecked(false);
            }
            for (int i = 0; i < landUseTagList.size(); i++) {
                if(i != 0){
                    landUseTagList.get(i).setChecked(false);
                }else{
                    landUseTagList.get(i).setChecked(true);
                }
            }
        }
    }
}
