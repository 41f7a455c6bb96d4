/*
 * Holds photo, clip and element counts plus a float video duration. Equality and hashing are value
 * based, so two instances with the same four values compare equal and hash alike.
 */
package com.alvetia.android.model.webapi;

import java.io.Serializable;
import java.util.Objects;

public class Stats implements Serializable{

    int numPhotos;
    int numClips;
    int numElements;
    float videoDuration;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a Stats subclass never equals a
        // plain Stats.
        if (o == null || getClass() != o.getClass()) return false;
        Stats stats = (Stats) o;
        // Float.compare is used instead of ==, so NaN equals NaN while 0.0f and -0.0f differ. This
        // matches the boxed Float that Objects.hash uses.
        return numPhotos == stats.numPhotos &&
                numClips == stats.numClips &&
                numElements == stats.numElements &&
                Float.compare(stats.videoDuration, videoDuration) == 0;
    }

    @Override
    public int hashCode() {

        return Objects.hash(numPhotos, numClips, numElements, videoDuration);
    }

    public int getNumClips() {
        return numClips;
    }

    public int getNumElements() {
        return numElements;
    }

    public int getNumPhotos() {
        return numPhotos;
    }

    public float getVideoDuration() {
        return videoDuration;
    }

    public void setNumClips(int numClips) {
        this.numClips = numClips;
    }

    public void setNumElements(int numElements) {
        this.numElements = numElements;
    }

    public void setNumPhotos(int numPhotos) {
        this.numPhotos = numPhotos;
    }

    public void setVideoDuration(float videoDuration) {
        this.videoDuration = videoDuration;
    }
}
