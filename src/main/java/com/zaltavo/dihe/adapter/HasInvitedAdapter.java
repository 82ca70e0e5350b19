/*
 * Lists invited users, one HasInvitedItemModel per row. Each row shows the avatar, the name, and a
 * status text chosen from the hasLandCheck value, and the avatar loads through Fresco's
 * SimpleDraweeView with a bundled fallback image.
 */
package com.zaltavo.dihe.adapter;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ta.utdid2.android.utils.StringUtils;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.HasInvitedItemModel;

import java.util.List;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class HasInvitedAdapter extends KJAdapter<HasInvitedItemModel> {

    public HasInvitedAdapter(FragmentActivity activity, AbsListView view, List<HasInvitedItemModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);

    }

    @Override
    public void convert(AdapterHolder helper, final HasInvitedItemModel item, boolean isScrolling) {
        super.convert(helper, item, isScrolling);

        SimpleDraweeView sdvSnvitedHead = helper.getView(R.id.invited_head_item);
        TextView tvPhone = helper.getView(R.id.invited_phone_item);
        TextView tvMoney = helper.getView(R.id.invited_money_item);
        tvPhone.setText(item.getInviteeName());
        // hasLandCheck must be non-null, because equals is called on it below.
        String chekNumber = item.getHasLandCheck();
        String avatarUrl = item.getInviteeAvatarUrl();
        if (StringUtils.isEmpty(avatarUrl)) {
            sdvSnvitedHead.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903300"));
        } else {
            sdvSnvitedHead.setImageURI(Uri.parse(avatarUrl));
        }
        // Only the exact string "0" selects the not-looked text; any other value, including an
        // empty string, selects the looked text.
        if (chekNumber.equals("0")){
            tvMoney.setText(R.string.mine_hasinvite_notlook);
        }else {
            tvMoney.setText(R.string.mine_hasinvite_islook);
        }
    }


}
