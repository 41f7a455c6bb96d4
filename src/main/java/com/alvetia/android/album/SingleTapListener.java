/*
 * Callback with one method that receives the view tapped once.
 */
package com.alvetia.android.album;

import android.view.View;

public interface SingleTapListener {
    void onSingleTap(View v);
}
