/*
 * Shows the labels in use as checkable text rows, where only checked labels reveal their icon
 * button. Data arrives as a whole list through addDatas. Taps on the text are forwarded with the
 * label and position to the listener set through setOnclickSelect, and the adapter itself does not
 * change the checked flags. Row views are recycled with a MyViewHolder kept in the view tag.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.CustomLabelBean;
import com.zaltavo.dihe.interf.OnItemOnclickSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用标签适配器
 *
 */
public class LandUseLabelAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Empty until addDatas is called; after that it is the caller's own list, not a copy.
     */
    private List<CustomLabelBean> mDatas;
    /**
     * May be null, in which case taps on a label are ignored.
     */
    private OnItemOnclickSelect onclickSelect;


    public LandUseLabelAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
        mContext = context;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_use_label, null);
            mHolder = new MyViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyViewHolder) convertView.getTag();
        }
        final CustomLabelBean labelBean = mDatas.get(position);
        mHolder.mCtvUseLable.setText(labelBean.getLabelName());
        // Visibility is set in both branches so a recycled row does not keep the icon of an
        // earlier checked label.
        if (labelBean.isChecked()) {
            mHolder.mCtvUseLable.setChecked(true);
            mHolder.mIbSelectLabel.setVisibility(View.VISIBLE);
        } else {
            mHolder.mCtvUseLable.setChecked(false);
            mHolder.mIbSelectLabel.setVisibility(View.GONE);
        }

        // Only the text reacts to taps here. The icon button gets no listener, unlike in
        // LandCustomLabelAdapter, where it triggers deletion.
        mHolder.mCtvUseLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickSelect != null) {
                    onclickSelect.onSelectItem(labelBean, v, position);
                }
            }
        });
        return convertView;
    }


    /**
     *  添加标签集合
     * @param datas
     */
    public void addDatas(List<CustomLabelBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnclickSelect(OnItemOnclickSelect onclickSelect) {
        this.onclickSelect = onclickSelect;
    }

    public class MyViewHolder {

        CheckedTextView mCtvUseLable;
        ImageButton mIbSelectLabel;

        public MyViewHolder(View itemView) {
            mCtvUseLable = itemView.findViewById(R.id.ctv_use_label);
            mIbSelectLabel = itemView.findViewById(R.id.ib_uselabel_sel);
        }
    }
}
