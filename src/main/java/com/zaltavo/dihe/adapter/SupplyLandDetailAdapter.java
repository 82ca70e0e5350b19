/*
 * Renders each land-detail section as a title plus either a vertical name/value list or a grid of
 * plain strings. Which one is chosen depends on the item's runtime subtype. For each bind, convert
 * converts the section's entries into maps and builds a fresh SimpleAdapter with the stored
 * context, then attaches it to the nested list or grid. A section with no entries hides both its
 * title and its container.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.CommonModel;
import com.zaltavo.dihe.vo.SupplyDetailExtParentVo;
import com.zaltavo.dihe.vo.SupplyDetailExtVo;
import com.zaltavo.dihe.vo.SupplyDetailTextVo;
import com.zaltavo.dihe.widget.GridViewTouchFalse;
import com.zaltavo.dihe.widget.ListViewTouchFalse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class SupplyLandDetailAdapter extends KJAdapter<SupplyDetailExtParentVo> {
    /**
     * Set by the constructor that takes it, otherwise taken from the list view; the inner
     * SimpleAdapters are built with this context.
     */
    private Context context;

    public SupplyLandDetailAdapter(
            AbsListView view,
            Collection<SupplyDetailExtParentVo> mDatas,
            final int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        // Uses the list view's own context when none is passed.
        this.context = view.getContext();
    }

    public SupplyLandDetailAdapter(
            Context context,
            AbsListView view,
            Collection<SupplyDetailExtParentVo> mDatas,
            final int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context = context;

    }

    @Override
    public void convert(AdapterHolder helper, SupplyDetailExtParentVo item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        ListViewTouchFalse lv = (ListViewTouchFalse) helper.getView(R.id.supply_detail_land_detail_lv);
        GridViewTouchFalse gv = (GridViewTouchFalse) helper.getView(R.id.supply_detail_land_detail_gv);
        TextView tv = (TextView) helper.getView(R.id.supply_detail_land_detail_tv);
        tv.setText("" + item.getLabel());
        // Parameter sections use the name/value list and hide the grid. An item of any other type
        // gets only its label; the list, grid and title keep whatever visibility the reused row
        // had.
        if (item instanceof SupplyDetailExtVo) {// 展示参数
            gv.setVisibility(View.GONE);
            List<CommonModel> commonModels = ((SupplyDetailExtVo) item).getList();
            // An empty parameter list hides the title too, so a section never shows a heading
            // without rows.
            if (commonModels.size() > 0) {
                lv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);

                List<Map<String, Object>> listems = new ArrayList<>();
                for (int j = 0; j < commonModels.size(); j++) {
                    Map<String, Object> listem = new HashMap<String, Object>();

                    listem.put("name", commonModels.get(j).getName());// 用map存储数据
                    // An empty value is replaced by a fixed placeholder text, so no value cell is
                    // left blank.
                    if (!StringUtils.isEmpty(commonModels.get(j).getValue())) {
                        listem.put("value", commonModels.get(j).getValue());

                    } else {
                        listem.put("value", "暂无数据");
                    }
                    listems.add(listem);// 把map加入到list中
                }

                // The from-keys and to-ids are matched by index: name goes to the name TextView
                // and value to the value TextView of each nested row.
                SimpleAdapter simplead = new SimpleAdapter(context, listems, R.layout.f_supply_detail_land_details_item,

                        new String[]{"name", "value"}, new int[]{R.id.supply_detail_land_details_name, R.id.supply_detail_land_details_value});

                // A new adapter is created and set on every bind, replacing whatever the reused
                // row held before.
                lv.setAdapter(simplead);
            } else {
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
            }


        } else if (item instanceof SupplyDetailTextVo) {
            // Text sections show each string as a grid cell and hide the list.
            lv.setVisibility(View.GONE);
            List<String> commonModels = ((SupplyDetailTextVo) item).getList();
            if (commonModels.size() > 0) {
                gv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);

                List<Map<String, Object>> listems = new ArrayList<>();
                for (int j = 0; j < commonModels.size(); j++) {
                    Map<String, Object> listem = new HashMap<String, Object>();
                    listem.put("name", commonModels.get(j));// 用map存储数据
                    listems.add(listem);// 把map加入到list中
                }
                // Only the name key is bound, so each grid cell shows just the raw string.
                SimpleAdapter simplead = new SimpleAdapter(context, listems, R.layout.f_supply_detail_land_details_gv_item

                        , new String[]{"name"}, new int[]{R.id.supply_detail_land_details_name});

                gv.setAdapter(simplead);

            } else {
                gv.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
            }
        }
    }
}
