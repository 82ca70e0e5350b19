/*
 * Shows each search tag's name in one TextView, using the selected or unselected background and
 * colour according to the model's checked flag.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.SupplySearchTagBaseModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class SupplySearchTabAdapter extends KJAdapter<SupplySearchTagBaseModel> {
	
	public SupplySearchTabAdapter(AbsListView view,Collection<SupplySearchTagBaseModel> mDatas,
			final int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, SupplySearchTagBaseModel item, boolean isScrolling, int position) {
		super.convert(helper, item, isScrolling, position);
		TextView tv = (TextView) helper.getView(R.id.supplylist_hotcity_tv_city);
		tv.setText(item.getName());
		// Both branches restyle the view so a reused row does not keep another tag's selection.
		if (item.isChecked()) {
			tv.setBackgroundResource(R.drawable.llyt_target_area_selected_shape);
			tv.setTextColor(Color.parseColor("#37ac68"));
		}else {
			tv.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
			tv.setTextColor(Color.parseColor("#333333"));
		}
	}

}
