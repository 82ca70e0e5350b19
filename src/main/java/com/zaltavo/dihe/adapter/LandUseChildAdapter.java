/*
 * Binds SubListBaseModel entries into rows of a CheckedTextView showing the entry's name, using
 * the same view id, tv_selector_address_item, as LandUseAdapter. Both branches set the checked
 * state explicitly from the item's flag so a recycled row does not keep an earlier item's tick.
 * The flag is read here but never changed.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.CheckedTextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.SubListBaseModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class LandUseChildAdapter extends KJAdapter<SubListBaseModel> {


    /**
     * 构造函数
     *
     * @param view
     * @param mDatas
     * @param itemLayoutId
     */
    public LandUseChildAdapter(AbsListView view, Collection<SubListBaseModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, SubListBaseModel item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        CheckedTextView ctvRegion = (CheckedTextView) helper.getView(R.id.tv_selector_address_item);
        ctvRegion.setText(item.getName());
        if (item.isChecked()) {
            ctvRegion.setChecked(true);
        } else {
            ctvRegion.setChecked(false);
        }

    }
}
