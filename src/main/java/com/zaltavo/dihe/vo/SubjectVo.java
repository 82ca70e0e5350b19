/*
 * Holds one page of topics: pageSet carries the paging data and subject_list the SubjectModel
 * entries of that page. Unlike NoticeVo, the list is named subject_list rather than list.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.SubjectModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of topics.
 */
public class SubjectVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private PageModel pageSet;
    private List<SubjectModel> subject_list;

    public PageModel getPageSet() {
        return pageSet;
    }

    public void setPageSet(PageModel pageSet) {
        this.pageSet = pageSet;
    }

    public List<SubjectModel> getSubject_list() {
        return subject_list;
    }

    public void setSubject_list(List<SubjectModel> subject_list) {
        this.subject_list = subject_list;
    }
}
