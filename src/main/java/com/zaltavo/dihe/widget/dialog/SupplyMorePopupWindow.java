/*
 * Shows a side panel of four filter grids (transfer type, area range, year range and search tags)
 * with reset and commit buttons. The first three are single-choice: a tap checks one entry and
 * stores it and its position in a model field and index. Search tags are multi-choice, toggled and
 * collected in supplySearchTagBaseModelList. Checked flags live on model objects in static lists
 * shared with StaticConst, so they persist between windows. Commit hands every current choice to
 * onSelectedMore and dismisses; reset restores the defaults, which are the first entry of each
 * single-choice grid and no tags. setSelected restores an earlier commit before the panel is
 * shown.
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
import android.widget.TextView;

import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.AreaRangeAdapter;
import com.zaltavo.dihe.adapter.SupplySearchTabAdapter;
import com.zaltavo.dihe.adapter.SupplyTransferAdapter;
import com.zaltavo.dihe.adapter.YearRangeAdapter;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.interf.ChangeUserDataListener;
import com.zaltavo.dihe.model.AreaRangeBaseModel;
import com.zaltavo.dihe.model.SupplySearchTagBaseModel;
import com.zaltavo.dihe.model.SupplyTransferBaseModel;
import com.zaltavo.dihe.model.YearRangeBaseModel;
import com.zaltavo.dihe.utils.UiUtils;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 更多筛选
 */
public class SupplyMorePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener{

    private GridView gvTransfer, gvAarea, gvYear, gvSearchTab;
    private TextView tvCommit, tvReset;
    private SupplyTransferAdapter supplyTransferAdapter;
    private AreaRangeAdapter areaRangeAdapter;
    private YearRangeAdapter yearRangeAdapter;
    private Activity activity;

    /**
     * Static and initialized once with the lists StaticConst holds, so the checked flags written
     * here are seen by every other holder of those lists.
     */
    private static  ArrayList<SupplyTransferBaseModel> supplyTransferList= StaticConst.supplyTransferList;
    private static  ArrayList<AreaRangeBaseModel> areaRangeList= StaticConst.areaRangeList;
    private static ArrayList<YearRangeBaseModel> yearRangeList= StaticConst.yearRangeList;
    private static ArrayList<SupplySearchTagBaseModel> supplySearchTagList= StaticConst.supplySearchTagList;
    private SupplySearchTabAdapter supplySearchTabAdapter;
    /**
     * Positions within each grid's list, reported on commit; searchTabIndex is the last tag
     * tapped, whether that tap checked or unchecked it.
     */
    private int transferIndex, areaIndex, yearIndex, searchTabIndex;
    /**
     * Current single-choice selections reported on commit. Reset fills them with the first
     * entries, and each stays null if its list is empty at construction.
     */
    private SupplyTransferBaseModel supplyTransferBaseModel;
    private AreaRangeBaseModel areaRangeBaseModel;
    private YearRangeBaseModel yearRangeBaseModel;
    /**
     * Holds the checked search tags in tap order. Taps on the search-tag grid, reset and
     * setSelected change it.
     */
    private ArrayList<SupplySearchTagBaseModel> supplySearchTagBaseModelList = new ArrayList<>();
    private View parent;
    private PopupWindow mPopupWindow;
    private CloudPopupWindow.OnSelectorListener listener;
    private View view;

    /**
     * Builds the window at once; without the third view nothing is dimmed.
     */
    public SupplyMorePopupWindow(Activity activity, View parent) {
        this.activity = activity;
        this.parent=parent;
        makePopupWindows(activity);
    }
    public SupplyMorePopupWindow(Activity activity, View parent, View view) {
        this.activity = activity;
        this.parent=parent;
        this.view = view;
        makePopupWindows(activity);
    }


    public void makePopupWindows(Activity activity){
        // Runs before the views exist, so the default selections are in place for a commit even if
        // nothing is tapped.
        reset();
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = LayoutInflater.from(activity).inflate(R.layout.p_more, null);

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height of the status bar above the window
        // content.
        int statusBarHeight = frame.top;

        mPopupWindow = new PopupWindow(popupView);
        mPopupWindow.setWidth(AppContext.screenW * 4 / 5);
        // Width is four fifths of the screen, and height leaves room for the status bar and 84 dp.
        // For example, with screenW 1080, screenH 1920, dipToPx giving 252 and a 72 px status bar,
        // the panel is 864 by 1596 px.
        mPopupWindow.setHeight(AppContext.screenH - UiUtils.dipToPx(activity, 84)-statusBarHeight);
        initView(popupView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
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

    private void initPopupWin() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() - mPopupWindow.getWidth();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The x offset is the display width minus the popup width, e.g. 1080 - 864 = 216 px right
        // of parent's left edge.
        mPopupWindow.showAsDropDown(parent, xPos, 0);
        mPopupWindow.showAsDropDown(parent);
    }
    /**
     * Receives 0.5 while the panel is shown and 1.0 on dismiss; does nothing when no view was
     * passed.
     */
    private void setWindowsBg(float value){
        if(view != null){
            view.setAlpha(value);
        }
    }
    /**
     * One listener serves all four grids and both buttons; onItemClick and onClick tell them apart
     * by view id.
     */
    private void initView(View popUpView) {
        gvYear = (GridView) popUpView.findViewById(R.id.popup_year);
        gvAarea = (GridView) popUpView.findViewById(R.id.popup_area);
        gvTransfer = (GridView) popUpView.findViewById(R.id.popup_supply_transfer);
        gvSearchTab = (GridView) popUpView.findViewById(R.id.popup_supply_search_tab);
        tvCommit = (TextView) popUpView.findViewById(R.id.p_commit);
        tvReset = (TextView) popUpView.findViewById(R.id.p_reset);
        tvReset.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        gvAarea.setOnItemClickListener(this);
        gvSearchTab.setOnItemClickListener(this);
        gvTransfer.setOnItemClickListener(this);
        gvYear.setOnItemClickListener(this);

        supplySearchTabAdapter = new SupplySearchTabAdapter(gvSearchTab,supplySearchTagList,R.layout.f_supplylist_hotcity_item);
        gvSearchTab.setAdapter(supplySearchTabAdapter);

        supplyTransferAdapter = new SupplyTransferAdapter(gvTransfer,supplyTransferList,R.layout.f_supplylist_hotcity_item);
        gvTransfer.setAdapter(supplyTransferAdapter);

        areaRangeAdapter = new AreaRangeAdapter(gvAarea,areaRangeList,R.layout.f_supplylist_hotcity_item);
        gvAarea.setAdapter(areaRangeAdapter);

        yearRangeAdapter = new YearRangeAdapter(gvYear,yearRangeList,R.layout.f_supplylist_hotcity_item);
        gvYear.setAdapter(yearRangeAdapter);
    }

    @Override
    public void onClick(View v) {
        // Reset rewrites flags in all four lists, so all four adapters are refreshed, and the
        // panel stays open.
        switch (v.getId()) {
            case R.id.p_reset:
                reset();
                areaRangeAdapter.notifyDataSetChanged();
                yearRangeAdapter.notifyDataSetChanged();
                supplySearchTabAdapter.notifyDataSetChanged();
                supplyTransferAdapter.notifyDataSetChanged();

            break;
            case R.id.p_commit:
                if (listener != null){
                    // The tag list itself is passed, not a copy. Later tag taps or a reset change
                    // the caller's list in place, unless setSelected has since replaced the field
                    // with a new list.
                    listener.onSelectedMore(supplyTransferBaseModel,transferIndex, areaRangeBaseModel, areaIndex,yearRangeBaseModel, yearIndex,
                            supplySearchTagBaseModelList, searchTabIndex);
                }
                    // Dismisses even with no listener; the dismiss listener then calls pWindClose
                    // and restores alpha.
                    mPopupWindow.dismiss();
                break;
        }
    }

    public ChangeUserDataListener rgListener = new ChangeUserDataListener() {
        @Override
        public void onChangeListener(boolean isChange) {


        }
    };

    /**
     * Single-choice grids fall back to their first entry and search tags to none. The size checks
     * keep get(0) off empty lists, which leaves the previous field values. Adapters are not
     * refreshed here; onClick does that.
     */
    public void reset(){
        for (int i = 0; i < areaRangeList.size(); i++) {
            if(i == 0){
                areaRangeList.get(i).setChecked(true);
            }else{
                areaRangeList.get(i).setChecked(false);
            }
        }
        for (int i = 0; i < yearRangeList.size(); i++) {
            if(i == 0){
                yearRangeList.get(i).setChecked(true);
            }else{
                yearRangeList.get(i).setChecked(false);
            }
        }
        for (int i = 0; i < supplySearchTagList.size(); i++) {
            supplySearchTagList.get(i).setChecked(false);
        }
        for (int i = 0; i < supplyTransferList.size(); i++) {
            if(i == 0){
                supplyTransferList.get(i).setChecked(true);
            }else{
                supplyTransferList.get(i).setChecked(false);
            }
        }
        if(supplyTransferList.size() > 0){
            supplyTransferBaseModel = supplyTransferList.get(0);
            transferIndex = 0;
        }
        if(areaRangeList.size() > 0){
            areaRangeBaseModel = areaRangeList.get(0);
            areaIndex = 0;
        }
        if(yearRangeList.size() > 0){
            yearRangeBaseModel = yearRangeList.get(0);
            yearIndex = 0;
        }
        supplySearchTagBaseModelList.clear();
        searchTabIndex = 0;
    }

    public void setOnSelectorListener(CloudPopupWindow.OnSelectorListener listener){
        this.listener=listener;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the land-use window, taps neither clear other grids nor dismiss, so selections
        // accumulate until commit.
        switch (parent.getId()) {
            case R.id.popup_supply_transfer:
                // Clearing the whole list before checking the tapped entry keeps exactly one
                // checked.
                for (int i = 0; i < supplyTransferList.size(); i++) {
                    supplyTransferList.get(i).setChecked(false);
                }
                supplyTransferList.get(position).setChecked(true);
                supplyTransferBaseModel = supplyTransferList.get(position);
                transferIndex = position;
                supplyTransferAdapter.notifyDataSetChanged();
                break;
            case R.id.popup_area:
                for (int i = 0; i < areaRangeList.size(); i++) {
                    areaRangeList.get(i).setChecked(false);
                }
                areaRangeList.get(position).setChecked(true);
                areaRangeBaseModel = areaRangeList.get(position);
                areaIndex = position;
                areaRangeAdapter.notifyDataSetChanged();
                break;
            case R.id.popup_year :
                for (int i = 0; i < yearRangeList.size(); i++) {
                    yearRangeList.get(i).setChecked(false);
                }
                yearRangeList.get(position).setChecked(true);
                yearRangeBaseModel = yearRangeList.get(position);
                yearIndex = position;
                yearRangeAdapter.notifyDataSetChanged();
                break;

            case R.id.popup_supply_search_tab :
                // Toggles the flag, then adds or removes the tag to match. For example, tapping
                // tag 2 twice adds it then removes it, leaving the list as before and
                // searchTabIndex at 2.
                supplySearchTagList.get(position).setChecked(!supplySearchTagList.get(position).isChecked());
                searchTabIndex = position;
                if(supplySearchTagList.get(position).isChecked()){
                    supplySearchTagBaseModelList.add(supplySearchTagList.get(position));
                }else{
                    // remove(Object) drops the first element equal to the tag.
                    supplySearchTagBaseModelList.remove(supplySearchTagList.get(position));
                }
                supplySearchTabAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void showPopupWindow() {
        setWindowsBg(0.5f);
        // Dims the optional view first, then anchors the panel under parent.
        initPopupWin();
    }

    /**
     * Restores checked flags from an earlier selection, and the fields reported on commit follow
     * them. No adapter is notified.
     */
    public void setSelected(ArrayList<SupplySearchTagBaseModel> supplySearchTagBaseModelList,
                            SupplyTransferBaseModel supplyTransferBaseModel, AreaRangeBaseModel areaRangeBaseModel,
                            YearRangeBaseModel yearRangeBaseModel){
        // A null or empty list unchecks every search tag. A new list is taken because the caller
        // may pass back the very list this window reported on commit.
        this.supplySearchTagBaseModelList = new ArrayList<>();
        // Tags are matched by sn, and a tag is added only when it first turns checked. Duplicates
        // in the argument therefore add it once, and the new list follows grid order: passing [B,
        // A] where A precedes B in the grid yields [A, B]. searchTabIndex is left unchanged.
        if(supplySearchTagBaseModelList != null && supplySearchTagBaseModelList.size()>0){
            for (int i = 0; i < supplySearchTagList.size(); i++) {
                supplySearchTagList.get(i).setChecked(false);
            }
            for (int i = 0; i < supplySearchTagList.size(); i++) {
                for (int j = 0; j < supplySearchTagBaseModelList.size(); j++) {
                    if(!StringUtils.isEmpty(supplySearchTagBaseModelList.get(j).getSn())
                            && supplySearchTagBaseModelList.get(j).getSn().equals(supplySearchTagList.get(i).getSn())){
                        if(!supplySearchTagList.get(i).isChecked()){
                            this.supplySearchTagBaseModelList.add(supplySearchTagList.get(i));
                        }
                        supplySearchTagList.get(i).setChecked(true);
                    }
                }
            }
        }else{
            for (int i = 0; i < supplySearchTagList.size(); i++) {
                supplySearchTagList.get(i).setChecked(false);
            }
        }


        // Transfer types are matched by id rather than sn. If none matches, every flag is cleared
        // and the field and index keep their previous values.
        if(supplyTransferBaseModel != null){
            for (int i = 0; i < supplyTransferList.size(); i++) {
                if(supplyTransferBaseModel.getId() == supplyTransferList.get(i).getId()){
                    supplyTransferList.get(i).setChecked(true);
                    this.supplyTransferBaseModel = supplyTransferList.get(i);
                    transferIndex = i;
                }else{
                    supplyTransferList.get(i).setChecked(false);
                }
            }
        }else{
            // A null argument selects the first entry as the default, as reset does; an empty list
            // selects nothing.
            for (int i = 0; i < supplyTransferList.size(); i++) {
                if(i != 0){
                    supplyTransferList.get(i).setChecked(false);
                }else{
                    supplyTransferList.get(i).setChecked(true);
                    this.supplyTransferBaseModel = supplyTransferList.get(i);
                    transferIndex = i;
                }
            }
        }

        // Area ranges match by sn. An empty sn matches no entry, which clears every flag and keeps
        // the previous field and index.
        if(areaRangeBaseModel != null){
            for (int i = 0; i < areaRangeList.size(); i++) {
                if(!StringUtils.isEmpty(areaRangeBaseModel.getSn())
                        && areaRangeBaseModel.getSn().equals(areaRangeList.get(i).getSn())){
                    areaRangeList.get(i).setChecked(true);
                    this.areaRangeBaseModel = areaRangeList.get(i);
                    areaIndex = i;
                }else{
                    areaRangeList.get(i).setChecked(false);
                }
            }
        }else{
            for (int i = 0; i < areaRangeList.size(); i++) {
                if(i != 0){
                    areaRangeList.get(i).setChecked(false);
                }else{
                    areaRangeList.get(i).setChecked(true);
                    this.areaRangeBaseModel = areaRangeList.get(i);
                    areaIndex = i;
                }
            }
        }

        // Year ranges follow the same sn rule as area ranges.
        if(yearRangeBaseModel != null){
            for (int i = 0; i < yearRangeList.size(); i++) {
                if(!StringUtils.isEmpty(yearRangeBaseModel.getSn())
                        && yearRangeBaseModel.getSn().equals(yearRangeList.get(i).getSn())){
                    yearRangeList.get(i).setChecked(true);
                    this.yearRangeBaseModel = yearRangeList.get(i);
                    yearIndex = i;
                }else{
                    yearRangeList.get(i).setChecked(false);
                }
            }
        }else{
            for (int i = 0; i < yearRangeList.size(); i++) {
                if(i != 0){
                    yearRangeList.get(i).setChecked(false);
                }else{
                    yearRangeList.get(i).setChecked(true);
                    this.yearRangeBaseModel = yearRangeList.get(i);
                    yearIndex = i;
                }
            }
        }

    }
}
