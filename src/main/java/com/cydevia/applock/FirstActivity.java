/*
 * Shows a screen for choosing a new four-digit PIN, or sends the user to the configured unlock
 * screen when a PIN is already stored. onCreate picks the path. If no pin is stored, or the screen
 * was launched with from_main, it builds a keypad. Each key appends a digit to the shared passcode
 * field, and FeelDot redraws four dots from that field's length. When the fourth digit arrives,
 * FeelDot passes the PIN to ConfirmPinActivity as request 1. Unlock screens are started as request
 * 1 or 58, and onActivityResult closes this activity with RESULT_OK whenever either one returns
 * RESULT_OK, so the result travels back to whoever started this screen.
 */
package com.cydevia.applock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gesturelock.GestureLockActivity;
import com.example.patternlock.PatternLockActivity;
import com.example.utils.ConnectionDetector;
import com.example.utils.Utils;

import java.io.InputStream;

public class FirstActivity extends AppCompatActivity {
    String datas;
    Toolbar toolbar;
    LinearLayout lout_main_passcode;
    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0, lout_clear;
    TextView txt_enter_password, txt_password, txt_num1, txt_num2, txt_num3, txt_num4, txt_num5, txt_num6, txt_num7, txt_num8, txt_num9, txt_num0;
    ImageView img_dot, img_dot1, img_dot2, img_dot3, img_dot4;
    /**
     * Holds the digits entered so far, 0 to 4 characters. Each click adds exactly one digit and
     * the handlers stop appending at 4, so the string can never grow past four.
     */
    String passcode = "";
    /**
     * Read from the launching intent in onCreate. It forces the setup keypad even when a PIN is
     * stored, and it is passed on to ConfirmPinActivity.
     */
    private boolean from_main;

    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Created in initView and used there only to fill isInternetPresent.
     */
    ConnectionDetector cd;
    String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";
    Boolean isInternetPresent = false;
    public static InputStream databaseInputStream1;

    private boolean isFromLoginActivity = false;

    public static String email, name, track_country, acc_type, DeviceId, package_name;

    /**
     * Decodes Base64 text into a bitmap. Any exception during decoding, such as malformed Base64
     * or null input, is swallowed and gives null. BitmapFactory also returns null when the bytes
     * are not an image, so callers must check for null in either case.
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
        // Defaults to false when the extra is absent.
        from_main = getIntent().getBooleanExtra("from_main", false);

        // Takes the setup path when the stored pin is the empty string or the caller asked for
        // setup explicitly. Otherwise the existing lock is checked first, and no layout is
        // inflated in this activity.
        if (Utils.getFromUserDefaults(FirstActivity.this, "pin").equals("") || from_main) {
            Log.e("option", "false");
            // The layout must be set before initView runs, because every findViewById call there
            // looks inside it.
            setContentView(R.layout.first_activity);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("AppLock");
            // Closing from the toolbar's up arrow behaves like the back key: it sets
            // SettingActivity.lockSetupClosed and still reports RESULT_OK.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity.lockSetupClosed = 1;
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
                }
            });
            initView();
        } else {
            Log.e("option", "true");

            // Launches one of the unlock screens. This activity stays underneath, waiting for that
            // screen's result.
            OPENLOCKEDSCREEN();
        }

    }

    /**
     * Binds the keypad, dot and label views, then styles and wires them. The order matters because
     * setButtonBackgrund and ButtonClick dereference the fields assigned here.
     */
    public void initView() {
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

        // Samples connectivity once, at setup time, and stores it in isInternetPresent. Nothing in
        // this class refreshes it later.
        cd = new ConnectionDetector(FirstActivity.this);
        isInternetPresent = cd.isConnectingToInternet();

        // The labels are set in code, so the setup prompt shown is the one written here, whatever
        // text the layout holds.
        txt_enter_password.setText("Set a new Password");
        txt_password.setText("enter password");

        setButtonBackgrund();
        ButtonClick();
    }

    /**
     * Loads number.ttf from assets once and shares that typeface across the ten digit labels.
     * Every key, clear included, gets the number_press background.
     */
    public void setButtonBackgrund() {
        Typeface facenum = Typeface.createFromAsset(getAssets(), "number.ttf");
        txt_num1.setTypeface(facenum);
        txt_num2.setTypeface(facenum);
        txt_num3.setTypeface(facenum);
        txt_num4.setTypeface(facenum);
        txt_num5.setTypeface(facenum);
        txt_num6.setTypeface(facenum);
        txt_num7.setTypeface(facenum);
        txt_num8.setTypeface(facenum);
        txt_num9.setTypeface(facenum);
        txt_num0.setTypeface(facenum);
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
     * Each key handler plays a click first and then edits passcode. The ten digit keys differ only
     * in the digit they append.
     */
    private void ButtonClick() {
        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored value of 0 means the click sound plays; any other value keeps the
                // keypad silent.
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        // MediaPlayer.create returns null if the clip cannot be prepared. The
                        // calls that use mp sit inside the try, so that case is caught and the
                        // digit is still recorded.
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            // Each press creates its own player, and the completion listener
                            // releases it when the clip ends so players do not pile up across
                            // presses.
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Ignores presses once four digits are held. Example: after 1, 2, 3, 4 the confirm
                // screen opens. If it returns without RESULT_OK, the dots stay full and digit keys
                // do nothing until clear removes one. The next digit then makes four again and
                // reopens the confirm screen.
                if (passcode.length() != 4) {
                    passcode += "1";
                    // Passing the updated string lets FeelDot redraw the dots and, at length 4,
                    // start confirmation.
                    FeelDot(passcode);
                }
            }
        });
        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (passcode.length() != 4) {
                    passcode += "2";
                    FeelDot(passcode);
                }
            }
        });
        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (passcode.length() != 4) {
                    passcode += "3";
                    FeelDot(passcode);
                }
            }
        });
        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (passcode.length() != 4) {
                    passcode += "4";
                    FeelDot(passcode);
                }
            }
        });
        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (passcode.length() != 4) {
                    passcode += "5";
                    FeelDot(passcode);
                }
            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (passcode.length() != 4) {
                    passcode += "6";
                    FeelDot(passcode);
                }
            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (passcode.length() != 4) {
                    passcode += "7";
                    FeelDot(passcode);
                }
            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (passcode.length() != 4) {
                    passcode += "8";
                    FeelDot(passcode);
                }
            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                if (passcode.length() != 4) {
                    passcode += "9";
                    FeelDot(passcode);
                }
            }
        });
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (passcode.length() != 4) {
                    passcode += "0";
                    FeelDot(passcode);
                }
            }
        });
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);

                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Clear removes only the last digit, not the whole entry.
                backButtonClick(passcode);
            }
        });
    }

    /**
     * The parameter shadows the passcode field, so the trimmed result is written back to
     * this.passcode for later key presses to see. Each branch for lengths 1 to 4 drops the final
     * character; for example, 739 becomes 73 and two dots are drawn. An empty entry is left
     * untouched.
     */
    private void backButtonClick(String passcode) {
        Log.e("clear", "" + passcode.length());
        if (passcode.length() != 0) {
            if (passcode.length() == 1) {
                this.passcode = passcode.substring(0, passcode.length() - 1);
                FeelDot(this.passcode);
            } else if (passcode.length() == 2) {
                this.passcode = passcode.substring(0, passcode.length() - 1);
                FeelDot(this.passcode);
            } else if (passcode.length() == 3) {
                this.passcode = passcode.substring(0, passcode.length() - 1);
                FeelDot(this.passcode);
            } else if (passcode.length() == 4) {
                this.passcode = passcode.substring(0, passcode.length() - 1);
                FeelDot(this.passcode);
            }
        }
    }

    /**
     * Resets the entry to empty and blanks all four dots.
     */
    private void clearButtonClick() {
        passcode = "";
        FeelDot(passcode);
    }

    /**
     * Draws one filled dot per entered digit and blanks the rest, choosing the branch from the
     * argument's length. Only one branch can match, since the length is a single value from 0 to
     * 4. If drawing throws, the field is reset to empty and the dots are redrawn blank.
     */
    private void FeelDot(String passcode) {
        Log.i("String Lenght", passcode.length() + "");
        if (passcode.length() == 0) {
            try {
                // Setting a null bitmap clears each ImageView, so zero digits shows four empty
                // slots.
                img_dot1.setImageBitmap(null);
                img_dot2.setImageBitmap(null);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);
            } catch (Exception e) {
                this.passcode = "";
                FeelDot(this.passcode);
            }
        }
        if (passcode.length() == 1) {
            try {
                // Takes the filled-dot bitmap from the feel_dot drawable. The cast assumes that
                // resource is a plain bitmap, and any failure lands in the catch.
                Bitmap dot1image = ((BitmapDrawable) (getResources()).
                        getDrawable(R.drawable.feel_dot)).getBitmap();
                img_dot1.setImageBitmap(dot1image);

                img_dot2.setImageBitmap(null);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);
            } catch (Exception e) {
                this.passcode = "";
                FeelDot(this.passcode);
            }
        }
        if (passcode.length() == 2) {
            try {
                Bitmap dot1image = ((BitmapDrawable) (getResources()).
                        getDrawable(R.drawable.feel_dot)).getBitmap();
                img_dot1.setImageBitmap(dot1image);
                img_dot2.setImageBitmap(dot1image);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);
            } catch (Exception e) {
                this.passcode = "";
                FeelDot(this.passcode);
            }
        }
        if (passcode.length() == 3) {
            try {
                Bitmap dot1image = ((BitmapDrawable) (getResources()).
                        getDrawable(R.drawable.feel_dot)).getBitmap();
                img_dot1.setImageBitmap(dot1image);
                img_dot2.setImageBitmap(dot1image);
                img_dot3.setImageBitmap(dot1image);
                img_dot4.setImageBitmap(null);
            } catch (Exception e) {
                this.passcode = "";
                FeelDot(this.passcode);
            }
        }
        if (passcode.length() == 4) {
            try {
                Bitmap dot1image = ((BitmapDrawable) (getResources()).
                        getDrawable(R.drawable.feel_dot)).getBitmap();
                img_dot1.setImageBitmap(dot1image);
                img_dot2.setImageBitmap(dot1image);
                img_dot3.setImageBitmap(dot1image);
                img_dot4.setImageBitmap(dot1image);
            } catch (Exception e) {
                this.passcode = "";
                FeelDot(this.passcode);
            }

            // Runs only on the fourth digit. The confirm screen receives the PIN, the num extra
            // this activity was launched with, and from_main.
            Intent intent = new Intent(FirstActivity.this, ConfirmPinActivity.class);
            Bundle b = new Bundle();
            b.putString("Pin", passcode);
            b.putString("num", getIntent().getStringExtra("num"));
            b.putBoolean("from_main", from_main);
            intent.putExtras(b);
            // Starting as request 1 keeps this screen alive beneath the confirm screen, so
            // onActivityResult can finish it when confirmation succeeds.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.animation1,R.anim.animation2);
        }

    }

    /**
     * Handles requests 1 and 58 the same way: a RESULT_OK from the confirm or unlock screen is
     * passed up and this activity closes. Any other result code keeps this activity open, and on
     * the unlock path that means it remains with no layout.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        }

        if (requestCode == 58) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Chooses the unlock screen from the stored login_type: 0 for PIN, 1 for pattern, 3 for
     * gesture. Any other value starts nothing and leaves this activity without a layout.
     */
    public void OPENLOCKEDSCREEN() {

        // Reads the stored login_type again in each condition. Every branch requires the launching
        // intent to carry a num extra, because equals is called on it directly. A num of 4 maps to
        // request 1 and any other value to 58.
        if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 0) {
            Intent intent = new Intent(FirstActivity.this, PinLockActivity.class);
            intent.putExtra("num", getIntent().getStringExtra("num"));

            if (getIntent().getStringExtra("num").equals("4")) {
                startActivityForResult(intent, 1);
            } else {
                startActivityForResult(intent, 58);
            }
            overridePendingTransition(R.anim.animation1,R.anim.animation2);
        } else if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 1) {
            Log.e("is from login activity", "true");
            Intent intent = new Intent(getApplicationContext(), PatternLockActivity.class);
            Bundle bundle = new Bundle();
            // Only the pattern screen gets the is_frm_login flag. The bundle is merged after num
            // is put, so both extras reach that screen.
            bundle.putBoolean("is_frm_login", true);
            intent.putExtra("num", getIntent().getStringExtra("num"));
            intent.putExtras(bundle);

            if (getIntent().getStringExtra("num").equals("4")) {
                startActivityForResult(intent, 1);
            } else {
                startActivityForResult(intent, 58);
            }
            overridePendingTransition(R.anim.animation1,R.anim.animation2);
        } else if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 3) {
            Intent intent = new Intent(FirstActivity.this, GestureLockActivity.class);
            intent.putExtra("num", getIntent().getStringExtra("num"));
            // Uses the same request-code choice as the other branches, written as a single
            // conditional.
            startActivityForResult(intent, getIntent().getStringExtra("num").equals("4") ? 1 : 58);
            overridePendingTransition(R.anim.animation1,R.anim.animation2);
        }
    }

    /**
     * Back reports RESULT_OK rather than a cancel, after setting SettingActivity.lockSetupClosed.
     * The caller therefore cannot tell a back press from a completed setup by the result code
     * alone.
     */
    @Override
    public void onBackPressed() {
        SettingActivity.lockSetupClosed = 1;
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);

    }
}
