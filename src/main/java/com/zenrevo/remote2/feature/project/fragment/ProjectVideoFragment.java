/*
 * Lists the device's videos and, when a device is connected, opens a player screen for the tapped
 * video. onViewCreated attaches a ProjectVideoListAdapter that shares the videos field, sets the
 * state view to 3 and starts loadVideos. loadVideos scans for videos on an IO thread and delivers
 * them on the main thread. Because the videos field holds the list the adapter shows, onItemClick
 * can use the tapped position as an index into it.
 */
package com.zenrevo.remote2.feature.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.event.FragmentEvent;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.view.MultiStateView;
import com.zenrevo.remote2.feature.media.VideoHelper;
import com.zenrevo.remote2.feature.project.activity.ProjectVideoPlayActivity;
import com.zenrevo.remote2.feature.project.adapter.ProjectVideoListAdapter;
import com.zenrevo.remote2.feature.project.bean.Video;
import com.zenrevo.utils.ListUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectVideoFragment extends LifecycleFragment implements ProjectVideoListAdapter.OnVideoClickListener{
    @BindView(R.id.rv_project)
    RecyclerView mRvProject;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private ProjectVideoListAdapter adapter;
    /**
     * This list is created at declaration and shared with the adapter in onViewCreated; onResult
     * later swaps both to the scanned list.
     */
    private List<Video> videos = new ArrayList<Video>();
    private static final long MAX_FILE_SIZE = 150 * 1024 * 1024;

    public static ProjectVideoFragment newInstance() {
        return new ProjectVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote2_fragment_projection_video, container, false);
        // Binding fills mRvProject and mMultiStateView before onViewCreated uses them, and fails
        // if either id is missing from the layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvProject.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProjectVideoListAdapter(getActivity());
        mRvProject.setAdapter(adapter);
        adapter.setVideos(videos);
        adapter.setOnItemClickListener(this);
        // State 3 remains until the scan reports; onResult sets 0 or 2, and onError sets 2.
        mMultiStateView.setViewState(3);
        reloadData();
    }

    private void reloadData() {
        loadVideos();
    }

    public void loadVideos() {
        // The string only starts the stream, and queryVideos ignores it. The scan runs on an IO
        // thread because of subscribeOn, and the subscriber runs on the main thread because of
        // observeOn. bindUntilEvent(FragmentEvent.DESTORY) ties the stream to that lifecycle event
        // of the fragment.
        Observable.just("start to scan videos")
                .map(this::queryVideos)
                .compose(bindUntilEvent(FragmentEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Video>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                            // A failed scan shows the same state 2 as finding no videos.
                            mMultiStateView.setViewState(2);
                    }

                    @Override
                    public void onNext(List<Video> videos) {
                        onResult(videos);
                    }

                    public void onResult(List<Video> videos) {
                        // An empty result only changes the state view; the previous list stays in
                        // both the field and the adapter.
                        if (ListUtils.isEmpty(videos)) {
                            //no videos
                            mMultiStateView.setViewState(2);
                        } else {
                            //at least one video found.
                            mMultiStateView.setViewState(0);
                            // The field and the adapter receive the same instance, so positions
                            // passed to onItemClick index the rows the user actually sees.
                            ProjectVideoFragment.this.videos = videos;
                            adapter.setVideos(videos);
                        }
                    }
                });
    }

    private List<Video> queryVideos(String path) {
        // This is executed on the IO scheduler chosen in loadVideos, not on the main thread.
        return VideoHelper.getAllVideos(getContext());
    }

    @Override
    public void onItemClick(int position) {
        // When no device is connected, the tap only shows a toast asking the user to connect a
        // device first, and no screen opens.
        if(DeviceHelper.getConnectedDevice() == null){
            ToastUtils.show("操作失败，请先连接设备");
        }else {
            Intent intent = new Intent(getActivity(), ProjectVideoPlayActivity.class);
            // ProjectVideoPlayActivity must read the selected item under this same "Video" key.
            intent.putExtra("Video", videos.get(position));
            startActivity(intent);
        }

    }
}
