/*
 * Groups the archive section of a detail record into a list part, a view part and an is_look flag.
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any field
 * change alters it.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyDetailArchivesListModel;
import com.zaltavo.dihe.model.SupplyDetailArchivesViewModel;

import java.io.Serializable;

/**
 *
 * @Description {} 土地档案
 *
 */
public class SupplyDetailArchivesVo implements Serializable {
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int is_look;
    private SupplyDetailArchivesListModel list;
    private SupplyDetailArchivesViewModel view;

    public int getIs_look() {
        return is_look;
    }

    public void setIs_look(int is_look) {
        this.is_look = is_look;
    }

    public SupplyDetailArchivesListModel getList() {
        return list;
    }

    public void setList(SupplyDetailArchivesListModel list) {
        this.list = list;
    }

    public SupplyDetailArchivesViewModel getView() {
        return view;
    }

    public void setView(SupplyDetailArchivesViewModel view) {
        this.view = view;
    }
}
