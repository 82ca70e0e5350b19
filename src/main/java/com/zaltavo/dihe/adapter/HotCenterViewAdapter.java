/*
 * Binds column-content entries into a list row: an image loaded from the item's image URL and,
 * depending on whether a region code was supplied, a shortened title or no title at all. Both
 * constructors pass the data and layout to the KJAdapter base, which calls convert once per
 * visible row.
 */
package com.zaltavo.dihe.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.ColumnContentModel;

import java.util.Collection;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class HotCenterViewAdapter extends KJAdapter<ColumnContentModel> {

    /**
     * Stays null when the three-argument constructor is used, which is the only case where convert
     * shows the title.
     */
    private String regionCode;

    public HotCenterViewAdapter(AbsListView view, Collection<ColumnContentModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public HotCenterViewAdapter(AbsListView view, Collection<ColumnContentModel> mDatas, int itemLayoutId,String regionCode) {
        super(view, mDatas, itemLayoutId);
        this.regionCode=regionCode;
    }

    @Override
    public void convert(AdapterHolder helper, ColumnContentModel item, boolean isScrolling,int position) {
        super.convert(helper, item, isScrolling,position);

        SimpleDraweeView simpleDraweeView= (SimpleDraweeView) helper.getView(R.id.tv_pic);
        simpleDraweeView.setImageURI(Uri.parse(""+item.getImg_url()));
        if (regionCode==null){
            // The title is cut just before the first occurrence of the fixed suffix string, so a
            // title of the form "X" + suffix + "Y" is shown as "X". Titles without the suffix, or
            // empty titles, are shown unchanged.
            if (!StringUtils.isEmpty(item.getTitle())&&item.getTitle().indexOf("土地综合服务中心")!=-1){
                helper.setText(R.id.tv_title,item.getTitle().substring(0,item.getTitle().indexOf("土地综合服务中心")));
            }else{
                helper.setText(R.id.tv_title,item.getTitle());
            }
            helper.getView(R.id.tv_title).setVisibility(View.VISIBLE);
        }else{
            // With a region code set, the title view is hidden for every row, whatever the item's
            // title.
            helper.getView(R.id.tv_title).setVisibility(View.GONE);
        }

    }
}
