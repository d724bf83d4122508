/*
 * Pager adapter that builds one SongInfoFragment for each TVAudioBean in its list. Calling
 * setAudios swaps the list and refreshes the pager.
 */
package com.zenrevo.remote.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.zenrevo.remote.fm.music.SongInfoFragment;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;

import java.util.List;

/**
 * 音乐的pager适配器,主要用于填充每一首歌的数据
 */

public class AudioPagerAdapter extends FragmentStatePagerAdapter {

    private List<TVAudioBean> audios;

    public AudioPagerAdapter(FragmentManager fm, List<TVAudioBean> audios) {
        super(fm);
        this.audios = audios;
    }

    public void setAudios(List<TVAudioBean> audios) {
        this.audios = audios;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment from the audio at this position; the state adapter keeps pages it
        // has already created.
        return SongInfoFragment.newInstance(audios.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return audios == null ? 0 : audios.size();
    }

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
     * setAudios shows the new songs instead of stale pages.
     */
    @Override
    public int getItemPosition(Object object) {
        // 重置资源还能正常刷新
        return PagerAdapter.POSITION_NONE;
    }
}
