/*
 * Binds recent wish-card entries into list rows. Each row shows a title built from method, region,
 * area, unit and land use, plus an accept-count badge, an optional term in years and a price line.
 * Each of these has fallback text for an empty or zero value.
 */
package com.zaltavo.dihe.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.WishCardLatelyModel;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class WishBaseAdapter extends KJAdapter<WishCardLatelyModel> {
    public WishBaseAdapter(AbsListView view,
                           List<WishCardLatelyModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    /**
     * Overrides the three-argument convert overload, which gets no row position.
     */
    @Override
    public void convert(AdapterHolder helper, WishCardLatelyModel item,
                        boolean isScrolling) {
        super.convert(helper, item, isScrolling);
        TextView tvWisAccept = helper.getView(R.id.wish_progress_item_accept);
        TextView tvWisPrice = helper.getView(R.id.wish_progress_item_price);
        TextView tvWisYear = helper.getView(R.id.wish_progress_item_year);
        TextView tvWisTitle = helper.getView(R.id.wish_progress_item_title);
        // With no method, the title starts with a fixed prefix instead of the method text; the
        // other parts are joined with no separators.
        if (StringUtils.isEmpty(item.getMethod())) {
            tvWisTitle.setText("寻求：" + item.getRegion_name() + item
                    .getArea() + item.getArea_unit() + item.getLand_use());
        } else {
            tvWisTitle.setText(item.getMethod() + "：" + item.getRegion_name
                    () + item
                    .getArea() + item.getArea_unit() + item.getLand_use());
        }
        // An empty or zero accept count gets a fixed message and the first color; otherwise the
        // row shows the count with a suffix and the second color. A non-numeric count makes
        // parseInt throw.
        if (StringUtils.isEmpty(item.getAccept_count()) || Integer.parseInt
                (item.getAccept_count()) == 0) {
            tvWisAccept.setText("暂无分站受理");
            tvWisAccept.setBackgroundColor(Color.parseColor("#F6A623"));
        } else {
            tvWisAccept.setText(item.getAccept_count() + "个分站受理");
            tvWisAccept.setBackgroundColor(Color.parseColor("#37ac68"));
        }
        if (StringUtils.isEmpty(item.getYear()) || Integer.parseInt(item
                .getYear()) == 0) {
            // INVISIBLE rather than GONE keeps the year's space in the layout, so every row keeps
            // the same shape.
            tvWisYear.setVisibility(View.INVISIBLE);
        } else {
            tvWisYear.setVisibility(View.VISIBLE);
            tvWisYear.setText("年限：" + item.getYear() + "年");

        }
        // The price is compared as text: only an empty value or exactly "0" shows the fixed
        // negotiable text, so "0.0" still prints as a price.
        if (StringUtils.isEmpty(item.getPrice()) || "0".equals(item.getPrice
                ())) {
            tvWisPrice.setText("价格：面议");
        } else {
            tvWisPrice.setVisibility(View.VISIBLE);
            tvWisPrice.setText("价格：" + item.getPrice() + "元");
        }

    }

}
