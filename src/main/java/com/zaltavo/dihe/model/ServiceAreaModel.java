package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A service area of the service center. No reader uses its fields yet.
 */
public class ServiceAreaModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
