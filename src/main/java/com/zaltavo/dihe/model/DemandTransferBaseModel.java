package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An entry of demand_transfer in /miscapi/base. No reader uses its fields yet.
 */
public class DemandTransferBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
