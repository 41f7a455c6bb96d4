/*
 * One custom collection (title, order, counts, duration, thumbnails) that can be passed between
 * Android components as a Parcelable. CREATOR rebuilds it through the private Parcel constructor,
 * which must read the fields in exactly the order writeToParcel writes them.
 */
package com.alvetia.android.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomCollectionResponse  extends BaseResponse implements Parcelable {
    public long    id;
    public String  title;
    public int     displayOrder;
    public String  createDate;
    public int     videoCount;
    public int     photoCount;
    public int    videoDuration;
    public Thumbnail thumbnails;

    public CustomCollectionResponse() {
    }

    /**
     * Only these eight fields travel through a Parcel, so the inherited error and statusCode come
     * back at their defaults (error ERROR_NONE, statusCode 0).
     */
    private CustomCollectionResponse(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.displayOrder = in.readInt();
        this.createDate = in.readString();
        this.videoCount = in.readInt();
        this.photoCount = in.readInt();
        this.videoDuration = in.readInt();
        this.thumbnails = in.readParcelable(Thumbnail.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires a public static CREATOR field, and the platform looks it up
     * by reflection, so no direct use shows up in code.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CustomCollectionResponse> CREATOR = new Parcelable.Creator<CustomCollectionResponse>() {
        public CustomCollectionResponse createFromParcel(Parcel in) {
            return new CustomCollectionResponse(in);
        }

        public CustomCollectionResponse[] newArray(int size) {
            return new CustomCollectionResponse[size];
        }
    };
    
    @Override
    public int describeContents() {
        // nothing special here
        return 0;
    }

    /**
     * Any change here needs the same change in the Parcel constructor, or every later field reads
     * a shifted value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.displayOrder);
        dest.writeString(this.createDate);
        dest.writeInt(this.videoCount);
        dest.writeInt(this.photoCount);
        dest.writeInt(this.videoDuration);
        // A null thumbnails is written as null and reads back as null.
        dest.writeParcelable(this.thumbnails, PARCELABLE_WRITE_RETURN_VALUE);
    }
}
