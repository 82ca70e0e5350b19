/*
 * Renders a complaint's history as a timeline of rows. Each row shows the status name with the
 * operation time, the operation description and a grid of attachment images, and the connecting
 * line is hidden on the final row. Attachments go through getPicData into a per-row SimpleAdapter
 * whose binder, installed by displayUrlImages, loads each URL into its cell. Tapping a cell opens
 * ViewPagerActivity with all of that row's attachment URLs and the tapped index.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.PicUrlBean;
import com.zaltavo.dihe.model.AccessoryInfoModel;
import com.zaltavo.dihe.vo.ComplainHistoryInfoVo;
import com.zaltavo.dihe.widget.MyGridView;
import com.zaltavo.dihe.widget.photoBrowser.ViewPagerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ComplaintDetailAdapter extends KJAdapter<ComplainHistoryInfoVo> {

    /**
     * The same collection as the adapter data, cast to List and used only to find the last index.
     * Both constructors therefore need a List, or the cast throws ClassCastException.
     */
    private List<ComplainHistoryInfoVo> list;

    public ComplaintDetailAdapter(AbsListView view,
                             Collection<ComplainHistoryInfoVo> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        // This constructor takes the context from the list view, so image loading and starting
        // activities use the list's context.
        this.context = view.getContext();
        list = (List<ComplainHistoryInfoVo>) mDatas;
    }

    private Context context;
    public ComplaintDetailAdapter(Context context, AbsListView view,
                                  Collection<ComplainHistoryInfoVo> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        list = (List<ComplainHistoryInfoVo>) mDatas;
    }

    @Override
    public void convert(final AdapterHolder helper, final ComplainHistoryInfoVo item, boolean isScrolling, final int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tvLine = helper.getView(R.id.complaint_detail_item_tv_line);
        TextView tvTime = helper.getView(R.id.complaint_detail_item_tv_time);
        TextView tvDesc = helper.getView(R.id.complaint_detail_item_tv_desc);
        MyGridView gvImage = helper.getView(R.id.complaint_detail_item_gv_accessory);
        tvTime.setText(item.getFromComplainStatusName()+"："+item.getOperationTime());
        tvDesc.setText(""+item.getOperationDesc());
        // A new SimpleAdapter is built on every bind. The key "image" in each map is read into the
        // cell view with id item_grida_image.
        SimpleAdapter picAdapter = new SimpleAdapter(context,getPicData(item.getAccessoryInfo()) , R.layout.f_complaintdetail_photo_item,
                new String[] { "image" }, new int[] { R.id.item_grida_image });
        // The binder is installed before the grid gets the adapter at setAdapter, so every cell is
        // bound with the URL loader.
        displayUrlImages(picAdapter);
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PicUrlBean picUrlBean = new PicUrlBean();
                List<String> accessoryUrls = new ArrayList<>();
                // URLs are collected in the same order getPicData uses, so the tapped cell index
                // selects the same image in the viewer.
                for (int i=0;i<item.getAccessoryInfo().size();i++){
                    accessoryUrls.add(item.getAccessoryInfo().get(i).getAccessoryUrl());
                }
                picUrlBean.setAccessoryUrl(accessoryUrls);
                picUrlBean.setPosition(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("picUrlBean",picUrlBean);
                Intent intent = new Intent(context, ViewPagerActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        gvImage.setAdapter(picAdapter);
        // Only the last row hides the line; with three entries, position 2 hides it and positions
        // 0 and 1 show it.
        if(position==list.size()-1){
            tvLine.setVisibility(View.GONE);
        }else{
            tvLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "image" values are remote URLs, which SimpleAdapter alone would read as local URIs, so
     * each cell's image is loaded from its URL instead.
     */
    public static void displayUrlImages(SimpleAdapter picAdapter) {
        final KJBitmap kjBitmap = new KJBitmap();
        picAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView) {
                    kjBitmap.display(view, textRepresentation);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds one single-entry map per accessory with the key "image", which must match the
     * from-array passed to SimpleAdapter. An empty accessory list yields an empty grid.
     */
    public List<Map<String, Object>> getPicData(List<AccessoryInfoModel> accessoryInfo) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (AccessoryInfoModel accessoruInfoModel : accessoryInfo) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", accessoruInfoModel.getAccessoryUrl());
            maps.add(map);
        }
        return maps;
    }


}
