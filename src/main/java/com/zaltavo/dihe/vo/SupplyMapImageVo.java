/*
 * Adds a supply's pictures payload to the CloudBaseVo reply base, as one SupplyMapImageModel under
 * data.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyMapImageModel;

/**
 * Reply of /api/supply/getPictures.
 */
public class SupplyMapImageVo extends CloudBaseVo {

    private SupplyMapImageModel data;

    public SupplyMapImageModel getData() {
        return data;
    }

    public void setData(SupplyMapImageModel data) {
        this.data = data;
    }
}
