/*
 * Renders each detail service as one TextView with its name. The background and text colour follow
 * the model's checked flag, so the highlight changes only when a row is bound again after
 * isChecked changes.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.SupplyDetailServiceModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class SupplyDetailServiceAdapter extends KJAdapter<SupplyDetailServiceModel> {
	
	public SupplyDetailServiceAdapter(
			AbsListView view,
			Collection<SupplyDetailServiceModel> mDatas,
			final int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}

	@Override
	public void convert(AdapterHolder helper, SupplyDetailServiceModel item, boolean isScrolling, int position) {
		super.convert(helper, item, isScrolling, position);
		TextView tvName = (TextView) helper.getView(R.id.supply_detail_service_tv);
		tvName.setText(item.getServiceName());
		// Both branches set background and colour so a reused row never keeps another item's
		// selected styling.
		if (item.isChecked()) {
			tvName.setBackgroundResource(R.drawable.tv_supply_price_selected_shape);
			tvName.setTextColor(Color.parseColor("#ffffff"));
		}else {
			tvName.setBackgroundResource(R.drawable.tv_supply_price_selected_no_shape);
			tvName.setTextColor(Color.parseColor("#666666"));
		}
	}
}
