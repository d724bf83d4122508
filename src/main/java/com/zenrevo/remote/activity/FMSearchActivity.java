/*
 * Hosts four radio-station pages in a ViewPager and keeps a row of four text tabs in step with the
 * page on screen. onCreate builds the fragment list once, and the same list feeds both the pager
 * adapter and a FragmentTabController, so list index, page index and the index used by the choose
 * methods all match. A page change reported by the controller calls the matching choose method,
 * and tapping a tab calls it directly. Each choose method moves the pager and recolours all four
 * labels so that only one uses the highlight colour.
 */
package com.zenrevo.remote.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.FragmentListAdapter;
import com.zenrevo.remote.adapter.FragmentTabController;
import com.zenrevo.remote.fragment.douban.DoubanFMFragment;
import com.zenrevo.remote.fragment.kaola.KaolaFMFragment;
import com.zenrevo.remote.fragment.qingting.QingTingFragment;
import com.zenrevo.remote.fragment.ximalaya.XimalayaFMFragment;
import com.zenrevo.remote.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * FM应用之电台搜索，提供豆瓣、蜻蜓、喜马拉雅和考拉四个电台页面
 */
public class FMSearchActivity extends FragmentActivity{
    /**
     * Indicator drawn under the tabs; it is attached to the pager at page 0 in onCreate.
     */
    @BindView(R.id.vp_indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Tab labels whose colour marks the selected page, in index order Douban 0, Qingting 1,
     * Ximalaya 2, Kaola 3.
     */
    @BindView(R.id.tvDouban)
    TextView tvDouban;
    @BindView(R.id.tvQingting)
    TextView tvQingting;
    @BindView(R.id.tvXimalaya)
    TextView tvXimalaya;
    @BindView(R.id.tvKaola)
    TextView tvKaola;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_search);
        // Binding has to follow setContentView so the annotated views exist; until it runs every
        // @BindView field is null.
        ButterKnife.bind(this);
        List<Fragment> fragmentList = new ArrayList<>();
        DoubanFMFragment doubanFMFragment = DoubanFMFragment.newInstance();
        QingTingFragment qingtingFMFragment = QingTingFragment.newInstance();
        XimalayaFMFragment ximalayaFMFragment = XimalayaFMFragment.newInstance();
        KaolaFMFragment kaolaFMFragment = KaolaFMFragment.newInstance();
        // The order of these adds fixes the page positions 0 to 3, which the switch below and the
        // setCurrentItem indices in the choose methods rely on.
        fragmentList.add(doubanFMFragment);
        fragmentList.add(qingtingFMFragment);
        fragmentList.add(ximalayaFMFragment);
        fragmentList.add(kaolaFMFragment);

        mViewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
        // The controller gets the same pager and list as the adapter, so the positions it reports
        // line up with the pages.
        FragmentTabController fragmentTabController = new FragmentTabController(
                getSupportFragmentManager(),mViewPager, fragmentList);
        fragmentTabController.setOnPageSelectedListener(new FragmentTabController.OnPageSelectedListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each position maps to the tab with the same index; any other value falls through
                // with no change.
                switch(position){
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

        mIndicator.setViewPager(mViewPager, 0);
        // 初始化的时候默认选中豆瓣电台，预加载其余页面
        mViewPager.setOffscreenPageLimit(3);
        // With the limit of 3 set just above and four pages, the other three pages are always
        // within three positions of the current one, so none is torn down while swiping.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Shared by a tap on the Douban tab area and page 0 being selected: moves to page 0, gives
     * tvDouban the red_line colour and the other labels category_fm.
     */
    @OnClick({R.id.relDoubanDevice})
    public void chooseDoubanFM(){
        mViewPager.setCurrentItem(0);
        tvDouban.setTextColor(getResources().getColor(R.color.red_line));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    /**
     * Same pattern for page 1, with the Qingting label highlighted.
     */
    @OnClick({R.id.relQTDevice})
    public void chooseQTFM(){
        mViewPager.setCurrentItem(1);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.red_line));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    /**
     * Same pattern for page 2, with the Ximalaya label highlighted.
     */
    @OnClick({R.id.relXimalayaFM})
    public void chooseXimalayaFM(){
        mViewPager.setCurrentItem(2);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.red_line));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    /**
     * Same pattern for page 3, with the Kaola label highlighted.
     */
    @OnClick({R.id.relKaolaFM})
    public void chooseKaolaFM(){
        mViewPager.setCurrentItem(3);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.red_line));
    }
}
