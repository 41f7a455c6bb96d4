/*
 * Root of the response types, holding the HTTP status code; BaseResponse overrides both error
 * checks to add error fields read from JSON.
 */
package com.alvetia.android.model.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaserResponse {

    public int statusCode;

    public BaserResponse() {
    }

    protected boolean parseErrorMessage(JSONObject jsonObjectResponse) throws JSONException {
        return hasErrors();
    }

    @Override
    public String toString() {
        return String.format("[BaserResponse:statusCode=%d]", statusCode);
    }

    /**
     * For example, 302 or 500 count as errors, while the default of 0 does not.
     */
    public boolean hasErrors() {
        return statusCode >= 300;
    }
}
