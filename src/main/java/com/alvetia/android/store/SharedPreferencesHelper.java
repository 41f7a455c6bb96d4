/*
 * Reads and writes user settings and session values in the app's default SharedPreferences, which
 * the constructor fetches once from the given Context and keeps along with that Context. Each save
 * method opens an editor, writes or removes its key and commits synchronously. Each retrieve
 * method returns the stored value, or a fixed default when the key is absent. Fixed keys come from
 * the string constants below, while settings-screen keys and some defaults are resolved from
 * string resources through the Context. The two static methods register and unregister change
 * listeners on the same default preferences.
 */
package com.alvetia.android.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvetia.android.Constants;
import com.alvetia.android.R;
import com.alvetia.android.model.response.CustomCollectionResponse;

public class SharedPreferencesHelper {

  /**
   * Keys for stored values that are not settings-screen entries; those entries use keys read from
   * string resources instead.
   */
  private static final String KEY_ONLINE_SORT_ORDER = "sortOrder";
  private static final String KEY_ONLINE_SORT_TYPE = "sortType";
  private static final String KEY_DOWNLOAD_FOLDER = "lastFolder";
  public static final int UNLIMITED_CACHE = -1;
  private static final String KEY_FLASH_MODE = "flashMode";
  private static final String KEY_UPLOAD_COLLECTION = "lastUploadCollection";
  private static final String KEY_UPLOAD_COLLECTION_NAME = "lastUploadCollectionName";
  private static final String KEY_USER_ID = "userId";
  private static final String KEY_USER_TOKEN = "userToken";
  private static final String KEY_USER_EMAIL = "userEmail";
  private static final String KEY_FACEBOOK_ACCESS_TOKEN = "facebookAccessToken";
  private static final String KEY_FACEBOOK_ACCESS_EXPIRES = "facebookAccessExpires";
  private static final String KEY_FIRST_SIGN_UP = "firstSignUp";
  private static final String KEY_HAS_SEEN_CAST_INTRODUCTION = "castIntroduction";
  private static final String KEY_SHOW_CONFIRM_SCANNED_PHOTO = "showConfirmScannedPhoto";
  /**
   * Default preferences of the constructor's context; every instance method reads and writes
   * through it.
   */
  private SharedPreferences prefs;
  private Context context;

  public SharedPreferencesHelper(Context context) {
    setContext(context);
    setPrefs(PreferenceManager.getDefaultSharedPreferences(context));
  }

  /**
   * commit() writes synchronously, and every save and remove method here ignores the boolean it
   * returns.
   */
  public void saveFirstLogin(boolean firstLogin) {
    getPrefs().edit().putBoolean(KEY_FIRST_SIGN_UP, firstLogin).commit();
  }

  /**
   * Defaults to true, so an install with no key stored yet counts as a first login.
   */
  public boolean isFirstLogin() {
    return getPrefs().getBoolean(KEY_FIRST_SIGN_UP, true);
  }

  public void saveHasSeenCastIntroduction(boolean hasSeen) {
      getPrefs().edit().putBoolean(KEY_HAS_SEEN_CAST_INTRODUCTION, hasSeen).commit();
  }

  public boolean hasSeenCastIntroduction() {
      return getPrefs().getBoolean(KEY_HAS_SEEN_CAST_INTRODUCTION, false);
  }

  public void saveFlashMode(String flashMode) {
    getPrefs().edit().putString(KEY_FLASH_MODE, flashMode).commit();
  }

  /**
   * Returns "auto" until a flash mode has been saved.
   */
  public String retrieveflashMode() {
    return getPrefs().getString(KEY_FLASH_MODE, "auto");
  }

  public void saveShowConfirmScannedPhoto(boolean showConfirm) {
      getPrefs().edit().putBoolean(KEY_SHOW_CONFIRM_SCANNED_PHOTO, showConfirm).commit();
  }

  public boolean retrieveShowConfirmScannedPhoto() {
      return getPrefs().getBoolean(KEY_SHOW_CONFIRM_SCANNED_PHOTO, true);
  }

  public void saveUserId(String userId) {
    getPrefs().edit().putString(KEY_USER_ID, userId).commit();
  }

  public void removeUserId() {
    getPrefs().edit().remove(KEY_USER_ID).commit();
  }
  
  /**
   * Null until saveUserId is called or after removeUserId; the token and email accessors below
   * follow the same pattern.
   */
  public String retrieveUserId() {
    return getPrefs().getString(KEY_USER_ID, null);
  }

  public void saveUserToken(String token) {
    getPrefs().edit().putString(KEY_USER_TOKEN, token).commit();
  }

  public void removeUserToken() {
    getPrefs().edit().remove(KEY_USER_TOKEN).commit();
  }
  
  public String retrieveUserToken() {
    return getPrefs().getString(KEY_USER_TOKEN, null);
  }
  

  public void saveUserEmail(String email) {
    getPrefs().edit().putString(KEY_USER_EMAIL, email).commit();
  }

  public void removeUserEmail() {
    getPrefs().edit().remove(KEY_USER_EMAIL).commit();
  }
  
  public String retrieveUserEmail() {
    return getPrefs().getString(KEY_USER_EMAIL, null);
  }
  


  public void saveLastDownloadFolder(String lastFolder) {
    getPrefs().edit().putString(KEY_DOWNLOAD_FOLDER, lastFolder).commit();
  }
  
  /**
   * When unset, falls back to the absolute path of the default download directory from Constants.
   */
  public String retrieveLastDownloadFolder() {
    return getPrefs().getString(KEY_DOWNLOAD_FOLDER, Constants.DEFAULT_DOWNLOAD_DIRECTORY.getAbsolutePath());
  }
  
  /**
   * After removal, retrieveLastDownloadFolder returns the default directory again.
   */
  public void removeLastDownloadFolder() {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.remove(KEY_DOWNLOAD_FOLDER);
    editor.commit();
  }
  
  public void saveLastUploadCollectionName(String collectionName) {
    getPrefs().edit().putString(KEY_UPLOAD_COLLECTION_NAME, collectionName).commit();
  }
  
  public String retrieveLastUploadCollectionName() {
    return getPrefs().getString(KEY_UPLOAD_COLLECTION_NAME, Constants.DEFAULT_UPLOAD_COLLECTION_NAME);
  }

  public void saveLastUploadCollectionId(long collectionId) {
    getPrefs().edit().putLong(KEY_UPLOAD_COLLECTION, collectionId).commit();
  }
  
  /**
   * Treats -1 as not stored. In that case it scans the collections held in ResponseStore for one
   * whose title equals the default upload collection name, ignoring case, and saves both its id
   * and title so later calls skip the scan. If the collections are not loaded or none matches,
   * nothing is saved and -1 is returned, so the scan runs again on the next call.
   */
  public long retrieveLastUploadCollectionId() {
    long collectionId = getPrefs().getLong(KEY_UPLOAD_COLLECTION, -1l);
    
    if (collectionId == -1) {
      for (CustomCollectionResponse collection :  ResponseStore.getInstance().getCollections()) {
        if (Constants.DEFAULT_UPLOAD_COLLECTION_NAME.equalsIgnoreCase(collection.title)) {
          //find the default collection
          collectionId = collection.id;
          saveLastUploadCollectionId(collectionId);
          saveLastUploadCollectionName(collection.title);
          break;
        }
      }
    }
    
    return collectionId;
  }
  
  /**
   * Removes id and name in one commit, so the name falls back to the default and the next id
   * lookup scans again.
   */
  public void removeLastUploadCollection() {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.remove(KEY_UPLOAD_COLLECTION);
    editor.remove(KEY_UPLOAD_COLLECTION_NAME);
    editor.commit();
  }
  
  public void saveOnlineSortType(String sortType) {
    getPrefs().edit().putString(KEY_ONLINE_SORT_TYPE, sortType).commit();
  }
  
  /**
   * Defaults to Constants.SORT_TYPE_ID; the sort order below defaults to
   * Constants.SORT_ORDER_DESCENDING.
   */
  public String retrieveOnlineSortType() {
    return getPrefs().getString(KEY_ONLINE_SORT_TYPE, Constants.SORT_TYPE_ID);
  }

  public void saveOnlineSortOrder(String sortOrder) {
    getPrefs().edit().putString(KEY_ONLINE_SORT_ORDER, sortOrder).commit();
  }

  public String retrieveOnlineSortOrder() {
    return getPrefs().getString(KEY_ONLINE_SORT_ORDER, Constants.SORT_ORDER_DESCENDING);
  }

  public void saveFacebookAccessToken(String fbToken) {
    getPrefs().edit().putString(KEY_FACEBOOK_ACCESS_TOKEN, fbToken).commit();
  }
  
  public String retrieveFacebookAccessToken() {
    return getPrefs().getString(KEY_FACEBOOK_ACCESS_TOKEN, null);
  }

  public void removeFacebookAccessToken() {
    getPrefs().edit().remove(KEY_FACEBOOK_ACCESS_TOKEN).commit();
  }
  
  public void saveFacebookAccessExpires(long fbExpires) {
    getPrefs().edit().putLong(KEY_FACEBOOK_ACCESS_EXPIRES, fbExpires).commit();
  }
  
  /**
   * Returns -1 when no expiry has been saved.
   */
  public long retrieveFacebookAccessExpires() {
    return getPrefs().getLong(KEY_FACEBOOK_ACCESS_EXPIRES, -1l);
  }

  public void removeFacebookAccessExpires() {
    getPrefs().edit().remove(KEY_FACEBOOK_ACCESS_EXPIRES).commit();
  }
  
  /**
   * The delay is stored as a string and parsed here, so a stored value that is not an integer
   * makes Integer.parseInt throw NumberFormatException; the default is 5000.
   */
  public int retrieveSlideshowDelay() {
    return Integer.parseInt(getPrefs().getString(getString(R.string.settings_key_slideshowDelay), "5000"));
  }
  
  public String retrieveSlideshowTransition() {
    // Defaults to the text of the fade string resource.
    return getPrefs().getString(getString(R.string.settings_key_slideshowAnimation), getString(R.string.fade));
  }

  public boolean retrieveSlideshowLooping() {
    return getPrefs().getBoolean(getString(R.string.settings_key_slideshowLooping), false);
  }
  

  /**
   * Stores the negation of onlyWiFi, and retrieveUploadOnlyWifi negates it back: saving true
   * writes false, which reads back as !false = true.
   */
  public void saveUploadOnlyWifi(boolean onlyWiFi) {
    getPrefs().edit().putBoolean(getString(R.string.settings_key_uploadWifi), !onlyWiFi).commit();
  }

  /**
   * With nothing stored, getBoolean yields true and this returns false, so by default uploads are
   * not limited to Wi-Fi.
   */
  public boolean retrieveUploadOnlyWifi() {
    return !getPrefs().getBoolean(getString(R.string.settings_key_uploadWifi), true);
  }
  

  public boolean retrieveAutoUpload() {
    return getPrefs().getBoolean(getString(R.string.settings_key_uploadAutomatically), false);
  }

  public void saveAutoUpload(boolean automatically) {
    getPrefs().edit().putBoolean(getString(R.string.settings_key_uploadAutomatically), automatically).commit();
  }
  
  /**
   * Parsed from a string like the slideshow delay, with a default of 500; a non-integer value
   * throws NumberFormatException.
   */
  public int retrieveThumbCacheSize() {
    return Integer.parseInt(getPrefs().getString(getString(R.string.settings_key_thumbnailCache), "500"));
  }


  public void saveScanWithCamera(boolean scanWithCamera) {
    getPrefs().edit().putBoolean(getString(R.string.settings_key_photoScanning), scanWithCamera).commit();
  }

  
  public boolean retrieveScanWithCamera() {
    return getPrefs().getBoolean(getString(R.string.settings_key_photoScanning), false);
  }
  

  /**
   * Upload-complete and download-complete alerts both default to on when unset.
   */
  public boolean retrieveAlertUploadComplete() {
    return getPrefs().getBoolean(getString(R.string.settings_key_uploadComplete), true);
  }

  public boolean retrieveAlertDownloadComplete() {
    return getPrefs().getBoolean(getString(R.string.settings_key_downloadComplete), true);
  }

  public void saveAlertNewMedia(boolean alertNewMedia) {
    getPrefs().edit().putBoolean(getString(R.string.settings_key_newPhotosVideos), alertNewMedia).commit();
  }

  public boolean retrieveAlertNewMedia() {
    return getPrefs().getBoolean(getString(R.string.settings_key_newPhotosVideos), true);
  }
  
  public boolean retrieveUploadOnBattery() {
    return getPrefs().getBoolean(getString(R.string.settings_key_batteryPower), false);
  }

  public boolean retrieveUploadOn3G4G() {
    return getPrefs().getBoolean(getString(R.string.settings_key_cell), false);
  }
  
  /**
   * Falls back to the server_prod string resource when no server has been chosen.
   */
  public String retrieveServer() {
    return getPrefs().getString(getString(R.string.settings_key_server), getContext().getString(R.string.server_prod));
  }

  public String retrieveAuthServer() {
    // Unset falls back to the auth_server_prod string resource.
    return getPrefs().getString(getString(R.string.settings_key_authServer), getContext().getString(R.string.auth_server_prod));
  }

  public void saveAlertUploadDestination(boolean showAlert) {
    getPrefs().edit().putBoolean(getString(R.string.settings_key_uploadDestination), showAlert).commit();
  }
  
  public boolean retrieveAlertUploadDestination() {
    return getPrefs().getBoolean(getString(R.string.settings_key_uploadDestination), true);
  }
  

  /**
   * Resolves a resource id to its text through the stored Context; used for the settings keys and
   * some defaults.
   */
  private String getString(int resourceId) {
    return getContext().getString(resourceId);
  }
  
  /**
   * Registers on the default preferences of the given context, the same preferences an instance
   * uses, so the listener hears changes made through this helper; SharedPreferences holds
   * listeners weakly, so the caller must keep its own reference to l.
   */
  public static void addSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener l) {
    PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(l);
  }

  /**
   * Removes the listener only when given the same object that was passed to
   * addSharedPreferenceChangeListener.
   */
  public static void removeSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener l) {
    PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(l);
  }


  private Context getContext() {
  	return context;
  }

  
  private SharedPreferences getPrefs() {
  	return prefs;
  }

  
  private void setContext(Context context) {
  	this.context = context;
  }

  
  private void setPrefs(SharedPreferences prefs) {
  	this.prefs = prefs;
  }
}
