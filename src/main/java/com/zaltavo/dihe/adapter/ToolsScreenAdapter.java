/*
 * Shows filter tags as list rows and highlights one of them. The row whose position equals
 * selectedPosition gets the chosen-box background, and every other row gets the plain white shape.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.ToolsTagsListModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ToolsScreenAdapter extends KJAdapter<ToolsTagsListModel> {
    /**
     * Stays 0 when the three-argument constructor is used, so the first row starts out
     * highlighted.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows already drawn keep their background until the list rebinds them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ToolsScreenAdapter(AbsListView view,
                              Collection<ToolsTagsListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public ToolsScreenAdapter(AbsListView view,
                              Collection<ToolsTagsListModel> mDatas, int itemLayoutId, int selectedPosition) {
        super(view, mDatas, itemLayoutId);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(AdapterHolder helper, ToolsTagsListModel item,
                        boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tv = helper.getView(R.id.tools_screen_item);
        tv.setText(item.getTag());
        // Both backgrounds are set explicitly because a recycled row would otherwise keep the
        // highlight of an earlier position.
        if (position == selectedPosition) {
            tv.setBackgroundResource(R.mipmap.chooseboxbg);
        } else {
            tv.setBackgroundResource(R.drawable.bg_white_shape);
        }
    }

}
