package com.cydevia.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The user's hands on the lock screens: keys, patterns, gestures, the first PIN setup, and following
 * the app to the next screen.
 */
public class Locks {

    static void type(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    /** Draws nodes (1..9, left to right, top to bottom) on a Lock9View1 in one stroke. */
    static void pattern(View lock9View, int... nodes) {
        float[] xy = new float[2];
        for (int i = 0; i < nodes.length; i++) {
            xy[0] = lock9View.getWidth() * ((nodes[i] - 1) % 3 * 2 + 1) / 6f;
            xy[1] = lock9View.getHeight() * ((nodes[i] - 1) / 3 * 2 + 1) / 6f;
            touch(lock9View, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[0], xy[1]);
        }
        touch(lock9View, MotionEvent.ACTION_UP, xy[0], xy[1]);
    }

    /** Draws an L (down, then right) on a gesture overlay and lets its fade-out report it. */
    static void gesture(View overlay) {
        gesture(overlay, true);
    }

    /** Draws the L, or with downFirst false its mirror (right, then down), and lets it be reported. */
    static void gesture(View overlay, boolean downFirst) {
        touch(overlay, MotionEvent.ACTION_DOWN, 20, 20);
        for (int i = 1; i <= 20; i++) {
            touch(overlay, MotionEvent.ACTION_MOVE, downFirst ? 20 : 20 + 10 * i, downFirst ? 20 + 10 * i : 20);
        }
        for (int i = 1; i <= 20; i++) {
            touch(overlay, MotionEvent.ACTION_MOVE, downFirst ? 20 + 10 * i : 220, downFirst ? 220 : 20 + 10 * i);
        }
        touch(overlay, MotionEvent.ACTION_UP, 220, 220);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The home screen as the launcher starts it, once the tasks that it queued on AsyncTask's shared
     * executor (the built-in theme on a first start) have run, so none of them ends in a later test.
     */
    static MainAppActivity home() {
        MainAppActivity home = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        CountDownLatch ran = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        try {
            assertTrue(StandIns.await(() -> ran.getCount() == 0));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The activity started next, which must be of the expected class. */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity started next (with its request code), which must be of the expected class. */
    static ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> expected) {
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), shadowOf(from).getNextStartedActivity());
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /**
     * From the home screen's entry through the first PIN setup (1234 twice and a recovery email) to
     * the feature it opens.
     */
    static Intent firstPinSetup(MainAppActivity home, int entry, Class<? extends Activity> feature) {
        home.findViewById(entry).performClick();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, next(home, FirstActivity.class)).setup().get();
        type(first, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        ConfirmPinActivity confirm = Robolectric.buildActivity(ConfirmPinActivity.class, next(first, ConfirmPinActivity.class)).setup().get();
        type(confirm, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4);
        ConfirmEmailActivity email = Robolectric.buildActivity(ConfirmEmailActivity.class, next(confirm, ConfirmEmailActivity.class)).setup().get();
        ((EditText) email.findViewById(R.id.etConfirmEmail)).setText("owner@mail.example");
        shadowOf(email).clickMenuItem(R.id.send);
        return next(email, feature);
    }

    /** Hands the result of the screen started as next back to the screen that started it. */
    static void returnTo(Activity from, ShadowActivity.IntentForResult next, Activity result) {
        shadowOf(from).receiveResult(next.intent, shadowOf(result).getResultCode(), null);
    }
}
