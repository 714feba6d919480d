package com.example.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.fragment.AllAppFragment;
import com.example.fragment.LockAppFragment;
import com.example.fragment.UnlockAppFragment;

/**
 * The pages of the tab strip, in the order of the titles; titles and count as ThemePagerAdapter.
 */
public class ApplockPagerAdapter extends ThemePagerAdapter {

    public ApplockPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm, mTitles, mNumbOfTabs);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new AllAppFragment();
        }
        if (position == 1) {
            return new LockAppFragment();
        }
        if (position == 2) {
            return new UnlockAppFragment();
        }
        return null;
    }
}
