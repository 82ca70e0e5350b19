/*
 * Adds the supply detail payload to the CloudBaseVo reply base, as a single
 * SupplyViewRectangleMode under data.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyViewRectangleMode;

/**
 * Reply of /api/supply/detail.
 */
public class SupplyMapDetailVo extends CloudBaseVo {

    private SupplyViewRectangleMode data;

    public SupplyViewRectangleMode getData() {
        return data;
    }

    public void setData(SupplyViewRectangleMode data) {
        this.data = data;
    }
}
