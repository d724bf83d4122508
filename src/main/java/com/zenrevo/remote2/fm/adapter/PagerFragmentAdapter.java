/*
 * Places a fixed list of existing fragments in a ViewPager. Each fragment is added to the
 * FragmentManager without a container, and its view is then attached to the pager by hand. The
 * adapter is also the pager's page listener: it pauses the old page, resumes the new one, and
 * forwards events to an optional PageChangeListener.
 */
package com.zenrevo.remote2.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerFragmentAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragments;

    private FragmentManager fragmentManager;

    private ViewPager viewPager;

    private int currentPosition = 0;

    private PageChangeListener pageChangeListener;

    /**
     * Construction alone wires everything: the adapter installs itself on the pager, and
     * setOnPageChangeListener replaces any single listener the pager had before.
     */
    public PagerFragmentAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Pages are keyed by the fragment's root view, which instantiateItem returns.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only the view leaves the pager; the fragment stays added. A later instantiateItem therefore
     * skips the transaction and reattaches the same view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager
                    .beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中,用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作,就要调用这个方法
             * （只能在主线程中调用）。
             * 要注意的是,所有的回调和相关的行为都会在这个调用中被执行完成,
             * 因此要仔细确认这个方法的调用位置。
             */
            fragmentManager.executePendingTransactions();
        }

        // The parent check avoids adding a view that is still attached, which addView rejects.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());// 为viewpager增加布局
        }

        return fragment.getView();
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The methods are empty so that a subclass overrides only the callbacks it needs.
     */
    public static class PageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {

        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    public PageChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * currentPosition starts at 0, so the first selection pauses fragment 0. Example: moving from
     * page 0 to page 2 calls onPause on fragment 0, calls onResume on fragment 2 only if it is
     * added, then stores 2.
     */
    @Override
    public void onPageSelected(int position) {
        fragments.get(currentPosition).onPause();
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();
        }
        this.currentPosition = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
