package com.zaltavo.dihe.model;

/**
 * A transfer mode of /miscapi/base; id goes back as the transfer filter.
 */
public class SupplyTransferBaseModel extends LandUseTagBaseModel {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
