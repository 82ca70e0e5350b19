/*
 * Binds news records to list rows by writing each record's title and brief into two text views
 * after the superclass's own binding.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.NewsListModel;

import java.util.Collection;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class NewsListAdapter extends KJAdapter<NewsListModel> {

    /**
     * Hands the collection and item layout straight to KJAdapter; this adapter keeps no state of
     * its own.
     */
    public NewsListAdapter(AbsListView view, Collection<NewsListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, NewsListModel item, boolean isScrolling, int position) {
        // Title and brief are written when non-empty; otherwise the view is cleared so a
        // recycled row shows no earlier text.
        super.convert(helper, item, isScrolling, position);

        if(!StringUtils.isEmpty(item.getTitle()))
            helper.setText(R.id.news_item_title, item.getTitle());
        else
            helper.setText(R.id.news_item_title, "");
        if(!StringUtils.isEmpty(item.getBrief()))
            helper.setText(R.id.news_item_content, item.getBrief());
        else
            helper.setText(R.id.news_item_content, "");

    }
}
