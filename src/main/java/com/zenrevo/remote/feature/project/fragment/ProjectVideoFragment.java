/*
 * Lists local videos and opens ProjectVideoPlayActivity for the one tapped while a TV is
 * connected. onViewCreated sets up the RecyclerView and adapter over the current videoList, shows
 * view state 3 and starts loadVideos. loadVideos calls VideoHelper.getVideoList on an io thread,
 * then on the main thread shows state 2 for a failure or no videos, or state 0 with the new list.
 * After a load, videoList and the adapter hold the same list, so click positions map straight to
 * it.
 */
package com.zenrevo.remote.feature.project.fragment;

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
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.fm.VideoHelper;
import com.zenrevo.remote.base.view.MultiStateView;
import com.zenrevo.remote.feature.project.activity.ProjectVideoPlayActivity;
import com.zenrevo.remote.feature.project.adapter.ProjectVideoListAdapter;
import com.zenrevo.remote.feature.project.bean.VideoBean;
import com.zenrevo.utils.ListUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectVideoFragment extends LifecycleFragment implements ProjectVideoListAdapter.VideoClickListener{
	
    @BindView(R.id.rv_project)
    RecyclerView mRvProject;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    private ProjectVideoListAdapter videoAdapter;

    private static final long MAX_SIZE = 150 * 1024 * 1024;

    /**
     * Initialised with the instance, so the adapter and onVideoClick see an empty list rather than
     * null before the first load.
     */
    private List<VideoBean> videoList = new ArrayList<>();

    public ProjectVideoFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ProjectVideoFragment.
     */
    public static ProjectVideoFragment newInstance() {
        ProjectVideoFragment fragment = new ProjectVideoFragment();
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projection_video, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvProject.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoAdapter = new ProjectVideoListAdapter(getActivity());
        mRvProject.setAdapter(videoAdapter);
        // Passes the existing list, which keeps the previous load's results when the view is
        // recreated on the same fragment.
        videoAdapter.setData(videoList);
        videoAdapter.setListener(this);
        
        // The load below moves this to 0 or 2.
        mMultiStateView.setViewState(3);
        refreshData();
    }

    private void refreshData() {
        loadVideos();
    }

    public void loadVideos(){
        // The string only triggers one emission, and map ignores it.
        Observable.just("start to scan videos")
                .map(new Func1() {
                    @Override
                    public Object call(Object s) {
                        // Runs on the io scheduler set by subscribeOn below.
                        List<VideoBean> list = VideoHelper.getVideoList();
                        return list;
                    }
                })
                .compose(bindUntilEvent(FragmentEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mMultiStateView.setViewState(2);
                    }

                    @Override
                    public void onNext(Object videoBeen) {
                        // The raw Subscriber receives an Object, so the item is cast back to a
                        // list.
                        handleVideos((List) videoBeen);
                    }

                    public void handleVideos(List<VideoBean> videoBeen) {
                        // When the result is empty, both videoList and the adapter keep their
                        // earlier data, so positions still match.
                        if(ListUtils.isEmpty(videoBeen)){
                            mMultiStateView.setViewState(2);
                        }else {
                            mMultiStateView.setViewState(0);
                            videoList = videoBeen;
                            videoAdapter.setData(videoBeen);
                        }
                    }
                });
    }

    @Override
    public void onVideoClick(int pos){
        // Without a connected TV only a toast appears and nothing is started.
        if(TvHelper.getConnectedTv()==null){
            ToastUtils.show("操作失败，请先连接设备");
        }else {
            Intent intent = new Intent(getActivity(), ProjectVideoPlayActivity.class);
            // VideoBean is Serializable, so the tapped item travels whole in the "Video" extra.
            intent.putExtra("Video", videoList.get(pos));
            startActivity(intent);
        }
    }

}
