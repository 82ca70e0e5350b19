/*
 * Lists earnings from invitations, one HasEarnItemModel per row. Each row shows the invitee's
 * avatar, name and bonus, and the avatar is loaded through Fresco's SimpleDraweeView from a URI.
 */
package com.zaltavo.dihe.adapter;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ta.utdid2.android.utils.StringUtils;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.HasEarnItemModel;

import java.util.List;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class HasEarnAdapter extends KJAdapter<HasEarnItemModel> {

    public HasEarnAdapter(FragmentActivity activity, AbsListView view, List<HasEarnItemModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);

    }

    @Override
    public void convert(AdapterHolder helper, final HasEarnItemModel item, boolean isScrolling) {
        super.convert(helper, item, isScrolling);

        SimpleDraweeView sdvSnvitedHead = helper.getView(R.id.earn_head_item);
        TextView tvPhone = helper.getView(R.id.earn_phone_item);
        TextView tvMoney = helper.getView(R.id.earn_money_item);
        String avatarUrl = item.getInviteeAvatarUrl();
        if (StringUtils.isEmpty(avatarUrl)) {
            sdvSnvitedHead.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903300"));
        } else {
            sdvSnvitedHead.setImageURI(Uri.parse(avatarUrl));
        }
        tvPhone.setText(item.getInviteeName());
        // The bonus is shown after a yen sign exactly as returned; a null bonus would display as
        // the text "null".
        tvMoney.setText("￥"+item.getBonus());
    }


}
