/*
 * Carries upload and share URLs; toString appends BaseResponse's error fields to them.
 */
package com.alvetia.android.model.response;

public class MetaDataResponse extends BaseResponse {

    public String uploadUrl;
    public String shareUrl;

    @Override
    public String toString() {
        return String.format("[MetaDataResponse:uploadUrl=%s,shareUrl=%s,%s]", uploadUrl, shareUrl, super.toString());
    }
}
