package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An entry of the supply_dev_category config. No reader uses its fields yet.
 */
public class SupplyCategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
