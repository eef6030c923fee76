// The pager adapter over the tab fragments.
package com.lanriro.leshan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanriro.leshan.fragment.BaseFragment;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference: the list order is the page order, and getCount follows its current size.
     */
    private List<BaseFragment> mFragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when it has no fragment for that page yet, so
        // the same instance from the list is used.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
