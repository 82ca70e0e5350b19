/*
 * Fills a grid of top-level help categories, each cell showing the category name and an icon. The
 * icon is loaded from a URL through one KJBitmap instance that all cells share, with the launcher
 * icon as the loading and error image.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.BigCategoryModel;

import java.util.Collection;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class HelpCenterParentGridAdapter extends KJAdapter<BigCategoryModel> {

    /**
     * One loader per adapter, created in the constructor and reused for every cell.
     */
    private KJBitmap kjBitmap;

    public HelpCenterParentGridAdapter(AbsListView view, Collection<BigCategoryModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        if (kjBitmap == null) {
            kjBitmap = new KJBitmap();
        }
    }

    @Override
    public void convert(AdapterHolder helper, BigCategoryModel item, boolean isScrolling,int position) {
        super.convert(helper, item, isScrolling,position);
        ImageView iv = helper.getView(R.id.help_parent_gv_item_iv);
        TextView tv = helper.getView(R.id.help_parent_gv_item_tv);
        // Appending "" means a null category displays as the text "null" rather than throwing.
        tv.setText(item.getCategory() + "");
        // A null icon URL becomes the string "null"; the launcher icon covers both the wait and a
        // failed load.
        kjBitmap.displayLoadAndErrorBitmap(iv, item.getIcon_url() + "", R.mipmap.ic_launcher, R.mipmap.ic_launcher);

    }
}
