package com.example.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Records of the vault and of the intruder photos: the original path of each hidden photo and
 * video, found by its bare file name, and the intruder photos with their app and time. All
 * instances share one connection, so several may be open at once and on background threads.
 */
public class MediaDB {
    private static final String IMAGE = "image", VIDEO = "video", HACK = "hack";
    private static Helper helper;
    private static Context helperContext;
    private final Context context;
    private SQLiteDatabase db;

    public MediaDB(Context context) {
        this.context = context.getApplicationContext();
    }

    public MediaDB open() {
        synchronized (MediaDB.class) {
            if (helper == null || helperContext != context) {
                helper = new Helper(context);
                helperContext = context;
            }
            db = helper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Leaves the shared connection open for the other instances.
     */
    public void close() {
        db = null;
    }

    public void insertImage(String name, String originalFullPath) {
        insert(IMAGE, name, originalFullPath);
    }

    public String originalPath(String name) {
        return path(IMAGE, name);
    }

    public void deletePath(String name) {
        db.delete(IMAGE, "name=?", new String[]{name});
    }

    public void insertVideo(String name, String originalFullPath) {
        insert(VIDEO, name, originalFullPath);
    }

    public String originalPathVideo(String name) {
        return path(VIDEO, name);
    }

    public void deletePathVideo(String name) {
        db.delete(VIDEO, "name=?", new String[]{name});
    }

    public void insertHack(String app, String path, String timestamp) {
        ContentValues values = new ContentValues();
        values.put("app", app);
        values.put("path", path);
        values.put("time", timestamp);
        db.insert(HACK, null, values);
    }

    public List<Hack> getHacks() {
        List<Hack> hacks = new ArrayList<>();
        Cursor c = db.query(HACK, new String[]{"app", "path", "time"}, null, null, null, null, "_id DESC");
        while (c.moveToNext()) {
            hacks.add(new Hack(c.getString(0), c.getString(1), c.getString(2)));
        }
        c.close();
        return hacks;
    }

    public void deleteHack() {
        db.delete(HACK, null, null);
    }

    private void insert(String table, String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String path(String table, String name) {
        Cursor c = db.query(table, new String[]{"path"}, "name=?", new String[]{name}, null, null, null);
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return path;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + IMAGE + " (name TEXT PRIMARY KEY, path TEXT)");
            db.execSQL("CREATE TABLE " + VIDEO + " (name TEXT PRIMARY KEY, path TEXT)");
            db.execSQL("CREATE TABLE " + HACK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app TEXT, path TEXT, time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
