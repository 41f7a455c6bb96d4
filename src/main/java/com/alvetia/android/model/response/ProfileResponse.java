/*
 * Customer profile details and asset counts, together with the inherited error state.
 */
package com.alvetia.android.model.response;

public class ProfileResponse extends BaseResponse {

    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String subscriptionProfileType;
    public int videoCount;
    public int photoCount;
    public int totalAssetCount;
    public int customCollectionCount;
    public String createDate;

    /**
     * Uses short labels, for example vcount for videoCount and cccount for customCollectionCount;
     * inherited error fields are left out.
     */
    @Override
    public String toString() {
        return String.format("[ProfileResponse,f:%s,l:%s,e:%s,p:%s,sub:%s,vcount:%d,pcount:%d,total:%s,cccount:%s,create:%s]",
                firstName, lastName, email, phone, subscriptionProfileType, videoCount, photoCount, totalAssetCount, customCollectionCount, createDate);
    }
}
