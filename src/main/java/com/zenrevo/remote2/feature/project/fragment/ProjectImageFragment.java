/*
 * Shows the device's photo directories in a vertical list and opens a grid screen for the one that
 * is tapped. onViewCreated connects the RecyclerView to a ProjectAdapter holding an empty list,
 * sets the state view to 3 and starts loadImages. loadImages queries the directories on an IO
 * thread and hands them back on the main thread. The photoDirectories field holds the list the
 * adapter shows, so onItemClick can use the tapped position as an index into it.
 */
package com.zenrevo.remote2.feature.project.fragment;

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
import com.zenrevo.remote2.base.view.MultiStateView;
import com.zenrevo.remote2.feature.media.PhotoHelper;
import com.zenrevo.remote2.feature.project.activity.ProjectImageGridActivity;
import com.zenrevo.remote2.feature.project.adapter.ProjectAdapter;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectImageFragment extends LifecycleFragment implements ProjectAdapter.OnProjectClickListener {
    @BindView(R.id.rv_project)
    RecyclerView mRvProject;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    /**
     * The same list instance is handed to the adapter, and onResult replaces both together so that
     * click positions keep matching the rows.
     */
    private List<PhotoDirectory> photoDirectories;
    private ProjectAdapter adapter;

    public static ProjectImageFragment newInstance() {
        return new ProjectImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote2_fragment_projection_pic, container, false);
        // Binding fills mRvProject and mMultiStateView from the inflated view, so it has to happen
        // before onViewCreated uses them; it fails if either id is missing from the layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new empty list is made each time the view is created, so a recreated view starts with
        // an empty adapter until the query returns.
        photoDirectories = new ArrayList<>();
        mRvProject.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProjectAdapter(getActivity());
        adapter.setDirectories(photoDirectories);
        mRvProject.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // State 3 stays in place until the query reports back; onResult then switches it to 0 or
        // 2, and onError switches it to 2.
        mMultiStateView.setViewState(3);
        reloadData();
    }

    private void reloadData() {
        loadImages();
    }

    public void loadImages() {
        // The string only starts the stream, and queryImageDirectories ignores its argument.
        // subscribeOn(Schedulers.io()) runs the query on an IO thread, and observeOn moves the
        // callbacks to the main thread, where views may be changed.
        // bindUntilEvent(FragmentEvent.DESTORY) ties the stream to that lifecycle event of the
        // fragment.
        Observable.just("start to fetch ImageBeans")
                .map(this::queryImageDirectories)
                .compose(bindUntilEvent(FragmentEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PhotoDirectory>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                            // A failed query shows the same state 2 as an empty result, so the
                            // view does not tell the two apart.
                            mMultiStateView.setViewState(2);
                    }

                    @Override
                    public void onNext(List<PhotoDirectory> photoDirectories) {
                        onResult(photoDirectories);
                    }

                    public void onResult(List<PhotoDirectory> photoDirectories) {
                        // An empty result only changes the state view and leaves the previous list
                        // in both the field and the adapter.
                        if (ListUtils.isEmpty(photoDirectories)) {
                            //no directories
                            mMultiStateView.setViewState(2);
                        } else {
                            //at least one directory found.
                            mMultiStateView.setViewState(0);
                            // The field and the adapter get the same new list instance; if only
                            // one were updated, onItemClick could open a different directory than
                            // the row that was tapped.
                            ProjectImageFragment.this.photoDirectories = photoDirectories;
                            adapter.setDirectories(photoDirectories);
                        }
                    }
                });
    }

    private List<PhotoDirectory> queryImageDirectories(String path) {
        // This runs on the IO scheduler because loadImages applies subscribeOn(Schedulers.io()) to
        // the stream that contains this map.
        return PhotoHelper.loadPhotoDirectories(getActivity(), true);
    }

    @Override
    public void onItemClick(int position) {
        // The chosen PhotoDirectory is passed under the key "ExtraPhotoBean", so
        // ProjectImageGridActivity has to read that same key. The type must fit one of Intent's
        // putExtra overloads, such as Parcelable or Serializable.
        startActivity(new Intent().setClass(getActivity(), ProjectImageGridActivity.class).putExtra("ExtraPhotoBean", photoDirectories.get(position)));
    }
}
