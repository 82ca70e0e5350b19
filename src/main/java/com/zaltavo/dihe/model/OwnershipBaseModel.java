package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An entry of ownership in /miscapi/base. No reader uses its fields yet.
 */
public class OwnershipBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
