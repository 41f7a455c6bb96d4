/*
 * Declares a type with no fields or methods, so it carries no data.
 */
package com.alvetia.android.model.googleplay;

public class GooglePlaySubscriptionItem {
}
