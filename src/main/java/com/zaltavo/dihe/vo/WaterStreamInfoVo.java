/*
 * Holds one page of WaterStreamVo movements, with the total count and the totalInput and
 * totalOutput figures carried beside them.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the wallet's movements read whole; prevDate is where the next page starts.
 */
public class WaterStreamInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<WaterStreamVo> info;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int total;
    /**
     * totalInput and totalOutput are kept as text and must be parsed before any arithmetic.
     */
    private String totalInput;
    private String totalOutput;
    /**
     * Kept as a plain string, and nothing here parses it as a date.
     */
    private String prevDate;

    public List<WaterStreamVo> getInfo() {
        return info;
    }

    public void setInfo(List<WaterStreamVo> info) {
        this.info = info;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTotalInput() {
        return totalInput;
    }

    public void setTotalInput(String totalInput) {
        this.totalInput = totalInput;
    }

    public String getTotalOutput() {
        return totalOutput;
    }

    public void setTotalOutput(String totalOutput) {
        this.totalOutput = totalOutput;
    }

    public String getPrevDate() {
        return prevDate;
    }

    public void setPrevDate(String prevDate) {
        this.prevDate = prevDate;
    }
}
