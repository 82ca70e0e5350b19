/*
 * Describes one scored item of a supply's chart by its sn, name and score.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * A score of a supply's chart.
 */
public class SupplyDetailChartVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sn;
    private String name;
    /**
     * score is kept as text, so any numeric use must parse it and handle a null or non-numeric
     * value.
     */
    private String score;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
