/*
 * Shows each area range as a label whose background and text colour reflect the item's checked
 * flag.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.AreaRangeBaseModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class AreaRangeAdapter extends KJAdapter<AreaRangeBaseModel> {

    public AreaRangeAdapter(AbsListView view, Collection<AreaRangeBaseModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, AreaRangeBaseModel item, boolean isScrolling, int position) {
        // Lets the base adapter do its own binding before the label is styled.
        super.convert(helper, item, isScrolling, position);
        TextView tvCity = (TextView)helper.getView(R.id.supplylist_hotcity_tv_city);
        tvCity.setText(item.getName());

        // Both branches set the background and text colour, so a recycled row never keeps the
        // previous item's selected look.
        if(item.isChecked()){
            tvCity.setBackgroundResource(R.drawable.llyt_target_area_selected_shape);
            tvCity.setTextColor(Color.parseColor("#37ac68"));
        } else {
            tvCity.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
            tvCity.setTextColor(Color.parseColor("#333333"));
        }

    }

}
