/*
 * Lists user-defined labels, each with a toggle text and an icon button: checked labels show a
 * tick icon and unchecked ones show a delete icon. The list is replaced as a whole through
 * addDatas. Every click is forwarded to the OnItemOnclickSelect set by setOnclickSelect, so this
 * adapter never changes a label's checked state itself. Rows are recycled through a MyViewHolder
 * stored as the view's tag.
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
 * 自定义标签适配器
 *
 */
public class LandCustomLabelAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so getCount returns 0 before addDatas. addDatas then stores the caller's list
     * reference itself rather than a copy.
     */
    private List<CustomLabelBean> mDatas;
    /**
     * May be null, in which case taps on the text and the icon do nothing.
     */
    private OnItemOnclickSelect onclickSelect;


    public LandCustomLabelAdapter(Context context) {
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
            convertView = mInflater.inflate(R.layout.item_custom_label, null);
            mHolder = new MyViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyViewHolder) convertView.getTag();
        }
        final CustomLabelBean labelBean = mDatas.get(position);
        mHolder.mCtvUseLable.setText(labelBean.getLabelName().toString());
        //选中时显示勾选图标，否则显示删除图标
        setItemCheckIcon(mHolder.mCtvUseLable, mHolder.mIbSelectLabel, labelBean.isChecked());

        mHolder.mCtvUseLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickSelect != null) {
                    onclickSelect.onSelectItem(labelBean, v, position);
                }
            }
        });
        // Only unchecked labels can be deleted. The listener is cleared for checked ones because a
        // recycled row may still carry a delete listener bound to an earlier label and position.
        if (!labelBean.isChecked()) {
            mHolder.mIbSelectLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickSelect != null) {
                        onclickSelect.onDeleteItem(labelBean, position);
                    }
                }
            });
        } else {
            mHolder.mIbSelectLabel.setOnClickListener(null);
        }

        return convertView;
    }


    /**
     *  添加数据
     * @param datas
     */
    public void addDatas(List<CustomLabelBean> datas) {
        // Because the list is shared with the caller, later changes the caller makes to it only
        // appear after another notifyDataSetChanged.
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Caches the two child views so findViewById runs only when a row is first inflated.
     */
    public class MyViewHolder {

        CheckedTextView mCtvUseLable;
        ImageButton mIbSelectLabel;

        public MyViewHolder(View itemView) {
            mCtvUseLable = itemView.findViewById(R.id.ctv_custom_label);
            mIbSelectLabel = itemView.findViewById(R.id.ib_custom_label_sel);
        }
    }

    public void setOnclickSelect(OnItemOnclickSelect onclickSelect) {
        this.onclickSelect = onclickSelect;
    }

    /**
     *  checked为true时勾选并显示勾选图标，否则取消勾选并显示删除图标
     * @param mCtvCustomText
     * @param mIbTypeIcon
     * @param checked
     */
    private void setItemCheckIcon(CheckedTextView mCtvCustomText, ImageButton mIbTypeIcon, boolean checked) {
        if (checked) {
            mCtvCustomText.setChecked(true);
            mIbTypeIcon.setImageResource(R.mipmap.ic_use_label_sel);
        } else {
            mCtvCustomText.setChecked(false);
            mIbTypeIcon.setImageResource(R.mipmap.ic_use_label_del);
        }
    }
}
