/*
 * Shows the scanned music list and starts playback on a connected TV. It reads and observes the
 * shared MusicScanner singleton: it shows any list already scanned, registers as a listener in
 * onViewCreated and unregisters in onDestroyView. A tap on a row sends the scanner's list with the
 * tapped position to ProjectMusicPlayActivity. The random button sends a shuffled copy with index
 * 0 instead. Both pass the list through DataCacheHelper under "music", and both only show a toast
 * while TvHelper reports no connected TV.
 */
package com.zenrevo.remote.feature.project.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.DataCacheHelper;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.feature.project.MusicScanner;
import com.zenrevo.remote.feature.project.ProjectMusicPlayActivity;
import com.zenrevo.remote.feature.project.adapter.MusicListAdapter;
import com.zenrevo.remote.feature.project.bean.MusicBean;
import com.zenrevo.remote.feature.project.view.IndexableListView;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ProjectMusicFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, MusicScanner.OnMusicScannedListener {

    @BindView(R.id.btn_random_play)
    LinearLayout btnRandom;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.total_count)
    TextView totalCount;
    @BindView(R.id.music_list)
    IndexableListView listView;
    @BindView(R.id.exist)
    RelativeLayout exist;
    /**
     * Created in onViewCreated and filled with the scanner's list, so positions from listView
     * match that list.
     */
    private MusicListAdapter musicAdapter;

    private static final String TAG = ProjectMusicFragment.class.getSimpleName();

    public ProjectMusicFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ProjectMusicFragment.
     */
    public static ProjectMusicFragment newInstance() {
        ProjectMusicFragment fragment = new ProjectMusicFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projection_music, container, false);
        // Must run before onViewCreated uses the bound fields. It fills btnRandom, empty,
        // totalCount, listView and exist.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        musicAdapter = new MusicListAdapter(getActivity());
        listView.setAdapter(musicAdapter);
        listView.setFastScrollEnabled(true);
        btnRandom.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // Starts in the empty state. A list the scanner already holds then replaces it, so the
        // screen is filled without waiting for the next scan.
        updateTotalCount(0);
        if (MusicScanner.getInstance().getMusicList().size() > 0) {
            updateTotalCount(MusicScanner.getInstance().getMusicList().size());
            musicAdapter.setData(MusicScanner.getInstance().getMusicList());
        }
        // Registered after the initial fill, so later scans replace the data through onScanned.
        MusicScanner.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        // Paired with addListener in onViewCreated. Without this removal the scanner would keep
        // calling onScanned on a fragment whose views are gone.
        MusicScanner.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * The label text always comes from the scanner's current list size. count only chooses which
     * of exist and empty is visible: 0 shows empty, 3 shows exist.
     */
    private void updateTotalCount(int count) {
        Log.d(TAG, "updateTotalCount,count:" + count);
        totalCount.setText(getResources().getString(R.string.music_total, MusicScanner.getInstance().getMusicList().size()));
        if (count > 0) {
            exist.setVisibility(View.VISIBLE);
            empty.setVisibility(View.INVISIBLE);
        } else {
            exist.setVisibility(View.INVISIBLE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScanned(List<MusicBean> musicList) {
        Log.d(TAG, "onMusicFound");
        updateTotalCount(musicList.size());
        musicAdapter.setData(musicList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no connected TV only a toast appears and nothing is started.
        if(TvHelper.getConnectedTv()==null){
            ToastUtils.show(getString(R.string.no_tv_in_net));
        }else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ProjectMusicPlayActivity.class);
            // The list goes through DataCacheHelper under "music" rather than the Intent. The index is
            // the tapped position, which matches the adapter because both use the scanner's list.
            DataCacheHelper.getInstance().put("music", MusicScanner.getInstance().getMusicList());
            intent.putExtra("index", position);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Compares ids rather than references. btnRandom is the only view this listener is
        // attached to.
        if (view.getId() == btnRandom.getId()) {
            if(TvHelper.getConnectedTv()==null){
                ToastUtils.show(getString(R.string.no_tv_in_net));
            }else {
                List<MusicBean> randomList = new ArrayList<>();
                // Copies the list so shuffling leaves the scanner's shared list, and the order
                // shown in listView, untouched.
                randomList.addAll(MusicScanner.getInstance().getMusicList());
                Random random = new Random(System.currentTimeMillis());
                // setSeed replaces the constructor's seed, so the shuffle uses the Calendar time.
                random.setSeed(Calendar.getInstance().getTimeInMillis());
                Collections.shuffle(randomList, random);

                Intent intent = new Intent();
                intent.setClass(getActivity(), ProjectMusicPlayActivity.class);
                DataCacheHelper.getInstance().put("music", randomList);
                // Index 0 starts playback at the first track of the shuffled copy.
                intent.putExtra("index", 0);
                getActivity().startActivity(intent);
            }
        }
    }
}
