/*
 * Lock screen shown for the app named in the "Packagename" extra, whose icon it displays: the user
 * draws a gesture, it is matched against the library in the private file "gesture.txt", and a best
 * score of 4.0 or more sets the AppService and ServicePreference unlock flags and finishes. The
 * background is a Base64 bitmap saved under "valid_background" or a default drawable, blurred on
 * every version except KitKat. 100 ms after setup a task fills a banner from DataBaseNew rows;
 * tapping it opens a Play Store page. A popup menu offers forgot-password, which posts the stored
 * email and a saved file to a mail endpoint, and about one time in three an interstitial ad loads.
 */
package com.cydevia.applock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gesturelock.GestureConstant;
import com.example.imageloader.ImageLoader;
import com.example.service.AppService;
import com.example.utils.ConnectionDetector;
import com.example.utils.Constant;
import com.example.utils.DataBaseNew;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melvemex.ServicePreference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class GesterActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;
    public static WindowManager windowManager;
    public static WindowManager.LayoutParams params;
    public static String package_name, DeviceId, track_country, acc_type, email, name;
    Context context;
    View view;
    LinearLayout rootview;
    TextView messageText;
    GestureOverlayView gestures;
    GestureLibrary mLibrary;
    AsyncTask<Void, Void, Void> mRegisterTask;
    TextView tvappname, tvdesc;
    ImageView ivpopup, img_dot, app_icon;
    Drawable icon;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private ImageLoader mLoader;
    /**
     * Counts rejected gestures; nothing else in this class reads it.
     */
    int passwordTry = 0;
    LayoutInflater inflater;
    private InterstitialAd interstitialAds;
    RelativeLayout lay_banner;
    String packagename;
    private GestureOverlayView.OnGesturePerformedListener handleGestureListener = new GestureOverlayView.OnGesturePerformedListener() {
        public void onGesturePerformed(GestureOverlayView gestureView, Gesture gesture) {
            // recognize returns predictions sorted best first, so only the first score matters.
            ArrayList<Prediction> predictions = mLibrary.recognize(gesture);

            // With no predictions, for example an empty library, the gesture is ignored: no shake,
            // no count, no toast.
            if (predictions.size() > 0) {

                double score = predictions.get(0).score;

                // Example: a best score of 5.2 unlocks and finishes; 3.1 shakes the icon,
                // increments passwordTry and shows the toast.
                if (score >= 4.0) {
                    AppService.SCREENLOCKUNLOCK = true;
                    ServicePreference servpre = new ServicePreference(getApplicationContext());
                    servpre.SetLockUnlock(true);

                    finish();
                } else {
                    Animation animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    img_dot.startAnimation(animShake);
                    passwordTry++;
                    Toast.makeText(getApplicationContext(), "Enter correct password", Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    /**
     * Package name from the "Packagename" extra; stays null when the intent has no extras.
     */
    String datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturelockactivity);
        // The screen's own window: full screen through its decor view.
        view = getWindow().getDecorView();
        this.context = getApplicationContext();

        LoadLayout();
    }

    public void LoadLayout() {
        // Values 0 to 2, so the ad loads on about one launch in three.
        int randomNum = new Random().nextInt(3);
        Log.e("newactvitiy", "newactivity" + randomNum);
        if (randomNum == 1) {
            firsttimeloadad();
        }
        mLoader = new ImageLoader(getApplicationContext());
        cd = new ConnectionDetector(context);
        // Read once here for the field; onForgotPassword reads it again before each request.
        isInternetPresent = cd.isConnectingToInternet();


        // API 14 and above get the layout-stable, hide-navigation and full-screen immersive flags;
        // Honeycomb only hides the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
        }

        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Static parameters for a full-size, non-focusable, translucent system-alert window locked
        // to portrait.
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Init();

    }

    public void Init() {
        lay_banner = findViewById(R.id.lay_banner);
        tvappname = findViewById(R.id.tvappname);
        tvdesc = findViewById(R.id.tvdesc);
        app_icon = findViewById(R.id.app_icon);
        lay_banner.setVisibility(View.VISIBLE);

        mLoader = new ImageLoader(getApplicationContext());

        rootview = findViewById(R.id.rootview);
        messageText = findViewById(R.id.pl_message_text);
        ivpopup = findViewById(R.id.ivpopup);
        img_dot = findViewById(R.id.img_dot);
        ivpopup.setOnClickListener(Onclick);
        messageText.setText(R.string.pl_draw_pattern_to_unlock);
        // KitKat gets the saved or default background unblurred; every other version blurs it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // An empty saved string means no custom background was chosen.
            if (!Utils.getFromUserDefaults(this, "valid_background").equals("")) {


                Drawable dr = new BitmapDrawable(StringToBitMap(Utils.getFromUserDefaults(getApplicationContext(), "valid_background")));
                rootview.setBackgroundDrawable(dr);
            } else {

                rootview.setBackgroundResource(R.drawable.applock_4);
            }
        } else {
            Bitmap bitmap = null;
            if (!Utils.getFromUserDefaults(this, "valid_background").equals("")) {

                BitmapDrawable drawable = new BitmapDrawable(StringToBitMap(Utils.getFromUserDefaults(getApplicationContext(), "valid_background")));

                bitmap = drawable.getBitmap();


            }
            // Catches both no saved background and a string that failed to decode, since
            // StringToBitMap then returns null and the drawable holds no bitmap.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.applock_4);
            }
            // Blurred with radius 25.
            rootview.setBackgroundDrawable(GestureConstant.createBitmap_ScriptIntrinsicBlur(bitmap, 25f, this));
        }
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                datas = extras.getString("Packagename");
            }

            try {
                // A package that is not found leaves icon null and the dot empty; other exceptions
                // are swallowed by the outer catch.
                icon = getPackageManager().getApplicationIcon(datas);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            img_dot.setImageDrawable(icon);

        } catch (Exception e) {
        }
        // The banner task runs 100 ms later on the handler of the current thread's looper.
        new Handler().postDelayed(task, 100);
        bannerClick();
        gestures = view.findViewById(R.id.gestures);
        gestures.addOnGesturePerformedListener(handleGestureListener);
        gestures.setGestureStrokeAngleThreshold(90.0f);

        // Gestures are matched only against what this private file holds once load() has run.
        mLibrary = GestureLibraries.fromPrivateFile(this, "gesture.txt");
        mLibrary.load();

    }

    protected void bannerClick() {
        lay_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses packagename from the last banner row the task read.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packagename);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } // end of click
        });
    }

    /**
     * Returns null when the string is not valid Base64; decodeByteArray also yields null for bytes
     * that are not an image.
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

    /**
     * Walks every banner row, each overwriting the last, so the views end up showing the final
     * row: column 1 package, 2 title, 3 icon URL, 4 description with each "^" turned back into an
     * apostrophe.
     */
    private Runnable task = new Runnable() {

        public void run() {

            DataBaseNew db = new DataBaseNew(getApplicationContext());
            db.open();
            Cursor c = db.getBannerAddData();
            Log.e("cursur count", "" + c.getCount());
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        packagename = c.getString(1);
                        tvappname.setText(c.getString(2));
                        tvdesc.setText(c.getString(4).replace("^", "'"));
                        mLoader.DisplayImage(c.getString(3), app_icon);
                    } while (c.moveToNext());
                }
            }
            c.close();
            db.close();
        }
    };

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.ivpopup) {
                showFilterPopup(view);
            }
        }
    };

    /**
     * commit() writes synchronously into the "pref" file.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void showFilterPopup(View v) {

        // The theme wrapper styles the popup menu.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        final PopupMenu popup = new PopupMenu(ctw, v);
        popup.getMenuInflater().inflate(R.menu.menu_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Only the forgot-password item is handled; any other item returns false.
                if (item.getItemId() == R.id.menu_keyword) {
                    onForgotPassword();
                    return true;
                }
                return false;
            }
        });
        popup.show();

    }

    protected void onForgotPassword() {

        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            getData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a multipart request with the saved email, a fixed password field and the private file
     * named by "file_name". If that file is missing, put throws FileNotFoundException, which is
     * caught, and the request goes out without the image.
     */
    public void getData() {
        RequestParams para = new RequestParams();
        para.put("email", Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));
        para.put("password", "1234");


        Log.e("file name", Utils.getFromUserDefaults(getApplicationContext(), "file_name"));
        try {
            File file = new File(getFilesDir() + "/" + Utils.getFromUserDefaults(getApplicationContext(), "file_name"));
            Log.e("file absolute path", "" + file.getAbsolutePath());


            para.put("image1", file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("params", "" + para.toString());

        AsyncHttpClient Client = new AsyncHttpClient();
        // Timeout of 6000 ms.
        Client.setTimeout(6000);
        String url = "https://mailer.example/email/index.php/email/send_email";
        Client.post(url, para, new GetdatadResponseHandler());
    }

    // http response handler for the password mail request
    private class GetdatadResponseHandler extends AsyncHttpResponseHandler {

        public void onStart() {
            super.onStart();
        }

        public void onFinish() {
            super.onFinish();

        }

        /**
         * The body is only logged; any success status shows the sent message.
         */
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            Log.e("data category wise", "" + new String(bytes));


            Toast.makeText(getApplicationContext(), "Your password sent to your email", Toast.LENGTH_SHORT).show();


        }

        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "Your password could not be sent, please try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Ad unit id comes from user defaults under "addid". Only a load that finds
     * Constant.ADDLOADEDCOUNTER at 0 is shown, and it sets the counter to 1, so later loads stay
     * unshown while it is 1.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(Utils.getFromUserDefaults(getApplicationContext(), "addid"));
        AdRequest adReques = new AdRequest.Builder().build();
        interstitialAds.loadAd(adReques);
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

                // Opening the ad records the open state for AppService and finishes this lock
                // screen.
                AppService.AddOpen = true;
                AppService.AddClosed = false;
                finish();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Closing the ad flips the two AppService flags back.
                AppService.AddClosed = true;
                AppService.AddOpen = false;
            }
        });
    }


    /**
     * Only checks READ_PHONE_STATE; true when granted, and nothing is requested.
     */
    public boolean Grant_Permission() {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            return false;
        } else {
            return true;
        }
    }
}
