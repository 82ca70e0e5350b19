package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.CloudBaseVo;

/**
 * Reply of a cloud map favourite push or delete; data is the new favoriteId.
 */
public class MapCollectModel extends CloudBaseVo {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
