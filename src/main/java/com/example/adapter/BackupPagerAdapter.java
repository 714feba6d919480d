package com.example.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.example.fragment.BackUpFragment;
import com.example.fragment.RestoreFragment;

/**
 * The pages of the tab strip, in the order of the titles; titles and count as ThemePagerAdapter.
 */
public class BackupPagerAdapter extends ThemePagerAdapter {

    public BackupPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm, mTitles, mNumbOfTabs);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new BackUpFragment();
        }
        if (position == 1) {
            return new RestoreFragment();
        }
        return null;
    }
}
