package com.cydevia.applock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gesturelock.GestureLockActivity;
import com.example.utils.Utils;

/**
 * The PIN check in front of a feature (extra "num"), the PIN twin of GestureLockActivity, on the
 * PIN lock screen's layout: the stored "pin" opens the feature for num, a wrong one shakes and
 * clears the dots for another try.
 */
public class PinLockActivity extends Activity {
    private static final int[] KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
            R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
    private static final int[] KEY_IMAGES = {R.drawable.num0, R.drawable.num1, R.drawable.num2, R.drawable.num3, R.drawable.num4,
            R.drawable.num5, R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9};
    private static final int[] DOTS = {R.id.img_dot1, R.id.img_dot2, R.id.img_dot3, R.id.img_dot4};
    String passcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLockLayout(this, R.layout.layout_pin);
        ((TextView) findViewById(R.id.txt_enter_password)).setText("Enter PIN code");
        for (int i = 0; i < KEYS.length; i++) {
            final String digit = String.valueOf(i);
            findViewById(KEYS[i]).setBackgroundResource(KEY_IMAGES[i]);
            findViewById(KEYS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (passcode.length() < 4) {
                        passcode += digit;
                        feelDot(R.drawable.feel_dot);
                        if (passcode.length() == 4 && !unlock(PinLockActivity.this, passcode, findViewById(R.id.lout_main_passcode))) {
                            feelDot(R.drawable.open_dot);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    passcode = "";
                                    feelDot(R.drawable.feel_dot);
                                }
                            }, 400);
                        }
                    }
                }
            });
        }
        findViewById(R.id.lout_clear).setBackgroundResource(R.drawable.clear);
        findViewById(R.id.lout_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passcode.length() > 0 && passcode.length() < 4) {
                    passcode = passcode.substring(0, passcode.length() - 1);
                    feelDot(R.drawable.feel_dot);
                }
            }
        });
    }

    /**
     * One dot of the given image for each digit entered.
     */
    private void feelDot(int dotImage) {
        Bitmap dot = ((BitmapDrawable) getResources().getDrawable(dotImage)).getBitmap();
        for (int i = 0; i < DOTS.length; i++) {
            ((ImageView) findViewById(DOTS[i])).setImageBitmap(i < passcode.length() ? dot : null);
        }
    }

    /**
     * A lock screen's layout for an in-app check, without the lock screen's forgot-password menu.
     */
    public static void showLockLayout(Activity check, int layout) {
        check.setContentView(layout);
        check.findViewById(R.id.ivpopup).setVisibility(View.GONE);
        check.findViewById(R.id.tvForgotPass).setVisibility(View.GONE);
    }

    /**
     * The check of the in-app locks: the stored "pin" (the PIN or the pattern's node numbers)
     * opens the feature for the activity's "num"; anything else shakes the given view.
     */
    public static boolean unlock(Activity check, String entered, View shaken) {
        if (entered.equals(Utils.getFromUserDefaults(check, "pin"))) {
            GestureLockActivity.redirectActivtiy(check, check.getIntent().getExtras());
            return true;
        }
        shaken.startAnimation(AnimationUtils.loadAnimation(check, R.anim.shake));
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }
}
