package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An entry of the area_range config. No reader uses its fields yet.
 */
public class SupplyAreaModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
