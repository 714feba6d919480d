package com.cydevia.applock;

import static com.cydevia.applock.Locks.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.clean.utils.PreferenceHelper;
import com.clean.utils.StorageSize;
import com.clean.utils.StorageUtil;
import com.example.cleancach.CleanerService;
import com.example.fragment.BackUpFragment;
import com.example.service.DeviceAdmin;
import com.example.utils.DataBaseNew;
import com.example.utils.Constant;
import com.example.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tools: clean cache, repair battery, app backup and restore, app uninstall and uninstall
 * prevention, as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** The platform frees the caches and reports back, which Robolectric's package manager does not. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class PlatformFreesCache extends ShadowApplicationPackageManager {
        @Implementation
        protected void freeStorageAndNotify(String volumeUuid, long size, IPackageDataObserver observer) {
            try {
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void repairBatteryShowsLevelAndOpensClean() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // Not made visible: its repair button pulses without end, which Robolectric would draw
        // frame after frame without the clock moving.
        Activity repair = open(R.id.btn_battery, RepairBatteryActivity.class).create().start().resume().get();
        assertEquals("57% Battery Charge", text(repair, R.id.tvBatteryStatus));
        repair.findViewById(R.id.ivRepair).performClick();
        next(repair, CleanActivity.class);
    }

    @Test
    @Config(shadows = PlatformFreesCache.class)
    public void cleanListsCachedAppsAndDoneScreenShowsFreedSize() throws Exception {
        install("Alpha", "com.example.alpha", 3 * 1024 * 1024);
        install("Beta", "com.example.beta", 1536 * 1024);
        install("Gamma", "com.example.gamma", 0);
        final CleanerService service = bindCleaner();
        final CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
        final ListView list = (ListView) clean.findViewById(R.id.listview1);
        assertTrue(StandIns.await(() -> list.getAdapter().getCount() == 2 && !service.isScanning()));
        assertEquals("Alpha", text(list.getAdapter().getView(0, null, list), R.id.tvAppName));
        assertEquals(4.5 * 1024 * 1024, service.getCacheSize(), 0);
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(clean).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.alpha", details.getDataString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4.5", text(clean, R.id.textCounter));
        assertEquals("MB", text(clean, R.id.sufix));
        assertTrue(StandIns.await(() -> text(clean, R.id.tv_scan).equals("Scanning completed")));

        clean.findViewById(R.id.clear_button).performClick();
        Intent toDone = next(clean, CleanDoneActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        String freed = Formatter.formatShortFileSize(app, 4718592);
        assertEquals(freed, PreferenceHelper.getValue(app, Constant.CLEAN_SIZE, null));
        assertEquals(0, service.getCacheSize());

        final Activity done = Robolectric.buildActivity(CleanDoneActivity.class, toDone).setup().get();
        assertTrue(StandIns.await(() -> text(done, R.id.tv_msg).equals("Cleaned\n" + freed)));
    }

    @Test
    public void nothingCachedLeavesCleanButtonIdle() throws Exception {
        install("Gamma", "com.example.gamma", 0);
        final CleanerService service = bindCleaner();
        ActivityController<CleanActivity> screen = Robolectric.buildActivity(CleanActivity.class).setup();
        final CleanActivity clean = screen.get();
        assertTrue(StandIns.await(() -> text(clean, R.id.tv_scan).equals("Scanning completed")));
        assertEquals(0, ((ListView) clean.findViewById(R.id.listview1)).getAdapter().getCount());
        assertEquals(View.GONE, clean.findViewById(R.id.bottom_lin).getVisibility());

        clean.findViewById(R.id.clear_button).performClick();
        assertNull(shadowOf(clean).getNextStartedActivity());
        assertFalse(service.isCleaning());
        assertNull(PreferenceHelper.getValue(app, Constant.CLEAN_SIZE, null));
        // Closed by the system (as on a rotation), the screen lets go of the service.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void sizeConversionStepsUpAt1024() {
        assertSize(1023, "B", StorageUtil.convertStorageSize(1023));
        assertSize(1, "KB", StorageUtil.convertStorageSize(1024));
        assertSize(1.5f, "MB", StorageUtil.convertStorageSize(1572864));
        assertSize(2, "GB", StorageUtil.convertStorageSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void backupCopiesTickedAppsThatRestoreOffersToInstall() throws Exception {
        File alpha = install("Alpha", "com.example.alpha", 0);
        File bob = install("Bob's Maps", "com.example.bob", 0);
        install("Cara", "com.example.cara", 0);
        ActivityController<AppBackupActivity> controller = open(R.id.btn_backup, AppBackupActivity.class);
        AppBackupActivity backup = controller.setup().get();
        assertEquals(1, shadowOf(backup).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backup.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        final ListView list = (ListView) backup.findViewById(R.id.listBackup);
        assertTrue(StandIns.await(() -> list.getAdapter().getCount() == 3));

        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(0xFFE0E0E0, tick(row));
            row.performClick();
            assertEquals(0xFF2E7D32, tick(row));
            assertEquals(0xFF2E7D32, tick(list.getAdapter().getView(i, null, list)));
        }
        backup.findViewById(R.id.text_recover).performClick();
        final File alphaCopy = new File(BackUpFragment.hideImage, "Alpha.apk");
        final File bobCopy = new File(BackUpFragment.hideImage, "Bob's Maps.apk");
        assertTrue(StandIns.await(() -> bobCopy.exists() && list.getAdapter().getCount() == 1));
        assertArrayEquals(Files.readAllBytes(alpha.toPath()), Files.readAllBytes(alphaCopy.toPath()));
        assertArrayEquals(Files.readAllBytes(bob.toPath()), Files.readAllBytes(bobCopy.toPath()));

        ((android.support.v4.view.ViewPager) backup.findViewById(R.id.pager)).setCurrentItem(1);
        ListView restore = (ListView) backup.findViewById(R.id.listApp);
        assertEquals(2, restore.getAdapter().getCount());
        restore.performItemClick(null, 1, 0);
        Intent install = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(bobCopy), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void uninstallAsksSystemAndListReloadsWhenAppRemoved() throws Exception {
        install("Alpha", "com.example.alpha", 0);
        install("Beta", "com.example.beta", 0);
        ActivityController<AppUninstallActivity> screen = open(R.id.btn_uninstall, AppUninstallActivity.class).setup();
        Activity uninstall = screen.get();
        final ListView list = (ListView) uninstall.findViewById(R.id.listAppUninstall);
        assertTrue(StandIns.await(() -> list.getAdapter().getCount() == 2));

        list.getAdapter().getView(1, null, list).performClick();
        Intent delete = shadowOf(uninstall).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.beta", delete.getDataString());
        screen.pause().stop();

        shadowOf(app.getPackageManager()).deletePackage("com.example.beta");
        // The system tells the manifest's receivers (Robolectric registers them without the
        // "package" data scheme, so sendBroadcast would miss them).
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta"));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(removed)) {
            receiver.onReceive(app, removed);
        }
        screen.restart().resume();
        assertTrue(StandIns.await(() -> list.getAdapter().getCount() == 1));
        assertEquals("Alpha", text(list.getAdapter().getView(0, null, list), R.id.tvAppName));
    }

    @Test
    public void preventUninstallSwitchTurnsOnAndRequestReachesMailer() throws Exception {
        Utils.saveToUserDefaults(app, "valid_email", "owner@mail.example");
        File outbox = Files.createTempDirectory("outbox").toFile();
        Process mailer = StandIns.mailer(outbox);
        try {
            Activity settings = open(R.id.btn_settings, SettingActivity.class).setup().get();
            settings.findViewById(R.id.preventuninstall).performClick();
            Intent toPrevent = next(settings, AppUninstallPreventActivity.class);
            ActivityController<AppUninstallPreventActivity> controller =
                    Robolectric.buildActivity(AppUninstallPreventActivity.class, toPrevent).setup();
            AppUninstallPreventActivity prevent = controller.get();
            assertTrue(prevent.findViewById(R.id.ivSwitch).isSelected());

            prevent.findViewById(R.id.ivSwitch).performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent toAdmin = shadowOf(prevent).getNextStartedActivity();
            assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, toAdmin.getAction());
            ComponentName admin = new ComponentName(app, DeviceAdmin.class);
            assertEquals(admin, toAdmin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

            // The system asks the user; a grant makes DeviceAdmin active and answers RESULT_OK.
            controller.pause().stop();
            DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
            shadowOf(dpm).setActiveAdmin(admin);
            shadowOf(prevent).receiveResult(toAdmin, Activity.RESULT_OK, null);
            controller.restart().resume();
            assertFalse(prevent.findViewById(R.id.ivSwitch).isSelected());

            prevent.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(prevent).getResultCode());
            shadowOf(settings).receiveResult(toPrevent, Activity.RESULT_OK, null);
            final File mail = new File(outbox, "mail1.txt");
            assertTrue(StandIns.await(mail::exists));
            String text = new String(Files.readAllBytes(mail.toPath()));
            assertTrue(text, text.startsWith("action: uninstall_prevent\nto: owner@mail.example\n"));
        } finally {
            mailer.destroy();
            mailer.waitFor();
        }
    }

    /** An installed launcher app whose APK is a small file and whose cache holds the given bytes. */
    private File install(String label, String packageName, long cacheSize) throws Exception {
        File apk = new File(app.getFilesDir(), packageName + ".apk");
        Files.write(apk.toPath(), ("apk of " + label).getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addPackage(info, stats);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        return apk;
    }

    /** CleanActivity binds to CleanerService; Robolectric hands it the binder of a created service. */
    private CleanerService bindCleaner() {
        CleanerService service = Robolectric.setupService(CleanerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CleanerService.class), service.onBind(null));
        return service;
    }

    private <T extends Activity> ActivityController<T> open(int entry, Class<T> screen) {
        MainAppActivity home = Locks.home();
        home.findViewById(entry).performClick();
        return Robolectric.buildActivity(screen, next(home, screen));
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int tick(View row) {
        return ((GradientDrawable) row.findViewById(R.id.ivSwitch).getBackground()).getColor().getDefaultColor();
    }

    private static void assertSize(float value, String suffix, StorageSize size) {
        assertEquals(value, size.value, 0.001f);
        assertEquals(suffix, size.suffix);
    }

    @Test
    public void doneScreenEnablesDoneWhenItsProgressEnds() throws Exception {
        Activity done = Robolectric.buildActivity(CleanDoneActivity.class).setup().get();
        // The main thread is busy until the last step is posted, so every step's update runs after it.
        Field step = CleanDoneActivity.class.getDeclaredField("progressStatus");
        step.setAccessible(true);
        for (int i = 0; i < 1200 && step.getInt(done) < 100; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cleaned\n0.00", text(done, R.id.tv_msg));
        assertTrue(done.findViewById(R.id.btn_done).isEnabled());
    }

    @Test
    public void doneScreenLeftEarlyStopsItsProgress() throws Exception {
        Activity done = Robolectric.buildActivity(CleanDoneActivity.class).setup().get();
        ProgressBar progress = (ProgressBar) done.findViewById(R.id.progressBar1);
        int shown = progress.getProgress();
        done.onBackPressed();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, progress.getProgress());
    }

    @Test
    public void recoverPassesOverAnAppRemovedSinceTheListWasBuilt() throws Exception {
        install("Alpha", "com.example.alpha", 0);
        install("Beta", "com.example.beta", 0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppBackupActivity backup = open(R.id.btn_backup, AppBackupActivity.class).setup().get();
        final ListView list = (ListView) backup.findViewById(R.id.listBackup);
        assertTrue(StandIns.await(() -> list.getAdapter().getCount() == 2));
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();

        shadowOf(app.getPackageManager()).deletePackage("com.example.beta");
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta"));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(removed)) {
            receiver.onReceive(app, removed);
        }
        backup.findViewById(R.id.text_recover).performClick();
        assertTrue(StandIns.await(() -> list.getAdapter().getCount() == 0));
        assertTrue(new File(BackUpFragment.hideImage, "Alpha.apk").exists());
        assertFalse(new File(BackUpFragment.hideImage, "Beta.apk").exists());
    }

    @Test
    public void backupScanGoesOnWhenTheUserLeavesTheScreen() throws Exception {
        install("Alpha", "com.example.alpha", 0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AppBackupActivity> screen = open(R.id.btn_backup, AppBackupActivity.class);
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        screen.setup().pause().stop().destroy();
        tasks.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        DataBaseNew db = new DataBaseNew(app).open();
        Cursor row = db.getBackupList("com.example.alpha");
        assertEquals(1, row.getCount());
        row.close();
        db.close();
    }
}
