/*
 * Shows one photo directory's photos in a grid and opens a full-screen preview of the tapped
 * photo. The directory arrives as a serializable intent extra and fills the grid adapter. A tap is
 * refused with a toast unless a TV is connected; otherwise the adapter's photo list is placed in
 * DataCacheHelper and the preview activity is started with only the tapped index.
 */
package com.zenrevo.remote.feature.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.LifecycleActivity;
import com.zenrevo.remote2.base.helper.DataCacheHelper;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.view.MultiStateView;
import com.zenrevo.remote.feature.project.adapter.PhotoGridAdapter;
import com.zenrevo.remote.feature.project.bean.Photo;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.utils.ListUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.List;

public class ProjectPicGridActivity extends LifecycleActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent key under which the caller passes the PhotoDirectory to display.
     */
    public static final String EXTRA_PHOTO_BEAN = "ExtraPhotoBean";
    /**
     * Key into DataCacheHelper, not into an Intent; ProjectPicPreviewActivity reads the photo list
     * back under this key.
     */
    public static final String EXTRA_IMAGE_BEANS = "ExtraImageBeans";

    @BindView(R.id.gv_project)
    GridView mGvProject;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_picture_grid);

        PhotoDirectory photoDirectory = (PhotoDirectory) getIntent().getSerializableExtra(EXTRA_PHOTO_BEAN);

        adapter = new PhotoGridAdapter(this);
        mGvProject.setAdapter(adapter);
        mGvProject.setOnItemClickListener(this);

        // A directory whose photo list is null or empty sets no items, title or view state,
        // leaving the multi-state view as it was; only a missing extra sets state 2.
        if (photoDirectory != null) {
            if (!ListUtils.isEmpty(photoDirectory.getPhotos())) {
                adapter.setItems(photoDirectory.getPhotos());
                setTitle(photoDirectory.getName());
                mMultiStateView.setViewState(0);
            }
        } else {
            mMultiStateView.setViewState(2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks from any AdapterView other than this grid.
        if (parent.getId() != mGvProject.getId()) {
            return;
        }
        // Without a connected TV the preview is not opened, and the toast asks the user to connect
        // a device first.
        if (TvHelper.getConnectedTv() == null) {
            ToastUtils.show("操作失败，请先连接设备");
            return;
        }

        // The whole list goes through DataCacheHelper rather than the Intent. The preview reads it
        // under EXTRA_IMAGE_BEANS and uses position as an index into it.
        List<Photo> photos = adapter.getItems();
        DataCacheHelper.getInstance().put(EXTRA_IMAGE_BEANS, photos);

        Intent intent = new Intent(this, ProjectPicPreviewActivity.class);
        intent.putExtra(ProjectPicPreviewActivity.EXTRA_POSITION, position);
        startActivity(intent);
    }
}
