package com.cydevia.applock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.adapter.ThemeListAdapter;
import com.example.object.ThemeData;
import com.example.service.AppInstallNotifyReceiver;
import com.example.service.GetAppListService;
import com.example.service.RebootReceiver;
import com.example.service.onNotificationReceiver;
import com.example.utils.Constant;
import com.example.utils.Utils;
import com.lormefen.ScreenlockServiceManager;
import com.other.device.ThreadIntenrServiceForODevice;

import java.util.ArrayList;

/**
 * The home screen: one entry for each feature. It fills the app list, puts the built-in theme in
 * force on the first start, and starts the lock monitor as RebootReceiver does at boot.
 */
public class MainAppActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        int[] entries = {R.id.btn_applock, R.id.btn_photos, R.id.btn_videos, R.id.btn_themes, R.id.btn_wallpaper,
                R.id.btn_intruders, R.id.btn_battery, R.id.btn_backup, R.id.btn_uninstall, R.id.btn_settings};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }

        startService(new Intent(this, GetAppListService.class));
        if (Utils.getFromUserDefaults(this, Constant.THEME_TYPE).equals("")) {
            Utils.saveToUserDefaults(this, Constant.THEME_TYPE, getPackageName());
            new ThemeListAdapter(this, new ArrayList<ThemeData>()).new LockAsync1(getPackageName()).execute();
        }
        new RebootReceiver().onReceive(this, new Intent(Intent.ACTION_BOOT_COMPLETED));
        startService(new Intent(this, ScreenlockServiceManager.class));
        // The daily theme reminder is set when it is missing (first start, after a reboot), not
        // pushed back on each start.
        Intent daily = new Intent(this, onNotificationReceiver.class);
        if (PendingIntent.getBroadcast(this, 88, daily, PendingIntent.FLAG_NO_CREATE) == null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 88, daily, 0));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_applock) {
            openLocked("0");
        } else if (id == R.id.btn_photos) {
            openLocked("1");
        } else if (id == R.id.btn_videos) {
            openLocked("2");
        } else if (id == R.id.btn_themes) {
            openLocked("3");
        } else if (id == R.id.btn_wallpaper) {
            startActivity(new Intent(this, WallPaperActivity.class));
        } else if (id == R.id.btn_intruders) {
            startActivity(new Intent(this, HackUserActivity.class));
        } else if (id == R.id.btn_battery) {
            startActivity(new Intent(this, RepairBatteryActivity.class));
        } else if (id == R.id.btn_backup) {
            startActivity(new Intent(this, AppBackupActivity.class));
        } else if (id == R.id.btn_uninstall) {
            startActivity(new Intent(this, AppUninstallActivity.class));
        } else if (id == R.id.btn_settings) {
            startActivityForResult(new Intent(this, SettingActivity.class), 1);
        }
        overridePendingTransition(R.anim.animation1, R.anim.animation2);
    }

    /**
     * FirstActivity sets a PIN first, or asks for the lock, then opens the feature for num.
     */
    private void openLocked(String num) {
        startActivity(new Intent(this, FirstActivity.class).putExtra("num", num));
    }

    public static void startAlaramService(Context context) {
        AppInstallNotifyReceiver.startAlaramService(context);
    }

    public static void stopAlarammanger(Context context) {
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, ThreadIntenrServiceForODevice.class), 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }
}
