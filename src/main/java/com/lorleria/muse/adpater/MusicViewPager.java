package com.lorleria.muse.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the music picker: one MusicFragment per music group, in the tabs' order.
 */
public class MusicViewPager extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    public MusicViewPager(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
