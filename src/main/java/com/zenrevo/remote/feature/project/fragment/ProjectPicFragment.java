/*
 * Lists photo directories from the media store and opens a grid screen for the one tapped.
 * onViewCreated installs an adapter over an empty list, sets view state 3 and calls loadPhotos.
 * loadPhotos queries MediaStoreUtils off the main thread, then on the main thread either sets
 * state 2 or sets state 0 and replaces the list and the adapter data. The photoDirectories field
 * and the adapter share one list, so click positions index straight into it.
 */
package com.zenrevo.remote.feature.project.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.zenrevo.remote.base.fm.MediaStoreUtils;
import com.zenrevo.remote.base.view.MultiStateView;
import com.zenrevo.remote.feature.project.activity.ProjectPicGridActivity;
import com.zenrevo.remote.feature.project.adapter.ProjectAdapter;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectPicFragment extends LifecycleFragment implements ProjectAdapter.PhotoClickListener {

    @BindView(R.id.rv_project)
    RecyclerView mRvProject;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    /**
     * Replaced by each non-empty load. onPhotoClick indexes this list, which is also the adapter's
     * data.
     */
    private List<PhotoDirectory> photoDirectories;

    private ProjectAdapter adapter;

    public ProjectPicFragment() {
        // Required empty public constructor
    }

    public static ProjectPicFragment newInstance() {
        return new ProjectPicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_projection_pic, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh empty list each time the view is created, so the adapter has data before the
        // load completes.
        photoDirectories = new ArrayList<>();
        mRvProject.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProjectAdapter(getActivity());
        adapter.setData(photoDirectories);
        mRvProject.setAdapter(adapter);
        adapter.setListener(this);

        // Set before loading. The load later moves it to 0 on success or to 2 otherwise.
        mMultiStateView.setViewState(3);
        refreshData();
    }

    private void refreshData() {
        loadPhotos();
    }

    public void loadPhotos() {
        // The emitted string is ignored. It supplies one item so that map runs the query exactly
        // once.
        Observable.just("start to fetch ImageBeans")
                .map(new Func1() {
                    @Override
                    public Object call(Object s) {
                        // Runs on the io scheduler, because subscribeOn applies to this upstream
                        // step.
                        List<PhotoDirectory> list = MediaStoreUtils.getPhotoDirectories(getActivity(), true);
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
                    public void onNext(Object photoDirectories) {
                        // The raw Func1 and Subscriber types make the item an Object, so it is
                        // cast back to a list here.
                        handleDirectories((List) photoDirectories);
                    }

                    public void handleDirectories(List<PhotoDirectory> photoDirectories) {
                        // When the result is empty, the previous list and adapter data are kept.
                        if (ListUtils.isEmpty(photoDirectories)) {
                            mMultiStateView.setViewState(2);
                            return;
                        }
                        mMultiStateView.setViewState(0);
                        ProjectPicFragment.this.photoDirectories = photoDirectories;
                        adapter.setData(photoDirectories);
                    }
                });
    }

    @Override
    public void onPhotoClick(int cur) {
        // cur is a position in photoDirectories. The chosen directory is passed as the
        // "ExtraPhotoBean" extra.
        startActivity(new Intent().setClass(getActivity(), ProjectPicGridActivity.class).putExtra("ExtraPhotoBean", photoDirectories.get(cur)));
    }
}
