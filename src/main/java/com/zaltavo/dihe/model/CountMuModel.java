/*
 * Holds the same all_area and deal_area pair as AreaModel, but as strings. The values keep
 * whatever text they were set with and start null rather than zero.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class CountMuModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String getAll_area() {
        return all_area;
    }

    public void setAll_area(String all_area) {
        this.all_area = all_area;
    }

    public String getDeal_area() {
        return deal_area;
    }

    public void setDeal_area(String deal_area) {
        this.deal_area = deal_area;
    }

    private String all_area;
    private String deal_area;
}
