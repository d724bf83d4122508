/*
 * Shows the title and subtitle of one TV audio item. newInstance stores the item serialized in the
 * arguments, onCreate reads it back, and bindData draws it once onCreateView has found the two
 * text views. setBean swaps in another item and redraws at once.
 */
package com.zenrevo.remote2.fm.music;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;

public class MusicInfoFragment extends Fragment {

    private static final String TAG = MusicInfoFragment.class.getSimpleName();

    private static final String BEAN_KEY = "ExtraMusicDetailBean";

    private TVAudioBean bean;

    private TextView titleView;

    private TextView singerView;

    /**
     * The item is stored under BEAN_KEY in the arguments, so it comes back when the fragment is
     * recreated.
     */
    public static MusicInfoFragment newInstance(TVAudioBean tvAudioBean) {
        MusicInfoFragment fragment = new MusicInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(BEAN_KEY, tvAudioBean);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setBean(TVAudioBean bean) {
        this.bean = bean;
        bindData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so bean is already set when the first bindData runs.
        // getArguments is null for an instance not made through newInstance.
        bean = (TVAudioBean) getArguments().getSerializable(BEAN_KEY);
    }

    private void bindData() {
        if (bean != null) {
            titleView.setText(bean.getName());
            singerView.setText(FMHelper.getAudioSubtitle(bean));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.song_info_item, null, false);
        titleView = ((TextView) view.findViewById(R.id.miniSongTitleTv));
        singerView = ((TextView) view.findViewById(R.id.miniSingerNameTv));
        // A TextView has to be selected for a marquee ellipsis to scroll. Whether it scrolls
        // depends on the layout's own settings.
        titleView.setSelected(true);
        bindData();
        return view;
    }
}
