package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The third-party party of an order. No reader uses its fields yet.
 */
public class OrderPartnerInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
