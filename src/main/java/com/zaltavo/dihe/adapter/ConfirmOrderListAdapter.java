/*
 * Binds one row per land on the order-confirmation screen, where each row's data is a list of
 * order or cart entries for that land. The row header takes its land title from the first entry,
 * and the whole list feeds a nested ListView through ConfirmOrderItemListAdapter. The nested
 * list's height is then set from its children.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.utils.UiUtils;

import java.util.Collection;
import java.util.List;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ConfirmOrderListAdapter extends KJAdapter<List<OrderAndCartModel>> {

    public ConfirmOrderListAdapter(AbsListView view, Collection<List<OrderAndCartModel>> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, List<OrderAndCartModel> item, boolean isScrolling) {
        super.convert(helper, item, isScrolling);
        ListView lvConfirm = helper.getView(R.id.confirm_order_list_lv_service);
        TextView tvService= helper.getView(R.id.confirm_order_tv_land);
        // An empty list leaves the header text untouched, so a recycled row keeps the land title
        // it showed before.
        if (item.size()>0){
            tvService.setText("" + item.get(0).getLandTitle());
        }
        // The nested list is made non-focusable so it does not take focus inside the outer row.
        lvConfirm.setFocusable(false);
        ConfirmOrderItemListAdapter adapter = new ConfirmOrderItemListAdapter(lvConfirm,item,
                R.layout.f_confirm_order_item_item_item);
        lvConfirm.setAdapter(adapter);
        // This runs after setAdapter so the height is computed from the adapter just attached to
        // the nested list.
        UiUtils.setListViewHeightBasedOnChildren(lvConfirm,0);
    }
}
