/*
 * Declares the Retrofit calls for the auth server: a POST that exchanges email, password and app
 * token for a login response, and a GET that lists custom collections for a user token.
 */
package com.alvetia.android.api;

import com.alvetia.android.model.response.CustomCollectionsResponse;
import com.alvetia.android.model.response.LoginResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthService {
    @POST("userToken")
    Call<LoginResponse> login(@Query("email") String email, @Query("password") String password, @Query("appToken")String appToken);

    @GET("customCollection")
    Call<CustomCollectionsResponse> fetchAlbums(@Query("userToken") String userToken, @Query("appToken") String appToken);
}
