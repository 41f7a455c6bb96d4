/*
 * Holds one customer record as a flat set of fields with a getter and setter for each, plus one
 * derived accessor that picks the current subscription profile from a list. No setter checks or
 * converts its input, and each setter assigns only its own field, so related values such as a flag
 * and its date, or a password and its hash, stay in step only if callers set both. Many Yn flags
 * start as the strings "N" or "Y" and several Integer fields start at 0. A freshly constructed
 * object therefore already carries those values before any setter runs, while every other object
 * field starts at null.
 */
package com.alvetia.android.model.webapi;

import java.util.Date;
import java.util.List;

/**
 * Fields have package access, so code in this package can read or write them directly and bypass
 * the accessors. Only the implicit no-argument constructor exists, so the field initializers below
 * are the whole of the default state.
 */
public class Customer {

    /**
     * Boxed Long, so it stays null until set; callers that unbox it must handle the null case
     * first.
     */
    Long authCustomerProfileId;
    String accountFeatureSetType;
    Date accountSuspendedDate;
    /**
     * Yn flags are strings, not booleans. This one starts at "N", but its setter accepts any
     * string, including null or values other than "Y" and "N", so callers comparing with equals
     * should not assume only two values occur.
     */
    String accountSuspendedYn = "N";
    Date activationDate;
    Date affiliateEndDate;
    String affiliateId;
    Date affiliateStartDate;
    String akaName;
    /**
     * Starts at "Y", as do the transcode, online-access, email, share-notification and
     * root-gallery flags; the remaining Yn flags start at "N".
     */
    String archiveBackupYn = "Y";
    /**
     * Kept apart from birthDate and birthMonth below; setting this Date leaves those two integers
     * unchanged, and setting them leaves this null.
     */
    Date birthday;
    /**
     * Starts at 0 rather than null, but the boxed type lets setBirthDate store null, so a reader
     * that unboxes it can throw NullPointerException.
     */
    Integer birthDate  = 0;
    Integer birthMonth = 0;
    String canHandleSingleLayerDvdOnlyYn = "N";
    String channelPartnerLocationZipcode;
    Date channelPartnerOwnerDate;
    String clickId;
    Date createDate;
    String createWebTranscodeFilesYn = "Y";
    String createdDemoOrigYn         = "N";
    String createdTestOrigYn         = "N";
    String creativeId;
    Date dateVerified;
    /**
     * Boxed Boolean starting at false. setDeleted(null) would make getDeleted return null, and an
     * if test on that result would then throw when unboxed.
     */
    Boolean deleted      = false;
    Date deletedDate;
    Boolean doNotSceneSelect  = false;
    String email;
    Integer exportBatchNo;
    String firstName;
    String fullName;
    /**
     * Defaults to the one-letter string "O"; no other value is checked or mapped here.
     */
    String gender = "O";
    String hearAboutUs;
    String holdSceneDvYn     = "N";
    String holdSourceVideoYn = "N";
    Long id;
    String identifierPassThrough;
    Date identifierPassThroughCreateDate;
    String landingPage;
    Date lastLoginDate;
    String lastName;
    String lastNameSoundex;
    Date lastUpdate;
    String middleName;
    String mobile1;
    Date mobileDate;
    String mobileYn = "N";
    String nameSuffix;
    String onlineAccessEnabledYn = "Y";
    String originatedViaAffiliateYn = "N";
    Date originatedViaAffiliateDate;
    /**
     * Plain password and passwordHash are independent fields; nothing here derives one from the
     * other or clears either when the other is set.
     */
    String password;
    String passwordHash;
    /**
     * Primitive boolean starting at true, so unlike the boxed flags it can never be null.
     */
    boolean passwordSetByCustomer = true;
    String passwordScheme;
    Date passwordLastUpdated;
    String phone1;
    String phone2;
    String publicgallerybasepath;
    String publicgallerytitle;
    String publicgalleryviewpassword;
    String receiveGeneralAlvetiaEmailYn = "Y";
    String receiveShareNotificationsYn = "Y";
    Date reportedToAffiliateDate;
    String reportedToAffiliateYn = "N";
    String salutation;
    String searchPhone1;
    String searchPhone2;
    String showRootGalleryYn = "Y";
    String signUpIpAddress;
    String subId;
    /**
     * May be null or empty; getCurrentSubscriptionProfile relies on element 0 being the current
     * profile.
     */
    List<SubscriptionProfile> subscriptionProfiles;
    String unverifiedEmail;
    String uuid;
    Date verificationStartDate;
    /**
     * Primitive and false by default; dateVerified is a separate field and is not set when this
     * becomes true.
     */
    boolean verified = false;
    /**
     * Starts at 0. Nothing in this class increments it; setWebAuthFailureCount replaces the value
     * outright.
     */
    Integer webAuthFailureCount = 0;
    Date webAuthFailureDate;
    Date webAuthFailureLastAttemptDate;
    String webAuthFailureYn = "N";
    String yahooLoginToken;
    String acceptedTermsYn = "N";

    /**
     * Returns the first element of subscriptionProfiles, treating list order as the ranking. Given
     * [a, b] it returns a; given an empty list or a null list it returns null, so callers cannot
     * tell those two cases apart. If element 0 itself is null, that null is returned too.
     */
    public SubscriptionProfile getCurrentSubscriptionProfile(){

        // The null test must come first: && short-circuits, so size() is never called on a null
        // list, which would otherwise throw NullPointerException.
        if(this.subscriptionProfiles != null && this.subscriptionProfiles.size() >0){

            return this.subscriptionProfiles.get(0);

        }

        // Reached when the list is null or has size 0.
        return null;
    }

    public String getAcceptedTermsYn() {
        return acceptedTermsYn;
    }

    public String getAccountFeatureSetType() {
        return accountFeatureSetType;
    }

    public Date getAccountSuspendedDate() {
        return accountSuspendedDate;
    }

    public String getAccountSuspendedYn() {
        return accountSuspendedYn;
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public Date getAffiliateEndDate() {
        return affiliateEndDate;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public Date getAffiliateStartDate() {
        return affiliateStartDate;
    }

    public String getAkaName() {
        return akaName;
    }

    public String getArchiveBackupYn() {
        return archiveBackupYn;
    }

    public Long getAuthCustomerProfileId() {
        return authCustomerProfileId;
    }

    /**
     * Returns the boxed value, 0 unless a setter changed it, and possibly null after
     * setBirthDate(null).
     */
    public Integer getBirthDate() {
        return birthDate;
    }

    public Integer getBirthMonth() {
        return birthMonth;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getCanHandleSingleLayerDvdOnlyYn() {
        return canHandleSingleLayerDvdOnlyYn;
    }

    public String getChannelPartnerLocationZipcode() {
        return channelPartnerLocationZipcode;
    }

    public Date getChannelPartnerOwnerDate() {
        return channelPartnerOwnerDate;
    }

    public String getClickId() {
        return clickId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getCreateWebTranscodeFilesYn() {
        return createWebTranscodeFilesYn;
    }

    public String getCreatedDemoOrigYn() {
        return createdDemoOrigYn;
    }

    public String getCreatedTestOrigYn() {
        return createdTestOrigYn;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public Date getDateVerified() {
        return dateVerified;
    }

    /**
     * May return null only if a caller stored null; the initial value is false.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public Date getDeletedDate() {
        return deletedDate;
    }

    public Boolean getDoNotSceneSelect() {
        return doNotSceneSelect;
    }

    public String getEmail() {
        return email;
    }

    public Integer getExportBatchNo() {
        return exportBatchNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getHearAboutUs() {
        return hearAboutUs;
    }

    public String getHoldSceneDvYn() {
        return holdSceneDvYn;
    }

    public String getHoldSourceVideoYn() {
        return holdSourceVideoYn;
    }

    public Long getId() {
        return id;
    }

    public String getIdentifierPassThrough() {
        return identifierPassThrough;
    }

    public Date getIdentifierPassThroughCreateDate() {
        return identifierPassThroughCreateDate;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastNameSoundex() {
        return lastNameSoundex;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMobile1() {
        return mobile1;
    }

    public Date getMobileDate() {
        return mobileDate;
    }

    public String getMobileYn() {
        return mobileYn;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public String getOnlineAccessEnabledYn() {
        return onlineAccessEnabledYn;
    }

    public Date getOriginatedViaAffiliateDate() {
        return originatedViaAffiliateDate;
    }

    public String getOriginatedViaAffiliateYn() {
        return originatedViaAffiliateYn;
    }

    /**
     * Returns the stored field as is; it is not computed from passwordHash or passwordScheme.
     */
    public String getPassword() {
        return password;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public Date getPasswordLastUpdated() {
        return passwordLastUpdated;
    }

    public String getPasswordScheme() {
        return passwordScheme;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPublicgallerybasepath() {
        return publicgallerybasepath;
    }

    public String getPublicgallerytitle() {
        return publicgallerytitle;
    }

    public String getPublicgalleryviewpassword() {
        return publicgalleryviewpassword;
    }

    public String getReceiveGeneralAlvetiaEmailYn() {
        return receiveGeneralAlvetiaEmailYn;
    }

    public String getReceiveShareNotificationsYn() {
        return receiveShareNotificationsYn;
    }

    public Date getReportedToAffiliateDate() {
        return reportedToAffiliateDate;
    }

    public String getReportedToAffiliateYn() {
        return reportedToAffiliateYn;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getSearchPhone1() {
        return searchPhone1;
    }

    public String getSearchPhone2() {
        return searchPhone2;
    }

    public String getShowRootGalleryYn() {
        return showRootGalleryYn;
    }

    public String getSignUpIpAddress() {
        return signUpIpAddress;
    }

    public String getSubId() {
        return subId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or reordering it changes what
     * getCurrentSubscriptionProfile returns.
     */
    public List<SubscriptionProfile> getSubscriptionProfiles() {
        return subscriptionProfiles;
    }

    public String getUnverifiedEmail() {
        return unverifiedEmail;
    }

    public String getUuid() {
        return uuid;
    }

    public Date getVerificationStartDate() {
        return verificationStartDate;
    }

    /**
     * Holds whatever the last setter stored; it is not tied to webAuthFailureYn or the failure
     * dates.
     */
    public Integer getWebAuthFailureCount() {
        return webAuthFailureCount;
    }

    public Date getWebAuthFailureDate() {
        return webAuthFailureDate;
    }

    public Date getWebAuthFailureLastAttemptDate() {
        return webAuthFailureLastAttemptDate;
    }

    public String getWebAuthFailureYn() {
        return webAuthFailureYn;
    }

    public String getYahooLoginToken() {
        return yahooLoginToken;
    }

    /**
     * Primitive result, true unless setPasswordSetByCustomer(false) ran.
     */
    public boolean isPasswordSetByCustomer() {
        return passwordSetByCustomer;
    }

    /**
     * Primitive result, false until setVerified(true).
     */
    public boolean isVerified() {
        return verified;
    }

    public void setAcceptedTermsYn(String acceptedTermsYn) {
        this.acceptedTermsYn = acceptedTermsYn;
    }

    public void setAccountFeatureSetType(String accountFeatureSetType) {
        this.accountFeatureSetType = accountFeatureSetType;
    }

    /**
     * Stores the caller's Date reference, so later changes to that Date object through the caller
     * also change this field's value.
     */
    public void setAccountSuspendedDate(Date accountSuspendedDate) {
        this.accountSuspendedDate = accountSuspendedDate;
    }

    /**
     * Assigns any string unchecked; accountSuspendedDate is left as it was.
     */
    public void setAccountSuspendedYn(String accountSuspendedYn) {
        this.accountSuspendedYn = accountSuspendedYn;
    }

    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }

    public void setAffiliateEndDate(Date affiliateEndDate) {
        this.affiliateEndDate = affiliateEndDate;
    }

    public void setAffiliateId(String affiliateId) {
        this.affiliateId = affiliateId;
    }

    public void setAffiliateStartDate(Date affiliateStartDate) {
        this.affiliateStartDate = affiliateStartDate;
    }

    public void setAkaName(String akaName) {
        this.akaName = akaName;
    }

    public void setArchiveBackupYn(String archiveBackupYn) {
        this.archiveBackupYn = archiveBackupYn;
    }

    /**
     * Accepts null, which getAuthCustomerProfileId then returns.
     */
    public void setAuthCustomerProfileId(Long authCustomerProfileId) {
        this.authCustomerProfileId = authCustomerProfileId;
    }

    /**
     * Accepts null even though the field starts at 0.
     */
    public void setBirthDate(Integer birthDate) {
        this.birthDate = birthDate;
    }

    public void setBirthMonth(Integer birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setCanHandleSingleLayerDvdOnlyYn(String canHandleSingleLayerDvdOnlyYn) {
        this.canHandleSingleLayerDvdOnlyYn = canHandleSingleLayerDvdOnlyYn;
    }

    public void setChannelPartnerLocationZipcode(String channelPartnerLocationZipcode) {
        this.channelPartnerLocationZipcode = channelPartnerLocationZipcode;
    }

    public void setChannelPartnerOwnerDate(Date channelPartnerOwnerDate) {
        this.channelPartnerOwnerDate = channelPartnerOwnerDate;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreateWebTranscodeFilesYn(String createWebTranscodeFilesYn) {
        this.createWebTranscodeFilesYn = createWebTranscodeFilesYn;
    }

    public void setCreatedDemoOrigYn(String createdDemoOrigYn) {
        this.createdDemoOrigYn = createdDemoOrigYn;
    }

    public void setCreatedTestOrigYn(String createdTestOrigYn) {
        this.createdTestOrigYn = createdTestOrigYn;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setDateVerified(Date dateVerified) {
        this.dateVerified = dateVerified;
    }

    /**
     * Changes only the flag; deletedDate keeps its previous value, null unless set separately.
     */
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDeletedDate(Date deletedDate) {
        this.deletedDate = deletedDate;
    }

    public void setDoNotSceneSelect(Boolean doNotSceneSelect) {
        this.doNotSceneSelect = doNotSceneSelect;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExportBatchNo(Integer exportBatchNo) {
        this.exportBatchNo = exportBatchNo;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHearAboutUs(String hearAboutUs) {
        this.hearAboutUs = hearAboutUs;
    }

    public void setHoldSceneDvYn(String holdSceneDvYn) {
        this.holdSceneDvYn = holdSceneDvYn;
    }

    public void setHoldSourceVideoYn(String holdSourceVideoYn) {
        this.holdSourceVideoYn = holdSourceVideoYn;
    }

    /**
     * Stores the boxed id, null allowed.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIdentifierPassThrough(String identifierPassThrough) {
        this.identifierPassThrough = identifierPassThrough;
    }

    public void setIdentifierPassThroughCreateDate(Date identifierPassThroughCreateDate) {
        this.identifierPassThroughCreateDate = identifierPassThroughCreateDate;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastNameSoundex(String lastNameSoundex) {
        this.lastNameSoundex = lastNameSoundex;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public void setMobileDate(Date mobileDate) {
        this.mobileDate = mobileDate;
    }

    public void setMobileYn(String mobileYn) {
        this.mobileYn = mobileYn;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public void setOnlineAccessEnabledYn(String onlineAccessEnabledYn) {
        this.onlineAccessEnabledYn = onlineAccessEnabledYn;
    }

    public void setOriginatedViaAffiliateDate(Date originatedViaAffiliateDate) {
        this.originatedViaAffiliateDate = originatedViaAffiliateDate;
    }

    public void setOriginatedViaAffiliateYn(String originatedViaAffiliateYn) {
        this.originatedViaAffiliateYn = originatedViaAffiliateYn;
    }

    /**
     * Changes only this field; passwordHash, passwordScheme, passwordLastUpdated and
     * passwordSetByCustomer keep their earlier values.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public void setPasswordLastUpdated(Date passwordLastUpdated) {
        this.passwordLastUpdated = passwordLastUpdated;
    }

    public void setPasswordScheme(String passwordScheme) {
        this.passwordScheme = passwordScheme;
    }

    /**
     * Independent of setPassword; callers must set it themselves when the password source changes.
     */
    public void setPasswordSetByCustomer(boolean passwordSetByCustomer) {
        this.passwordSetByCustomer = passwordSetByCustomer;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setPublicgallerybasepath(String publicgallerybasepath) {
        this.publicgallerybasepath = publicgallerybasepath;
    }

    public void setPublicgallerytitle(String publicgallerytitle) {
        this.publicgallerytitle = publicgallerytitle;
    }

    public void setPublicgalleryviewpassword(String publicgalleryviewpassword) {
        this.publicgalleryviewpassword = publicgalleryviewpassword;
    }

    public void setReceiveGeneralAlvetiaEmailYn(String receiveGeneralAlvetiaEmailYn) {
        this.receiveGeneralAlvetiaEmailYn = receiveGeneralAlvetiaEmailYn;
    }

    public void setReceiveShareNotificationsYn(String receiveShareNotificationsYn) {
        this.receiveShareNotificationsYn = receiveShareNotificationsYn;
    }

    public void setReportedToAffiliateDate(Date reportedToAffiliateDate) {
        this.reportedToAffiliateDate = reportedToAffiliateDate;
    }

    public void setReportedToAffiliateYn(String reportedToAffiliateYn) {
        this.reportedToAffiliateYn = reportedToAffiliateYn;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setSearchPhone1(String searchPhone1) {
        this.searchPhone1 = searchPhone1;
    }

    public void setSearchPhone2(String searchPhone2) {
        this.searchPhone2 = searchPhone2;
    }

    public void setShowRootGalleryYn(String showRootGalleryYn) {
        this.showRootGalleryYn = showRootGalleryYn;
    }

    public void setSignUpIpAddress(String signUpIpAddress) {
        this.signUpIpAddress = signUpIpAddress;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    /**
     * Stores the given list reference, null allowed; a null or empty list makes
     * getCurrentSubscriptionProfile return null.
     */
    public void setSubscriptionProfiles(List<SubscriptionProfile> subscriptionProfiles) {
        this.subscriptionProfiles = subscriptionProfiles;
    }

    public void setUnverifiedEmail(String unverifiedEmail) {
        this.unverifiedEmail = unverifiedEmail;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerificationStartDate(Date verificationStartDate) {
        this.verificationStartDate = verificationStartDate;
    }

    /**
     * Only the flag changes; dateVerified and verificationStartDate stay as they were.
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Replaces the count; passing null is allowed and would make unboxing readers throw.
     */
    public void setWebAuthFailureCount(Integer webAuthFailureCount) {
        this.webAuthFailureCount = webAuthFailureCount;
    }

    public void setWebAuthFailureDate(Date webAuthFailureDate) {
        this.webAuthFailureDate = webAuthFailureDate;
    }

    public void setWebAuthFailureLastAttemptDate(Date webAuthFailureLastAttemptDate) {
        this.webAuthFailureLastAttemptDate = webAuthFailureLastAttemptDate;
    }

    /**
     * Not derived from webAuthFailureCount; both must be set if they are to agree.
     */
    public void setWebAuthFailureYn(String webAuthFailureYn) {
        this.webAuthFailureYn = webAuthFailureYn;
    }

    /**
     * Stores the string as given, null allowed.
     */
    public void setYahooLoginToken(String yahooLoginToken) {
        this.yahooLoginToken = yahooLoginToken;
    }
}
