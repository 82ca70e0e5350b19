/*
 * Wraps a single CityModel that was looked up by name. It is null until set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CityModel;

public class CityByNameVo {
    private CityModel city;

    public CityModel getCity() {
        return city;
    }

    public void setCity(CityModel city) {
        this.city = city;
    }
}
