/*
 * Keeps a static reference to the running Application, set in onCreate, for code that has no
 * Context of its own, such as AdHelper.refresh and FeatureFlags.isWallpaperUnsupported.
 * getInstance returns null until onCreate has run.
 */
package com.mivorio.dev623844.app683623;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * The screens that are open, from their onCreate to their onDestroy. AdHelper.refresh() reloads
     * their banners.
     */
    final List<MivorioActivity> openActivities = new ArrayList<>();

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
