/*
 * Binds city entries into a list row as a single text chip whose background and text colour follow
 * the item's checked flag. Selection state lives in each CityModel, so the row changes only after
 * the flag changes and the list redraws.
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

public class HotCityAdapter extends KJAdapter<CityModel> {

    public HotCityAdapter(AbsListView view, Collection<CityModel> mDatas,int itemLayoutId) {
        super(view, mDatas, itemLayoutId);

    }

    @Override
    public void convert(AdapterHolder helper, CityModel item, boolean isScrolling,int position) {
        super.convert(helper, item, isScrolling,position);

        TextView tvCity= (TextView) helper.getView(R.id.supplylist_hotcity_tv_city);
        tvCity.setText(item.getName());
        // Both branches set the background and the colour, so a recycled row never keeps the
        // selected look from a previous city: checked gives white text on the selected shape, and
        // unchecked gives dark grey on the unselected shape.
        if (item.isChecked()){
            tvCity.setBackgroundResource(R.drawable.llyt_target_area_selected_shape);
            tvCity.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            tvCity.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
            tvCity.setTextColor(Color.parseColor("#333333"));
        }
    }

}
