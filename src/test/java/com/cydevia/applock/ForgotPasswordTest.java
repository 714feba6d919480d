package com.cydevia.applock;

import static com.cydevia.applock.Locks.pattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupMenu;

import com.example.gesturelock.GestureLockActivity;
import com.example.gesturelock.SaveGesturePatternLock;
import com.example.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * "Forgot password" in the lock screens' menu mails the secret through the mailer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private final File outbox = new File("target/outbox-forgot");
    private Process mailer;
    private MainAppActivity home;

    @Before
    public void setUp() throws Exception {
        for (File old : outbox.exists() ? outbox.listFiles() : new File[0]) {
            old.delete();
        }
        mailer = StandIns.mailer(outbox);
        home = Locks.home();
        assertTrue(StandIns.await(() -> Utils.getBitmap(home, "digit_bg") != null));
        Utils.saveToUserDefaults(home, "valid_email", "owner@mail.example");
    }

    @After
    public void tearDown() throws InterruptedException {
        mailer.destroy();
        mailer.waitFor();
    }

    @Test
    public void patternLockScreenMailsThePatternAndSaysSoWhenTheMailerAnswers() throws Exception {
        Utils.saveToUserDefaults(home, "pin", "1478");
        Activity lock = Robolectric.buildActivity(PattrenActivity.class,
                new Intent(home, PattrenActivity.class).putExtra("Packagename", home.getPackageName())).setup().get();
        forgot(lock);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(StandIns.await(() -> "Your password sent to your email".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("action: send_email\nto: owner@mail.example\npassword: 1478\n", mail("mail1.txt"));
    }

    @Test
    public void gestureCheckMailsTheGestureImageToTheMailer() throws Exception {
        SaveGesturePatternLock save = Robolectric.buildActivity(SaveGesturePatternLock.class).setup().get();
        Locks.gesture(save.findViewById(R.id.savegestures));
        save.findViewById(R.id.continues).performClick();
        Activity check = Robolectric.buildActivity(GestureLockActivity.class,
                new Intent(home, GestureLockActivity.class).putExtra("num", "0")).setup().get();
        forgot(check);
        assertTrue(StandIns.await(() -> "Your password sent to your email".equals(ShadowToast.getTextOfLatestToast())));
        String mail = mail("mail1.txt");
        assertTrue(mail, mail.startsWith("action: send_email\nto: owner@mail.example\n"));
        assertTrue(mail, mail.contains("attachment: mail1-image1"));
        assertTrue(new File(outbox, "mail1-image1").length() > 0);
    }

    @Test
    public void offlineTheLockScreenSaysToConnect() {
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity lock = Robolectric.buildActivity(PattrenActivity.class,
                new Intent(home, PattrenActivity.class).putExtra("Packagename", home.getPackageName())).setup().get();
        forgot(lock);
        assertEquals("Please Check Your Internet Connection!!", ShadowToast.getTextOfLatestToast());
    }

    private static void forgot(Activity lock) {
        lock.findViewById(R.id.ivpopup).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_keyword));
    }

    private String mail(String name) throws Exception {
        return new String(Files.readAllBytes(new File(outbox, name).toPath()), StandardCharsets.UTF_8);
    }
}
