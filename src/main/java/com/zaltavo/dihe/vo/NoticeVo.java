/*
 * Pairs the paging data in pageSet with the notices of that page in list. It has the same shape as
 * MessageListVo but holds NoticeModel entries.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.NoticeModel;
import com.zaltavo.dihe.model.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of order notices.
 */
public class NoticeVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private PageModel pageSet;
    private List<NoticeModel> list;

    public PageModel getPageSet() {
        return pageSet;
    }

    public void setPageSet(PageModel pageSet) {
        this.pageSet = pageSet;
    }

    public List<NoticeModel> getList() {
        return list;
    }

    public void setList(List<NoticeModel> list) {
        this.list = list;
    }
}
