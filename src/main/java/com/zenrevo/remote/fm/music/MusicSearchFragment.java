/*
 * Search screen that hosts four search-result pages in a ViewPager and sends the text typed in
 * searchET to all of them at once. onCreateView binds views with ButterKnife and creates the four
 * page fragments. It registers itself as select listener on pages 1 to 3 and wires page swipes,
 * tab clicks and the keyboard action so the pager and tab colours stay in step. Every text change
 * and editor action calls searchMusic. A chosen result goes to the host activity when it
 * implements MusicSearchListener. The keyboard is shown in onStart and hidden in onStop.
 */
package com.zenrevo.remote.fm.music;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.adapter.FragmentPageAdapter;
import com.zenrevo.remote.fm.callback.MusicSearchListener;
import com.zenrevo.remote.fm.callback.MusicSelectListener;
import com.zenrevo.remote.fm.callback.PlayListener;
import com.zenrevo.remote.fm.douban.ui.DoubanSearchFragment;
import com.zenrevo.remote.fm.kaola.KaolaSearchFragment;
import com.zenrevo.remote.fm.music.adapter.FragmentListPagerAdapter;
import com.zenrevo.remote.fm.qingting.SearchAlbumsFragment;
import com.zenrevo.remote.fm.view.ViewPagerIndicator;
import com.zenrevo.remote.fm.ximalaya.SearchAlbumFragment;
import com.zenrevo.remote.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchFragment extends Fragment implements TextWatcher,MusicSelectListener {
    private static final String TAG = MusicSearchFragment.class.getSimpleName();

    /**
     * Creates the fragment with no arguments.
     */
    public static MusicSearchFragment newInstance() {
        MusicSearchFragment musicSearchFragment=new MusicSearchFragment();
        return musicSearchFragment;
    }

    public MusicSearchFragment() {
        super();
    }

    /**
     * searchET is bound in onCreateView, which runs before onStart, so it is ready here.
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
     * Tells a PlayListener host activity that the search screen has gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof PlayListener) {
            ((PlayListener) getActivity()).onDismiss();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fm_search, null, false);
        ButterKnife.bind(this, view);
        // The order of insertion sets the page positions 0 to 3, which the switch below and the
        // choose methods rely on.
        List<Fragment> list = new ArrayList<Fragment>();
        doubanFragment = DoubanSearchFragment.newInstance();
        qingtingFragment = SearchAlbumsFragment.newInstance();
        ximalayaFragment = SearchAlbumFragment.newInstance();
        kaolaFragment = KaolaSearchFragment.newInstance();
        // Page 0 gets no select listener here; only pages 1 to 3 report chosen albums back to
        // onMusicSelected.
        qingtingFragment.setItemClickListener(this);
        ximalayaFragment.setItemClickListener(this);
        kaolaFragment.setItemClickListener(this);
        list.add(doubanFragment);
        list.add(qingtingFragment);
        list.add(ximalayaFragment);
        list.add(kaolaFragment);
        // Pages are managed by the activity's fragment manager, not by a child fragment manager.
        pagerAdapter = new FragmentListPagerAdapter(getActivity().getSupportFragmentManager(), list);
        mViewPager.setAdapter(pagerAdapter);
        // This adapter instance is not kept; it is used only to attach the page listener. Each
        // swipe calls the matching choose method, so the tab colours follow the page.
        new FragmentPageAdapter(getActivity().getSupportFragmentManager(), mViewPager, list).setPageListener(new FragmentPageAdapter.PageChangeCallback() {
            @Override
            public void onSelected(int position) {
                super.onSelected(position);
                switch (position) {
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
        // With four pages and a limit of 3 on each side, all four page fragments stay alive from
        // any position, so searchMusic can update pages that are off screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        // Each keystroke calls afterTextChanged, which searches all four pages with the full text.
        searchET.addTextChangedListener(this);
        // Any editor action searches again with the current text, hides the keyboard and consumes
        // the event by returning true.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MusicSearchFragment.this.searchMusic(MusicSearchFragment.this.searchET.
                        getText().toString());
                KeyboardUtil.hideKeyboard(MusicSearchFragment.this.searchET);
                return true;
            }
        });
        return view;
    }

    @OnClick(R.id.cancelTv)
    void cancelToBack() {
        getActivity().onBackPressed();
    }

    /**
     * Each choose method moves the pager and colours its own tab red_line and the other three
     * category_fm. Tabs 0 to 3 match the list order above.
     */
    @OnClick(R.id.lvKaola)
    public void chooseKaolaFM() {
        mViewPager.setCurrentItem(3);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.red_line));
    }

    @OnClick(R.id.lvXimalaya)
    public void chooseXimalayaFM() {
        mViewPager.setCurrentItem(2);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.red_line));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    @OnClick(R.id.lvQingting)
    public void chooseQTFM() {
        mViewPager.setCurrentItem(1);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.red_line));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    @OnClick(R.id.lvDouban)
    public void chooseDoubanFM() {
        mViewPager.setCurrentItem(0);
        tvDouban.setTextColor(getResources().getColor(R.color.red_line));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    /**
     * Page 0 is searched through its search method; pages 1 to 3 through setKeyword, which starts
     * a refresh on each. An empty key makes those three stop their spinners without a request.
     */
    private void searchMusic(String key) {
        doubanFragment.search(key);
        qingtingFragment.setKeyword(key);
        ximalayaFragment.setKeyword(key);
        kaolaFragment.setKeyword(key);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit. For example, deleting the last character searches with an empty
     * string.
     */
    @Override
    public void afterTextChanged(Editable s) {
        searchMusic(s.toString());
    }

    /**
     * Forwards the detail page built by a result page, together with this fragment, to a
     * MusicSearchListener activity; otherwise it only logs.
     */
    @Override
    public void onMusicSelected(BaseDetailFragment fragment) {
        Log.d(TAG, "onClickItem");
        if (getActivity() instanceof MusicSearchListener) {
            ((MusicSearchListener) getActivity()).onMusicSearched(fragment, this);
        }
    }

    /**
     * Filled in by MusicSearchFragmentUnbinder, so these fields must stay non-private; unbind sets
     * them back to null.
     */
    @BindView(R.id.tvDouban)
    TextView tvDouban;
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

    /**
     * Page fragments at positions 0 to 3, created in onCreateView.
     */
    private DoubanSearchFragment doubanFragment;
    private SearchAlbumsFragment qingtingFragment;
    private SearchAlbumFragment ximalayaFragment;
    private KaolaSearchFragment kaolaFragment;
    private FragmentListPagerAdapter pagerAdapter;

}
