/*
 * Binds cloud area items to checkable text rows whose checked state follows each item's select
 * flag.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.CheckedTextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.CloudAreaModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class CloudAdSearchAdapter extends KJAdapter<CloudAreaModel> {

    public CloudAdSearchAdapter(AbsListView view, Collection<CloudAreaModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, CloudAreaModel item, boolean isScrolling, int position) {
       // The base binding runs before the row text and check state are set.
       super.convert(helper, item, isScrolling, position);
        CheckedTextView ctvRegion = (CheckedTextView)helper.getView(R.id.tv_selector_address_item);
        ctvRegion.setText(item.getText());
        // The checked state is set on both branches, so a recycled row drops the previous item's
        // check mark.
        if(item.isSelect()){
            ctvRegion.setChecked(true);
        }else{
            ctvRegion.setChecked(false);
        }

    }
}
