package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The pageSet of a list reply: recordCount records in all, current is the page returned.
 */
public class PageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int recordCount;
    private int current;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
