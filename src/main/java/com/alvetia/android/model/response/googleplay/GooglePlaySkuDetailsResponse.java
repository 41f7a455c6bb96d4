/*
 * Extends GooglePlaySubscriptionResponse with a list of subscription items, kept as the exact list
 * passed to the setter.
 */
package com.alvetia.android.model.response.googleplay;

import com.alvetia.android.model.googleplay.GooglePlaySubscriptionItem;

import java.util.List;

public class GooglePlaySkuDetailsResponse extends GooglePlaySubscriptionResponse {
	private List<GooglePlaySubscriptionItem> items;

	public List<GooglePlaySubscriptionItem> getItems() {
		return items;
	}

	public void setItems(List<GooglePlaySubscriptionItem> items) {
		this.items = items;
	}
}
