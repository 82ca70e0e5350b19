package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;

import com.zaltavo.dihe.vo.SupplyDeatilVo;

/**
 * 举报：report, type CT_REPORT, on the complaint page. Argument "state" 1 reports an order (same
 * arguments as a complaint, the picture under "avatarUrl"); 0 reports an agency's plot and 2 a
 * user's plot, given as "orderAndCartModel" (SupplyDeatilVo) with "suitorId"/"suitorName": the
 * plot's agency or owner is the defendant.
 */
public class AddInformFragment extends AddComplaintFragment {

    @Override
    protected String typeCode() {
        return "CT_REPORT";
    }

    @Override
    protected String typeName() {
        return "举报";
    }

    @Override
    protected String[][] reasons() {
        return new String[][]{
                {"RR_FALSE_INFO", "信息虚假"},
                {"RR_EXPIRED", "土地已流转或信息过期"},
                {"RR_ILLEGAL_CHARGE", "违规收费"},
                {"RR_ILLEGAL_ACT", "违规操作"},
                {"RR_OTHER", "其他"}};
    }

    @Override
    protected void readArguments(Bundle bundle) {
        int state = bundle.getInt("state");
        suitorId = bundle.getString("suitorId");
        suitorName = bundle.getString("suitorName");
        if (state == 1) {
            orderCode = bundle.getString("orderCode");
            defendantId = bundle.getString("defendantId");
            landTitle = bundle.getString("landTitle");
            serviceName = bundle.getString("serviceName");
            imageUrl = bundle.getString("avatarUrl");
        } else {
            SupplyDeatilVo supplyDeatilVo = (SupplyDeatilVo) bundle.getSerializable("orderAndCartModel");
            if (state == 0) {
                defendantId = supplyDeatilVo.getAgency_info().getUser_id();
                serviceName = supplyDeatilVo.getAgency_info().getTitle();
            } else {
                defendantId = supplyDeatilVo.getUser_info().getUser_id();
                serviceName = supplyDeatilVo.getUser_info().getLink_man();
            }
            landCode = supplyDeatilVo.getBase().getId();
            landTitle = supplyDeatilVo.getBase().getTitle();
            imageUrl = supplyDeatilVo.getBase().getMobile_img_url();
        }
    }
}
