package com.cydevia.applock;

import static com.cydevia.applock.Locks.gesture;
import static com.cydevia.applock.Locks.nextForResult;
import static com.cydevia.applock.Locks.pattern;
import static com.cydevia.applock.Locks.returnTo;
import static com.cydevia.applock.Locks.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gesturelock.ConfirmGesturePstternLock;
import com.example.gesturelock.GestureLockActivity;
import com.example.gesturelock.SaveGesturePatternLock;
import com.example.patternlock.PatternLockActivity;
import com.example.patternlock.SavePatternLockActivty;
import com.example.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/**
 * The checks in front of the features (PIN, pattern, gesture) and changing the lock in Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LockCheckTest {
    private Activity app;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = Robolectric.buildActivity(Activity.class).get();
        Utils.saveToUserDefaults(app, "pin", "1234");
        Utils.saveIntegerToUserDefaults(app, "login_type", 0);
    }

    @Test
    public void pinCheckOpensHidePhotosAfterAWrongTry() {
        MainAppActivity home = Locks.home();
        home.findViewById(R.id.btn_photos).performClick();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, nextForResult(home, FirstActivity.class).intent).setup().get();
        IntentForResult toCheck = nextForResult(first, PinLockActivity.class);
        assertEquals(58, toCheck.requestCode);
        PinLockActivity check = Robolectric.buildActivity(PinLockActivity.class, toCheck.intent).setup().get();

        type(check, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num5);
        assertNotNull(check.findViewById(R.id.lout_main_passcode).getAnimation());
        assertNull(shadowOf(check).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(((BitmapDrawable) ((ImageView) check.findViewById(R.id.img_dot1)).getDrawable()).getBitmap());

        type(check, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        IntentForResult toVault = nextForResult(check, PhotoHideActivity.class);
        shadowOf(check).receiveResult(toVault.intent, Activity.RESULT_CANCELED, null);
        assertTrue(check.isFinishing());
        returnTo(first, toCheck, check);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
    }

    @Test
    public void patternCheckOpensTheFeatureOfEachNumAndReturnsAtOnceForAChange() {
        Utils.saveToUserDefaults(app, "pin", "1596");
        Utils.saveIntegerToUserDefaults(app, "login_type", 1);
        Class<?>[] features = {ApplockActivity.class, PhotoHideActivity.class, VideoHideActivity.class, ThemeActivity.class};
        for (int num = 0; num <= 4; num++) {
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class,
                    new Intent(app, FirstActivity.class).putExtra("num", "" + num)).setup().get();
            IntentForResult toCheck = nextForResult(first, PatternLockActivity.class);
            assertEquals(num == 4 ? 1 : 58, toCheck.requestCode);
            PatternLockActivity check = Robolectric.buildActivity(PatternLockActivity.class, toCheck.intent).setup().get();
            pattern(check.findViewById(R.id.lock_9_view), 1, 5, 9);
            assertNull(shadowOf(check).getNextStartedActivity());
            assertFalse(check.isFinishing());
            pattern(check.findViewById(R.id.lock_9_view), 1, 5, 9, 6);
            if (num < 4) {
                nextForResult(check, features[num]);
            } else {
                assertNull(shadowOf(check).getNextStartedActivity());
                assertTrue(check.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
            }
        }
    }

    @Test
    public void lockChangedToPatternInSettingsThenAppLockAsksForThePattern() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        changeDialog(settings).findViewById(R.id.lout_pattern).performClick();
        IntentForResult toSave = nextForResult(settings, SavePatternLockActivty.class);
        SavePatternLockActivty save = Robolectric.buildActivity(SavePatternLockActivty.class, toSave.intent).setup().get();
        pattern(save.findViewById(R.id.lock_9_view), 1, 2, 3, 6);
        pattern(save.findViewById(R.id.lock_9_view), 1, 2, 3, 5);
        assertNull(shadowOf(save).getNextStartedActivity());
        pattern(save.findViewById(R.id.lock_9_view), 7, 5, 3, 6);
        pattern(save.findViewById(R.id.lock_9_view), 7, 5, 3, 6);
        IntentForResult toDone = nextForResult(save, ChangePasswordDoneActivity.class);
        assertEquals("7536", toDone.intent.getStringExtra("pin"));
        ChangePasswordDoneActivity done = Robolectric.buildActivity(ChangePasswordDoneActivity.class, toDone.intent).setup().get();
        done.findViewById(R.id.ivDone).performClick();
        assertEquals(1, Utils.getIntegerFromUserDefaults(app, "login_type"));
        assertEquals("7536", Utils.getFromUserDefaults(app, "pin"));
        returnTo(save, toDone, done);
        returnTo(settings, toSave, save);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the change dialog again", shown.isShowing() && shown.findViewById(R.id.lout_pattern) != null);
        }

        MainAppActivity home = Locks.home();
        home.findViewById(R.id.btn_applock).performClick();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, nextForResult(home, FirstActivity.class).intent).setup().get();
        PatternLockActivity check = Robolectric.buildActivity(PatternLockActivity.class, nextForResult(first, PatternLockActivity.class).intent).setup().get();
        pattern(check.findViewById(R.id.lock_9_view), 7, 5, 3, 6);
        nextForResult(check, ApplockActivity.class);
    }

    @Test
    public void lockChangedToGestureInSettingsThenThemesAndTheNextChangeAskForTheGesture() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        changeDialog(settings).findViewById(R.id.lout_gesture).performClick();
        SaveGesturePatternLock save = Robolectric.buildActivity(SaveGesturePatternLock.class,
                nextForResult(settings, SaveGesturePatternLock.class).intent).setup().get();
        gesture(save.findViewById(R.id.savegestures));
        save.findViewById(R.id.continues).performClick();
        IntentForResult toConfirm = nextForResult(save, ConfirmGesturePstternLock.class);
        assertEquals(0, Utils.getIntegerFromUserDefaults(app, "login_type"));
        ConfirmGesturePstternLock confirm = Robolectric.buildActivity(ConfirmGesturePstternLock.class, toConfirm.intent).setup().get();
        gesture(confirm.findViewById(R.id.savegestures));
        confirm.findViewById(R.id.continues).performClick();
        assertTrue(confirm.isFinishing());
        assertEquals(3, Utils.getIntegerFromUserDefaults(app, "login_type"));
        returnTo(save, toConfirm, confirm);
        assertTrue(save.isFinishing());

        GestureLockActivity check = gestureCheck("3");
        gesture(check.findViewById(R.id.gestures));
        nextForResult(check, ThemeActivity.class);

        settings.findViewById(R.id.lout_changepassword).performClick();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, nextForResult(settings, FirstActivity.class).intent).setup().get();
        IntentForResult toCheck = nextForResult(first, GestureLockActivity.class);
        assertEquals(1, toCheck.requestCode);
        check = Robolectric.buildActivity(GestureLockActivity.class, toCheck.intent).setup().get();
        gesture(check.findViewById(R.id.gestures));
        assertNull(shadowOf(check).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(check.isFinishing());
    }

    @Test
    public void gestureCancelledAtTheConfirmStepKeepsThePin() {
        SaveGesturePatternLock save = Robolectric.buildActivity(SaveGesturePatternLock.class).setup().get();
        gesture(save.findViewById(R.id.savegestures));
        save.findViewById(R.id.continues).performClick();
        ConfirmGesturePstternLock confirm = Robolectric.buildActivity(ConfirmGesturePstternLock.class,
                nextForResult(save, ConfirmGesturePstternLock.class).intent).setup().get();
        confirm.findViewById(R.id.redaw).performClick();
        assertTrue(confirm.isFinishing());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class,
                new Intent(app, FirstActivity.class).putExtra("num", "0")).setup().get();
        nextForResult(first, PinLockActivity.class);
    }

    @Test
    public void gestureChangeCancelledAtTheConfirmStepKeepsTheOldGesture() {
        SaveGesturePatternLock save = Robolectric.buildActivity(SaveGesturePatternLock.class).setup().get();
        gesture(save.findViewById(R.id.savegestures));
        save.findViewById(R.id.continues).performClick();
        IntentForResult toConfirm = nextForResult(save, ConfirmGesturePstternLock.class);
        ConfirmGesturePstternLock confirm = Robolectric.buildActivity(ConfirmGesturePstternLock.class, toConfirm.intent).setup().get();
        gesture(confirm.findViewById(R.id.savegestures));
        confirm.findViewById(R.id.continues).performClick();
        returnTo(save, toConfirm, confirm);

        save = Robolectric.buildActivity(SaveGesturePatternLock.class).setup().get();
        gesture(save.findViewById(R.id.savegestures), false);
        save.findViewById(R.id.continues).performClick();
        toConfirm = nextForResult(save, ConfirmGesturePstternLock.class);
        confirm = Robolectric.buildActivity(ConfirmGesturePstternLock.class, toConfirm.intent).setup().get();
        confirm.findViewById(R.id.redaw).performClick();
        returnTo(save, toConfirm, confirm);
        assertEquals(3, Utils.getIntegerFromUserDefaults(app, "login_type"));

        GestureLockActivity check = gestureCheck("1");
        gesture(check.findViewById(R.id.gestures), false);
        assertNull(shadowOf(check).getNextStartedActivity());
        gesture(check.findViewById(R.id.gestures));
        nextForResult(check, PhotoHideActivity.class);
    }

    @Test
    public void lockChangedBackToPinStoresLoginType0() {
        Utils.saveToUserDefaults(app, "pin", "1596");
        Utils.saveIntegerToUserDefaults(app, "login_type", 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lout_changepassword).performClick();
        IntentForResult toFirst = nextForResult(settings, FirstActivity.class);
        FirstActivity check = Robolectric.buildActivity(FirstActivity.class, toFirst.intent).setup().get();
        IntentForResult toPattern = nextForResult(check, PatternLockActivity.class);
        PatternLockActivity pattern = Robolectric.buildActivity(PatternLockActivity.class, toPattern.intent).setup().get();
        pattern(pattern.findViewById(R.id.lock_9_view), 1, 5, 9, 6);
        returnTo(check, toPattern, pattern);
        returnTo(settings, toFirst, check);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lout_pin).performClick();

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, nextForResult(settings, FirstActivity.class).intent).setup().get();
        type(first, R.id.lout_num4, R.id.lout_num3, R.id.lout_num2, R.id.lout_num1);
        ConfirmPinActivity confirm = Robolectric.buildActivity(ConfirmPinActivity.class, nextForResult(first, ConfirmPinActivity.class).intent).setup().get();
        assertEquals("Confirm password", ((TextView) confirm.findViewById(R.id.txt_password)).getText().toString());
        type(confirm, R.id.lout_num4, R.id.lout_num3, R.id.lout_num2, R.id.lout_num1);
        IntentForResult toDone = nextForResult(confirm, ChangePasswordDoneActivity.class);
        Robolectric.buildActivity(ChangePasswordDoneActivity.class, toDone.intent).setup().get().findViewById(R.id.ivDone).performClick();
        assertEquals(0, Utils.getIntegerFromUserDefaults(app, "login_type"));
        assertEquals("4321", Utils.getFromUserDefaults(app, "pin"));
    }

    /** The gesture check that FirstActivity opens for the feature num. */
    private GestureLockActivity gestureCheck(String num) {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class,
                new Intent(app, FirstActivity.class).putExtra("num", num)).setup().get();
        return Robolectric.buildActivity(GestureLockActivity.class, nextForResult(first, GestureLockActivity.class).intent).setup().get();
    }

    /**
     * Settings' change-lock dialog as the right check opens it: the check for num "4" returns
     * RESULT_OK to FirstActivity, which returns it to Settings.
     */
    private static AlertDialog changeDialog(SettingActivity settings) {
        settings.findViewById(R.id.lout_changepassword).performClick();
        IntentForResult toFirst = nextForResult(settings, FirstActivity.class);
        assertEquals("4", toFirst.intent.getStringExtra("num"));
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, toFirst.intent).setup().get();
        IntentForResult toCheck = nextForResult(first, PinLockActivity.class);
        PinLockActivity check = Robolectric.buildActivity(PinLockActivity.class, toCheck.intent).setup().get();
        type(check, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        assertNull(shadowOf(check).getNextStartedActivity());
        returnTo(first, toCheck, check);
        returnTo(settings, toFirst, first);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void gestureIsStoredInTheAppsPrivateFolderNotOnExternalStorage() {
        SaveGesturePatternLock save = Robolectric.buildActivity(SaveGesturePatternLock.class).setup().get();
        gesture(save.findViewById(R.id.savegestures));
        save.findViewById(R.id.continues).performClick();
        nextForResult(save, ConfirmGesturePstternLock.class);
        assertTrue(app.getFileStreamPath("gesture.txt").length() > 0);
        assertFalse(new File(app.getExternalFilesDir(null), "gesture.txt").exists());
    }

    @Test
    public void gestureIsSetAndCheckedWhenTheStoredBackgroundDoesNotDecode() {
        Utils.saveToUserDefaults(app, "valid_background", "broken=base64");
        SaveGesturePatternLock save = Robolectric.buildActivity(SaveGesturePatternLock.class).setup().get();
        gesture(save.findViewById(R.id.savegestures));
        save.findViewById(R.id.continues).performClick();
        ConfirmGesturePstternLock confirm = Robolectric.buildActivity(ConfirmGesturePstternLock.class,
                nextForResult(save, ConfirmGesturePstternLock.class).intent).setup().get();
        gesture(confirm.findViewById(R.id.savegestures));
        confirm.findViewById(R.id.continues).performClick();
        assertEquals(3, Utils.getIntegerFromUserDefaults(app, "login_type"));

        GestureLockActivity check = gestureCheck("1");
        gesture(check.findViewById(R.id.gestures));
        nextForResult(check, PhotoHideActivity.class);

        Activity lock = Robolectric.buildActivity(GesterActivity.class).setup().get();
        gesture(lock.findViewById(R.id.gestures));
        assertTrue(lock.isFinishing());
    }
}
