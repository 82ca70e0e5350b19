/*
 * Binds NewsListModel items into list rows that show the view count, the title and the edit time
 * as a year-month-day date.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.NewsListModel;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ToolsListAdapter extends KJAdapter<NewsListModel> {
    /**
     * Only filled by the four-argument constructor; convert does not read it.
     */
    private Context context;

    public ToolsListAdapter(AbsListView view, Collection<NewsListModel> mDatas,
                            int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public ToolsListAdapter(Context context, AbsListView view, Collection<NewsListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(AdapterHolder helper, NewsListModel item,
                        boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tvNum = helper.getView(R.id.tools_tv_num);
        TextView tvTime = helper.getView(R.id.tools_tv_time);
        TextView tvTitle = helper.getView(R.id.tools_tv_title);
        tvNum.setText(item.getView_count());
        tvTitle.setText(item.getTitle());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Edit time is taken as seconds: appending "000" turns "1500000000" into 1500000000000
        // milliseconds for Date, formatted in the default time zone. A non-numeric value makes
        // parseLong throw NumberFormatException.
        tvTime.setText(df.format(new Date(Long.parseLong(item.getEdit_time() + "000"))));
    }
}
