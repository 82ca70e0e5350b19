/*
 * Shows one card per group of cart entries on the order confirmation screen. The card header takes
 * the agency name from the group's first entry, and the body is a nested ListView backed by
 * ConfirmOrderListAdapter over the group's inner lists.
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

public class ConfirmOrderAdapter extends KJAdapter<List<List<OrderAndCartModel>>> {

    public ConfirmOrderAdapter(AbsListView view,
                               Collection<List<List<OrderAndCartModel>>> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, List<List<OrderAndCartModel>> item, boolean isScrolling) {
        super.convert(helper, item, isScrolling);
        ListView lvConfirm = helper.getView(R.id.confirm_order_list_lv_land);
        TextView tvService = helper.getView(R.id.confirm_order_tv_agency);
        // Guarded so that an empty group, or an empty first inner list, doesn't throw; in that
        // case the agency text is left unchanged.
        if(item.size()>0&&item.get(0).size()>0)
            tvService.setText(item.get(0).get(0).getAgencyName());
        // The nested list is made non-focusable so it doesn't take focus from the outer list's
        // rows.
        lvConfirm.setFocusable(false);
        ConfirmOrderListAdapter adapter = new ConfirmOrderListAdapter(lvConfirm,item,R.layout.f_confirm_order_item_item);
        lvConfirm.setAdapter(adapter);
        // Called after setAdapter so the new nested rows exist when
        // UiUtils.setListViewHeightBasedOnChildren runs.
        UiUtils.setListViewHeightBasedOnChildren(lvConfirm, 0);
    }
}
