/*
 * Binds one cart entry on the order confirmation screen: its service name, its amount followed by
 * 元, and an icon picked by service code.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.OrderAndCartModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ConfirmOrderItemListAdapter extends KJAdapter<OrderAndCartModel> {

    public ConfirmOrderItemListAdapter(AbsListView view,
                                       Collection<OrderAndCartModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, OrderAndCartModel item, boolean isScrolling) {
        super.convert(helper, item, isScrolling);
        TextView tvService = helper.getView(R.id.confirm_order_tv_service);
        TextView tvPrice = helper.getView(R.id.confirm_order_tv_service_price);
        tvService.setText(item.getServiceName());
        // The amount is concatenated as is, so an amount of 200 shows as "200元".
        tvPrice.setText(item.getAmount() + "元");
        ImageView iv = helper.getView(R.id.confirm_order_iv_service);
        String serviceCode = item.getServiceCode();
        // Only OST_LAND_CHECK and OST_LAND_TRADE have their own icons. Any other code, including
        // null (the equals calls are made on the literals), gets the default icon.
        if("OST_LAND_CHECK".equals(serviceCode)){
            iv.setImageResource(R.mipmap.ic_confirm_see_land);
        }else if("OST_LAND_TRADE".equals(serviceCode)){
            iv.setImageResource(R.mipmap.ic_confirm_money);
        }else{
            iv.setImageResource(R.mipmap.ic_confirm_default);
        }
    }
}
