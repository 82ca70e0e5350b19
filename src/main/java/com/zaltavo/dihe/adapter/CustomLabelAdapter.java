/*
 * Shows selectable custom labels in a RecyclerView, one CheckedTextView plus an icon button per
 * label. Checked state comes from each CustomLabelBean and drives both the text's checked flag and
 * the icon. Taps on the text, and taps on the icon of an unchecked label, are forwarded to an
 * OnItemOnclickSelect listener that can be set at any time through setOnclickSelect.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.CustomLabelBean;
import com.zaltavo.dihe.interf.OnItemOnclickSelect;

import java.util.List;

public class CustomLabelAdapter extends RecyclerView.Adapter<CustomLabelAdapter.MyViewHolder>{

    private LayoutInflater mInflater;
    private List<CustomLabelBean> mDatas;
    private Context mContext;


    public CustomLabelAdapter(Context context, List<CustomLabelBean> mDatas) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDatas = mDatas;
    }
    @Override
    public CustomLabelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_custom_label, parent, false);
        CustomLabelAdapter.MyViewHolder mHolder = new CustomLabelAdapter.MyViewHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final CustomLabelAdapter.MyViewHolder holder, final int position) {
        // Position is captured when the row is bound and passed to the listener as-is.
        final CustomLabelBean labelBean = mDatas.get(position);
        holder.mCtvCustomText.setText(labelBean.getLabelName());
        setItemCheckIcon(holder.mCtvCustomText,holder.mIbTypeIcon,labelBean.isChecked());
        holder.mCtvCustomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives taps; with none set, taps do nothing.
                if(onclickSelect!=null) {
                    onclickSelect.onSelectItem(labelBean,v,position);
                }
            }
        });

        // Only unchecked labels get a delete action on the icon. Checked ones get a null listener
        // so that a recycled holder cannot keep the delete handler from an earlier unchecked
        // label.
        if(!labelBean.isChecked()){
            holder.mIbTypeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickSelect != null) {
                        onclickSelect.onDeleteItem(labelBean,position);
                    }
                }
            });
        }else {
            holder.mIbTypeIcon.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null, since its size is read directly.
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView mCtvCustomText;
        ImageButton mIbTypeIcon;
        public MyViewHolder(View itemView) {
            super(itemView);
            mCtvCustomText=(CheckedTextView)itemView.findViewById(R.id.ctv_custom_label);
            mIbTypeIcon=(ImageButton) itemView.findViewById(R.id.ib_custom_label_sel);
        }
    }

    /**
     * Listener for label selection and deletion, shared by every row; null until setOnclickSelect
     * is called.
     */
    private OnItemOnclickSelect onclickSelect;

    public void setOnclickSelect(OnItemOnclickSelect onClickMilk) {
        onclickSelect = onClickMilk;
    }


    /**
     * Keeps the text's checked flag and the icon image in step: checked shows the selected icon,
     * unchecked shows the delete icon that the unchecked branch of onBindViewHolder makes
     * tappable.
     */
    private void setItemCheckIcon(CheckedTextView mCtvCustomText, ImageButton mIbTypeIcon, boolean checked){
        if(checked){
            mCtvCustomText.setChecked(true);
            mIbTypeIcon.setImageResource(R.mipmap.ic_use_label_sel);
        }else {
            mCtvCustomText.setChecked(false);
            mIbTypeIcon.setImageResource(R.mipmap.ic_use_label_del);
        }

    }

}
