/*
 * Extends GooglePlaySubscriptionResponse with a single purchase item, held by reference and read
 * and written through a plain getter and setter.
 */
package com.alvetia.android.model.response.googleplay;

import com.alvetia.android.model.googleplay.GooglePlayPurchaseItem;

public class GooglePlayPurchaseResponse extends GooglePlaySubscriptionResponse {
	private GooglePlayPurchaseItem purchaseItem;

	public GooglePlayPurchaseItem getPurchaseItem() {
		return purchaseItem;
	}

	public void setPurchaseItem(GooglePlayPurchaseItem purchaseItem) {
		this.purchaseItem = purchaseItem;
	}
}
