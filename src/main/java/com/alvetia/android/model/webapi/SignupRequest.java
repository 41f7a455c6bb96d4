package com.alvetia.android.model.webapi;

/**
 * Body of the signup call; Gson writes the fields by these names.
 */
public class SignupRequest {
    String email;
    String password;
    String source;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
