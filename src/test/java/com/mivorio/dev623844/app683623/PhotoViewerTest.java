/*
 * Robolectric tests of the full-screen viewer, Gallery107565_Content, opened at position 2 through
 * the "index_position" extra with MediaStoreProvider registered for "media". Pages are read
 * through the activity's pagerAdapter.fragmentRefs, so only pages whose fragments the pager has
 * built can be checked. Tests move with setCurrentItem without animation, then idle the main
 * looper so the new page is built first. The controller is kept so one test can recreate the
 * activity and check that the caption state carries over.
 */
package com.mivorio.dev623844.app683623;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private Application app;
    private ActivityController<Gallery107565_Content> controller;
    private Gallery107565_Content viewer;

    @Before
    public void openThirdPhoto() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        controller = Robolectric.buildActivity(Gallery107565_Content.class,
                new Intent(app, Gallery107565_Content.class).putExtra("index_position", 2)).setup();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Works only for positions whose fragment the pager has built and whose reference is still
        // held; otherwise this chain fails.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private String text(int position, int id) {
        TextView view = (TextView) page(position).findViewById(id);
        // A hidden view reads as null, so captions switched off compare equal to null whatever
        // text they keep.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void opensOnTheTappedPhotoAndSwipesToTheLast() throws Exception {
        assertEquals(2, viewer.pager.getCurrentItem());
        // Position 2 is photo_3.jpg, as the share test below shows.
        assertEquals("Blue triangle", text(2, R.id.photo_title));
        assertEquals("A light blue triangle on dark red.", text(2, R.id.photo_caption));
        final ImageView photo = (ImageView) page(2).findViewById(R.id.photo);
        Photos.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
        assertEquals(240, photo.getDrawable().getIntrinsicWidth());

        // Without smooth scrolling the move is immediate, and one idle builds page 3.
        viewer.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purple ellipse", text(3, R.id.photo_title));
        assertEquals("A purple ellipse on off-white.", text(3, R.id.photo_caption));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Pages 1 to 3 are built around position 2; page 0 is read only after the pager moves
        // there.
        for (int i = 1; i <= 3; i++) {
            assertEquals(null, text(i, R.id.photo_caption));
        }

        // recreate returns a new activity, so viewer must be reassigned before reading pages; page
        // 2 still hiding its caption shows the toggle state carried over.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, text(2, R.id.photo_caption));
        viewer.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, text(0, R.id.photo_caption));

        // A second toggle turns captions back on, on page 0 and its built neighbour, page 1.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals("A yellow circle on dark blue.", text(0, R.id.photo_caption));
        assertEquals("A pink square on dark green.", text(1, R.id.photo_caption));
    }

    @Test
    public void longPressShareSendsACopyThroughTheFileProvider() throws Exception {
        viewer.onContextItemSelected(Photos.longPressItem(page(2).findViewById(R.id.photo), "Share"));
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the authority is fixed: the viewer shares a copy through the file provider, unlike
        // the grid's asset path, so the bytes are compared with photo_3.jpg instead of the path.
        assertEquals("com.mivorio.dev623844.app683623.provider", stream.getAuthority());
        assertArrayEquals(Photos.asset(app, "photo_3.jpg"), Photos.read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperFromTheMenuAndTheLongPress() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Id 1 because this is the first insert into this test's new provider.
        assertEquals("content://media/external/images/media/1", attach.getData().toString());

        // With no app to take the chooser, the photo goes straight to WallpaperManager.
        shadowOf(app).checkActivities(true);
        // The wallpaper bitmap is 240 wide, the same width as photo_3's drawable on its page.
        viewer.onContextItemSelected(Photos.longPressItem(page(2).findViewById(R.id.photo), "Set as wallpaper"));
        assertEquals(240, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // The broadcast is sent by hand and delivered by the idle before the toast is read.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoFitsItsPageAsTheLayoutsAttributesSay() {
        // Inflated into a bare FrameLayout, outside the pager, to measure photo_page alone holding
        // a 320x240 image.
        View page = viewer.getLayoutInflater().inflate(R.layout.photo_page, new FrameLayout(viewer), false);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        photo.setImageDrawable(new BitmapDrawable(viewer.getResources(), Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        int width = View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        // The first pass limits only by height: 400 high and 400 * 4 / 3 = 533 wide, rounded down.
        page.measure(width, height);
        // Fitted to the space left: 400 high, 4:3.
        assertEquals(533, photo.getMeasuredWidth());
        assertEquals(400, photo.getMeasuredHeight());
        // Measured again with the same specs, the cap now applies: 3/4 of 400 is 300 high, and 300
        // * 4 / 3 = 400 wide, so the result depends on whether the page was measured before.
        page.measure(width, height);
        // Once the page is measured, at most three quarters of its height.
        assertEquals(400, photo.getMeasuredWidth());
        assertEquals(300, photo.getMeasuredHeight());
    }
}
