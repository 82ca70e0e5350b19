/*
 * Holds two lists of text entries for a land detail, named text and option, both of the same
 * element type.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

public class SupplyLandDetailVo implements Serializable {

    /**
     * Elements of both lists share one type, so only the field each list sits in tells them apart.
     */
    private List<SupplyDetailTextVo> text;
    private List<SupplyDetailTextVo> option;

    public List<SupplyDetailTextVo> getText() {
        return text;
    }

    public void setText(List<SupplyDetailTextVo> text) {
        this.text = text;
    }

    public List<SupplyDetailTextVo> getOption() {
        return option;
    }

    public void setOption(List<SupplyDetailTextVo> option) {
        this.option = option;
    }
}
