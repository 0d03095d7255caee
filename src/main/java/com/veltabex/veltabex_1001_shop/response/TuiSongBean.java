package com.veltabex.veltabex_1001_shop.response;

/**
 * Payload of a push message, JSON in this shape: the notification's title and text.
 */
public class TuiSongBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
