/*
 * Groups one index letter with the cities filed under it, for a letter-indexed city list.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CityModel;

import java.io.Serializable;
import java.util.List;

/**
 * The cities under one letter of API_CITY_BY_LETTER.
 */
public class CityListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String letter;
    private List<CityModel> citys;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Null until set; the list returned is the stored one, so edits by callers change this group.
     */
    public List<CityModel> getCitys() {
        return citys;
    }

    public void setCitys(List<CityModel> citys) {
        this.citys = citys;
    }
}
