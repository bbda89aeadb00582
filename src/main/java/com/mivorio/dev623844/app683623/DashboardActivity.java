/*
 * Base activity for dashboard screens whose subclasses use two abstract hooks to decide whether
 * the action bar is hidden and whether a content banner ad is shown. When the bar is visible,
 * onCreate finds this activity's position in the list of activity class names. The class also
 * builds an options menu with a share action and sends other selections to NavigationHelper before
 * the superclass.
 */
package com.mivorio.dev623844.app683623;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressWarnings({"unused"})
public abstract class DashboardActivity extends MivorioRecyclerActivity {
    // Stays -1 when the action bar is hidden or when no listed name matches this class.
    int navIndex = -1;
    private ImageView backgroundImage;

    abstract protected boolean shouldHideActionBar();
    abstract protected boolean shouldShowAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        } else {
            // The lookup is skipped when navIndex is already set, so any value assigned before
            // onCreate runs is kept.
            if (navIndex == -1) {
                String[] activityNames = getActivityClassNames();
                String activityName = getClass().getName();
                // Listed names are relative to the package, so each one gets this prefix before it
                // is compared with the fully qualified class name; with package a.b and entry
                // Home, the match is a.b.Home.
                String classNamePrefix = getPackageName() + ".";
                for (int i = 0; i < activityNames.length; i++) {
                    if (activityName.equals(classNamePrefix + activityNames[i])) {
                        navIndex = i;
                        break;
                    }
                }
            }
        }

        if (shouldShowAd()) {
            View contentAdLayout = findViewById(R.id.contentAdLayout);
            AdHelper.loadBanner(this, (LinearLayout) contentAdLayout, AdSettings.BannerPlacement.CONTENT);
        }
        // Runs whether or not a banner was loaded here.
        AdHelper.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after inflation, so the share item appears on every dashboard screen and
        // always shows in the action bar.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Handled here, so this item never reaches NavigationHelper or the superclass.
                startActivity(FeatureFlags.createShareIntent(this));
                return true;
            default:
                // Items not handled here go to NavigationHelper first, and reach super only if it
                // returns false.
                return NavigationHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }
    }
}
