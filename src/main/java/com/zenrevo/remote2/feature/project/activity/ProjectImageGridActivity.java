/*
 * Shows the photos of a PhotoDirectory, received as a serializable intent extra, in a grid.
 * Tapping a photo requires a connected device and then hands the whole photo list to the preview
 * activity through DataCacheHelper under EXTRA_IMAGE_BEANS, passing only the tapped index in the
 * intent. The preview reads the list back from the cache with the same key, so the key and the
 * list order must match between the two activities.
 */
package com.zenrevo.remote2.feature.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.LifecycleActivity;
import com.zenrevo.remote2.base.helper.DataCacheHelper;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.view.MultiStateView;
import com.zenrevo.remote2.feature.project.adapter.PhotoGridAdapter;
import com.zenrevo.remote.feature.project.bean.Photo;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.utils.ListUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.List;

/**
 * 投屏图片
 */
public class ProjectImageGridActivity extends LifecycleActivity implements AdapterView.OnItemClickListener{
    /**
     * Intent key for the PhotoDirectory that this grid displays.
     */
    public final static String EXTRA_PHOTO_BEAN = "ExtraPhotoBean";
    /**
     * DataCacheHelper key under which the grid's photo list is handed to the preview activity.
     */
    public final static String EXTRA_IMAGE_BEANS = "ExtraImageBeans";
    @BindView(R.id.gv_project)
    GridView mGvProject;

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote2_activity_projection_picture_grid);

        PhotoDirectory item = (PhotoDirectory) getIntent().getSerializableExtra(EXTRA_PHOTO_BEAN);
        adapter = new PhotoGridAdapter(this);
        mGvProject.setAdapter(adapter);
        mGvProject.setOnItemClickListener(this);

        // There are three outcomes: a directory with photos fills the grid, sets the title and
        // sets view state 0; a null extra sets view state 2; and a directory with an empty photo
        // list returns early without changing the state or the title.
        if (item != null) {
            if (ListUtils.isEmpty(item.getPhotos())) {
                return;
            }
            adapter.setItems(item.getPhotos());
            setTitle(item.getName());
            mMultiStateView.setViewState(0);
        } else {
            mMultiStateView.setViewState(2);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are acted on only when they come from this grid.
        if (parent.getId() == mGvProject.getId()) {
            // Casting needs a connected device, so without one the user gets a toast and no
            // preview opens.
            if (DeviceHelper.getConnectedDevice() == null) {
                ToastUtils.showToast("操作失败，请先连接设备");
                return;
            }
            List<Photo> list = adapter.getItems();
            // The list goes through the cache rather than the intent, and
            // ProjectImagePreviewActivity reads it back with this key.
            DataCacheHelper.getInstance().put(EXTRA_IMAGE_BEANS, list);
            Intent intent = new Intent(this, ProjectImagePreviewActivity.class);
            // The position indexes into the cached list, for example a tap on the third cell opens
            // the preview at index 2.
            intent.putExtra(ProjectImagePreviewActivity.EXTRA_POSITION, position);
            startActivity(intent);
        }
    }

}
