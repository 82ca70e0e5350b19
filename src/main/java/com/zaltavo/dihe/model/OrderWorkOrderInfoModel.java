package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The work order of an order. No reader uses its fields yet.
 */
public class OrderWorkOrderInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
