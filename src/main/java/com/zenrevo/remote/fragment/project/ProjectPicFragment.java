/*
 * Lists photo entries from PhotoManager and opens a grid screen for the tapped one. The adapter is
 * built on the manager's list, onPhotosFound swaps in new lists, and thumbnail events from
 * EventBus redraw the rows. The empty view is toggled from the manager's list size, and the
 * listener and EventBus registrations are undone in onDestroyView.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.project.ProjectPicGridActivity;
import com.zenrevo.remote.bean.PhotoBean;
import com.zenrevo.remote.event.ThumbnailEvent;
import com.zenrevo.remote.manager.PhotoManager;
import com.zenrevo.remote.midware.transport.CommandSender;
import com.zenrevo.remote.midware.command.CommandBuilder;
import com.zenrevo.remote.adapter.project.PhotoListAdapter;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectPicFragment extends Fragment implements PhotoManager.PhotoListener {
    @BindView(R.id.list_pro_picture)
    ListView listView;

    @BindView(R.id.empty)
    RelativeLayout empty;

    private PhotoListAdapter photoAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_projection_picture, container,
                false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so thumbnail events only arrive while
        // the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        photoAdapter = new PhotoListAdapter(getActivity(), PhotoManager.getInstance().getPhotoList());
        listView.setAdapter(photoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A showPicture command is sent through CommandSender before the grid screen
                // opens.
                CommandSender.send(getActivity(),
                        CommandBuilder.build("showPicture", 0, null, null, null), null);
                // The bean is taken from the manager's list at position and cast to Serializable
                // to select the Serializable putExtra overload.
                Intent intent = new Intent().setClass(getActivity(),
                        ProjectPicGridActivity.class)
                        .putExtra("ExtraPhotoBean",
                                (Serializable) PhotoManager.getInstance().getPhotoList().get(position));
                startActivity(intent);
            }
        });
        // Runs once here for the list present at startup; onPhotosFound repeats it after each new
        // list.
        updateEmptyState();
        PhotoManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        PhotoManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread, so the adapter can be refreshed directly when a thumbnail is ready;
     * the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateImageThumbnailEvent(ThumbnailEvent event) {
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the new list to the adapter, then recomputes visibility from the manager's list.
     */
    @Override
    public void onPhotosFound(List<PhotoBean> photoBeans) {
        photoAdapter.setPhotoList(photoBeans);
        updateEmptyState();
    }

    /**
     * Checks the manager's list, not the adapter's: a non-empty list shows listView and hides
     * empty, and an empty one does the reverse.
     */
    private void updateEmptyState() {
        if (PhotoManager.getInstance().getPhotoList().size() > 0) {
            empty.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
    }

}
