/*
 * Holds four String values as a serializable bean, with the same property names that
 * SupplyDetailArchivesListModel types as int.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class SupplyDetailArchivesViewModel implements Serializable {
    /**
     * Each field, price included, is plain text with no format check; each reads null until set,
     * which lets a caller tell an unset value apart from an empty string.
     */
    private String aerial_video_url;
    private String industry_research_url_preview;
    private String price;
    private String vr_url;

    public String getIndustry_research_url_preview() {
        return this.industry_research_url_preview;
    }

    public void setIndustry_research_url_preview(String industry_research_url_preview) {
        this.industry_research_url_preview = industry_research_url_preview;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVr_url() {
        return this.vr_url;
    }

    public void setVr_url(String vr_url) {
        this.vr_url = vr_url;
    }

    public String getAerial_video_url() {
        return this.aerial_video_url;
    }

    public void setAerial_video_url(String aerial_video_url) {
        this.aerial_video_url = aerial_video_url;
    }
}
