/*
 * Binds comment entries into a list row by setting the commenter's nickname and the comment text.
 * The base KJAdapter handles view lookup and recycling, and convert runs once per visible row.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.InformationCommentListModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class InformationCommentAdapter extends KJAdapter<InformationCommentListModel> {
    public InformationCommentAdapter(AbsListView view, Collection<InformationCommentListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);

    }

    @Override
    public void convert(AdapterHolder helper, InformationCommentListModel item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tvName = (TextView) helper.getView(R.id.information_comment_name);
        TextView tvContent = (TextView) helper.getView(R.id.information_comment_content);
        SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.information_comment_iv);
        // Both text views are written on every bind, so a recycled row always shows the current
        // comment's name and content.
        tvContent.setText(item.getContent());
        tvName.setText(item.getNick_name());
    }

}
