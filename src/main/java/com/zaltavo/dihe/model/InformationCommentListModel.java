/*
 * Holds the commenter's nickname and the comment text as a serializable bean with plain accessors.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A comment on a news item.
 */
public class InformationCommentListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The accessor names keep the underscore, so the bean property is nick_name rather than
     * nickName.
     */
    private String nick_name;
    private String content;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
