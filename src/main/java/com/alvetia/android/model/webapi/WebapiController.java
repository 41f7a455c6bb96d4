/*
 * Lets screens start web API calls and get the result through a Retrofit callback. Each public
 * call goes through getWebapiServices, which builds an OkHttp client and a Retrofit service from
 * the server address stored in shared preferences, then enqueues the request. Login state is read
 * from the application's login response each time a request is sent. A token stored or cleared
 * later therefore applies to the next request without building a new controller. The class is
 * annotated for a single injected instance.
 */
package com.alvetia.android.model.webapi;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.store.SharedPreferencesHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Singleton
public class WebapiController {

    /**
     * Shared application object whose login response supplies the token.
     */
    final AlveTiaApplication app;
    /**
     * Passed as the format query parameter to pick the lite or the deep form of a listing.
     */
    public static final String FORMAT_LITE = "";
    public static final String FORMAT_DEEP = "deep";

    @Inject
    public WebapiController(AlveTiaApplication app){ this.app = app; }



    /**
     * True only when a login response exists and carries a token; the sign-out in SettingsActivity
     * makes this false by clearing the login response.
     */
    public boolean isUserLoggedIn(){
        return app.getLoginResponse()!=null && app.getLoginResponse().getToken()!=null;
    }

    /**
     * Returns null instead of throwing when nobody has logged in.
     */
    public String getToken(){

        return app.getLoginResponse()==null? null: app.getLoginResponse().getToken();

    }


    /**
     * Holds the most recently built service and is replaced on each getWebapiServices call.
     */
    WebapiServices webapiServices;
    /**
     * Builds a new client and service on every call, so a changed server setting applies to the
     * next request.
     */
    WebapiServices getWebapiServices(){

        // Allows 10 seconds to connect and 90 seconds to read a response.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                     @Override
                    public Response intercept(Chain chain) throws IOException {

                        // OkHttp requests cannot be changed, so headers go on a builder copied
                        // from the original.
                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder();
                        // Every request asks for JSON at API version 1.
                        builder.addHeader("Accept","application/json;versions=1");

                        // This is checked when the request is sent, so calls made before login,
                        // such as signup, go out without an Authorization header.
                        if(isUserLoggedIn()){
                            builder.addHeader("Authorization","imemut "+getToken());
                        }

                        Request request = builder.build();

                        return chain.proceed(request);
                    }
                }).build();

        Retrofit retrofit =
            new Retrofit.Builder()
                    .baseUrl(new SharedPreferencesHelper(app).retrieveServer())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        // Retrofit turns the annotations on WebapiServices into HTTP calls.
        webapiServices = retrofit.create(WebapiServices.class);
        return webapiServices;
    }

    public void fetchAlbums(String format //FORMAT_LITE or FORMAT_DEEP,
        , int offset
        , int max
        , String sort
        , String sortDir
        , Callback<CustomCollectionResponse> callback){

            // enqueue runs the call in the background; on Android, Retrofit runs the callback on
            // the main thread.
            getWebapiServices().fetchAlbums(format, offset, max, sort, sortDir).enqueue(callback);

    }

    public void fetchAlbumElements(long albumId
            , String format //FORMAT_LITE or FORMAT_DEEP,
            , int offset
            , int max
            , String sort
            , String sortDir
            , Callback<CustomCollectionElementResponse> callback){
        // albumId fills the path segment; the other arguments become query parameters.
        getWebapiServices().fetchAlbumElements(albumId, format, offset, max, sort, sortDir).enqueue(callback);
    }

    public void signup(SignupRequest signupRequest, Callback<SignupResponse> callback ) {
        getWebapiServices().signup(signupRequest).enqueue(callback);
    }

    public void getProfile( Callback<Customer> callback)  {
        getWebapiServices().getProfile().enqueue(callback);
    }

    public void getSubscriptionProfile( Callback<SubscriptionProfile> callback)  {
        getWebapiServices().getSubscriptionProfile().enqueue(callback);
    }


    /**
     * The id array is sent as the JSON request body.
     */
    public void shareAlbums(long[] ids, Callback<Share> callback) {
        getWebapiServices().shareAlbums( ids).enqueue(callback);

    }public void shareAlbumElements(long[] ids, Callback<Share> callback) {
        getWebapiServices().shareAlbumElements( ids).enqueue(callback);

    }

    public void deleteAlbums(long[] ids, Callback<Void> callback) {
        getWebapiServices().deleteAlbums( ids).enqueue(callback);
    }

    /**
     * Uses the bulk delete, which sends all the ids in one request body.
     */
    public void deleteAlbumItems(long[] ids, Callback<Void> callback) {
        getWebapiServices().deleteElements( ids).enqueue(callback);
    }
}
