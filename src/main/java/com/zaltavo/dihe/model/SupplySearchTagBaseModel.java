package com.zaltavo.dihe.model;

/**
 * A supply search tag of /miscapi/base; sn goes back as the tags filter.
 */
public class SupplySearchTagBaseModel extends LandUseTagBaseModel {

    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
