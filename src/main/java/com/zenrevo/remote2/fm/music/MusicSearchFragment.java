/*
 * Search screen that sends one keyword to several provider search tabs in a ViewPager.
 * onCreateView checks whether the target device supports the douban tab, builds three or four tab
 * fragments, and keeps tabOffset so that header indices 0 to 3 still map onto the shorter page
 * list when the first tab is left out. Each text change and each editor action calls
 * searchKeyword, which pushes the keyword to every tab in the pager. The qingting, ximalaya and
 * kaola tabs report picks through onItemSelected, which forwards the chosen DetailListFragment to
 * a MusicFragmentListener host. Detaching tells a MusicSearchListener host that the search was
 * cancelled.
 */
package com.zenrevo.remote2.fm.music;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.adapter.PagerFragmentAdapter;
import com.zenrevo.remote2.fm.douban.fragment.DoubanSearchFragment;
import com.zenrevo.remote2.fm.ximalaya.AlbumSearchFragment;
import com.zenrevo.remote2.fm.listener.MusicFragmentListener;
import com.zenrevo.remote2.fm.listener.MusicItemListener;
import com.zenrevo.remote2.fm.listener.MusicSearchListener;
import com.zenrevo.remote2.fm.music.adapter.PagerAdapter2;
import com.zenrevo.remote2.fm.qingting.SearchAlbumFragment;
import com.zenrevo.remote2.fm.radio.KaolaSearchFragment;
import com.zenrevo.remote.fm.view.ViewPagerIndicator;
import com.zenrevo.remote.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Fragment
 */
public class MusicSearchFragment extends Fragment implements TextWatcher,MusicItemListener {

    private static final String TAG = MusicSearchFragment.class.getSimpleName();


    /**
     * Takes no arguments; all setup happens in onCreateView.
     */
    public static MusicSearchFragment newInstance() {
        MusicSearchFragment fragment = new MusicSearchFragment();
        return fragment;
    }


    /**
     * Filled by ButterKnife.bind in onCreateView; these are null before that and after the
     * unbinder clears them.
     */
    @BindView(R.id.tvDouban)
    TextView tvDouban;
    @BindView(R.id.lvDouban)
    LinearLayout lvDouban;
    @BindView(R.id.tvQingting)
    TextView tvQingting;
    @BindView(R.id.tvXimalaya)
    TextView tvXimalaya;
    @BindView(R.id.tvKaola)
    TextView tvKaola;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.vp_indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.searchET)
    EditText searchET;
    private PagerAdapter2 pagerAdapter;

    /**
     * A new instance per tab is created on every onCreateView. doubanFragment is created even when
     * it is left out of the pager, and searchKeyword only uses it when doubanEnabled is true.
     */
    private DoubanSearchFragment doubanFragment;
    private SearchAlbumFragment qingtingFragment;
    private AlbumSearchFragment ximalayaFragment;
    private KaolaSearchFragment kaolaFragment;

    /**
     * Focuses the search field and raises the keyboard each time the screen becomes visible;
     * onStop undoes both.
     */
    @Override
    public void onStart() {
        super.onStart();
        searchET.setFocusable(true);
        searchET.setFocusableInTouchMode(true);
        searchET.requestFocus();
        KeyboardUtil.showKeyboard(searchET);
    }

    @Override
    public void onStop() {
        super.onStop();
        searchET.clearFocus();
        KeyboardUtil.hideKeyboard(searchET);
    }

    /**
     * However the screen is left, a MusicSearchListener host is told the search ended.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof MusicSearchListener) {
            ((MusicSearchListener) getActivity()).onCancel();
        }
    }

    /**
     * Cancel goes through the activity's back handling, so the host's own back behaviour decides
     * what shows next.
     */
    @OnClick(R.id.cancelTv)
    void cancelToBack() {
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.remote2_activity_fm_search, null, false);
        ButterKnife.bind(this, rootView);

        // Douban stays enabled when no target device is known; it is turned off only for a known
        // device that reports no support.
        ZenrevoDevice targetDevice = RemoteManager.getInstance().getTargetDevice();
        if(targetDevice != null && !targetDevice.isSupportDouBan()) {
            doubanEnabled = false;
        } else {
            doubanEnabled = true;
        }

        // tabOffset is 1 when the douban page is left out, and header index i then sits at pager
        // position i - tabOffset. Example: without douban, the kaola header (index 3) selects page
        // 3 - 1 = 2, and pager position 0 maps back to header 0 + 1 = 1, qingting.
        if(!doubanEnabled) {
            mIndicator.setVisibleTabCount(3);
            lvDouban.setVisibility(View.GONE);
            tabOffset = 1;
        } else {
            mIndicator.setVisibleTabCount(4);
            lvDouban.setVisibility(View.VISIBLE);
            tabOffset = 0;
        }

        List<Fragment> fragments = new ArrayList<>();
        doubanFragment = DoubanSearchFragment.newInstance();
        qingtingFragment = SearchAlbumFragment.newInstance();
        ximalayaFragment = AlbumSearchFragment.newInstance();
        kaolaFragment = KaolaSearchFragment.newInstance();

        // Only these three tabs report album picks back here; doubanFragment gets no listener.
        qingtingFragment.setListener(this);
        ximalayaFragment.setListener(this);
        kaolaFragment.setListener(this);
        // Page order must match the header indices used by the choose methods and the tabOffset
        // mapping: douban, qingting, ximalaya, kaola.
        if(doubanEnabled) {
            fragments.add(doubanFragment);
        }
        fragments.add(qingtingFragment);
        fragments.add(ximalayaFragment);
        fragments.add(kaolaFragment);

        pagerAdapter = new PagerAdapter2(getActivity().getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A second adapter over the same pager and fragment list carries the page-change listener;
        // the pager's own adapter stays pagerAdapter.
        final PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(getActivity().getSupportFragmentManager(), mViewPager, fragments);
        pagerFragmentAdapter.setPageChangeListener(new PagerFragmentAdapter.PageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Turns the pager position back into a header index, so swiping highlights the
                // matching header label.
                switch (tabOffset + position) {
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
        // Keeping up to three pages on each side alive means that, with at most four tabs, every
        // search tab stays in memory while keywords are pushed to it.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);

        searchET.addTextChangedListener(this);
        // Any editor action, whatever its actionId, runs the search again with the current text
        // and hides the keyboard; returning true consumes the action.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchKeyword(searchET.getText().toString());
                KeyboardUtil.hideKeyboard(searchET);
                return true;
            }
        });
        return rootView;
    }

    /**
     * Both are set in onCreateView before any tab method can run, so the initial values only
     * matter before then.
     */
    private int tabOffset = 0;
    private boolean doubanEnabled = true;

    /**
     * Header click handler, also called when the pager changes page: selects page 0, colours the
     * douban label red_line and the other three category_fm.
     */
    @OnClick(R.id.lvDouban)
    public void chooseDoubanFM() {
        mViewPager.setCurrentItem(0);
        tvDouban.setTextColor(getResources().getColor(R.color.red_line));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    /**
     * Header index 1 maps to pager position 1 - tabOffset, which is page 0 when douban is hidden.
     */
    @OnClick(R.id.lvQingting)
    public void chooseQTFM() {
        mViewPager.setCurrentItem(1 - tabOffset);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.red_line));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    /**
     * Example: index 2 selects page 2 with douban and page 1 without.
     */
    @OnClick(R.id.lvXimalaya)
    public void chooseXimalayaFM() {
        mViewPager.setCurrentItem(2 - tabOffset);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.red_line));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }


    /**
     * Index 3 selects page 3 with douban and page 2 without.
     */
    @OnClick(R.id.lvKaola)
    public void chooseKaolaFM() {
        mViewPager.setCurrentItem(3 - tabOffset);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.red_line));
    }

    /**
     * The douban tab takes the keyword through search and the others through setKeyword; douban is
     * skipped when it is not in the pager.
     */
    private void searchKeyword(String keyword) {
        if(doubanEnabled) {
            doubanFragment.search(keyword);
        }
        qingtingFragment.setKeyword(keyword);
        ximalayaFragment.setKeyword(keyword);
        kaolaFragment.setKeyword(keyword);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every edit, so each typed character starts a new search in all tabs.
     */
    @Override
    public void afterTextChanged(Editable s) {
        searchKeyword(s.toString());
    }

    /**
     * A tab calls this when an album is picked. The detail fragment it built is handed, together
     * with this fragment, to a MusicFragmentListener host, and without such a host the pick is
     * dropped.
     */
    @Override
    public void onItemSelected(DetailListFragment fragment) {
        Log.d(TAG,"onClickItem");
        if(getActivity() instanceof MusicFragmentListener) {
            ((MusicFragmentListener)getActivity()).onFragmentChosen(fragment,this);
        }
    }
}
