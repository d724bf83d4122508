/*
 * Shows a fixed list of radio types built locally, with no network call, and opens the matching
 * list when an entry is tapped.
 */
package com.zenrevo.remote2.fm.radio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote2.fm.music.CategoryListFragment;
import com.zenrevo.remote2.util.ResourceUtils;

/**
 * <p>Description  :电台分类列表页面.<p>
 *
 */
public class RadioFragment extends CategoryListFragment {

    public static RadioFragment newInstance() {
        RadioFragment fragment = new RadioFragment();
        return fragment;
    }

    @Override
    protected void loadCategories() {
        // The list is built in memory, so the spinner can stop straight away.
        adapter.setCategories(FMHelper.buildRadioTypeCategories());
        recyclerView.setRefreshing(false);
    }

    @Override
    protected void initViews() {
        loadCategories();
    }

    @Override
    public void onItem(MusicCategoryBean item, int position) {
        if (item == null || TextUtils.isEmpty(item.getTitle())) {
            return;
        }
        Fragment fragment = null;
        // The title picks the target: the national title opens the national radio list, the
        // province title opens the area list, and any other titled entry opens the net radio list.
        if (ResourceUtils.getString(R.string.national_radio).equals(item.getTitle())) {
            fragment = RadioListFragment.newInstance("1", "-1",
                    ResourceUtils.getString(R.string.national_radio));
        } else if (ResourceUtils.getString(R.string.province_radio).equals(item.getTitle())) {
            fragment = ProvinceRadioFragment.newInstance();
        } else {
            fragment = RadioListFragment.newInstance("3", "-1",
                    ResourceUtils.getString(R.string.net_radio));
        }
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces the musicAlbumLayout content and puts the change on the back stack so Back
        // returns to the radio types.
        transaction.replace(R.id.musicAlbumLayout, fragment);
        transaction.addToBackStack(ProvinceRadioFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }
}
