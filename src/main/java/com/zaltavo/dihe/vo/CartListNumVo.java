package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of CartNumListParser. No reader uses its fields yet.
 */
public class CartListNumVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
