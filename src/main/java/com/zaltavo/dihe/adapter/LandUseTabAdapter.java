/*
 * Renders land-use tags as text chips whose background and text colour switch between a selected
 * and an unselected style according to the item's checked flag. Both branches set both properties,
 * so a recycled chip never mixes the styles of two items.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.LandUseTagBaseModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class LandUseTabAdapter extends KJAdapter<LandUseTagBaseModel> {
    /**
     * 构造函数
     *
     * @param view
     * @param mDatas
     * @param itemLayoutId
     */
    public LandUseTabAdapter(AbsListView view, Collection<LandUseTagBaseModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);

    }

    @Override
    public void convert(AdapterHolder helper, LandUseTagBaseModel item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tv = helper.getView(R.id.supplylist_hotcity_tv_city);
        tv.setText(item.getName());
        // Color.parseColor reads the #RRGGBB strings on every bind. Background and colour must
        // change together to keep the two styles distinct.
        if (item.isChecked()) {
            tv.setBackgroundResource(R.drawable.llyt_target_area_selected_shape);
            tv.setTextColor(Color.parseColor("#37ac68"));

        } else {
            tv.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
            tv.setTextColor(Color.parseColor("#333333"));
        }
    }
}
