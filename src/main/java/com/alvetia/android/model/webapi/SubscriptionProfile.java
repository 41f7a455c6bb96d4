/*
 * Holds one account's plan state as returned by the subscription-profile endpoint, filled by Gson
 * through the plain fields after WebapiController.getSubscriptionProfile. The getters and setters
 * only read and write fields and do no checks, so status and type can hold any string even though
 * the constants list the expected values. A new instance starts as an active free profile with
 * zero daily byte counts until data is set. SettingsActivity reads the profile type from the copy
 * held on the application.
 */
package com.alvetia.android.model.webapi;

import java.util.Date;

public class SubscriptionProfile {
    
    /**
     * Expected values for subscriptionStatus; the field starts as STATUS_ACTIVE.
     */
    public final static String STATUS_ACTIVE="Active";
    public final static String STATUS_AUTHORIZING="Authorizing";

    public final static String STATUS_CANCELED="Canceled";
    public final static String STATUS_DELINQUENT="Delinquent";

    /**
     * Expected values for subscriptionProfileType; SettingsActivity shows this string as the
     * account type.
     */
    public final static String TYPE_SUBSCRIBER="Subscriber";
    public final static String TYPE_VIP="VIP";
    public final static String TYPE_FREE="Free";


    public final static String SYSTEM_PROP_TRIAL_PERIOD="daysInTrialPeriod";
    public final static  String SYSTEM_PROP_BYTES_ALLOWED="bytesAllowed";

    /**
     * Boxed so an id that was never set stays null instead of reading as zero.
     */
    Long id;
    Date lastUpdate;
    Date renewBeginningDate;
    Date createDate;
    /**
     * Daily byte totals. Gson builds the object through the default constructor, so these
     * initializers run and a response that leaves out these keys gives 0, Active and Free.
     */
    long dailyUploadBytes = 0;
    long dailyDeletedBytes = 0;
    String subscriptionStatus= SubscriptionProfile.STATUS_ACTIVE;//active, canceled, authorizing, delinquent
    String subscriptionProfileType = SubscriptionProfile.TYPE_FREE;//  Free, VIP, Subscriber
    /**
     * These dates stay null unless the response or a setter supplies them.
     */
    Date thresholdExceededDate;
    Date digitizingThroughDate;

    public Date getCreateDate() {
        return createDate;
    }

    public long getDailyDeletedBytes() {
        return dailyDeletedBytes;
    }

    public long getDailyUploadBytes() {
        return dailyUploadBytes;
    }

    public Date getDigitizingThroughDate() {
        return digitizingThroughDate;
    }

    public Long getId() {
        return id;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public Date getRenewBeginningDate() {
        return renewBeginningDate;
    }

    public String getSubscriptionProfileType() {
        return subscriptionProfileType;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public Date getThresholdExceededDate() {
        return thresholdExceededDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDailyDeletedBytes(long dailyDeletedBytes) {
        this.dailyDeletedBytes = dailyDeletedBytes;
    }

    public void setDailyUploadBytes(long dailyUploadBytes) {
        this.dailyUploadBytes = dailyUploadBytes;
    }

    public void setDigitizingThroughDate(Date digitizingThroughDate) {
        this.digitizingThroughDate = digitizingThroughDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setRenewBeginningDate(Date renewBeginningDate) {
        this.renewBeginningDate = renewBeginningDate;
    }

    public void setSubscriptionProfileType(String subscriptionProfileType) {
        this.subscriptionProfileType = subscriptionProfileType;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setThresholdExceededDate(Date thresholdExceededDate) {
        this.thresholdExceededDate = thresholdExceededDate;
    }
}
