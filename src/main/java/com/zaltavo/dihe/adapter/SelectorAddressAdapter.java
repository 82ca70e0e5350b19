/*
 * Shows region entries as a list of checkable names, one per row, with each row's check mark read
 * from the model's isSelector flag at bind time; rows render the same way as in
 * ReleaseSupplyAddressSelectedAdapter.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.CheckedTextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.RegionModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 地址
 */
public class SelectorAddressAdapter extends KJAdapter<RegionModel> {


    public SelectorAddressAdapter(AbsListView view, Collection<RegionModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, RegionModel regionModel, boolean isScrolling, int position) {
        super.convert(helper, regionModel, isScrolling, position);
        CheckedTextView ctv = helper.getView(R.id.tv_selector_address_item);
        ctv.setText(regionModel.getName());
        // Both branches set the state explicitly, because rows are reused and a stale check would
        // otherwise carry over.
        if (regionModel.isSelector()) {
            ctv.setChecked(true);
        } else {
            ctv.setChecked(false);
        }

    }
}
