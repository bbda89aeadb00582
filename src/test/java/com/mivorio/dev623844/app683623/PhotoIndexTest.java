/*
 * Robolectric tests of the photo grid, Gallery107565, built fresh for each test with
 * MediaStoreProvider registered for the "media" authority. Tests pick grid items by position, by
 * click or through their long-press menu via Photos.longPressItem. They then check the started
 * intent, the files under Pictures, the wallpaper or the toast. Share and wallpaper actions start
 * a wrapper intent, so the real intent is read from its EXTRA_INTENT. Thumbnails arrive from
 * Glide's threads, so they are awaited with Photos.waitFor.
 */
package com.mivorio.dev623844.app683623;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private Application app;
    private Gallery107565 gallery;
    private RecyclerView grid;

    @Before
    public void openIndex() {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built so the app's media inserts land here; each test
        // registers a new provider, so row ids start at 1.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        gallery = Robolectric.buildActivity(Gallery107565.class).setup().get();
        // Lets work posted during setup run, so the grid has children before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    @Test
    public void gridShowsThumbnailsFromTheAssets() throws Exception {
        // A 320x470 display: thumbnails of about 320 / 3, so 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // One child per item, at positions 0 to 3; child n shows photo_(n+1).jpg, as the share and
        // wallpaper tests confirm.
        assertEquals(4, grid.getChildCount());
        final ImageView thumbnail = (ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail);
        // The drawable is set only after Glide decodes on its own threads and posts back to the
        // main looper, which waitFor keeps idling.
        Photos.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return thumbnail.getDrawable() != null;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The bitmap is 240x320 though a cell is about 80 wide, so it is not scaled down to the
        // cell.
        assertEquals(240, bitmap.getWidth());
        assertEquals(320, bitmap.getHeight());
        // GlideConfiguration, registered in the manifest, makes Glide decode JPEGs in full colour.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery107565_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as position 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsTheAssetProvidersUri() throws Exception {
        gallery.onContextItemSelected(Photos.longPressItem(grid.getChildAt(1), "Share"));
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Child 1 shares photo_2.jpg by its asset path under FileAssetProvider rather than a copy,
        // and reading the URI must return the asset's exact bytes.
        assertEquals("content://com.mivorio.dev623844.app683623.provider.FileAssetProvider/Gallery107565/gallery_0/photo_2.jpg",
                stream.toString());
        assertArrayEquals(Photos.asset(app, "photo_2.jpg"), Photos.read(app.getContentResolver().openInputStream(stream)));
    }

    /**
     * Two passes on child 3, photo_4.jpg: each inserts one provider row, so the attach data ends
     * in id 1, then 2, and the second copy is named wallpaper1.jpg beside wallpaper.jpg.
     */
    @Test
    public void setAsWallpaperCopiesThePhotoAndOpensTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 0; i < 2; i++) {
            gallery.onContextItemSelected(Photos.longPressItem(grid.getChildAt(3), "Set as wallpaper"));
            Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("content://media/external/images/media/" + (i + 1), attach.getData().toString());
        }
        // The copies go to the one folder under Pictures; the second does not overwrite the first.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()[0];
        assertArrayEquals(Photos.asset(app, "photo_4.jpg"), Photos.read(new FileInputStream(new File(dir, "wallpaper.jpg"))));
        assertArrayEquals(Photos.asset(app, "photo_4.jpg"), Photos.read(new FileInputStream(new File(dir, "wallpaper1.jpg"))));
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsSetDirectlyAndConfirmed() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an activity that nothing resolves throws, so the
        // chooser cannot start and the app sets the bitmap through WallpaperManager itself.
        shadowOf(app).checkActivities(true);
        gallery.onContextItemSelected(Photos.longPressItem(grid.getChildAt(0), "Set as wallpaper"));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(320, wallpaper.getWidth());

        // The test sends the broadcast itself and idles so it is delivered before the toast is
        // read.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterADenialTheRationaleAsksBeforeRequesting() {
        // The permission is not granted and a rationale is asked for, so the action shows a dialog
        // before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        gallery.onContextItemSelected(Photos.longPressItem(grid.getChildAt(0), "Set as wallpaper"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must dismiss the dialog without requesting the permission.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // Again with the rationale; this time the positive button leads to a request with code 2.
        gallery.onContextItemSelected(Photos.longPressItem(grid.getChildAt(0), "Set as wallpaper"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }
}
