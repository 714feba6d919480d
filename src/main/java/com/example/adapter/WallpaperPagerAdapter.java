package com.example.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.fragment.NewWallpaperFragment;
import com.example.fragment.OnlineWallpaperFragment;

/**
 * The pages of the tab strip, in the order of the titles; titles and count as ThemePagerAdapter.
 */
public class WallpaperPagerAdapter extends ThemePagerAdapter {

    public WallpaperPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm, mTitles, mNumbOfTabs);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new NewWallpaperFragment();
        }
        if (position == 1) {
            return new OnlineWallpaperFragment();
        }
        return null;
    }
}
