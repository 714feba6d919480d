package com.cydevia.applock;

import static com.cydevia.applock.Locks.next;
import static com.cydevia.applock.Locks.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.service.GetAppListService;
import com.example.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start and the first PIN setup, as a new user goes through them.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstPinSetupTest {

    @Before
    public void setUp() {
        // The device plays the key clicks; Robolectric's media player needs to be told they play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    @Test
    public void startShowsHomeAndPutsBuiltInThemeInForce() throws InterruptedException {
        MainAppActivity home = Locks.home();
        assertTrue(home.findViewById(R.id.btn_applock).isShown());
        assertEquals(GetAppListService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        assertTrue(StandIns.await(() -> Utils.getBitmap(home, "digit_bg") != null));
        assertEquals(home.getPackageName(), Utils.getFromUserDefaults(home, "theme_type"));
        assertEquals("applock_5", Utils.getFromUserDefaults(home, "digit_name_5"));
    }

    @Test
    public void firstPinSetupStoresPinEmailAndOpensAppLock() {
        MainAppActivity home = Locks.home();
        home.findViewById(R.id.btn_applock).performClick();
        Intent toFirst = next(home, FirstActivity.class);
        assertEquals("0", toFirst.getStringExtra("num"));

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, toFirst).setup().get();
        type(first, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        Intent toConfirm = next(first, ConfirmPinActivity.class);
        assertEquals("1234", toConfirm.getStringExtra("Pin"));

        ConfirmPinActivity confirm = Robolectric.buildActivity(ConfirmPinActivity.class, toConfirm).setup().get();
        type(confirm, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        Intent toEmail = next(confirm, ConfirmEmailActivity.class);

        ConfirmEmailActivity email = Robolectric.buildActivity(ConfirmEmailActivity.class, toEmail).setup().get();
        ((EditText) email.findViewById(R.id.etConfirmEmail)).setText("owner@mail.example");
        shadowOf(email).clickMenuItem(R.id.send);
        assertEquals("1234", Utils.getFromUserDefaults(email, "pin"));
        assertEquals("owner@mail.example", Utils.getFromUserDefaults(email, "valid_email"));
        assertEquals(0, Utils.getIntegerFromUserDefaults(email, "login_type"));

        Intent toAppLock = next(email, ApplockActivity.class);
        ApplockActivity appLock = Robolectric.buildActivity(ApplockActivity.class, toAppLock).setup().get();
        assertTrue(appLock.findViewById(R.id.pager).isShown());
    }

    @Test
    public void wrongConfirmationShakesAndResets() {
        Intent intent = new Intent().putExtra("Pin", "1234").putExtra("num", "0");
        ConfirmPinActivity confirm = Robolectric.buildActivity(ConfirmPinActivity.class, intent).setup().get();
        type(confirm, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num5);
        assertNotNull(confirm.findViewById(R.id.shakelayout).getAnimation());
        assertNotNull(dot(confirm, R.id.img_dot4));
        assertNull(shadowOf(confirm).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(dot(confirm, R.id.img_dot1));
        type(confirm, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        next(confirm, ConfirmEmailActivity.class);
    }

    @Test
    public void invalidEmailIsRefused() {
        Intent intent = new Intent().putExtra("Pin", "1234").putExtra("num", "0");
        ConfirmEmailActivity email = Robolectric.buildActivity(ConfirmEmailActivity.class, intent).setup().get();
        ((EditText) email.findViewById(R.id.etConfirmEmail)).setText("not an email");
        shadowOf(email).clickMenuItem(R.id.send);
        assertEquals("Please Enter Valid Email Address", ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.getFromUserDefaults(email, "pin"));
        assertNull(shadowOf(email).getNextStartedActivity());
    }

    @Test
    public void utilsGiveDefaultsWhenUnsetAndKeepBitmaps() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        assertEquals("", Utils.getFromUserDefaults(context, "unset"));
        assertEquals(0, Utils.getIntegerFromUserDefaults(context, "unset"));
        assertEquals(0, Utils.getLongFromUserDefaults(context, "unset"));
        assertNull(Utils.getBitmap(context, "unset"));

        BitmapDrawable dot = (BitmapDrawable) context.getResources().getDrawable(R.drawable.feel_dot);
        Utils.saveBitmap(context, "feel_dot", dot.getBitmap());
        BitmapDrawable back = (BitmapDrawable) Utils.getBitmap(context, "feel_dot");
        assertEquals(dot.getBitmap().getWidth(), back.getBitmap().getWidth());
        assertEquals(dot.getBitmap().getPixel(24, 24), back.getBitmap().getPixel(24, 24));
        Utils.saveBitmap(context, "feel_dot", null);
        assertNull(Utils.getBitmap(context, "feel_dot"));
    }


    private static Bitmap dot(Activity activity, int id) {
        BitmapDrawable dot = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        return dot == null ? null : dot.getBitmap();
    }

    @Test
    public void clearKeyKeepsTheNewPinOutOfTheLog() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, new Intent().putExtra("num", "0")).setup().get();
        type(first, R.id.lout_num9, R.id.lout_num7, R.id.lout_num5, R.id.lout_clear);
        type(first, R.id.lout_num5, R.id.lout_num8);
        ConfirmPinActivity confirm = Robolectric.buildActivity(ConfirmPinActivity.class, next(first, ConfirmPinActivity.class)).setup().get();
        type(confirm, R.id.lout_num9, R.id.lout_num7, R.id.lout_num5, R.id.lout_clear);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("975"));
        }
    }
}
