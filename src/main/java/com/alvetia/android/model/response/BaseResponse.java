package com.alvetia.android.model.response;

import com.google.common.base.Strings;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends BaserResponse {

    public static final int ERROR_UNKNOWN = -2;
    public static final int ERROR_NONE = -1;
    public static final int STATUS_CODE_INACTIVE = 402;
    public static final String KEY_ERROR = "error";
    public static final String KEY_ERROR_MESSAGE = "errorMessage";
    /**
     * Defaults to ERROR_NONE, so a response with no error key counts as error-free.
     */
    public int error = ERROR_NONE;
    public String errorMessage;
    public boolean errorHandled;

    /**
     * Parse error message from JSON into object
     * @param response - api response as JSON object
     * @return true if errors were encountered during parsing, false otherwise
     * @throws JSONException
     */
    @Override
    protected boolean parseErrorMessage(JSONObject response) throws JSONException {
        error = response.optInt(KEY_ERROR, ERROR_NONE);
        // A null fallback keeps a missing errorMessage null rather than empty.
        errorMessage = response.optString(KEY_ERROR_MESSAGE, null);
        return hasErrors();
    }

    /**
     * Did we encounter errors during response parsing or was either our http response status code or error
     * message indicator populated indicating a server-side problem?
     *
     */
    @Override
    public boolean hasErrors() {
        // Any of three signals means failure: a non-empty message, an error code other than -1, or
        // HTTP status 300 or above.
        return !Strings.isNullOrEmpty(errorMessage) || error != ERROR_NONE || statusCode >= 300;
    }

    @Override
    public String toString() {
        return String.format("[BaseResponse:error=%d,errorMessage=%s,errorHandled=%s,%s]", error, errorMessage, errorHandled, super.toString());
    }
}
