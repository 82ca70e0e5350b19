/*
 * Binds each news-index item into a list row: its title, edit date, an optional thumbnail and a
 * row of clickable tag chips. KJAdapter calls convert once per visible row with a recycled holder,
 * so each view touched here is reset or rebuilt from the current item. The tag chips are created
 * fresh on each bind. Each chip opens the news list page filtered by its tag, passing the tag in a
 * Bundle under "tags".
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.model.IndexListModel;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.widget.FlowSingleLineLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class InformationIndexAdapter extends KJAdapter<IndexListModel> {

    /**
     * Context used both to create the tag TextViews and to start the news list page from a chip
     * click.
     */
    private Context context;
    private Collection<IndexListModel> mDatas;

    /**
     * Takes its Context from the list view, so the chips and the page launch use the context the
     * view belongs to.
     */
    public InformationIndexAdapter(AbsListView view,
                                   Collection<IndexListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context = view.getContext();
        this.mDatas = mDatas;
    }

    /**
     * 构造函数
     * @param context
     * @param view
     * @param mDatas
     * @param itemLayoutId
     */
    public InformationIndexAdapter(Context context, AbsListView view,
                                   Collection<IndexListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.mDatas = mDatas;

    }

    @Override
    public void convert(AdapterHolder helper, final IndexListModel item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tvTitle = helper.getView(R.id.information_children_item_tv_title);
        TextView tvTime = helper.getView(R.id.information_children_item_tv_time);
        final TextView view = helper.getView(R.id.information_children_item_line);
        SimpleDraweeView sdv = (SimpleDraweeView) helper.getView(R.id.information_children_item_sdv);
        FlowSingleLineLinearLayout fllay = (FlowSingleLineLinearLayout) helper.getView(R.id.information_children_item_tab);

        tvTitle.setText(item.getTitle());

        // 编辑时间以秒为单位，补齐为毫秒
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // The edit time arrives in seconds; appending three zeros to its text scales it to
        // milliseconds, e.g. "1500000000" becomes 1500000000000, which is then formatted as
        // yyyy-MM-dd in the default time zone. A non-numeric value makes parseLong throw.
        tvTime.setText(df.format(new Date(Long.parseLong(item.getEdit_time() + "000"))));

        // A thumbnail flag of 0 hides the image and a flag of 1 shows it.
        if (item.getHave_thumbnail() == 0) {
            sdv.setVisibility(View.GONE);
        } else if (item.getHave_thumbnail() == 1) {
            sdv.setVisibility(View.VISIBLE);
            // The mobile image URL is preferred, and the small image URL is the fallback.
            // Concatenating with "" turns a null fallback into the text "null" before it reaches
            // Uri.parse.
            if (!StringUtils.isEmpty(item.getMobile_img_url())) {
                sdv.setImageURI(Uri.parse(item.getMobile_img_url()));
            } else {
                sdv.setImageURI(Uri.parse("" + item.getSmall_img_url()));
            }
        }
        String tabs = item.getTags_string();
        // A null or empty tag string becomes "", which splits into one empty entry that the loop
        // skips, so no chips are added.
        if (StringUtils.isEmpty(tabs)) {
            tabs = "";
        }
        final String[] tab = tabs.split(",");
        // The holder is recycled, so chips from the previously bound item must be cleared or they
        // would pile up.
        fllay.removeAllViews();
        for (int i = 0; i < tab.length; i++) {
            // Skips empty entries left by doubled commas, so "a,,b" yields only the chips a and b.
            if(!StringUtils.isEmpty(tab[i])){

                TextView view1 = new TextView(context);
                view1.setText(tab[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view1.setLayoutParams(params);
                view1.setTextColor(Color.parseColor("#B2b2b2"));
                view1.setBackgroundResource(R.drawable.tv_information_shape);
                view1.setTextSize(11);
                // The anonymous listener needs a final copy of the index to look up its own tag
                // later.
                final int j=i;
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the page only when ButtonUtil.isFastClick(500) returns false,
                        // handing over this chip's tag text.
                        if (!ButtonUtil.isFastClick(500)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tags", tab[j]);
                            BaseSimpleActivity.postShowWith(context, SimpleBackPage.NEWS_LIST, bundle);
                        }

                    }
                });
                fllay.addView(view1);
            }
        }
    }
}
