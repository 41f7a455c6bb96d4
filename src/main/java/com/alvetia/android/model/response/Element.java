/*
 * An album item whose type string marks it as a video or a photo, carrying its thumbnail URLs and
 * its resolution variants. It is Parcelable so it can be handed between Android components, and
 * Comparable so arrays of elements sort by id. The private Parcel constructor and writeToParcel
 * must keep the same field order, and thumbnails and resolutions nest their own Parcelable data.
 */
package com.alvetia.android.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class Element implements Parcelable, Comparable<Element> {
    private static final String TAG = "Element";

    public static final String TYPE_VIDEO = "Video";
    public static final String TYPE_PHOTO = "Photo";

    // One day, in millis
    public static final long   URL_EXPIRE_DURATION = 86400000L;

    public long        id;
    public String      createDate;
    /**
     * Starts non-null so a freshly built Element can be filled without a null check; after
     * unparcelling it holds whatever was written, which may be null.
     */
    public Thumbnail   thumbnails = new Thumbnail();
    public String      title;
    public String      type;
    public String      duration;
    public double      durationSecs;
    public String      aspectRatio;
    public long expireTime;
    public Resolution  resolutions = new Resolution();

    public Element() { }

    /**
     * Reads the fields in the order writeToParcel writes them; a nested Thumbnail or Resolution
     * written as null reads back as null, replacing the non-null defaults.
     */
    private Element(Parcel in) {
        this.id = in.readLong();
        this.createDate = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.duration = in.readString();
        this.durationSecs = in.readDouble();
        this.aspectRatio = in.readString();
        this.thumbnails = in.readParcelable(Thumbnail.class.getClassLoader());
        this.resolutions = in.readParcelable(Resolution.class.getClassLoader());
        this.expireTime = in.readLong();
    }
    
    @Override
    public int describeContents() {
        // nothing special here
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.duration);
        dest.writeDouble(this.durationSecs);
        dest.writeString(this.aspectRatio);
        dest.writeParcelable(this.thumbnails, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.resolutions, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeLong(this.expireTime);
    }

    /**
     * Orders by id ascending; Long.compare avoids the overflow that casting a subtraction of two
     * longs to int could give.
     */
    @Override
    public int compareTo(Element another) {
        return Long.compare(this.id, another.id);
    }
    
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Element> CREATOR = new Parcelable.Creator<Element>() {
        public Element createFromParcel(Parcel in) {
            return new Element(in);
        }

        public Element[] newArray(int size) {
            return new Element[size];
        }
    };

    /**
     * False when type is null; the match is exact and case-sensitive, so "video" is not a video.
     */
    public boolean isVideo() {
        return type != null && type.equals(Element.TYPE_VIDEO);
    }

    public boolean isImage() {
        return type != null && type.equals(Element.TYPE_PHOTO);
    }

    @Override
    public String toString() {
        return "[Element=id:" + this.id +
        		",title:" + this.title +
        		",type:" + this.type +
                ",createDate:" + this.createDate +
                ",duration:" + this.duration +
                ",durationSecs:" + this.durationSecs +
                ",aspectRatio:" + this.aspectRatio +
                ",expireTime:" + this.expireTime +
                ",resolutions:" + this.resolutions +
                ",thumbnails:" + this.thumbnails +
                "]";
    }
}
