/*
 * A page of CustomCollectionElement results implementing PageableResponse, with count, max, offset
 * and an ids array stored exactly as set. results starts as an empty ArrayList, so getResults
 * returns an empty list rather than null until setResults replaces it. Calling setResults(null)
 * leaves it null.
 */
package com.alvetia.android.model.webapi;

import java.util.ArrayList;
import java.util.List;

public class CustomCollectionElementResponse implements PageableResponse {
	int count;
	long[] ids;
	int max;
	int offset;
	List<CustomCollectionElement> results=new ArrayList<CustomCollectionElement>();

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public long[] getIds() {
		return ids;
	}

	@Override
	public int getMax() {
		return max;
	}

	@Override
	public int getOffset() {
		return offset;
	}

	public List<CustomCollectionElement> getResults() {
		return results;
	}

	@Override
	public void setCount(int count) {
		this.count = count;

	}

	@Override
	public void setIds(long[] ids) {
		this.ids = ids;

	}

	@Override
	public void setMax(int max) {
		this.max = max;
	}

	@Override
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setResults(List<CustomCollectionElement> results) {
		this.results = results;
	}

}
