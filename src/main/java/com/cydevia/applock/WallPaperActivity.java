/*
 * Shows a two-tab pager titled "NEW" and "ONLINE", backed by WallpaperPagerAdapter and linked to a
 * SlidingTabLayout with a single indicator color. The toolbar's back arrow finishes with RESULT_OK
 * and the exit animation. When a permission result with request code 1 is granted, it asks the
 * adapter for the first page's fragment and calls refreshFragment on it.
 */
package com.cydevia.applock;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.example.adapter.WallpaperPagerAdapter;
import com.example.interfacemethod.NewWallPaperInterface;

public class WallPaperActivity extends AppCompatActivity {
	
	/**
	 * Tab titles in page order, passed to the adapter together with Numboftabs.
	 */
	CharSequence Titles[] = { "NEW","ONLINE" };
	int Numboftabs = 2;
	ViewPager pager;
	SlidingTabLayout tabs;
	WallpaperPagerAdapter vadapter;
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
		getSupportActionBar().setTitle("Wallpaper");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
				overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });
		
		if (Build.VERSION.SDK_INT >= 21) {
		    getWindow().setStatusBarColor(getResources().getColor(R.color.dark_orange));
		}
		
		pager=(ViewPager) findViewById(R.id.pager);
		vadapter = new WallpaperPagerAdapter(getSupportFragmentManager(), Titles,Numboftabs);
		pager.setAdapter(vadapter);
		// With two pages and a limit of 2, neither page is destroyed while the user switches tabs.
		pager.setOffscreenPageLimit(2);
		
		tabs=(SlidingTabLayout)findViewById(R.id.tabs);
		tabs.setDistributeEvenly(true); // TO MAKE THE TABS EXACTLY FILL THE WHOLE SCREEN LIKE MATERIAL DESIGN

		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.tabsScrollColor);
			}

		});

		tabs.setViewPager(pager);	
	}
     /**
      * Returns the adapter's item for the page currently shown.
      */
     private Fragment getCurrentFragment() {		
		return vadapter.getItem(pager.getCurrentItem());
	}
     @Override
     public void  onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult( requestCode, permissions, grantResults);
    	 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
 			Log.e("result","Permission: "+permissions[0]+"was "+grantResults[0]);

 			//resume tasks needing this permission
 			 switch (requestCode) {
	            case 1:            	
	            	
	        			// The object returned for position 0 is cast to NewWallPaperInterface, and
	        			// the cast throws if that page does not implement it.
	        			NewWallPaperInterface NWPI = (NewWallPaperInterface) vadapter.instantiateItem(pager, 0);
	        			if (NWPI != null) {
	        				NWPI.refreshFragment();
	        			}
	        			break;
	     		}
 		}
     }   	
}
