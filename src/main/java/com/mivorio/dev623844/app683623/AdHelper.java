/*
 * Holds the app's single interstitial and loads banners into screen layouts. Both refresh() and
 * resetInterstitial() end in prepareInterstitial(), which starts a load only when no ad is ready
 * and none is loading, so repeated calls don't stack loads. refresh() also walks
 * MivorioApplication's open screens and calls reloadAds() on each one.
 */
package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    /**
     * The interstitial that ActivityStarter runs a start through.
     */
    static final InterstitialHelperBase interstitial = new AdNetworkInterstitial();

    private AdHelper() {
    }

    /**
     * Puts the ad network's banner into the layout, in place of what an earlier load put there. A
     * null layout is left alone.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.BannerPlacement placement) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        // A new banner view is made on every call, so each reload swaps in a fresh instance
        // instead of reusing the old one.
        layout.addView(new AdNetworkBanner(activity));
    }

    /**
     * Prepares the interstitial and reloads the banners of the open screens.
     */
    public static void refresh() {
        prepareInterstitial();
        for (MivorioActivity activity : MivorioApplication.getInstance().openActivities) {
            activity.reloadAds();
        }
    }

    /**
     * Called once an interstitial has run its course: it is reset and the next one prepared.
     */
    public static void resetInterstitial() {
        interstitial.onReset();
        prepareInterstitial();
    }

    private static void prepareInterstitial() {
        // The two checks guard against a second load: one while an ad is already waiting to be
        // shown, and one while a load is still pending.
        if (!interstitial.isReady() && !interstitial.isLoading()) {
            interstitial.load();
        }
    }
}
