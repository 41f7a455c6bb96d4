/*
 * Upload queue entry that adds a share id and a priority to QueueItem's fields, both set once in
 * the constructor and read only through getters.
 */
package com.alvetia.android.model.queue;

public class UploadQueueItem extends QueueItem {

    private int priority;
    private long shareId;

    /**
     * QueueItem's seven arguments come first, then shareId and priority.
     */
    public UploadQueueItem(long _key, long id, String path, long size, String title, int type, long videoDuration, long shareId, int priority) {
        super(_key, id, path, size, title, type, videoDuration);

        setShareId(shareId);
        setPriority(priority);
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public int getPriority() {
        return priority;
    }

    public long getShareId() {
        return shareId;
    }
}
