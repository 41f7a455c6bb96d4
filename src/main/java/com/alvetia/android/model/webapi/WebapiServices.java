/*
 * Declares the web API endpoints as Retrofit calls. WebapiController creates an implementation and
 * enqueues each Call. Paths are relative to the stored base URL. The interceptor adds
 * Authorization to any request once a user is logged in, and signup goes through a pub path.
 */
package com.alvetia.android.model.webapi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WebapiServices {


    /**
     * offset and max page through the album list. Retrofit leaves out a query parameter whose
     * value is null.
     */
    @GET("sec/v1/ccs")
    Call<CustomCollectionResponse> fetchAlbums(
            @Query("format") String format //FORMAT_LITE or FORMAT_DEEP,
            ,@Query("offset")   int offset
            , @Query("max")int max
            , @Query("sort") String sort
            , @Query("sortDir") String sortDir);

    @GET("sec/v1/ccs/{customCollectionId}/cces")
    Call<CustomCollectionElementResponse> fetchAlbumElements(
            @Path("customCollectionId") long albumId
            , @Query("format") String format //FORMAT_LITE or FORMAT_DEEP,
            , @Query("offset") int offset
            , @Query("max") int max
            , @Query("sort") String sort
            , @Query("sortDir") String sortDir);

    @POST("pub/v1/signup")
    Call<SignupResponse> signup(@Body SignupRequest signupRequest);

    /**
     * The fixed format=deep query is part of the path string.
     */
    @GET("sec/v1/profile?format=deep")
    Call<Customer> getProfile();

    @GET("sec/v1/subscription/profile")
    Call<SubscriptionProfile> getSubscriptionProfile();


    @PUT("sec/v1/share/ccs")
    Call<Share> shareAlbums(@Body long[] ids);

    @PUT("sec/v1/share/cces")
    Call<Share> shareAlbumElements(@Body long[] ids);

    /**
     * Deletes one album, with its id in the path.
     */
    @DELETE("sec/v1/ccs/{id}")
    Call<Void> deleteAlbum(@Path("id") long id);

    @HTTP( method = "DELETE", path = "sec/v1/ccs", hasBody = true)
    Call<Void> deleteAlbums(@Body long[] ids);

    @DELETE("sec/v1/cces/{id}")
    Call<Void> deleteElement(@Path("id") long id);

    @HTTP( method = "DELETE", path = "sec/v1/cces", hasBody = true)
    Call<Void> deleteElements(@Body long[] ids);

}
