/*
 * Binds land-supply listing entries into a list row. convert works from top to bottom: deal and
 * media badges, the rank icon, the cover image with its fallbacks, the price line, a "|"-joined
 * summary of area, remaining years and land use, up to four colour-coded tag chips, and the title.
 * Every branch sets visibility or text explicitly, so recycled rows carry nothing over from
 * earlier items. An optional outside view is shown or hidden from the position of the row being
 * bound, and tabColorBackground holds the colour rules shared by all tag chips.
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
import com.readystatesoftware.viewbadger.BadgeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.IndexListModel;
import com.zaltavo.dihe.vo.TabsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class IndexSupplyAdapter extends KJAdapter<IndexListModel> {

    private final String TAG = "SupplyAdapter";
    BadgeView badgeView = null;
    private Context context;
    /**
     * Optional outside view, for example a footer or "back to top" control, that convert toggles
     * by row position; it stays null unless the six-argument constructor is used.
     */
    View view = null;
    /**
     * Position threshold for showing that view; the default of 5 applies when the constructor does
     * not supply one.
     */
    int isShowSize = 5;

    public IndexSupplyAdapter(AbsListView view, List<IndexListModel> supplyModels, int itemLayoutId, Context context) {
        super(view, supplyModels, itemLayoutId);
        this.context = context;
    }

    public IndexSupplyAdapter(AbsListView view, List<IndexListModel> supplyModels, int itemLayoutId, Context context, View viewItem, int isShowSize) {
        super(view, supplyModels, itemLayoutId);
        this.context = context;
        this.view = viewItem;
        this.isShowSize = isShowSize;
    }

    public IndexSupplyAdapter(AbsListView view, Set<IndexListModel> supplyModels, int itemLayoutId, Context context) {
        super(view, supplyModels, itemLayoutId);
    }

    /**
     * The multiplication and division run in int arithmetic before the widening to double, so the
     * fraction is dropped: w = 10 gives 30 / 4 = 7.
     */
    public int scaleH(int w) {
        double mh = w * 3 / 4;
        return (int) mh;
    }

    @Override
    public void convert(AdapterHolder holper, IndexListModel item, boolean isScrolling, int postion) {

        // The sale badge appears only for the exact string "1"; empty or any other value hides it.
        if (!StringUtils.isEmpty(item.getIs_deal()) && "1".equals(item.getIs_deal())) {
            holper.getView(R.id.supply_item_image_sale).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_image_sale).setVisibility(View.GONE);
        }

        // Only the six listed grades set an icon. Any other value clears the ImageView.
        ((ImageView) holper.getView(R.id.supply_item_rank)).setImageDrawable(null);
        if (!StringUtils.isEmpty(item.getRank())) {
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

        // The aerial-video and video badges each depend only on whether their id is non-empty.
        if (!StringUtils.isEmpty(item.getAerial_video_id())) {
            holper.getView(R.id.supply_item_aerial).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_aerial).setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.getVideo_id())) {
            holper.getView(R.id.supply_item_video).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_video).setVisibility(View.GONE);
        }
        String imgUrl = "";
        SimpleDraweeView imageView = (SimpleDraweeView) holper.getView(R.id.supply_item_image);
        // Image source priority is img_url, then mobile_img_url, then a fixed bundled resource
        // URI, so the view is always given a non-empty URI.
        if (!StringUtils.isEmpty(item.getImg_url())) {
            imgUrl = "" + item.getImg_url();
        } else if (!StringUtils.isEmpty(item.getMobile_img_url())) {
            imgUrl = "" + item.getMobile_img_url();
        } else {
            imgUrl = "res://com.zaltavo.dihe/2130903526";
        }
        imageView.setImageURI(Uri.parse(imgUrl));

        // The self-operated marker shows only when is_self is exactly "1".
        if (!StringUtils.isEmpty(item.getIs_self()) && item.getIs_self().equals("1")) {
            holper.getView(R.id.supply_item_self_employed).setVisibility(View.VISIBLE);
        } else {
            holper.getView(R.id.supply_item_self_employed).setVisibility(View.GONE);
        }

        item.getTransfer_name();
        // A real price is shown only when the price and its suffix are both non-empty and the
        // price is not "0", "0.0" or "0.00". For example, price "120" with suffix S shows "120" +
        // S, while "0.00" falls through to the fixed placeholder text. The transfer-name label is
        // the same in both branches.
        if (!StringUtils.isEmpty(item.getShow_price()) && !StringUtils.isEmpty(item.getShow_price_suffix()) && !"0.0".equals(item.getShow_price()) && !"0.00".equals(item.getShow_price()) && !"0".equals(item.getShow_price())) {
            holper.setText(R.id.supply_item_rent, "" + item.getTransfer_name() + "：");
            holper.setText(R.id.supply_item_price, "" + item.getShow_price() + item.getShow_price_suffix());
        } else {
            holper.setText(R.id.supply_item_rent, "" + item.getTransfer_name() + "：");
            holper.setText(R.id.supply_item_price, "面议");
        }

        holper.setText(R.id.supply_item_address, item.getRegion_name());

        // Builds the summary from up to three parts, area plus unit, remaining years plus the year
        // character, and land use, joined by "|". Area and years are dropped when empty or "0".
        // For example, area "50", remaining_year "0" and a land use L give "50" + unit + "|" + L.
        if (!StringUtils.isEmpty(item.getArea()) && !"0".equals(item.getArea())) {
            if (!StringUtils.isEmpty(item.getRemaining_year()) && !"0".equals(item.getRemaining_year())) {
                if (StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, "" + item.getArea() + item.getArea_unit() + "|" + item.getRemaining_year() + "年");
                } else {
                    holper.setText(R.id.supply_item_price_type, "" + item.getArea() + item.getArea_unit() + "|" + item.getRemaining_year() + "年" + "|" + item.getLand_use_type());
                }
            } else {
                if (StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, "" + item.getArea() + item.getArea_unit());
                } else {
                    holper.setText(R.id.supply_item_price_type, "" + item.getArea() + item.getArea_unit() + "|" + item.getLand_use_type());
                }
            }
        } else {
            if (!StringUtils.isEmpty(item.getRemaining_year()) && !"0".equals(item.getRemaining_year())) {
                if (StringUtils.isEmpty(item.getLand_use_type())) {
                    holper.setText(R.id.supply_item_price_type, "" + item.getRemaining_year() + "年");
                } else {
                    holper.setText(R.id.supply_item_price_type, "" + item.getRemaining_year() + "年" + "|" + item.getLand_use_type());
                }
            } else {
                if (StringUtils.isEmpty(item.getLand_use_type())) {
                    // With nothing to show, two spaces are set instead of an empty string,
                    // presumably to keep the row's height.
                    holper.setText(R.id.supply_item_price_type, "  ");
                } else {
                    holper.setText(R.id.supply_item_price_type, "" + item.getLand_use_type());
                }
            }
        }
        TextView tvTab = (TextView) holper.getView(R.id.supply_item_transfer_name);
        TextView tvTab1 = (TextView) holper.getView(R.id.supply_item_transfer_name1);
        TextView tvTab2 = (TextView) holper.getView(R.id.supply_item_transfer_name2);
        TextView tvTab3 = (TextView) holper.getView(R.id.supply_item_transfer_name3);
        TextView tvTabMore = (TextView) holper.getView(R.id.supply_item_transfer_more);

        // A null tag list is treated as empty, so the size checks below never see null.
        List<TabsModel> tabs = item.getTags();
        if (tabs == null) {
            tabs = new ArrayList<TabsModel>();
        }
        // Four chip slots are available. Each branch shows exactly as many slots as there are
        // tags, up to four, and hides the rest. Six tags, for example, fill all four slots and
        // make the "more" marker visible, and tags past the fourth are not shown.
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
        holper.setText(R.id.supply_item_title, "" + item.getTitle());

        // Because this runs for every bound row, the view's final state follows whichever row was
        // bound last. With isShowSize 5, binding position 6 shows it and binding position 5 hides
        // it.
        if (view != null) {
            if (postion > isShowSize) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Maps a tag's sn code to a chip style: "recommend" gives orange text, "trade" gives white
     * text on the filled shape, and any other value, including empty, gives green text on the
     * default tab shape. Background and colour are always set together, so reused chips are
     * restyled fully.
     */
    public void tabColorBackground(TextView tvTab, String sn) {
        if (!StringUtils.isEmpty(sn) && "recommend".equals(sn)) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_tab_shape);
            tvTab.setTextColor(Color.parseColor("#FE9601"));
        } else if (!StringUtils.isEmpty(sn) && "trade".equals(sn)) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_shape);
            tvTab.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvTab.setBackgroundResource(R.drawable.supply_list_tab_shape);
            tvTab.setTextColor(Color.parseColor("#33be85"));
        }
    }
}
