package com.zaltavo.dihe.model;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * The row (id "1") that keeps region_change_date of the regions stored in the local DB.
 */
public class DataBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
