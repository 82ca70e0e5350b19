/*
 * Carries one map mark as plain fields with getters and setters and no logic. Numbers default to 0
 * and flags to false until set, so an unset mark sits at 0.0, 0.0 with share 0, which is the
 * private value.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A map mark of /api/supply/listMark; share 1 is public, 0 private.
 */
public class CloudMarkModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private int version;
    private String markName;
    private String markDesc;
    private String location;
    /**
     * bdLat and bdLng are kept as doubles beside the location string; nothing here keeps them in
     * step, so updating one does not change the other.
     */
    private double bdLat;
    private double bdLng;
    private int share;
    private int status;
    /**
     * createTime is a long, so it can hold values beyond the int range.
     */
    private long createTime;
    /**
     * textdisabled and delMark are per-mark flags held with the data; they start false on every
     * new instance and change only through their setters.
     */
    private boolean textdisabled;
    private boolean delMark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getMarkDesc() {
        return markDesc;
    }

    public void setMarkDesc(String markDesc) {
        this.markDesc = markDesc;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getBdLat() {
        return bdLat;
    }

    public void setBdLat(double bdLat) {
        this.bdLat = bdLat;
    }

    public double getBdLng() {
        return bdLng;
    }

    public void setBdLng(double bdLng) {
        this.bdLng = bdLng;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isTextdisabled() {
        return textdisabled;
    }

    public void setTextdisabled(boolean textdisabled) {
        this.textdisabled = textdisabled;
    }

    public boolean isDelMark() {
        return delMark;
    }

    public void setDelMark(boolean delMark) {
        this.delMark = delMark;
    }
}
