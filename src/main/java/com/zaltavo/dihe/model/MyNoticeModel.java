package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A notice of MyNoticeParser's list. No reader uses its fields yet.
 */
public class MyNoticeModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
