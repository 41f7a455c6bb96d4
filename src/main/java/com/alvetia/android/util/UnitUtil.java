package com.alvetia.android.util;

import android.content.Context;

public class UnitUtil {
    /**
     * Converts dp to pixels by the display density, rounded: 72 dp at density 2.625 gives 189.
     */
    public static int getPxFromDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
