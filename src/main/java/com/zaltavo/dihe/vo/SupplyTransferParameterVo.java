/*
 * Holds the list of transfer parameters, each a name with its values.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

/**
 *  我的转让的转让参数
 *
 */
public class SupplyTransferParameterVo implements Serializable {



    /**
     * Stored as given. Each element's setName also fills its picker text.
     */
    private List<SupplyTransferParameterInfoVo> info;

    public List<SupplyTransferParameterInfoVo> getInfo() {
        return info;
    }

    public void setInfo(List<SupplyTransferParameterInfoVo> info) {
        this.info = info;
    }
}
