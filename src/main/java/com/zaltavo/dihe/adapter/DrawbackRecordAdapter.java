/*
 * Renders a refund record as a vertical timeline, one RefundRecordModel per row, showing
 * role-tagged description, optional extra content and time. Connector lines above and below each
 * row are hidden at the ends of the list. To know which row is last, the adapter keeps its own
 * reference to the list it was built with.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.RefundRecordModel;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class DrawbackRecordAdapter extends KJAdapter<RefundRecordModel> {
    private final String TAG = "CollectAdapter";
    String agencyName;
    private Context context;
    /**
     * Same list passed to the superclass; its size marks the last row, so it must stay the list
     * the adapter displays.
     */
    List<RefundRecordModel> refundRecordModels;
    public DrawbackRecordAdapter(AbsListView view, List<RefundRecordModel> refundRecordModels, int itemLayoutId, Context context) {
        super(view, refundRecordModels, itemLayoutId);
        this.context=context;
        this.refundRecordModels=refundRecordModels;
    }
    public DrawbackRecordAdapter(AbsListView view, List<RefundRecordModel> refundRecordModels, int itemLayoutId, String agencyName, Context context) {
        super(view, refundRecordModels, itemLayoutId);
        this.context=context;
        this.agencyName=agencyName;
        this.refundRecordModels=refundRecordModels;
    }

    public int scaleH(int w){
        // Integer arithmetic before widening: w=10 gives 30/4 = 7, returned as 7.
        double mh = w*3/4;
        return (int)mh;
    }

    @Override
    public void convert(AdapterHolder holper, RefundRecordModel item,boolean isScrolling, int postion) {
        if (!StringUtils.isEmpty(item.getOperationDesc())) {
            // The title reads "【role】description" and is shown only when the description is
            // non-empty.
            holper.setText(R.id.drawback_record_item_tv_title,"【"+item.getRoleName()+"】"+item.getOperationDesc());
        } else {
            holper.setText(R.id.drawback_record_item_tv_title,"");
        }
        TextView tvContent = holper.getView(R.id.drawback_record_item_tv_content);
        TextView tvContentReason = holper.getView(R.id.drawback_record_item_tv_content_reason);
        // The extra content and its reason label appear or disappear together; GONE removes their
        // space when there is no content.
        if (!StringUtils.isEmpty(item.getExtendDesc())) {
            tvContent.setText(item.getExtendDesc());
            tvContent.setVisibility(View.VISIBLE);
            tvContentReason.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
            tvContentReason.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getOperationTime())) {
            holper.setText(R.id.drawback_record_item_tv_time,item.getOperationTime()
                   );
        } else {
            holper.setText(R.id.drawback_record_item_tv_time,"");
        }
        TextView tvTop = holper.getView(R.id.drawback_record_item_line_top);
        TextView tvBottom = holper.getView(R.id.drawback_record_item_line_bottom);
        // Both lines are reset to visible first, because a recycled row may have had one hidden at
        // its earlier position.
        tvTop.setVisibility(View.VISIBLE);
        tvBottom.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the row's layout the same while hiding the line. With a
        // single record, position 0 is also the last, so both lines are hidden.
        if (postion==0){
            tvTop.setVisibility(View.INVISIBLE);
        }
        if (postion==refundRecordModels.size()-1){
            tvBottom.setVisibility(View.INVISIBLE);
        }
    }

}
