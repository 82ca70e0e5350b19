/*
 * Holds one region as a serializable bean that KJDB stores as a row keyed by id, with its code,
 * name, parent and a selection flag.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * A region (province, city or district) of /regionapi/app, kept in its KJDB table; parent "0"
 * marks a province.
 */
public class RegionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;
    private String code;
    private String name;
    private String parent;
    private boolean selector;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    /**
     * Returns the name unchanged as the text a picker shows for this region.
     */
    public String getPickerViewText() {
        return name;
    }
}
