package com.cydevia.applock;

import static com.cydevia.applock.Locks.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fragment.AllAppFragment;
import com.example.fragment.LockAppFragment;
import com.example.fragment.UnlockAppFragment;
import com.example.overlay.PinLock;
import com.example.service.AppInstallNotifyReceiver;
import com.example.service.AppService;
import com.example.service.GetAppListService;
import com.example.utils.DataBaseNew;
import com.example.utils.Utils;
import com.lormefen.AppLock;
import com.lormefen.ScreenlockServiceManager;
import com.lormefen.ThredIntentService;
import com.melvemex.ServicePreference;
import com.other.device.ThreadIntenrServiceForODevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * App locking: the ALL / LOCK / UNLOCK tabs, the lock monitor, the lock switch, install and
 * removal. Launcher apps are installed through Robolectric's package manager and the app in front
 * is fed through its usage stats.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockingTest {

    private static final String NOTES = "com.example.notes";
    private static final String MAIL = "com.example.mail";
    private Application app;
    private long lastUsed;

    /** The lock monitor; tick() runs one tick as its timer thread does. */
    static class Monitor extends AppLock {
        Monitor(Context context) {
            super(context);
        }

        void tick() {
            onTick();
        }
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopMonitor() {
        AppLock.getInstance().pause();
    }

    @Test
    public void tabsLockAndUnlockAppsAndShowTheChange() {
        install(NOTES, "Notes");
        MainAppActivity home = Locks.home();
        Intent fill = shadowOf(home).getNextStartedService();
        assertEquals(GetAppListService.class.getName(), fill.getComponent().getClassName());
        Robolectric.buildService(GetAppListService.class, fill).create();

        ApplockActivity tabs = Robolectric.buildActivity(ApplockActivity.class).setup().get();
        View strip = tabs.findViewById(R.id.tabs);
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(0);
        assertEquals("ALL", title.getText().toString());
        assertNotEquals(title.getCurrentTextColor(), ((ColorDrawable) strip.getBackground()).getColor());
        ListView all = list(tabs, AllAppFragment.class);
        assertEquals("Notes", ((TextView) all.getChildAt(0).findViewById(R.id.tvAppName)).getText());
        tap(all, 0);
        assertTrue(locked(NOTES));
        assertTrue(((CheckBox) all.getChildAt(0).findViewById(R.id.ivSwitch)).isChecked());

        ListView lock = select(tabs, 1, LockAppFragment.class);
        assertEquals(1, lock.getCount());
        select(tabs, 0, AllAppFragment.class);
        tap(all, 0);
        assertFalse(locked(NOTES));
        assertEquals(0, select(tabs, 1, LockAppFragment.class).getCount());

        ListView unlock = select(tabs, 2, UnlockAppFragment.class);
        assertEquals(1, unlock.getCount());
        tap(unlock, 0);
        assertTrue(locked(NOTES));
        assertEquals(0, unlock.getCount());

        assertEquals(1, select(tabs, 1, LockAppFragment.class).getCount());
        tap(lock, 0);
        assertFalse(locked(NOTES));
        assertEquals(0, lock.getCount());
        assertEquals(1, select(tabs, 2, UnlockAppFragment.class).getCount());
    }

    @Test
    public void lockedAppInFrontIsCoveredByThePinScreen() {
        Locks.home();
        Utils.saveToUserDefaults(app, "pin", "1234");
        install(NOTES, "Notes");
        lock(NOTES);
        inFront(NOTES);
        new Monitor(app).tick();
        Intent cover = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivty.class.getName(), cover.getComponent().getClassName());
        assertEquals(NOTES, cover.getStringExtra("Packagename"));

        PinActivty pin = Robolectric.buildActivity(PinActivty.class, cover).setup().get();
        type(pin, R.id.lout_num9, R.id.lout_num9, R.id.lout_num9, R.id.lout_num9);
        assertNotNull(pin.findViewById(R.id.img_dot).getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(((BitmapDrawable) ((ImageView) pin.findViewById(R.id.img_dot1)).getDrawable()).getBitmap());
        assertFalse(pin.isFinishing());
        assertFalse(new ServicePreference(app).GetLockUnlockOrNot());

        type(pin, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        assertTrue(pin.isFinishing());
        assertTrue(new ServicePreference(app).GetLockUnlockOrNot());
    }

    @Test
    public void unlockLastsUntilAnotherAppComesInFront() {
        lock(NOTES);
        inFront(NOTES);
        Monitor monitor = new Monitor(app);
        monitor.tick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        new ServicePreference(app).SetLockUnlock(true);

        monitor.tick();
        inFront(app.getPackageName());
        monitor.tick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(new ServicePreference(app).GetLockUnlockOrNot());

        inFront(MAIL);
        monitor.tick();
        assertFalse(new ServicePreference(app).GetLockUnlockOrNot());
        inFront(NOTES);
        monitor.tick();
        assertEquals(NOTES, shadowOf(app).getNextStartedActivity().getStringExtra("Packagename"));
    }

    @Test
    public void monitorFollowsLoginTypeAndLocksNothingElse() {
        lock(NOTES);
        inFront(MAIL);
        Monitor monitor = new Monitor(app);
        monitor.tick();
        assertNull(shadowOf(app).getNextStartedActivity());

        inFront(NOTES);
        Utils.saveIntegerToUserDefaults(app, "login_type", 1);
        monitor.tick();
        assertEquals(PattrenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Utils.saveIntegerToUserDefaults(app, "login_type", 3);
        monitor.tick();
        assertEquals(GesterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockSwitchOffStopsLockingAndOnBringsItBack() throws InterruptedException {
        lock(NOTES);
        inFront(NOTES);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View lockSwitch = settings.findViewById(R.id.lout_edapplock);
        lockSwitch.performClick();
        assertEquals(1, Utils.getFromUserDefaults1(app, "valid_edapplock"));
        assertEquals(ThreadIntenrServiceForODevice.class.getName(),
                shadowOf(settings).getNextStoppedService().getComponent().getClassName());
        new Monitor(app).tick();
        assertNull(shadowOf(app).getNextStartedActivity());

        lockSwitch.performClick();
        assertEquals(0, Utils.getFromUserDefaults1(app, "valid_edapplock"));
        Intent monitor = shadowOf(settings).getNextStartedService();
        assertEquals(ThreadIntenrServiceForODevice.class.getName(), monitor.getComponent().getClassName());
        Robolectric.buildService(ThreadIntenrServiceForODevice.class, monitor).create().startCommand(0, 1);
        assertTrue(StandIns.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(PinActivty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monitorStartsAtBootAndOnScreenOn() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        runMonitor("START");
        AppLock.getInstance().pause();

        new ServicePreference(app).SetLockUnlock(true);
        Robolectric.buildService(ScreenlockServiceManager.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new ServicePreference(app).GetLockUnlockOrNot());
        runMonitor("RESUME");
    }

    @Test
    public void installedAppIsListedAndOfferedForLockingAndRemovalDropsIt() {
        Utils.saveToUserDefaults(app, "pin", "1234");
        ShadowSettings.setCanDrawOverlays(true);
        install(MAIL, "Mail");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
        assertEquals(1, rows("Applocklist", MAIL));
        assertEquals(1, rows("Backup", MAIL));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification safe = shadowOf(notes).getNotification(12);
        View shown = safe.contentView.apply(app, null);
        assertEquals("Mail is safe", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to lock Mail ?", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked(MAIL));

        ApplockActivity tabs = Robolectric.buildActivity(ApplockActivity.class).setup().get();
        assertEquals(1, list(tabs, LockAppFragment.class).getCount());
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED);
        assertFalse(locked(MAIL));
        assertEquals(0, rows("Applocklist", MAIL));
        assertEquals(0, rows("Backup", MAIL));
        assertEquals(0, select(tabs, 1, LockAppFragment.class).getCount());
        assertEquals(0, select(tabs, 0, AllAppFragment.class).getCount());
    }

    @Test
    public void installWithAlertsOffOnlyListsTheApp() {
        Utils.saveToUserDefaults(app, "pin", "1234");
        Utils.saveIntegerToUserDefaults(app, "app_install_alert", 1);
        Utils.saveIntegerToUserDefaults(app, "new_app_reminder", 1);
        ShadowSettings.setCanDrawOverlays(true);
        install(MAIL, "Mail");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
        assertEquals(1, rows("Applocklist", MAIL));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notes).getAllNotifications().size());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void pinLockServiceShowsThePinScreenAndFinishTakesItDown() {
        Utils.saveToUserDefaults(app, "theme_type", app.getPackageName());
        ServiceController<PinLock> service = Robolectric.buildService(PinLock.class,
                new Intent().putExtra("Packagename", NOTES)).create().startCommand(0, 1);
        Intent cover = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivty.class.getName(), cover.getComponent().getClassName());
        assertEquals(NOTES, cover.getStringExtra("Packagename"));
        PinActivty pin = Robolectric.buildActivity(PinActivty.class, cover).setup().get();

        PinLock.MyBinder binder = (PinLock.MyBinder) service.get().onBind(new Intent());
        binder.getService().finish();
        assertTrue(pin.isFinishing());
    }

    /** Runs the started ThredIntentService, which must carry the action, until AppLock runs. */
    private void runMonitor(String action) throws InterruptedException {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ThredIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getStringExtra("action"));
        Robolectric.buildService(ThredIntentService.class, started).create().startCommand(0, 1);
        assertTrue(StandIns.await(() -> AppLock.getInstance().isRunning()));
    }

    /**
     * The system's package broadcast for MAIL. Robolectric drops the data scheme of manifest
     * filters, so it is addressed to the receiver the manifest names for it.
     */
    private void packageBroadcast(String action) {
        Intent intent = new Intent(action, Uri.parse("package:" + MAIL));
        app.sendBroadcast(intent.setClass(app, AppInstallNotifyReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private void inFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(++lastUsed).build());
    }

    private void lock(String packageName) {
        DataBaseNew db = new DataBaseNew(app);
        db.open();
        db.insert(packageName, "1");
        db.close();
    }

    private boolean locked(String packageName) {
        return rows("Applock", packageName) > 0;
    }

    private int rows(String table, String packageName) {
        try (SQLiteDatabase db = app.openOrCreateDatabase("ApplockDb", Context.MODE_PRIVATE, null);
             Cursor c = db.rawQuery("select * from " + table + " where packagename=?", new String[]{packageName})) {
            return c.getCount();
        }
    }

    private static ListView list(ApplockActivity tabs, Class<?> page) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.listApp);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Taps the tab's title, as the user selects a tab, and waits for the page to reload. */
    private static ListView select(ApplockActivity tabs, int position, Class<?> page) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(position).performClick();
        assertEquals(position, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return list(tabs, page);
    }

    /** A finger's tap on a row of the list. */
    private static void tap(ListView list, int row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View child = list.getChildAt(row);
        float x = child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void updatedLockedAppStaysLockedAndListedOnce() {
        install(MAIL, "Mail");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
        lock(MAIL);
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            Intent update = new Intent(action, Uri.parse("package:" + MAIL)).putExtra(Intent.EXTRA_REPLACING, true);
            app.sendBroadcast(update.setClass(app, AppInstallNotifyReceiver.class));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked(MAIL));
        assertEquals(1, rows("Applocklist", MAIL));
        assertEquals(1, rows("Backup", MAIL));
    }

    @Test
    public void appRemovedBeforeItsInstallBroadcastIsHandledIsNotAnnounced() {
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED);
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notes).getNotification(12));
    }

    @Test
    public void appServiceStoppedByStopAppserviceDoesNotStartAgain() {
        PinLock.MyBinder pin = (PinLock.MyBinder) Robolectric.buildService(PinLock.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PinLock.class), pin);
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        service.get().StopAppservice();
        service.destroy();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            assertNotEquals(AppService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void tappedRowReleasesItsSoundOnceItHasPlayed() {
        install(NOTES, "Notes");
        MainAppActivity home = Locks.home();
        Robolectric.buildService(GetAppListService.class, shadowOf(home).getNextStartedService()).create();
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        ApplockActivity tabs = Robolectric.buildActivity(ApplockActivity.class).setup().get();
        tap(select(tabs, 2, UnlockAppFragment.class), 0);
        assertTrue(locked(NOTES));
        assertEquals(1, sounds.size());
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
    }

    @Test
    public void tabsLeftWithinTheirReloadDelayDoNotReload() {
        install(NOTES, "Notes");
        MainAppActivity home = Locks.home();
        Robolectric.buildService(GetAppListService.class, shadowOf(home).getNextStartedService()).create();
        ActivityController<ApplockActivity> screen = Robolectric.buildActivity(ApplockActivity.class).setup();
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.tabs)).getChildAt(0);
        // Each tab chosen reloads its list 200 ms later; the screen is closed before that.
        for (int tab : new int[]{1, 2, 0}) {
            strip.getChildAt(tab).performClick();
        }
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
