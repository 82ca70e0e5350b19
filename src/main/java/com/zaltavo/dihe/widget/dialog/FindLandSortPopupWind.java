/*
 * Builds a drop-down list of sort options read from a string array resource and shows it under an
 * anchor view given at construction. The constructor inflates the layout and sizes the window from
 * AppContext's screen size. It makes the window focusable and lets an outside touch dismiss it,
 * then fills the list through initData. Tapping a row passes its index to the adapter, stores it
 * in selectedPosition and dismisses the window. Any dismissal sets the host activity window's
 * alpha back to 1; callers show the window with setShowPopupwindow.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SupplyListSortAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindLandSortPopupWind {
    private PopupWindow popupWindow;
    private SupplyListSortAdapter sortAdapter;
    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;
    private View parent;
    private ListView lvArea;

    /**
     * Labels copied from the resource array; the list is cleared before it is filled, so a
     * repeated initData call does not duplicate rows.
     */
    private List<String> sortType = new ArrayList<>();

    /**
     * Index of the last tapped row; stays 0 until a row is tapped.
     */
    private int selectedPosition = 0;

    public FindLandSortPopupWind(Context context, Activity activity, View view) {

        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view1 = LayoutInflater.from(context).inflate(
                R.layout.f_supplylist_sort, null);
        popupWindow = new PopupWindow(view1);
        this.parent = view;
        this.activity = activity;
        // Full screen width and half the screen height: a 1080 by 1920 screen gives a 1080 by 960
        // window.
        popupWindow.setWidth(AppContext.screenW);
        popupWindow.setHeight(AppContext.screenH / 2);
        lvArea = (ListView) view1.findViewById(R.id.supply_list_sort_lv);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch dismissal configured above takes
        // effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Must run after lvArea is found, because initData attaches the adapter and click listener
        // to it.
        initData();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowsBg(1);
            }
        });
    }

    private void initData() {

        String[] strings = context.getResources().getStringArray(
                R.array.supply_list_sort);
        sortType.clear();
        for (int i = 0; i < strings.length; i++) {
            sortType.add(strings[i]);
        }

        sortAdapter = new SupplyListSortAdapter(lvArea, sortType,
                R.layout.f_supplylist_sort_item);
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter gets the index before the window closes, so it can show that row as
                // chosen.
                sortAdapter.setPostion(position);
                selectedPosition = position;
                popupWindow.dismiss();
            }
        });
        // An empty resource array leaves the list without an adapter, so the window shows no rows.
        if (sortType.size() > 0) {
            lvArea.setAdapter(sortAdapter);
        }
    }

    /**
     * 设置窗口的背景透明度
     *
     * @param bgAlpha
     */
    private void setWindowsBg(float bgAlpha) {
        // The alpha applies to the whole activity window, not only to its background.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public void setShowPopupwindow() {

        // Anchored directly below parent with no x or y offset.
        popupWindow.showAsDropDown(parent, 0, 0);

    }

}
