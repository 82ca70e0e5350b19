package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.IndexListModel;

import java.io.Serializable;
import java.util.List;

/**
 * A block of the home page (API_INDEX data): type names it, info or list holds it.
 */
public class IndexListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private IndexListModel info;
    private List<IndexListModel> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public IndexListModel getInfo() {
        return info;
    }

    public void setInfo(IndexListModel info) {
        this.info = info;
    }

    public List<IndexListModel> getList() {
        return list;
    }

    public void setList(List<IndexListModel> list) {
        this.list = list;
    }
}
