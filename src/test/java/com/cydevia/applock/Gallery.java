package com.cydevia.applock;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform's gallery (MediaStore, authority "media") for the tests, where no media provider
 * runs: a row per image or video file that the test made under the external storage, as the media
 * scanner would list it, with its path and modification time.
 */
public class Gallery extends ContentProvider {
    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    static Gallery register() {
        return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The scanner finds a file the test made. */
    void scan(Uri table, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        insert(table, values);
    }

    /** The paths the gallery lists, in its own order. */
    synchronized List<String> paths(Uri table) {
        List<String> paths = new ArrayList<>();
        for (ContentValues row : rows(table)) {
            paths.add(row.getAsString(MediaStore.MediaColumns.DATA));
        }
        return paths;
    }

    private List<ContentValues> rows(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(1), table -> new ArrayList<>());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, new File(values.getAsString(MediaStore.MediaColumns.DATA)).lastModified() / 1000);
        rows(uri).add(values);
        return ContentUris.withAppendedId(uri, rows(uri).size());
    }

    /** Sorts by one column ("column" or "column DESC"); the app selects no rows. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = new ArrayList<>(rows(uri));
        if (sortOrder != null) {
            String[] order = sortOrder.split(" ");
            int sign = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            rows.sort((a, b) -> sign * a.getAsLong(order[0]).compareTo(b.getAsLong(order[0])));
        }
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

    /** The app deletes by path: "_data=?". */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows(uri).size();
        rows(uri).removeIf(row -> row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0]));
        return before - rows(uri).size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
