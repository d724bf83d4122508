/*
 * Shows screenshots and recordings one per page in a swipeable pager, with a position counter in
 * the title, a share and delete popup, and an optional link to the grid. start places the item
 * list in DataCacheHelper's shared instance and passes the start page and link flag as intent
 * extras. If onCreate finds no cached list, it lists the app's media directory on an IO thread and
 * fills the adapter on the main thread. Page changes keep the title and the share button in step
 * with the current item.
 */
package com.zenrevo.remote2.feature.screenshot;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.NormalBaseActivity;
import com.zenrevo.remote2.base.dialog.CommonDialog;
import com.zenrevo.remote2.base.helper.DataCacheHelper;
import com.zenrevo.remote2.base.helper.MediaFileHelper;
import com.zenrevo.remote2.feature.media.PhotoHelper;
import com.zenrevo.remote2.feature.media.VideoHelper;
import com.zenrevo.remote2.feature.screenshot.adapter.ScreenPreviewPagerAdapter;
import com.zenrevo.remote2.feature.screenshot.model.ScreenShotItem;
import com.zenrevo.remote2.feature.screenshot.view.ScreenshotPopupManager;
import com.zenrevo.remote2.util.MediaFileUtils;
import com.zenrevo.share.ShareHelper;
import com.zenrevo.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description：截图预览
 */
public class ScreenShotPreviewActivity extends NormalBaseActivity implements ViewPager.OnPageChangeListener{

    private final String TAG = ScreenShotPreviewActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.preview)
    ViewPager mViewPager;
    @BindView(R.id.toolbar_right_text)
    TextView mToolbarRightText;

    private ScreenPreviewPagerAdapter adapter;
    /**
     * Null until onCreate reads the cache or the background load's onNext assigns it; deleteItem
     * removes entries from it in place.
     */
    private List<ScreenShotItem> screenShots;

    /**
     * KEY_IMAGES names the DataCacheHelper entry; the other two keys are intent extra names.
     */
    private static final String KEY_IMAGES = "images";
    private static final String KEY_POSITION = "position";
    private static final String KEY_JUMP_TO_LIST = "jump_to_list";

    /**
     * Popup shown over the content view each time the window gains focus; onDestroy dismisses it.
     */
    private ScreenshotPopupManager previewView;

    /**
     * No page index equals -1, so the first onPageScrolled call always refreshes the share button.
     */
    private int currentPosition = -1;

    /**
     * Navigation clicks go through PreviewNavClickListener to onBackClicked, so they take the same
     * path as the back key.
     */
    @Override
    protected void setupToolbar() {
        mToolBar.setTitle("预览");
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        mToolBar.setNavigationOnClickListener(PreviewNavClickListener.create(this));
    }

    /**
     * Finishing after starting the grid keeps the preview out of the back stack; the trigger is
     * visible only when start received jumpToList true.
     */
    @OnClick(R.id.toolbar_right_text)
    public void jumpToList(){
        startActivity(new Intent(this, ScreenShotGridActivity.class));
        finish();
    }

    /**
     * The list travels through DataCacheHelper under KEY_IMAGES instead of the intent; it is
     * stored before the launch so onCreate can read it. position is the pager index to open.
     */
    public static void start(Context context,
                             List<ScreenShotItem> list,
                             int position, boolean jumpToList
                             ) {
        DataCacheHelper.getInstance().put(KEY_IMAGES, list);
        Intent intent = new Intent(context, ScreenShotPreviewActivity.class);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_JUMP_TO_LIST,jumpToList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseBaseLayout(false);
        setContentView(R.layout.activity_screen_picture_preview);
        // The annotated fields stay null until this bind, so it must come before any use of the
        // toolbar text or pager.
        ButterKnife.bind(this);
        final int position = getIntent().getIntExtra(KEY_POSITION, 0);
        boolean jumpToList = getIntent().getBooleanExtra(KEY_JUMP_TO_LIST,false);
        screenShots = (List<ScreenShotItem>) DataCacheHelper.getInstance().get(KEY_IMAGES);
        mToolbarRightText.setVisibility(jumpToList ? View.VISIBLE: View.GONE);
        // Cancel opens the delete confirmation; share sends the path of the page showing at click
        // time to the chosen platform.
        previewView = new ScreenshotPopupManager(this, new ScreenshotPopupManager.OnShareListener() {
            @Override
            public void onCancel() {
                showDeleteDialog();
            }

            @Override
            public void onShare(SHARE_MEDIA target) {
                int cPosition = mViewPager.getCurrentItem();
                ScreenShotItem shot = screenShots.get(cPosition);
                ShareHelper.share2(ScreenShotPreviewActivity.this, target, shot.getPath(), null);
            }
        });

        adapter = new ScreenPreviewPagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

        // 加载截图
        if (screenShots == null) {
            final File file = new File(MediaFileHelper.getAppDirectory());
            // onNext stores the list, and onCompleted then fills the adapter, jumps to the
            // requested page and sets the title. On error, onCompleted never runs, so the pager
            // stays empty, screenShots stays null and a toast is shown.
            Observable.just("load screenshots").map(FileNameListFunc.create(file)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ScreenShotItem>>() {
                @Override
                public void onCompleted() {
                    adapter.setItems(screenShots);
                    mViewPager.setCurrentItem(position, false);
                    updateTitle();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    ToastUtils.show("无法获取截图数据");
                }

                @Override
                public void onNext(List<ScreenShotItem> items) {
                    screenShots = items;
                }
            });
        } else {
            adapter.setItems(screenShots);
            mViewPager.setCurrentItem(position, false);
            updateTitle();
        }
    }

    /**
     * Package-visible so FileNameListFunc can call it on the IO thread.
     */
    static ArrayList<ScreenShotItem> loadScreenShots(File file, String name) {
        return MediaFileUtils.listMedia(file);
    }


    void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Passes every result on to the Umeng share API so share flows started from the popup can
     * finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each time the window gains focus, shows the popup again and enables sharing only for image
     * items; the toggle is skipped when the adapter returns no item.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            previewView.showActionPopup(findViewById(android.R.id.content), false, true);
            ScreenShotItem item = adapter.getItem(mViewPager.getCurrentItem());
            if(item!=null){
                previewView.setShareEnabled(item.isImage());
            }
        }
    }

    /**
     * Removes the page listener and closes the popups before the base teardown.
     */
    @Override
    protected void onDestroy() {
        mViewPager.removeOnPageChangeListener(this);
        previewView.dismissAll();
        super.onDestroy();
    }

    /**
     * One-based counter: with 5 items and index 2 current, the title reads 3/5. Needs screenShots
     * non-null.
     */
    private void updateTitle() {
        int current = mViewPager.getCurrentItem() + 1;
        int count = screenShots.size();
        mToolBar.setTitle(String.valueOf(current) + "/" + String.valueOf(count));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This method is called on every scroll frame; comparing with the last position refreshes
        // the share button only when the reported page changes.
        if(currentPosition!=position){
            currentPosition = position;
            Log.d(TAG,"onPageScrolled="+position);
            ScreenShotItem item = adapter.getItem(position);
            previewView.setShareEnabled(item.isImage());
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The negative button deletes whichever page is current when it is pressed; the positive
     * button only dismisses the dialog.
     */
    public void showDeleteDialog() {
        View v = View.inflate(this, R.layout.screenshot_delete_dialog_content, null);
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setContentView(v)
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int position = mViewPager.getCurrentItem();
                        deleteItem(position);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Does nothing for a null list or a position at or past the end. Otherwise it passes the item
     * to PhotoHelper or VideoHelper by type, drops it from the list, gives the list to the adapter
     * again and keeps a valid page selected.
     */
    private void deleteItem(int position) {
        if (screenShots != null && position < screenShots.size()) {
            ScreenShotItem screenShot = screenShots.get(position);
            if (screenShot.getType() == ScreenShotItem.Type.Image) {
                PhotoHelper.deletePhoto(screenShot.toPhoto());
            } else if (screenShot.getType() == ScreenShotItem.Type.Video) {
                VideoHelper.deleteVideo(this, screenShot.toVideo());
            }
            screenShots.remove(position);
            adapter.setItems(screenShots);
            if (screenShots.size() > 0) {
                // With 4 items, deleting index 3 leaves size 3, so index 2 is shown; deleting
                // index 1 keeps index 1, which now shows the following item.
                int current = position == screenShots.size() ? position - 1 : position;
                mViewPager.setCurrentItem(current);
            } else {
                finish();
            }
            updateTitle();
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the pager and removes its page views before the base back handling runs.
        mViewPager.setVisibility(View.GONE);
        mViewPager.removeAllViews();
        super.onBackPressed();
    }
}
