/*
 * Holds four int values as a serializable bean whose property names match
 * SupplyDetailArchivesViewModel, which stores the same names as Strings; neither class converts to
 * the other.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class SupplyDetailArchivesListModel implements Serializable {
    /**
     * All four fields are primitive ints, so each reads 0 until its setter runs and an unset value
     * cannot be told apart from a stored 0.
     */
    private int aerial_video_url;
    private int industry_research_url_preview;
    private int price;
    private int vr_url;

    public int getIndustry_research_url_preview() {
        return this.industry_research_url_preview;
    }

    public void setIndustry_research_url_preview(int industry_research_url_preview) {
        this.industry_research_url_preview = industry_research_url_preview;
    }

    public int getPrice() {
        return this.price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getVr_url() {
        return this.vr_url;
    }

    public void setVr_url(int vr_url) {
        this.vr_url = vr_url;
    }

    public int getAerial_video_url() {
        return this.aerial_video_url;
    }

    public void setAerial_video_url(int aerial_video_url) {
        this.aerial_video_url = aerial_video_url;
    }
}
