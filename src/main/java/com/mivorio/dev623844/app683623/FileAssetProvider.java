/*
 * Content provider that serves files bundled in the app's assets, using the URI path without its
 * leading slash as the asset name. query returns a one-row cursor describing the asset and opens
 * it only to learn its length. openAssetFile and openTypedAssetFile return the asset's descriptor
 * and turn any open failure into a FileNotFoundException with a localized message. Every asset is
 * typed image/jpeg, and insert, update and delete report that nothing changed.
 */
package com.mivorio.dev623844.app683623;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; the other methods rely on the provider having been created first.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // A URI path of /photos/a.jpg names the asset photos/a.jpg.
        String assetName = uri.getPath().substring(1);
        long size = 0;
        if (assetName != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(assetName);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // size is already known, ignore
                    }
                }
            } catch (IOException e) {
                // unknown size, reported without a size column
            }
        }

        // A size of 0 means either openFd threw or the asset is empty, and in both cases the SIZE
        // column is left out instead of reporting 0.
        String[] cols = (size == 0) ?
                new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        MatrixCursor result = new MatrixCursor(cols);
        if (size == 0) {
            // Display name and data both hold the last path segment, so photos/a.jpg is reported
            // as a.jpg. The projection, selection and sort arguments are not used.
            result.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            result.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return result;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // The mode is not checked; the descriptor comes straight from the asset manager,
                // and the caller is responsible for closing it.
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                // if we get here, we got an IOException
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        } else {
            // if we get here, there was no asset
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are not consulted, so any requested type gets the same
        // descriptor that openAssetFile returns.
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                // if we get here, we got an IOException
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        } else {
            // if we get here, there was no asset
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    /**
     * Formats the unable_to_open_file string resource with the URI as its argument.
     */
    private static String createErrorMessage(Uri uri) {
        // Needs the MivorioApplication instance to exist when an open fails.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Assets are served through openAssetFile and openTypedAssetFile
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This method is not supported
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Always reported as jpeg
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This method is not supported
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This method is not supported
        return 0;
    }
}
