/*
 * Signup screen. It checks the email and password on the device, posts a signup request, and on
 * success logs in with the same credentials and opens AlbumActivity. The controllers come from
 * injection when that ran, and otherwise onCreate builds them from the application. The work runs
 * through nested Retrofit callbacks, first the signup reply and then the login reply. The login
 * response is stored on the application, where WebapiController reads the token. Every failure
 * ends in a toast and leaves the user on this screen.
 */
package com.alvetia.android.signup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.Constants;
import com.alvetia.android.R;
import com.alvetia.android.album.AlbumActivity;
import com.alvetia.android.api.AuthenticationController;
import com.alvetia.android.api.ErrorResponse;
import com.alvetia.android.model.response.LoginResponse;
import com.alvetia.android.model.webapi.SignupRequest;
import com.alvetia.android.model.webapi.SignupResponse;
import com.alvetia.android.model.webapi.WebapiController;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {
    static final String TAG = "SignupActivity";

    @Inject
    AuthenticationController authController;

    @Inject
    WebapiController webapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        // Covers the case where nothing injected these fields before onCreate; both paths build on
        // the same application object.
        if (this.webapi == null) {
            this.webapi = new WebapiController((AlveTiaApplication) getApplication());
        }
        if (this.authController == null) {
            this.authController = new AuthenticationController((AlveTiaApplication) getApplication());
        }
        findViewById(R.id.termsOfServiceLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://www.examplecorp.example/terms");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // Starts the viewer only when some app can handle the intent, so a device with no
                // browser does not throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        // Captured for the nested callbacks, where this means the anonymous class.
        final SignupActivity activity = this;
        findViewById(R.id.signupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText emailAddress = findViewById(R.id.emailAddressEdit);
                final EditText password = findViewById(R.id.passwordEdit);
                // The email check only asks for a non-empty value that contains "@"; for example
                // "a@" passes.
                if (Strings.isNullOrEmpty(emailAddress.getText().toString()) || !emailAddress.getText().toString().contains("@")) {
                    Toast toast = Toast.makeText(activity, "Please enter your email address", Toast.LENGTH_LONG);
                    emailAddress.requestFocus();
                    toast.show();
                    return;
                }
                if (Strings.isNullOrEmpty(password.getText().toString())) {
                    Toast toast = Toast.makeText(activity, "Please enter your password", Toast.LENGTH_LONG);
                    password.requestFocus();
                    toast.show();
                    return;
                }
                // Runs after the empty check so an empty password gets its own message; a short
                // password is rejected before any network call.
                if (password.getText().toString().length() < Constants.MINIMUM_PASSWORD_LENGTH_CHARACTERS) {
                    Toast toast = Toast.makeText(activity, "Minimum length for password is 6 characters", Toast.LENGTH_LONG);
                    password.requestFocus();
                    toast.show();
                    return;
                }
                SignupRequest signupRequest = new SignupRequest();
                signupRequest.setEmail(emailAddress.getText().toString());
                signupRequest.setPassword(password.getText().toString());
                // Marks the account's source as this Android client.
                signupRequest.setSource("android");
                webapi.signup(signupRequest, new Callback<SignupResponse>() {
                    @Override
                    public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                        // A 2xx reply can still carry an errorMessage. That case is reported as an
                        // existing email, and no login is tried.
                        if (response.isSuccessful()) {
                            if (response.body().getErrorMessage() != null) {
                                Toast.makeText(activity, "Email address already exists.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(activity, "Signup Successful.  Logging in", Toast.LENGTH_LONG).show();
                            // Logs in with the text of the same fields the signup request was
                            // built from.
                            authController.login(emailAddress.getText().toString(), password.getText().toString(), new Callback<LoginResponse>() {
                                @Override
                                public void onResponse(Call<LoginResponse> loginCall, Response<LoginResponse> loginResult) {
                                    if (loginResult.isSuccessful()) {
                                        LoginResponse loginResponse = loginResult.body();
                                        ((AlveTiaApplication) getApplicationContext()).setLoginResponse(loginResponse);
                                        Intent intent = new Intent(activity, AlbumActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                    // Default message kept when the error body is missing or does
                                    // not parse as ErrorResponse; the empty catch leaves this
                                    // default in place.
                                    String errorMessage = "Invalid username or password";
                                    try {
                                        ErrorResponse errorResponse = new Gson().fromJson(loginResult.errorBody().string(), ErrorResponse.class);
                                        errorMessage = errorResponse.getErrorMessage();
                                    } catch (Exception e) {
                                    }
                                    Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    // Focus goes back to the password field so the user can try
                                    // again.
                                    password.requestFocus();
                                }

                                @Override
                                public void onFailure(Call<LoginResponse> loginCall, Throwable t) {
                                    Toast toast = Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    password.requestFocus();
                                }
                            });
                            // Returns here so the failure handling below runs only for non-2xx
                            // signup replies.
                            return;
                        }
                        try {
                            // A response body can be read only once, so it is read into a string
                            // here.
                            String errorBody = new String(response.errorBody().bytes());
                            // Only bodies that look like JSON are parsed. A parse error or a
                            // missing key is logged, and the generic toast below still shows.
                            if (errorBody.startsWith("{")) {
                                new Gson().fromJson(errorBody, JsonObject.class).get("errorMessage").getAsString();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to parse error", e);
                        }
                        // response.message() is the HTTP reason phrase, not the server's error
                        // text.
                        Toast.makeText(activity, "Signup Failed: " + response.message(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<SignupResponse> call, Throwable t) {
                        // onFailure covers network errors and exceptions during the call, not HTTP
                        // error codes.
                        Toast.makeText(activity, "Signup Failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
