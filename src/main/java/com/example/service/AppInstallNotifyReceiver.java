/*
 * Listens for package added and removed broadcasts to keep an app lock's tables and theme list in
 * step with what is installed. On removal it deletes the package's rows through DataBaseNew. For
 * theme packages it also marks the entry as not downloaded in the JSON theme list kept by
 * PrefUtils, and returns to the built-in lock images if that theme was active. On install it adds
 * the app to the app and backup lists, registers theme packages in the same JSON list, and may
 * show overlay dialogs offering to lock the app or apply the theme, plus a notification. The
 * context field is set by onReceive and read by every helper and both AsyncTasks, so onReceive has
 * to run before any of them.
 */
package com.example.service;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.example.object.ThemeData;
import com.example.utils.DataBaseNew;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.other.device.ThreadIntenrServiceForODevice;
import com.cydevia.applock.MainAppActivity;
import com.cydevia.applock.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    /**
     * Assigned at the start of each onReceive; the helper methods, dialogs and AsyncTasks read
     * this field rather than taking a context argument, so it is null until a broadcast has been
     * handled.
     */
    Context context;
    /**
     * Converts the theme list to and from the JSON string that PrefUtils.getTheme and setTheme
     * store.
     */
    Gson gson = new Gson();
    /**
     * Holds the theme list between parsing it from preferences (or building it fresh) and writing
     * it back as JSON in onReceive.
     */
    ArrayList<ThemeData> appDatas;

    /**
     * Schedules ThreadIntenrServiceForODevice through AlarmManager: it starts at the current time
     * and then repeats every interval milliseconds. RTC_WAKEUP lets the alarm fire while the
     * device sleeps. Below KITKAT nothing is scheduled, and any exception thrown here is caught
     * and dropped, so callers see no failure.
     */
    public static void startAlaramService(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intentService = new Intent(context, ThreadIntenrServiceForODevice.class);
                // Request code 0 with no flags returns a matching PendingIntent on later calls, so
                // calling this again replaces the existing repeating alarm rather than adding a
                // second one.
                PendingIntent pendingIntent = PendingIntent.getService(
                        context,
                        0,
                        intentService,
                        0);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                int interval = 500;
                alarmManager.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        cal.getTimeInMillis(),
                        interval,
                        pendingIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compresses the bitmap to PNG and returns the bytes as Base64 text. PNG is lossless, so the
     * quality value 100 does not change the output. Base64.DEFAULT wraps lines, so the string
     * contains newlines every 76 characters. A null image throws NullPointerException at compress.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        return imageEncoded;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        Log.e("action", "" + intent.getAction());
        // An update sends a removal and then an add, both flagged as replacing; the app stays
        // installed, so its lock, list and backup rows and the theme stay as they are.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // For both actions the package name is the scheme-specific part of the data URI, so
        // "package:com.foo" yields "com.foo".
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // Sent through LocalBroadcastManager, so only receivers registered in this process
            // hear it; the fixed "hello" extras carry neither the removed package nor its name.
            sendAppInstalled("hello", "hello");
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            DataBaseNew dataBaseNew = new DataBaseNew(context);
            dataBaseNew.open();
            // The package is dropped from the lock table, the backup list (flag "0", as the install
            // added it) and the app list, so a later reinstall starts unlocked.
            dataBaseNew.delete(packageName, "1");
            dataBaseNew.deleteBackup(packageName, "0");
            dataBaseNew.deletelist(packageName);
            dataBaseNew.close();
            // A package counts as a theme when its name contains the theme package-name string
            // from resources anywhere, so a longer name that embeds that string also qualifies.
            if (packageName.contains(context.getResources().getString(R.string.theme_packagename))) {
                ThemeData themeData = new ThemeData();
                // The anonymous TypeToken subclass captures the generic List<ThemeData> type, so
                // Gson builds ThemeData objects instead of generic maps.
                Type type = new TypeToken<List<ThemeData>>() {
                }.getType();
                // An empty stored string means no theme list has been saved yet, and removal then
                // leaves preferences untouched.
                if (!PrefUtils.getTheme(context).equals("")) {
                    appDatas = gson.fromJson(PrefUtils.getTheme(context), type);
                    // The probe carries only the package name; indexOf relies on ThemeData.equals,
                    // so whether it finds the stored entry depends on which fields that method
                    // compares.
                    themeData.setPackagename(packageName);

                    if (appDatas.indexOf(themeData) != -1) {

                        // The entry is rebuilt with is_download false, carrying over banner image,
                        // banner name, package name and theme id, then reinserted at the same
                        // index so the list order shown elsewhere is kept.
                        int pos = appDatas.indexOf(themeData);
                        ThemeData themeData1 = new ThemeData();
                        themeData1.setIs_download(false);
                        themeData1.setBanner_img(appDatas.get(pos).getBanner_img());
                        themeData1.setBanner_name(appDatas.get(pos).getBanner_name());
                        themeData1.setPackagename(appDatas.get(pos).getPackagename());
                        themeData1.setTheme_id(appDatas.get(pos).getTheme_id());
                        appDatas.remove(pos);
                        appDatas.add(pos, themeData1);
                    }
                    PrefUtils.setTheme(context, gson.toJson(appDatas));
                }
                // "theme_type" holds the package whose images are active; if it is the removed
                // theme, LockAsyncBackground switches the images and theme_type back to this app's
                // own.
                if (Utils.getFromUserDefaults(context, "theme_type").equals(packageName)) {
                    new LockAsyncBackground(packageName).execute();
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            PackageManager pm = context.getPackageManager();
            long size = 0;
            ApplicationInfo ai = null;
            String packagename = intent.getData().getEncodedSchemeSpecificPart();
            String appName = null;
            Drawable appdrawable = null;
            try {
                ai = pm.getApplicationInfo(packagename, 0);
                appdrawable = pm.getApplicationIcon(ai);
                appName = (String) pm.getApplicationLabel(ai);
                File file = new File(ai.publicSourceDir);
                // Whole megabytes, truncated twice by integer division: a 5,500,000-byte APK gives
                // 5,500,000 / 1024 = 5371, then 5371 / 1024 = 5, so "5" is stored and anything
                // under 1 MB becomes "0".
                size = file.length() / 1024 / 1024;
            } catch (PackageManager.NameNotFoundException e) {
                // Removed again before this broadcast is handled: there is nothing to list.
                e.printStackTrace();
                return;
            }
            DataBaseNew dataBaseNew = new DataBaseNew(context);
            dataBaseNew.open();
            // The same row goes into the app list and the backup list; single quotes in the label
            // are replaced, so "Bob's Notes" is stored as "Bob^s Notes". The "0" here matches the
            // flag that deleteBackup uses on removal.
            dataBaseNew.inserAppList(
                    packagename,
                    "0",
                    appName.replaceAll("'", "^"),
                    "1",
                    "" + size,
                    "1");
            dataBaseNew.insertBackupList(
                    packagename,
                    "0",
                    appName.replaceAll("'", "^"),
                    "1",
                    "" + size,
                    "1");
            dataBaseNew.close();
            if (packagename.contains(context.getResources().getString(R.string.theme_packagename))) {
                Log.e("packagename", "true" + packagename);
                ThemeData themeData = new ThemeData();
                Type type = new TypeToken<List<ThemeData>>() {
                }.getType();
                if (!PrefUtils.getTheme(context).equals("")) {
                    appDatas = gson.fromJson(PrefUtils.getTheme(context), type);
                    themeData.setPackagename(packagename);

                    // A known theme is marked downloaded with its other fields kept. An unknown
                    // theme is appended with theme id "1", banner image "banner" and the app label
                    // as banner name.
                    if (appDatas.indexOf(themeData) != -1) {

                        int pos = appDatas.indexOf(themeData);
                        ThemeData themeData1 = new ThemeData();
                        themeData1.setIs_download(true);
                        themeData1.setBanner_img(appDatas.get(pos).getBanner_img());
                        themeData1.setBanner_name(appDatas.get(pos).getBanner_name());
                        themeData1.setPackagename(appDatas.get(pos).getPackagename());
                        themeData1.setTheme_id(appDatas.get(pos).getTheme_id());
                        appDatas.remove(pos);
                        appDatas.add(pos, themeData1);
                    } else {
                        ThemeData themeData1 = new ThemeData();
                        themeData1.setIs_download(true);
                        themeData1.setBanner_img("banner");
                        themeData1.setBanner_name(appName);
                        themeData1.setTheme_id("1");
                        themeData1.setPackagename(packagename);
                        Log.e("data added", "true");
                        appDatas.add(themeData1);
                    }
                    PrefUtils.setTheme(context, gson.toJson(appDatas));
                } else {

                    // When no list is stored yet it is seeded first with this app's default entry
                    // (theme id "0", this app's package), so a list created here starts with the
                    // default followed by the new theme.
                    appDatas = new ArrayList<ThemeData>();
                    ThemeData data = new ThemeData();
                    data.setPackagename(context.getPackageName());
                    data.setTheme_id("0");
                    data.setBanner_name("default");
                    // The default entry's banner image is the platform's localized cancel string,
                    // taken from android.R rather than this app's resources.
                    data.setBanner_img(context.getString(android.R.string.cancel));
                    data.setIs_download(true);
                    appDatas.add(data);

                    ThemeData themeData1 = new ThemeData();
                    themeData1.setIs_download(true);
                    themeData1.setBanner_img("banner");
                    themeData1.setBanner_name(appName);
                    themeData1.setTheme_id("1");
                    themeData1.setPackagename(packagename);
                    Log.e("data added", "true");
                    appDatas.add(themeData1);
                    PrefUtils.setTheme(context, gson.toJson(appDatas));
                }
                // Settings.canDrawOverlays exists only from API 23, so the version check comes
                // first. Below that level, or without overlay permission, the theme is registered
                // but not applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
                    applyTheme(packagename);
                }
            }

            // The app's own install gets no lock prompt.
            if (!packagename.equalsIgnoreCase(context.getPackageName())) {
                // The lock prompt needs a non-empty "pin" and "new_app_reminder" equal to 0, and
                // the checks below limit it to API 23 or later with overlay permission, because
                // the dialog is a system alert window.
                if (!Utils.getFromUserDefaults(context, "pin").equals("") && Utils.getIntegerFromUserDefaults(context, "new_app_reminder") == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(context)) {
                            addMessageDailogue(packagename, appName, appdrawable);
                        }
                    }
                }
            }
            // With "app_install_alert" at 0, every install other than this app posts notification
            // id 12. The first argument fills the body with "Protected by …" and the second fills
            // the title with "<label> is safe".
            if (Utils.getIntegerFromUserDefaults(context, "app_install_alert") == 0) {

                if (!packagename.equals(context.getPackageName())) {
                    displayNotification(
                            "Protected by " + context.getResources().getString(R.string.app_name),
                            appName + " is safe", "hello", 12);
                }

            }
        }
    }

    /**
     * Opens a context for the named package and reads the key from that package's preferences
     * file, which is named after the package. It returns "" when the key is absent and null when
     * the package is not installed, since the exception is only logged.
     */
    public String getThemeDetail(String pkgname, String key) {
        Context context;
        SharedPreferences sharedPreferences;
        String data = null;
        try {
            context = this.context.createPackageContext(pkgname, 0);
            sharedPreferences = context.getSharedPreferences(pkgname, Context.MODE_PRIVATE);
            data = sharedPreferences.getString(key, "");

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Not data shared", e.toString());
        }
        return data;
    }

    private void sendAppInstalled(String msg, String AppName) {
        Intent intent = new Intent("sendAppInstalled");
        sendAppInstalledBroadcast(intent, msg, AppName);
    }

    /**
     * Uses the context field, so it works only after onReceive has assigned it.
     */
    private void sendAppInstalledBroadcast(Intent intent, String msg, String AppName) {
        intent.putExtra("message", msg);
        intent.putExtra("appname", AppName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A receiver has no activity window, so the dialog is raised as a system alert over whatever
     * is on screen. YES stores a lock row with flag "1" and sets the app-list flag to "1", the
     * rows that removal later deletes. NO only closes the dialog.
     */
    private void addMessageDailogue(final String packagename, final String appname, Drawable bitmap) {
        // Create custom dialog object
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(context.getResources().getString(R.string.app_name));
        builder.setMessage("Do you want to lock " + appname + " ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DataBaseNew dataBaseNew = new DataBaseNew(context);
                dataBaseNew.open();
                dataBaseNew.insert(packagename, "1");
                dataBaseNew.updateAppList(packagename, "1");
                dataBaseNew.close();
                dialog.cancel();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        // TYPE_SYSTEM_ALERT is what lets a dialog built on a non-activity context show at all; it
        // depends on the overlay permission that onReceive checks before calling.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * message fills R.id.text and title fills R.id.title, so callers pass them in that order.
     * Repeated calls with the same notificationId, such as 12, replace one notification instead of
     * stacking.
     */
    public void displayNotification(String message, String title, String m_type,
                                    int notificationId) {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainAppActivity.class);
        intent.putExtra("m_type", "12");
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainAppActivity at the top of its
        // task and hands it this intent through onNewIntent, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notification id is the request code, so this PendingIntent is not shared with the
        // other notifications that open MainAppActivity, and their m_type extras stay apart.
        PendingIntent pin = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The builder supplies only the small icon, tap action and priority; the visible content
        // comes from the RemoteViews assigned to contentView below.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.iv_notification_icon)
                .setContentIntent(pin)
                .setPriority(Notification.PRIORITY_MAX).build();
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.appinstall_custom_notification);
        contentView.setImageViewResource(R.id.image,
                R.drawable.iv_applock_icon);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text,
                message);

        // Both API branches set title and body to the same black color resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            contentView.setTextColor(R.id.title, context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, context.getResources().getColor(R.color.black));
        } else {
            contentView.setTextColor(R.id.title, context.getResources().getColor(R.color.black));
            contentView.setTextColor(R.id.text, context.getResources().getColor(R.color.black));
        }
        // Assigning contentView directly replaces the standard layout the builder produced with
        // appinstall_custom_notification.
        notification.contentView = contentView;
        // Lights, vibration and sound all use the system defaults, OR-ed into any defaults the
        // builder already set.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notificationManager.notify(notificationId, notification);

    }

    /**
     * Shows a non-cancelable overlay dialog using the lout_changetheme layout, so only OK or
     * Cancel closes it. OK starts LockAsync, which copies the theme's images and makes this
     * package the active theme; Cancel leaves it registered but inactive.
     */
    public void applyTheme(final String packagename) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lout_changetheme, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                new LockAsync(packagename).execute();
                dialog.cancel();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        // The white background fills the window behind the inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();

    }

    /**
     * Loads another package's resources, finds the drawable id by name and returns its bitmap, or
     * null when the package is not installed. The drawable must exist and be a BitmapDrawable:
     * getIdentifier returns 0 for an unknown name, looking up 0 throws
     * Resources.NotFoundException, and that exception reaches the caller.
     */
    public Bitmap getDrawable(String packageName, String drawableName) {
        Bitmap bt = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);

            int resID = res.getIdentifier(drawableName, "drawable", packageName);
            Log.d("tag", "resID = " + resID);

            Drawable drawable = res.getDrawable(resID);
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Log.d("tag", "resID = " + resID);
            bt = bd.getBitmap();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bt;
    }

    /**
     * Resolves the name to an id and back to the resource entry name, so for an existing drawable
     * the result equals drawableName. It returns null when the package is missing.
     */
    public String getDrawableName(String packageName, String drawableName) {
        String imagepath = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);

            int resID = res.getIdentifier(drawableName, "drawable", packageName);
            imagepath = res.getResourceEntryName(resID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return imagepath;
    }

    /**
     * Restores the built-in lock look on a background thread. It sets theme_type to this app,
     * saves the six applock_0 to applock_5 images as digit_bg_0 to digit_bg_5 with their entry
     * names, and uses applock_0 for both the wallpaper name and the current background.
     */
    public class LockAsyncBackground extends AsyncTask<Void, String, Void> {

        String packagename;

        public LockAsyncBackground(String packagename) {
            this.packagename = packagename;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Utils.saveToUserDefaults(context, "theme_type", context.getPackageName());
            Utils.saveBitmap(context, "digit_bg_0", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_0));
            Utils.saveBitmap(context, "digit_bg_1", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_1));
            Utils.saveBitmap(context, "digit_bg_2", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_2));
            Utils.saveBitmap(context, "digit_bg_3", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_3));
            Utils.saveBitmap(context, "digit_bg_4", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_4));
            Utils.saveBitmap(context, "digit_bg_5", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_5));
            Utils.saveToUserDefaults(context, "digit_name_0", context.getResources().getResourceEntryName(R.drawable.applock_0));
            Utils.saveToUserDefaults(context, "digit_name_1", context.getResources().getResourceEntryName(R.drawable.applock_1));
            Utils.saveToUserDefaults(context, "digit_name_2", context.getResources().getResourceEntryName(R.drawable.applock_2));
            Utils.saveToUserDefaults(context, "digit_name_3", context.getResources().getResourceEntryName(R.drawable.applock_3));
            Utils.saveToUserDefaults(context, "digit_name_4", context.getResources().getResourceEntryName(R.drawable.applock_4));
            Utils.saveToUserDefaults(context, "digit_name_5", context.getResources().getResourceEntryName(R.drawable.applock_5));
            // The key spelling "wallpapaer_name" must match exactly wherever it is read back.
            Utils.saveToUserDefaults(context, "wallpapaer_name", context.getResources().getResourceEntryName(R.drawable.applock_0));
            Utils.saveBitmap(context, "digit_bg", BitmapFactory.decodeResource(context.getResources(), R.drawable.applock_0));
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Copies a theme package's lock images into local storage on a background thread: digits 0 to
     * 9 in normal and pressed states, the two dots, the delete key in both states, six wallpapers
     * with their names, and the pattern images. The images are saved under the same keys
     * LockAsyncBackground writes, so either task overwrites the other's choice.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {

        String packagename;

        public LockAsync(String packagename) {
            this.packagename = packagename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Utils.saveBitmap(context, "image_0", getDrawable(packagename, "digital_0_normal"));
            Utils.saveBitmap(context, "image_1", getDrawable(packagename, "digital_1_normal"));
            Utils.saveBitmap(context, "image_2", getDrawable(packagename, "digital_2_normal"));
            Utils.saveBitmap(context, "image_3", getDrawable(packagename, "digital_3_normal"));
            Utils.saveBitmap(context, "image_4", getDrawable(packagename, "digital_4_normal"));
            Utils.saveBitmap(context, "image_5", getDrawable(packagename, "digital_5_normal"));
            Utils.saveBitmap(context, "image_6", getDrawable(packagename, "digital_6_normal"));
            Utils.saveBitmap(context, "image_7", getDrawable(packagename, "digital_7_normal"));
            Utils.saveBitmap(context, "image_8", getDrawable(packagename, "digital_8_normal"));
            Utils.saveBitmap(context, "image_9", getDrawable(packagename, "digital_9_normal"));
            Utils.saveBitmap(context, "image_0_press", getDrawable(packagename, "digital_0_press"));
            Utils.saveBitmap(context, "image_1_press", getDrawable(packagename, "digital_1_press"));
            Utils.saveBitmap(context, "image_2_press", getDrawable(packagename, "digital_2_press"));
            Utils.saveBitmap(context, "image_3_press", getDrawable(packagename, "digital_3_press"));
            Utils.saveBitmap(context, "image_4_press", getDrawable(packagename, "digital_4_press"));
            Utils.saveBitmap(context, "image_5_press", getDrawable(packagename, "digital_5_press"));
            Utils.saveBitmap(context, "image_6_press", getDrawable(packagename, "digital_6_press"));
            Utils.saveBitmap(context, "image_7_press", getDrawable(packagename, "digital_7_press"));
            Utils.saveBitmap(context, "image_8_press", getDrawable(packagename, "digital_8_press"));
            Utils.saveBitmap(context, "image_9_press", getDrawable(packagename, "digital_9_press"));
            Utils.saveBitmap(context, "open_dot", getDrawable(packagename, "open_dot"));
            Utils.saveBitmap(context, "feel_dot", getDrawable(packagename, "feel_dot"));
            Utils.saveBitmap(context, "clear", getDrawable(packagename, "del_normal"));
            Utils.saveBitmap(context, "clear_selected", getDrawable(packagename, "del_press"));
            // The current background "digit_bg" takes wall0, the same image as digit_bg_0, as
            // LockAsyncBackground does with applock_0.
            Utils.saveBitmap(context, "digit_bg", getDrawable(packagename, "wall0"));


            Utils.saveBitmap(context, "digit_bg_0", getDrawable(packagename, "wall0"));
            Utils.saveBitmap(context, "digit_bg_1", getDrawable(packagename, "wall1"));
            Utils.saveBitmap(context, "digit_bg_2", getDrawable(packagename, "wall2"));
            Utils.saveBitmap(context, "digit_bg_3", getDrawable(packagename, "wall3"));
            Utils.saveBitmap(context, "digit_bg_4", getDrawable(packagename, "wall4"));
            Utils.saveBitmap(context, "digit_bg_5", getDrawable(packagename, "wall5"));
            Utils.saveToUserDefaults(context, "digit_name_0", getDrawableName(packagename, "wall0"));
            Utils.saveToUserDefaults(context, "digit_name_1", getDrawableName(packagename, "wall1"));
            Utils.saveToUserDefaults(context, "digit_name_2", getDrawableName(packagename, "wall2"));
            Utils.saveToUserDefaults(context, "digit_name_3", getDrawableName(packagename, "wall3"));
            Utils.saveToUserDefaults(context, "digit_name_4", getDrawableName(packagename, "wall4"));
            Utils.saveToUserDefaults(context, "digit_name_5", getDrawableName(packagename, "wall5"));
            Utils.saveBitmap(context, "pattern_normal", getDrawable(packagename, "pattern_normal"));
            Utils.saveBitmap(context, "pattern_active", getDrawable(packagename, "pattern_press"));
            // theme_type is written after all the copies, so it names this package only once the
            // images have been saved; the "img" position is then cleared to an empty string.
            Utils.saveToUserDefaults(context, "theme_type", packagename);
            Utils.savePosition(context, "img", "");
            Log.e("packagename", "" + packagename);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
