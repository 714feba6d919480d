/*
 * Wraps the "NotificationData" shared preferences as a string-to-string map. SaveFile replaces the
 * whole file with the given map, and GetFileData reads it back. The constructor creates one
 * editor, and every save reuses it.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AppPreference {
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    Context context;

    public AppPreference(Context context) {
        this.context = context;
        // In a freshly built instance sharedPrefs is still null, so this block always runs.
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("NotificationData", context.MODE_PRIVATE);
            editor = sharedPrefs.edit();
        }

    }

    HashMap<String, String> data;

    public void SaveFile(HashMap<String, String> value) {
        // Because clear() and the puts go into the same commit, any key not present in value is
        // dropped.
        editor.clear();
        Set<String> keys = value.keySet();
        Iterator<String> i = keys.iterator();
        while (i.hasNext()) {
            String keyValue = i.next();
            String getall = value.get(keyValue);
            // A null value would throw here, before anything is committed.
            Log.e("array", "" + getall.getBytes().length);
            editor.putString(keyValue, getall);
        }
        // commit writes synchronously and blocks until the file is saved.
        editor.commit();
    }

    public HashMap<String, String> GetFileData() {
        try {
            data = new HashMap<>();
            // The cast is unchecked, so non-string values stored under this file are not caught
            // here.
            data = (HashMap<String, String>) sharedPrefs.getAll();
            Set<String> Setkeys = data.keySet();
            Iterator<String> j = Setkeys.iterator();
            while (j.hasNext()) {
                String keyValue = j.next();
                Log.e("getdata", "" + sharedPrefs.getString(keyValue, data.get(keyValue)));
                data.put(keyValue, sharedPrefs.getString(keyValue, data.get(keyValue)));
            }

        } catch (Exception e) {
            // After an exception the stack trace is printed, and data is returned as far as it was
            // filled.
            e.printStackTrace();
        }
        return data;
    }


}
