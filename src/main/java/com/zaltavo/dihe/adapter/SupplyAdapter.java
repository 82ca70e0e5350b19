/*
 * Binds supply listings into rows. Each row gets a sale badge, a rank icon, aerial and video
 * markers, a thumbnail, a price or negotiable label, an area, years and land-use summary, the
 * title, a self-run badge, and up to four colored tags with a more marker. Each of those markers
 * is set visible or gone on every bind, so reused rows never keep a previous item's state. An
 * optional outside view, passed in with a threshold, is shown or hidden from the position of the
 * row being bound. Tag colors come from tabColorBackground, chosen by each tag's sn.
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
import com.zaltavo.dihe.model.SupplyModel;
import com.zaltavo.dihe.vo.TabsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 搜索供应结果
 */
public class SupplyAdapter extends KJAdapter<SupplyModel> {


    private Context context;
    private boolean isMine;
    private final String TAG = "SupplyAdapter";
    /**
     * Outside view toggled in convert from the bound row's position; it stays null, and the
     * toggling is skipped, unless the six-argument constructor is used.
     */
    View view = null;
    /**
     * Row index above which that view is shown; 5 unless given.
     */
    int isShowSize = 5;

    public SupplyAdapter(AbsListView view, List<SupplyModel> mDatas,
                         int itemLayoutId, Context context) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
    }

    public SupplyAdapter(AbsListView view, List<SupplyModel> mDatas,
                         int itemLayoutId, Context context, View viewItem, int isShowSize) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.view = viewItem;
        this.isShowSize = isShowSize;
    }

    public SupplyAdapter(AbsListView view, List<SupplyModel> mDatas,
                         int itemLayoutId, Context context, boolean isMine) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.isMine = isMine;
    }

    /**
     * This constructor stores no context.
     */
    public SupplyAdapter(AbsListView view, Set<SupplyModel> mDatas,
                         int itemLayoutId, Context context) {
        super(view, mDatas, itemLayoutId);
    }

    /**
     * Returns three quarters of w using integer math before the cast: 200 gives 150, and 201 gives
     * 603 / 4 = 150.
     */
    public int scaleH(int w) {
        double mh = w * 3 / 4;
        return (int) mh;
    }

    @Override
    public void convert(AdapterHolder holper, SupplyModel item,
                        boolean isScrolling, int postion) {

        // Only the exact string "1" shows the deal badge; anything else, including empty or null,
        // hides it.
        if (!StringUtils.isEmpty(item.getIs_deal()) && "1".equals(item.getIs_deal())) {
            holper.getView(R.id.supply_item_image_sale).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_image_sale).setVisibility(View.GONE);
        }

        // Only the six listed ranks set an image. Any other rank, or an empty one, clears the icon.
        ((ImageView) holper.getView(R.id.supply_item_rank)).setImageDrawable(null);
        if (!StringUtils.isEmpty(item.getRank())) {
            ImageView ivRank = (ImageView) holper.getView(R.id.supply_item_rank);
            // Matching is exact and case-sensitive, so "a" or "A " leave the icon cleared.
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

        /**航拍*/
        if (!StringUtils.isEmpty(item.getAerial_video_id())) {
            // The aerial and video markers show whenever an id is present, whatever its value.
            holper.getView(R.id.supply_item_aerial).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_aerial).setVisibility(View.GONE);
        }
        /**视频*/
        if (!StringUtils.isEmpty(item.getVideo_id())) {
            holper.getView(R.id.supply_item_video).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_video).setVisibility(View.GONE);
        }

        SimpleDraweeView imageView = (SimpleDraweeView) holper.getView(R.id.supply_item_image);
        String imgUrl = "";
        if (!StringUtils.isEmpty(item.getSmall_img_url())) {
            imgUrl = item.getSmall_img_url();
        } else if (!StringUtils.isEmpty(item.getMobile_img_url())) {
            imgUrl = item.getMobile_img_url();
        } else {
            imgUrl = "res://com.zaltavo.dihe/2130903526";
        }
        imageView.setImageURI(Uri.parse(imgUrl));

        String name_type = item.getTransfer_name();
        // A price of "0", "0.0" or "0.00" counts as none and shows 面议; other strings such as
        // "0.000" are still shown as a price with its suffix. The label before the price is the
        // transfer name in both branches.
        if (!StringUtils.isEmpty(item.getShow_price()) && !"0".equals(item.getShow_price()) && !"0.0".equals(item.getShow_price()) && !"0.00".equals(item.getShow_price())) {
            holper.setText(R.id.supply_item_rent, item.getTransfer_name() + "：");
            holper.setText(R.id.supply_item_price, item.getShow_price() + item.getShow_price_suffix());
        } else {
            holper.setText(R.id.supply_item_rent, item.getTransfer_name() + "：");
            holper.setText(R.id.supply_item_price, "面议");
        }

        holper.setText(R.id.supply_item_address, item.getRegion_name_show());
        // The summary joins the parts that are present with |: the area with its unit when the
        // area is set and not "0", then the remaining years with 年 when set and not "0", then the
        // land use type. For area "12", unit "ha", years "30" and type "X" it reads 12ha|30年|X;
        // with none of them it is two spaces.
        if (!StringUtils.isEmpty(item.getArea()) && !"0".equals(item.getArea())) {
            if (!StringUtils.isEmpty(item.getRemaining_year()) && !"0".equals(item.getRemaining_year())) {
                if (StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, item.getArea() + item.getArea_unit() + "|" + item.getRemaining_year() + "年");
                } else {
                    holper.setText(R.id.supply_item_price_type, item.getArea() + item.getArea_unit() + "|" + item.getRemaining_year() + "年|" + item.getLand_use_type());
                }
            } else {
                if (StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, item.getArea() + item.getArea_unit());
                } else {
                    holper.setText(R.id.supply_item_price_type, item.getArea() + item.getArea_unit() + "|" + item.getLand_use_type());
                }
            }
        } else {
            if (!StringUtils.isEmpty(item.getRemaining_year()) && !"0".equals(item.getRemaining_year())) {
                if (StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, item.getRemaining_year() + "年");
                } else {
                    holper.setText(R.id.supply_item_price_type, item.getRemaining_year() + "年|" + item.getLand_use_type());
                }
            } else {
                if (StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, "  ");
                } else {
                    holper.setText(R.id.supply_item_price_type, "" + item.getLand_use_type());
                }
            }

        }

        holper.setText(R.id.supply_item_title, "" + item.getTitle());
        if (this.view != null) {
            // The same view is updated from every bound row, so it follows the last bound
            // position: with the default 5, binding row 6 shows it and then binding row 3 while
            // scrolling back hides it again.
            if (postion > isShowSize) {
                this.view.setVisibility(View.VISIBLE);
            } else {
                this.view.setVisibility(View.GONE);
            }
        }
        /**自营*/
        if (!StringUtils.isEmpty(item.getIs_self()) && item.getIs_self().equals("1")) {
            holper.getView(R.id.supply_item_self_employed).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_self_employed).setVisibility(View.GONE);
        }
        // Four tag slots and the more marker are filled from the item's tags in list order, index
        // 0 going into the first slot.
        TextView tvTab = null;
        TextView tvTab1 = null;
        TextView tvTab2 = null;
        TextView tvTab3 = null;
        TextView tvTabMore = null;
        // This local shadows the field of the same name; the field is reached above only as
        // this.view.
        TextView view = null;
        tvTab = (TextView) holper.getView(R.id.supply_item_transfer_name);
        tvTab1 = (TextView) holper.getView(R.id.supply_item_transfer_name1);
        tvTab2 = (TextView) holper.getView(R.id.supply_item_transfer_name2);
        tvTab3 = (TextView) holper.getView(R.id.supply_item_transfer_name3);
        tvTabMore = (TextView) holper.getView(R.id.supply_item_transfer_more);
        view = (TextView) holper.getView(R.id.supply_item_transfer_state);

        List<TabsModel> tabs = item.getTags();

        // A null tag list is treated as empty, which hides all four tag slots and the more marker.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        // Each size branch sets all five views, so a row reused from an item with more tags hides
        // the extra slots.
        if (tabs.size() == 0) {
            tvTab.setVisibility(View.GONE);
            tvTab1.setVisibility(View.GONE);
            tvTab2.setVisibility(View.GONE);
            tvTab3.setVisibility(View.GONE);
            tvTabMore.setVisibility(View.GONE);
        } else if (tabs.size() == 1) {
            tvTab.setVisibility(View.VISIBLE);
            tvTab1.setVisibility(View.GONE);
            tvTab2.setVisibility(View.GONE);
            tvTab3.setVisibility(View.GONE);
            tvTabMore.setVisibility(View.GONE);
            tvTab.setText(tabs.get(0).getName());
            tabColorBackground(tvTab, tabs.get(0).getSn());
        } else if (tabs.size() == 2) {
            tvTab.setVisibility(View.VISIBLE);
            tvTab1.setVisibility(View.VISIBLE);
            tvTab2.setVisibility(View.GONE);
            tvTab3.setVisibility(View.GONE);
            tvTabMore.setVisibility(View.GONE);
            tvTab.setText(tabs.get(0).getName());
            tvTab1.setText(tabs.get(1).getName());
            tabColorBackground(tvTab, tabs.get(0).getSn());
            tabColorBackground(tvTab1, tabs.get(1).getSn());
        } else if (tabs.size() == 3) {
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
        } else if (tabs.size() == 4) {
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
        } else if (tabs.size() > 4) {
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

    }

    /**
     * Styles a tag by its sn: "recommend" gets the self-employed tab shape with text #FE9601,
     * "trade" gets the self-employed shape with white text, and anything else, including null or
     * empty, gets the default tab shape with text #33be85.
     */
    public void tabColorBackground(TextView tvTab, String sn) {
        if (!StringUtils.isEmpty(sn) && ("recommend".equals(sn))) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_tab_shape);
            tvTab.setTextColor(Color.parseColor("#FE9601"));
        } else if (!StringUtils.isEmpty(sn) && ("trade".equals(sn))) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_shape);
            tvTab.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvTab.setBackgroundResource(R.drawable.supply_list_tab_shape);
            tvTab.setTextColor(Color.parseColor("#33be85"));
        }
    }
}
