/*
 * Fragment that only inflates music_play_layout and keeps no state of its own; newInstance takes
 * no arguments.
 */
package com.zenrevo.remote2.fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;

public class MusicPlayFragment extends Fragment {

    public static MusicPlayFragment newInstance() {
        return new MusicPlayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.music_play_layout, container, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
