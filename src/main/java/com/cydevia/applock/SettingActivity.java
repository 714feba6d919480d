/*
 * Builds and runs the settings screen of an app lock. onCreate looks up the views, attaches click
 * handlers and paints each toggle icon from stored flags, and onStart refreshes the
 * uninstall-prevention icon from the device admin state. The toggle rows flip a stored integer and
 * swap between the lock and unlock drawables, and the main lock switch also starts or stops a
 * background service. Changing the lock starts FirstActivity on request code 1. Its RESULT_OK
 * opens a dialog to choose pattern, PIN or gesture unless the static lockSetupClosed flag was set
 * to 1. The prevent-uninstall screen returns on request code 17, and a RESULT_OK there posts the
 * stored email to a server.
 */
package com.cydevia.applock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.patternlock.SavePatternLockActivty;
import com.example.service.DeviceAdmin;
import com.example.utils.RatingDialogue;
import com.example.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.other.device.ThreadIntenrServiceForODevice;

import cz.msebera.android.httpclient.Header;

public class SettingActivity extends AppCompatActivity {

    /**
     * Clickable rows of the settings layout. init looks each one up by id and buttonClick attaches
     * its handler, so init must run first or the listeners would be set on null references.
     */
    RelativeLayout  lout_edapplock, lout_rate, laout_aboutus, lout_faq,
            lout_email, lout_feedback,
            lout_cleanup, lout_installalert, lout_AppRminder, lout_changepassword,preventUninstall,hideapp;
    /**
     * Icons inside the rows. Each shows the lock or unlock drawable to mirror a stored flag or,
     * for preventBtn, whether the device admin is active.
     */
    ImageView ivlockunlock,hideappbtn,preventBtn, ivappRminder, ivInstallAlert, ivCleanup;
    TextView tvEmail, tvVersion;
    ProgressDialog pd;
    Toolbar toolbar;
    /**
     * The admin component and the policy service are created in onCreate and compared in onStart,
     * which needs both to be set.
     */
    ComponentName mAdminName;
    DevicePolicyManager mDPM;
    /**
     * The rating overlay and the window manager that shows it. The rate click sets both, and both
     * the overlay's touch listener and task remove the view through them.
     */
    View myView;
    WindowManager wm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mAdminName = new ComponentName(this, DeviceAdmin.class);

        // init runs before buttonClick because the handlers are attached to the views init finds,
        // and the icon painting below also reads those fields.
        init();
        buttonClick();

        // The switch state comes from the value stored under valid_edapplock, read with the helper
        // that the click handler writes with. A 0 leaves the row unselected with the lock icon,
        // and any other value selects it with unlock, so the handler's isSelected check matches
        // the stored value.
        if (Utils.getFromUserDefaults1(SettingActivity.this,"valid_edapplock") == 0) {
            lout_edapplock.setSelected(false);
            ivlockunlock.setImageResource(R.drawable.lock);
        } else {
            lout_edapplock.setSelected(true);
            ivlockunlock.setImageResource(R.drawable.unlock);
        }

        // The three reminder icons follow the same rule as their toggles: a stored 0 shows lock,
        // and any other value shows unlock.
        if (Utils.getIntegerFromUserDefaults(this,"new_app_reminder") == 0) {
            ivappRminder.setImageResource(R.drawable.lock);
        }
        else {
            ivappRminder.setImageResource(R.drawable.unlock);
        }
        if (Utils.getIntegerFromUserDefaults(this, "app_install_alert") == 0) {
            ivInstallAlert.setImageResource(R.drawable.lock);
        }
        else {
            ivInstallAlert.setImageResource(R.drawable.unlock);
        }
        if (Utils.getIntegerFromUserDefaults(this,"cleanup_reminder") == 0) {
            ivCleanup.setImageResource(R.drawable.lock);
        }
        else {

            ivCleanup.setImageResource(R.drawable.unlock);
        }


    }

    @Override
    protected void onStart() {

        super.onStart();
        // onStart runs each time the screen becomes visible, including on return from the
        // prevent-uninstall screen, so this icon is refreshed after the admin state may have
        // changed there. An inactive admin selects the button and shows unlock, and an active one
        // clears it and shows lock.
        if(!mDPM.isAdminActive(mAdminName))
        {
            preventBtn.setSelected(true);
            preventBtn.setImageResource(R.drawable.unlock);
        }
        else
        {
            preventBtn.setSelected(false);
            preventBtn.setImageResource(R.drawable.lock);
        }
    }

    /**
     * Sets up the toolbar, looks up every view, fills in the email and version text and shows the
     * hide-app row where allowed. The views must be found here before buttonClick uses them.
     */
    public void init() {

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Setting");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation reports RESULT_OK to the caller before finishing, unlike the back
                // key, and overridePendingTransition after finish sets the closing animation.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
            }
        });
        lout_edapplock = (RelativeLayout) findViewById(R.id.lout_edapplock);

        lout_rate = (RelativeLayout) findViewById(R.id.lout_rate);
        laout_aboutus = (RelativeLayout) findViewById(R.id.laout_aboutus);
        preventUninstall= (RelativeLayout) findViewById(R.id.preventuninstall);
        hideapp=(RelativeLayout) findViewById(R.id.hideapp);
        lout_changepassword = (RelativeLayout) findViewById(R.id.lout_changepassword);
        lout_AppRminder = (RelativeLayout) findViewById(R.id.lout_AppRminder);
        lout_installalert = (RelativeLayout) findViewById(R.id.lout_installalert);
        lout_cleanup = (RelativeLayout) findViewById(R.id.lout_cleanup);
        lout_feedback = (RelativeLayout) findViewById(R.id.lout_feedback);
        lout_rate = (RelativeLayout) findViewById(R.id.lout_rate);
        lout_email = (RelativeLayout) findViewById(R.id.lout_email);
        lout_faq = (RelativeLayout) findViewById(R.id.lout_faq);
        ivlockunlock = (ImageView) findViewById(R.id.ivlockunlock);
        hideappbtn = (ImageView) findViewById(R.id.hideappbtn);
        preventBtn=(ImageView)findViewById(R.id.preventBtn);
        ivappRminder = (ImageView) findViewById(R.id.ivappRminder);
        ivInstallAlert = (ImageView) findViewById(R.id.ivInstallAlert);
        ivCleanup = (ImageView) findViewById(R.id.ivCleanup);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvEmail = (TextView) findViewById(R.id.tvEmail);

        // When the stored email is empty, a fixed sample address is shown instead and the stored
        // value is left unchanged.
        if(!Utils.getFromUserDefaults(getApplicationContext(),"valid_email").equals("")){
            tvEmail.setText(Utils.getFromUserDefaults(getApplicationContext(),"valid_email"));
        }

        else {
            tvEmail.setText("user@mail.example");
        }

        try {
            String pkg = getPackageName();
            PackageManager pkgManager = getPackageManager();
            // The versionName of this package, shown for example as "(V 2.1)" for version 2.1. If
            // the lookup fails, the text stays as the layout sets it.
            PackageInfo info = pkgManager.getPackageInfo(pkg, 0);
            String version = info.versionName;
            tvVersion.setText("(V " + version + ")");
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        // The hide-app row is made visible on every API level except 19 (KitKat). On 19 its
        // visibility stays as the layout sets it.
        if(android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.KITKAT){
            hideapp.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Attaches one handler per row. Navigation rows open other screens with the slide animation,
     * and toggle rows flip a stored flag and its icon. The lock-change and prevent-uninstall rows
     * start screens whose results come back to onActivityResult.
     */
    public void buttonClick() {

        lout_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.animation1, R.anim.animation2);
            }
        });

        lout_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeEmail();
            }
        });

        lout_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the overlay is shown only when overlay permission is granted;
                // without it the click does nothing, not even opening the store. Below 23 no
                // overlay is drawn, and only the delayed store task runs.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                        LayoutInflater inflater = (LayoutInflater)
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        myView = inflater.inflate(R.layout.layout_rate, null);
                        // Touching anywhere on the full-screen overlay removes it. The task later
                        // tries the same removal and ignores the exception that removing a
                        // detached view throws.
                        myView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                wm.removeView(myView);
                                return true;
                            }
                        });

                        wm.addView(myView, mParams);
                        Handler handler = new Handler();
                        // After 1000 ms, that is one second with the overlay visible, task removes
                        // it and opens the store page. The Handler is created on the UI thread, so
                        // task also runs there.
                        handler.postDelayed(task, 1000);
                    }
                }
                else {
                    Handler handler = new Handler();
                    handler.postDelayed(task, 1000);
                }

            }
        });
        lout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.animation1, R.anim.animation2);
            }
        });
        lout_cleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggle rule shared by the three reminder rows: a stored 1 becomes 0 with the
                // lock icon, and any other stored value, including one never set, becomes 1 with
                // unlock. For example, clicks move the value from 0 to 1, then from 1 back to 0.
                if(Utils.getIntegerFromUserDefaults(getApplicationContext(),"cleanup_reminder")==1) {
                    Utils.saveIntegerToUserDefaults(getApplicationContext(),"cleanup_reminder",0);
                    ivCleanup.setImageResource(R.drawable.lock);
                }
                else {
                    Utils.saveIntegerToUserDefaults(getApplicationContext(),"cleanup_reminder",1);
                    ivCleanup.setImageResource(R.drawable.unlock);
                }
            }
        });
        lout_installalert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getIntegerFromUserDefaults(getApplicationContext(),"app_install_alert")==1) {
                    Utils.saveIntegerToUserDefaults(getApplicationContext(),"app_install_alert",0);
                    ivInstallAlert.setImageResource(R.drawable.lock);
                }
                else {
                    Utils.saveIntegerToUserDefaults(getApplicationContext(),"app_install_alert",1);
                    ivInstallAlert.setImageResource(R.drawable.unlock);
                }
            }
        });
        lout_AppRminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.getIntegerFromUserDefaults(getApplicationContext(),"new_app_reminder")==1) {
                    Utils.saveIntegerToUserDefaults(getApplicationContext(),"new_app_reminder",0);
                    ivappRminder.setImageResource(R.drawable.lock);
                }
                else {
                    Utils.saveIntegerToUserDefaults(getApplicationContext(),"new_app_reminder",1);
                    ivappRminder.setImageResource(R.drawable.unlock);
                }
            }

        });

        lout_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared before the PIN check starts, so that its RESULT_OK on request code 1
                // opens the change-lock dialog.
                lockSetupClosed=0;
                changePin("4");
            }
        });


        lout_edapplock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection mirrors the stored flag painted in onCreate. Turning the row off
                // stores 0 and starts the background service, and turning it on stores 1 and stops
                // it, so the flag, icon and service change together on each click.
                if (lout_edapplock.isSelected()) {
                    lout_edapplock.setSelected(false);
                    ivlockunlock.setImageResource(R.drawable.lock);
                    Utils.saveToUserDefaults1(SettingActivity.this, "valid_edapplock", 0);
                    startService(new Intent(SettingActivity.this, ThreadIntenrServiceForODevice.class));
                } else {
                    lout_edapplock.setSelected(true);
                    ivlockunlock.setImageResource(R.drawable.unlock);
                    Utils.saveToUserDefaults1(SettingActivity.this, "valid_edapplock", 1);
                    stopService(new Intent(SettingActivity.this, ThreadIntenrServiceForODevice.class));
                }
            }
        });

        laout_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutusActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.animation1, R.anim.animation2);
            }
        });
        hideapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AppIconHideActivity.class);
                startActivity(intent);

            }
        });


        preventUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AppUninstallPreventActivity.class);
                // Request code 17 is matched in onActivityResult, where a RESULT_OK posts the
                // prevent-uninstall request.
                startActivityForResult(intent, 17);
            }
        });

    }

    // Removes the rating overlay, then opens the app's Play Store page
    private Runnable task = new Runnable() {

        @Override
        public void run() {

            // Below API 23 no overlay was added and myView stays null, so removal is attempted
            // only from 23 up with the permission still granted.
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(getApplicationContext())) {
                    try {
                        if (myView != null)
                            wm.removeView(myView);
                    } catch (Exception e) {


                    }
                }
            }
            final String appName = getApplicationContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store URL is built from this app's own package name, e.g.
            // "...details?id=com.cydevia.applock".
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+appName));
            startActivity(intent);
        }
    };
    /**
     * Writes a boolean into the private preferences file named pref. commit writes synchronously
     * and returns only after the write finishes.
     */
    private void SavePreferences(String key, Boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    /**
     * Reads from the same pref file as SavePreferences, returning false for a key that was never
     * written.
     */
    private Boolean getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }
    /**
     * Posts the stored email and the given code as form parameters to the URL in the app_hide
     * string resource. The timeout is 60000 ms, or 60 seconds, and ApplicationHideResponseHandler
     * receives the reply.
     */
    private void sendApplicationHide(String code) {
        RequestParams params = new RequestParams();
        params.put("email",Utils.getFromUserDefaults(getApplicationContext(),"valid_email"));
        params.put("code",code);
        Log.e("app hide response", ""+params);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(getString(R.string.app_hide), params, new ApplicationHideResponseHandler());
    }

    /**
     * Same request shape as sendApplicationHide but with only the email, sent to the
     * uninstall_prevent URL. It is called from onActivityResult after the prevent-uninstall screen
     * returns RESULT_OK on request code 17.
     */
    private void preventUninstall() {

        RequestParams params = new RequestParams();
        params.put("email",Utils.getFromUserDefaults(getApplicationContext(),"valid_email"));
        Log.e("app hide response", ""+params);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(getString(R.string.uninstall_prevent), params, new PreventUninstallResponseHandler());

    }


    /**
     * Handles the reply to the app-hide request. On success it logs the body, decoded with the
     * platform default charset, and shows a toast asking the user to check their email.
     */
    class ApplicationHideResponseHandler extends AsyncHttpResponseHandler {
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

            Log.e("app hide response", ""+ new String(responseBody));
            Toast.makeText(SettingActivity.this,"Please check your email. we sent notification to your email!", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


        }
    }
    /**
     * Handles the uninstall-prevent reply the same way: on success the body is logged and the same
     * email toast is shown.
     */
    class PreventUninstallResponseHandler extends AsyncHttpResponseHandler {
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

            Log.e("app hide response", ""+ new String(responseBody));
            Toast.makeText(SettingActivity.this,"Please check your email. we sent notification to your email!", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode==RESULT_OK) {


            if (requestCode == 17) {

                preventUninstall();

            }
            // Request code 1 is shared by the PIN check from changePin and by both editors
            // launched from changePassDialogue. In every case the dialog opens only while
            // lockSetupClosed is 0.
            if(requestCode==1) {
                if (lockSetupClosed == 0) {
                    changePassDialogue();
                }

            }
        }
    }

    /**
     * This offers a choice between pattern, PIN and gesture. Each choice launches its editor, the
     * pattern and PIN ones with request code 1, and then dismisses the dialog.
     */
    private void changePassDialogue() {

        final View dialogView = getLayoutInflater().inflate(R.layout.dialogue_changepass, null);

        final LinearLayout layout_pattern = (LinearLayout)dialogView.findViewById(R.id.lout_pattern);
        final LinearLayout layout_pin = (LinearLayout)dialogView.findViewById(R.id.lout_pin);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(SettingActivity.this);
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        // alert is created before the listeners, so each row's handler can dismiss this same
        // dialog. setCancelable(true) lets back or an outside tap close it without a choice.
        final AlertDialog alert = dialog.create();

        layout_pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared again so that the pattern editor's RESULT_OK reopens this dialog through
                // onActivityResult, unless a closing screen sets the flag to 1.
                lockSetupClosed = 0;
                Intent intent = new Intent(SettingActivity.this, SavePatternLockActivty.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.animation1, R.anim.animation2);
                alert.dismiss();

            }
        });

        layout_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockSetupClosed = 0;
                Intent intent = new Intent(SettingActivity.this, FirstActivity.class);
                // The PIN editor gets from_main true here, while changePin sends false together
                // with a num extra.
                intent.putExtra("from_main",true);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.animation1, R.anim.animation2);
                alert.dismiss();

            }
        });

        // The gesture editor is started without a result: its RESULT_OK would open this dialog again.
        dialogView.findViewById(R.id.lout_gesture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, com.example.gesturelock.SaveGesturePatternLock.class));
                overridePendingTransition(R.anim.animation1, R.anim.animation2);
                alert.dismiss();
            }
        });

        alert.show();
    }


    /**
     * Shows a dialog that only its OK and Cancel buttons can close, for editing the stored email.
     */
    public void changeEmail() {

        View promptView = LayoutInflater.from(this).inflate(R.layout.lout_changeemail, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        final EditText userInput = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
        // The field is prefilled with the stored email, not the placeholder, and the cursor is
        // placed at its end.
        userInput.setText(Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));
        userInput.setSelection(userInput.getText().length());
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // OK stores the typed text as is, even when empty. It then shows the value read
                // back from storage and opens the rating dialog afterwards.
                Utils.saveToUserDefaults(getApplicationContext(), "valid_email", userInput.getText().toString());
                tvEmail.setText(Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));
                dialog.cancel();
                new RatingDialogue(SettingActivity.this).getDialogue();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /**
     * Starts FirstActivity on request code 1 with the given num and from_main false; the
     * change-password row passes "4". Callers reset lockSetupClosed first, so that a RESULT_OK
     * leads to changePassDialogue.
     */
    public void changePin(String num) {
        Intent intent = new Intent(SettingActivity.this, FirstActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("from_main",false);

        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.animation1, R.anim.animation2);


    }

    /**
     * Set to 1 by the lock setup screens (FirstActivity, ConfirmPinActivity, ConfirmEmailActivity,
     * ChangePasswordDoneActivity) as the user closes them, so that their RESULT_OK does not open
     * the change-lock dialog again.
     * This is static, so it is shared across all instances of this activity and visible to other
     * classes. It is reset to 0 on every resume and before each launch that returns on request
     * code 1.
     */
    public static int lockSetupClosed = 0;

    @Override
    protected void onResume() {
        super.onResume();
        lockSetupClosed = 0;
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes without setting a result, so the caller receives
        // RESULT_CANCELED, whereas the toolbar's up button sends RESULT_OK.
        super.onBackPressed();

    }
}
