/*
 * Holds one entry's title and link as plain fields with getters and setters; nothing checks either
 * value.
 */
package com.zaltavo.dihe.widget.scrolltopview;

/**
 * ScrollTopView 里滚动显示的一条：标题和点开后打开的链接。
 */
public class ScrollTopBeanVo {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
