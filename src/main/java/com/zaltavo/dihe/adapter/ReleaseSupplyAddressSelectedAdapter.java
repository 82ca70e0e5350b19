/*
 * Binds region entries to a list for picking supply addresses. Each row shows the region's name in
 * a checked text view, and the check mark follows the model's isSelector flag, so changing that
 * flag and refreshing the adapter updates the marks.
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
 * 发布供应地址
 */
public class ReleaseSupplyAddressSelectedAdapter extends KJAdapter<RegionModel> {


    public ReleaseSupplyAddressSelectedAdapter(AbsListView view, Collection<RegionModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, RegionModel regionModel, boolean isScrolling, int position) {
        super.convert(helper, regionModel, isScrolling, position);
        CheckedTextView ctv = helper.getView(R.id.tv_selector_address_item);
        ctv.setText(regionModel.getName());
        // The state is set on every bind, checked or not, so a reused row never keeps a previous
        // region's mark.
        ctv.setChecked(regionModel.isSelector());
    }
}
