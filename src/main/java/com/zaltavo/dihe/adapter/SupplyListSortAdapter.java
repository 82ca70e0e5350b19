/*
 * A single-choice list of sort options. Each row shows its string, and only the row whose position
 * equals the stored index gets the check icon and green text.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class SupplyListSortAdapter extends KJAdapter<String> {
	
	/**
	 * Selected row index, 0 by default so the first option starts checked; a negative or too-large
	 * value checks no row.
	 */
	private int postion=0;

	public SupplyListSortAdapter(AbsListView view,
			Collection<String> mDatas, int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}
	
	@Override
	public void convert(AdapterHolder helper, String item, boolean isScrolling, int position) {
		super.convert(helper, item, isScrolling, position);
		TextView tvName = (TextView) helper.getView(R.id.supply_list_item_tv_name);
		ImageView ivSelected = (ImageView) helper.getView(R.id.supply_list_item_iv_selected);
		tvName.setText(item);
		// Both branches set icon visibility and colour, because a reused row must drop the check
		// from a previous position.
		if (postion==position) {
			ivSelected.setVisibility(View.VISIBLE);
			tvName.setTextColor(Color.parseColor("#37ac68"));
		}else {
			ivSelected.setVisibility(View.GONE);
			tvName.setTextColor(Color.parseColor("#666666"));
		}
	}

	public int getPostion() {
		return postion;
	}

	/**
	 * Only stores the index; rows change their look when they are next bound.
	 */
	public void setPostion(int postion) {
		this.postion = postion;
	}
}
