/*
 * Wraps one page of wish rows together with a PageModel and a total count, as plain serializable
 * fields with no logic. The list, the page settings and the total are read separately, and nothing
 * here keeps them consistent with each other.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of purchase wishes.
 */
public class WishCarLatListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<WishCardLatelyModel> list;
    private PageModel pageSet;
    private int total;

    public List<WishCardLatelyModel> getList() {
        return list;
    }

    public void setList(List<WishCardLatelyModel> list) {
        this.list = list;
    }

    public PageModel getPageSet() {
        return pageSet;
    }

    public void setPageSet(PageModel pageSet) {
        this.pageSet = pageSet;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
