/*
 * Holds two area counts behind plain accessors; both start at zero, so an unset value reads as
 * zero, and all_area is a long while deal_area is an int capped at 2,147,483,647.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class AreaModel implements Serializable {
    public long getAll_area() {
        return all_area;
    }

    public void setAll_area(long all_area) {
        this.all_area = all_area;
    }

    public int getDeal_area() {
        return deal_area;
    }

    public void setDeal_area(int deal_area) {
        this.deal_area = deal_area;
    }

    private long all_area;
    private int deal_area;
}
