/*
 * A search screen that pages between four provider search fragments in a ViewPager with an
 * indicator, with four tab labels above it. Tapping a label and selecting a page both end in the
 * same choose method. That method moves the pager to the fixed index for its provider, paints its
 * own label in the highlight color and paints the other three in the normal category color. The
 * order in which fragments are added must match those indices, 0 to 3.
 */
package com.zenrevo.remote2.fm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.fm.adapter.PagerFragmentAdapter;
import com.zenrevo.remote2.fm.douban.fragment.DoubanSearchFragment;
import com.zenrevo.remote2.fm.music.adapter.PagerAdapter2;
import com.zenrevo.remote2.fm.qingting.SearchAlbumFragment;
import com.zenrevo.remote2.fm.radio.KaolaSearchFragment;
import com.zenrevo.remote.fm.view.ViewPagerIndicator;
import com.zenrevo.remote2.fm.ximalaya.AlbumSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class FMSearchActivity extends FragmentActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, which must run after setContentView
     * so the ids can be found.
     */
    @BindView(R.id.vp_indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tvKaola)
    TextView tvKaola;
    @BindView(R.id.tvXimalaya)
    TextView tvXimalaya;
    @BindView(R.id.tvQingting)
    TextView tvQingting;
    @BindView(R.id.tvDouban)
    TextView tvDouban;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote2_activity_fm_search);
        ButterKnife.bind(this);

        List<Fragment> fragments=new ArrayList<Fragment>();
        DoubanSearchFragment musicFragment = DoubanSearchFragment.newInstance();
        SearchAlbumFragment qingtingFragment=SearchAlbumFragment.newInstance();
        AlbumSearchFragment ximalayaFragment=AlbumSearchFragment.newInstance();
        KaolaSearchFragment radioFragment=KaolaSearchFragment.newInstance();
        fragments.add(musicFragment);
        fragments.add(qingtingFragment);
        fragments.add(ximalayaFragment);
        fragments.add(radioFragment);
        // The pager's own adapter is PagerAdapter2, built over the same fragment list and fragment
        // manager.
        mViewPager.setAdapter(new PagerAdapter2(getSupportFragmentManager(),fragments));
        // The listener maps a selected page position to its choose method, which then sets that
        // same position again and recolors the labels; positions outside 0 to 3 do nothing.
        new PagerFragmentAdapter(getSupportFragmentManager(),mViewPager,fragments)
                .setPageChangeListener(new PagerFragmentAdapter.PageChangeListener(){
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        switch (position){
                            case 0:
                                chooseDoubanFM();
                                break;
                            case 1:
                                chooseQTFM();
                                break;
                            case 2:
                                chooseXimalayaFM();
                                break;
                            case 3:
                                chooseKaolaFM();
                                break;
                        }
                    }
                });
        mIndicator.setViewPager(mViewPager,0);
        // With four pages, a limit of 3 keeps every other page alive on either side, so no search
        // fragment is destroyed while swiping between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
    }

   /**
    * Each choose method sets all four label colors, not just the new and old ones, so the result
    * does not depend on which label was highlighted before.
    */
   @OnClick(R.id.tvKaola) public void chooseKaolaFM(){
       mViewPager.setCurrentItem(3);
       tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
       tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
       tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
       tvKaola.setTextColor(getResources().getColor(R.color.red_line));
   }

    @OnClick(R.id.tvXimalaya) public void chooseXimalayaFM(){
        mViewPager.setCurrentItem(2);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.red_line));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    @OnClick(R.id.tvQingting) public void chooseQTFM(){
        mViewPager.setCurrentItem(1);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.red_line));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    /**
     * Page 0 is the first fragment added in onCreate.
     */
    @OnClick(R.id.tvDouban) public void chooseDoubanFM(){
        mViewPager.setCurrentItem(0);
        tvDouban.setTextColor(getResources().getColor(R.color.red_line));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

}
