/*
 * Shows the radios of one live category and opens a property list for the tapped radio, with no
 * network load of its own. The radio list arrives through the fragment arguments as a
 * Serializable. initViews reads it back and converts it for the adapter, and loadData only stops
 * the spinner because the data is already present.
 */
package com.zenrevo.remote.fm.qingting;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.kaola.ProvinceRadioFragment;
import com.zenrevo.remote.fm.music.BaseCategoryFragment;
import com.zenrevo.remote.fm.qingting.bean.QTLiveCategories;

import java.io.Serializable;
import java.util.List;

/**
 * fragment of list of radios in one category
 */

public class RadioListFragment extends BaseCategoryFragment {
    public static final String RADIO_LIST_ARG = "RADIO_LIST";
    /**
     * Filled from the arguments in initViews. Package-private, not private.
     */
    List<QTLiveCategories.DataBean.ValuesBean> radioList;

    public static RadioListFragment newInstance(List<QTLiveCategories.DataBean.ValuesBean> playUrlDatas) {
        Bundle args = new Bundle();
        // The cast requires the list passed in to be Serializable at runtime, such as an
        // ArrayList, or a ClassCastException is thrown here.
        args.putSerializable(RADIO_LIST_ARG, (Serializable) playUrlDatas);
        RadioListFragment fragment = new RadioListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        radioList = (List<QTLiveCategories.DataBean.ValuesBean>) getArguments().getSerializable(RADIO_LIST_ARG);
        List<MusicCategoryBean> musicBeans = FmTvDataConverter.qingtingValuesToMusic(radioList);
        adapter.setCategories(musicBeans);
    }

    @Override
    protected void loadData() {
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onResult(MusicCategoryBean bean, int position) {
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            // Uses the same "5" category id as LiveCategoriesFragment, with the radio's bean id as
            // the attribute id.
            PropertyListFragment fragment = PropertyListFragment.newInstance("5", bean.getId(),bean.getTitle());
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Same hide, add and back-stack pattern as LiveCategoriesFragment, so pressing back
            // returns to this list with its rows intact.
            transaction.hide(this);
            transaction.add(R.id.musicAlbumLayout, fragment, RadioListFragment.class.getSimpleName());
            transaction.addToBackStack(ProvinceRadioFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }
}
