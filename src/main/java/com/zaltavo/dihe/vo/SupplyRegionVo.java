package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * An entry of the region config. No reader uses its fields yet.
 */
public class SupplyRegionVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
