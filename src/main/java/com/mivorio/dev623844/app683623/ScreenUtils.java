/*
 * Supplies ColumnGridLayoutManager's column inputs: adaptive columns are always on, and the
 * reference width is the screen's shorter side.
 */
package com.mivorio.dev623844.app683623;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Whether ColumnGridLayoutManager adapts its column count to its width.
     */
    public static boolean useAdaptiveColumns(Context context) {
        return true;
    }

    /**
     * The width a default span count is set for: the shorter side of this device's screen in
     * pixels, so a wider view gets more columns.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the shorter side keeps the reference the same in both orientations. A 360 by 640
        // screen gives 360 either way, so a landscape width of 640 reads as wider.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
