/*
 * Extends CloudBaseVo with one CloudSupplyDataVo held in data.
 */
package com.zaltavo.dihe.vo;

/**
 * Description:云图
 */

public class CloudSupplyVo extends CloudBaseVo {
    private CloudSupplyDataVo data;

    public CloudSupplyDataVo getData() {
        return data;
    }

    public void setData(CloudSupplyDataVo data) {
        this.data = data;
    }
}
