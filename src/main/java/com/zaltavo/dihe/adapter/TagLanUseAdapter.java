/*
 * Shows land-use items as checkable text rows and turns a tap on a row into a labelling step.
 * addDatas appends items and records the selected land ID, and getView binds each row's name and
 * checked state. A row's click handler first notifies the registered OnItemOnclickSelect. It then
 * packs the item and that land ID into a ReleaseSupplyBean and opens ChooseUseLabelActivity with
 * the item's sub tags.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LandUseItemBean;
import com.zaltavo.dihe.ui.releasepot.ChooseUseLabelActivity;
import com.zaltavo.dihe.upBean.ReleaseSupplyBean;

import java.util.ArrayList;
import java.util.List;

public class TagLanUseAdapter extends BaseAdapter {
    private Context mContext;
    private List<LandUseItemBean> mDataList;
    private LayoutInflater mInflater;
    /**
     * Set by addDatas and read only at click time, so every row uses the value from the most
     * recent addDatas call.
     */
    private String mSelectLandID;
    private OnItemOnclickSelect onclickSelect;

    public TagLanUseAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so an item's ID changes when rows before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagLanUseAdapter.MyViewHolder mHolder;
        // Rows are recycled: a new view is inflated and gets a MyViewHolder in its tag once, and
        // later binds reuse the holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_landuser_two, null);
            mHolder = new TagLanUseAdapter.MyViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (TagLanUseAdapter.MyViewHolder) convertView.getTag();
        }
        final LandUseItemBean landUseItemBean = mDataList.get(position);
        mHolder.mTvName.setText(landUseItemBean.getName());

        // The checked state is set in both branches because a recycled row may still show the
        // previous item's state.
        if (landUseItemBean.isCheckder()) {
            mHolder.mTvName.setChecked(true);
        } else {
            mHolder.mTvName.setChecked(false);
        }

        mHolder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a tap does nothing, and the next screen is not
                // opened either.
                if (onclickSelect != null) {
                    onclickSelect.isSelectItem(landUseItemBean, v, position);
                    ReleaseSupplyBean releasePlotBean = new ReleaseSupplyBean();
                    releasePlotBean.setLand_use(landUseItemBean.getId());
                    releasePlotBean.setLand_use_name(landUseItemBean.getName());
                    releasePlotBean.setSelect_useLandId(mSelectLandID);
                    // The construction flag is false only for land IDs in this fixed set: "5"
                    // gives false, while "2" gives true.
                    if (mSelectLandID.equals("1") || mSelectLandID.equals("5") || mSelectLandID.equals("6") || mSelectLandID.equals("7") || mSelectLandID.equals("14") || mSelectLandID.equals("15")) {
                        releasePlotBean.setLandConstructio(false);
                    } else
                        releasePlotBean.setLandConstructio(true);

                    ChooseUseLabelActivity.newInstance(mContext, releasePlotBean, landUseItemBean.getSub_tags());
                }
            }
        });
        return convertView;
    }

    /**
     * Appends rather than replaces, so two calls with two items each leave four rows; the land ID
     * is overwritten by each call.
     */
    public void addDatas(List<LandUseItemBean> datas, String mSelectLandID) {
        this.mSelectLandID = mSelectLandID;
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnclickSelect(OnItemOnclickSelect onclickSelect) {
        this.onclickSelect = onclickSelect;
    }

    public interface OnItemOnclickSelect {
        void isSelectItem(LandUseItemBean landUseItemBean, View v, int position);
    }

    public class MyViewHolder {
        CheckedTextView mTvName;

        public MyViewHolder(View itemView) {
            mTvName = (CheckedTextView) itemView.findViewById(R.id.ctv_landuser_name);
        }
    }

}
