/*
 * One local photo or video with id, type code, title, description, absolute path, date added and
 * video duration, passed through a Parcel. writeToParcel and the private Parcel constructor handle
 * the seven fields in the same order, and CREATOR calls that constructor when unparcelling.
 */
package com.alvetia.android.model.library;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMediaInfo implements Parcelable {
    /**
     * A new instance from the no-argument constructor has type 0, which is TYPE_UNKNOWN until a
     * caller sets it.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final Parcelable.Creator<LocalMediaInfo> CREATOR = new Parcelable.Creator<LocalMediaInfo>() {

        public LocalMediaInfo createFromParcel(Parcel source) {
            return new LocalMediaInfo(source);
        }

        public LocalMediaInfo[] newArray(int size) {
            return new LocalMediaInfo[size];
        }
    };
    public long id;
    public int type;
    public String title;
    public String description;
    public String absolutePath;
    public long dateAdded;
    public long videoDuration;

    public LocalMediaInfo() {
    }

    /**
     * Reads in the order writeToParcel wrote: id, type, title, description, absolutePath,
     * dateAdded, videoDuration.
     */
    private LocalMediaInfo(Parcel source) {
        this.id = source.readLong();
        this.type = source.readInt();
        this.title = source.readString();
        this.description = source.readString();
        this.absolutePath = source.readString();
        this.dateAdded = source.readLong();
        this.videoDuration = source.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.absolutePath);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.videoDuration);
    }

    /**
     * Null string fields are printed as the word null, so the text is built even for partly filled
     * records.
     */
    public String toString() {
        return String.format("[LocalMediaInfo:id=%d,type=%d,title=%s,description=%s,absolutePath=%s,dateAdded=%d,videoDuration=%d]", this.id, this.type, this.title,
                this.description, this.absolutePath, this.dateAdded, this.videoDuration);
    }
}
