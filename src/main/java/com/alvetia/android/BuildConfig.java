package com.alvetia.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvetia.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 32500;
  public static final String VERSION_NAME = "3.2.5 20240115203643";
  public static final String API_URI = "https://api.photoapp.example/api/v10/";
  public static final String APP_TOKEN = "YOUR_APP_TOKEN";
  public static final String REACT_APP_CAS_AT_URL = "https://signin.photoapp.example/cas/oauth2.0/accessToken";
  public static final String REACT_APP_CAS_LOGOUT_URI = "https://signin.photoapp.example/cas/logout";
  public static final String REACT_APP_CAS_URL = "https://signin.photoapp.example/cas/oauth2.0/authorize?response_type=code&client_id=YOUR_CLIENT_ID";
  public static final String REACT_APP_SHOP_URI = "https://shop.photoapp.example";
  public static final String REACT_APP_WEB_API_URI = "https://webapi.photoapp.example/webapi";
  public static final String WEBAPI_URI = "https://webapi.photoapp.example/webapi/";
}
