package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK: a WeChat mini-program card to share (only held, never sent).
 */
public class UMMin {

    private final String url;
    private String title;
    private String path;
    private String userName;
    private String description;
    private UMImage thumb;

    public UMMin(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
