package com.cydevia.applock;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.adapter.BackupPagerAdapter;
import com.example.interfacemethod.ApplockInterface;

/**
 * Hosts the BACKUP and RESTORE tabs. RESTORE re-reads the backed-up apps each time it is
 * selected, and the storage permission that BACKUP asks for (request code 1) reruns its scan.
 */
public class AppBackupActivity extends AppCompatActivity {

    CharSequence Titles[] = {"BACKUP", "RESTORE"};
    int Numboftabs = 2;
    ViewPager pager;
    SlidingTabLayout tabs;
    BackupPagerAdapter vadapter;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock);
        init();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("App Backup");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_green));
        }

        pager = (ViewPager) findViewById(R.id.pager);
        vadapter = new BackupPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager.setAdapter(vadapter);
        pager.setOffscreenPageLimit(2);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    refresh(1);
                }
            }
        });
    }

    private void refresh(int position) {
        ApplockInterface page = (ApplockInterface) vadapter.instantiateItem(pager, position);
        if (page != null) {
            page.refreshApplockFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refresh(0);
        }
    }
}
