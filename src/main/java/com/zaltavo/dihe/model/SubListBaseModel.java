package com.zaltavo.dihe.model;

/**
 * A land use under a top land use of /miscapi/base (sub_list).
 */
public class SubListBaseModel extends LandUseTagBaseModel {

    private String id;
    private String land_type_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLand_type_id() {
        return land_type_id;
    }

    public void setLand_type_id(String land_type_id) {
        this.land_type_id = land_type_id;
    }
}
