/*
 * Describes a customer's subscription: its type, a date string and where it originated. It is
 * built from a server JSON object, directly from values, or from a Parcel, and isActive reduces
 * the type to a yes/no check. Parcelling also carries the inherited error and status fields, so a
 * response passed between components keeps its error state. The two nested enums map wire strings
 * to constants, or to null when nothing matches.
 */
package com.alvetia.android.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionInfoResponse extends BaseResponse implements Parcelable {

    /**
     * The date field is kept as a raw string; no code here applies this pattern.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String KEY_CUSTOMER_SUBSCRIPTION_DATE = "customerSubscriptionDate";
    private static final String KEY_CUSTOMER_SUBSCRIPTION_TYPE = "customerSubscriptionType";
    private static final String KEY_NAME = "name";
    private static final String KEY_ORIGIN = "origin";
    private String customerSubscriptionDate;
    private CustomerSubscriptionType customerSubscriptionType;
    private Origin origin;

    /**
     * BaseResponse.parseErrorMessage fills error and errorMessage first, and statusCode is still 0
     * here, so only those two decide. On an error, such as {"error":3}, the type, date and origin
     * all stay null.
     */
    public SubscriptionInfoResponse(JSONObject jsonObjectResponse) throws JSONException {
        if (parseErrorMessage(jsonObjectResponse)) {
            return;
        }
        // A missing or non-object customerSubscriptionType leaves the type null; an unknown name
        // also maps to null.
        JSONObject customerSubscriptionTypeJsonObject = jsonObjectResponse.optJSONObject(KEY_CUSTOMER_SUBSCRIPTION_TYPE);
        if (customerSubscriptionTypeJsonObject != null) {
            setCustomerSubscriptionType(CustomerSubscriptionType.get(customerSubscriptionTypeJsonObject.optString(KEY_NAME)));
        }

        // optString yields "" for a missing key, so the date becomes "" rather than null, and
        // Origin.get("") returns null.
        setCustomerSubscriptionDate(jsonObjectResponse.optString(KEY_CUSTOMER_SUBSCRIPTION_DATE));

        setOrigin(Origin.get(jsonObjectResponse.optString(KEY_ORIGIN)));
    }

    public SubscriptionInfoResponse(CustomerSubscriptionType customerSubscriptionType, String customerSubscriptionDate, Origin origin) {
        setCustomerSubscriptionType(customerSubscriptionType);
        setCustomerSubscriptionDate(customerSubscriptionDate);
        setOrigin(origin);
    }

    /**
     * Reads the inherited fields first, then type, date and origin, matching writeToParcel;
     * errorHandled travels as a byte, with 1 meaning true.
     */
    private SubscriptionInfoResponse(Parcel in) {
        this.error = in.readInt();
        this.errorMessage = in.readString();
        this.errorHandled = in.readByte() == 1;
        this.statusCode = in.readInt();
        setCustomerSubscriptionType((CustomerSubscriptionType) in.readSerializable());
        setCustomerSubscriptionDate(in.readString());
        setOrigin((Origin)in.readSerializable());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The enums go through writeSerializable, so a null type or origin round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.error);
        dest.writeString(this.errorMessage);
        dest.writeByte((byte)(this.errorHandled ? 1 : 0));
        dest.writeInt(this.statusCode);
        dest.writeSerializable(this.getCustomerSubscriptionType());
        dest.writeString(this.getCustomerSubscriptionDate());
        dest.writeSerializable(this.getOrigin());
    }
    
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SubscriptionInfoResponse> CREATOR = new Parcelable.Creator<SubscriptionInfoResponse>() {
        public SubscriptionInfoResponse createFromParcel(Parcel in) {
            return new SubscriptionInfoResponse(in);
        }

        public SubscriptionInfoResponse[] newArray(int size) {
            return new SubscriptionInfoResponse[size];
        }
    };


    /**
     * Only FREE_TRIAL, ACTIVE_SUBSCRIBER and VIP count; EXPIRED_TRIAL, CANCELLED_SUBSCRIBER and a
     * null type give false.
     */
    public boolean isActive() {
        CustomerSubscriptionType customerSubscriptionType = getCustomerSubscriptionType();
        return customerSubscriptionType == CustomerSubscriptionType.FREE_TRIAL
                || customerSubscriptionType == CustomerSubscriptionType.ACTIVE_SUBSCRIBER
                || customerSubscriptionType == CustomerSubscriptionType.VIP;
    }

    private void setCustomerSubscriptionDate(String customerSubscriptionDate) {
        this.customerSubscriptionDate = customerSubscriptionDate;
    }

    private void setCustomerSubscriptionType(CustomerSubscriptionType customerSubscriptionType) {
        this.customerSubscriptionType = customerSubscriptionType;
    }

    private void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public String getCustomerSubscriptionDate() {
        return customerSubscriptionDate;
    }

    public CustomerSubscriptionType getCustomerSubscriptionType() {
        return customerSubscriptionType;
    }

    public Origin getOrigin() {
        return origin;
    }

    /**
     * Subscription origin matched on its full display text, so "Google" gives GOOGLE.
     */
    public enum Origin {
        APPLE("Apple iTunes"),
        GOOGLE("Google"),
        AMAZON("Amazon"),
        ALVETIA("alveTia Direct");

        private String value;

        Origin(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive match; "google", "" or null give null.
         */
        public static Origin get(String value) {
            for (Origin origin : values()) {
                if (origin.value.equals(value)) {
                    return origin;
                }
            }
            return null;
        }
    }

    /**
     * value is the code read from JSON and name is the label that toString returns; EXPIRED_TRIAL
     * and CANCELLED_SUBSCRIBER both show "Inactive".
     */
    public enum CustomerSubscriptionType {
        FREE_TRIAL("FREE_TRIAL", "Free Trial"),
        EXPIRED_TRIAL("EXPIRED_TRIAL", "Inactive"),
        ACTIVE_SUBSCRIBER("ACTIVE_SUBSCRIBER", "Active"),
        CANCELLED_SUBSCRIBER("CANCELLED_SUBSCRIBER", "Inactive"),
        VIP("VIP", "VIP");

        private String value;
        private String name;

        CustomerSubscriptionType(String value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Matches on the code, not the label: get(FREE_TRIAL.toString()) looks up "Free Trial" and
         * returns null, while "FREE_TRIAL" works.
         */
        public static CustomerSubscriptionType get(String value) {
            for (CustomerSubscriptionType customerSubscriptionType : CustomerSubscriptionType.values()) {
                if (customerSubscriptionType.value.equals(value)) {
                    return customerSubscriptionType;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
