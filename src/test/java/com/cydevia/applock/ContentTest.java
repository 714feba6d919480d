package com.cydevia.applock;

import static com.cydevia.applock.Locks.firstPinSetup;
import static com.cydevia.applock.Locks.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.NewThemeFragment;
import com.example.fragment.NewWallpaperFragment;
import com.example.fragment.OnlineThemeFragment;
import com.example.fragment.OnlineWallpaperFragment;
import com.example.gesturelock.GestureLockActivity;
import com.example.service.AppInstallNotifyReceiver;
import com.example.utils.DataBaseNew;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Themes, wallpapers and promo banners, with the content stand-in (standin.Content) serving its
 * folder on themes.example and wallpaper-api.example.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private static final String BLUE = "com.myapplock.theme.blue";
    /** The colours of the bundled wallpapers applock_0, 3, 4 and 5, and of the served ones. */
    private static final int APPLOCK_0 = 0xff1a237e, APPLOCK_3 = 0xff4a148c, APPLOCK_4 = 0xff263238, APPLOCK_5 = 0xff880e4f;
    private static final int GREEN = 0xff00c853, AMBER = 0xffffab00;

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static Process content;

    @BeforeClass
    public static void startContent() throws IOException, InterruptedException {
        image("wall_green.png", GREEN);
        text("broken.png", "no image");
        image("night.png", 0xff000000);
        text("7.theme", "t_name=Night\nt_packagename=com.myapplock.theme.night\nt_banner=night.png\n");
        text("8.theme", "t_name=Blue\nt_packagename=" + BLUE + "\nt_banner=night.png\n");
        image("icon.png", AMBER);
        text("com.example.cleaner.banner", "title=Cleaner\ndescription=It's fast\nicon=icon.png\n");
        content = StandIns.start(80, "standin.Content", "80", folder.getRoot().getPath());
    }

    @AfterClass
    public static void stopContent() throws InterruptedException {
        content.destroy();
        content.waitFor();
    }

    @Test
    public void themesAfterFirstPinListInstalledAndOnlineThemes() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        MainAppActivity home = home();
        installBlueTheme(home);
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, firstPinSetup(home, R.id.btn_themes, ThemeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView installed = list(themes, NewThemeFragment.class, R.id.listTheme);
        assertEquals(2, installed.getAdapter().getItemCount());
        assertEquals("default", name(row(installed, 0)));
        assertEquals(View.VISIBLE, row(installed, 0).findViewById(R.id.layDone).getVisibility());
        assertEquals("Blue", name(row(installed, 1)));

        // The server lists Blue too: it stays once in the stored list, installed, and is not offered.
        RecyclerView online = list(themes, OnlineThemeFragment.class, R.id.listTheme);
        assertTrue(StandIns.await(() -> online.getAdapter() != null));
        assertEquals(1, online.getAdapter().getItemCount());
        View night = row(online, 0);
        assertEquals("Night", name(night));
        assertTrue(StandIns.await(() -> ((ImageView) night.findViewById(R.id.ivTheme)).getDrawable() instanceof BitmapDrawable));
        String stored = PrefUtils.getTheme(themes);
        assertEquals(stored.indexOf(BLUE), stored.lastIndexOf(BLUE));
        assertTrue(stored.contains("\"packagename\":\"" + BLUE + "\",\"banner_img\":\"banner\",\"banner_name\":\"Blue\",\"theme_id\":\"1\",\"is_download\":true"));
        night.findViewById(R.id.lay_main).performClick();
        Intent store = shadowOf(themes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.myapplock.theme.night", store.getDataString());
    }

    @Test
    public void builtInThemeRestoresBuiltInImagesAfterAThemePackage() throws InterruptedException {
        MainAppActivity home = home();
        installBlueTheme(home);
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView installed = list(themes, NewThemeFragment.class, R.id.listTheme);

        row(installed, 1).findViewById(R.id.lay_main).performClick();
        yes();
        Dialog applying = ShadowDialog.getLatestDialog();
        assertTrue(StandIns.await(() -> !applying.isShowing()));
        assertEquals(GREEN, pixel(themes, "digit_bg"));
        assertEquals(BLUE, Utils.getFromUserDefaults(themes, "theme_type"));
        assertEquals("wall4", Utils.getFromUserDefaults(themes, "digit_name_4"));

        row(installed, 0).findViewById(R.id.lay_main).performClick();
        yes();
        assertTrue(StandIns.await(() -> pixel(themes, "digit_bg") == APPLOCK_0));
        assertEquals(themes.getPackageName(), Utils.getFromUserDefaults(themes, "theme_type"));
        assertEquals(APPLOCK_4, pixel(themes, "digit_bg_4"));
        assertEquals(APPLOCK_5, pixel(themes, "digit_bg_5"));
    }

    @Test
    public void removingTheThemeInForceMarksItNotInstalledAndRestoresBuiltInSlots() throws InterruptedException {
        MainAppActivity home = home();
        installBlueTheme(home);
        Utils.saveToUserDefaults(home, "theme_type", BLUE);
        Utils.saveBitmap(home, "digit_bg_4", null);
        new AppInstallNotifyReceiver().onReceive(home, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + BLUE)));
        assertTrue(StandIns.await(() -> pixel(home, "digit_bg_4") == APPLOCK_4));
        assertEquals(APPLOCK_5, pixel(home, "digit_bg_5"));
        assertEquals(home.getPackageName(), Utils.getFromUserDefaults(home, "theme_type"));
        assertTrue(PrefUtils.getTheme(home).contains("\"packagename\":\"" + BLUE + "\",\"banner_img\":\"banner\",\"banner_name\":\"Blue\",\"theme_id\":\"1\",\"is_download\":false"));
    }

    @Test
    public void wallpaperAppliesBundledSlotThenOnlineOne() throws InterruptedException {
        MainAppActivity home = home();
        home.findViewById(R.id.btn_wallpaper).performClick();
        WallPaperActivity wall = Robolectric.buildActivity(WallPaperActivity.class, next(home, WallPaperActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        RecyclerView slots = list(wall, NewWallpaperFragment.class, R.id.gridWallPaper);
        assertEquals(6, slots.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(slots, 0).findViewById(R.id.layDone).getVisibility());
        row(slots, 3).findViewById(R.id.ivWallpaper).performClick();
        yes();
        assertTrue(StandIns.await(() -> pixel(wall, "digit_bg") == APPLOCK_3));
        assertEquals(View.VISIBLE, row(slots, 3).findViewById(R.id.layDone).getVisibility());

        RecyclerView online = list(wall, OnlineWallpaperFragment.class, R.id.gridWallPaper);
        assertTrue(StandIns.await(() -> online.getAdapter() != null));
        assertEquals(2, online.getAdapter().getItemCount());
        row(online, 1).findViewById(R.id.ivWallpaper).performClick();
        yes();
        assertTrue(StandIns.await(() -> pixel(wall, "digit_bg") == GREEN));
        assertEquals(View.VISIBLE, row(online, 1).findViewById(R.id.layDone).getVisibility());
    }

    @Test
    public void downloadWithoutAnImageKeepsBackgroundAndTick() throws InterruptedException {
        // As on a device, bytes that are no image decode to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        MainAppActivity home = home();
        WallPaperActivity wall = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        RecyclerView online = list(wall, OnlineWallpaperFragment.class, R.id.gridWallPaper);
        assertTrue(StandIns.await(() -> online.getAdapter() != null));
        row(online, 0).findViewById(R.id.ivWallpaper).performClick();
        yes();
        assertTrue(StandIns.await(() -> "Image Does Not exist or Network Error".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(APPLOCK_0, pixel(wall, "digit_bg"));
        assertEquals("applock_0", Utils.getFromUserDefaults(wall, "wallpapaer_name"));
    }

    @Test
    public void bundledSlotsShowWhenTheThemePackageIsGoneAndRefreshAfterPermission() {
        MainAppActivity home = home();
        Utils.saveToUserDefaults(home, "theme_type", "com.myapplock.theme.gone");
        WallPaperActivity wall = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView slots = list(wall, NewWallpaperFragment.class, R.id.gridWallPaper);
        RecyclerView.Adapter<?> shown = slots.getAdapter();
        assertEquals(6, shown.getItemCount());

        wall.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotSame(shown, slots.getAdapter());
        assertEquals(6, slots.getAdapter().getItemCount());
    }

    @Test
    public void bannerFromTheServerShowsOnGestureLockAndOpensItsStorePage() throws InterruptedException {
        MainAppActivity home = home();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(StandIns.await(() -> banners(home) == 1));
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Cleaner", ((TextView) lock.findViewById(R.id.tvappname)).getText().toString());
        assertEquals("It's fast", ((TextView) lock.findViewById(R.id.tvdesc)).getText().toString());
        ImageView icon = lock.findViewById(R.id.app_icon);
        assertTrue(StandIns.await(() -> icon.getDrawable() instanceof BitmapDrawable));
        assertEquals(AMBER, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1));
        lock.findViewById(R.id.lay_banner).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cleaner",
                shadowOf(lock).getNextStartedActivity().getDataString());
    }

    /** The home screen after the first start has put the built-in theme in force. */
    private static MainAppActivity home() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainAppActivity home = Locks.home();
        try {
            assertTrue(StandIns.await(() -> pixel(home, "digit_bg") == APPLOCK_0));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return home;
    }

    /**
     * Installs the theme package Blue and hands the install broadcast to the app's receiver
     * (Robolectric does not match package broadcasts to it). Robolectric gives a package without
     * an APK empty resources, so Blue's answer every drawable name: its wallpapers green, the
     * rest applock_5.
     */
    private static void installBlueTheme(Activity home) {
        PackageInfo info = new PackageInfo();
        info.packageName = BLUE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = BLUE;
        info.applicationInfo.nonLocalizedLabel = "Blue";
        info.applicationInfo.publicSourceDir = folder.getRoot().getPath();
        shadowOf(home.getPackageManager()).installPackage(info);
        Resources app = home.getResources();
        Drawable green = new BitmapDrawable(app, BitmapFactory.decodeFile(new File(folder.getRoot(), "wall_green.png").getPath()));
        List<String> names = new ArrayList<>();
        ShadowPackageManager.resources.put(BLUE, new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                if (!names.contains(name)) {
                    names.add(name);
                }
                return 0x7e000000 + names.indexOf(name);
            }

            @Override
            public String getResourceEntryName(int id) {
                return names.get(id - 0x7e000000);
            }

            @Override
            public Drawable getDrawable(int id) {
                return getResourceEntryName(id).startsWith("wall") ? green : app.getDrawable(R.drawable.applock_5);
            }
        });
        new AppInstallNotifyReceiver().onReceive(home, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BLUE)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int banners(Activity activity) {
        DataBaseNew db = new DataBaseNew(activity).open();
        Cursor banners = db.getBannerAddData();
        int count = banners.getCount();
        banners.close();
        db.close();
        return count;
    }


    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    private static void text(String name, String text) throws IOException {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes());
    }

    private static void image(String name, int colour) throws IOException {
        BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 36; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ImageIO.write(image, "png", new File(folder.getRoot(), name));
    }

    private static int pixel(Activity activity, String key) {
        BitmapDrawable background = (BitmapDrawable) Utils.getBitmap(activity, key);
        return background == null ? 0 : background.getBitmap().getPixel(1, 1);
    }

    /** Says yes to the dialog on screen; its answer runs on the main looper. */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(FragmentActivity activity, Class<?> page, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** The row the list shows at the position, bound by its own adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void themePackageWithoutItsWallpaperStillShowsTheSlots() {
        MainAppActivity home = home();
        PackageInfo bare = new PackageInfo();
        bare.packageName = "com.myapplock.theme.bare";
        bare.applicationInfo = new ApplicationInfo();
        bare.applicationInfo.packageName = bare.packageName;
        bare.applicationInfo.dataDir = folder.getRoot().getPath();
        shadowOf(home.getPackageManager()).installPackage(bare);
        Utils.saveToUserDefaults(home, "theme_type", bare.packageName);
        WallPaperActivity wall = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(6, list(wall, NewWallpaperFragment.class, R.id.gridWallPaper).getAdapter().getItemCount());
    }

    @Test
    public void onlineWallpapersListedOnceWhenTheirPageIsMadeAgain() throws InterruptedException {
        home();
        WallPaperActivity wall = Robolectric.buildActivity(WallPaperActivity.class).setup().get();
        RecyclerView first = list(wall, OnlineWallpaperFragment.class, R.id.gridWallPaper);
        assertTrue(StandIns.await(() -> first.getAdapter() != null));
        Fragment page = wall.getSupportFragmentManager().getFragments().stream()
                .filter(OnlineWallpaperFragment.class::isInstance).findFirst().get();
        // Its view is made again, as when the page comes back from the back stack.
        wall.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        wall.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView again = list(wall, OnlineWallpaperFragment.class, R.id.gridWallPaper);
        assertTrue(StandIns.await(() -> again.getAdapter() != null));
        assertEquals(2, again.getAdapter().getItemCount());
    }

}
