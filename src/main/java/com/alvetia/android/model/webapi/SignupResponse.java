/*
 * Holds two strings, autoLoginUrl and errorMessage, each null until its setter runs; nothing here
 * requires either one or keeps them mutually exclusive.
 */
package com.alvetia.android.model.webapi;

public class SignupResponse {

    String autoLoginUrl;
    String errorMessage;

    public String getAutoLoginUrl() {
        return autoLoginUrl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setAutoLoginUrl(String autoLoginUrl) {
        this.autoLoginUrl = autoLoginUrl;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
