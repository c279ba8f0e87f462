/*
 * Feeds a view pager from a fixed list of banner fragments, one page per fragment in list order.
 */
package com.galmetra.android.defaults.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmetra.android.defaults.home.ui.HomeBannerBarFragment;

import java.util.ArrayList;

public class HomeBannerPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<HomeBannerBarFragment> mFragments;

    public HomeBannerPagerAdapter(FragmentManager fm, ArrayList<HomeBannerBarFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list passed in is used directly, not copied. FragmentPagerAdapter calls getItem only
        // for a page that has no fragment yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
