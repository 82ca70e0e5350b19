package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SubListBaseModel;

import java.util.List;

/**
 * A top land use of /miscapi/base (land_use) with the land uses under it.
 */
public class LandUseBaseVo extends SubListBaseModel {

    private List<SubListBaseModel> sub_list;

    public List<SubListBaseModel> getSub_list() {
        return sub_list;
    }

    public void setSub_list(List<SubListBaseModel> sub_list) {
        this.sub_list = sub_list;
    }
}
