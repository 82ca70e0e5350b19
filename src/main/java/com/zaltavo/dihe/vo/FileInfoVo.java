package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * An uploaded file (info.file of /accessoryapi/add); id is its file id.
 */
public class FileInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
