/*
 * Holds one page of push messages: pageSet carries the paging data as a PageModel and list holds
 * the messages of that page, both null until set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.MessageModel;
import com.zaltavo.dihe.model.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of push messages.
 */
public class MessageListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private PageModel pageSet;
    private List<MessageModel> list;

    public PageModel getPageSet() {
        return pageSet;
    }

    public void setPageSet(PageModel pageSet) {
        this.pageSet = pageSet;
    }

    public List<MessageModel> getList() {
        return list;
    }

    public void setList(List<MessageModel> list) {
        this.list = list;
    }
}
