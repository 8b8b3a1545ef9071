/*
 * Pager adapter backed by the caller's fragment list: the page count is the list size, and each
 * position returns the fragment at that index.
 */
package com.galvinix.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the icon chooser, one fragment each, in list order.
 */
public class ChooseIconViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public ChooseIconViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is held by reference, not copied, so changes the caller makes to it show up in
        // getCount and getItem.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
