/*
 * Lists help-center entries, each with an optional category heading and a tappable title. A tap on
 * the title with a non-empty id opens BrowserActivity on a help detail page built from that id,
 * with the category as the page name.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.model.HotListModel;
import com.zaltavo.dihe.ui.BrowserActivity;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class HelpCenterChildrenListAdapter extends KJAdapter<HotListModel> {
    private Collection<HotListModel> mDatas;
    /**
     * Set only by the constructor that takes a Context; the click handler uses it to start the
     * browser activity.
     */
    private Context context;

    public HelpCenterChildrenListAdapter(AbsListView view, Collection<HotListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);

    }
    public HelpCenterChildrenListAdapter(Context context,AbsListView view, Collection<HotListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context=context;
    }
    @Override
    public void convert(AdapterHolder helper, final HotListModel item, boolean isScrolling,int position) {
        super.convert(helper, item, isScrolling,position);

        TextView tvTitle = helper.getView(R.id.help_children_lv_item_tv_title);
        TextView tv = helper.getView(R.id.help_children_lv_item_tv);
        // The heading's visibility is decided by the category name, while the text shown is the
        // category value.
        if (StringUtils.isEmpty(item.getCategoryName())){
            tvTitle.setVisibility(View.GONE);
        }else {
            tvTitle.setText(item.getCategory());
            tvTitle.setVisibility(View.VISIBLE);
        }
        // Visibility is set in both branches, so recycled rows are fully restyled.
        if (StringUtils.isEmpty(item.getTitle())){
            tv.setVisibility(View.GONE);
        }else {
            tv.setText(item.getTitle());
            tv.setVisibility(View.VISIBLE);

        }
        // The listener is attached even when the title is hidden, since a GONE view cannot be
        // tapped.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(item.getId())){
                    // The address joins the help host, AppConfig.API_HELP_DETAIL, the item id and
                    // a fixed trailing parameter, so API_HELP_DETAIL must end where an id can
                    // follow directly.
                    String url="http://help.example"+ AppConfig.API_HELP_DETAIL+item.getId()+"&a=9";
                    Intent intentJoin = new Intent(context, BrowserActivity.class);
                    intentJoin.putExtra("url",url);
                    intentJoin.putExtra("name",item.getCategory());
                    context.startActivity(intentJoin);
                }
            }
        });

    }

}
