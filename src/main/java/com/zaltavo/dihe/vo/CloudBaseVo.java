/*
 * Carries the status and paging fields shared by the cloud map replies; subclasses add their own
 * data list.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * The reply envelope of the cloud map: code "40001" is success; level is the zoom, pagePages and
 * pageTotal page the lists.
 */
public class CloudBaseVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The code is text, so the success check must compare it as the string "40001".
     */
    private String code;
    private String message;
    /**
     * These ints default to 0 when never set, so a missing zoom or page count reads as 0, not as
     * absent.
     */
    private int level;
    private int pagePages;
    private int pageTotal;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPagePages() {
        return pagePages;
    }

    public void setPagePages(int pagePages) {
        this.pagePages = pagePages;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
