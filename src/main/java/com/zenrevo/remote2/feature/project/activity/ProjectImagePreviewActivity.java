/*
 * Previews the photo list that the grid left in DataCacheHelper, one page per photo, and sends
 * each newly selected photo to the connected device on an io thread. The rotate button lowers a
 * running angle by 90 degrees, resends the current photo at that angle and redraws the local page
 * through a shared Glide transformation. Any pager scroll resets the angle to 0. An ImageResource
 * STOP event from EventBus closes the screen, and onDestroy stops the last path that was sent.
 */
package com.zenrevo.remote2.feature.project.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.LifecycleActivity;
import com.zenrevo.remote2.base.event.ActivityEvent;
import com.zenrevo.remote2.base.helper.DataCacheHelper;
import com.zenrevo.remote2.core.model.media.ImageResource;
import com.zenrevo.remote2.feature.media.PhotoHelper;
import com.zenrevo.remote2.feature.project.adapter.PhotoPagerAdapter;
import com.zenrevo.remote.feature.project.bean.Photo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 投屏图片预览
 */
public class ProjectImagePreviewActivity extends LifecycleActivity implements ViewPager.OnPageChangeListener {
    private final String TAG = ProjectImagePreviewActivity.class.getSimpleName();
    public static final String EXTRA_POSITION = "position";
    @BindView(R.id.preview)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    /**
     * The pager adapter over photos, and it also provides the current page's view for local
     * rotation.
     */
    private PhotoPagerAdapter<Photo> adapter;
    private List<Photo> photos;
    /**
     * One transformation instance is shared, and its angle is changed just before each Glide load.
     */
    private RotateTransformation rotation;
    /**
     * The last path sent to the device, written on the io thread in sendImageToDevice and read by
     * onDestroy to stop playback.
     */
    private String currentPath;

    /**
     * Cumulative rotation in degrees, lowered by 90 per rotate click (-90, -180, -270, ...) and
     * reset to 0 on any scroll.
     */
    private float rotateAngle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseBaseLayout(false);
        setContentView(R.layout.activity_projection_picture_preview);
        // Registration happens before a possible early finish, and onDestroy unregisters in either
        // case.
        EventBus.getDefault().register(this);

        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Reads the list under the same key ProjectImageGridActivity used, and a missing list
        // closes the screen.
        photos = (List<Photo>) DataCacheHelper.getInstance().get(ProjectImageGridActivity.EXTRA_IMAGE_BEANS);
        if (photos == null) {
            finish();
            return;
        }
        adapter = new PhotoPagerAdapter<>(photos);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(position, false);
        // The listener is added after setCurrentItem, so the starting page is sent once, by the
        // explicit sendImage below.
        mViewPager.addOnPageChangeListener(this);
        sendImage(position, 0);
        rotation = new RotateTransformation(this, 0);
    }

    /**
     * Makes the toolbar the action bar and turns its navigation icon into a back action.
     */
    @Override
    protected void setupToolbar() {
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here keeps the "current of total" title right when the screen returns to the
        // foreground.
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stays null if sendImageToDevice never ran, and in that case nothing is stopped.
        if (currentPath != null) {
            PhotoHelper.stopImage(currentPath);
        }
    }

    private void updateTitle() {
        // The pager index is 0-based, so for example item 2 of 5 photos shows as 3 of 5.
        int current = mViewPager.getCurrentItem() + 1;
        int count = photos.size();
        mToolBar.setTitle(getResources().getString(R.string.picture_preview_title, current, count));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // scrolling resets the rotation of the shown item
        if (rotateAngle != 0) {
            // The image is reloaded only when it was rotated, so the many scroll callbacks do not
            // each start a Glide load.
            rotateCurrentItem(0);
        }
        rotateAngle = 0;
    }

    @Override
    public void onPageSelected(int position) {
        updateTitle();
        // Sends the newly selected photo with rotateAngle, which onPageScrolled sets to 0 whenever
        // the pager scrolls.
        sendImage(position, rotateAngle);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private String getPathAt(int position) {
        // The position comes from the pager, so it indexes the adapter's photo list.
        return adapter.getPhoto(position).getPath();
    }

    /**
     * Wraps the device call in an Observable so it runs on an io thread, and bindUntilEvent(STOP)
     * ends the subscription when the activity stops.
     */
    private void sendImage(final int position, final float angle) {
        Observable
                .create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        sendImageToDevice(position, angle, subscriber);
                    }
                })
                .compose(this.<Object>bindUntilEvent(ActivityEvent.STOP))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    final void sendImageToDevice(int position, final float angle, Subscriber<? super Object> subscriber) {
        String path = getPathAt(position);
        // Records the path before playing so onDestroy can stop whatever was sent last.
        currentPath = path;
        PhotoHelper.playImageRotated(path, angle);
    }

    @OnClick(R.id.toolbar_rotate)
    public void onRotateClicked() {
        // Each click turns a further 90 degrees, so two clicks give -180.
        rotateAngle -= 90;
        // Both the device and the on-screen page are rotated, so they show the same angle.
        sendImage(mViewPager.getCurrentItem(), rotateAngle);
        rotateCurrentItem(rotateAngle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(ImageResource resource) {
        // A STOP from elsewhere ends casting, so the preview closes.
        if (resource.getActionType() == ImageResource.ActionType.STOP) {
            finish();
        }
    }

    private void rotateCurrentItem(float angle) {
        Log.d(TAG, "updateItemRotate=" + angle + " ,mRotateAngle=" + rotateAngle);
        Photo photo = photos.get(mViewPager.getCurrentItem());
        // getPrimaryView is the page the pager currently shows, and its image view is reloaded
        // with the new angle.
        View view = adapter.getPrimaryView();
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (imageView != null && photo != null) {
            // The shared transformation's id includes the angle, so Glide keys each angle
            // separately instead of reusing a cached bitmap.
            rotation.setAngle(angle);
            Glide.with(imageView.getContext())
                    .load(photo.getPath())
                    .transform(rotation)
                    .into(imageView);
        }
    }

    /**
     * Glide transformation that rotates the whole bitmap by angle degrees. The result keeps the
     * rotated image's own size and ignores outWidth and outHeight.
     */
    class RotateTransformation extends BitmapTransformation {

        private float angle = 0f;

        public RotateTransformation(Context context, float angle) {
            super(context);
            this.angle = angle;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            // Angles are in degrees, and the negative values from rotate clicks turn the image
            // counterclockwise.
            matrix.postRotate(angle);
            // Filtering is enabled, and the output takes the rotated bounds, for example a 400x300
            // bitmap rotated by -90 becomes 300x400.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so it must change whenever the angle changes.
            return "rotate angle = " + angle;
        }
    }

}
