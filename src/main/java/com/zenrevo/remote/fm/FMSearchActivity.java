/*
 * Hosts four provider search fragments in a ViewPager under a row of four text tabs, and keeps the
 * highlighted tab in step with the visible page. Page indexes 0 to 3 follow the order in which the
 * fragments are added. Each choose method moves the pager to its index and recolours the tabs so
 * that only its own tab uses the highlight colour. Tab clicks reach those methods through
 * ButterKnife bindings, and the page callback maps a selected position back to the same methods.
 */
package com.zenrevo.remote.fm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.adapter.FragmentPageAdapter;
import com.zenrevo.remote.fm.douban.ui.DoubanSearchFragment;
import com.zenrevo.remote.fm.kaola.KaolaSearchFragment;
import com.zenrevo.remote.fm.music.adapter.FragmentListPagerAdapter;
import com.zenrevo.remote.fm.qingting.SearchAlbumsFragment;
import com.zenrevo.remote.fm.view.ViewPagerIndicator;
import com.zenrevo.remote.fm.ximalaya.SearchAlbumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：fm搜索类，根据选择的界面类型进行搜索
 */
public class FMSearchActivity extends FragmentActivity {
    @BindView(R.id.tvDouban)    TextView tvDouban;
    @BindView(R.id.tvQingting)  TextView tvQingting;
    @BindView(R.id.tvKaola)     TextView tvKaola;
    @BindView(R.id.tvXimalaya)  TextView tvXimalaya;

    @BindView(R.id.vp_indicator)   ViewPagerIndicator mIndicator;
    @BindView(R.id.mViewPager)  ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_search);
        // Binding must run before any bound field is used below. Until then every bound field is
        // null.
        ButterKnife.bind(this);

        // The add order fixes the page indexes used by the callback and the choose methods: douban
        // 0, qingting 1, ximalaya 2, kaola 3. Changing one order without the other makes the wrong
        // tab light up.
        List<Fragment> fragments = new ArrayList<>();

        final DoubanSearchFragment doubanSearchFragment = DoubanSearchFragment.newInstance();
        final SearchAlbumsFragment qingtingSearchFragment = SearchAlbumsFragment.newInstance();
        final SearchAlbumFragment ximalayaSearchFragment  = SearchAlbumFragment.newInstance();
        final KaolaSearchFragment kaolaSearchFragment = KaolaSearchFragment.newInstance();
        fragments.add(doubanSearchFragment);
        fragments.add(qingtingSearchFragment);
        fragments.add(ximalayaSearchFragment);
        fragments.add(kaolaSearchFragment);
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // A second adapter, built over the same pager and fragment list, supplies the
        // page-selection callback. The pager still displays its pages through the list adapter set
        // above.
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(getSupportFragmentManager(),mViewPager,fragments);
        pageAdapter.setPageListener(new FragmentPageAdapter.PageChangeCallback(){
            @Override
            public void onSelected(int position) {
                super.onSelected(position);
                // Positions outside 0 to 3 change no tab. Each choose method sets the current item
                // again, which is the page already selected.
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
        // A limit of 3 keeps all three hidden pages of the four alive, so no search fragment is
        // torn down while switching.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.tvKaola)
    public void chooseKaolaFM(){
        // Kaola's tab takes the highlight colour and the other three go back to the normal tab
        // colour. The three sibling methods follow the same pattern for their own index.
        mViewPager.setCurrentItem(3);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.red_line));
    }

    @OnClick(R.id.tvXimalaya)
    public void chooseXimalayaFM(){
        mViewPager.setCurrentItem(2);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.red_line));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    @OnClick(R.id.tvQingting)
    public void chooseQTFM(){
        mViewPager.setCurrentItem(1);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.red_line));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    @OnClick(R.id.tvDouban)
    public void chooseDoubanFM(){
        mViewPager.setCurrentItem(0);
        tvDouban.setTextColor(getResources().getColor(R.color.red_line));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }
}
