package com.zaltavo.dihe.model;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * A search keyword of the history, kept in its KJDB table.
 */
public class HistoryKMode implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
