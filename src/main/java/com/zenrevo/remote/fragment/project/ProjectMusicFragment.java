/*
 * Shows the music list kept by MusicManager and starts playback for a connected device.
 * onViewCreated fills the adapter from the manager's current list and registers as its listener,
 * so later results arrive through onMusicFound; onDestroyView unregisters. Tapping a row or the
 * random button first requires a connected device. It then puts a song list in SharedDataStore
 * under "music" and opens the play activity with a start index.
 */
package com.zenrevo.remote.fragment.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.MusicListAdapter;
import com.zenrevo.remote.activity.project.ProjectMusicPlayActivity;
import com.zenrevo.remote.bean.MusicBean;
import com.zenrevo.remote.core.ConnectionManager;
import com.zenrevo.remote.core.SharedDataStore;
import com.zenrevo.remote.manager.MusicManager;
import com.zenrevo.remote.widget.CustomToast;
import com.zenrevo.remote.widget.IndexableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ProjectMusicFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        MusicManager.MusicListener {
    private static final String TAG = ProjectMusicFragment.class.getSimpleName();

    @BindView(R.id.total_count)
    TextView totalCount;

    @BindView(R.id.music_list)
    IndexableListView listView;

    @BindView(R.id.btn_random_play)
    LinearLayout btnRandom;

    @BindView(R.id.empty)
    RelativeLayout empty;

    @BindView(R.id.exist)
    RelativeLayout exist;

    private MusicListAdapter musicAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_projection_music, container,
                false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        musicAdapter = new MusicListAdapter(getActivity());
        listView.setAdapter(musicAdapter);
        listView.setFastScrollEnabled(true);
        btnRandom.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Starts in the empty state; the block below switches to the list when the manager already
        // holds songs, e.g. 12 songs gives a count of 12 and shows exist.
        updateTotalCount(0);
        if (MusicManager.getInstance().getMusicList().size() > 0) {
            updateTotalCount(MusicManager.getInstance().getMusicList().size());
            musicAdapter.setMusicList(MusicManager.getInstance().getMusicList());
        }

        // Registered last, after the adapter exists, so an onMusicFound call cannot reach a null
        // adapter.
        MusicManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        // Removed before the views are torn down, so later results do not try to update them.
        MusicManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * 更新总条数
     */
    private void updateTotalCount(int count) {
        Log.d(TAG, "updateTotalCount,count:" + count);
        // The number in the text comes from the manager's list size, not from count.
        String string = getResources().getString(R.string.music_total,
                MusicManager.getInstance().getMusicList().size());
        totalCount.setText(string);
        // count decides visibility: above 0 shows exist and hides empty, and 0 or less does the
        // reverse.
        if (count > 0) {
            exist.setVisibility(View.VISIBLE);
            empty.setVisibility(View.INVISIBLE);
        } else {
            exist.setVisibility(View.INVISIBLE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by MusicManager with a found list; it sets the count view and replaces the adapter's
     * data with that list.
     */
    @Override
    public void onMusicFound(List<MusicBean> musicInfos) {
        Log.d(TAG, "onMusicFound");
        updateTotalCount(musicInfos.size());
        musicAdapter.setMusicList(musicInfos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a connected device nothing is played, and a short toast is shown instead.
        if (ConnectionManager.getConnectedDevice() == null) {
            CustomToast.makeText(getActivity(), getString(R.string.no_tv_in_net),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProjectMusicPlayActivity.class);
        // The play screen reads the list from SharedDataStore under "music" rather than from the
        // intent, and position indexes into this full manager list.
        SharedDataStore.getInstance().put("music", MusicManager.getInstance().getMusicList());
        intent.putExtra("index", position);
        getActivity().startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == btnRandom.getId()) {
            if (ConnectionManager.getConnectedDevice() == null) {
                CustomToast.makeText(getActivity(), getString(R.string.no_tv_in_net),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Copies the manager's list so that shuffling reorders only the copy, leaving the
            // manager's own order untouched.
            List<MusicBean> allMusic = new ArrayList<>();
            allMusic.addAll(MusicManager.getInstance().getMusicList());
            // The generator is seeded from the current time, so each press gives a new order.
            Random nrandom = new Random(System.currentTimeMillis());
            long Seed = Calendar.getInstance().getTimeInMillis();
            nrandom.setSeed(Seed);

            Collections.shuffle(allMusic, nrandom);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ProjectMusicPlayActivity.class);
            SharedDataStore.getInstance().put("music", allMusic);
            // Index 0 starts at the first song of the shuffled copy.
            intent.putExtra("index", 0);
            getActivity().startActivity(intent);
        }
    }

}
