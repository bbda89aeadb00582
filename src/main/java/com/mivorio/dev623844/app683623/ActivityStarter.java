/*
 * Starts an activity, sending the start through the app's one interstitial when the calling screen
 * is a MivorioActivity that allows one, and starting it at once otherwise. The start is wrapped in
 * a Runnable so that the interstitial can run it at the point its AdState names.
 */
package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
    private ActivityStarter() {
    }

    /**
     * Starts the intent. From a screen that allows interstitials, the start is the action that the
     * interstitial runs when its AdState says.
     */
    public static void start(final Activity activity, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        // A plain Activity, or a screen whose isInterstitialAllowed() returns false, never goes
        // through the ad.
        if (activity instanceof MivorioActivity && ((MivorioActivity) activity).isInterstitialAllowed()) {
            AdHelper.interstitial.showAd(start);
        } else {
            start.run();
        }
    }
}
