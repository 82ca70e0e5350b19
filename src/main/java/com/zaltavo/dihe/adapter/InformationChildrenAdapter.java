/*
 * Binds news list entries into a row with a title, a publication date, an optional thumbnail and,
 * in the default mode, a strip of clickable tag chips built from a comma-separated tag string. The
 * context supplied at construction, or taken from the list view, is used both to create chip
 * TextViews and to open the tag-filtered news page. The type field chooses between modes, and only
 * type 0 builds chips.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.model.NewsListModel;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.widget.FlowSingleLineLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class InformationChildrenAdapter extends KJAdapter<NewsListModel> {

    private Context context;
    /**
     * Defaults to 0 with the first two constructors, so tag chips are built unless a non-zero type
     * is passed.
     */
    private int type;
    private Collection<NewsListModel> mDatas;


    public InformationChildrenAdapter(AbsListView view, Collection<NewsListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context = view.getContext();
        this.mDatas = mDatas;
    }

    public InformationChildrenAdapter(Context context, AbsListView view, Collection<NewsListModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    public InformationChildrenAdapter(Context context, AbsListView view, Collection<NewsListModel> mDatas, int itemLayoutId, int type) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.mDatas = mDatas;
        this.type = type;
    }

    @Override
    public void convert(AdapterHolder helper, NewsListModel item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tvTitle = (TextView) helper.getView(R.id.information_children_item_tv_title);
        TextView tvTime = (TextView) helper.getView(R.id.information_children_item_tv_time);

        SimpleDraweeView sdv = (SimpleDraweeView) helper.getView(R.id.information_children_item_sdv);
        FlowSingleLineLinearLayout fllay= (FlowSingleLineLinearLayout) helper.getView(R.id.information_children_item_tab);


        tvTitle.setText(item.getTitle());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // edit_time is read as seconds: appending "000" turns it into milliseconds before it is
        // formatted as yyyy-MM-dd in the device's default time zone. A value that does not parse
        // as a long throws NumberFormatException.
        tvTime.setText(df.format(new Date(Long.parseLong(item.getEdit_time()+"000"))));


        String tabs=item.getTags();
        if (StringUtils.isEmpty(tabs)){
            tabs="";
        }
        // Only the values 0 and 1 change the thumbnail's visibility; any other value leaves the
        // view as the recycled row had it.
        if (item.getHave_thumbnail() == 0) {
            sdv.setVisibility(View.GONE);
        } else if (item.getHave_thumbnail() == 1) {
            sdv.setVisibility(View.VISIBLE);
            String img = "";
            // small_img_url wins over mobile_img_url. When both are empty, the URI is cleared so
            // the view does not keep whatever it showed before.
            if (!StringUtils.isEmpty(item.getSmall_img_url())) {
                img = item.getSmall_img_url();
            } else {
                img = item.getMobile_img_url();
            }
            if(!com.ta.utdid2.android.utils.StringUtils.isEmpty(img)){
                sdv.setImageURI(Uri.parse(img + ""));
            } else {
                sdv.setImageURI((Uri) null);
            }
        }

        // Chips are rebuilt from scratch on each bind, and removeAllViews stops a recycled row
        // from keeping or adding to another item's chips. Empty pieces from the split are skipped,
        // so "a,,b" yields two chips.
        if (type==0){
            final  String[] tab=tabs.split(",");
            fllay.removeAllViews();
            for (int i = 0; i < tab.length; i++) {
                if (StringUtils.isEmpty(tab[i])){
                }else{
                    final TextView view = new TextView(context);
                    // The anonymous listener needs an effectively final copy of the index to look
                    // up its own tag when clicked.
                    final int j=i;
                    view.setText(tab[i]);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(params);
                    view.setTextColor(Color.parseColor("#B2b2b2"));
                    view.setBackgroundResource(R.drawable.tv_information_shape);
                    view.setTextSize(11);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks within 500 ms of the previous one are ignored. Otherwise the
                            // clicked tag is passed under the key "tags" to the NEWS_LIST page.
                            if (!ButtonUtil.isFastClick(500)) {
                                Bundle bundle=new Bundle();
                                bundle.putString("tags",tab[j]);
                                BaseSimpleActivity.postShowWith(context, SimpleBackPage.NEWS_LIST,bundle);
                            }
                        }
                    });
                    fllay.addView(view);
                }
            }
        }

    }

}
