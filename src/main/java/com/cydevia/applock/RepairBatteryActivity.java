/*
 * Shows the battery charge level, updated by a receiver for ACTION_BATTERY_CHANGED that init
 * registers and onDestroy unregisters. On about one start in three it loads an interstitial ad and
 * shows it as soon as it is loaded. Tapping the repair image opens CleanActivity. It also holds a
 * self-reposting runnable that logs network traffic against the mStartRX and mStartTX baselines,
 * and a helper that requests the contacts permissions.
 */
package com.cydevia.applock;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.utils.RatingDialogue;
import com.example.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RepairBatteryActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView ivRepair;
    private InterstitialAd interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        int max = 3;
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, and only 2 loads the ad, so about one start in three shows
        // one.
        int random_value = random.nextInt(max);
        Log.e("newactvitiy", "newactivity" + random_value);

        if(random_value==2) {
            firsttimeloadad();
        }


        init();
    }

    public void init(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Repair Battery");
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_green));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });
        ivRepair=(ImageView)findViewById(R.id.ivRepair);
        new RatingDialogue(this).popinAnimation(ivRepair);
        tvBatteryStatus=(TextView)findViewById(R.id.tvBatteryStatus);
        tvDataStatus=(TextView)findViewById(R.id.tvDataStatus);
        // The data line is fixed text, not a measured value.
        tvDataStatus.setText("1% Data Usage");
        ivRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RepairBatteryActivity.this,CleanActivity.class);
                // Starts CleanActivity with request code 88.
                startActivityForResult(intent,88);
            }
        });

        // Logs the mobile bytes received since boot; TrafficStats returns UNSUPPORTED (-1) where
        // the device does not count them.
        Log.e("Total","Bytes received"+TrafficStats.getMobileRxBytes());
        registerReceiver();

    }

    public void registerReceiver(){
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering and fills the text at once.
        this.registerReceiver(this.mBatInfoReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the single registration in init; each instance registers once, from onCreate.
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    LinearLayout layBatteryCost,layDataUsage;

    TextView tvBatteryStatus,tvDataStatus;
    long mStartRX ;
    long mStartTX ;
    private Handler mHandler = new Handler();

    private final Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Subtracts the start baselines from the totals since boot; the handler posts it again
            // one second later on each run.
            long rxBytes = TrafficStats.getTotalRxBytes()- mStartRX;
            Log.e("rx",""+Long.toString(rxBytes));
            long txBytes = TrafficStats.getTotalTxBytes()- mStartTX;
            Log.e("tx",""+Long.toString(txBytes));
            long total = rxBytes+txBytes;
            Log.e("total",""+total);
            mHandler.postDelayed(this, 1000);
        }
    };

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the raw "level" extra followed by "%", with 0 when the extra is missing.
            int level = intent.getIntExtra("level", 0);
            tvBatteryStatus.setText(String.valueOf(level) + "%"+" Battery Charge");

        }
    };


    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Gathers whichever of the two contacts permissions are not yet granted and requests them
     * together with code 124. Both branches make the same request, and the loop bound 0 + 1 runs
     * it once.
     */
    private void Get_Contacts_Permission() {
        List<String> permissionsList = new ArrayList<String>();
        List<String> permissionsNeeded = new ArrayList<String>();

        if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("read_contacts");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_CONTACTS))
            permissionsNeeded.add("write contacts");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 0 + 1; i++) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    private boolean addPermission(List<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale should be shown, as
        // on a first request or after "don't ask again". A granted permission, or one that needs a
        // rationale, returns true.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }



    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest request = new AdRequest.Builder().build();
        interstitialAds.loadAd(request);

        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Checked again before show, because the ad is shown from the load callback rather
                // than at a later point in the screen.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });


    }

}
