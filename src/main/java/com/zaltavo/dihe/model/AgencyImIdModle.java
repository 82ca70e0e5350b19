/*
 * Pairs two strings, agency_im_accid and agency_phone, behind plain getters and setters with no
 * checks; both are null until set, and the object can be Java-serialized.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class AgencyImIdModle implements Serializable {
    private String agency_im_accid;

    public String getAgency_im_accid() {
        return agency_im_accid;
    }

    public void setAgency_im_accid(String agency_im_accid) {
        this.agency_im_accid = agency_im_accid;
    }

    public String getAgency_phone() {
        return agency_phone;
    }

    public void setAgency_phone(String agency_phone) {
        this.agency_phone = agency_phone;
    }

    private String agency_phone;
}
