package com.cydevia.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.service.ScreenOnOffReceiver;
import com.example.service.onNotificationReceiver;
import com.example.utils.RatingDialogue;
import com.example.utils.Utils;
import com.lormefen.ScreenlockServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Calendar;

/**
 * Settings' rows, the hidden icon with its dialer code, and the two reminders, from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rowsOpenFaqFeedbackAboutAndShowVersion() {
        SettingActivity settings = openSettings();
        assertEquals("(V 1.2)", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());

        settings.findViewById(R.id.lout_faq).performClick();
        WebViewActivity faq = Robolectric.buildActivity(WebViewActivity.class, next(WebViewActivity.class)).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) faq.findViewById(R.id.ivWebview)).getLastLoadedUrl());

        settings.findViewById(R.id.laout_aboutus).performClick();
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class, next(AboutusActivity.class)).setup().get();
        assertEquals("Version 1.2", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());

        settings.findViewById(R.id.lout_feedback).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next(FeedBackActivity.class)).setup().get();
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("Works well");
        shadowOf(feedback).clickMenuItem(R.id.send);
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachReminderSwitchFlipsItsKey() {
        SettingActivity settings = openSettings();
        int[] rows = {R.id.lout_cleanup, R.id.lout_installalert, R.id.lout_AppRminder};
        int[] icons = {R.id.ivCleanup, R.id.ivInstallAlert, R.id.ivappRminder};
        String[] keys = {"cleanup_reminder", "app_install_alert", "new_app_reminder"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(keys[i], 1, Utils.getIntegerFromUserDefaults(app, keys[i]));
            assertEquals(R.drawable.unlock, icon(settings, icons[i]));
            settings.findViewById(rows[i]).performClick();
            assertEquals(keys[i], 0, Utils.getIntegerFromUserDefaults(app, keys[i]));
            assertEquals(R.drawable.lock, icon(settings, icons[i]));
        }
    }

    @Test
    public void emailBoxStartsEmptyWithNoEmailAndOkSavesIt() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.lout_email).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText box = (EditText) dialog.findViewById(R.id.editTextDialogUserInput);
        assertEquals("", box.getText().toString());
        box.setText("owner@mail.example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("owner@mail.example", Utils.getFromUserDefaults(app, "valid_email"));
        assertEquals("owner@mail.example", ((TextView) settings.findViewById(R.id.tvEmail)).getText().toString());
    }

    @Test
    public void rateShowsOverlayThenOpensStorePage() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.lout_rate).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(settings.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(settings.myView));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(windows.getViews().contains(settings.myView));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    @Config(instrumentedPackages = {"com.cydevia.applock", "com.example.utils"})
    public void ratedOnAMonthsLastDayTheDialogueComesBackTheNextDay() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar lastOfMarch = Calendar.getInstance();
        lastOfMarch.set(2026, Calendar.MARCH, 31, 12, 0, 0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(lastOfMarch.getTimeInMillis() - SystemClock.uptimeMillis()));
        new RatingDialogue(screen).displayDialogue();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowSystemClock.advanceBy(Duration.ofHours(21));
        for (int i = 0; i < 40 && ShadowDialog.getShownDialogs().size() == 1; i++) {
            new RatingDialogue(screen).getDialogue();
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void hiddenIconLeavesLauncherAndOnlyThenDialerCodeOpensHome() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.hideapp).performClick();
        AppIconHideActivity hide = Robolectric.buildActivity(AppIconHideActivity.class, next(AppIconHideActivity.class)).setup().get();
        hide.findViewById(R.id.swHide).performClick();
        assertTrue(app.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("ishide", false));
        assertEquals(0, launcherEntries());

        dial("*#*#12345#*#*");
        next(MainAppActivity.class);
        // Robolectric's broadcasts drop the manifest filter's data part: the package manager
        // resolves the secret code to its receiver, which then gets it.
        Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://12345"));
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(code, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, code);
        next(MainAppActivity.class);
        dial("5551234");
        assertNull(shadowOf(app).getNextStartedActivity());

        hide.findViewById(R.id.swHide).performClick();
        assertEquals(1, launcherEntries());
        dial("*#*#12345#*#*");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenOnPostsCleanupReminderOnlyWhileItsSwitchIsOn() {
        MainAppActivity home = Locks.home();
        Intent monitor;
        do {
            monitor = shadowOf(home).getNextStartedService();
        } while (!monitor.getComponent().getClassName().equals(ScreenlockServiceManager.class.getName()));
        Robolectric.buildService(ScreenlockServiceManager.class, monitor).create();

        screenOn();
        assertEquals("569", opens(569).getStringExtra("m_type"));

        notifications().cancelAll();
        openSettings().findViewById(R.id.lout_cleanup).performClick();
        screenOn();
        assertNull(shadowOf(notifications()).getNotification(569));
    }

    @Test
    @Config(instrumentedPackages = {"com.cydevia.applock", "com.example.utils"})
    public void dailyAlarmFromStartPostsThemeReminderAndALaterStartKeepsIt() {
        MainAppActivity home = Locks.home();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm daily = dailyAlarm(alarms);
        assertNotNull(daily);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        Locks.home();
        assertEquals(daily.getTriggerAtMs(), dailyAlarm(alarms).getTriggerAtMs());

        alarms.fireAlarm(daily);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("88", opens(88).getStringExtra("m_type"));
    }

    private static ShadowAlarmManager.ScheduledAlarm dailyAlarm(ShadowAlarmManager alarms) {
        ShadowAlarmManager.ScheduledAlarm daily = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            if (fires.getComponent() != null && fires.getComponent().getClassName().equals(onNotificationReceiver.class.getName())) {
                daily = alarm;
            }
        }
        return daily;
    }

    private SettingActivity openSettings() {
        MainAppActivity home = Locks.home();
        home.findViewById(R.id.btn_settings).performClick();
        return Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class)).setup().get();
    }

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int icon(SettingActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int launcherEntries() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return app.getPackageManager().queryIntentActivities(launcher, 0).size();
    }

    private void dial(String number) {
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification posted under the id, and the activity intent it opens. */
    private Intent opens(int id) {
        Notification notification = shadowOf(notifications()).getNotification(id);
        assertNotNull("no notification " + id, notification);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainAppActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    @Test
    public void themeReminderTappedAfterTheCleanupReminderOpensWithItsOwnType() {
        new onNotificationReceiver().onReceive(app, new Intent());
        new ScreenOnOffReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("88", opens(88).getStringExtra("m_type"));
        assertEquals("569", opens(569).getStringExtra("m_type"));
    }
}
