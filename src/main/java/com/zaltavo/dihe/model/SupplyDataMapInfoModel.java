/*
 * Holds map view state as a serializable bean: the current supply id, a focus point and a level.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class SupplyDataMapInfoModel implements Serializable {
    private String currentSupplyId;
    /**
     * focusLat and focusLng are text, not numbers, so a caller has to parse them before use and no
     * range is checked here.
     */
    private String focusLat;
    private String focusLng;
    private int level;

    public String getCurrentSupplyId() {
        return this.currentSupplyId;
    }

    public void setCurrentSupplyId(String currentSupplyId) {
        this.currentSupplyId = currentSupplyId;
    }

    public String getFocusLat() {
        return this.focusLat;
    }

    public void setFocusLat(String focusLat) {
        this.focusLat = focusLat;
    }

    public String getFocusLng() {
        return this.focusLng;
    }

    public void setFocusLng(String focusLng) {
        this.focusLng = focusLng;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
