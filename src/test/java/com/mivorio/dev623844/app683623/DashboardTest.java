/*
 * Tests the launcher dashboard under Robolectric: its title, single section tile and banner, the
 * share chooser, going into the gallery and back, banner reload on refresh, the column count on a
 * wide screen, and the recycler after detaching. Each test starts from a fully set-up MainActivity
 * with the main looper drained.
 */
package com.mivorio.dev623844.app683623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private MainActivity dashboard;
    private RecyclerView recycler;

    @Before
    public void startDashboard() {
        dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted to the main looper during setup, so the recycler's children
        // exist before getChildAt is read.
        shadowOf(Looper.getMainLooper()).idle();
        recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
    }

    @Test
    public void startsWithTitleGalleryTileAndBanner() {
        assertEquals("Wallpapers", dashboard.getSupportActionBar().getTitle());
        // A count of 1 means the class-name array holds one entry besides the dashboard, which
        // drops itself.
        assertEquals(1, recycler.getAdapter().getItemCount());
        // The tile's text is the section's manifest label, read when the tile is bound.
        assertEquals("Photos", ((TextView) recycler.getChildAt(0)).getText().toString());
        // 0 is the dashboard's position, first in getActivityClassNames().
        assertEquals(0, dashboard.navIndex);
        assertBanner((LinearLayout) dashboard.findViewById(R.id.contentAdLayout));
    }

    static View assertBanner(LinearLayout adLayout) {
        // Exactly one child shows that loadBanner replaced the earlier banner instead of appending
        // to it.
        assertEquals(1, adLayout.getChildCount());
        assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());
        // The banner view is returned so that callers can compare instances across reloads.
        return adLayout.getChildAt(0);
    }

    @Test
    public void shareItemOpensChooserWithTheAppsLink() {
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The expected text is the label, a colon and the store link for this package, as
        // FeatureFlags.createShareIntent assembles it.
        assertEquals("Wallpapers: market://details?id=com.mivorio.dev623844.app683623",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void galleryTileOpensGalleryWhoseUpReturns() {
        // The dashboard allows interstitials: the start runs through the stand-in, which has no ad.
        recycler.getChildAt(0).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        // The tap went through ActivityStarter, and the shadow records the intent that was
        // started.
        assertEquals(Gallery107565.class.getName(), started.getComponent().getClassName());

        // The recorded intent is replayed to build the gallery the way the system would.
        Gallery107565 gallery = Robolectric.buildActivity(Gallery107565.class, started).setup().get();
        // The gallery is not a root screen, so setupActivity turned on the Up arrow.
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        // NavigationHelper answers Up by finishing the gallery.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void refreshReloadsTheBannersOfOpenScreens() {
        // Building the gallery adds it to openActivities, so refresh() reaches both screens.
        Gallery107565 gallery = Robolectric.buildActivity(Gallery107565.class).setup().get();
        View dashboardBanner = assertBanner((LinearLayout) dashboard.findViewById(R.id.contentAdLayout));
        View galleryBanner = assertBanner((LinearLayout) gallery.findViewById(R.id.contentAdLayout));

        AdHelper.refresh();

        // assertNotSame shows that refresh made a new banner, and assertBanner shows that the new
        // one replaced the old.
        assertNotSame(dashboardBanner, assertBanner((LinearLayout) dashboard.findViewById(R.id.contentAdLayout)));
        assertNotSame(galleryBanner, assertBanner((LinearLayout) gallery.findViewById(R.id.contentAdLayout)));
    }

    /**
     * The qualifier sets a landscape screen of 640 by 360 dp. The width assertion shows that dp
     * and pixels coincide at this density.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void widerScreenGetsMoreColumns() {
        // The reference width is the shorter side, 360, set for 2 columns of 180: 640 gets 4 of 160.
        assertEquals(640, recycler.getWidth());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void recyclerDropsItsAdapterWhenDetached() {
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }
}
