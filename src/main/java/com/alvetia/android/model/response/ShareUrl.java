/*
 * Holds a share URL and its id with the inherited error state.
 */
package com.alvetia.android.model.response;

public class ShareUrl extends BaseResponse {

    public long id;
    public String url;

}
