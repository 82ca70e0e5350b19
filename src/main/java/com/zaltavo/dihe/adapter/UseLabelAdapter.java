/*
 * Shows custom labels in a RecyclerView as checkable text, with a select button visible only on
 * checked labels. The adapter holds the list object passed in, so the caller changes checked flags
 * or entries there and then notifies the adapter. Taps on a label go to the registered
 * OnItemOnclickSelect along with the bean and its position.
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

public class UseLabelAdapter extends RecyclerView.Adapter<UseLabelAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CustomLabelBean> mDatas;
    private OnItemOnclickSelect onclickSelect;

    public UseLabelAdapter(Context context, List<CustomLabelBean> useList) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // The caller's list is kept by reference, not copied.
        mDatas = useList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the RecyclerView's layout
        // parameters.
        View view = mInflater.inflate(R.layout.item_use_label, parent, false);
        MyViewHolder mHolder = new MyViewHolder(view);
        return mHolder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final CustomLabelBean labelBean = mDatas.get(position);
        holder.mCtvUseLable.setText(labelBean.getLabelName());
        // The checked state and the button visibility are set in both branches because holders are
        // reused for other positions.
        if (labelBean.isChecked()) {
            holder.mCtvUseLable.setChecked(true);
            holder.mIbSelectLabel.setVisibility(View.VISIBLE);
        } else {
            holder.mCtvUseLable.setChecked(false);
            holder.mIbSelectLabel.setVisibility(View.GONE);
        }

        holder.mCtvUseLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time, so after inserts or removals without a
                // rebind it can differ from the bean's current index.
                if (onclickSelect != null) {
                    onclickSelect.onSelectItem(labelBean, v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnclickSelect(OnItemOnclickSelect onclickSelect) {
        this.onclickSelect = onclickSelect;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CheckedTextView mCtvUseLable;
        ImageButton mIbSelectLabel;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCtvUseLable = (CheckedTextView) itemView.findViewById(R.id.ctv_use_label);
            mIbSelectLabel = (ImageButton) itemView.findViewById(R.id.ib_uselabel_sel);
        }
    }

}
