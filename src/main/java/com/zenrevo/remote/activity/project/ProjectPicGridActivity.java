/*
 * Shows the images of one photo folder in a grid and passes them on for display on a connected
 * device. The folder arrives as a serialized PhotoBean under "ExtraPhotoBean". An RxJava chain
 * loads its ImageBeans on an io thread and sets them on the adapter on the main thread, and
 * onDestroy cancels that chain. The header's projection button sends all images as file URIs to
 * ProjectPicSlideActivity, while tapping a cell opens ProjectPicPreviewActivity at that position.
 * Both actions first require ConnectionManager to report a connected device.
 */
package com.zenrevo.remote.activity.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity;
import com.zenrevo.remote.adapter.photo.ImageGridAdapter;
import com.zenrevo.remote.bean.ImageBean;
import com.zenrevo.remote.bean.PhotoBean;
import com.zenrevo.remote.core.ConnectionManager;
import com.zenrevo.remote.core.ImageBeanLoader;
import com.zenrevo.remote.core.SharedDataStore;
import com.zenrevo.remote.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 单个文件夹的图片列表界面
 */
public class ProjectPicGridActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = ProjectPicGridActivity.class.getSimpleName();
    private GridView photoGrid;
    private ImageGridAdapter photoAdapter;
    private TextView folderNameText;
    /**
     * Null when the extra is absent; the title is then left as is and nothing is loaded.
     */
    private PhotoBean photoBean;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private Subscription loadSubscription;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_projection_picture_grid);
        Intent data = getIntent();
        photoBean = (PhotoBean) data.getSerializableExtra("ExtraPhotoBean");
        if (photoBean != null) {
            // Only setupHeader assigns folderNameText, so it must already have run by the time
            // this line executes.
            folderNameText.setText(photoBean.getFolderName());
        }
        photoGrid = (GridView) findViewById(R.id.photo_grid);
        // The adapter starts without data; loadImages fills it when loading finishes.
        photoAdapter = new ImageGridAdapter(this, null);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);
        loadImages();
    }

    //加载图片Bean
    private void loadImages() {
        if (photoBean != null) {
            // The emitted string only starts the chain; the map replaces it with the list that
            // ImageBeanLoader builds from photoBean.
            loadSubscription = Observable.just("start to fetch ImageBeans")
                    .map(new Func1<Object, Object>() {
                        @Override
                        public Object call(Object o) {
                            return loadImageBeans((String) o);
                        }

                        public List<ImageBean> loadImageBeans(String folder) {
                            return ImageBeanLoader.getImageBeans(photoBean);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A loading error ends the chain here without any message, and the grid
                        // keeps whatever it showed before.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object imageBeans) {
                            showImages((List<ImageBean>) imageBeans);
                        }

                        public void showImages(List<ImageBean> imageBeans) {
                            photoAdapter.setData(imageBeans);
                        }
                    });
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops a late onNext from updating the adapter of a
        // destroyed screen.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void setupHeader(ImageView imagePhoto, TextView textProjection, TextView title, ImageView projection, TextView imageText) {
        // Keeps the header title view so onCreateContent can show the folder name in it.
        folderNameText = title;
        projection.setVisibility(View.VISIBLE);
        projection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null device means nothing is connected, so a toast is shown and no screen
                // opens.
                if(ConnectionManager.getConnectedDevice() == null){
                    CustomToast.makeText(ProjectPicGridActivity.this,getString(R.string.no_tv_in_net), Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(ProjectPicGridActivity.this, ProjectPicSlideActivity.class);
                    List<Uri> urlList = new ArrayList<Uri>();
                    List<ImageBean> beanList = photoAdapter.getData();
                    for (ImageBean bean : beanList) {
                        // Each image path is turned into a file URI for the slide screen.
                        Uri uri = Uri.fromFile(new File(bean.getImagePath()));
                        urlList.add(uri);
                    }
                    // The cast holds because urlList was created as an ArrayList, and Uri is
                    // Parcelable.
                    intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) urlList);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick,position:" + position);
        // Only taps on the photo grid are handled.
        if (parent.getId() == photoGrid.getId()) {
            if(ConnectionManager.getConnectedDevice() == null){
                CustomToast.makeText(ProjectPicGridActivity.this,getString(R.string.no_tv_in_net), Toast.LENGTH_SHORT).show();
            }else{
                List<ImageBean> list = photoAdapter.getData();
                // The whole image list goes through SharedDataStore under "ExtraImageBeans", and
                // only the tapped position travels in the intent.
                SharedDataStore.getInstance().put("ExtraImageBeans", list);
                Intent intent = new Intent(ProjectPicGridActivity.this, ProjectPicPreviewActivity.class);
                intent.putExtra("position",position);
                startActivity(intent);
                Log.d(TAG, "startActivity");
            }
        }
    }
}
