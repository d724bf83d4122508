/*
 * Pager adapter over a fixed list of fragments whose views are kept between swipes. The
 * constructor makes it both the ViewPager's adapter and its page-change listener. instantiateItem
 * adds a fragment to the FragmentManager the first time it is shown, then hangs its view in the
 * pager. destroyItem only detaches that view, so a fragment is never rebuilt. On each page change
 * the old fragment gets onPause and the new one onResume. The optional PageChangeCallback is then
 * told about the change.
 */
package com.zenrevo.remote.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 可以避免重新加载fragment的适配器
 */

public class FragmentPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragments;
    /**
     * Starts at 0, so page 0 counts as current before any selection happens.
     */
    private int currentPosition = 0;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private PageChangeCallback pageListener;

    public FragmentPageAdapter(FragmentManager manager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = manager;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        // setOnPageChangeListener replaces any listener already set on the pager.
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the fragment's own view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view; the fragment stays added, so its state and view are reused next
        // time.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = fragments.get(position);
        // The fragment is added without a container, tagged with its class's simple name.
        // executePendingTransactions runs the add at once, so getView is built before the next
        // line reads it.
        if (!f.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(f, f.getClass().getSimpleName());
            ft.commit();
            fragmentManager.executePendingTransactions();
        }

        // The parent check avoids adding a view that is still attached.
        if (f.getView().getParent() == null)
            container.addView(f.getView());

        return f.getView();
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Every method is an empty default, so a subclass overrides only the events it needs.
     */
    public static class PageChangeCallback {
        public void onSelected(int position) {
        }

        public void onScrollStateChanged(int state) {
        }

        public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    public PageChangeCallback getPageListener() {
        return pageListener;
    }

    public void setPageListener(PageChangeCallback pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(pageListener != null){
            pageListener.onScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Lifecycle calls made by hand: the old page is paused, and the new one is resumed only if
        // it has been added. Example: moving from 0 to 2 pauses fragment 0, resumes fragment 2,
        // then sets currentPosition to 2.
        fragments.get(currentPosition).onPause();
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();
        }
        currentPosition = position;

        if(pageListener != null){
            pageListener.onSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(pageListener != null){
            pageListener.onScrollStateChanged(state);
        }
    }
}
