/*
 * Holds cloud map supply data on top of CloudBaseVo: the map info in mapInfo, the main data list
 * in listInfo and a recommended list in recommendInfo.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyDataListModel;
import com.zaltavo.dihe.model.SupplyDataMapInfoModel;

import java.util.List;

/**
 * Description:云图数据
 */

public class CloudSupplyDataVo extends CloudBaseVo {
    private SupplyDataMapInfoModel mapInfo;
    //数据列表
    private List<SupplyDataListModel> listInfo;
    /**
     * Has the same element type as listInfo but is a separate list. Both are null until they are
     * set.
     */
    private List<SupplyDataListModel> recommendInfo;

    public SupplyDataMapInfoModel getMapInfo() {
        return mapInfo;
    }

    public void setMapInfo(SupplyDataMapInfoModel mapInfo) {
        this.mapInfo = mapInfo;
    }

    public List<SupplyDataListModel> getListInfo() {
        return listInfo;
    }

    public void setListInfo(List<SupplyDataListModel> listInfo) {
        this.listInfo = listInfo;
    }

    public List<SupplyDataListModel> getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(List<SupplyDataListModel> recommendInfo) {
        this.recommendInfo = recommendInfo;
    }
}
