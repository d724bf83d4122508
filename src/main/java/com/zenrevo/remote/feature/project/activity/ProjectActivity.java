/*
 * Hosts a two-page ViewPager, the picture fragment at index 0 and the video fragment at index 1,
 * under two radio buttons and two underline views that act as tabs. A tab click only moves the
 * pager, and the pager's page-selected callback then sets which button is checked and which
 * underline shows, so the tab visuals always follow the pager rather than the click. The view
 * fields are assigned by ProjectActivityUnbinder.
 */
package com.zenrevo.remote.feature.project.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.activity.BaseActivity;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote.feature.project.fragment.ProjectPicFragment;
import com.zenrevo.remote.feature.project.fragment.ProjectVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ProjectActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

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
     * List order is the index order used by onClick and onPageSelected: 0 is the picture page, 1
     * the video page.
     */
    private List<LifecycleFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_picture);
        setTitle("投屏");

        fragments = new ArrayList<>();
        fragments.add(ProjectPicFragment.newInstance());
        fragments.add(ProjectVideoFragment.newInstance());
        // The adapter reads the fragments list directly, so its count and positions follow the
        // list built just above.
        FragmentPagerAdapter projectAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        mViewPager.setAdapter(projectAdapter);
        // With only two pages, a limit of 2 keeps the other page alive while one is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // Added after setCurrentItem(0), so this listener only sees later page changes, not the
        // initial selection.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Both tabs share one handler, which switches on the clicked view's id and only moves the
     * pager.
     */
    @OnClick({R.id.project_pic, R.id.project_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.project_pic:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.project_video:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Keeps exactly one tab checked and one underline visible; any position other than 0 or 1
     * changes nothing. INVISIBLE rather than GONE keeps the hidden underline's space in the
     * layout.
     */
    @Override
    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                mProjectPic.setChecked(true);
                mProjectVideo.setChecked(false);
                mLineProjectPic.setVisibility(View.VISIBLE);
                mLineProjectVideo.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mProjectPic.setChecked(false);
                mProjectVideo.setChecked(true);
                mLineProjectPic.setVisibility(View.INVISIBLE);
                mLineProjectVideo.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
