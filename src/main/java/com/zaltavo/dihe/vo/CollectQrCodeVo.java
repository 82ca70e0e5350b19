/*
 * Adds an info payload of type CollectQrCodeModel to the fields inherited from EntityModel. It is
 * null until set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CollectQrCodeModel;
import com.zaltavo.dihe.model.EntityModel;

/**
 * com.zaltavo.dihe.vo
 * 功能： 收藏
 */
public class CollectQrCodeVo extends EntityModel {

    private CollectQrCodeModel info;

    public CollectQrCodeModel getInfo() {
        return info;
    }

    public void setInfo(CollectQrCodeModel info) {
        this.info = info;
    }
}
