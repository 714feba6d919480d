package com.cydevia.applock;

import com.example.adapter.ThemePagerAdapter;

/**
 * The theme tabs: WallPaperActivity's screen around ThemePagerAdapter, the installed themes
 * (NewThemeFragment) and the online ones (OnlineThemeFragment).
 */
public class ThemeActivity extends WallPaperActivity {

	@Override
	public void init() {
		super.init();
		getSupportActionBar().setTitle("Theme");
		// No page is made before the first layout, so the pager takes the theme pages in place of
		// the wallpaper ones.
		pager.setAdapter(new ThemePagerAdapter(getSupportFragmentManager(), Titles, Numboftabs));
		tabs.setViewPager(pager);
	}
}
