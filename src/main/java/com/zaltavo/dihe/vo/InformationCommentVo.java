/*
 * Wraps one page of comment entries in list. It carries no page number or total of its own, and
 * list stays null until set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.InformationCommentListModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments on a news item.
 */
public class InformationCommentVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<InformationCommentListModel> list;

    public List<InformationCommentListModel> getList() {
        return list;
    }

    public void setList(List<InformationCommentListModel> list) {
        this.list = list;
    }
}
