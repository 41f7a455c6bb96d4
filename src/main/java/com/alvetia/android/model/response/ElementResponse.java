/*
 * Wraps a single Element returned by the server, plus the inherited error state.
 */
package com.alvetia.android.model.response;

public class ElementResponse extends BaseResponse {
    public Element element;

}
