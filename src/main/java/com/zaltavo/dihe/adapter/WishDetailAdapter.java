/*
 * Lists the agencies that accepted a wish, showing each one's title, address and phone. Tapping
 * the phone icon opens the dialer for that number.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.WishCardAcceptListModle;

import java.util.Collection;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class WishDetailAdapter extends KJAdapter<WishCardAcceptListModle> {
    /**
     * Only set by the four-argument constructor; the dial click starts its activity through it.
     */
    private Context context;

    public WishDetailAdapter(AbsListView view,
                             Collection<WishCardAcceptListModle> mDatas,
                             int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public WishDetailAdapter(AbsListView view,
                             Collection<WishCardAcceptListModle> mDatas,
                             int itemLayoutId, Context context) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
    }


    @Override
    public void convert(AdapterHolder helper, final WishCardAcceptListModle item,
                        boolean isScrolling) {
        super.convert(helper, item, isScrolling);
        TextView tvAgency = helper.getView(R.id.wish_detail_item_agency);
        TextView tvPhone = helper.getView(R.id.wish_detail_item_phone);
        TextView tvAddress = helper.getView(R.id.wish_detail_item_address);
        ImageView ivPhone = helper.getView(R.id.wish_detail_item_iv_phone);
        // Concatenating with "" turns a null title into the text "null" instead of passing null to
        // setText.
        tvAgency.setText("" + item.getTitle());
        tvAddress.setText("地址：" + item.getAddress());
        tvPhone.setText("电话：" + item.getPhone());
        // A dial listener is attached only when the item has a phone number.
        if (!StringUtils.isEmpty(item.getPhone())) {
            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and
                    // leaves placing the call to the user.
                    Intent intentTmp = new Intent();
                    intentTmp.setAction(Intent.ACTION_DIAL);
                    intentTmp.setData(Uri.parse("tel:" + item.getPhone()));
                    context.startActivity(intentTmp);
                }
            });
        } else {
            // Cleared explicitly because a recycled row would otherwise keep the dial action of
            // the item it showed before.
            ivPhone.setOnClickListener(null);
        }
    }

}
