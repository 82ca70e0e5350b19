/*
 * Pairs two fee sections of transfer parameters, each a model of its own type.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyTransferParameterValueRentModel;
import com.zaltavo.dihe.model.SupplyTransferParameterValueTransferModel;

import java.io.Serializable;

public class SupplyTransferParameterValueVo implements Serializable {

    /**
     * The two fee fields are independent, so either, both or neither may be set.
     */
    private SupplyTransferParameterValueTransferModel transfer_fee;
    /**
     * Separate model type from transfer_fee, so the two sections cannot be swapped.
     */
    private SupplyTransferParameterValueRentModel rent_fee;

    public SupplyTransferParameterValueTransferModel getTransfer_fee() {
        return transfer_fee;
    }

    public void setTransfer_fee(SupplyTransferParameterValueTransferModel transfer_fee) {
        this.transfer_fee = transfer_fee;
    }

    public SupplyTransferParameterValueRentModel getRent_fee() {
        return rent_fee;
    }

    public void setRent_fee(SupplyTransferParameterValueRentModel rent_fee) {
        this.rent_fee = rent_fee;
    }
}
