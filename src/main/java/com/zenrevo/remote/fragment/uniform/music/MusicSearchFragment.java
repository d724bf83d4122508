/*
 * Hosts a search screen with one text box above a ViewPager of four search pages, one per radio
 * source, and sends the same query to all four on every text change or editor action. The tab
 * labels and the pages stay in step. Tapping a label calls its choose method, which switches the
 * page. A swipe reaches the same method through the page listener, which highlights one label in
 * red_line and sets the other three to category_fm. The keyboard opens on start and closes on
 * stop. Item clicks and detach are passed to the activity only when it implements the matching
 * host interface.
 */
package com.zenrevo.remote.fragment.uniform.music;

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
import com.zenrevo.remote.adapter.FragmentListAdapter;
import com.zenrevo.remote.adapter.FragmentTabController;
import com.zenrevo.remote.callback.ItemClickHost;
import com.zenrevo.remote.callback.SearchFragmentListener;
import com.zenrevo.remote.callback.SearchHost;
import com.zenrevo.remote.fragment.douban.DoubanFMFragment;
import com.zenrevo.remote.fragment.kaola.KaolaFMFragment;
import com.zenrevo.remote.fragment.qingting.QingTingFragment;
import com.zenrevo.remote.fragment.ximalaya.XimalayaFMFragment;
import com.zenrevo.remote.util.KeyboardUtil;
import com.zenrevo.remote.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchFragment extends Fragment implements TextWatcher,SearchFragmentListener {
    private static final String TAG = MusicSearchFragment.class.getSimpleName();

    @BindView(R.id.tvDouban)
    TextView tvDouban;
    @BindView(R.id.tvQingting)
    TextView tvQingting;
    @BindView(R.id.tvXimalaya)
    TextView tvXimalaya;
    @BindView(R.id.tvKaola)
    TextView tvKaola;
    @BindView(R.id.searchET)
    EditText searchET;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.vp_indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Set in onCreateView before the text and editor listeners are attached, so search() only runs
     * once all four pages exist.
     */
    private DoubanFMFragment doubanFragment;
    private QingTingFragment qingtingFragment;
    private XimalayaFMFragment ximalayaFragment;
    private KaolaFMFragment kaolaFragment;
    private FragmentListAdapter pagerAdapter;

    public MusicSearchFragment() {
    }

    public static MusicSearchFragment newInstance() {
        MusicSearchFragment fragment = new MusicSearchFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The box is made focusable and focused before showKeyboard, so the keyboard opens on it
        // each time the fragment starts.
        searchET.setFocusable(true);
        searchET.setFocusableInTouchMode(true);
        searchET.requestFocus();
        KeyboardUtil.showKeyboard(searchET);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Focus is cleared and the keyboard hidden so it does not stay open after the fragment
        // stops.
        searchET.clearFocus();
        KeyboardUtil.hideKeyboard(searchET);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The activity is told only when it implements SearchHost; otherwise detaching notifies
        // nobody.
        if (getActivity() instanceof SearchHost) {
            SearchHost host = (SearchHost) getActivity();
            host.onSearchFragmentDetach();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root and attachToRoot false, the inflated view is returned unattached, and
        // ButterKnife binds its children next.
        View view = inflater.inflate(R.layout.activity_fm_search,null, false);
        // Binding must happen before any of the annotated views below are used.
        ButterKnife.bind(this, view);
        List<Fragment> fragments = new ArrayList<>();
        doubanFragment = DoubanFMFragment.newInstance();
        qingtingFragment = QingTingFragment.newInstance();
        ximalayaFragment = XimalayaFMFragment.newInstance();
        kaolaFragment = KaolaFMFragment.newInstance();
        // Only the Qingting, Ximalaya and Kaola pages get this fragment as their search listener,
        // which is how their item clicks reach onClickItem.
        qingtingFragment.setSearchListener(this);
        ximalayaFragment.setSearchListener(this);
        kaolaFragment.setSearchListener(this);
        // The order of adding fixes the page positions: 0 Douban, 1 Qingting, 2 Ximalaya, 3 Kaola.
        // The switch below and each setCurrentItem index depend on it.
        fragments.add(doubanFragment);
        fragments.add(qingtingFragment);
        fragments.add(ximalayaFragment);
        fragments.add(kaolaFragment);
        pagerAdapter = new FragmentListAdapter(getActivity().getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        FragmentTabController fragmentTabController = new FragmentTabController(getActivity().getSupportFragmentManager(),mViewPager, fragments);
        // Maps a selected page back to its choose method so the label colours follow swipes. For
        // example, swiping to position 2 calls chooseXimalayaFM, which sets item 2, the page
        // already shown.
        fragmentTabController.setOnPageSelectedListener(new FragmentTabController.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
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
        // Starts the indicator at page 0, matching setCurrentItem(0) and the Douban label.
        mIndicator.setViewPager(mViewPager, 0);
        // A limit of 3 keeps the three other pages alive next to the current one, so all four
        // fragments stay created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        searchET.addTextChangedListener(this);
        // actionId is not checked, so any editor action runs the search with the current text and
        // hides the keyboard. Returning true consumes the action.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(MusicSearchFragment.this.searchET.getText().toString());
                KeyboardUtil.hideKeyboard(MusicSearchFragment.this.searchET);
                return true;
            }
        });
        return view;
    }

    @OnClick(R.id.cancelTv)
    void cancelToBack(){
        // Cancel just triggers the activity's back handling.
        getActivity().onBackPressed();
    }

    /**
     * Each choose method sets its page and recolours all four labels. For example, chooseKaolaFM
     * shows page 3 and makes only tvKaola red_line.
     */
    @OnClick(R.id.tvKaola)
    public void chooseKaolaFM() {
        mViewPager.setCurrentItem(3);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.red_line));
    }

    @OnClick(R.id.tvXimalaya)
    public void chooseXimalayaFM() {
        mViewPager.setCurrentItem(2);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.red_line));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    @OnClick(R.id.tvQingting)
    public void chooseQTFM() {
        mViewPager.setCurrentItem(1);
        tvDouban.setTextColor(getResources().getColor(R.color.category_fm));
        tvQingting.setTextColor(getResources().getColor(R.color.red_line));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    @OnClick(R.id.tvDouban)
    public void chooseDoubanFM() {
        mViewPager.setCurrentItem(0);
        tvDouban.setTextColor(getResources().getColor(R.color.red_line));
        tvQingting.setTextColor(getResources().getColor(R.color.category_fm));
        tvXimalaya.setTextColor(getResources().getColor(R.color.category_fm));
        tvKaola.setTextColor(getResources().getColor(R.color.category_fm));
    }

    /**
     * Sends the same string to every page with no empty check, so clearing the box sends an empty
     * query to each.
     */
    private void search(String content) {
        doubanFragment.search(content);
        qingtingFragment.search(content);
        ximalayaFragment.search(content);
        kaolaFragment.search(content);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit, so each keystroke sends a query, and the editor action sends the same
     * text again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        search(s.toString());
    }

    /**
     * Passes the item to the activity with this fragment as the source, but only when the activity
     * implements ItemClickHost; otherwise the click is only logged.
     */
    @Override
    public void onClickItem(MusicItem item) {
        Log.d(TAG,"onClickItem");
        if (getActivity() instanceof ItemClickHost) {
            ItemClickHost itemClickHost = (ItemClickHost) getActivity();
            itemClickHost.onItemClick(item, this);
        }
    }

}
