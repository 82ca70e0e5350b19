package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyAgencyModel;

import java.io.Serializable;

/**
 * Reply of /agencyapi/agencyview read whole; info.user_id is the agency's trade account.
 */
public class AgencyDetailVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private SupplyAgencyModel info;

    public SupplyAgencyModel getInfo() {
        return info;
    }

    public void setInfo(SupplyAgencyModel info) {
        this.info = info;
    }
}
