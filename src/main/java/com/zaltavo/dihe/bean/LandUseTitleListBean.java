/*
 * Adds a next list of LandUseItemBean children to a LandUseItemBean, giving a two-level tree of
 * titles and items.
 */
package com.zaltavo.dihe.bean;

import java.util.List;

public class LandUseTitleListBean extends LandUseItemBean {
    private List<LandUseItemBean> next;

    public List<LandUseItemBean> getNext() {
        return next;
    }

    public void setNext(List<LandUseItemBean> next) {
        this.next = next;
    }
}
