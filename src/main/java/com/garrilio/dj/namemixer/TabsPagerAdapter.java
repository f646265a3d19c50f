package com.garrilio.dj.namemixer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two echo tabs of SetMyTextActivity: the presets at 0 and the custom bars at 1.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        if (index == 0) {
            return new EchoEffectsFragment();
        }
        return new CustomFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
