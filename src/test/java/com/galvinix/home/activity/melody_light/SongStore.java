/*
 * Acts as an in-memory content provider: each insert copies its values, adds an _ID equal to its
 * place in insert order (1, 2, 3...) and returns a URI ending in that id. query returns every
 * stored row in insert order and ignores selection, arguments and sort order. Each row gets the
 * requested columns, and a column the row lacks reads as null. delete and update change nothing
 * and return 0.
 */
package com.galvinix.home.activity.melody_light;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the phone's media store for the tests: keeps the audio rows inserted through the
 * ContentResolver and answers queries with the columns asked for.
 */
public class SongStore extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied so adding _ID does not alter the caller's object.
        ContentValues row = new ContentValues(values);
        // After two inserts the third row gets _ID 3, and the returned URI uses 3 as well because
        // the size is read after the add.
        row.put(BaseColumns._ID, rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The projection must be non-null, since the cursor's columns and each row's width come
        // from it.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
