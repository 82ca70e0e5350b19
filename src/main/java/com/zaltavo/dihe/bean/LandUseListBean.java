/*
 * Serializable holder for a list of LandUseTitleListBean entries, each carrying its own next list
 * of LandUseItemBean children.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 土地用途选择bean类
 */
public class LandUseListBean implements Serializable {
    private List<LandUseTitleListBean> list;

    public List<LandUseTitleListBean> getList() {
        return list;
    }

    public void setList(List<LandUseTitleListBean> list) {
        this.list = list;
    }
}
