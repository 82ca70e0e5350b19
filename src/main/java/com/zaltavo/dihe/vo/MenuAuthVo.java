package com.zaltavo.dihe.vo;

import java.util.List;

/**
 * The menus of a supply's cloud map detail and whether the user may open them.
 */
public class MenuAuthVo extends CloudBaseVo {

    private List<MenuAuthDataListVo> data;

    public List<MenuAuthDataListVo> getData() {
        return data;
    }

    public void setData(List<MenuAuthDataListVo> data) {
        this.data = data;
    }
}
