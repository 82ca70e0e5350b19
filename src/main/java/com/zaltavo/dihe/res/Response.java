package com.zaltavo.dihe.res;

import java.io.Serializable;

/**
 * Base of the reply classes in this package.
 */
public class Response implements Serializable {
    private static final long serialVersionUID = 1L;
}
