/*
 * Binds land-year choices into option cells in the same way as the area list, reusing the same
 * cell view id and shapes. Each LandYearBean's selected flag switches between the selected and
 * unselected background and text colour.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LandYearBean;

import java.util.ArrayList;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class FindLandYearAdapter extends KJAdapter<LandYearBean> {

    public FindLandYearAdapter(AbsListView view, ArrayList<LandYearBean> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }
    @Override
    public void convert(AdapterHolder helper, LandYearBean item, boolean isScrolling,int position) {
        super.convert(helper, item, isScrolling,position);
        TextView ctvYear = helper.getView(R.id.supplylist_hotcity_tv_city);
        ctvYear.setText(item.getPickerViewText());
        // Background and colour are set in both branches, so recycled cells are fully restyled.
        if (item.isSelector()) {
            ctvYear.setBackgroundResource(R.drawable.llyt_target_area_selected_shape);
            ctvYear.setTextColor(Color.parseColor("#37ac68"));
        } else {
            ctvYear.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
            ctvYear.setTextColor(Color.parseColor("#333333"));
        }
    }


}
