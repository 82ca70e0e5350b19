package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An entry of the cloud map's advanced-search options. No reader uses its fields yet.
 */
public class AdSearchModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
