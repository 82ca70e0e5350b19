/*
 * Extends CloudBaseVo with one data field of type CloudMarkModel, null until setData stores it.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.CloudBaseVo;

public class CloudPlotMarkModel extends CloudBaseVo {
    private CloudMarkModel data;

    public CloudMarkModel getData() {
        return data;
    }

    public void setData(CloudMarkModel data) {
        this.data = data;
    }
}
