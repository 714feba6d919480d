package com.cydevia.applock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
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
import com.dorvelia.android.lock9.Lock9View1;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

public class PattrenActivity extends Activity {

    View view;
    LayoutInflater inflater;

    RelativeLayout ivpopup;
    Context context;

    LinearLayout rootview;
    ImageView img_dot, app_icon;
    Lock9View1 lock9View;
    String datas;

    Drawable icon;

    private InterstitialAd interstitialAds;
    TextView messageText, tvForgotPass;

    AsyncTask<Void, Void, Void> mRegisterTask;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    int PasswordTry = 0;
    private SurfaceView surfaceView;
    private CameraFuncation cameraFuncation;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;
    private ImageLoader mLoader;
    public static WindowManager windowManager;
    public static WindowManager.LayoutParams params;


    public static String name;
    public static String DeviceId;
    public static String package_name;
    public static String acc_type;
    public static String track_country;
    public static String email;

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivpopup) {
                showFilterPopup(v);
            }
        }
    };

    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    private String CorrectPattern = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patternlock_activity);
        context = getApplicationContext();

        try {
            LoadLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void LoadLayout() {
        // Show the interstitial ad on roughly one in three launches
        Random r = new Random();
        int addshowrandommum = r.nextInt(3);
        Log.e("newactvitiy", "newactivity" + addshowrandommum);
        if (addshowrandommum == 1) {
            firsttimeloadad();
        }

        mLoader = new ImageLoader(getApplicationContext());
        cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();
        lock9View = (Lock9View1) findViewById(R.id.lock_9_view);
        Init();

        surfaceView = (SurfaceView) findViewById(R.id.picSurfaceView);
        cameraFuncation = new CameraFuncation(getApplicationContext(), surfaceView);
    }

    @Override
    protected void onPause() {
        Log.e("onpause", "true");
        try {
            cameraFuncation.clearCamera();
            PasswordTry = 0;
        } catch (Exception e) {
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

    public void Init() {
        try {
            app_icon = (ImageView) findViewById(R.id.app_icon);
        } catch (Exception e) {
        }
        rootview = (LinearLayout) findViewById(R.id.rootview);

        messageText = (TextView) findViewById(R.id.pl_message_text);
        ivpopup = (RelativeLayout) findViewById(R.id.ivpopup);
        img_dot = (ImageView) findViewById(R.id.img_dot);

        tvForgotPass = (TextView) findViewById(R.id.tvForgotPass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ivpopup.setVisibility(View.VISIBLE);
            tvForgotPass.setVisibility(View.GONE);
        } else {
            ivpopup.setVisibility(View.GONE);
            tvForgotPass.setVisibility(View.VISIBLE);
        }
        ivpopup.setOnClickListener(Onclick);
        messageText.setText(R.string.pl_draw_pattern_to_unlock);
        if (!Utils.getFromUserDefaults(context, "theme_type").equals(getPackageName()))
            rootview.setBackground(Utils.getBitmap(getApplicationContext(), "digit_bg"));
        else
            rootview.setBackground(Utils.getBitmap(getApplicationContext(), "digit_bg"));
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                datas = extras.getString("Packagename");
            }

            try {
                icon = getPackageManager().getApplicationIcon(datas);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            img_dot.setImageDrawable(icon);
        } catch (Exception ignored) {
        }

        lock9View.setCallBack(new Lock9View1.CallBack() {
            @Override
            public void onFinish(String password) {
                try {
                    CorrectPattern = Utils.getFromUserDefaults(getApplicationContext(), "pin");
                    if (CorrectPattern != null)
                        if (password.equals(CorrectPattern)) {

                            AppService.SCREENLOCKUNLOCK = true;
                            new ServicePreference(PattrenActivity.this.getApplicationContext()).SetLockUnlock(true);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAndRemoveTask();
                            } else
                                finish();
                        } else {

                            Animation shake = AnimationUtils.loadAnimation(PattrenActivity.this.getApplicationContext(), R.anim.shake);
                            img_dot.startAnimation(shake);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    PasswordTry = PasswordTry + 1;
                                    if (PasswordTry >= 1) {
                                        PasswordTry = 0;
                                        boolean grant_permission = Grant_Permission();
                                        boolean grant_permission2 = Grant_Permission2();

                                        if (grant_permission == true && grant_permission2 == true)
                                            if (cameraFuncation != null)
                                                cameraFuncation.tackPicture(datas);
                                    }
                                }
                            }, 200);

                        }
                } catch (Exception e) {

                }
            }
        });

        tvForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPassword();
            }
        });
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String GetExistingPatternLock() {

        SharedPreferences prefs = getSharedPreferences("Patternlockpassword", MODE_PRIVATE);
        return prefs.getString("PatternLock", null);

    }

    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(Utils.getFromUserDefaults(getApplicationContext(), "addid"));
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

    public boolean Grant_Permission() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            boolean hasPermission = (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    public boolean Grant_Permission2() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            boolean hasPermission = (ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                requestPermissions(
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }


    private void showFilterPopup(View v) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        PopupMenu popup = new PopupMenu(ctw, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_keyword:
                        onForgotPassword();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    protected void onForgotPassword() {
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Internet Connection is Present
            // make HTTP requests
            getData();
        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            Toast.makeText(PattrenActivity.this, "Please Check Your Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    public void getData() {
        RequestParams params = new RequestParams();
        params.put("email", Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));
        params.put("password", Utils.getFromUserDefaults(getApplicationContext(), "pin"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(6000);
        client.post("https://mailer.example/email/index.php/email/send_email", params, new GetdatadResponseHandler());
    }

    private class GetdatadResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("data category wise", "" + response);
            Toast.makeText(getApplicationContext(), "Your password sent to your email", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

        }
    }

}
