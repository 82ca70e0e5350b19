/*
 * Fills a unit-picking dialog list in which each row shows the unit name and an optional system
 * heading. A check icon is ticked only on the row whose "type" entry matches the adapter's current
 * type.
 */
package com.zaltavo.dihe.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import java.util.Collection;
import java.util.Map;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class UnitDialogConversionAdapter extends KJAdapter<Map<String, String>> {

    /**
     * Unit code of the current choice. setType only stores it, so the tick moves only when the
     * list rebinds its rows.
     */
    private int type;

    public UnitDialogConversionAdapter(AbsListView view,
                                       Collection<Map<String, String>> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public UnitDialogConversionAdapter(AbsListView view,
                                       Collection<Map<String, String>> mDatas, int itemLayoutId, int type) {
        super(view, mDatas, itemLayoutId);
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public void convert(AdapterHolder helper, Map<String, String> item,
                        boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tvSystem = helper.getView(R.id.dialog_conversion_system);
        ImageView ivUnit = helper.getView(R.id.dialog_conversion_iv_unit);
        TextView tvUnit = helper.getView(R.id.dialog_conversion_tv_unit);
        LinearLayout view = helper.getView(R.id.dialog_conversion_llyt_unit);
        // The heading is hidden with GONE when the item has no "system" text, so it takes no space
        // and a recycled row does not keep an old heading.
        if (!StringUtils.isEmpty(item.get("system"))) {
            tvSystem.setText(item.get("system"));
            tvSystem.setVisibility(View.VISIBLE);
        } else {
            tvSystem.setVisibility(View.GONE);
        }
        tvUnit.setText(item.get("name"));
        // Matching is done on strings: type 3 becomes "3" and is compared with the item's entry,
        // which must be present because equals is called on it.
        if (item.get("type").equals("" + type))
            ivUnit.setImageResource(R.mipmap.ic_confirm_check);
        else ivUnit.setImageResource(R.mipmap.ic_confirm_check_no);
    }
}
