/*
 * Serves as the base activity for the app's screens. It applies the theme before the window exists
 * and registers itself in the application's list of open screens for its lifetime. Up is routed
 * through NavigationHelper. A subclass calls setupActivity() after super.onCreate, which lays out
 * the content before the title and action bar are touched.
 */
package com.mivorio.dev623844.app683623;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. A subclass lays itself out in applyLayout(), which setupActivity()
 * runs, and answers the hooks below.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    public static class ActivityHelper {
        /**
         * Interstitials are allowed in every mode but "none".
         */
        public boolean isInterstitialAllowed(Activity activity, String mode) {
            // A null mode also counts as allowed, because "none".equals(null) is false.
            return !"none".equals(mode);
        }
    }

    protected abstract String getActivityTitle();

    protected abstract void applyLayout();

    protected abstract String getContentType();

    /**
     * Class names relative to the package, the dashboard first.
     */
    public String[] getActivityClassNames() {
        // NavigationHelper.getContentIndex and MivorioRecyclerActivity both prefix these names
        // with the package name before comparing or resolving them.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isRootActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Read by ActivityStarter: when true, a start from this screen runs through the interstitial.
     */
    protected boolean isInterstitialAllowed() {
        return true;
    }

    protected int getThemeResource() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /**
     * Called by AdHelper.refresh() on every open screen.
     */
    public void reloadAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        ((MivorioApplication) getApplication()).openActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        ((MivorioApplication) getApplication()).openActivities.remove(this);
        // The screen is removed before super.onDestroy, so the list never holds a screen past its
        // destruction.
        super.onDestroy();
    }

    protected void setupActivity() {
        // applyLayout runs first so that the later steps work against the content view it sets.
        applyLayout();
        setTitle(getActivityTitle());
        ActionBar ab = getSupportActionBar();
        // The action bar can be null under a theme without one. Root screens get no Up arrow, and
        // every other screen gets one, which handleOptionsItem answers by finishing.
        if (ab != null && !isRootActivity()) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled here first, and any item not handled falls through to the framework.
        return NavigationHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
