/*
 * Extends CloudBaseVo with one data field of type CloudLoginDataModel, null until setData stores
 * it.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.CloudBaseVo;

public class DiHeCloudModel extends CloudBaseVo {

    private CloudLoginDataModel data;



    public CloudLoginDataModel getData() {
        return data;
    }

    public void setData(CloudLoginDataModel data) {
        this.data = data;
    }
}
