/*
 * Shows a song's name and a subtitle line in two text views. newInstance stores a TVAudioBean in
 * the arguments and onCreate reads it back. onCreateView finds the views and fills them. setBean
 * later replaces the bean and refreshes the views.
 */
package com.zenrevo.remote.fm.music;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;

/**
 * 歌手、歌曲名
 */

public class SongInfoFragment extends Fragment {
    private static final String TAG = SongInfoFragment.class.getSimpleName();
    private static final String ARG_MUSIC_BEAN = "ExtraMusicDetailBean";

    private TextView nameView;
    private TextView singerView;
    private TVAudioBean bean;

    /**
     * putSerializable means the bean is copied into the arguments bundle, so it must be
     * serializable.
     */
    public static SongInfoFragment newInstance(TVAudioBean bean){
        SongInfoFragment fragment = new SongInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MUSIC_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views when the bean is non-null, so call it only after onCreateView. A value set
     * here is not saved to the arguments, so onCreate on a recreated fragment restores the
     * original bean.
     */
    public void setBean(TVAudioBean bean) {
        this.bean = bean;
        updateViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; a fragment made through the bare constructor has
        // no arguments bundle.
        bean  = (TVAudioBean) getArguments().getSerializable(ARG_MUSIC_BEAN);
    }

    /**
     * A null bean leaves both texts unchanged. The subtitle comes from FmTvDataConverter rather
     * than from a single bean field.
     */
    private void updateViews(){
        if (bean != null){
            nameView.setText(bean.getName());
            singerView.setText(FmTvDataConverter.getDisplaySubtitle(bean));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.song_info_item,null,false);
        nameView = (TextView)view.findViewById(R.id.miniSongTitleTv);
        singerView = (TextView)view.findViewById(R.id.miniSingerNameTv);
        // A TextView that scrolls as a marquee does so only while selected.
        nameView.setSelected(true);
        updateViews();
        return view;
    }
}
