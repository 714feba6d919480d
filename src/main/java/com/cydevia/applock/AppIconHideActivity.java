package com.cydevia.applock;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * One switch hides the app's launcher entry. While hidden, the "ishide" flag in the "pref" file
 * lets LaunchAppDial open the app from the dialer code.
 */
public class AppIconHideActivity extends AppCompatActivity {

    Toolbar toolbar;
    Switch swHide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appiconhide);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Hide App Icon");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swHide = (Switch) findViewById(R.id.swHide);
        swHide.setChecked(getSharedPreferences("pref", MODE_PRIVATE).getBoolean("ishide", false));
        swHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The launcher entry is an alias of MainAppActivity: disabled, the launcher lists
                // no entry, while the dialer code still opens MainAppActivity itself.
                getPackageManager().setComponentEnabledSetting(
                        new ComponentName(AppIconHideActivity.this, "com.cydevia.applock.Launcher"),
                        isChecked ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                getSharedPreferences("pref", MODE_PRIVATE).edit().putBoolean("ishide", isChecked).commit();
            }
        });
    }
}
