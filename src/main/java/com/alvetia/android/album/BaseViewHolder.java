/*
 * Stores the bound position before calling the subclass's clear, so clear and later callers can
 * read it through getCurrentPosition.
 */
package com.alvetia.android.album;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for each ViewHolder in the album (RecyclerView)
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clear();

    public void onBind(int position) {
        mCurrentPosition = position;
        clear();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
