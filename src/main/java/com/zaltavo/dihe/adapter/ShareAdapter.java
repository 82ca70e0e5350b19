/*
 * Fills a share board list: each string item becomes a label, and when an icon array is given, the
 * icon at the same position is drawn beside it.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ShareAdapter extends KJAdapter<String> {

    /**
     * Drawable resource ids, indexed by row position in step with the data; stays null with the
     * three-argument constructor.
     */
    private int[] images;

    public ShareAdapter(AbsListView view, Collection<String> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public ShareAdapter(AbsListView view, Collection<String> mDatas,int[] images, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.images = images;
    }

    @Override
    public void convert(AdapterHolder helper, String item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        ImageView iv = helper.getView(R.id.umeng_socialize_shareboard_image);
        TextView tv = helper.getView(R.id.umeng_socialize_shareboard_pltform_name);
        tv.setText(item);
        if (images != null) {
            // The array must have at least as many entries as there are items, or this index goes
            // out of bounds; without an array the image view is left as it was.
            iv.setImageResource(images[position]);
        }
    }
}
