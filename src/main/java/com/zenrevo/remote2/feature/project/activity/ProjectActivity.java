/*
 * Hosts a two-page ViewPager for screen casting, with the image fragment at index 0 and the video
 * fragment at index 1, plus two radio buttons and two underline views that act as tabs. A tap on a
 * radio button moves the pager, and every page change comes back through onPageSelected, which
 * sets the checked state and the underline. Both directions rely on the same index mapping, so
 * reordering the fragment list means changing onClick and onPageSelected too. The annotated views
 * are filled in by the generated binder before they are used here.
 */
package com.zenrevo.remote2.feature.project.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.NormalBaseActivity;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote2.feature.project.fragment.ProjectImageFragment;
import com.zenrevo.remote2.feature.project.fragment.ProjectVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ProjectActivity extends NormalBaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.project_pic)
    RadioButton mProjectPic;
    @BindView(R.id.project_video)
    RadioButton mProjectVideo;
    @BindView(R.id.line_project_pic)
    View mLineProjectPic;
    @BindView(R.id.line_project_video)
    View mLineProjectVideo;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Holds the pages, and its order defines the page indices that the tabs and onPageSelected
     * assume.
     */
    private List<LifecycleFragment> fragments;  //fragment数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_picture);
        setTitle("投屏");

        //初始化fragment
        fragments = new ArrayList<>();
        // Index 0 is the image page and index 1 is the video page.
        fragments.add(ProjectImageFragment.newInstance());
        fragments.add(ProjectVideoFragment.newInstance());

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count comes straight from the fragment list, so adding a fragment adds
                // a page.
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        };
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments attached while switching between
        // them.
        mViewPager.setOffscreenPageLimit(2);  //设置缓存的页面的个数
        mViewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the initial selection does not call
        // onPageSelected and the first tab state comes from the layout.
        mViewPager.addOnPageChangeListener(this);
    }

    @OnClick({R.id.project_pic, R.id.project_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.project_pic:
                // Only the pager is moved here, and the radio and underline state follows through
                // onPageSelected.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.project_video:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is treated as the video page.
        boolean isPic = position == 0;
        mProjectPic.setChecked(isPic);
        mProjectVideo.setChecked(!isPic);
        // INVISIBLE rather than GONE keeps the underline's space, so the tab row does not shift
        // when the selection changes.
        mLineProjectPic.setVisibility(isPic ? View.VISIBLE : View.INVISIBLE);
        mLineProjectVideo.setVisibility(!isPic ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
