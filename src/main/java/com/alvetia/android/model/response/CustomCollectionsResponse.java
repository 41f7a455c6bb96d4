/*
 * One page of custom collections, with the total count, page number, page size and sort field and
 * direction.
 */
package com.alvetia.android.model.response;

public class CustomCollectionsResponse extends BaseResponse {
    public int               count;
    public int               currentPage;
    public int               perPage;
    public String            sort;
    public String            orderDirection;
    public CustomCollectionResponse[] customCollections;
}
