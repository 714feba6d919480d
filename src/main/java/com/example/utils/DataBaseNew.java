/*
 * Stores app-lock data in a local SQLite database with four tables: locked packages, an app list
 * with lock flags, banner entries and a backup copy of the app list. Each instance owns its own
 * DatabaseHelper, so open() must be called before any query method, and close() releases that
 * connection. Read methods return a Cursor already moved to its first row, and the caller must
 * close it. Writes go through execSQL with bound arguments, except the two update methods, which
 * run UPDATE through rawQuery.
 */
package com.example.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This Class for Database Operations
 */
public class DataBaseNew {

    private static final String DATABASE_NAME = "ApplockDb";
    private static final int DATABASE_VERSION = 1;
    /**
     * These names are used only by onUpgrade's DROP statements; SQLite table names ignore ASCII
     * case, so "banneradd" and "backup" still match the BannerAdd and Backup tables that the
     * CREATE strings make.
     */
    public static String  Applock ="Applock";
    public static String  Applocklist ="Applocklist";
    public static String  BannerAdd ="banneradd";
    public static String  Backup ="backup";
    public static String CREATE_APPLOCK="CREATE TABLE IF NOT EXISTS Applock (_ID INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT);";
    public static String CREATE_APPLOCKLIST="CREATE TABLE IF NOT EXISTS Applocklist (_ID INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT,appname TEXT,appicon TEXT,appsize TEXT,appflag TEXT);";
    public static String CREATE_BANNERAD="CREATE TABLE IF NOT EXISTS BannerAdd (ID INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT,appname TEXT,icon TEXT,desc TEXT);";
    public static String CREATE_BACKUP="CREATE TABLE IF NOT EXISTS Backup (_ID INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT,appname TEXT,appicon TEXT,appsize TEXT,appflag TEXT);";

    private final Context context;
    private DatabaseHelper DBHelper;
    /**
     * Each DataBaseNew instance queries the connection its own open() gave, so another instance
     * (the lock monitor's tick, say) closing its own leaves this one working.
     */
    private SQLiteDatabase db;


    public DataBaseNew(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Creates all four tables on first use; any raise of DATABASE_VERSION drops and recreates
     * them, which erases every stored row.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_APPLOCK);
            db.execSQL(CREATE_APPLOCKLIST);
            db.execSQL(CREATE_BANNERAD);
            db.execSQL(CREATE_BACKUP);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + Applock);
            db.execSQL("DROP TABLE IF EXISTS " + Applocklist);
            db.execSQL("DROP TABLE IF EXISTS " + BannerAdd);
            db.execSQL("DROP TABLE IF EXISTS " + Backup);
            onCreate(db);
        }
    }
    /**
     * If getWritableDatabase throws, the exception is dropped and db keeps its earlier value, null
     * on a new instance, so later queries fail with NullPointerException rather than SQLException.
     */
    public DataBaseNew open() throws SQLException {
        try {
            db = DBHelper.getWritableDatabase();
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Closes the helper's connection; call open() again before reusing this instance.
     */
    public void close() {
        DBHelper.close();
    }

    public void insert(String packagename, String flag)throws SQLException {
        // The null fills _ID so AUTOINCREMENT assigns it, and the bound values follow the table's
        // column order.
        db.execSQL("insert into Applock values(null,?,?);",
                new Object[]{packagename, flag});
    }

    public Cursor fetchAll() throws SQLException {
        // moveToFirst lets callers read row one without moving first; on an empty table it returns
        // false and getCount() is 0, so callers should check the count.
        Cursor c = db.rawQuery("select * FROM Applock", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public void delete(String packagename, String flag)throws SQLException {
        db.execSQL("delete from Applock where packagename=? and flag=? ", new Object[]{packagename, flag});
    }

    // start  Applocklist

    public void inserAppList(String packagename, String flag,String appname,String appicon,String appsize,String appflag)throws SQLException {
        db.execSQL("insert into Applocklist values(null,?,?,?,?,?,?);",
                new Object[]{packagename, flag, appname, appicon, appsize, appflag});
    }
    public Cursor getPackageList() throws SQLException {
        Cursor c = db.rawQuery("select * FROM Applocklist", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    /**
     * String.valueOf turns a null argument into the text "null", so a null appflag matches rows
     * holding that literal text, never SQL NULL rows; the other lookups bind their arguments the
     * same way.
     */
    public Cursor CheckForAntry(String appflag) throws SQLException {
        Cursor c = db.rawQuery("select * FROM Applocklist where appflag=?", new String[]{String.valueOf(appflag)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor getPackageList(String packagename) throws SQLException
    {
        Cursor c = db.rawQuery("select * FROM  Applocklist where packagename=?", new String[]{String.valueOf(packagename)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor getmatchedPackageList(String packagename) throws SQLException
    {
        // The % wildcards make this a substring match, so "goo" finds "com.google.app". SQLite
        // LIKE ignores ASCII case, and any % or _ inside packagename also act as wildcards.
        Cursor c = db.rawQuery("select * FROM  Applocklist where packagename like ?", new String[]{"%" + packagename + "%"});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Runs the same query as getPackageListUnique(String).
     */
    public Cursor getLockListUnique(String flag) throws SQLException {
        Cursor c = db.rawQuery("select * FROM Applocklist where flag=?", new String[]{String.valueOf(flag)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor getPackageListUnique(String packagename,String flag) throws SQLException
    {
        Cursor c = db.rawQuery("select * FROM Applocklist where flag=? and packagename=?",
                new String[]{String.valueOf(flag), String.valueOf(packagename)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor getPackageListUnique(String flag) throws SQLException
    {
        Cursor c = db.rawQuery("select * FROM Applocklist where flag=?", new String[]{String.valueOf(flag)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor updateAppList(String packagename,String flag) throws SQLException
    {
        // rawQuery defers running the statement until the cursor is moved, so the moveToFirst
        // below is what applies the UPDATE; without it no row would change. The returned cursor
        // has no rows, and every row with this packagename gets the new flag.
        Cursor c = db.rawQuery("update Applocklist set flag=? where  packagename=?",
                new String[]{String.valueOf(flag), String.valueOf(packagename)});

        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }
    public void deletelist(String packagename)throws SQLException {
        // Removes every row for the package whatever its flag, unlike delete and deleteBackup,
        // which need both values to match.
        db.execSQL("delete from Applocklist where packagename=? ", new Object[]{packagename});
    }

    // end applocklist



    //start banner add


    public void insertBanner(String packagename, String appname,String icon,String desc)throws SQLException {
        db.execSQL("insert into BannerAdd values(null,?,?,?,?);",
                new Object[]{packagename, appname, icon, desc});
    }
    public Cursor checkForUniqueRecord(String packagename) throws SQLException {
        // A count of 0 means no banner row holds this package yet.
        Cursor c = db.rawQuery("select * FROM BannerAdd where packagename=?", new String[]{String.valueOf(packagename)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor getBannerAddData() throws SQLException {
        // Returns at most one row, picked at random on each call; an empty table gives an empty
        // cursor.
        Cursor c = db.rawQuery("select * FROM BannerAdd ORDER BY RANDOM() LIMIT 1", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }


    // end banner add

    //start backup list

    public void insertBackupList(String packagename, String flag,String appname,String appicon,String appsize,String appflag)throws SQLException {
        db.execSQL("insert into Backup values(null,?,?,?,?,?,?);",
                new Object[]{packagename, flag, appname, appicon, appsize, appflag});
    }
    public Cursor getBackupList() throws SQLException {
        Cursor c = db.rawQuery("select * FROM Backup", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor CheckForBackupEntry(String appflag) throws SQLException {
        Cursor c = db.rawQuery("select * FROM Backup where appflag=?", new String[]{String.valueOf(appflag)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    public Cursor getBackupList(String packagename) throws SQLException
    {
        Cursor c = db.rawQuery("select * FROM  Backup where packagename=?", new String[]{String.valueOf(packagename)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    /**
     * Matches on the flag value passed in; nothing here fixes that value at zero.
     */
    public Cursor getBackupListwithZero(String flag) throws SQLException
    {
        Cursor c = db.rawQuery("select * FROM  Backup where flag=?", new String[]{String.valueOf(flag)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    public Cursor updateBackupList(String packagename,String flag) throws SQLException
    {
        Cursor c = db.rawQuery("update Backup set flag=? where  packagename=?",
                new String[]{String.valueOf(flag), String.valueOf(packagename)});

        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }
    public void deleteBackup(String packagename, String flag)throws SQLException {
        db.execSQL("delete from Backup where packagename=? and flag=? ", new Object[]{packagename, flag});
    }



    //end backup list

}
