/*
 * Common base for upload and download queue entries, holding a key, id, path, size, title, type
 * code and video duration. The constructor sets every field through private setters, and only
 * getters are public, so an item's values are fixed once it is built, in subclasses too.
 */
package com.alvetia.android.model.queue;

public abstract class QueueItem {

    /**
     * Same values as the image and video codes in LocalMediaInfo and LocalAlbumInfo.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * Kept apart from id; both come from the caller and neither is derived from the other.
     */
    private long _key;

    private long id;
    private String path;
    private long size;
    private String title;
    private int type;
    private long videoDuration;

    /**
     * Subclasses must pass all seven values here, since the private setters cannot be called
     * later.
     */
    public QueueItem(long _key, long id, String path, long size, String title, int type, long videoDuration) {

        set_key(_key);
        setId(id);
        setPath(path);
        setSize(size);
        setTitle(title);
        setType(type);
        setVideoDuration(videoDuration);
    }

    private void setId(long id) {
        this.id = id;
    }

    private void setPath(String path) {

        this.path = path;
    }

    private void setSize(long size) {

        this.size = size;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setType(int type) {

        this.type = type;
    }

    private void setVideoDuration(long videoDuration) {

        this.videoDuration = videoDuration;
    }

    private void set_key(long _key) {

        this._key = _key;
    }


    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public long get_key() {
        return _key;
    }
}
