package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A tab image of the skin; name is the file under the skin host.
 */
public class SkinInfoCommonTabImagesModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
