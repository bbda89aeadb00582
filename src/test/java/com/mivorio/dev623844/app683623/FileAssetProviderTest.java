/*
 * Uses the app's asset content provider through a ContentResolver, as another app would. It checks
 * the metadata query, the MIME type, byte-for-byte reads through both the plain and the typed
 * descriptor calls, and the not-found path for a missing asset.
 */
package com.mivorio.dev623844.app683623;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Each URI is this provider authority followed by the asset's path segments.
     */
    private static final String BASE = "content://com.mivorio.dev623844.app683623.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesAnAssetToAnotherApp() throws Exception {
        Uri uri = Uri.parse(BASE + "Gallery107565/gallery_0/photo_3.jpg");
        // The expected bytes come straight from the app's assets, so the provider must serve the
        // asset unchanged.
        byte[] photo = Photos.asset(RuntimeEnvironment.getApplication(), "photo_3.jpg");

        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(photo, Photos.read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, Photos.read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void anUnknownAssetIsNotFoundAndHasNoSize() {
        Uri uri = Uri.parse(BASE + "Gallery107565/gallery_0/missing.jpg");
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // A missing asset still yields a cursor, but one without a SIZE column.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exact message is asserted, so changing the provider's error text makes this test
            // fail.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
