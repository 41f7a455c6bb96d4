/*
 * Wraps the login call. Each login builds a Retrofit client for the auth server address kept in
 * shared preferences, creates the AuthService proxy and queues the request, and the caller's
 * callback receives the result.
 */
package com.alvetia.android.api;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.BuildConfig;
import com.alvetia.android.model.response.LoginResponse;
import com.alvetia.android.store.SharedPreferencesHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Singleton
public class AuthenticationController {
    final AlveTiaApplication app;

    @Inject
    public AuthenticationController(AlveTiaApplication app) {
        this.app = app;
    }

    public void login(String loginName, String password, Callback<LoginResponse> callback){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(new SharedPreferencesHelper(app).retrieveAuthServer())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AuthService service = retrofit.create(AuthService.class);

        // enqueue returns at once and runs the request in the background, so only the callback
        // sees the outcome, never this method.
        service.login(loginName, password, BuildConfig.APP_TOKEN).enqueue(callback);

    }

}
