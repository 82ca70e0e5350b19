package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The wish card of WishCardListVo. No reader uses its fields yet.
 */
public class WishCardModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
