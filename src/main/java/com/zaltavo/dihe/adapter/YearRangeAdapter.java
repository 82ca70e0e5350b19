/*
 * Binds each YearRangeBaseModel to one list cell: the cell's TextView shows the model's name, and
 * its background and text colour follow the model's checked flag. Selection state lives in the
 * models, so after a change to isChecked the adapter must redraw the list before the new look
 * appears.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.YearRangeBaseModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class YearRangeAdapter extends KJAdapter<YearRangeBaseModel> {

    public YearRangeAdapter(AbsListView view, Collection<YearRangeBaseModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, YearRangeBaseModel item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);

        TextView textTarget = helper.getView(R.id.supplylist_hotcity_tv_city);
        textTarget.setText(item.getName());

        // Both branches set the background and the colour. Views are reused while scrolling, so a
        // cell that last showed a checked item would keep its selected look if only the checked
        // case were handled.
        if (item.isChecked())
        {
            textTarget.setBackgroundResource(R.drawable.llyt_target_area_selected_shape);
            textTarget.setTextColor(Color.parseColor("#37ac68"));
        }
        else
        {
            textTarget.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
            textTarget.setTextColor(Color.parseColor("#333333"));
        }

    }
}
