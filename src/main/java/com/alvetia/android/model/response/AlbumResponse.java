/*
 * Holds one page of album elements together with its paging and sort settings, plus the error
 * state inherited from BaseResponse.
 */
package com.alvetia.android.model.response;

import java.io.Serializable;

public class AlbumResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = -4564437041827772170L;
	public long id;
    public String videoDuration;
    public int count;
    public int currentPage;
    public int perPage;
    public String sort;
    public String orderDirection;
    public Element[] elements;
}
