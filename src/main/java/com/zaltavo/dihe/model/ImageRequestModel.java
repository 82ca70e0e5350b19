/*
 * Wraps a list of ImageParams for Java serialization, with a fixed serialization id of 1.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;
import java.util.List;

public class ImageRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<ImageParams> getImageParams() {
        return imageParams;
    }

    public void setImageParams(List<ImageParams> imageParams) {
        this.imageParams = imageParams;
    }

    /**
     * Package-private, so classes in this package can reach the list without going through the
     * accessors.
     */
    List<ImageParams> imageParams;


}
