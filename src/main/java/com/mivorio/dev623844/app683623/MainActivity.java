/*
 * Sets DashboardActivity's hooks for the launcher and adds its content banner on every
 * reloadAds(), which AdHelper.refresh() calls on all open screens.
 */
package com.mivorio.dev623844.app683623;

import android.widget.LinearLayout;

/**
 * The launcher: the dashboard of the app's sections, under the action bar, with the banner.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return true;
    }

    @Override
    protected boolean isRootActivity() {
        // Because this is the root screen, setupActivity() leaves the Up arrow off.
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getContentType() {
        return "Dashboard";
    }

    @Override
    public void reloadAds() {
        super.reloadAds();
        // loadBanner clears the layout first, so repeated reloads keep exactly one banner. If the
        // layout is absent, findViewById returns null and loadBanner skips it.
        AdHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }
}
