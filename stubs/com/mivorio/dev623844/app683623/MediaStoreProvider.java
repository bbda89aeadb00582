package com.mivorio.dev623844.app683623;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's media store, which the host (Robolectric) lacks. Registered for the
 * "media" authority by AppStart and the tests, not by the app's manifest. It keeps rows of _id and
 * _data; a query with selection arguments gives the rows whose _data is the first of them.
 */
public class MediaStoreProvider extends ContentProvider {
    // A row's _id is its position in this list plus one.
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Unlike the system media store, projection, selection and sort order are ignored: rows always
     * carry _id and _data, filtered only by _data equal to the first selection argument.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data"});
        for (int i = 0; i < paths.size(); i++) {
            if (selectionArgs == null || selectionArgs[0].equals(paths.get(i))) {
                rows.addRow(new Object[]{i + 1, paths.get(i)});
            }
        }
        return rows;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString("_data"));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
