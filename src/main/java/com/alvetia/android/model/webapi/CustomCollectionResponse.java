/*
 * A page of CustomCollection results implementing PageableResponse, with count, max, offset and
 * ids stored exactly as set. results starts as an empty ArrayList. The class is Serializable, but
 * writing it also requires the results list and each collection's Stats to be serializable, or
 * Java serialization throws.
 */
package com.alvetia.android.model.webapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomCollectionResponse implements PageableResponse, Serializable {
	int count;
	long[] ids;
	int max;
	int offset;
	List<CustomCollection> results=new ArrayList<CustomCollection>();
	
	@Override public int getCount() {
		return count;
	}
	@Override public long[] getIds() {
		return ids;
	}
	@Override public int getMax() {
		return max;
	}
	@Override public int getOffset() {
		return offset;
	}
	public List<CustomCollection> getResults() {
		return results;
	}
	@Override public void setCount(int count) {
		this.count = count;
		
	}
	@Override public void setIds(long[] ids) {
		this.ids = ids;
		
	}
	@Override public void setMax(int max) {
		this.max = max;
	}
	@Override public void setOffset(int offset) {
		this.offset = offset;
	}
	public void setResults(List<CustomCollection> results) {
		this.results = results;
	}

}
