/*
 * Shows a swipeable preview of local images and projects the selected page to the connected TV. It
 * also lets the user add the current image to the TV's screen saver, or cancel that addition. The
 * image list comes from SharedDataStore and the start index from the intent, and each page change
 * refreshes the title and projects that page. Adding checks the image size: an exact 1920x1080
 * image is sent as it is, and a larger one goes through CropActivity first. The TV's current
 * wallpaper list is fetched before PhotoManager adds the image and reports back through onSuccess
 * or onError. The button's label holds the add/cancel state.
 */
package com.zenrevo.remote.activity.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity2;
import com.zenrevo.remote.adapter.GenericPagerAdapter;
import com.zenrevo.remote.bean.ImageBean;
import com.zenrevo.remote.dialog.ConfirmDialog;
import com.zenrevo.remote.dialog.LoadingDialog;
import com.zenrevo.remote.manager.PhotoManager;
import com.zenrevo.remote.midware.bean.TvPhotoBean;
import com.zenrevo.remote.midware.connect.DeviceInfo;
import com.zenrevo.remote.midware.connect.ProjectionController;
import com.zenrevo.remote.midware.event.PlayStateEvent;
import com.zenrevo.remote.midware.net.api.TvApiService;
import com.zenrevo.remote.util.ConnectionManager;
import com.zenrevo.remote.util.ImageBeanLoader;
import com.zenrevo.remote.util.SharedDataStore;
import com.zenrevo.remote.util.SubscriptionUtils;
import com.zenrevo.remote.widget.CustomToast;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectPicPreviewActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener
        , View.OnClickListener, PhotoManager.OnAddScreenSaverListener {
    private static final String TAG = ProjectPicPreviewActivity.class.getSimpleName();

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.preview)
    ViewPager preview;
    @BindView(R.id.btn_set)
    Button addToScreenSaver;
    @BindView(R.id.btn_stop)
    Button stop;
    /**
     * Shared with the pager adapter and read again for the title count, the size check and the
     * add-all path.
     */
    private List<ImageBean> imageBeans;
    private GenericPagerAdapter<ImageBean> adapter;
    private LoadingDialog progressDialog;
    /**
     * Id reported by the last successful add; cancelScreenSaver deletes by this id.
     */
    private String screenSaverId;
    /**
     * Both subscriptions are released in onDestroy.
     */
    private Subscription fetchSubscription;
    private Subscription loadSubscription;
    /**
     * Image that the next add will send: the original file for an exact 1920x1080 image, otherwise
     * the URI returned by the crop screen.
     */
    private Uri cropUri;
    private Point imageSize;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_projection_picture_preview);
        ButterKnife.bind(this);
        // Registers this activity for PhotoManager's add results, which arrive in onSuccess and
        // onError; onDestroy clears it again.
        PhotoManager.getInstance().setOnAddScreenSaverListener(this);
        int currentIndex = getIntent().getIntExtra("position", 0);
        // The image list is taken from the process-wide SharedDataStore under this key, not from
        // the intent, so the caller must store it there before starting this screen.
        imageBeans = (List<ImageBean>) SharedDataStore.getInstance().get("ExtraImageBeans");
        adapter = new GenericPagerAdapter<>(imageBeans);
        preview.setAdapter(adapter);
        // The page is set before the page-change listener is attached, so onPageSelected does not
        // fire for it; the explicit sendImageToTv below projects the first image instead.
        preview.setCurrentItem(currentIndex, false);
        updateTitle();
        sendImageToTv(currentIndex);
        preview.addOnPageChangeListener(this);
        stop.setOnClickListener(this);
        addToScreenSaver.setOnClickListener(this);
        // A "start" extra skips the single-image flow and queues every image in the list for the
        // screen saver.
        if (getIntent().getBooleanExtra("start", false)) {
            addPictures(true);
        }
        EventBus.getDefault().register(this);
    }


    @Override
    public void onBackPressed() {
        dismissProgressDialog();
        // Leaving by back also stops the projection, while onStop only closes the dialog.
        ProjectionController.getInstance().stop();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        SubscriptionUtils.unsubscribe(fetchSubscription);
        SubscriptionUtils.unsubscribe(loadSubscription);
        // Clears the singleton's reference to this activity so that late add results are not
        // delivered to a destroyed screen.
        PhotoManager.getInstance().setOnAddScreenSaverListener((PhotoManager.OnAddScreenSaverListener) null);
        preview.removeOnPageChangeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayStateEvent event) {
        // PlayStateEvent state 3 closes the preview.
        if (event.getState() == 3) {
            finish();
        }
    }


    private void updateTitle() {
        // Pager indexes are zero-based and the title is one-based: item 0 of 5 images is shown as
        // 1 and 5 in picture_preview_title.
        int currentItem = preview.getCurrentItem() + 1;
        int total = imageBeans.size();
        title.setText(getResources().getString(R.string.picture_preview_title, currentItem, total));
        // Each page change resets the button to the add label, so a cancel state from the previous
        // image does not carry over to the new one.
        addToScreenSaver.setText(R.string.add_to_screen_saver);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTitle();
        sendImageToTv(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private Uri getImageUri(int currentIndex) {
        // Builds a file URI from the adapter's image path at that index.
        return Uri.fromFile(new File(adapter.getData(currentIndex).getImagePath()));
    }

    private void sendImageToTv(final int currentIndex) {
        // Path lookup and projection run on the io scheduler, off the main thread. The
        // subscription is kept in loadSubscription so onDestroy can release it.
        loadSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> tSubscriber) {
                Uri uri = getImageUri(currentIndex);
                if (uri != null) {
                    // Turns the file URI back into a local path for ProjectionController.
                    String localPath = ImageBeanLoader.getPath(ProjectPicPreviewActivity.this, uri);
                    ProjectionController.getInstance().project(3, localPath, null);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void showProgressDialog(int totalAdds) {
        // Several adds show a counter starting at the first item, for example "1/4" for four
        // images; a single add shows fixed text instead.
        String msg = "1/" + totalAdds;
        if (totalAdds == 1) {
            msg = "正在添加";
        }
        // Any dialog already open is closed first, so the field only ever refers to one dialog.
        dismissProgressDialog();
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(msg);
        // The dialog cannot be dismissed by the user and stays until a result callback or a
        // lifecycle method closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Nulls the field after dismissing it, so repeated calls from onStop, onDestroy and the
     * callbacks do nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    private void showAddSuccessToast() {
        CustomToast.makeText(this, getString(R.string.addscreensuccess), 0).show();
    }

    private void showAddFailToast() {
        CustomToast.makeText(this, getString(R.string.addscreenfail), 0).show();
    }


    @Override
    public void onError(String reason, Throwable err) {
        dismissProgressDialog();
        showAddFailToast();
    }


    @Override
    public void onSuccess(String screenSaverId) {
        this.screenSaverId = screenSaverId;
        addToScreenSaver.setText(R.string.canceladd);
        dismissProgressDialog();
        showAddSuccessToast();


    }

    private void fetchTvPhotos() {
        // Without a connected device nothing is fetched, and no dialog or toast appears.
        final DeviceInfo connection = ConnectionManager.getConnectedDevice();
        if (connection != null) {
            // Asks the connected TV for its current wallpaper list so the count can be checked
            // before cropUri is added.
            fetchSubscription = TvApiService.getInstance().getTvPhotos(connection.getHost(), String.valueOf(connection.getPort()), "getAllPic", "wallpaper")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "fetchTvPhotos,onError,err msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handlePhotos((TvPhotoBean) o);
                        }

                        void handlePhotos(TvPhotoBean bean) {
                            Log.d(TAG, "fetchTvPhotos,onNext");
                            // A missing response or an empty data field ends the flow silently.
                            if (bean == null || bean.getData() == null) {
                                return;
                            }
                            // Ask for confirmation when the TV already holds 10 or more wallpapers
                            if (bean.getData().length < 10) {
                                showProgressDialog(1);
                                PhotoManager.getInstance().addScreenSaver(cropUri);
                            } else {
                                ConfirmDialog.DialogBuilder dialogBuilder = new ConfirmDialog.DialogBuilder(ProjectPicPreviewActivity.this);
                                dialogBuilder.setMessage(getString(R.string.addScrensaverTips))
                                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                // Cancel closes the confirmation and adds nothing.
                                                dismissProgressDialog();
                                            }
                                        })
                                        .setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Confirming shows the single-add dialog and then
                                                // adds cropUri, the same as the path for fewer than
                                                // 10 wallpapers.
                                                showProgressDialog(1);
                                                dialogInterface.dismiss();
                                                PhotoManager.getInstance().addScreenSaver(cropUri);
                                            }
                                        });
                                dialogBuilder.create().show();
                            }
                        }
                    });
        }

    }

    /**
     * With all set, every image in the list is queued and the counter dialog shows the list size;
     * otherwise only cropUri is added, after the wallpaper count check in fetchTvPhotos.
     */
    private void addPictures(boolean all) {
        if (all) {
            PhotoManager.getInstance().addScreenSavers(imageBeans);
            showProgressDialog(imageBeans.size());
        } else {
            fetchTvPhotos();
        }


    }

    private void cancelScreenSaver(String screenSaverId) {
        DeviceInfo connection = ConnectionManager.getConnectedDevice();
        if (connection != null) {
            // Deletes the screen image with this id on the connected TV; nothing happens when no
            // device is connected.
            TvApiService.getInstance().deleteScreenImage(connection.getHost(), String.valueOf(connection.getPort()), screenSaverId, "delScreenImg")
                    .enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.d(TAG, "onFailure,err msg:" + t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // On a response, a success toast is shown and the label goes back to
                            // add, so the next click starts a new add.
                            CustomToast.makeText(ProjectPicPreviewActivity.this, ProjectPicPreviewActivity.this.getString(R.string.cancelsuccess), 0).show();
                            addToScreenSaver.setText(ProjectPicPreviewActivity.this.getString(R.string.add_to_screen_saver));
                        }
                    });
        }

    }


    @Override
    public void onClick(View v) {
        // Stop ends the projection and closes the screen.
        if (v.getId() == stop.getId()) {
            ProjectionController.getInstance().stop();
            finish();
        } else if (v.getId() == addToScreenSaver.getId()) {
            // The button's current label decides the action: the canceladd text means the image
            // was already added and this click removes it.
            if (addToScreenSaver.getText().equals(getString(R.string.canceladd))) {
                cancelScreenSaver(screenSaverId);
            } else {
                DeviceInfo connection = ConnectionManager.getConnectedDevice();
                if (connection == null) {
                    CustomToast.makeText(this, getString(R.string.no_tv_in_net), 0).show();
                } else {
                    // Reads the current image's pixel size from its file path.
                    imageSize = ImageBeanLoader.getImageSize(imageBeans.get(preview.getCurrentItem()).getImagePath());
                    Log.i("size", imageSize.x + " " + imageSize.y);
                    // Images must be at least 1920x1080; larger ones are cropped first
                    if (imageSize.x < 1920 || imageSize.y < 1080) {
                        CustomToast.makeText(this, ProjectPicPreviewActivity.this.getString(R.string.image_size_too_small), 0).show();
                    } else if (imageSize.x == 1920 && imageSize.y == 1080) {
                        cropUri = getImageUri(preview.getCurrentItem());
                        addPictures(false);
                    } else {
                        startCrop(getImageUri(preview.getCurrentItem()));
                    }
                }
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Request code 1001 matches startCrop. The cropped image's URI is read from
                    // EXTRA_OUTPUT and sent through the same wallpaper-count check. Results that
                    // are not RESULT_OK are ignored.
                    cropUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    addPictures(false);
                    break;
            }
        }
    }

    private void startCrop(Uri uri) {
        Intent intent = new Intent(this, CropActivity.class);
        // The source image is passed to CropActivity as the intent data, and the result returns to
        // onActivityResult under code 1001.
        intent.setData(uri);
        startActivityForResult(intent, 1001);
    }
}
