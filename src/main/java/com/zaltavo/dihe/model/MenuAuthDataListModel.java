package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The data part of a menu permission entry. No reader uses its fields yet.
 */
public class MenuAuthDataListModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
