package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * Reply of NeteaseInfoParser. No reader uses its fields yet.
 */
public class NeteaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
