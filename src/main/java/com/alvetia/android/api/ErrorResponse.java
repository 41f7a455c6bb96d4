/*
 * Gson target for an error body; LoginActivity shows its errorMessage as toast text.
 */
package com.alvetia.android.api;

public class ErrorResponse {
    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
