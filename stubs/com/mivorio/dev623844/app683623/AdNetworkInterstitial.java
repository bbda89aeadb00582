package com.mivorio.dev623844.app683623;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial, which is not rebuilt here. It never has an ad, so
 * showAd runs its action at once.
 */
public class AdNetworkInterstitial extends InterstitialHelperBase {
    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected int getState() {
        return AdState.ON_FINISH_OR_FAIL;
    }

    @Override
    protected boolean showNow() {
        return false;
    }

    @Override
    protected boolean tryShow(Activity activity) {
        return false;
    }
}
