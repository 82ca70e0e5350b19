/*
 * Lists the supply entries linked to a wish, each with an underlined title and a creation date.
 * Tapping a title opens the supply detail page for that entry.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.model.WishDetailSupplyListModel;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.DateUtil;

import java.util.Collection;
import java.util.Date;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class WishDetailItemAdapter extends KJAdapter<WishDetailSupplyListModel> {
    /**
     * Only set by the four-argument constructor; the title click opens the detail page through it.
     */
    private Context context;

    public WishDetailItemAdapter(AbsListView view,
                                 Collection<WishDetailSupplyListModel> mDatas,
                                 int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public WishDetailItemAdapter(AbsListView view,
                                 Collection<WishDetailSupplyListModel> mDatas,
                                 int itemLayoutId, Context context) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
    }


    @Override
    public void convert(AdapterHolder helper, final WishDetailSupplyListModel item, boolean
            isScrolling) {
        super.convert(helper, item, isScrolling);
        TextView tvName = helper.getView(R.id.wish_detail_supply_title);
        TextView tvTime = helper.getView(R.id.wish_detail_supply_time);
        // setFlags replaces the paint's whole flag set with just the underline flag.
        tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvName.setText(item.getTitle());
        // Creation time is in seconds: appending "000" gives milliseconds, and DateUtil then
        // formats it as year-month-day. A non-numeric value makes parseLong throw.
        tvTime.setText(DateUtil.date2Str(new Date(Long.parseLong
                (item.getCreate_time() + "000")), "yyyy-MM-dd"));
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ButtonUtil.isFastClick reports as too quick, given 500L, are dropped
                // so that a single touch does not open the page twice.
                if (!ButtonUtil.isFastClick(500L)) {
                    // The entry's id travels under the "id" key to the SUPPLY_DETAIL page, which
                    // BaseSimpleActivity.postShowWith starts from the stored context.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getId());
                    BaseSimpleActivity.postShowWith(context, SimpleBackPage
                            .SUPPLY_DETAIL, bundle);
                }
            }
        });
    }

}
