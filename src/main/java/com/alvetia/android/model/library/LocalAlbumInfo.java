/*
 * Summary of one local album, with primary and fallback thumbnail ids and types, bucket id and
 * name, photo and video counts, total video duration and path, that can be passed through a
 * Parcel. writeToParcel writes the fields in a fixed order and the private Parcel constructor
 * reads them back in exactly that order, so a field added or moved must change both at the same
 * place. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.alvetia.android.model.library;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalAlbumInfo implements Parcelable {
    /**
     * These codes have the same values as the matching constants in LocalMediaInfo.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * Rebuilds an album through the private constructor, which expects the layout writeToParcel
     * produced.
     */
    public static final Creator<LocalAlbumInfo> CREATOR = new Creator<LocalAlbumInfo>() {

        public LocalAlbumInfo createFromParcel(Parcel source) {
            return new LocalAlbumInfo(source);
        }

        public LocalAlbumInfo[] newArray(int size) {
            return new LocalAlbumInfo[size];
        }
    };
    public long thumbnailId;
    public int thumbnailType;
    public long fallbackThumbnailId;
    public int fallbackThumbnailType;
    public String bucketId;
    public String bucketDisplayName;
    public long totalVideoDuration;
    public int photoCount;
    public int videoCount;
    public String path;

    public LocalAlbumInfo() {
    }

    /**
     * The read order (long, int, long, int, three strings with a long among them, two ints,
     * string) must mirror writeToParcel, or every later field is read from the wrong bytes.
     */
    private LocalAlbumInfo(Parcel source) {
        this.thumbnailId = source.readLong();
        this.thumbnailType = source.readInt();
        this.fallbackThumbnailId = source.readLong();
        this.fallbackThumbnailType = source.readInt();
        this.bucketId = source.readString();
        this.bucketDisplayName = source.readString();
        this.totalVideoDuration = source.readLong();
        this.photoCount = source.readInt();
        this.videoCount = source.readInt();
        this.path = source.readString();
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.thumbnailId);
        dest.writeInt(this.thumbnailType);
        dest.writeLong(this.fallbackThumbnailId);
        dest.writeInt(this.fallbackThumbnailType);
        dest.writeString(this.bucketId);
        dest.writeString(this.bucketDisplayName);
        dest.writeLong(this.totalVideoDuration);
        dest.writeInt(this.photoCount);
        dest.writeInt(this.videoCount);
        dest.writeString(this.path);
    }
}
