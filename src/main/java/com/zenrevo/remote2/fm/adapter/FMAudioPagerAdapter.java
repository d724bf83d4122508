/*
 * Shows one MusicInfoFragment per TVAudioBean in a ViewPager, building each page on demand from a
 * list it holds by reference.
 */
package com.zenrevo.remote2.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrevo.remote2.fm.music.MusicInfoFragment;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;

import java.util.List;

public class FMAudioPagerAdapter extends FragmentStatePagerAdapter {


    private List<TVAudioBean> audioList;


    public FMAudioPagerAdapter(FragmentManager fm, List<TVAudioBean> audioList) {
        super(fm);
        this.audioList = audioList;
    }


    /**
     * Works with getItemPosition below: every existing page is reported as gone, so the pager
     * rebuilds all pages from the new list.
     */
    public void setAudioList(List<TVAudioBean> audioList) {
        this.audioList = audioList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return MusicInfoFragment.newInstance(audioList.get(position));
    }

    @Override
    public int getCount() {
        // A null list shows zero pages.
        return audioList == null ? 0 : audioList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
