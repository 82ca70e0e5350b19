/*
 * Binds land-area choices into option cells. Each LandAreaBean supplies its picker text and a
 * selected flag, and the flag switches the cell between a selected background and text colour and
 * an unselected pair.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LandAreaBean;

import java.util.ArrayList;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class FindLandAreaAdapter extends KJAdapter<LandAreaBean> {

    public FindLandAreaAdapter(AbsListView view, ArrayList<LandAreaBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }
    @Override
    public void convert(AdapterHolder helper, LandAreaBean item, boolean isScrolling,int position) {
        super.convert(helper, item, isScrolling,position);
        TextView ctvArea = helper.getView(R.id.supplylist_hotcity_tv_city);
        ctvArea.setText(item.getPickerViewText());
        // Both branches set the background and colour, so a recycled cell never keeps the previous
        // item's selected look.
        if (item.isSelector()) {
            ctvArea.setBackgroundResource(R.drawable.llyt_target_area_selected_shape);
            ctvArea.setTextColor(Color.parseColor("#37ac68"));
        } else {
            ctvArea.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
            ctvArea.setTextColor(Color.parseColor("#333333"));
        }
    }


}
