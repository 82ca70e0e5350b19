/*
 * Shows a money flow list grouped by month: each outer row is one month, with a date header and a
 * nested list of its entries built by a SimpleAdapter. Tapping a nested entry opens the page
 * SimpleBackPage.DIHE_BAO_COME_OUT_DETAIL through BaseSimpleActivity.postShowWith, passing the
 * matching stream record in a Bundle under "streamModel". The Context given to the constructor is
 * shared by the nested adapters and by that page launch.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.model.StreamModel;
import com.zaltavo.dihe.utils.DateUtil;
import com.zaltavo.dihe.vo.WaterStreamVo;
import com.zaltavo.dihe.widget.ListViewTouchFalse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class StreamListAdapter extends KJAdapter<WaterStreamVo> {

    private Context context;
    /**
     * Holds the List passed to the first constructor; the Set constructor leaves it null.
     */
    private List<WaterStreamVo> waterStreamVos;
    Map<String, Integer> map = new HashMap<String, Integer>();

    public StreamListAdapter(AbsListView view, List<WaterStreamVo> mDatas,
                             int itemLayoutId, Context context) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.waterStreamVos = (List<WaterStreamVo>) mDatas;
    }

    public StreamListAdapter(AbsListView view, Set<WaterStreamVo> mDatas,
                             int itemLayoutId, Context context) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(AdapterHolder holper, final WaterStreamVo item,
                        boolean isScrolling, int postion) {
        final WaterStreamVo item_t = item;
        String dataStr = item.getFlag();
        // The flag holds only a year and month, so day one at midnight is appended to make a full
        // timestamp for parsing; only the year and month are shown again below.
        Date date = DateUtil.str2Date(dataStr + "-01" + " 00:00:00");
        //设置时间
        TextView tv_date = (TextView) holper.getView(R.id.dihebao_water_list_item_tv_date);
        tv_date.setText(DateUtil.date2Str(date, "yyyy年MM月"));
        //设置每条流水
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, item.getListems(), R.layout.f_dihebao_water_list_item_item, new String[]{"name", "time", "money", "total"}, new int[]{R.id.dihebao_water_list_item_item_tv_name, R.id.dihebao_water_list_item_item_tv_time, R.id.dihebao_water_list_item_item_tv_out, R.id.dihebao_water_list_item_item_tv_balance});
        ListViewTouchFalse listView = (ListViewTouchFalse)holper.getView(R.id.dihebao_water_list_item_lv_water);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Bundle bundle = new Bundle();
                // The tapped row index i picks from getStreamInfo(), so that list must keep the
                // same order and length as getListems().
                bundle.putSerializable("streamModel", item_t.getStreamInfo().get(i));
                BaseSimpleActivity.postShowWith(context, SimpleBackPage.DIHE_BAO_COME_OUT_DETAIL, bundle);
            }
        });

        listView.setAdapter(simpleAdapter);
    }

}
