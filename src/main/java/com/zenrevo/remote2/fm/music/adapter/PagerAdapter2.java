/*
 * Pages a ViewPager through a list of fragments supplied by the caller. getItem hands back the
 * list's own instance for each position, and getCount follows the list's current size.
 */
package com.zenrevo.remote2.fm.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Fragment 列表的页面适配器
 */

public class PagerAdapter2 extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public PagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is held by reference, so changes made to it by the caller show up after
     * notifyDataSetChanged.
     */
    public PagerAdapter2(FragmentManager fm, List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // 数据刷新时让所有页面重新创建
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
