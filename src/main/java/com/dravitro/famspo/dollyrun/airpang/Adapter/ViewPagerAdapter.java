/*
 * Supplies a view pager with six pages, created once in the constructor and alternating between a
 * Fragment_Count page at even positions and a Fragment_CQ page at odd ones. The page count is the
 * array length, and getItem hands back the instance stored for that position rather than building
 * a new one.
 */
package com.dravitro.famspo.dollyrun.airpang.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dravitro.famspo.dollyrun.airpang.Fragments.Fragment_CQ;
import com.dravitro.famspo.dollyrun.airpang.Fragments.Fragment_Count;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private Fragment[] fragments =new Fragment[6];

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments[0] = new Fragment_Count();
        fragments[1] = new Fragment_CQ();
        fragments[2] = new Fragment_Count();
        fragments[3] = new Fragment_CQ();
        fragments[4] = new Fragment_Count();
        fragments[5] = new Fragment_CQ();
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }
}
