package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An entry of the business_region config. No reader uses its fields yet.
 */
public class SupplyRegionModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
