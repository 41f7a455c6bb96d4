/*
 * Adds nothing to BaseResponse and only gives it a separate, distinct type.
 */
package com.alvetia.android.model.response.googleplay;

import com.alvetia.android.model.response.BaseResponse;

public class GooglePlaySubscriptionResponse extends BaseResponse {
}
