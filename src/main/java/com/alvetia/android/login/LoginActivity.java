/*
 * Runs sign-in. On start it either logs in automatically with credentials saved in shared
 * preferences or prefills the saved email, and the login button checks the typed email and
 * password before doing the same. handleLogin sends the credentials through
 * AuthenticationController; on success it saves them, stores the login response on the
 * application, then starts two independent WebapiController requests for the customer profile and
 * the subscription profile. Only the subscription result decides whether AlbumActivity opens, and
 * each error path shown ends in a centered toast. Results pass to later screens through setters on
 * the application object.
 */
package com.alvetia.android.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.album.AlbumActivity;
import com.alvetia.android.api.AuthenticationController;
import com.alvetia.android.api.ErrorResponse;
import com.alvetia.android.model.response.LoginResponse;
import com.alvetia.android.model.webapi.Customer;
import com.alvetia.android.model.webapi.SubscriptionProfile;
import com.alvetia.android.model.webapi.WebapiController;
import com.alvetia.android.signup.SignupActivity;

import java.util.Date;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Filled by LoginActivity_MembersInjector when injection runs; onCreate builds its own
     * instance if the field is still null.
     */
    @Inject
    AuthenticationController authController;

    @Inject
    WebapiController webapiController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These null checks let the screen work whether or not injection happened before onCreate;
        // both fallback controllers are built from the same application object.
        if(authController == null) {
            authController = new AuthenticationController((AlveTiaApplication)getApplication());
        }

        if(webapiController == null){
            webapiController = new WebapiController((AlveTiaApplication)getApplication());
        }

        // The layout must be set before the auto-login below, because handleLogin looks up the
        // progress bar and the password field.
        setContentView(R.layout.login);

        findViewById(R.id.forgotPasswordText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://my.albumhost.example/forgot-password");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        //check if user was previously logged in
        AlveTiaApplication app = (AlveTiaApplication)getApplication();

        // The email and the password are read under keys taken from string resources, the same
        // keys handleLogin writes after a successful login.
        SharedPreferences preferences = app.getSharedPreferences();

        String loginName = preferences.getString(getString(R.string.LOGIN_NAME), null);
        String password = preferences.getString(getString(R.string.PASSWORD), null);

        // Both values present means an earlier login succeeded, so it is replayed without touching
        // the form; with only the email present, the email field is just prefilled.
        if(loginName != null && password != null){
            //login
            handleLogin(loginName, password);

        }else if(loginName != null){
            //put in the username, at least
            EditText editText = findViewById(R.id.emailAddressEdit);
            editText.setText(loginName);
        }


        Button button = findViewById(R.id.loginButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText emailAddressTextBox = findViewById(R.id.emailAddressEdit);
                EditText passwordTextBox = findViewById(R.id.passwordEdit);

                // The email check only needs a non-empty string containing '@', so "a@" passes.
                // The password check rejects text made only of whitespace, but the untrimmed text
                // is what gets sent.
                String loginName = emailAddressTextBox.getText().toString();
                String password = passwordTextBox.getText().toString();

                //first validate data
                if(loginName == null || loginName.length()==0 || loginName.indexOf('@')==-1){
                    //invalid email address
                    Toast toast = Toast.makeText(v.getContext(), "Please enter a valid email", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();
                    // Each failed check returns before handleLogin and moves focus to the field
                    // that failed.
                    emailAddressTextBox.requestFocus();
                    return;
                }

                if(password == null || password.trim().length() == 0){
                    //missing password
                    Toast toast = Toast.makeText(v.getContext(), "Please enter your password", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();
                    passwordTextBox.requestFocus();
                    return;
                }

                handleLogin(loginName, password);


            }
        });

        Button getSignupButton = findViewById(R.id.signupButton);
        getSignupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SignupActivity.class);
                startActivity(intent);
            }
        });

        EditText emailTextBox = findViewById(R.id.emailAddressEdit);
        emailTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both focus listeners pass true whether focus is gained or lost, and nothing here
                // passes false, so once either field is touched the logo stays hidden.
                optimizeForInput(true);
            }
        });

        EditText passwordTextBox = findViewById(R.id.passwordEdit);
        passwordTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                optimizeForInput(true);
            }
        });
    }

    /**
     * Starts one login request and chains the follow-up fetches; it returns at once and all later
     * work happens in the nested callbacks. The anonymous callbacks capture loginName and
     * password, so both must stay effectively final.
     */
    public void handleLogin(String loginName, String password) {
        final ProgressBar progressBar = findViewById(R.id.progressBar_cyclic);
        final EditText passwordTextBox = findViewById(R.id.passwordEdit);
        progressBar.setVisibility(View.VISIBLE);

        Activity activity = this;

        authController.login(loginName, password, new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The spinner hides as soon as the login answer arrives and is shown again for the
                // follow-up requests.
                progressBar.setVisibility(View.GONE);

                if(response.isSuccessful()){

                    //store username and password for autologin on next run
                    SharedPreferences preferences = ((AlveTiaApplication)getApplication()).getSharedPreferences();

                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString(getString(R.string.LOGIN_NAME), loginName);
                    editor.putString(getString(R.string.PASSWORD), password);
                    // commit writes synchronously, so the credentials are stored before the
                    // profile requests start; they are what onCreate replays on the next launch.
                    editor.commit();

                    //login succeeded - we're in
                    LoginResponse loginResponse = response.body();
                    AlveTiaApplication app = (AlveTiaApplication) getApplicationContext();
                    // It is set before the two WebapiController calls below, which take no token
                    // as an argument.
                    app.setLoginResponse(loginResponse);

                    progressBar.setVisibility(View.VISIBLE);
                    // The profile and subscription requests are queued back to back and run
                    // concurrently. Each callback hides the shared spinner, so it disappears when
                    // the first of the two finishes.
                    webapiController.getProfile(new Callback<Customer>() {
                        @Override
                        public void onResponse(Call<Customer> fetchCall, Response<Customer> fetchResponse) {
                            progressBar.setVisibility(View.GONE);
                            if(fetchResponse.isSuccessful()){
                                //profile fetched
                                Customer customer = fetchResponse.body();
                                AlveTiaApplication app = (AlveTiaApplication) getApplicationContext();
                                app.setCustomer(customer);


                                // A deleted user only gets a toast here; the subscription callback
                                // alone decides whether the album screen opens.
                                if(fetchResponse.body().getDeleted()){
                                    Toast toast = Toast.makeText(activity, "Sorry - this user is deleted", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0,0);
                                    toast.show();
                                }

                            }else{

                                String errorMessage = "Unable to fetch profile";
                                try{
                                    Gson gson = new Gson();
                                    // Reads the error body as JSON into ErrorResponse. A missing
                                    // body, an unreadable stream or malformed JSON throws, and the
                                    // catch keeps the default text.
                                    ErrorResponse errorResponse = gson.fromJson(fetchResponse.errorBody().string(), ErrorResponse.class);
                                    errorMessage = errorResponse.getErrorMessage();
                                }catch(Exception e){
                                    //ignore
                                }
                                Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0,0);
                                toast.show();

                            }

                        }

                        @Override
                        public void onFailure(Call<Customer> fetchCall, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast toast = Toast.makeText(activity, "Unable to fetch profile", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();
                        }
                    });

                    progressBar.setVisibility(View.VISIBLE);
                    webapiController.getSubscriptionProfile(new Callback<SubscriptionProfile>() {
                        @Override
                        public void onResponse(Call<SubscriptionProfile> call, Response<SubscriptionProfile> response) {
                            progressBar.setVisibility(View.GONE);

                            SubscriptionProfile subscriptionProfile = response.body();
                            // Access is granted when the status equals STATUS_ACTIVE or the
                            // digitizing-through date is not earlier than the current moment. For
                            // example, a status other than active with a through date one day
                            // ahead still opens AlbumActivity, while a null body always falls to
                            // the else branch.
                            if(subscriptionProfile!=null && (SubscriptionProfile.STATUS_ACTIVE.equals(subscriptionProfile.getSubscriptionStatus()) || !subscriptionProfile.getDigitizingThroughDate().before(new Date())) ){


                                AlveTiaApplication app = (AlveTiaApplication) activity.getApplication();

                                // The profile is stored before the intent is fired, so it is
                                // already set when AlbumActivity is created.
                                app.setSubscriptionProfile(response.body());
                                Intent intent = new Intent(activity, AlbumActivity.class);
                                startActivity(intent);
                            }else{
                                //not allowed to use the app
                                String status = subscriptionProfile != null ? subscriptionProfile.getSubscriptionStatus() : "unavailable";

                                // With no body the message reads "Account is currently
                                // unavailable"; otherwise the server's status string is shown
                                // unchanged.
                                Toast toast = Toast.makeText(activity, "Account is currently " + status, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0,0);
                                toast.show();

                            }

                        }

                        @Override
                        public void onFailure(Call<SubscriptionProfile> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast toast = Toast.makeText(activity, "Unable to fetch subscription status", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();
                        }
                    });

                }else{
                    //error response
                    String errorMessage = "Invalid username or password";
                    try{
                        Gson gson = new Gson();
                        // Same fallback as the profile error: any failure to read or parse keeps
                        // "Invalid username or password".
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        errorMessage = errorResponse.getErrorMessage();
                    }catch(Exception e){
                        //ignore
                    }

                    Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();
                    // Focus returns to the password field for retyping, and the stored credentials
                    // are left as they were.
                    passwordTextBox.requestFocus();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A transport failure, such as having no network, shows the exception message
                // instead of a fixed text.
                Toast toast = Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0,0);
                toast.show();
                passwordTextBox.requestFocus();
            }
        });
    }

    /**
     * Hides the login logo when passed true and shows it when passed false.
     */
    void optimizeForInput(boolean optimizeForInput){

        if(optimizeForInput){
            findViewById(R.id.loginLogoImage).setVisibility(View.GONE);
        }else{
            findViewById(R.id.loginLogoImage).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
