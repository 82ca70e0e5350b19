/*
 * Groups a list of HasEarnItemModel entries with total and reachCeiling, both strings. The class
 * never sums the list into total; the two are set separately. setBonusInfo stores the caller's
 * list itself, so later edits to that list show through getBonusInfo.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;
import java.util.List;

public class HasEarnModel implements Serializable {

    public String getReachCeiling() {
        return reachCeiling;
    }

    public void setReachCeiling(String reachCeiling) {
        this.reachCeiling = reachCeiling;
    }

    private String reachCeiling;

    public List<HasEarnItemModel> getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(List<HasEarnItemModel> bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    private String total;
    private List<HasEarnItemModel> bonusInfo;
}
