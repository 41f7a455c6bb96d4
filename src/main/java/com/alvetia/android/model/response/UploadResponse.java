/*
 * Holds the outcome of an upload request: an error and text read from a JSON body, plus range,
 * first missing byte and processing fields that other code fills in. parseErrorMessage stores
 * error and text and then returns hasErrors. As a result, a status of 422 or higher counts as a
 * failure even when the body has no error key.
 */
package com.alvetia.android.model.response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResponse extends BaserResponse {

	public static final String KEY_ERROR = "error";
	public static final String KEY_TEXT = "text";
	public static final String KEY_PROCESSING = "processing";
	public static final String UPLOAD_DONE_MAGIC = "started";

	public static final String HEADER_RANGE = "range";

	// Prefix of the error message that marks a socket timeout.
	public static final String MAGIC_SOCKET_TIMEOUT_STRING = "SocketTimeoutException";
	
	public String range;
	public Long firstMissingByte;
	public String error;
	public String text;
	public Boolean isProcessing = false;
	public String processing;

	/**
	 * This is a prefix match, so "SocketTimeoutException: read timed out" gives true, while a null
	 * error gives false.
	 */
	public boolean isSocketTimeout() {
	    return error != null && error.startsWith(MAGIC_SOCKET_TIMEOUT_STRING);
    }
	
	@Override
	protected boolean parseErrorMessage(JSONObject obj) throws JSONException {
		error = obj.optString(KEY_ERROR, null);
		text = obj.optString(KEY_TEXT, null);
		return hasErrors();
	}
	
	@Override
	public boolean hasErrors() {
		// For example, status 404 with no error key gives false, and status 422 with no error key
		// gives true.
		return this.error != null || this.statusCode >= 422;
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("[UploadResponse");
		s.append(":statusCode:" + statusCode);
		s.append(",error:" + error);
		s.append(",text:" + text);
		s.append(",range:" + range);
		s.append(",firstMissingByte:" + firstMissingByte);
		s.append(",processing:" + processing);
		s.append(",isProcessing:" + isProcessing);
		s.append("]");
		return s.toString();
	}
	
}
