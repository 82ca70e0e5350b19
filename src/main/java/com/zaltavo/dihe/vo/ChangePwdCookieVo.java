/*
 * Adds an info payload of type ChangePwdModel to the fields inherited from EntityModel.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.ChangePwdModel;
import com.zaltavo.dihe.model.EntityModel;

/**
 * com.zaltavo.dihe.vo
 * 功能： 修改密码
 */
public class ChangePwdCookieVo extends EntityModel {
    private ChangePwdModel info;

    public ChangePwdModel getInfo() {
        return info;
    }

    public void setInfo(ChangePwdModel info) {
        this.info = info;
    }
}
