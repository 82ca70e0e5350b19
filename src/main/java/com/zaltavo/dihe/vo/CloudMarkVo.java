/*
 * Extends CloudBaseVo with a data list of CloudMarkModel entries. The getter returns the stored
 * list.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CloudMarkModel;

import java.util.List;

public class CloudMarkVo extends CloudBaseVo {
    private List<CloudMarkModel> data;

    public List<CloudMarkModel> getData() {
        return data;
    }

    public void setData(List<CloudMarkModel> data) {
        this.data = data;
    }
}
