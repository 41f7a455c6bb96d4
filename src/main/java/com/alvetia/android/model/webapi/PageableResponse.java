/*
 * Declares paging accessors for a response: int offset, max and count, plus an array of long ids.
 */
package com.alvetia.android.model.webapi;

public interface PageableResponse {
    public int getOffset();

    public void setOffset(int offset);

    public int getMax();

    public void setMax(int max);

    public int getCount();

    public void setCount(int count);

    long[] getIds();

    void setIds(long[] ids);
}
