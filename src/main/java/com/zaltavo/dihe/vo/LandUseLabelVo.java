/*
 * Serializable carrier for the measuring page. mode and the two region strings travel as plain
 * text, and position keeps the outline's points in list order.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.LandUseLabelPositionModel;

import java.io.Serializable;
import java.util.List;

/**
 * What the measuring page is given and gives back: mode, region and the outline points.
 */
public class LandUseLabelVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mode;
    private String region;
    /**
     * appregion is kept apart from region, and this class never derives one from the other.
     */
    private String appregion;
    /**
     * The points keep the order of the given list. Nothing here checks for a null or empty
     * outline.
     */
    private List<LandUseLabelPositionModel> position;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAppregion() {
        return appregion;
    }

    public void setAppregion(String appregion) {
        this.appregion = appregion;
    }

    public List<LandUseLabelPositionModel> getPosition() {
        return position;
    }

    public void setPosition(List<LandUseLabelPositionModel> position) {
        this.position = position;
    }
}
