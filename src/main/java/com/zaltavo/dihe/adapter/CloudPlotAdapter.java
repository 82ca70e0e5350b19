/*
 * Binds plot rectangles to rows showing an image, title, supply type, region and a price line. The
 * price text depends on the transfer mode name and the fee. A fee of empty or "0" always yields 面议
 * in place of a figure.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.ViewRectangleModel;

import java.util.Collection;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class CloudPlotAdapter extends KJAdapter<ViewRectangleModel> {

    private List<ViewRectangleModel> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public CloudPlotAdapter(AbsListView view, Collection<ViewRectangleModel> mDatas, int itemLayoutId) {
                super(view, mDatas, itemLayoutId);
            }

            @Override
            public void convert(AdapterHolder holper, ViewRectangleModel item, boolean isScrolling, int position) {
                // Base binding runs first; every field below is then overwritten for this item.
                super.convert(holper, item, isScrolling, position);
                SimpleDraweeView mImageView = holper
                        .getView(R.id.cloud_plot_item_image);
                TextView mPlotTitle = holper
                        .getView(R.id.cloud_plot_item_title);
                TextView tvState = (TextView) holper.getView(R.id.cloud_plot_item_transfer_state);
                tvState.setText(item.getSupplyTypeName());
                mPlotTitle.setText(item.getTitle());
                String imgUrl;
                // An empty accessory link falls back to a bundled resource image.
                if(StringUtils.isEmpty(item.getAccessoryLink())){
                    imgUrl = "res://com.zaltavo.dihe/2130903527";
                }else{
                    imgUrl = item.getAccessoryLink();

                }
                mImageView.setImageURI(Uri.parse(imgUrl));

                // Modes other than 转让 and 转包 take this branch; only 出租 can show a figure, and
                // every other mode shows 面议.
                String transfer_name = item.getTransferModeName();
                if (!"转让".equals(transfer_name) && !"转包".equals(transfer_name)) {
                    if("出租".equals(transfer_name)) {
               // Example: mode 出租 with fee 300 gives "出租:￥300/" followed by the area unit and
               // "/年"; fee "0" gives "出租:面议".
               if(!StringUtils.isEmpty(String.valueOf(item.getFee()))&&!"0".equals(String.valueOf(item.getFee()))){
                        holper.setText(R.id.cloud_plot_item_rent, transfer_name + ":￥"
                                + String.valueOf(item.getFee()) +"/"+item.getArea2Unit()+"/年");
                }else{
                   holper.setText(R.id.cloud_plot_item_rent, transfer_name + ":面议");
               }
                    }  else {
                        holper.setText(R.id.cloud_plot_item_rent, transfer_name + ":面议");

                    }

                }

                else if ((!StringUtils.isEmpty(String.valueOf(item.getFee()))&&!"0".equals(String.valueOf(item.getFee())))) {
                    // For 转让 and 转包 the price joins a full-width colon, the fee and the fee unit
                    // name, with no per-year suffix.
                    holper.setText(R.id.cloud_plot_item_rent,transfer_name+"："+"￥"+ String.valueOf(item.getFee())+item.getFeeUnitName());
                } else {
                    holper.setText(R.id.cloud_plot_item_rent, transfer_name + ":面议");
                }
                holper.setText(R.id.cloud_plot_item_address, item.getRegionName());

            }

        }
