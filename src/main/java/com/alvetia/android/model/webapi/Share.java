/*
 * Holds one share entry: a numeric id, a title, two URL strings and a thumbnail string, each with
 * a plain getter and setter.
 */
package com.alvetia.android.model.webapi;

public class Share {
    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    long id;
    String title;
    String shareUrl;
    String shortUrl;
    String thumbnail;

    public long getId() {
        return id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
