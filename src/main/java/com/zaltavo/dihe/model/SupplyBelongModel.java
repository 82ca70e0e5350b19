/*
 * Groups three values as a serializable bean whose accessor names keep the underscore form, so a
 * mapper matching by property name sees supply_belong_type and upload_user_role as written.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class SupplyBelongModel implements Serializable {
    /**
     * isnyd is a primitive int, so it reads 0 when never set rather than null.
     */
    private int isnyd;
    private String supply_belong_type;
    private String upload_user_role;

    public String getUpload_user_role() {
        return this.upload_user_role;
    }

    public void setUpload_user_role(String upload_user_role) {
        this.upload_user_role = upload_user_role;
    }

    public String getSupply_belong_type() {
        return this.supply_belong_type;
    }

    public void setSupply_belong_type(String supply_belong_type) {
        this.supply_belong_type = supply_belong_type;
    }

    public int getIsnyd() {
        return this.isnyd;
    }

    public void setIsnyd(int isnyd) {
        this.isnyd = isnyd;
    }
}
