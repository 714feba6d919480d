package com.cydevia.applock;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.capture.CameraFuncation;
import com.example.imageloader.ImageLoader;
import com.example.service.AppService;
import com.example.utils.ConnectionDetector;
import com.example.utils.Constant;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melvemex.ServicePreference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class PinActivty extends Activity {

    TextView tvForgotPass;
    String passcode = "";
    String url = "https://mailer.example/email/index.php/email/send_email";
    String datas;
    View view;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public static String DeviceId, name, email, acc_type, track_country, package_name;
    /*--------------------------------Pin Code-------------------------------------*/
    ImageView img_dot, img_dot1, img_dot2, img_dot3, img_dot4;
    Drawable feelDotDrawable, openDotDrawable, icon;
    Bitmap feelDotBitmap, openDotBitmap;
    Drawable numaber_icon0, number_selected0;

    Drawable numaber_icon1, number_selected1;
    Drawable numaber_icon2, number_selected2;
    Drawable numaber_icon3, number_selected3;
    Drawable numaber_icon4, number_selected4;
    Drawable numaber_icon5, number_selected5;
    Drawable numaber_icon6, number_selected6;
    Drawable numaber_icon7, number_selected7;
    Drawable numaber_icon8, number_selected8;
    Drawable numaber_icon9, number_selected9;

    Drawable numaber_iconclear, number_selectedclear;
    ImageView lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0, lout_clear;
    Context context;
    LayoutInflater inflater;

    RelativeLayout ivpopup;
    TextView txt_enter_password, txt_password;
    LinearLayout lout_main_passcode;
    String packagename;
    int passwordTry = 0;
    AsyncTask<Void, Void, Void> mRegisterTask;

    private InterstitialAd interstitialAds;
    private ImageLoader mLoader;

    private CameraFuncation cameraFuncation;
    private SurfaceView surfaceView;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;

    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = android.util.Base64.decode(encodedString,
                    android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pin);
        context = getApplicationContext();
        LoadLayout();
        clearButtonClick();


    }

    @Override
    protected void onPause() {
        Log.e("onpause", "true");
        try {
            cameraFuncation.clearCamera();
            passwordTry = 0;
        } catch (Exception e1) {

        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            cameraFuncation.clearCamera();
        } catch (Exception e) {

        }
    }

    public void LoadLayout() {
        int max = 2;
        Random r = new Random();
        int randomNum = r.nextInt(max);
        Log.e("newactvitiy", "newactivity" + randomNum);
        if (randomNum == 1) {
            firsttimeloadad();
        }

        mLoader = new ImageLoader(getApplicationContext());

        cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();

        ivpopup = (RelativeLayout) findViewById(R.id.ivpopup);
        lout_num1 = (ImageView) findViewById(R.id.lout_num1);

        lout_num2 = (ImageView) findViewById(R.id.lout_num2);
        lout_num3 = (ImageView) findViewById(R.id.lout_num3);
        lout_num4 = (ImageView) findViewById(R.id.lout_num4);
        lout_num5 = (ImageView) findViewById(R.id.lout_num5);
        lout_num6 = (ImageView) findViewById(R.id.lout_num6);
        lout_num7 = (ImageView) findViewById(R.id.lout_num7);
        lout_num8 = (ImageView) findViewById(R.id.lout_num8);
        lout_num9 = (ImageView) findViewById(R.id.lout_num9);
        lout_num0 = (ImageView) findViewById(R.id.lout_num0);
        lout_clear = (ImageView) findViewById(R.id.lout_clear);

        tvForgotPass = (TextView) findViewById(R.id.tvForgotPass);
        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);

        surfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);
        cameraFuncation = new CameraFuncation(getApplicationContext(), surfaceView);

        img_dot = (ImageView) findViewById(R.id.img_dot);
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);
        txt_enter_password = (TextView) findViewById(R.id.txt_enter_password);
        txt_password = (TextView) findViewById(R.id.txt_password);
        txt_enter_password.setText("Enter PIN code");

        setButtonBackgrund();

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                datas = extras.getString("Packagename");
            }
            try {
                icon = this.getPackageManager().getApplicationIcon(datas);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            img_dot.setImageDrawable(icon);
        } catch (Exception e) {

        }

        ButtonClick();
        LoadBackgroundImage();

        if (Build.VERSION.SDK_INT >= 11) {

            ivpopup.setVisibility(View.VISIBLE);
            tvForgotPass.setVisibility(View.GONE);
        } else {
            ivpopup.setVisibility(View.GONE);
            tvForgotPass.setVisibility(View.VISIBLE);
        }


    }


    public void setButtonBackgrund() {
        String Themes_Type = Utils.getFromUserDefaults(getApplicationContext(), "theme_type");
        if (Themes_Type.equals(getPackageName())) {

            openDotDrawable = getResources().getDrawable(R.drawable.open_dot);
            openDotBitmap = ((BitmapDrawable) openDotDrawable).getBitmap();
            feelDotDrawable = context.getResources().getDrawable(R.drawable.feel_dot_white);
            feelDotBitmap = ((BitmapDrawable) feelDotDrawable).getBitmap();

            lout_num1.setBackgroundResource(R.drawable.num1);
            lout_num2.setBackgroundResource(R.drawable.num2);
            lout_num3.setBackgroundResource(R.drawable.num3);
            lout_num4.setBackgroundResource(R.drawable.num4);
            lout_num5.setBackgroundResource(R.drawable.num5);
            lout_num6.setBackgroundResource(R.drawable.num6);
            lout_num7.setBackgroundResource(R.drawable.num7);
            lout_num8.setBackgroundResource(R.drawable.num8);
            lout_num9.setBackgroundResource(R.drawable.num9);
            lout_num0.setBackgroundResource(R.drawable.num0);
            lout_clear.setBackgroundResource(R.drawable.clear);

        } else {
            openDotDrawable = Utils.getBitmap(getApplicationContext(), "open_dot");
            openDotBitmap = ((BitmapDrawable) openDotDrawable).getBitmap();
            feelDotDrawable = Utils.getBitmap(getApplicationContext(), "feel_dot");
            feelDotBitmap = ((BitmapDrawable) feelDotDrawable).getBitmap();


            numaber_icon0 = Utils.getBitmap(getApplicationContext(), "image_0");
            number_selected0 = Utils.getBitmap(getApplicationContext(), "image_0_press");
            numaber_icon1 = Utils.getBitmap(getApplicationContext(), "image_1");
            number_selected1 = Utils.getBitmap(getApplicationContext(), "image_1_press");

            numaber_icon2 = Utils.getBitmap(getApplicationContext(), "image_2");
            number_selected2 = Utils.getBitmap(getApplicationContext(), "image_2_press");

            numaber_icon3 = Utils.getBitmap(getApplicationContext(), "image_3");
            number_selected3 = Utils.getBitmap(getApplicationContext(), "image_3_press");

            numaber_icon4 = Utils.getBitmap(getApplicationContext(), "image_4");
            number_selected4 = Utils.getBitmap(getApplicationContext(), "image_4_press");

            numaber_icon5 = Utils.getBitmap(getApplicationContext(), "image_5");
            number_selected5 = Utils.getBitmap(getApplicationContext(), "image_5_press");

            numaber_icon6 = Utils.getBitmap(getApplicationContext(), "image_6");
            number_selected6 = Utils.getBitmap(getApplicationContext(), "image_6_press");

            numaber_icon7 = Utils.getBitmap(getApplicationContext(), "image_7");
            number_selected7 = Utils.getBitmap(getApplicationContext(), "image_7_press");

            numaber_icon8 = Utils.getBitmap(getApplicationContext(), "image_8");
            number_selected8 = Utils.getBitmap(getApplicationContext(), "image_8_press");

            numaber_icon9 = Utils.getBitmap(getApplicationContext(), "image_9");
            number_selected9 = Utils.getBitmap(getApplicationContext(), "image_9_press");

            numaber_iconclear = Utils.getBitmap(getApplicationContext(), "clear");
            number_selectedclear = Utils.getBitmap(getApplicationContext(), "clear_selected");


            StateListDrawable drawableno1 = new StateListDrawable();
            drawableno1.addState(new int[]{android.R.attr.state_pressed}, number_selected1);
            drawableno1.addState(new int[]{android.R.attr.state_focused}, number_selected1);
            drawableno1.addState(new int[]{}, numaber_icon1);
            lout_num1.setBackground(drawableno1);

            StateListDrawable drawablelout_num2 = new StateListDrawable();
            drawablelout_num2.addState(new int[]{android.R.attr.state_pressed}, number_selected2);
            drawablelout_num2.addState(new int[]{android.R.attr.state_focused}, number_selected2);
            drawablelout_num2.addState(new int[]{}, numaber_icon2);
            lout_num2.setBackground(drawablelout_num2);


            StateListDrawable drawablelout_num3 = new StateListDrawable();
            drawablelout_num3.addState(new int[]{android.R.attr.state_pressed}, number_selected3);
            drawablelout_num3.addState(new int[]{android.R.attr.state_focused}, number_selected3);
            drawablelout_num3.addState(new int[]{}, numaber_icon3);
            lout_num3.setBackground(drawablelout_num3);

            StateListDrawable drawablelout_num4 = new StateListDrawable();
            drawablelout_num4.addState(new int[]{android.R.attr.state_pressed}, number_selected4);
            drawablelout_num4.addState(new int[]{android.R.attr.state_focused}, number_selected4);
            drawablelout_num4.addState(new int[]{}, numaber_icon4);
            lout_num4.setBackground(drawablelout_num4);


            StateListDrawable drawablelout_num5 = new StateListDrawable();
            drawablelout_num5.addState(new int[]{android.R.attr.state_pressed}, number_selected5);
            drawablelout_num5.addState(new int[]{android.R.attr.state_focused}, number_selected5);
            drawablelout_num5.addState(new int[]{}, numaber_icon5);
            lout_num5.setBackground(drawablelout_num5);


            StateListDrawable drawablelout_num6 = new StateListDrawable();
            drawablelout_num6.addState(new int[]{android.R.attr.state_pressed}, number_selected6);
            drawablelout_num6.addState(new int[]{android.R.attr.state_focused}, number_selected6);
            drawablelout_num6.addState(new int[]{}, numaber_icon6);
            lout_num6.setBackground(drawablelout_num6);


            StateListDrawable drawablelout_num7 = new StateListDrawable();
            drawablelout_num7.addState(new int[]{android.R.attr.state_pressed}, number_selected7);
            drawablelout_num7.addState(new int[]{android.R.attr.state_focused}, number_selected7);
            drawablelout_num7.addState(new int[]{}, numaber_icon7);
            lout_num7.setBackground(drawablelout_num7);


            StateListDrawable drawablelout_num8 = new StateListDrawable();
            drawablelout_num8.addState(new int[]{android.R.attr.state_pressed}, number_selected8);
            drawablelout_num8.addState(new int[]{android.R.attr.state_focused}, number_selected8);
            drawablelout_num8.addState(new int[]{}, numaber_icon8);
            lout_num8.setBackground(drawablelout_num8);


            StateListDrawable drawablelout_num9 = new StateListDrawable();
            drawablelout_num9.addState(new int[]{android.R.attr.state_pressed}, number_selected9);
            drawablelout_num9.addState(new int[]{android.R.attr.state_focused}, number_selected9);
            drawablelout_num9.addState(new int[]{}, numaber_icon9);
            lout_num9.setBackground(drawablelout_num9);

            StateListDrawable drawablelout_num0 = new StateListDrawable();
            drawablelout_num0.addState(new int[]{android.R.attr.state_pressed}, number_selected0);
            drawablelout_num0.addState(new int[]{android.R.attr.state_focused}, number_selected0);
            drawablelout_num0.addState(new int[]{}, numaber_icon0);
            lout_num0.setBackground(drawablelout_num0);

            StateListDrawable drawablelout_numclear = new StateListDrawable();
            drawablelout_numclear.addState(new int[]{android.R.attr.state_pressed}, number_selectedclear);
            drawablelout_numclear.addState(new int[]{android.R.attr.state_focused}, number_selectedclear);
            drawablelout_numclear.addState(new int[]{}, numaber_iconclear);
            lout_clear.setBackground(drawablelout_numclear);
        }


    }

    private void ButtonClick() {
        tvForgotPass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    getData();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please check your internet connection!!!",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        ivpopup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        });
        lout_num1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "1";
                    FeelDot(passcode);
                }

            }
        });
        lout_num2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }
            }
        });


        lout_num3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "3";
                    FeelDot(passcode);
                }
            }
        });

        lout_num4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "4";
                    FeelDot(passcode);
                }
            }
        });

        lout_num5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "5";
                    FeelDot(passcode);
                }

            }
        });

        lout_num6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });

        lout_num7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }

            }
        });

        lout_num8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }

            }
        });

        lout_num9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (passcode.length() != 4) {

                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });

        lout_num0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (passcode.length() != 4) {

                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });

        lout_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int isSelected = Utils.getFromUserDefaults1(context, "param_valid_sound");
                if (isSelected == 0) {
                    if (Build.VERSION.SDK_INT > 9) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.click);
                        try {
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                backButtonClick(passcode);
            }
        });

    }

    private void backButtonClick(String passcode) {
        Log.e("clear", "" + passcode.length());
        if (passcode.length() == 1) {
            PinActivty.this.passcode = passcode.substring(0, passcode.length() - 1);
            FeelDot(this.passcode);
        } else if (passcode.length() == 2) {
            PinActivty.this.passcode = passcode.substring(0, passcode.length() - 1);
            FeelDot(this.passcode);
        } else if (passcode.length() == 3) {
            PinActivty.this.passcode = passcode.substring(0, passcode.length() - 1);
            FeelDot(this.passcode);
        } else if (passcode.length() == 4) {
            PinActivty.this.passcode = passcode.substring(0, passcode.length() - 1);
            FeelDot(this.passcode);
        }
    }

    private void clearButtonClick() {

        PinActivty.this.passcode = "";
        FeelDot("");
    }

    private void FeelDot(String passcode) {
        Log.i("String Lenght", "" + passcode.length());

        if (passcode.length() == 0) {
            try {
                img_dot1.setImageBitmap(null);
                img_dot2.setImageBitmap(null);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);


            } catch (Exception e) {
                PinActivty.this.passcode = "";
                FeelDot("");
            }
        }
        if (passcode.length() == 1) {
            try {
                img_dot1.setImageBitmap(feelDotBitmap);
                img_dot2.setImageBitmap(null);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);

            } catch (Exception e) {
                PinActivty.this.passcode = "";
                FeelDot("");
            }
        }
        if (passcode.length() == 2) {
            try {
                img_dot1.setImageBitmap(feelDotBitmap);
                img_dot2.setImageBitmap(feelDotBitmap);
                img_dot3.setImageBitmap(null);
                img_dot4.setImageBitmap(null);

            } catch (Exception e) {
                PinActivty.this.passcode = "";
                FeelDot("");
            }
        }
        if (passcode.length() == 3) {
            try {
                img_dot1.setImageBitmap(feelDotBitmap);
                img_dot2.setImageBitmap(feelDotBitmap);
                img_dot3.setImageBitmap(feelDotBitmap);
                img_dot4.setImageBitmap(null);

            } catch (Exception e) {
                PinActivty.this.passcode = "";
                FeelDot("");
            }
        }
        if (passcode.length() == 4) {

            String Pinnumber = Utils.getFromUserDefaults(context, "pin");
            try {
                img_dot1.setImageBitmap(feelDotBitmap);
                img_dot2.setImageBitmap(feelDotBitmap);
                img_dot3.setImageBitmap(feelDotBitmap);
                img_dot4.setImageBitmap(feelDotBitmap);

            } catch (Exception e) {
                PinActivty.this.passcode = "";
                FeelDot("");
            }

            if (PinActivty.this.passcode.equalsIgnoreCase(Pinnumber)) {
                new ServicePreference(getApplicationContext()).SetLockUnlock(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }

            } else {


                try {
                    img_dot1.setImageBitmap(openDotBitmap);
                    img_dot2.setImageBitmap(openDotBitmap);
                    img_dot3.setImageBitmap(openDotBitmap);
                    img_dot4.setImageBitmap(openDotBitmap);




                    Animation animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    img_dot.startAnimation(animShake);

                    // Wrong PIN: take a picture of the person once both permissions are granted
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordTry++;
                            if (passwordTry >= 1) {
                                passwordTry = 0;
                                boolean isPermission1 = Grant_Permission();
                                boolean isPermission2 = Grant_Permission2();
                                if (isPermission1 && isPermission2) {
                                    if (cameraFuncation != null) {
                                        cameraFuncation.tackPicture(datas);
                                    }
                                }
                            }
                        }
                    }, 200);


                    if (getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(200);
                    }
                    new Handler().postDelayed(task, 400);

                } catch (Exception e) {

                    PinActivty.this.passcode = "";
                    FeelDot("");

                }

            }


        }

    }

    private Runnable task = new Runnable() {
        public void run() {
            passcode = "";
            FeelDot(passcode);
        }
    };

    /*---------------- Storage Permission---------------------*/
    public boolean Grant_Permission2() {
        int currentapiVersion = Build.VERSION.SDK_INT;

        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(PinActivty.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            } else
                return true;
        } else
            return true;
    }


    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref", 0);
        return sharedPreferences.getString(key, "0");
    }

    public void LoadBackgroundImage() {
        String background_image_type = Utils.getFromUserDefaults(context,
                "theme_type");
        if (!background_image_type.equals(getPackageName())) {
            lout_main_passcode.setBackground(Utils.getBitmap(getApplicationContext(), "digit_bg"));
        } else {
            lout_main_passcode.setBackground(Utils.getBitmap(getApplicationContext(), "digit_bg"));
        }
    }


    /*--------------------- Ads ------------------*/
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        String id = Utils.getFromUserDefaults(getApplicationContext(), "addid");
        interstitialAds.setAdUnitId(id);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (Constant.ADDLOADEDCOUNTER == 0) {
                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                        Constant.ADDLOADEDCOUNTER = 1;
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AppService.AddOpen = true;
                AppService.AddClosed = false;
                finish();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AppService.AddClosed = true;
                AppService.AddOpen = false;
            }
        });

    }

    /*---------------Camera Permission-----------------*/
    public boolean Grant_Permission() {
        int currentapiVersion = Build.VERSION.SDK_INT;

        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(PinActivty.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            } else
                return true;
        } else
            return true;
    }

    public boolean Grant_Camera_Permission() {
        return ActivityCompat.checkSelfPermission(PinActivty.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /*---Ask the server to email the PIN---*/
    public void getData() {
        RequestParams params = new RequestParams();
        params.put("email", Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));
        params.put("password", Utils.getFromUserDefaults(getApplicationContext(), "pin"));

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(6000);
        client.post(url, params, new GetdatadResponseHandler());
    }

    private class GetdatadResponseHandler extends AsyncHttpResponseHandler {

        public GetdatadResponseHandler() {
        }

        public void onStart() {
            super.onStart();
        }

        public void onFinish() {
            super.onFinish();

        }

        public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
            Log.e("data category wise", "" + new String(response));

            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Password sent to your email", Toast.LENGTH_SHORT).show();
                }
            });

        }

        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            Toast.makeText(getApplicationContext(), "Password could not be sent, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void showFilterPopup(View v) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        PopupMenu popup = new PopupMenu(ctw, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.menu_keyword:
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            getData();
                        } else {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Please check your internet connection!!!", Toast.LENGTH_LONG).show();
                                }
                            }, 100);
                        }
                        return true;

                    default:
                        break;
                }

                return false;
            }
        });
        popup.show();
    }

    public String Get_CurrentRunning_PackageName() {
        String CurrentActivePackage = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            long time = System.currentTimeMillis();


            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - 1000 * 1000, time);

            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    CurrentActivePackage = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }

        } else {

            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                List<ActivityManager.RunningAppProcessInfo> tasks = mActivityManager.getRunningAppProcesses();
                CurrentActivePackage = tasks.get(0).processName;
            } else {
                List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
                CurrentActivePackage = tasks.get(0).topActivity.getPackageName();
            }

        }

        return CurrentActivePackage;

    }
}
