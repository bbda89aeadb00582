/*
 * Builds the app's share chooser and reports whether a wallpaper can be set at all. The share
 * intent reads the app label from the manifest through PackageManager, so its subject and text
 * follow the installed label. The wallpaper check reaches WallpaperManager through the application
 * singleton, so it needs MivorioApplication.onCreate to have run first.
 */
package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * A chooser for sharing the app: its label and its store link.
     */
    public static Intent createShareIntent(Activity activity) {
        CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, label);
        send.putExtra(Intent.EXTRA_TEXT, label + ": market://details?id=" + activity.getPackageName());
        return Intent.createChooser(send, activity.getString(R.string.share_using));
    }

    /**
     * True when the device can't take a wallpaper, or the user may not set one, as WallpaperManager
     * reports it. Older releases report neither.
     */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Each check is gated by the API level that added it: isWallpaperSupported from M (23) and
        // isSetWallpaperAllowed from N (24). On an API 23 device only the first check applies.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
    }
}
