/*
 * Fills a plain list of help entries, showing each HotListModel title in a single text view.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.HotListModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class HelpCenterParentListAdapter extends KJAdapter<HotListModel> {

    public HelpCenterParentListAdapter(AbsListView view, Collection<HotListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);

    }

    @Override
    public void convert(AdapterHolder helper, HotListModel item, boolean isScrolling,int position) {
        super.convert(helper, item, isScrolling,position);
        // Appending "" turns a null title into the text "null".
        helper.setText(R.id.help_parent_lv_item_tv, item.getTitle()+"");

    }

}
