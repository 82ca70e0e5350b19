/*
 * Builds a full-width popup with two grids, one for land areas and one for years, and preselects
 * the first item of each. Taps move each grid's single selection and copy its code and name into a
 * shared SupplySelectedBean. Confirm replaces the stored SupplySelectedBean row in KJDB with the
 * current one, passes it to the listener and dismisses. The parent list is dimmed to half alpha
 * and restored on dismissal, which also reports pWindClose. The constructor only builds the popup:
 * setShowPopupwindow displays it, and setOnSelectorListener must be set before confirm for
 * anything to be saved.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.FindLandAreaAdapter;
import com.zaltavo.dihe.adapter.FindLandYearAdapter;
import com.zaltavo.dihe.bean.LandAreaBean;
import com.zaltavo.dihe.bean.LandYearBean;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.widget.MyGridView;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.util.ArrayList;

import org.kymjs.kjframe.KJDB;

/**
 * 找地界面Popupwindow
 */
public class FindLandAreaPopupWind implements View.OnClickListener {

    private Activity activity;
    private MyGridView areaGridView;
    private FindLandAreaAdapter areaAdapter;
    private MyGridView ayearGridView;
    private FindLandYearAdapter yearAdapter;
    private PullToRefreshList parent;
    private KJDB kjdb;
    /**
     * Optional; while it is null, confirm saves nothing and neither callback fires.
     */
    private OnSelectorListener listener;
    /**
     * Holds the current picks; it is created on first need and updated in place by grid taps.
     */
    private SupplySelectedBean supplySelectedBean;
    private PopupWindow popupWindow;

    private Context context;
    /**
     * These lists are handed to the adapters, and their selector flags are changed in place, so
     * the caller's items reflect the current selection.
     */
    ArrayList<LandAreaBean> landAreaBeenList;
    ArrayList<LandYearBean> landYearBeenList;

    /**
     * @param context            Context
     * @param parent             显示popupwindow 的父view
     * @param landYearBeenList   年份数据
     * @param landAreaBeenList   面积数据
     */

    public FindLandAreaPopupWind(Context context, Activity activity, PullToRefreshList parent, ArrayList<LandAreaBean> landAreaBeenList, ArrayList<LandYearBean> landYearBeenList) {
        this.context = context;
        this.activity = activity;
        this.parent = parent;

        this.landAreaBeenList = landAreaBeenList;
        this.landYearBeenList = landYearBeenList;
        kjdb = DbHelper.getKJdb(context);
        LayoutInflater systemService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflater = LayoutInflater.from(context).inflate(R.layout.f_win_find_land_area, null);
        // The popup's width matches its parent and its height wraps the two grids.
        this.popupWindow = new PopupWindow(inflater);
        //设置弹出窗体的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        areaGridView = (MyGridView) inflater.findViewById(R.id.fl_gridview_area);
        ayearGridView = (MyGridView) inflater.findViewById(R.id.fl_gridview_year);
        View confirm = inflater.findViewById(R.id.fl_bnt_confirm);
        confirm.setOnClickListener(this);
        // initData needs the grid fields found above, because it binds adapters and tap handlers
        // to them.
        initData();

        // With focus and outside touch enabled plus a background drawable, an outside tap or the
        // back key can dismiss the popup, which runs the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The list is dimmed here at construction and stays at half alpha until a dismissal
        // restores it.
        parent.setAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close, whether by confirm or otherwise, so pWindClose is reported
                // and the list returns to full alpha.
                if (listener != null) {
                    listener.pWindClose();
                }
                setWindowsBg(1f);
            }
        });
    }

    /**
     * The first item of each non-empty list is marked selected and recorded in the bean, so
     * confirming without a tap saves the shown defaults. An empty list leaves its
     * adapter null.
     */
    private void initData() {
        if (areaAdapter == null) {
            if (landAreaBeenList.size() > 0) {
                landAreaBeenList.get(0).setSelector(true);
                if (supplySelectedBean == null) {
                    supplySelectedBean = new SupplySelectedBean();
                }
                supplySelectedBean.setAreaCode(landAreaBeenList.get(0).getCode());
                supplySelectedBean.setAreaName(landAreaBeenList.get(0).getPickerViewText());
                areaAdapter = new FindLandAreaAdapter(areaGridView, landAreaBeenList, R.layout.f_supplylist_hotcity_item);
            }
        }
        if (yearAdapter == null) {
            if (landYearBeenList.size() > 0) {
                landYearBeenList.get(0).setSelector(true);
                if (supplySelectedBean == null) {
                    supplySelectedBean = new SupplySelectedBean();
                }
                supplySelectedBean.setYearCode(landYearBeenList.get(0).getCode());
                supplySelectedBean.setYearName(landYearBeenList.get(0).getPickerViewText());
                yearAdapter = new FindLandYearAdapter(ayearGridView, landYearBeenList, R.layout.f_supplylist_hotcity_item);
            }
        }
        // An empty list leaves its adapter null, so that grid shows no items.
        areaGridView.setAdapter(areaAdapter);
        ayearGridView.setAdapter(yearAdapter);
        areaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clearing every flag before setting one keeps a single selection; tapping index 2
                // after the default leaves only item 2 flagged and stores its code and name.
                for (int i = 0; i < landAreaBeenList.size(); i++) {
                    landAreaBeenList.get(i).setSelector(false);
                }
                landAreaBeenList.get(position).setSelector(true);
                areaAdapter.refresh(landAreaBeenList);
                // The bean is created here only if initData found no default item. Fields of a
                // grid with no items stay unset.
                if (supplySelectedBean == null) {
                    supplySelectedBean = new SupplySelectedBean();
                }
                supplySelectedBean.setAreaCode(landAreaBeenList.get(position).getCode());
                supplySelectedBean.setAreaName(landAreaBeenList.get(position).getPickerViewText());

            }
        });
        ayearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same single-selection step as the area grid, applied to the year list and the
                // bean's year fields.
                for (int i = 0; i < landYearBeenList.size(); i++) {
                    landYearBeenList.get(i).setSelector(false);
                }
                landYearBeenList.get(position).setSelector(true);
                yearAdapter.refresh(landYearBeenList);
                if (supplySelectedBean == null) {
                    supplySelectedBean = new SupplySelectedBean();
                }
                supplySelectedBean.setYearCode(landYearBeenList.get(position).getCode());
                supplySelectedBean.setYearName(landYearBeenList.get(position).getPickerViewText());
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void setWindowsBg(float bgAlpha) {
        parent.setAlpha(bgAlpha);
    }

    /**
     * 显示popupwindow
     */
    public void setShowPopupwindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The popup width was set to MATCH_PARENT, which is stored as -1, so on a 1080-pixel
        // display xPos is 1080 - (-1) = 1081.
        int xPos = windowManager.getDefaultDisplay().getWidth() - popupWindow.getWidth();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //状态栏高度
        int statusBarHeight = frame.top;

        // y is the parent's Y within its container plus frame.top; for a Y of 200 and a top of 63,
        // the popup is placed at 263.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) parent.getY()+statusBarHeight);
        popupWindow.showAsDropDown(parent, xPos, 0);
        setWindowsBg(0.5f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fl_bnt_confirm:
                // Without a listener, confirm only closes the popup and the selection is not
                // stored.
                if (listener != null) {
                    if (supplySelectedBean == null) {
                        supplySelectedBean = new SupplySelectedBean();
                    }
                    // Deleting every stored row first leaves a single SupplySelectedBean in the
                    // database.
                    kjdb.deleteByWhere(SupplySelectedBean.class, "");
                    kjdb.save(supplySelectedBean);
                    listener.onSelectedBean(supplySelectedBean);
                }
                // The dismiss listener resets alpha again and calls pWindClose, so a confirm
                // delivers onSelectedBean and then pWindClose.
                setWindowsBg(1f);
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * A listener set here receives only callbacks that happen after this call, so set it before
     * the user can confirm or close.
     */
    public void setOnSelectorListener(OnSelectorListener listener) {
        this.listener = listener;
    }

    public interface OnSelectorListener {
        void onSelectedBean(SupplySelectedBean bean);

        void pWindClose();

    }
}
