package com.cydevia.applock;

import static com.cydevia.applock.Locks.gesture;
import static com.cydevia.applock.Locks.nextForResult;
import static com.cydevia.applock.Locks.pattern;
import static com.cydevia.applock.Locks.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gesturelock.SaveGesturePatternLock;
import com.example.utils.MediaDB;
import com.example.utils.Utils;
import com.melvemex.ServicePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/**
 * The lock screens over locked apps, started as the lock monitor starts them, and the intruder
 * photos a wrong PIN or pattern takes.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private MainAppActivity home;
    private Intent locked;

    @Before
    public void setUp() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        home = Locks.home();
        assertTrue(StandIns.await(() -> Utils.getBitmap(home, "digit_bg") != null));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Utils.saveToUserDefaults(home, "pin", "1234");
        locked = new Intent(home, PinActivty.class).putExtra("Packagename", home.getPackageName());
    }

    @Test
    public void wrongPinIsPhotographedAndListedInIntrudersUntilDeleted() {
        PinActivty lock = Robolectric.buildActivity(PinActivty.class, locked).setup().get();
        type(lock, R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(lock.isFinishing());
        type(lock, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        assertTrue(lock.isFinishing());
        assertTrue(new ServicePreference(home).GetLockUnlockOrNot());

        home.findViewById(R.id.btn_intruders).performClick();
        HackUserActivity intruders = Robolectric.buildActivity(HackUserActivity.class, nextForResult(home, HackUserActivity.class).intent).setup().get();
        ListView list = intruders.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(home.getPackageManager().getApplicationLabel(home.getApplicationInfo()),
                ((TextView) row.findViewById(R.id.app)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.time)).getText().toString().isEmpty());
        File photo = new File(new MediaDB(home).open().getHacks().get(0).getPath());
        assertTrue(photo.getPath(), photo.isFile());

        intruders.findViewById(R.id.delete1).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(photo.exists());
    }

    @Test
    public void patternLockScreenUnlocksWithThePatternAndPhotographsAWrongOne() {
        Utils.saveToUserDefaults(home, "pin", "1478");
        PattrenActivity lock = Robolectric.buildActivity(PattrenActivity.class, locked.setClass(home, PattrenActivity.class)).setup().get();
        pattern(lock.findViewById(R.id.lock_9_view), 1, 4, 7, 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(lock.isFinishing());
        assertEquals(1, new MediaDB(home).open().getHacks().size());
        pattern(lock.findViewById(R.id.lock_9_view), 1, 4, 7, 8);
        assertTrue(lock.isFinishing());
        assertTrue(new ServicePreference(home).GetLockUnlockOrNot());
    }

    @Test
    public void gestureLockScreenUnlocksWithTheStoredGesture() {
        SaveGesturePatternLock save = Robolectric.buildActivity(SaveGesturePatternLock.class).setup().get();
        gesture(save.findViewById(R.id.savegestures));
        save.findViewById(R.id.continues).performClick();
        Activity lock = Robolectric.buildActivity(GesterActivity.class, locked.setClass(home, GesterActivity.class)).setup().get();
        gesture(lock.findViewById(R.id.gestures));
        assertTrue(lock.isFinishing());
        assertTrue(new ServicePreference(home).GetLockUnlockOrNot());
    }

    @Test
    public void clearKeyKeepsTheTypedPinOutOfTheLog() {
        PinActivty lock = Robolectric.buildActivity(PinActivty.class, locked).setup().get();
        type(lock, R.id.lout_num9, R.id.lout_num7, R.id.lout_num5, R.id.lout_clear);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("975"));
        }
    }
}
