/*
 * Adds the region list to the shared envelope; data stays null until set, so check it first.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CloudRegionModel;

import java.util.List;

/**
 * Reply of /api/region/choose.
 */
public class CloudRegionVo extends CloudBaseVo {

    private List<CloudRegionModel> data;

    public List<CloudRegionModel> getData() {
        return data;
    }

    public void setData(List<CloudRegionModel> data) {
        this.data = data;
    }
}
