/*
 * Binds each listing model to one row of the supply list. convert sets badge visibility from 0/1
 * flags, picks a rank icon, loads the cover image into a Fresco view, and builds the rent, price
 * and area/term/land-use texts. It also fills up to four feature-label tabs coloured by their sn,
 * and shows or hides an optional outside view according to the bound position. Besides the item,
 * convert reads only that outside view and its position threshold, both fixed at construction. The
 * two colour helpers each style one TextView and hold no state.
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
import com.zaltavo.dihe.model.SupplyDataListModel;
import com.zaltavo.dihe.vo.TabsModel;

import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

// 挂牌列表
public class SupplyCloudAdapter extends KJAdapter<SupplyDataListModel> {
    private final String TAG = "SupplyAdapter";
    private boolean isMine;
    private Context context;
    /**
     * Optional view outside the row, set only by the six-argument constructor; convert shows or
     * hides it on every bind.
     */
    View view = null;
    int isShowSize = 5;// 位置大于此值时显示 view


    /**
     * No outside view here, so the position check at the end of convert is skipped.
     */
    public SupplyCloudAdapter(final AbsListView view, List<SupplyDataListModel> mData,
                              int layoutId, Context context) {
        super(view, mData, layoutId);
        this.context = context;
    }

    /**
     * viewItem and isShowSize drive the last step of convert: every bind sets viewItem's
     * visibility from that row's position.
     */
    public SupplyCloudAdapter(final AbsListView view, List<SupplyDataListModel> mData,
                              int layoutId, Context context, View viewItem, int isShowSize) {
        super(view, mData, layoutId);
        this.context = context;
        this.view = viewItem;
        this.isShowSize = isShowSize;
    }

    public SupplyCloudAdapter(final AbsListView view, List<SupplyDataListModel> mData,
                              int layoutId, Context context, boolean isMine) {
        super(view, mData, layoutId);
        this.context = context;
        this.isMine = isMine;
    }

    /**
     * Accepts a Set instead of a List and stores no context, leaving it null.
     */
    public SupplyCloudAdapter(final AbsListView view, Set<SupplyDataListModel> mData,
                              int layoutId, Context context) {
        super(view, mData, layoutId);
    }

    /**
     * Computes three quarters of w in int arithmetic before widening to double, so the fraction is
     * dropped: 10 gives 7, 8 gives 6.
     */
    public int scaleH(int w) {
        double mh = w * 3 / 4;
        return (int) mh;

    }

    @Override
    public void convert(AdapterHolder holper, SupplyDataListModel item, boolean isScrolling, int postion) {
        // Only isDeal == 1 shows the sale marker; every branch here sets visibility explicitly
        // because a reused row would otherwise keep the previous item's state.
        if (item.getIsDeal() == 1) {
            holper.getView(R.id.supply_item_image_sale).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_image_sale).setVisibility(View.GONE);
        }

        // 商家等级
        if (!StringUtils.isEmpty(item.getRank())) {
            ImageView ivRank = (ImageView) holper.getView(R.id.supply_item_rank);
            ivRank.setVisibility(View.VISIBLE);

            // Only the six exact codes map to icons, a plus sign choosing the doubled-letter icon
            // (B+ gives ic_rank_bb). Any other non-empty rank, such as lowercase b, hides the icon
            // that was just made visible.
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
            } else {
                ivRank.setVisibility(View.GONE);
            }
        } else {
            holper.getView(R.id.supply_item_rank).setVisibility(View.GONE);
        }

        // 航拍
        if (item.getHasAerial() == 1) {
            // The aerial and video badges follow the same rule as the sale marker: 1 shows,
            // anything else hides.
            holper.getView(R.id.supply_item_aerial).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_aerial).setVisibility(View.GONE);
        }

        // 视频
        if (item.getHasVideo() == 1) {
            holper.getView(R.id.supply_item_video).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_video).setVisibility(View.GONE);
        }

        SimpleDraweeView imageView = (SimpleDraweeView) holper.getView(R.id.supply_item_image);

        String imgUrl = "";
        // The URL is concatenated with an empty string, so any non-String value is used through
        // its toString form.
        if (item.getAccessoryUrl() != null && !StringUtils.isEmpty("" + item.getAccessoryUrl())) {
            imgUrl = "" + item.getAccessoryUrl();
        } else {
            imgUrl = "res://com.zaltavo.dihe/2130903526";
        }
        // Parsing and loading go through the Fresco view, which fetches the image itself; an empty
        // accessory URL never reaches this call.
        imageView.setImageURI(Uri.parse(imgUrl));

        TextView tvRent = (TextView) holper.getView(R.id.supply_item_rent);
        TextView tvPrice = (TextView) holper.getView(R.id.supply_item_price);
        String transfer_name = item.getTransferName();
        // The rent label is the same in both branches. Only the price changes: a fee of 120 with
        // unit name U shows 120U, while an empty fee or "0" shows just the unit name.
        if (!StringUtils.isEmpty(item.getFee()) && !"0".equals(item.getFee())) {
            tvRent.setText(transfer_name + "：");
            tvPrice.setText(item.getFee() + item.getFeeUnitName());
        } else {
            tvRent.setText(transfer_name + "：");
            tvPrice.setText("" + item.getFeeUnitName());
        }

        TextView tvAddress = (TextView) holper.getView(R.id.supply_item_address);
        tvAddress.setText(item.getRegionFullName());

        TextView tvPriceType = (TextView) holper.getView(R.id.supply_item_price_type);
        // Joins area with its unit, remaining years with 年, and the land-use name, separated by |.
        // Any part whose value is empty or "0" is dropped. For example, area 50, unit m, years 0
        // and land use L give 50m|L, and area 0, years 20, no land use give 20年.
        if (StringUtils.isEmpty("" + item.getArea()) || "0".equals("" + item.getArea())) {
            if (StringUtils.isEmpty("" + item.getRemainingYear()) || "0".equals("" + item.getRemainingYear())) {
                if (StringUtils.isEmpty(item.getLandUseName())) {
                    // When all three parts are missing, two spaces are set instead of an empty
                    // string.
                    tvPriceType.setText("  ");
                } else {
                    tvPriceType.setText("" + item.getLandUseName());
                }
            } else {
                if (StringUtils.isEmpty(item.getLandUseName())) {
                    tvPriceType.setText(item.getRemainingYear() + "年");
                } else {
                    tvPriceType.setText(item.getRemainingYear() + "年|" + item.getLandUseName());
                }
            }
        } else {
            if (StringUtils.isEmpty("" + item.getRemainingYear()) || "0".equals("" + item.getRemainingYear())) {
                if (StringUtils.isEmpty(item.getLandUseName())) {
                    tvPriceType.setText(item.getArea() + item.getAreaUnit() + "");
                } else {
                    tvPriceType.setText(item.getArea() + item.getAreaUnit() + "|" + item.getLandUseName() + "");
                }

            } else {
                if (StringUtils.isEmpty(item.getLandUseName())) {
                    tvPriceType.setText(item.getArea() + item.getAreaUnit() + "|" + item.getRemainingYear() + "年");
                } else {
                    tvPriceType.setText(item.getArea() + item.getAreaUnit() + "|" + item.getRemainingYear() + "年|" + item.getLandUseName());
                }

            }
        }

        TextView tvTitle = (TextView) holper.getView(R.id.supply_item_title);
        tvTitle.setText("" + item.getTitle());

        // isSelf is compared as the string "1", so a null or any other value hides the
        // self-employed marker.
        if (!StringUtils.isEmpty(item.getIsSelf()) && item.getIsSelf().equals("1")) {
            holper.getView(R.id.supply_item_self_employed).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_self_employed).setVisibility(View.GONE);
        }
        TextView tvTab = (TextView) holper.getView(R.id.supply_item_transfer_name);
        TextView tvTab1 = (TextView) holper.getView(R.id.supply_item_transfer_name1);
        TextView tvTab2 = (TextView) holper.getView(R.id.supply_item_transfer_name2);
        TextView tvTab3 = (TextView) holper.getView(R.id.supply_item_transfer_name3);
        TextView tvTabMore = (TextView) holper.getView(R.id.supply_item_transfer_more);
        // Shows the first four labels in order, each coloured by its sn. The more indicator
        // appears only when there are more than four, and unused tab views are hidden. When the
        // list is null, none of the five tab views is changed.
        List<TabsModel> tabsModels = item.getFeatureLabelList();
        if (tabsModels != null) {
            if (tabsModels.size() == 0) {
                tvTab.setVisibility(View.GONE);
                tvTab1.setVisibility(View.GONE);
                tvTab2.setVisibility(View.GONE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.GONE);
            } else if (tabsModels.size() == 1) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.GONE);
                tvTab2.setVisibility(View.GONE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.GONE);

                tvTab.setText(tabsModels.get(0).getName());
                tabColorBackgroundBySn(tvTab, tabsModels.get(0).getSn());
            } else if (tabsModels.size() == 2) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.VISIBLE);
                tvTab2.setVisibility(View.GONE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.GONE);

                tvTab.setText(tabsModels.get(0).getName());
                tvTab1.setText(tabsModels.get(1).getName());
                tabColorBackgroundBySn(tvTab, tabsModels.get(0).getSn());
                tabColorBackgroundBySn(tvTab1, tabsModels.get(1).getSn());
            } else if (tabsModels.size() == 3) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.VISIBLE);
                tvTab2.setVisibility(View.VISIBLE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.GONE);

                tvTab.setText(tabsModels.get(0).getName());
                tvTab1.setText(tabsModels.get(1).getName());
                tvTab2.setText(tabsModels.get(2).getName());
                tabColorBackgroundBySn(tvTab, tabsModels.get(0).getSn());
                tabColorBackgroundBySn(tvTab1, tabsModels.get(1).getSn());
                tabColorBackgroundBySn(tvTab2, tabsModels.get(2).getSn());
            } else if (tabsModels.size() == 4) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.VISIBLE);
                tvTab2.setVisibility(View.VISIBLE);
                tvTab3.setVisibility(View.VISIBLE);
                tvTabMore.setVisibility(View.GONE);

                tvTab.setText(tabsModels.get(0).getName());
                tvTab1.setText(tabsModels.get(1).getName());
                tvTab2.setText(tabsModels.get(2).getName());
                tvTab3.setText(tabsModels.get(3).getName());
                tabColorBackgroundBySn(tvTab, tabsModels.get(0).getSn());
                tabColorBackgroundBySn(tvTab1, tabsModels.get(1).getSn());
                tabColorBackgroundBySn(tvTab2, tabsModels.get(2).getSn());
                tabColorBackgroundBySn(tvTab3, tabsModels.get(3).getSn());
            } else if (tabsModels.size() > 4) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.VISIBLE);
                tvTab2.setVisibility(View.VISIBLE);
                tvTab3.setVisibility(View.VISIBLE);
                tvTabMore.setVisibility(View.VISIBLE);

                tvTab.setText(tabsModels.get(0).getName());
                tvTab1.setText(tabsModels.get(1).getName());
                tvTab2.setText(tabsModels.get(2).getName());
                tvTab3.setText(tabsModels.get(3).getName());
                tabColorBackgroundBySn(tvTab, tabsModels.get(0).getSn());
                tabColorBackgroundBySn(tvTab1, tabsModels.get(1).getSn());
                tabColorBackgroundBySn(tvTab2, tabsModels.get(2).getSn());
                tabColorBackgroundBySn(tvTab3, tabsModels.get(3).getSn());
            }
        }

        TextView view = (TextView) holper.getView(R.id.supply_item_transfer_state);

        // Uses the field, not the local TextView above. With the default threshold of 5, positions
        // 0 to 5 hide the outside view and 6 onward show it; the last bound row decides its final
        // state.
        if (this.view != null) {
            if (postion > isShowSize) {
                this.view.setVisibility(View.VISIBLE);
            } else {
                this.view.setVisibility(View.GONE);
            }
        }
    }

    // 根据字符设置独立背景
    public void tabColorBackground(TextView tvTab, String tab) {
        // Picks the style from the label's display text: the first fixed text gets the orange tab
        // shape and the second white text. Anything else, including null or empty, falls back to
        // the green default tab shape.
        if (!StringUtils.isEmpty(tab) && "店铺热推".equals(tab)) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_tab_shape);
            tvTab.setTextColor(Color.parseColor("#FE9601"));
        } else if (!StringUtils.isEmpty(tab) && "认证商家".equals(tab)) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_shape);
            tvTab.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvTab.setBackgroundResource(R.drawable.supply_list_tab_shape);
            tvTab.setTextColor(Color.parseColor("#33be85"));
        }
    }

    // 根据 sn 设置背景
    public void tabColorBackgroundBySn(TextView tvTab, String tabSn) {
        // Same three styles as tabColorBackground, but keyed on the label's sn: recommend gives
        // orange text on the tab shape, trade gives white text, and any other or empty sn gives
        // the green default.
        if (!StringUtils.isEmpty(tabSn) && "recommend".equals(tabSn)) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_tab_shape);
            tvTab.setTextColor(Color.parseColor("#FE9601"));
        } else if (!StringUtils.isEmpty(tabSn) && "trade".equals(tabSn)) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_shape);
            tvTab.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvTab.setBackgroundResource(R.drawable.supply_list_tab_shape);
            tvTab.setTextColor(Color.parseColor("#33be85"));
        }
    }
}
