/*
 * Binds each CategoryModel into a row of the kjframe KJAdapter. Each row shows the category name
 * and loads the icon from its URL into a Fresco SimpleDraweeView.
 */
package com.zaltavo.dihe.adapter;

import android.net.Uri;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.CategoryModel;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ToolsIndexAdapter extends KJAdapter<CategoryModel> {
    public ToolsIndexAdapter(AbsListView view, Collection<CategoryModel> mDatas,
                             int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    @Override
    public void convert(AdapterHolder helper, CategoryModel item,
                        boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        SimpleDraweeView iv = helper.getView(R.id.tools_item_iv);
        TextView tv = helper.getView(R.id.tools_item_tv);
        tv.setText(item.getCategory());
        // The URL string is parsed into a Uri, and the drawee view loads the image from it.
        iv.setImageURI(Uri.parse(item.getIcon_url()));
    }

}
