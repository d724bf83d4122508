/*
 * Pages through a list of photos and sends the photo on the visible page to the connected device
 * each time a page is shown. The list comes from DataCacheHelper and the start index from the
 * position extra; with no cached list the activity finishes at once. Each send runs on an
 * io-thread Observable that is bound until the activity's STOP event. On destroy it asks
 * RemoteController to stop media and unregisters from EventBus, whose play-state events are only
 * logged.
 */
package com.zenrevo.remote.feature.project.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.LifecycleActivity;
import com.zenrevo.remote2.base.event.ActivityEvent;
import com.zenrevo.remote2.base.helper.DataCacheHelper;
import com.zenrevo.remote.base.fm.MediaStoreUtils;
import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.feature.project.adapter.ImagePreviewPagerAdapter;
import com.zenrevo.remote.feature.project.bean.Photo;
import com.zenrevo.remote.midware.state.PlayState;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类说明：
 * - 图片投放
 */
public class ProjectPicPreviewActivity extends LifecycleActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Log tag used by onPlayEvent.
     */
    private final String TAG = ProjectPicPreviewActivity.class.getSimpleName();

    public static final String EXTRA_POSITION = "position";

    @BindView(R.id.preview)
    ViewPager preview;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.toolbar_rotate)
    ImageView rotateView;

    private List<Photo> photos;
    private ImagePreviewPagerAdapter<Photo> pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout supplies its own Toolbar, bound as mToolBar and installed in setupToolbar.
        setUseBaseLayout(false);
        setContentView(R.layout.activity_projection_picture_preview);
        // Registered before the null check below, so the early finish still reaches onDestroy,
        // which unregisters.
        EventBus.getDefault().register(this);

        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Reads the list that ProjectPicGridActivity stored in DataCacheHelper. The position extra
        // indexes this list, so both must come from the same click.
        photos = (List<Photo>) DataCacheHelper.getInstance().get(ProjectPicGridActivity.EXTRA_IMAGE_BEANS);
        if (photos == null) {
            finish();
            return;
        }
        pagerAdapter = new ImagePreviewPagerAdapter<>(photos);
        preview.setAdapter(pagerAdapter);
        // false skips the page animation. The page listener is added after this jump, so the first
        // page is sent once by the explicit loadPreview call below rather than also through
        // onPageSelected.
        preview.setCurrentItem(position, false);
        preview.addOnPageChangeListener(this);

        rotateView.setVisibility(View.GONE);

        updateTitle();
        loadPreview(position);
    }

    @Override
    protected void setupToolbar() {
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        mToolBar.setNavigationOnClickListener(this::onNavigateUp);
    }

    void onNavigateUp(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the media playing on the TV once the preview closes.
        RemoteController.getInstance().stopMedia();
        preview.removeOnPageChangeListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void updateTitle() {
        // ViewPager positions start at 0, so the title shows a 1-based index; the third of 10
        // photos is formatted with 3 and 10.
        int current = preview.getCurrentItem() + 1;
        int total = photos.size();
        mToolBar.setTitle(getResources().getString(R.string.picture_preview_title, current, total));

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTitle();
        loadPreview(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayState playState) {
        Log.d(TAG, "onPlayEvent=" + playState);
    }

    /**
     * Uri.fromFile builds a file-scheme Uri from the path of the adapter's item at this position.
     */
    private Uri photoUri(int position) {
        return Uri.fromFile(new File(pagerAdapter.getItem(position).getPath()));
    }

    private void loadPreview(int position) {
        // Nothing is emitted to the subscriber; the chain only runs sendPhotoToDevice on an io
        // thread, and bindUntilEvent(STOP) unsubscribes it when the activity stops. Each page
        // selection starts a new chain.
        Observable.create(subscriber -> sendPhotoToDevice(position, subscriber))
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Runs off the main thread: the file Uri is turned back into a path through MediaStoreUtils,
     * and that path is passed to RemoteController.sendCommand with command code 3.
     */
    final void sendPhotoToDevice(int position, Subscriber subscriber) {
        Uri uri = photoUri(position);
        if (uri != null) {
            String filePath = MediaStoreUtils.getPathFromUri(this, uri);
            RemoteController.getInstance().sendCommand(3, filePath, null);
        }
    }
}
