package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * An entry of the area config. No reader uses its fields yet.
 */
public class SupplyAreaVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
