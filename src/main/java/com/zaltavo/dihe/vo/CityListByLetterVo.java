/*
 * Holds a list of CityListVo groups. The list is stored and returned without any sorting or
 * copying.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

public class CityListByLetterVo implements Serializable {
    private List<CityListVo> list;

    public List<CityListVo> getList() {
        return list;
    }

    public void setList(List<CityListVo> list) {
        this.list = list;
    }
}
