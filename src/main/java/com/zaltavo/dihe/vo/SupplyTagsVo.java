package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of SupplyTagsParser. No reader uses its fields yet.
 */
public class SupplyTagsVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
