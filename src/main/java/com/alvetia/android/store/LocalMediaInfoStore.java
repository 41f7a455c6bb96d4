package com.alvetia.android.store;

import com.alvetia.android.model.library.LocalMediaInfo;

import java.util.ArrayList;

/**
 * this is singleton class, it is the store for mediaInfoList
 */

public class LocalMediaInfoStore {

  private static LocalMediaInfoStore INSTANCE;

  private ArrayList<LocalMediaInfo> mediaInfoList;

  private LocalMediaInfoStore() {

  }

  /**
   * Builds the instance on the first call. Later calls return that same object.
   */
  public static LocalMediaInfoStore getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new LocalMediaInfoStore();
    }
    return INSTANCE;
  }

  public void clearLocalInfoStore() {
    // Nothing to clear before a list has been set.
    if (mediaInfoList != null) {
      mediaInfoList.clear();
    }
  }

  public ArrayList<LocalMediaInfo> getMediaInfoList() {
    return mediaInfoList;
  }

  public void setMediaInfoList(
      ArrayList<LocalMediaInfo> mediaInfoList) {
    // Keeps the caller's list itself rather than a copy, so the caller's later edits show here.
    this.mediaInfoList = mediaInfoList;
  }
}
