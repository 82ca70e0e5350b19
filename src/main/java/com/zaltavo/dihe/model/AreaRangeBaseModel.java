package com.zaltavo.dihe.model;

/**
 * An area range of /miscapi/base (area_range): sn goes back as the filter, from and to bound it.
 */
public class AreaRangeBaseModel extends LandUseTagBaseModel {

    private String sn;
    private String from;
    private String to;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
