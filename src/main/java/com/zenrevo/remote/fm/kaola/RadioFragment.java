/*
 * Shows a fixed, locally built menu of radio kinds with no network call. A tap is matched by its
 * displayed title against string resources and opens the national list, the province picker, or
 * the net radio list for any other title.
 */
package com.zenrevo.remote.fm.kaola;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.music.BaseCategoryFragment;
import com.zenrevo.remote2.util.ResourceUtils;

public class RadioFragment extends BaseCategoryFragment{
    public static RadioFragment newInstance() {
        return new RadioFragment();
    }

    @Override
    protected void loadData() {
        // The categories come from the converter, not from a request, so the spinner is stopped
        // right away.
        adapter.setCategories(FmTvDataConverter.createRadioRegionCategories());
        recyclerView.setRefreshing(false);
    }

    @Override
    protected void initViews() {
        loadData();
    }

    @Override
    public void onResult(MusicCategoryBean item, int position) {
        if (item != null && !TextUtils.isEmpty(item.getTitle())){
            Fragment fragment = null;
            // The national list uses type "1" and the net radio list type "3", each with area
            // "-1". Any title that is neither national nor province falls through to net radio.
            if (ResourceUtils.getString(R.string.national_radio).equals(item.getTitle())){
                fragment = RadioListFragment.newInstance("1", "-1", ResourceUtils.getString(R.string.national_radio));
            }else if (ResourceUtils.getString(R.string.province_radio).equals(item.getTitle())){
                fragment = ProvinceRadioFragment.newInstance();
            }else {
                fragment = RadioListFragment.newInstance("3","-1",ResourceUtils.getString(R.string.net_radio));
            }
            // Each branch assigns a fragment, so this check always passes.
            if (fragment != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.musicAlbumLayout, fragment);
                // Every choice is named on the back stack with ProvinceRadioFragment's class name.
                transaction.addToBackStack(ProvinceRadioFragment.class.getSimpleName());
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
