/*
 * Runs the second step of setting an app-lock PIN: the user re-enters four digits on a keypad, and
 * they are checked against the PIN passed in from the previous screen under the "Pin" extra.
 * Keypad listeners and the backspace handler change the shared passcode field, then call FeelDot,
 * which redraws the four dots. When the length reaches four, FeelDot also runs the comparison. A
 * match opens either ChangePasswordDoneActivity or ConfirmEmailActivity with request code 1; when
 * that screen reports RESULT_OK, this one finishes with RESULT_OK too. A mismatch shakes the
 * layout, may vibrate, and clears the entry 400 ms later.
 */
package com.cydevia.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.utils.ToastAdListener;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class ConfirmPinActivity extends AppCompatActivity {
    /**
     * The four dot images show how many digits have been typed; FeelDot sets them from the
     * passcode length.
     */
    ImageView img_dot1, img_dot2, img_dot3, img_dot4;
    TextView txt_enter_password;
    TextView txt_password, txt_num1, txt_num2, txt_num3, txt_num4, txt_num5, txt_num6, txt_num7, txt_num8, txt_num9, txt_num0;
    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_clear,
            lout_num0;
    LinearLayout lout_main_passcode;
    /**
     * passcode holds the digits typed so far, from 0 to 4 characters; digit taps only append to
     * it, and the backspace handler and the delayed task only shorten or reset it.
     */
    String passcode = "", datas;
    private boolean isFromLoginActivity = false;
    /**
     * setpin is the PIN from the first entry; FeelDot compares it against a four-digit passcode,
     * so the launching intent must carry a "Pin" string.
     */
    String setpin;
    /**
     * from_main decides which screen opens after a successful match.
     */
    private boolean from_main;
    Toolbar toolbar;
    private InterstitialAd interstitialAds;

    /**
     * Decodes a Base64 string with DEFAULT flags into bytes, then into a Bitmap; any exception,
     * such as malformed Base64, returns null, and BitmapFactory itself returns null when the bytes
     * are not an image.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        // Both boolean extras default to false when the launching intent omits them.
        isFromLoginActivity = getIntent().getBooleanExtra("is_frm_login", false);
        from_main = getIntent().getBooleanExtra("from_main", false);
        // getExtras() returns null when the intent has no extras at all, so the caller must always
        // attach a bundle containing "Pin".
        setpin = getIntent().getExtras().getString("Pin");

        // initView assigns every view field and registers every listener, so it must run before
        // any tap or FeelDot call.
        initView();

        // Show an interstitial on roughly one in three visits
        Random r = new Random();
        int randomNum = r.nextInt(3);
        if (randomNum == 2) {
            firsttimeloadad();
        }
    }

    public void initView() {

        // setSupportActionBar has to run before getSupportActionBar; otherwise the three calls
        // below would get no action bar to configure.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar ().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("AppLock");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both exits, this one and onBackPressed, set SettingActivity.lockSetupClosed to 1 and
                // return RESULT_OK. Keep them in step.
                SettingActivity.lockSetupClosed = 1;
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });

        // These lookups depend on the first_activity layout defining every id; a missing one
        // leaves its field null and fails later in setButtonBackgrund.
        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9);
        lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0);

        lout_clear = (RelativeLayout) findViewById(R.id.lout_clear);

        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);

        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);

        txt_enter_password = (TextView) findViewById(R.id.txt_enter_password);

        txt_password = (TextView) findViewById(R.id.txt_password);
        txt_num1 = (TextView) findViewById(R.id.txt_num1);
        txt_num2 = (TextView) findViewById(R.id.txt_num2);
        txt_num3 = (TextView) findViewById(R.id.txt_num3);
        txt_num4 = (TextView) findViewById(R.id.txt_num4);
        txt_num5 = (TextView) findViewById(R.id.txt_num5);
        txt_num6 = (TextView) findViewById(R.id.txt_num6);
        txt_num7 = (TextView) findViewById(R.id.txt_num7);
        txt_num8 = (TextView) findViewById(R.id.txt_num8);
        txt_num9 = (TextView) findViewById(R.id.txt_num9);
        txt_num0 = (TextView) findViewById(R.id.txt_num0);

        // Sets the heading and prompt shown above the dots on this confirmation screen.
        txt_enter_password.setText("Set a new Password");
        txt_password.setText("Confirm password");
        // setButtonBackgrund and ButtonClick both use the fields assigned above, so they stay at
        // the end of initView.
        setButtonBackgrund();
        ButtonClick();
    }

    public void setButtonBackgrund() {
        // The font is loaded once from the assets folder and shared by all ten digit labels.
        Typeface myCustomFont1 = Typeface.createFromAsset(getAssets(),"number.ttf");
        txt_num1.setTypeface(myCustomFont1);
        txt_num2.setTypeface(myCustomFont1);
        txt_num3.setTypeface(myCustomFont1);
        txt_num4.setTypeface(myCustomFont1);
        txt_num5.setTypeface(myCustomFont1);
        txt_num6.setTypeface(myCustomFont1);
        txt_num7.setTypeface(myCustomFont1);
        txt_num8.setTypeface(myCustomFont1);
        txt_num9.setTypeface(myCustomFont1);
        txt_num0.setTypeface(myCustomFont1);

        // Every pad, including the clear pad, gets the same number_press background.
        lout_num1.setBackgroundResource(R.drawable.number_press);
        lout_num2.setBackgroundResource(R.drawable.number_press);
        lout_num3.setBackgroundResource(R.drawable.number_press);
        lout_num4.setBackgroundResource(R.drawable.number_press);
        lout_num5.setBackgroundResource(R.drawable.number_press);
        lout_num6.setBackgroundResource(R.drawable.number_press);
        lout_num7.setBackgroundResource(R.drawable.number_press);
        lout_num8.setBackgroundResource(R.drawable.number_press);
        lout_num9.setBackgroundResource(R.drawable.number_press);
        lout_num0.setBackgroundResource(R.drawable.number_press);
        lout_clear.setBackgroundResource(R.drawable.number_press);
    }

    /**
     * Registers eleven listeners: ten digit pads that differ only in the digit they append, and
     * one clear pad that acts as a single-step backspace.
     */
    private void ButtonClick() {
        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored value of 0 for "param_valid_sound" means click sounds are on; each tap
                // creates its own player and releases it when playback completes, so players do
                // not pile up.
                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                // Taps are ignored once four digits are held, so passcode never grows past four;
                // for example, "123" plus this tap gives "1231", and FeelDot then runs the check.
                if (passcode.length() != 4) {
                    passcode = passcode + "1";
                    FeelDot(passcode);
                }
            }
        });

        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }
            }
        });

        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "3";
                    FeelDot(passcode);
                }
            }
        });

        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "4";
                    FeelDot(passcode);
                }
            }
        });

        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "5";
                    FeelDot(passcode);
                }
            }
        });

        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });

        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }
            }
        });

        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });

        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });

        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });

        // The clear pad removes only the last digit, through backButtonClick, rather than wiping
        // the whole entry.
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getFromUserDefaults1(ConfirmPinActivity.this,"param_valid_sound") == 0){
                    MediaPlayer mediaPlayer = MediaPlayer.create(ConfirmPinActivity.this,R.raw.click);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }

                // The current passcode is passed in, and backButtonClick assigns the shortened
                // value back to the field.
                backButtonClick(passcode);
            }
        });

    }

    /**
     * Drops the last character for lengths 1 to 4 and redraws the dots; every branch does the same
     * thing, and an empty passcode is left unchanged with no redraw. Example: "1234" becomes
     * "123", which shows three filled dots and brings back the ability to add a digit.
     */
    private void backButtonClick(String currentPasscode) {
        Log.e("clear", "" + currentPasscode.length());
        if (currentPasscode.length() != 0) {

            if (currentPasscode.length() == 1) {
                passcode = currentPasscode.substring(0, currentPasscode.length() - 1);
                FeelDot(passcode);

            } else if (currentPasscode.length() == 2) {
                passcode = currentPasscode.substring(0, currentPasscode.length() - 1);

                FeelDot(passcode);

            } else if (currentPasscode.length() == 3) {
                passcode = currentPasscode.substring(0, currentPasscode.length() - 1);

                FeelDot(passcode);

            } else if (currentPasscode.length() == 4) {
                passcode = currentPasscode.substring(0, currentPasscode.length() - 1);

                FeelDot(passcode);
            }
        }

    }

    /**
     * Resets the entry to empty and blanks all four dots in one step.
     */
    private void clearButtonClick() {
        passcode = "";
        FeelDot(passcode);
    }

    /**
     * Redraws the dots to match the length of password, and at length four also checks it against
     * setpin. The if blocks are separate, but only the one matching the length runs.
     */
    private void FeelDot(String password) {

        Log.i("String Lenght", "" + password.length());

        // Length zero clears all four images, which is also the state every catch block below
        // falls back to.
        if (password.length() == 0) {
            try {

                img_dot1.setImageBitmap(null);
                img_dot2.setImageBitmap(null);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);


            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }

        if (password.length() == 1) {
            try {
                Resources res = getResources();
                // The cast requires feel_dot to be a bitmap drawable; any exception in this block
                // resets passcode to empty and redraws, which ends in the length-zero branch.
                Drawable drawable = res.getDrawable(R.drawable.feel_dot);
                Bitmap dot = ((BitmapDrawable) drawable).getBitmap();
                img_dot1.setImageBitmap(dot);
                img_dot2.setImageBitmap(null);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (password.length() == 2) {
            try {
                Resources res = getResources();
                Drawable drawable = res.getDrawable(R.drawable.feel_dot);
                Bitmap dot = ((BitmapDrawable) drawable).getBitmap();
                img_dot1.setImageBitmap(dot);
                img_dot2.setImageBitmap(dot);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (password.length() == 3) {
            try {
                Resources res = getResources();
                Drawable drawable = res.getDrawable(R.drawable.feel_dot);
                Bitmap dot = ((BitmapDrawable) drawable).getBitmap();
                img_dot1.setImageBitmap(dot);
                img_dot2.setImageBitmap(dot);
                img_dot3.setImageBitmap(dot);
                img_dot4.setImageBitmap(null);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        // At four digits, all dots are filled first, so the user sees the full entry before the
        // result of the check.
        if (password.length() == 4) {
            try {
                Resources res = getResources();
                Drawable drawable = res.getDrawable(R.drawable.feel_dot);
                Bitmap dot = ((BitmapDrawable) drawable).getBitmap();

                img_dot1.setImageBitmap(dot);
                img_dot2.setImageBitmap(dot);
                img_dot3.setImageBitmap(dot);
                img_dot4.setImageBitmap(dot);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
            // An exact string match is required; for example, a setpin of "1234" against a typed
            // "1243" goes to the mismatch path.
            if (setpin.equals(password)) {
                // From the main flow, the PIN goes to ChangePasswordDoneActivity under "pin" with
                // "type" set to "0"; otherwise it goes to ConfirmEmailActivity under "Pin",
                // together with the "num" extra forwarded from this screen's own intent.
                if(from_main)
                {
                    Intent intent = new Intent(ConfirmPinActivity.this, ChangePasswordDoneActivity.class);
                    intent.putExtra("pin", password);
                    intent.putExtra("type", "0");

                    // Request code 1 is the only code onActivityResult acts on.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.animation1, R.anim.animation2);
                }
                else
                {
                    Intent in = new Intent(ConfirmPinActivity.this, ConfirmEmailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Pin", password);
                    bundle.putString("num", getIntent().getStringExtra("num"));
                    in.putExtras(bundle);

                    // passcode still holds four digits while the next screen is open; if the user
                    // comes back without RESULT_OK, digit taps stay ignored until the clear pad
                    // removes a digit.
                    startActivityForResult(in,1);
                }
            } else {
                // On a mismatch, the dots switch to open_dot, the shakelayout view shakes, and the
                // device vibrates for 200 ms if the "Vibrate" preference equals "Yes" in any
                // letter case.
                try {

                    Resources res = getResources();
                    Drawable drawable = res.getDrawable(R.drawable.open_dot);
                    Bitmap dot = ((BitmapDrawable) drawable).getBitmap();
                    img_dot1.setImageBitmap(dot);
                    img_dot2.setImageBitmap(dot);
                    img_dot3.setImageBitmap(dot);
                    img_dot4.setImageBitmap(dot);
                    final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
                    View layout = findViewById(R.id.shakelayout);
                    layout.startAnimation(myAnim);
                    if (getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
                        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(200);
                    }

                    // The handler is created on the main thread, so task runs there 400 ms later;
                    // until then passcode stays at four digits, so digit taps are ignored while
                    // the error shows.
                    Handler handler = new Handler();
                    handler.postDelayed(task, 400);
                } catch (Exception e) {
                    passcode = "";
                    FeelDot(passcode);
                }

            }
        }
    }

    /**
     * Reads a string from the private "pref" file and returns "0" when the key is missing, so an
     * unset "Vibrate" never matches "Yes".
     */
    private String getpreferences(String savedata) {
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return preferences.getString(savedata, "0");
    }

    /**
     * Clears the entry after a failed attempt; it runs on the main thread, like the tap handlers,
     * so it shares passcode with them without locking.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            passcode = "";
            FeelDot(passcode);
        }
    };

    /**
     * Builds a new interstitial whose ad unit id is read from the stored "addid" value, requests
     * an ad, and shows it as soon as the listener reports it has loaded.
     */
    public void firsttimeloadad(){

        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(Utils.getFromUserDefaults(getApplicationContext(), "addid"));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // isLoaded is checked again before show, so show is only called on an ad that
                // reports ready.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            // A failed load only goes to the ToastAdListener superclass; no ad is shown and the
            // PIN screen carries on as normal.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Only a RESULT_OK reply to request code 1 passes RESULT_OK back to this screen's caller and
     * closes it, which unwinds the setup flow; any other reply keeps this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        SettingActivity.lockSetupClosed = 1;
        setResult(Activity.RESULT_OK);
        finish();
        // Called after finish() so the closing slide uses the finish animations, matching the
        // toolbar exit.
        overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
    }
}
