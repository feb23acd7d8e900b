/*
 * Converts dip to px by the screen density, rounding half up: 10 dip at density 2.75 is 27.5, plus
 * 0.5 is 28.0, and the cast gives 28.
 */
package com.evlerio.core.ui;

import android.content.Context;

public final class UiUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
