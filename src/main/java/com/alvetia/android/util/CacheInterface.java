/*
 * Contract with one no-argument method, clearCache, for implementers.
 */
package com.alvetia.android.util;

public interface CacheInterface {

    void clearCache();

}
