/*
 * Carries five strings, one for each photo size from small up to original, each with a plain
 * getter and setter. Nothing links the five, so any of them can be null when unset.
 */
package com.alvetia.android.model.webapi;

public class PhotoResolution {

    /**
     * Upper-case names here are mutable instance fields, not constants; each starts at null, and
     * the accessors keep the same casing, as in getPHOTO_LARGE.
     */
    String PHOTO_ORIGINAL;
    String PHOTO_LARGE;
    String PHOTO_XLARGE;
    String PHOTO_MEDIUM;
    String PHOTO_SMALL;

    public String getPHOTO_LARGE() {
        return PHOTO_LARGE;
    }

    public String getPHOTO_MEDIUM() {
        return PHOTO_MEDIUM;
    }

    public String getPHOTO_ORIGINAL() {
        return PHOTO_ORIGINAL;
    }

    public String getPHOTO_SMALL() {
        return PHOTO_SMALL;
    }

    public String getPHOTO_XLARGE() {
        return PHOTO_XLARGE;
    }

    public void setPHOTO_LARGE(String PHOTO_LARGE) {
        this.PHOTO_LARGE = PHOTO_LARGE;
    }

    public void setPHOTO_MEDIUM(String PHOTO_MEDIUM) {
        this.PHOTO_MEDIUM = PHOTO_MEDIUM;
    }

    public void setPHOTO_ORIGINAL(String PHOTO_ORIGINAL) {
        this.PHOTO_ORIGINAL = PHOTO_ORIGINAL;
    }

    public void setPHOTO_SMALL(String PHOTO_SMALL) {
        this.PHOTO_SMALL = PHOTO_SMALL;
    }

    public void setPHOTO_XLARGE(String PHOTO_XLARGE) {
        this.PHOTO_XLARGE = PHOTO_XLARGE;
    }
}
