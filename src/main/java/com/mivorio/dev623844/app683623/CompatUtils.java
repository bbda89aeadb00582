/*
 * Gives the wallpaper code fixed answers to its compatibility questions and a way to open the
 * system picker. supportsSetAsIntent() always returns true and shouldUseFallbackHandler() always
 * returns false, so neither check varies by device.
 */
package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.content.Intent;

public final class CompatUtils {
    private CompatUtils() {
    }

    /**
     * The set-as chooser (ACTION_ATTACH_DATA) exists from API 9 on, below this app's minimum.
     */
    public static boolean supportsSetAsIntent() {
        return true;
    }

    /**
     * False: when no app takes the set-as chooser, the direct WallpaperManager write that follows
     * it is the fallback.
     */
    public static boolean shouldUseFallbackHandler() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void runFallbackHandler(Activity activity) {
        // ACTION_SET_WALLPAPER lets the user choose a wallpaper app, and startActivity throws
        // ActivityNotFoundException when no activity handles it.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
