/*
 * Shows the sub-categories of one live radio category and opens a PropertyListFragment for the
 * tapped one. The list comes in through the arguments from RadioCategoryFragment, so nothing is
 * fetched here.
 */
package com.zenrevo.remote2.fm.qingting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.qingting.bean.QTLiveCategories;
import com.zenrevo.remote2.fm.radio.ProvinceRadioFragment;

import java.io.Serializable;
import java.util.List;

public class RadioListFragment extends com.zenrevo.remote2.fm.music.CategoryListFragment {

    public static final String RADIO_LIST_ARG = "RADIO_LIST";
    /**
     * Read back from the arguments in initViews.
     */
    List<QTLiveCategories.DataBean.ValuesBean> values;

    public static RadioListFragment newInstance(List<QTLiveCategories.DataBean.ValuesBean> values) {

        Bundle args = new Bundle();
        // The runtime list must implement Serializable. If it does not, this cast throws
        // ClassCastException before anything is stored.
        args.putSerializable(RADIO_LIST_ARG, (Serializable) values);
        RadioListFragment fragment = new RadioListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        values = (List<QTLiveCategories.DataBean.ValuesBean>) getArguments().getSerializable(RADIO_LIST_ARG);
        List<MusicCategoryBean> mSubCategories = FMHelper.toMusicCategoriesFromQingtingValues(values);
        adapter.setCategories(mSubCategories);
    }

    @Override
    protected void loadCategories() {
        // The data already came in through the arguments, so a refresh only stops the indicator.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onItem(MusicCategoryBean t, int position) {
        if (t == null || TextUtils.isEmpty(t.getTitle())) {
            return;
        }

        // The sub-category's id becomes the attribute id under the fixed category "5", and its
        // title becomes the list's name.
        PropertyListFragment fragment = PropertyListFragment.newInstance("5", t.getId(), t.getTitle());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.hide(this);
        ft.add(R.id.musicAlbumLayout, fragment, RadioListFragment.class.getSimpleName());
        ft.addToBackStack(ProvinceRadioFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }
}
