package com.cydevia.applock;

import static com.cydevia.applock.Locks.firstPinSetup;
import static com.cydevia.applock.Locks.next;
import static com.cydevia.applock.Locks.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.utils.MediaDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The photo and video vault, on files made under the external storage and listed in the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    private File root;
    private Gallery gallery;

    @Before
    public void setUp() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The vault folders are fixed when their classes load: the storage stays where they point.
        assertEquals(new File(ChoosePhotos.hideImage).getParent(), new File(ChooseVideos.hideVideo).getParent());
        root = new File(ChoosePhotos.hideImage).getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        delete(root);
        root.mkdirs();
        gallery = Gallery.register();
        PhotoHideActivity.isPefresh = false;
        VideoHideActivity.isPefresh = false;
    }

    @Test
    public void hidePhotosFromHome() throws Exception {
        File a = photo("DCIM/Camera/a.jpg", 1000);
        File b = photo("DCIM/Camera/b.jpg", 2000);
        ActivityController<PhotoHideActivity> vaultController =
                Robolectric.buildActivity(PhotoHideActivity.class, openFromHome(R.id.btn_photos, PhotoHideActivity.class)).setup();
        PhotoHideActivity vault = vaultController.get();
        assertTrue(StandIns.await(() -> vault.findViewById(R.id.lay_nodata).isShown()));

        vault.findViewById(R.id.addImageButton).performClick();
        ChoosePhotos chooser = Robolectric.buildActivity(ChoosePhotos.class, next(vault, ChoosePhotos.class)).setup().get();
        GridView grid = chooser.findViewById(R.id.gridview);
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        chooser.findViewById(R.id.lockImagebutton).performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());

        cell(grid, 0).performClick();
        cell(grid, 1).performClick();
        chooser.findViewById(R.id.lockImagebutton).performClick();
        assertTrue(StandIns.await(chooser::isFinishing));
        assertFalse(a.exists());
        assertTrue(new File(ChoosePhotos.hideImage, "a.jpg").exists());
        assertTrue(gallery.paths(Gallery.IMAGES).isEmpty());
        assertEquals(a.getPath(), db().originalPath("a.jpg"));

        vaultController.pause().stop().restart().resume();
        GridView hidden = vault.findViewById(R.id.gridview);
        assertTrue(StandIns.await(() -> hidden.isShown() && hidden.getAdapter().getCount() == 2));
    }

    @Test
    public void viewedPhotoIsUnhiddenToItsFolderOrDeleted() throws Exception {
        File a = hidden("a.jpg", "Pictures/Trip/a.jpg");
        File b = hidden("b.jpg", "Pictures/Trip/b.jpg");
        PhotoHideActivity vault = Robolectric.buildActivity(PhotoHideActivity.class).setup().get();
        GridView grid = vault.findViewById(R.id.gridview);
        assertTrue(StandIns.await(grid::isShown));
        cell(grid, indexOf(grid, a)).performClick();
        FullScreenImage viewer = Robolectric.buildActivity(FullScreenImage.class, next(vault, FullScreenImage.class)).setup().get();

        page(viewer).findViewById(R.id.unlockImagebutton).performClick();
        File back = new File(root, "Pictures/Trip/a.jpg");
        assertTrue(back.exists());
        assertFalse(a.exists());
        assertEquals(Arrays.asList(back.getPath()), gallery.paths(Gallery.IMAGES));
        assertNull(db().originalPath("a.jpg"));
        assertTrue(PhotoHideActivity.isPefresh);

        page(viewer).findViewById(R.id.ivdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        assertNull(db().originalPath("b.jpg"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void longPressSelectsSeveralAndUnhidesThemWithoutRecordToStorageRoot() throws Exception {
        hidden("a.jpg", "DCIM/a.jpg");
        hidden("c.jpg", null);
        PhotoHideActivity vault = Robolectric.buildActivity(PhotoHideActivity.class).setup().get();
        GridView grid = vault.findViewById(R.id.gridview);
        assertTrue(StandIns.await(grid::isShown));
        longPress(cell(grid, 0));
        cell(grid, 1).performClick();
        assertTrue(vault.findViewById(R.id.unlockImagebutton).isShown());

        vault.findViewById(R.id.unlockImagebutton).performClick();
        assertTrue(StandIns.await(() -> vault.findViewById(R.id.lay_nodata).isShown()));
        File a = new File(root, "DCIM/a.jpg");
        File c = new File(root, "c.jpg");
        assertTrue(a.exists() && c.exists());
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), c.getPath())), new HashSet<>(gallery.paths(Gallery.IMAGES)));
    }

    @Test
    public void hideVideoFromHomePlayAndUnhideBySelection() throws Exception {
        File v = photo("Movies/v.mp4", 1000);
        ActivityController<VideoHideActivity> vaultController =
                Robolectric.buildActivity(VideoHideActivity.class, openFromHome(R.id.btn_videos, VideoHideActivity.class)).setup();
        VideoHideActivity vault = vaultController.get();
        vault.findViewById(R.id.addImageButton).performClick();
        ChooseVideos chooser = Robolectric.buildActivity(ChooseVideos.class, next(vault, ChooseVideos.class)).setup().get();
        cell(chooser.findViewById(R.id.gridview), 0).performClick();
        chooser.findViewById(R.id.lockImagebutton).performClick();
        assertTrue(StandIns.await(chooser::isFinishing));
        File hidden = new File(ChooseVideos.hideVideo, "v.mp4");
        assertTrue(hidden.exists());
        assertTrue(gallery.paths(Gallery.VIDEOS).isEmpty());
        assertEquals(v.getPath(), db().originalPathVideo("v.mp4"));

        vaultController.pause().stop().restart().resume();
        GridView grid = vault.findViewById(R.id.gridview);
        assertTrue(StandIns.await(grid::isShown));
        cell(grid, 0).performClick();
        Intent play = shadowOf(vault).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("file://" + hidden.getPath(), play.getDataString());

        longPress(cell(grid, 0));
        vault.findViewById(R.id.unlockImagebutton).performClick();
        assertTrue(StandIns.await(() -> vault.findViewById(R.id.lay_nodata).isShown()));
        assertEquals(Arrays.asList(v.getPath()), gallery.paths(Gallery.VIDEOS));
        assertNull(db().originalPathVideo("v.mp4"));
    }

    @Test
    public void choosersDeleteSelectedGalleryFiles() throws Exception {
        File p = photo("DCIM/p.jpg", 1000);
        File v = photo("Movies/v.mp4", 1000);
        ChoosePhotos photos = Robolectric.buildActivity(ChoosePhotos.class).setup().get();
        cell(photos.findViewById(R.id.gridview), 0).performClick();
        shadowOf(photos).clickMenuItem(R.id.ivDelete);
        assertTrue(StandIns.await(() -> "Photos deleted".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(p.exists());
        assertTrue(gallery.paths(Gallery.IMAGES).isEmpty());

        ChooseVideos videos = Robolectric.buildActivity(ChooseVideos.class).setup().get();
        shadowOf(videos).clickMenuItem(R.id.ivDelete);
        assertEquals("Select at least one video", ShadowToast.getTextOfLatestToast());
        cell(videos.findViewById(R.id.gridview), 0).performClick();
        shadowOf(videos).clickMenuItem(R.id.ivDelete);
        assertTrue(StandIns.await(() -> "Videos deleted".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(v.exists());
        assertTrue(gallery.paths(Gallery.VIDEOS).isEmpty());
    }

    /** A memory card is another file system: the move fails there and the vault copies instead. */
    @Test
    public void photoOnAnotherFileSystemIsCopiedInAndOut() throws Exception {
        Path card = Files.createTempDirectory(Paths.get("/dev/shm"), "card");
        try {
            Files.createSymbolicLink(new File(root, "card").toPath(), card);
            File p = photo("card/p.png", 1000);
            ChoosePhotos chooser = Robolectric.buildActivity(ChoosePhotos.class).setup().get();
            cell(chooser.findViewById(R.id.gridview), 0).performClick();
            chooser.findViewById(R.id.lockImagebutton).performClick();
            assertTrue(StandIns.await(chooser::isFinishing));
            File hidden = new File(ChoosePhotos.hideImage, "p.png");
            assertTrue(hidden.exists());
            assertFalse(p.exists());
            assertTrue(gallery.paths(Gallery.IMAGES).isEmpty());
            assertEquals(p.getPath(), db().originalPath("p.png"));

            page(view(hidden)).findViewById(R.id.unlockImagebutton).performClick();
            assertTrue(p.exists());
            assertFalse(hidden.exists());
            assertEquals(Arrays.asList(p.getPath()), gallery.paths(Gallery.IMAGES));
        } finally {
            delete(card.toFile());
        }
    }

    /** A folder holds the photo's name in its original place, so neither move nor copy can put it there. */
    @Test
    public void photoThatCannotBeCopiedBackStaysHidden() throws Exception {
        File a = hidden("a.jpg", "Pictures/a.jpg");
        new File(root, "Pictures/a.jpg/kept").mkdirs();
        page(view(a)).findViewById(R.id.unlockImagebutton).performClick();
        assertTrue(a.exists());
        assertEquals(new File(root, "Pictures/a.jpg").getPath(), db().originalPath("a.jpg"));

        unhideFirst(PhotoHideActivity.class, "Photos Decryption Done");
        assertTrue(a.exists());
        assertEquals(new File(root, "Pictures/a.jpg").getPath(), db().originalPath("a.jpg"));
        assertTrue(gallery.paths(Gallery.IMAGES).isEmpty());
    }

    private File photo(String path, long modified) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        file.setLastModified(modified * 1000);
        gallery.scan(path.endsWith(".mp4") ? Gallery.VIDEOS : Gallery.IMAGES, file);
        return file;
    }

    /** A photo in the vault, with the record of its original place when it has one. */
    private File hidden(String name, String original) throws IOException {
        File file = new File(ChoosePhotos.hideImage, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        if (original != null) {
            db().insertImage(name, new File(root, original).getPath());
        }
        return file;
    }

    private static FullScreenImage view(File photo) {
        Intent intent = new Intent().putExtra("MediaObjects", new ArrayList<>(Arrays.asList(photo.getPath()))).putExtra("Position", 0);
        return Robolectric.buildActivity(FullScreenImage.class, intent).setup().get();
    }

    /** The viewer's page on screen. */
    private static View page(FullScreenImage viewer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = viewer.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static int indexOf(GridView grid, File file) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (file.getPath().equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** A long press selects the item and is consumed: otherwise the release would click it again. */
    private static void longPress(View view) {
        assertTrue(view.performLongClick());
    }

    private static void delete(File file) throws IOException {
        if (file.exists()) {
            Files.walk(file.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    private static MediaDB db() {
        return new MediaDB(RuntimeEnvironment.getApplication()).open();
    }

    private static View cell(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** From the home screen through the first PIN setup to the vault screen the button opens. */
    private static Intent openFromHome(int button, Class<? extends Activity> vault) {
        return firstPinSetup(Locks.home(), button, vault);
    }

    @Test
    public void photosOfOneNameFromTwoFoldersAreBothHiddenAndRestored() throws Exception {
        File a = photo("DCIM/a.jpg", 1000);
        File b = photo("Pictures/a.jpg", 2000);
        ChoosePhotos chooser = Robolectric.buildActivity(ChoosePhotos.class).setup().get();
        GridView photos = chooser.findViewById(R.id.gridview);
        cell(photos, 0).performClick();
        cell(photos, 1).performClick();
        chooser.findViewById(R.id.lockImagebutton).performClick();
        assertTrue(StandIns.await(chooser::isFinishing));
        assertEquals(2, new File(ChoosePhotos.hideImage).list().length);

        PhotoHideActivity vault = Robolectric.buildActivity(PhotoHideActivity.class).setup().get();
        GridView grid = vault.findViewById(R.id.gridview);
        assertTrue(StandIns.await(grid::isShown));
        longPress(cell(grid, 0));
        cell(grid, 1).performClick();
        vault.findViewById(R.id.unlockImagebutton).performClick();
        assertTrue(StandIns.await(() -> vault.findViewById(R.id.lay_nodata).isShown()));
        assertEquals("DCIM/a.jpg", new String(Files.readAllBytes(a.toPath())));
        assertEquals("Pictures/a.jpg", new String(Files.readAllBytes(b.toPath())));
    }

    /** A file holds the vault folder's name, so no photo can be moved or copied into it. */
    @Test
    public void photoThatCannotBeCopiedIntoTheVaultIsReportedAndStays() throws Exception {
        File p = photo("DCIM/p.jpg", 1000);
        File folder = new File(ChoosePhotos.hideImage);
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[0]);
        ChoosePhotos chooser = Robolectric.buildActivity(ChoosePhotos.class).setup().get();
        cell(chooser.findViewById(R.id.gridview), 0).performClick();
        chooser.findViewById(R.id.lockImagebutton).performClick();
        assertTrue(StandIns.await(chooser::isFinishing));
        assertEquals("Some photos could not be hidden", ShadowToast.getTextOfLatestToast());
        assertTrue(p.exists());
        assertEquals(Arrays.asList(p.getPath()), gallery.paths(Gallery.IMAGES));
    }

    @Test
    public void videoMovedIntoTheVaultIsRecordedEvenWhenTheGalleryKeepsItsRow() throws Exception {
        gallery = Robolectric.setupContentProvider(KeepingGallery.class, MediaStore.AUTHORITY);
        File v = photo("Movies/v.mp4", 1000);
        ChooseVideos chooser = Robolectric.buildActivity(ChooseVideos.class).setup().get();
        cell(chooser.findViewById(R.id.gridview), 0).performClick();
        chooser.findViewById(R.id.lockImagebutton).performClick();
        assertTrue(StandIns.await(chooser::isFinishing));
        assertTrue(new File(ChooseVideos.hideVideo, "v.mp4").exists());
        assertEquals(v.getPath(), db().originalPathVideo("v.mp4"));
    }

    /** A folder holds the video's name in its original place, so neither move nor copy can put it there. */
    @Test
    public void videoThatCannotBeCopiedBackStaysHidden() throws Exception {
        File v = new File(ChooseVideos.hideVideo, "v.mp4");
        v.getParentFile().mkdirs();
        Files.write(v.toPath(), new byte[1]);
        db().insertVideo("v.mp4", new File(root, "Movies/v.mp4").getPath());
        new File(root, "Movies/v.mp4/kept").mkdirs();
        unhideFirst(VideoHideActivity.class, "Videos Decryption Done");
        assertTrue(v.exists());
        assertEquals(new File(root, "Movies/v.mp4").getPath(), db().originalPathVideo("v.mp4"));
        assertTrue(gallery.paths(Gallery.VIDEOS).isEmpty());
    }

    @Test
    public void videoChooserAsksForStorageAndListsVideosOnceGranted() throws Exception {
        photo("Movies/v.mp4", 1000);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChooseVideos chooser = Robolectric.buildActivity(ChooseVideos.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(chooser).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooser.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ((GridView) chooser.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    /** A new file has taken the photo's name in its original folder since it was hidden. */
    @Test
    public void photoWhoseNameIsTakenStaysHiddenAndTheOtherFileKept() throws Exception {
        File a = hidden("a.jpg", "Pictures/a.jpg");
        File other = photo("Pictures/a.jpg", 1000);
        page(view(a)).findViewById(R.id.unlockImagebutton).performClick();
        assertTrue(a.exists());

        unhideFirst(PhotoHideActivity.class, "Photos Decryption Done");
        assertTrue(a.exists());
        assertEquals("Pictures/a.jpg", new String(Files.readAllBytes(other.toPath())));
        assertEquals(other.getPath(), db().originalPath("a.jpg"));
    }

    @Test
    public void recycledChooserCellKeepsItsNewVideosThumbnail() throws Exception {
        File a = thumbnailed(photo("Movies/a.mp4", 1000));
        File b = thumbnailed(photo("Movies/b.mp4", 2000));
        ChooseVideos chooser = Robolectric.buildActivity(ChooseVideos.class).setup().get();
        assertRecycledCellShowsItsVideo(chooser.findViewById(R.id.gridview), chooser.bitmapArray, a, b);
    }

    @Test
    public void recycledVaultCellKeepsItsNewVideosThumbnail() throws Exception {
        File a = thumbnailed(new File(ChooseVideos.hideVideo, "a.mp4"));
        File b = thumbnailed(new File(ChooseVideos.hideVideo, "b.mp4"));
        VideoHideActivity vault = Robolectric.buildActivity(VideoHideActivity.class).setup().get();
        GridView grid = vault.findViewById(R.id.gridview);
        assertTrue(StandIns.await(grid::isShown));
        assertRecycledCellShowsItsVideo(grid, vault.bitmapArray, a, b);
    }

    /** A video file whose frames the platform can read, so its grid cell gets a thumbnail. */
    private static File thumbnailed(File video) throws IOException {
        video.getParentFile().mkdirs();
        if (!video.exists()) {
            Files.write(video.toPath(), new byte[1]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "10");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "10");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        return video;
    }

    /**
     * A's cell starts the task for A's thumbnail, then is bound to B (whose thumbnail is known)
     * before that task ends: the cell goes on showing B's thumbnail.
     */
    private static void assertRecycledCellShowsItsVideo(GridView grid, Map<String, Bitmap> thumbnails, File a, File b) throws Exception {
        assertTrue(StandIns.await(() -> idleTasks() && thumbnails.get(a.getPath()) != null && thumbnails.get(b.getPath()) != null));
        View cell = cell(grid, indexOf(grid, a));
        thumbnails.remove(a.getPath());
        grid.getAdapter().getView(indexOf(grid, a), cell, grid);
        grid.getAdapter().getView(indexOf(grid, b), cell, grid);
        assertTrue(StandIns.await(() -> idleTasks() && thumbnails.get(a.getPath()) != null));
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = cell.findViewById(R.id.picture);
        assertSame(thumbnails.get(b.getPath()), ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    private static boolean idleTasks() {
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0;
    }

    /** Opens the vault, selects its first item by a long press and unhides it, until the closing toast. */
    private static void unhideFirst(Class<? extends Activity> screen, String done) throws InterruptedException {
        Activity vault = Robolectric.buildActivity(screen).setup().get();
        GridView grid = vault.findViewById(R.id.gridview);
        assertTrue(StandIns.await(grid::isShown));
        longPress(cell(grid, 0));
        vault.findViewById(R.id.unlockImagebutton).performClick();
        assertTrue(StandIns.await(() -> done.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A gallery that keeps the rows of files this app did not make, as scoped storage does. */
    public static class KeepingGallery extends Gallery {
        @Override
        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new SecurityException("not the owner of " + selectionArgs[0]);
        }
    }
}
