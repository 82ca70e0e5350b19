/*
 * Binds each supply listing to a recycled row view through KJAdapter's convert callback. For every
 * row it toggles badge icons and picks an image source with fallbacks. It formats the price, the
 * edit date, a size/term/use line and a colored state label. It then fills up to four tag chips,
 * each styled by tabColorBackground, plus a more marker. One optional view outside the rows is
 * shown or hidden by comparing the position being bound with isShowSize, so its state follows
 * whichever row was bound most recently.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.MySupplyListModel;
import com.zaltavo.dihe.vo.TabsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 我曾经的发布 适配器
 */
public class MySupplyAdapter extends KJAdapter<MySupplyListModel> {

    private final String TAG = "SupplyAdapter";
    private Context context;
    private boolean isMine;

    /**
     * Null unless the six-argument constructor supplies it; convert toggles its visibility only
     * when it is set.
     */
    View view = null;
    /**
     * Compared with a strict greater-than: with the default 5, binding position 6 or later shows
     * view, and positions 0 through 5 hide it.
     */
    int isShowSize=5;//显示超过这个条目以后加一个条view

    /**
     * Each constructor hands the data and item layout to KJAdapter and differs only in which
     * optional fields it sets. Fields a constructor skips keep their defaults: a null view, a
     * threshold of 5 and isMine false.
     */
    public MySupplyAdapter(AbsListView view, List<MySupplyListModel> supplyModels, int itemLayoutId, Context context) {
        super(view, supplyModels, itemLayoutId);
        this.context=context;
    }
    public MySupplyAdapter(AbsListView view, List<MySupplyListModel> supplyModels, int itemLayoutId, Context context,View viewItem,int isShowSize) {
        super(view, supplyModels, itemLayoutId);
        this.context=context;
        this.view=viewItem;
        this.isShowSize=isShowSize;
    }
    public MySupplyAdapter(AbsListView view, List<MySupplyListModel> supplyModels, int itemLayoutId, Context context, boolean isMine) {
        super(view, supplyModels, itemLayoutId);
        this.context=context;
        this.isMine=isMine;
    }

    /**
     * Takes a Set instead of a List; only the data and layout are passed on, and no field of this
     * class is assigned.
     */
    public MySupplyAdapter(AbsListView view, Set<MySupplyListModel> supplyModels, int itemLayoutId, Context context) {
        super(view, supplyModels, itemLayoutId);
    }

    /**
     * The product and division are integer arithmetic, so the fraction is dropped before the
     * widening to double: w = 10 gives 30 / 4 = 7.
     */
    public int scaleH(int w) {
        double mh = w * 3 / 4;
        return (int) mh;
    }

    /**
     * Runs for each row as it is bound. Nearly every view gets an explicit value or visibility in
     * both branches because rows are recycled and would otherwise keep the previous item's state.
     */
    @Override
    public void convert(AdapterHolder holper, MySupplyListModel item, boolean isScrolling, int postion) {
        /************* 卖卖控件显示逻辑 ****************/
        if(!StringUtils.isEmpty(item.getIs_deal())&&"1".equals(item.getIs_deal())){//如果 卖卖的类型 在这进行判断
            // Only an is_deal of exactly "1" shows the sale badge; any other value hides it.
            holper.getView(R.id.supply_item_image_sale).setVisibility(View.VISIBLE);
        }else{
            holper.getView(R.id.supply_item_image_sale).setVisibility(View.GONE);
        }
            // The state badge is made visible for every row regardless of the item.
            holper.getView(R.id.supply_item_state).setVisibility(View.VISIBLE);
        {
            ((ImageView) holper.getView(R.id.supply_item_rank)).setImageDrawable(null);
            // The rank drawable was cleared just above, so an empty rank, or one outside the six
            // codes handled here, leaves no icon from a previously bound row.
            if (!StringUtils.isEmpty(item.getRank())) {//如果有显示 判断类型 img
                ImageView ivRank = (ImageView) holper.getView(R.id.supply_item_rank);
                if (item.getRank().equals("A")) {
                    ivRank.setImageResource(R.mipmap.ic_rank_a);
                } else if (item.getRank().equals("A+")) {
                    ivRank.setImageResource(R.mipmap.ic_rank_aa);
                } else if (item.getRank().equals("B")) {
                    ivRank.setImageResource(R.mipmap.ic_rank_b);
                } else if (item.getRank().equals("B+")) {
                    ivRank.setImageResource(R.mipmap.ic_rank_bb);
                } else if (item.getRank().equals("C")) {
                    ivRank.setImageResource(R.mipmap.ic_rank_c);
                } else if (item.getRank().equals("C+")) {
                    ivRank.setImageResource(R.mipmap.ic_rank_cc);
                }
            }
            // Both video badges depend only on whether an id is present; the id value itself is
            // not used here.
            if (!StringUtils.isEmpty(item.getAerial_video_id())) {//航拍 视频判断
                holper.getView(R.id.supply_item_aerial).setVisibility(View.VISIBLE);
            } else {
                holper.getView(R.id.supply_item_aerial).setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(item.getVideo_id())) {//视频显示
                holper.getView(R.id.supply_item_video).setVisibility(View.VISIBLE);
            } else {
                holper.getView(R.id.supply_item_video).setVisibility(View.GONE);
            }

        }
        SimpleDraweeView imageView = (SimpleDraweeView)holper.getView(R.id.supply_item_image);
        String imgUrl;
        // The image source falls back from the small image URL to the mobile URL, then to a
        // bundled resource URI. Whichever is chosen is parsed and handed to the SimpleDraweeView
        // to load.
        if(!StringUtils.isEmpty(item.getSmall_img_url())) {
            imgUrl = item.getSmall_img_url();
        } else if (!StringUtils.isEmpty(item.getMobile_img_url())){
            imgUrl = item.getMobile_img_url();
        }else {
            imgUrl = "res://com.zaltavo.dihe/2130903527";
        }
        imageView.setImageURI(Uri.parse(imgUrl));

        //租金价格
        String transfer_name=item.getTransfer_name();
        // The price reads 面议 when the price or its suffix is empty, or when the price is exactly
        // "0", "0.0" or "0.00". Another zero spelling such as "0.000" is still printed with its
        // suffix. Both branches write the transfer name followed by a full-width colon.
        if(StringUtils.isEmpty(item.getShow_price())||StringUtils.isEmpty(item.getShow_price_suffix())||"0.0".equals(item.getShow_price())||"0.00".equals(item.getShow_price())||"0".equals(item.getShow_price())){
            holper.setText(R.id.supply_item_rent,transfer_name+"：");
            holper.setText(R.id.supply_item_price, "面议");
        }else{
            holper.setText(R.id.supply_item_rent,item.getTransfer_name()+"：");
            holper.setText(R.id.supply_item_price, item.getShow_price()+item.getShow_price_suffix());
        }
        //地址
        holper.setText(R.id.supply_item_address, item.getRegion_name());
        //发布时间
        String editTime = item.getEdit_time() + "000";
        // Appending "000" converts seconds to milliseconds as text, so 1500000000 becomes
        // 1500000000000 before parsing. A null time becomes "null000", and Long.parseLong then
        // throws. A new formatter is built for each row and uses the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        holper.setText(R.id.supply_item_supply_time, "" + dateFormat.format(new Date(Long.parseLong(editTime))));
        //标题
        holper.setText(R.id.supply_item_title, "" + item.getTitle());

        // The inner if has no braces of its own, but the whole if/else is the body of this null
        // check, so nothing happens without view.
        if(view!=null)
        if (postion>isShowSize) {
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }


        //面积  剩余年限 用途
        if(StringUtils.isEmpty(item.getArea())||"0".equals(item.getArea())){
            // Present parts are joined with "|" in the order area plus unit, years plus 年, then
            // land use. Area and remaining years count as absent when empty or "0". For example,
            // area "20", unit 亩, years "0" and use 耕地 give "20亩|耕地". When all three are absent the
            // text is two spaces.
            if(StringUtils.isEmpty(item.getRemaining_year())||"0".equals(item.getRemaining_year())){
                if(StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, "  ");
                }else{
                    holper.setText(R.id.supply_item_price_type, ""+item.getLand_use_type());
                }
            }else{
                if(StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, item.getRemaining_year() + "年");
                }else{
                    holper.setText(R.id.supply_item_price_type, item.getRemaining_year() + "年|"+item.getLand_use_type());
                }
            }
        }else{
            if(StringUtils.isEmpty(item.getRemaining_year())||"0".equals(item.getRemaining_year())) {
                if(StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, item.getArea() + item.getArea_unit());
                }else{
                    holper.setText(R.id.supply_item_price_type, item.getArea() + item.getArea_unit()+"|"+item.getLand_use_type());
                }
            }else{
                if(StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, item.getArea() + item.getArea_unit() + "|" + item.getRemaining_year() + "年");
                }else{
                    holper.setText(R.id.supply_item_price_type,item.getArea() + item.getArea_unit() + "|" + item.getRemaining_year() + "年|"+item.getLand_use_type());
                }
            }
        }
        TextView tvState= (TextView)holper.getView(R.id.supply_item_supply_state);
        //state 状态
        tvState.setVisibility(View.VISIBLE);
        tvState.setText(""+item.getState_name());

        // An empty name is replaced by "" before the switch, which would throw on a null String.
        // That name then falls to the default color.
        String n=item.getState_name();
        if(StringUtils.isEmpty(n)){
            n="";
        }
        switch (n){
            case "出售中":
                // Each named state gets its own fixed color, except 已下架 and 已出售, which fall
                // through to share one.
                tvState.setTextColor(Color.parseColor("#FFEF8842"));
                break;
            case "审核中":
                tvState.setTextColor(Color.parseColor("#FFF9D200"));
                break;
            case "审核不通过":
                tvState.setTextColor(Color.parseColor("#FFEC401C"));
                break;
            case "土地被代理":
                tvState.setTextColor(Color.parseColor("#FF1FACCE"));
                break;
            case "已下架":
            case"已出售":
                tvState.setTextColor(Color.parseColor("#FF8C8C8C"));
                break;
            default:
                tvState.setTextColor(Color.parseColor("#FF999999"));
                break;
        }
        /****************tab 切换******************/

        TextView tvTab=(TextView)holper.getView(R.id.supply_item_transfer_name);
        TextView tvTab1=(TextView)holper.getView(R.id.supply_item_transfer_name1);
        TextView tvTab2=(TextView)holper.getView(R.id.supply_item_transfer_name2);
        TextView tvTab3=(TextView)holper.getView(R.id.supply_item_transfer_name3);
        TextView tvTabMore=(TextView)holper.getView(R.id.supply_item_transfer_more);
        List<TabsModel>  tabs = item.getTags();
        // A null tag list is treated as empty so the size checks below can run.
        if (tabs == null){
            tabs = new ArrayList<>();
        }
        // For n tags, the first min(n, 4) chips are filled in list order and the rest are hidden.
        // The more marker appears only when n > 4. For example, six tags show tags 0 to 3 plus the
        // marker, and tags 4 and 5 are not displayed.
        if(tabs.size()==0){
            tvTab.setVisibility(View.GONE);
            tvTab1.setVisibility(View.GONE);
            tvTab2.setVisibility(View.GONE);
            tvTab3.setVisibility(View.GONE);
            tvTabMore.setVisibility(View.GONE);
        }else if(tabs.size()==1){
            tvTab.setVisibility(View.VISIBLE);
            tvTab1.setVisibility(View.GONE);
            tvTab2.setVisibility(View.GONE);
            tvTab3.setVisibility(View.GONE);
            tvTabMore.setVisibility(View.GONE);
            tvTab.setText(tabs.get(0).getName());
            tabColorBackground(tvTab, tabs.get(0).getSn());
        }else if(tabs.size()==2){
            tvTab.setVisibility(View.VISIBLE);
            tvTab1.setVisibility(View.VISIBLE);
            tvTab2.setVisibility(View.GONE);
            tvTab3.setVisibility(View.GONE);
            tvTabMore.setVisibility(View.GONE);
            tvTab.setText(tabs.get(0).getName());
            tvTab1.setText(tabs.get(1).getName());
            tabColorBackground(tvTab, tabs.get(0).getSn());
            tabColorBackground(tvTab1, tabs.get(1).getSn());
        }else if(tabs.size()==3){
            tvTab.setVisibility(View.VISIBLE);
            tvTab1.setVisibility(View.VISIBLE);
            tvTab2.setVisibility(View.VISIBLE);
            tvTab3.setVisibility(View.GONE);
            tvTabMore.setVisibility(View.GONE);
            tvTab.setText(tabs.get(0).getName());
            tvTab1.setText(tabs.get(1).getName());
            tvTab2.setText(tabs.get(2).getName());
            tabColorBackground(tvTab, tabs.get(0).getSn());
            tabColorBackground(tvTab1, tabs.get(1).getSn());
            tabColorBackground(tvTab2, tabs.get(2).getSn());
        }else if(tabs.size()==4){
            tvTab.setVisibility(View.VISIBLE);
            tvTab1.setVisibility(View.VISIBLE);
            tvTab2.setVisibility(View.VISIBLE);
            tvTab3.setVisibility(View.VISIBLE);
            tvTabMore.setVisibility(View.GONE);
            tvTab.setText(tabs.get(0).getName());
            tvTab1.setText(tabs.get(1).getName());
            tvTab2.setText(tabs.get(2).getName());
            tvTab3.setText(tabs.get(3).getName());
            tabColorBackground(tvTab, tabs.get(0).getSn());
            tabColorBackground(tvTab1, tabs.get(1).getSn());
            tabColorBackground(tvTab2, tabs.get(2).getSn());
            tabColorBackground(tvTab3, tabs.get(3).getSn());
        }else if(tabs.size()>4){
            tvTab.setVisibility(View.VISIBLE);
            tvTab1.setVisibility(View.VISIBLE);
            tvTab2.setVisibility(View.VISIBLE);
            tvTab3.setVisibility(View.VISIBLE);
            tvTabMore.setVisibility(View.VISIBLE);
            tvTab.setText(tabs.get(0).getName());
            tvTab1.setText(tabs.get(1).getName());
            tvTab2.setText(tabs.get(2).getName());
            tvTab3.setText(tabs.get(3).getName());
            tabColorBackground(tvTab, tabs.get(0).getSn());
            tabColorBackground(tvTab1, tabs.get(1).getSn());
            tabColorBackground(tvTab2, tabs.get(2).getSn());
            tabColorBackground(tvTab3, tabs.get(3).getSn());
        }
        /***************自营 判断****************/
        if(!StringUtils.isEmpty(item.getIs_self())&&item.getIs_self().equals("1")){
            // The self-operated badge shows only when is_self is exactly "1".
            holper.getView(R.id.supply_item_self_employed).setVisibility(View.VISIBLE);
        }else{
            holper.getView(R.id.supply_item_self_employed).setVisibility(View.GONE);
        }
    }
    //设置 tab 背景颜色
    public void tabColorBackground(TextView tvTab,String sn){
        // The sn value "recommend" and the value "trade" each get their own background shape and
        // text color. Any other value, including an empty one, gets the default shape and color.
        if(!StringUtils.isEmpty(sn)&&"recommend".equals(sn)){
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_tab_shape);
            tvTab.setTextColor(Color.parseColor("#FE9601"));
        }else if(!StringUtils.isEmpty(sn)&&"trade".equals(sn)){
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_shape);
            tvTab.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            tvTab.setBackgroundResource(R.drawable.supply_list_tab_shape);
            tvTab.setTextColor(Color.parseColor("#33be85"));
        }
    }
}
