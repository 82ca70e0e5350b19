/*
 * Shows each transfer option's name in one TextView. It uses the same row id, drawables and
 * colours as the search tab adapter, chosen by the model's checked flag.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.SupplyTransferBaseModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class SupplyTransferAdapter extends KJAdapter<SupplyTransferBaseModel> {
	
	public SupplyTransferAdapter(AbsListView view,Collection<SupplyTransferBaseModel> mDatas,
			final int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, SupplyTransferBaseModel item, boolean isScrolling, int position) {
		super.convert(helper, item, isScrolling, position);
		TextView tv = (TextView) helper.getView(R.id.supplylist_hotcity_tv_city);
		tv.setText(item.getName());
		// Checked items get the selected shape and green text, others the unselected shape and
		// dark grey. Both are set each time because rows are reused.
		if (item.isChecked()) {
			tv.setBackgroundResource(R.drawable.llyt_target_area_selected_shape);
			tv.setTextColor(Color.parseColor("#37ac68"));
		}else {
			tv.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
			tv.setTextColor(Color.parseColor("#333333"));
		}
	}

}
