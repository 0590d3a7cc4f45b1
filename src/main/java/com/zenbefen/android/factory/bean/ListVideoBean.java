package com.zenbefen.android.factory.bean;

/**
 * A video of a list row: its URL, title and row position.
 */
public class ListVideoBean {
    private String url;
    private String title;
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
