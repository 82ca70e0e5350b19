/*
 * Carries one district as a code and a name with plain getters and setters; both stay null until
 * set, and nothing checks that they belong together.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A district of /api/region/choose.
 */
public class CloudRegionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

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
}
