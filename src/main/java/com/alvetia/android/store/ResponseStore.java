/*
 * Keeps server responses in one shared instance reached through getInstance: a list of custom
 * collections, a map from collection id to that collection's element list, and one profile,
 * subscription-info and subscription-product object each. Collections are found by a linear scan
 * on id or title. addAlbum stores album lists whole, and removeElement shrinks them one element at
 * a time. clearCollections empties the list and the map together.
 */
package com.alvetia.android.store;

import com.alvetia.android.model.response.CustomCollectionResponse;
import com.alvetia.android.model.response.Element;
import com.alvetia.android.model.response.ProfileResponse;
import com.alvetia.android.model.response.SubscriptionInfoResponse;
import com.alvetia.android.model.response.SubscriptionProductResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * store data retrieved from the server that is not likely to change
 * during the execution of the application
 *
 */
public class ResponseStore {

  /**
   * Created eagerly when the class loads; with the constructor private, getInstance is the only
   * way to reach it.
   */
  private static final ResponseStore INSTANCE = new ResponseStore();

  private ArrayList<CustomCollectionResponse> customCollections = new ArrayList<CustomCollectionResponse>();
  /**
   * Keyed by collection id; each value is the list built by the latest addAlbum call for that id.
   */
  private HashMap<Long, ArrayList<Element>> albumMap = new HashMap<Long, ArrayList<Element>>();
  private ProfileResponse profile;
  private SubscriptionProductResponse subscriptionProducts;
  private SubscriptionInfoResponse subscriptionInfo;
  
  private ResponseStore() {
  }

  /**
   * Returns the first collection whose id matches, or null when none does or the list is empty;
   * with duplicate ids the earlier entry wins.
   */
  public CustomCollectionResponse findCollection(long id) {
    for (CustomCollectionResponse collection : getCollections()) {
      if (collection.id == id) {
      	return collection;
      }
    }
    return null;
  }

  public void clearCollections() {
    getCollections().clear();
    getAlbumMap().clear();
  }

  /**
   * Refills the existing list instead of replacing it, so a reference obtained earlier from
   * getCollections sees the new entries.
   */
  public void setCollections(CustomCollectionResponse[] collections) {
  	//global collections of user... blow away old ones
  	getCollections().clear();
    Collections.addAll(getCollections(), collections);
  }

  public CustomCollectionResponse findCollectionByName(String name) {
    for (CustomCollectionResponse collection : getCollections()) {
      if (collection.title.equals(name)) {
        return collection;
      }
    }
    return null;
  }

  /**
   * Copies the array into a new list and overwrites any album already stored under the same id.
   */
  public void addAlbum(long collectionId, Element[] elements) {
    ArrayList<Element> array = new ArrayList<Element>(elements.length);
    Collections.addAll(array, elements);
    getAlbumMap().put(collectionId, array);
  }
  
  public ArrayList<Element> getAlbum(long albumId) {
    return getAlbumMap().get(albumId);
  }
  
  /**
   * Tries each stored album in turn and stops at the first one that held the element, so at most
   * one element is removed across all albums.
   */
  public boolean removeElement(long elementId) {
    Set<Long> keys = getAlbumMap().keySet();
    for (Long key : keys) {
      if (removeElement(key, elementId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false when no album is stored for collectionId or no element has that id; only the
   * first match is removed, and returning right after it stops the loop from going on over the
   * changed list.
   */
  public boolean removeElement(long collectionId, long elementId) {
    ArrayList<Element> elements = getAlbumMap().get(collectionId);
    if (elements != null) {
      for (Element element : elements) {
        if (element.id == elementId) {
          elements.remove(element);
          return true;
        }
      }
    }
    
    return false;
  }

  private HashMap<Long, ArrayList<Element>> getAlbumMap() {
	  return albumMap;
  }

  public static ResponseStore getInstance() {
    return INSTANCE;
  }
  
  /**
   * Returns the stored list itself, so changes a caller makes to it change the store.
   */
  public ArrayList<CustomCollectionResponse> getCollections() {
    return customCollections;
  }

  public ProfileResponse getProfile() {
    return profile;
  }

  public SubscriptionInfoResponse getSubscriptionInfo() {
    return subscriptionInfo;
  }

  public SubscriptionProductResponse getSubscriptionProducts() {
    return subscriptionProducts;
  }

  public void setProfile(ProfileResponse profile) {
    this.profile = profile;
  }

  public void setSubscriptionInfo(SubscriptionInfoResponse subscriptionInfo) {
    this.subscriptionInfo = subscriptionInfo;
  }

  public void setSubscriptionProducts(SubscriptionProductResponse subscriptionProducts) {
    this.subscriptionProducts = subscriptionProducts;
  }
}
