/*
 * Binds received orders to rows showing the order code, land title, service name, buyer phone and
 * two images with bundled fallback URIs. It also shows the remaining balance, computed as amount
 * minus deposit and formatted to two decimals.
 */
package com.zaltavo.dihe.adapter;

import android.net.Uri;
import android.text.Html;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.OrderAndCartModel;

import java.text.DecimalFormat;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ReceivOrderAdapter extends KJAdapter<OrderAndCartModel> {
    /**
     * Created on the first bind and reused for every later row.
     */
    private DecimalFormat df;
    public ReceivOrderAdapter(AbsListView view, List<OrderAndCartModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, OrderAndCartModel item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);

        TextView tvorderNumber= (TextView)helper.getView(R.id.ro_iv_order_number);//订单编号
        TextView tvConten= (TextView)helper.getView(R.id.ro_tv_content);//内容
        TextView tvState= (TextView)helper.getView(R.id.ro_tv_state);//状态
        TextView tvMony= (TextView)helper.getView(R.id.ro_tv_money);//金钱
        TextView tvPhone= (TextView)helper.getView(R.id.ro_tv_phone);//订购人手机号

        SimpleDraweeView sdvAddress= (SimpleDraweeView)helper.getView(R.id.ro_iv_address);//地址图片
        // Each image falls back to its own bundled resource URI when the corresponding URL is
        // empty.
        SimpleDraweeView sdvHead= (SimpleDraweeView)helper.getView(R.id.ro_iv_head);//头像图片

        String imgAddressUrl;
        if (!StringUtils.isEmpty(item.getAvatarUrl())) {
            imgAddressUrl = item.getAvatarUrl();
        } else {
            imgAddressUrl = "res://com.zaltavo.dihe/2130903476";//未找到值设置一张别的值
        }
        sdvAddress.setImageURI(Uri.parse(imgAddressUrl));

        String imgHeadUrl;
        if (!StringUtils.isEmpty(item.getBuyerAvatarUrl())) {
            imgHeadUrl = item.getBuyerAvatarUrl();
        } else {
            imgHeadUrl = "res://com.zaltavo.dihe/2130903300";//未找到值设置一张别的值
        }
        sdvHead.setImageURI(Uri.parse(imgHeadUrl));

        tvorderNumber.setText("订单编号："+item.getOrderCode());
        tvConten.setText(item.getLandTitle());
        tvState.setText(item.getServiceName());
        tvPhone.setText(item.getBuyerCellphone());
        double totalMeny=0;
        if(df == null){
            // With "0.00" there are always two decimals and at least one integer digit: 12.5 gives
            // "12.50", 0 gives "0.00".
            df = new DecimalFormat("0.00");
        }
        // The balance stays 0 unless both amount and deposit are non-empty. For example, amount
        // "1000" and deposit "200" give 800, shown as "800.00". Non-numeric text makes
        // Double.parseDouble throw.
        if(!StringUtils.isEmpty(item.getDeposit())&&!StringUtils.isEmpty(item.getAmount())){
            totalMeny=Double.parseDouble(item.getAmount())-Double.parseDouble(item.getDeposit());
        }
        // Html.fromHtml colors only the label; the yuan sign and figure keep the view's own text
        // color.
        tvMony.setText(Html.fromHtml("<font color=#999999>待收余款</font>￥"+df.format(totalMeny)));
    }
}
