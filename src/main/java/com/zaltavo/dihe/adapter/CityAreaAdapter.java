/*
 * Shows each city as a label that is styled as selected or unselected according to its checked
 * flag.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.CityModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class CityAreaAdapter extends KJAdapter<CityModel> {


    public CityAreaAdapter(AbsListView view, Collection<CityModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, CityModel item, boolean isScrolling, int position) {
       // The base adapter binds first, then the city label is filled and styled.
       super.convert(helper,item,isScrolling,position);
        TextView tvCity = (TextView)helper.getView(R.id.supplylist_hotcity_tv_city);
        tvCity.setText(item.getName());

        // Selected cities get white text on the selected background; both branches reset the
        // colours so recycled rows are restyled.
        if(item.isChecked()){
            tvCity.setBackgroundResource(R.drawable.llyt_target_area_selected);
            tvCity.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tvCity.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
            tvCity.setTextColor(Color.parseColor("#333333"));
        }

    }
}
