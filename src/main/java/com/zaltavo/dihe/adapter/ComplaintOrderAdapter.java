/*
 * Lists a user's complaints and reports with their linked orders, and lets each row open a detail
 * page or withdraw a complaint. convert fills the texts and avatar, then uses the complaint type
 * code to pick which fields and actions show. The cancel link leads through showDialog to
 * sendComplaintCancel. That POST's success callback sends empty message 0 to the handler supplied
 * to the third constructor, which is how the owning screen learns of the withdrawal.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.ComplaintOrderModel;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ComplaintOrderAdapter extends KJAdapter<ComplaintOrderModel> {

    private Context context;

    /**
     * Set only by the third constructor; complaintCancelCallBack posts to it.
     */
    private Handler handler;

    /**
     * Shared by every cancel request from this adapter. On success it sends message 0 with no
     * payload, so the receiver can't tell which complaint was withdrawn.
     */
    HttpCallBack complaintCancelCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            handler.sendEmptyMessage(0);
        }
    };

    public ComplaintOrderAdapter(AbsListView view,
                                 Collection<ComplaintOrderModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public ComplaintOrderAdapter(Context context,AbsListView view,
                                 Collection<ComplaintOrderModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
    }

    public ComplaintOrderAdapter(Context context,AbsListView view,
                                 Collection<ComplaintOrderModel> mDatas, int itemLayoutId,Handler handler) {
        super(view, mDatas, itemLayoutId);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void convert(AdapterHolder helper, final ComplaintOrderModel item, boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        TextView tvAgency = helper.getView(R.id.aftersales_children_tv_agency);
        TextView tvTitle = helper.getView(R.id.aftersales_children_tv_title);
        TextView tvSupplyTitle = helper.getView(R.id.aftersales_children_tv_supply_title);
        TextView tvService = helper.getView(R.id.aftersales_children_tv_service);
        TextView tvPrice = helper.getView(R.id.aftersales_children_tv_price);
        TextView tvState = helper.getView(R.id.aftersales_children_tv_state);
        TextView tvCancel = helper.getView(R.id.aftersales_children_tv_cancel);
        TextView tvDetail = helper.getView(R.id.aftersales_children_tv_detail);
        SimpleDraweeView iv = helper.getView(R.id.aftersales_children_iv_photo);
        tvAgency.setText(""+item.getAgencyName());
        tvService.setText(""+item.getServiceName());
        tvPrice.setText("订单金额："+item.getAmount()+"元");
        tvTitle.setText(""+item.getLandTitle());
        tvSupplyTitle.setText(""+item.getLandTitle());
        tvState.setText(""+item.getComplainTypeName());
        // A null avatar URL passes null, which clears an image left by a recycled row.
        iv.setImageURI(item.getAvatarUrl() == null ? null : Uri.parse(item.getAvatarUrl()));

        // For a complaint, the order fields (service, price, land title) show instead of the
        // supply title. The cancel link shows only when canCancelComplain is exactly "1".
        if("CT_COMPLAIN".equals(item.getComplainTypeCode())){
            tvSupplyTitle.setVisibility(View.GONE);
            tvService.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            if("1".equals(item.getCanCancelComplain())){
                tvCancel.setVisibility(View.VISIBLE);
            }else{
                tvCancel.setVisibility(View.GONE);
            }
        }else if("CT_REPORT".equals(item.getComplainTypeCode())){
            tvCancel.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(item.getOrderCode())){
                tvSupplyTitle.setVisibility(View.GONE);
                tvService.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
            }else{
                tvSupplyTitle.setVisibility(View.VISIBLE);
                tvService.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
            }
        }





        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click handlers act only when ButtonUtil.isFastClick(500) returns false.
                if (!ButtonUtil.isFastClick(500)) {
                    Bundle bundle = new Bundle();
                    item.getComplainCode();
                    bundle.putString("complainCode", item.getComplainCode());
                    // Opens the COMPLAINT_DETALI page with the complainCode in a bundle under the
                    // key "complainCode".
                    BaseSimpleActivity.postShowWith(context, SimpleBackPage.COMPLAINT_DETALI,bundle);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastClick(500)) {
                    // The user id comes from the stored login record. With no record, the tap does
                    // nothing and no dialog opens.
                    LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(context);
                    if(loginInfoBean!=null) {
                        showDialog("此投诉撤销后，将不能恢复", item.getComplainCode(), loginInfoBean.getUserId());
                    }
                }
            }
        });

    }
    private void sendComplaintCancel(String complainCode,String userId){
        KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);
        // The request body pairs the complaint code with the logged-in user's id, sent as
        // suitorId.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("complainCode",complainCode);
        paramsMap.put("suitorId",userId);
        HttpParams params = KJHttpConnectionNew.initJParams(AppConfig.J_COMPLAINT_CANCEL,paramsMap);
        // Posted to the J_COMPLAINT_CANCEL endpoint, with the shared callback that notifies the
        // handler on success.
        kjHttpConnectionNew.initPostJ(params,AppConfig.J_COMPLAINT_CANCEL,complaintCancelCallBack,true,false);

    }
    private void showDialog(String title,final String complainCode,final String userId){
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(title);
        // The confirm-slot button is labelled 取消 and gets no listener here. The request is sent
        // from the cancel-slot listener, whose button is labelled 确认 (confirm) further down.
        sweetAlertDialog.setConfirmText("取消");
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog2) {
                sendComplaintCancel(complainCode,userId);
                sweetAlertDialog2.dismiss();
            }
        });
        sweetAlertDialog.setCancelText("确认");
        sweetAlertDialog.show();

    }
}
