/*
 * Holds one list of RegionModel entries for agencies. region_list is null until setRegion_list is
 * called, and the getter hands back the same list it was given.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.RegionModel;

import java.io.Serializable;
import java.util.List;

public class AgencyRegionListVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<RegionModel> region_list;

    public List<RegionModel> getRegion_list() {
        return region_list;
    }

    public void setRegion_list(List<RegionModel> region_list) {
        this.region_list = region_list;
    }
}
