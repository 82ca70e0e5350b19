package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * An entry of the category config. No reader uses its fields yet.
 */
public class SupplyCategoryVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
