/*
 * Builds the projection screen in code: a vertical layout whose top half lists photo folders from
 * PictureListAdapter and whose bottom half is a container for a nested ProjectionMusicFragment.
 * Tapping a folder row starts ProjectionPictureGridActivity with that row's position, so the
 * activity must read folders in the same order as the adapter.
 */
package com.zenrevo.remote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrevo.remote.activity.ProjectionPictureGridActivity;
import com.zenrevo.remote.adapter.PictureListAdapter;

/**
 * The projection page of the old main screen: the phone's photo folders (a tap opens that
 * folder's grid) above the music list.
 */
public class ProjectionMainFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Fixed id for the music container, so the child fragment transaction and a later restore can
     * find the same view.
     */
    private static final int MUSIC_CONTAINER_ID = 0x70726f6a;

    public static ProjectionMainFragment newInstance() {
        return new ProjectionMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView folders = new ListView(getActivity());
        folders.setAdapter(new PictureListAdapter(getActivity()));
        folders.setOnItemClickListener(this);
        // Height 0 with weight 1 on both children splits the screen height equally between folders
        // and music.
        root.addView(folders, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout music = new FrameLayout(getActivity());
        music.setId(MUSIC_CONTAINER_ID);
        root.addView(music, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // On recreation the child fragment manager restores the music fragment into the container
        // by its id, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(MUSIC_CONTAINER_ID, ProjectionMusicFragment.newInstance()).commit();
        }
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ProjectionPictureGridActivity.class);
        // Only the tapped row's position is passed, as the folder index.
        intent.putExtra(ProjectionPictureGridActivity.PARAM_DIR_INDEX, position);
        startActivity(intent);
    }
}
