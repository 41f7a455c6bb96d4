/*
 * Download queue entry that adds an expiry value, a resolution and a thumbnail to the common
 * QueueItem fields. All three are set once in the constructor through private setters, so they
 * cannot change after construction.
 */
package com.alvetia.android.model.queue;

public class DownloadQueueItem extends QueueItem {

    private long expires;
    private String resolution;
    private String thumbnail;

    /**
     * The first seven arguments go to QueueItem in its order, and the last three fill this class's
     * own fields.
     */
    public DownloadQueueItem(long _key, long id, String path, long size, String title, int type, long videoDuration, String thumbnail, String resolution, long expires) {
        super(_key, id, path, size, title, type, videoDuration);

        setThumbnail(thumbnail);
        setResolution(resolution);
        setExpires(expires);
    }

    private void setExpires(long expires) {
        this.expires = expires;
    }

    private void setResolution(String resolution) {
        this.resolution = resolution;
    }

    private void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getExpires() {
        return expires;
    }

    public String getResolution() {
        return resolution;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
