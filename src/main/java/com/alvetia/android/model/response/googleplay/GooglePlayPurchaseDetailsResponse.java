/*
 * Adds a list of purchase items to GooglePlaySubscriptionResponse, stored by reference and exposed
 * through a plain getter and setter.
 */
package com.alvetia.android.model.response.googleplay;

import com.alvetia.android.model.googleplay.GooglePlayPurchaseItem;

import java.util.List;

public class GooglePlayPurchaseDetailsResponse extends GooglePlaySubscriptionResponse {
	private List<GooglePlayPurchaseItem> purchaseItems;

	public List<GooglePlayPurchaseItem> getPurchaseItems() {
		return purchaseItems;
	}

	public void setPurchaseItems(List<GooglePlayPurchaseItem> purchaseItems) {
		this.purchaseItems = purchaseItems;
	}
}
