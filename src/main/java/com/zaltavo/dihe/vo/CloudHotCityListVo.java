/*
 * Adds the recommended cities to the shared envelope; check the inherited code before reading
 * data.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CityModel;

import java.util.List;

/**
 * Reply of /api/base/getRecommendCity.
 */
public class CloudHotCityListVo extends CloudBaseVo {

    private List<CityModel> data;

    public List<CityModel> getData() {
        return data;
    }

    public void setData(List<CityModel> data) {
        this.data = data;
    }
}
