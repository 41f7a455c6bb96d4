/*
 * Orders LocalMediaInfo newest first: compare returns o2.dateAdded minus o1.dateAdded, so the
 * larger dateAdded sorts earlier.
 */
package com.alvetia.android.util;

import com.alvetia.android.model.library.LocalMediaInfo;

import java.util.Comparator;

/**
 * Compares LocalMediaInfo objects
 */
public class MediaComparator implements Comparator<LocalMediaInfo> {
    @Override
    public int compare(LocalMediaInfo o1, LocalMediaInfo o2) {
        return (int) (o2.dateAdded - o1.dateAdded);
    }
}
