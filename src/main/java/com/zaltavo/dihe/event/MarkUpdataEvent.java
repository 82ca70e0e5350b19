/*
 * Sends an int update type and a CloudMarkModel together in one object. The type is 0 and the
 * model is null until they are set, and the meaning of each type value is not fixed in this class.
 */
package com.zaltavo.dihe.event;

import com.zaltavo.dihe.model.CloudMarkModel;

/**
 * 类名称：EventBus用来更新标注
 */
public class MarkUpdataEvent {
    private int updataType;
    private CloudMarkModel data;

    public int getUpdataType() {
        return updataType;
    }

    public void setUpdataType(int updataType) {
        this.updataType = updataType;
    }

    public CloudMarkModel getData() {
        return data;
    }

    public void setData(CloudMarkModel data) {
        this.data = data;
    }
}
