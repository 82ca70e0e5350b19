/*
 * Binds region items to checkable text rows whose checked state follows each region's selector
 * flag.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.CheckedTextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.RegionModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class CloudRegionAdapter extends KJAdapter<RegionModel>{

    public CloudRegionAdapter(AbsListView view, Collection<RegionModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, RegionModel item, boolean isScrolling, int position) {
        // The base binding runs before the region name and check state are applied.
        super.convert(helper, item, isScrolling, position);
        CheckedTextView ctvRegion = (CheckedTextView)helper.getView(R.id.tv_selector_address_item);
        ctvRegion.setText(item.getName());
        // Both branches set the checked state, so a recycled row never keeps the previous region's
        // selection.
        if(item.isSelector()){
            ctvRegion.setChecked(true);
        }else{
            ctvRegion.setChecked(false);
        }

    }
}
