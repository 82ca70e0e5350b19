/*
 * Holds a topic's heading data, a title, a brief and a background preview picture link, together
 * with the supplies listed under it.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyModel;

import java.io.Serializable;
import java.util.List;

/**
 * A topic with its supplies.
 */
public class SubjectDetailVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String brief;
    /**
     * This link is kept as a raw string, and nothing here checks that it is well formed.
     */
    private String bg_prevpic_url;
    /**
     * Null until set. The supplies keep the order of the list as given.
     */
    private List<SupplyModel> supply_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBg_prevpic_url() {
        return bg_prevpic_url;
    }

    public void setBg_prevpic_url(String bg_prevpic_url) {
        this.bg_prevpic_url = bg_prevpic_url;
    }

    public List<SupplyModel> getSupply_list() {
        return supply_list;
    }

    public void setSupply_list(List<SupplyModel> supply_list) {
        this.supply_list = supply_list;
    }
}
