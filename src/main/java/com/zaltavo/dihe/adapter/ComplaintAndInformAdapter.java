/*
 * Shows a list of plain strings as a single-choice list: the row whose index equals postion is
 * coloured green (#37ac68) and every other row grey (#666666).
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ComplaintAndInformAdapter extends KJAdapter<String> {

	/**
	 * Index of the highlighted row; row 0 is highlighted until setPostion changes it.
	 */
	private int postion = 0;

	public ComplaintAndInformAdapter(AbsListView view,
									 Collection<String> mDatas, int itemLayoutId) {
		super(view, mDatas, itemLayoutId);
	}



	@Override
	public void convert(AdapterHolder helper, String item, boolean isScrolling,int position) {
		super.convert(helper, item, isScrolling,position);
		TextView tvName = helper.getView(R.id.supply_list_item_tv_name);
		tvName.setText(item);
		if(postion == position){
			tvName.setTextColor(Color.parseColor("#37ac68"));
		}else{
			tvName.setTextColor(Color.parseColor("#666666"));
		}

	}
	public int getPostion() {
		return postion;
	}

	/**
	 * Only stores the index. Rows recolour when they are next bound, for example after the adapter
	 * is notified of a data change.
	 */
	public void setPostion(int postion) {
		this.postion = postion;
	}
}
