/*
 * Wraps one page of news items in list, with no page number or total of its own. list is null
 * until set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.NewsListModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of news items.
 */
public class NewsListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NewsListModel> list;

    public List<NewsListModel> getList() {
        return list;
    }

    public void setList(List<NewsListModel> list) {
        this.list = list;
    }
}
