/*
 * Groups the URL variants of one element at different sizes and formats, each a nested URL holding
 * the address, width, height and file size. Both levels are Parcelable. Resolution writes its
 * eight URL slots as nested Parcelables and reads them back in a fixed order, which differs from
 * the declaration order and must stay matched between writeToParcel and the Parcel constructor.
 */
package com.alvetia.android.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class Resolution implements Parcelable {
    public URL web_cq;
    public URL tablet;
    public URL phoneHigh;
    public URL phoneLow;
    public URL medium;
    public URL small;
    public URL web;
    public URL hls;

    public Resolution() {
    }

    /**
     * Every slot uses URL's class loader; a slot written as null comes back as null, so any
     * variant may be missing.
     */
    private Resolution(Parcel in) {
    	ClassLoader urlClassLoader = URL.class.getClassLoader();
        this.hls = in.readParcelable(urlClassLoader);
        this.web = in.readParcelable(urlClassLoader);
        this.small = in.readParcelable(urlClassLoader);
        this.medium = in.readParcelable(urlClassLoader);
        this.phoneHigh = in.readParcelable(urlClassLoader);
        this.phoneLow = in.readParcelable(urlClassLoader);
        this.tablet = in.readParcelable(urlClassLoader);
        this.web_cq = in.readParcelable(urlClassLoader);
    }
    
    @Override
    public int describeContents() {
        // nothing special here
        return 0;
    }

    /**
     * The order is hls, web, small, medium, phoneHigh, phoneLow, tablet, web_cq; swapping two
     * lines here without changing the constructor would put, for example, the web URL into hls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.hls, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.web, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.small, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.medium, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.phoneHigh, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.phoneLow, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.tablet, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.web_cq, PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * Rebuilds a Resolution through the private constructor; Element's readParcelable call for its
     * resolutions field reaches this creator.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Resolution> CREATOR = new Parcelable.Creator<Resolution>() {
        public Resolution createFromParcel(Parcel in) {
            return new Resolution(in);
        }

        public Resolution[] newArray(int size) {
            return new Resolution[size];
        }
    };


    
    /**
     * One stored variant, parcelled as url, fileSizeBytes, width and height, which is the order
     * the Parcel constructor reads them.
     */
    public static class URL implements Parcelable {
    	public String url;
        public int   width;
        public int   height;
        public long   fileSizeBytes;
        
        /**
         * Reached through CREATOR; its read order must match writeToParcel below.
         */
        protected URL(Parcel in) {
        	this.url = in.readString();
        	this.fileSizeBytes = in.readLong();
        	this.width = in.readInt();
        	this.height = in.readInt();
        }

        public URL() {
        }

        @Override
        public int describeContents() {
            // nothing special here
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        	dest.writeString(this.url);
        	dest.writeLong(this.fileSizeBytes);
        	dest.writeInt(this.width);
        	dest.writeInt(this.height);
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<URL> CREATOR = new Parcelable.Creator<URL>() {
            public URL createFromParcel(Parcel in) {
                return new URL(in);
            }

            public URL[] newArray(int size) {
                return new URL[size];
            }
        };
        
        @Override
        public String toString() {
            return "[url:" + this.url + ",fileSizeBytes:" + fileSizeBytes + ",width:" + width + ",height:" + height + "]";
        }
    }

    /**
     * Prints each slot through URL.toString, or "null" for an empty slot.
     */
    @Override
    public String toString() {
        return "[Resolution=web_cq:" + this.web_cq +
                ",tablet:" + this.tablet +
                ",phoneHigh:" + this.phoneHigh +
                ",phoneLow:" + this.phoneLow +
                ",medium:" + this.medium +
                ",small:" + this.small +
                ",web:" + this.web +
                ",hls:" + this.hls +
                "]";
    }
}
