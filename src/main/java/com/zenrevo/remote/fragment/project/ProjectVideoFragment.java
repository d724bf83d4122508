/*
 * Lists videos from VideoManager and opens the play activity for the tapped one. onViewCreated
 * fills the adapter from the manager's list and sets this fragment as the manager's listener, so
 * onVideosFound swaps in later results; onDetach clears that listener. A tap needs a connected
 * device and a file no larger than 150 MB before the VideoBean is passed on.
 */
package com.zenrevo.remote.fragment.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.project.VideoListAdapter;
import com.zenrevo.remote.activity.project.ProjectVideoPlayActivity;
import com.zenrevo.remote.bean.VideoBean;
import com.zenrevo.remote.core.ConnectionManager;
import com.zenrevo.remote.manager.VideoManager;
import com.zenrevo.remote.util.FileUtils;
import com.zenrevo.remote.util.ToastUtils;
import com.zenrevo.remote.widget.CustomToast;

import java.io.File;
import java.util.List;

public class ProjectVideoFragment extends Fragment implements VideoManager.VideoListener {
    @BindView(R.id.movies_list)
    ListView movieListView;

    @BindView(R.id.empty)
    RelativeLayout empty;

    private VideoListAdapter videoAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_projection_video, container,
                false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoAdapter = new VideoListAdapter(getActivity());
        movieListView.setAdapter(videoAdapter);
        // Pre-fills only when the manager already has videos; otherwise the adapter stays as
        // constructed until onVideosFound.
        if (VideoManager.getInstance().getVideoList().size() > 0) {
            videoAdapter.setVideoList(VideoManager.getInstance().getVideoList());
        }
        VideoManager.getInstance().setListener(this);

        movieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (ConnectionManager.getConnectedDevice() == null) {
                    CustomToast.makeText(getActivity(), getString(R.string.no_tv_in_net),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The tapped VideoBean's path is read so the file on disk can be measured before
                // anything is started.
                String url = ((VideoBean) parent.getItemAtPosition(position))
                        .getMoviePath();
                long size = FileUtils.getFileSize(new File(url));
                // The limit is 150*1024*1024 = 157,286,400 bytes. A 200 MB file of 209,715,200
                // bytes is refused with a toast, while exactly 157,286,400 bytes passes.
                if(size>150*1024*1024){
                    ToastUtils.show("文件超过150M,暂不支持");
                    return;
                }
                Intent mIntent = new Intent(getActivity(), ProjectVideoPlayActivity.class);
                // The bean itself goes into the intent as an extra under "VideoBean".
                mIntent.putExtra("VideoBean", ((VideoBean) parent.getItemAtPosition(position)));
                startActivity(mIntent);
            }
        });
        updateEmptyState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The cast gives the null argument a definite parameter type for setListener; passing null
        // drops this fragment as listener once it leaves its activity.
        VideoManager.getInstance().setListener((VideoManager.VideoListener) null);
    }


    /**
     * The new list replaces the adapter's data, and visibility is then rechecked.
     */
    @Override
    public void onVideosFound(List<VideoBean> videoBeans) {
        videoAdapter.setVideoList(videoBeans);
        updateEmptyState();
    }

    /**
     * Visibility follows the manager's list size: any entry shows the list, and none shows the
     * empty view.
     */
    private void updateEmptyState() {
        if (VideoManager.getInstance().getVideoList().size() > 0) {
            empty.setVisibility(View.INVISIBLE);
            movieListView.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
            movieListView.setVisibility(View.INVISIBLE);
        }
    }

}
