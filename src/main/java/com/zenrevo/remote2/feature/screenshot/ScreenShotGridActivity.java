/*
 * Shows the app's saved screenshots and recordings in a grid, lets the user select and delete
 * them, and captures new ones from the connected device. onStart loads media off the main thread,
 * and refreshList hands the list to the adapter. refreshList also recomputes selectedCount and the
 * empty or content state after every selection change. Select mode is entered by a long click or
 * the toolbar button and shows a popup bar whose cancel action opens a delete dialog. The capture
 * button opens a screenshot fragment on a short press and a recording fragment while held, and
 * both report to downloadListener, which re-enables the button and reloads the grid.
 */
package com.zenrevo.remote2.feature.screenshot;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.NormalBaseActivity;
import com.zenrevo.remote2.base.callback.DownloadListener;
import com.zenrevo.remote2.base.dialog.CommonDialog;
import com.zenrevo.remote2.base.helper.BILogHelper;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.MediaFileHelper;
import com.zenrevo.remote2.base.view.MultiStateView;
import com.zenrevo.remote2.control.screenshot.ScreenRedcordingFragment;
import com.zenrevo.remote2.control.screenshot.ScreenshotFragment;
import com.zenrevo.remote2.control.view.ScreenCapView;
import com.zenrevo.remote2.feature.media.PhotoHelper;
import com.zenrevo.remote2.feature.media.VideoHelper;
import com.zenrevo.remote2.feature.screenshot.adapter.ScreenGridAdapter;
import com.zenrevo.remote2.feature.screenshot.model.ScreenShotItem;
import com.zenrevo.remote2.feature.screenshot.view.ScreenshotPopupManager;
import com.zenrevo.remote2.util.MediaFileUtils;
import com.zenrevo.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenShotGridActivity extends NormalBaseActivity {

    public static final String EXTRA_IMAGE_BEANS = "ExtraImageBeans";

    private static final String TAG = ScreenShotGridActivity.class.getSimpleName();

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.toolbar_left_text)
    TextView toolBarLeftTextView;

    @BindView(R.id.toolbar_right_text)
    TextView toolBarRightTextView;

    @BindView(R.id.toolbar_select_count)
    TextView toolBarCountTextView;

    @BindView(R.id.grid_screen)
    GridView gridView;
    private ScreenGridAdapter adapter;

    @BindView(R.id.cb_screenshot)
    ScreenCapView mScreenCapView;

    private final String titleText = "星帆助手截屏";
    private final String selectText = "选择";
    private final String selectContentText = "选择内容";
    /**
     * Declared but not read anywhere in this class; the mode is tracked by the selectMode boolean
     * instead.
     */
    private final int modeNormal = 0;
    private final int modeSelect = 1;
    /**
     * Reset at the start of each load, so the first item of every load sends message 1 exactly
     * once.
     */
    private boolean loading;
    /**
     * Must be flipped before calling enterSelectMode or exitSelectMode, since neither method
     * changes it.
     */
    private boolean selectMode = false;
    /**
     * Mirrors the select-all label: true while the label offers to clear the selection.
     */
    private boolean allSelected = false;
    /**
     * Derived value, written only by refreshList, so it is stale until refreshList runs after a
     * selection change.
     */
    private int selectedCount = 0;
    private ActionBar actionBar;
    private ScreenshotPopupManager selectBar;

    /**
     * Runs on the main looper and controls the toolbar text buttons. Message 0 hides both the
     * right and left buttons (nothing to show), and message 1 shows the right select button once
     * media exists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch(message.what) {
                case 0:
                    if (toolBarRightTextView.getVisibility() == View.VISIBLE) {
                        toolBarRightTextView.setVisibility(View.GONE);
                    }

                    if (toolBarLeftTextView.getVisibility() == View.VISIBLE) {
                        toolBarLeftTextView.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    if (toolBarRightTextView.getVisibility() != View.VISIBLE) {
                        toolBarRightTextView.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    /**
     * In select mode a tap toggles the item; otherwise it opens the preview at that position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == gridView.getId()) {
                List<ScreenShotItem> items = adapter.getItems();
                ScreenShotItem item = items.get(position);
                if (selectMode) {
                    item.setSelected(!item.isSelected());
                    // Recomputes selectedCount, which the checks below depend on.
                    refreshList(items);
                    selectBar.setActionEnabled(selectedCount > 0);
                    if (adapter.getItems() != null) {
                        // Example: with 3 items and 2 already selected, tapping the third gives
                        // selectedCount 3, which equals the size, so the label switches to
                        // clear-all. Deselecting one afterwards falls into the else branch and
                        // restores it.
                        if (selectedCount == adapter.getItems().size()) {
                            allSelected = true;
                            toolBarLeftTextView.setText("取消全选");
                        } else if (allSelected) {
                            allSelected = false;
                            toolBarLeftTextView.setText("全选");
                        }
                    }
                } else {
                    //show preview
                    ScreenShotPreviewActivity.start(ScreenShotGridActivity.this, items, position, false);
                }
            }
        }
    };

    /**
     * A long click enters select mode if needed and then toggles the pressed item just like a tap
     * in select mode.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == gridView.getId()) {
                List<ScreenShotItem> items = adapter.getItems();
                ScreenShotItem item = items.get(position);
                if (!selectMode) {
                    selectMode = true;
                    enterSelectMode();
                }
                if (selectMode) {
                    item.setSelected(!item.isSelected());
                    refreshList(items);
                    selectBar.setActionEnabled(selectedCount > 0);
                    if (adapter.getItems() != null) {
                        if (selectedCount == adapter.getItems().size()) {
                            allSelected = true;
                            toolBarLeftTextView.setText("取消全选");
                        } else if (allSelected) {
                            allSelected = false;
                            toolBarLeftTextView.setText("全选");
                        }
                    }
                }
            }

            // Returning true consumes the event, so the ordinary click listener does not also
            // toggle the same item.
            return true;
        }
    };

    /**
     * The popup bar's cancel action opens the delete confirmation dialog.
     */
    private ScreenshotPopupManager.OnShareListener selectBarListener = new ScreenshotPopupManager.OnShareListener() {
        @Override
        public void onCancel() {
            showDeleteDialog();
        }

        @Override
        public void onShare(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Every action first checks for a connected device and shows a toast when there is none.
     */
    private ScreenCapView.ScreenCapListener screenCapListener = new ScreenCapView.ScreenCapListener() {
        @Override
        public void onShortClick() {
            Log.d(TAG, "onShortClick, enable=" + mScreenCapView.isEnabled());
            if (DeviceHelper.getConnectedDevice() == null) {
                ToastUtils.show("操作失败，请先连接设备");
            } else {
                BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_SCREENSHOT_FUNCTION, null);
                // The button is disabled while a capture is in flight and re-enabled by
                // downloadListener, so repeated taps cannot stack fragments.
                if (mScreenCapView.isEnabled()) {
                    mScreenCapView.setEnabled(false);
                    showScreenshotFragment();
                }
            }
        }

        @Override
        public void onLongPressStart() {
            Log.d(TAG, "onLongClickStart");
            if (DeviceHelper.getConnectedDevice() == null) {
                ToastUtils.show("操作失败，请先连接设备");
            } else {
                startScreenRecord();
            }
        }

        @Override
        public void onLongPressEnd() {
            Log.d(TAG, "onLongClickEnd");
            // The button is disabled here and re-enabled when the recording download completes or
            // fails.
            if (DeviceHelper.getConnectedDevice() != null) {
                mScreenCapView.setEnabled(false);
                stopScreenRecord();
            }
        }
    };

    /**
     * Shared by the screenshot and recording fragments, and invoked when their file transfer
     * finishes.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(float progress) {

        }

        @Override
        public void onComplete(String fileUri) {
            Log.d(TAG, "onDownloadSuccess, fileUri:" + fileUri);
            mScreenCapView.setEnabled(true);
            // The grid is reloaded through the handler after 200 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadImages();
                }
            }, 200);
        }

        @Override
        public void onFailure() {
            Log.d(TAG, "onDownloadFail");
            mScreenCapView.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseBaseLayout(false);
        setContentView(R.layout.remote2_activity_screen_picture_grid);
        //设置gridview
        adapter = new ScreenGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        selectBar = new ScreenshotPopupManager(this, selectBarListener);
        // Uses the same 10 * 1000 value that startScreenRecord passes when building the recording
        // URL.
        mScreenCapView.setCricleAnimateDuration(10 * 1000);
        // Recording by long press is enabled only if a device is connected when the activity is
        // created.
        mScreenCapView.setLongClickEnabled(DeviceHelper.getConnectedDevice() != null);
        mScreenCapView.setListener(screenCapListener);
        selectMode = false;
    }

    @Override
    protected void setupToolbar() {
        mToolBar.setTitle(titleText);
        setSupportActionBar(mToolBar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        mToolBar.setNavigationOnClickListener(this::onNavigationClick);

        toolBarRightTextView.setVisibility(View.GONE);
        toolBarRightTextView.setOnClickListener(this::onToggleSelectModeClick);

        toolBarLeftTextView.setVisibility(View.GONE);
        toolBarLeftTextView.setOnClickListener(this::onSelectAllClick);

        toolBarCountTextView.setVisibility(View.GONE);
    }

    /**
     * These three handlers back the toolbar listeners set in setupToolbar.
     */
    final void onNavigationClick(View v) {
        onBackPressed();
    }

    final void onToggleSelectModeClick(View v) {
        toggleSelectMode();
    }

    final void onSelectAllClick(View v) {
        toggleSelectAll();
    }

    /**
     * Runs each time the activity becomes visible again, for example after returning from the
     * preview, so the grid is always rebuilt from disk.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // loading state
        mMultiStateView.setViewState(3);
        loadImages();
    }

    /**
     * listMedia is evaluated on the calling thread while the Observable is built; only the
     * emission is moved to the io scheduler. Items are collected on the main thread and handed
     * over in one refreshList call.
     */
    private void loadImages() {
        loading = false;
        final List<ScreenShotItem> items = new ArrayList<>(0);
        Observable.from(MediaFileUtils.listMedia(new File(MediaFileHelper.getAppDirectory())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        refreshList(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, the items gathered so far are still shown; if there are none,
                        // the toolbar buttons are hidden.
                        if (items.isEmpty()) {
                            handler.sendEmptyMessage(0);
                        }
                        refreshList(items);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted element must be a ScreenShotItem, or the cast fails and the
                        // error path runs.
                        ScreenShotItem item = (ScreenShotItem) o;
                        if (item != null) {
                            if (!loading) {
                                loading = true;
                                handler.sendEmptyMessage(1);
                            }

                            items.add(item);
                        }
                    }
                });
    }

    private void toggleSelectMode() {
        selectMode = !selectMode;
        if (selectMode) {
            enterSelectMode();
        } else {
            exitSelectMode();
        }
    }

    /**
     * Hides the title and home arrow and shows the action popup anchored to the content root. Its
     * action stays disabled until something is selected. INVISIBLE keeps the capture button's
     * layout space.
     */
    private void enterSelectMode() {
        toolBarRightTextView.setText("取消");
        toolBarRightTextView.setVisibility(View.VISIBLE);
        actionBar.setTitle("");
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        selectBar.showActionPopup(findViewById(android.R.id.content), true, false);
        selectBar.setActionEnabled(false);
        mScreenCapView.setVisibility(View.INVISIBLE);
        allSelected = false;
        toolBarLeftTextView.setText("全选");
        toolBarLeftTextView.setVisibility(View.VISIBLE);
        toolBarCountTextView.setText("选择内容");
        toolBarCountTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears every item's selection before refreshing, so re-entering select mode starts empty,
     * and restores the title, home arrow and navigation handler.
     */
    private void exitSelectMode() {
        selectBar.dismissActionPopup();
        mScreenCapView.setVisibility(View.VISIBLE);
        List<ScreenShotItem> items = adapter.getItems();
        if (items != null) {
            for (ScreenShotItem item : items) {
                item.setSelected(false);
            }
            refreshList(items);
        }
        toolBarRightTextView.setText("选择");
        toolBarRightTextView.setVisibility(View.VISIBLE);
        allSelected = false;
        toolBarLeftTextView.setVisibility(View.GONE);
        toolBarCountTextView.setVisibility(View.GONE);
        actionBar.setTitle("星帆助手截屏");
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        mToolBar.setNavigationOnClickListener(this::onBackButtonClick);
    }

    void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Flips allSelected first, so the branch taken matches the label the user just pressed.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        if (allSelected) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    /**
     * When the adapter has no items, only the label changes.
     */
    private void selectAll() {
        toolBarLeftTextView.setText("取消全选");
        List<ScreenShotItem>  items = adapter.getItems();
        if (items != null) {
            for (ScreenShotItem item : items) {
                if (!item.isSelected()) {
                    item.setSelected(true);
                }
            }
            refreshList(items);
            selectBar.setActionEnabled(true);
        }
    }

    private void deselectAll() {
        toolBarLeftTextView.setText("全选");
        List<ScreenShotItem>  items = adapter.getItems();
        if (items != null) {
            for (ScreenShotItem item : items) {
                if (item.isSelected()) {
                    item.setSelected(false);
                }
            }
            refreshList(items);
            selectBar.setActionEnabled(false);
        }
    }

    /**
     * The single place selectedCount is updated. Null or empty input forces count 0 and the empty
     * state without touching the counter label; otherwise countSelected also rewrites that label.
     */
    private void refreshList(List<ScreenShotItem> items) {
        // view states: 0 content, 2 empty
        if (items == null || items.isEmpty()) {
            selectedCount = 0;
            mMultiStateView.setViewState(2);
            adapter.setItems(items);
        } else {
            int viewState = (items == null || items.isEmpty()) ? 2 : 0;
            adapter.setItems(items);
            mMultiStateView.setViewState(viewState);
            selectedCount = countSelected();
        }
    }

    /**
     * Counts selected adapter items and writes the header text. For example, 2 selected puts 2
     * between the two fixed strings, while 0 falls back to selectContentText.
     */
    private int countSelected() {
        int count = 0;
        List<ScreenShotItem> items = adapter.getItems();
        if (items != null) {
            for (ScreenShotItem item : items) {
                if (item.isSelected()) {
                    count++;
                }
            }
        }

        String txt = count > 0 ? "已选择" + count + "项" : selectContentText;
        toolBarCountTextView.setText(txt);
        return count;
    }

    private void showDeleteDialog() {
        View view = View.inflate(this, R.layout.screenshot_delete_dialog_content, null);
        new CommonDialog.Builder(this).setContentView(view)
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelected();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Splits the adapter items into deleting and remaining and shows only the remaining ones at
     * once, before any file is removed. Deletion then runs on the io scheduler.
     */
    private void deleteSelected() {
        Log.d(TAG, "delete images");
        final List<ScreenShotItem> remaining = new ArrayList<>(0);
        final List<ScreenShotItem> deleting = new ArrayList<>(0);
        List<ScreenShotItem> items = adapter.getItems();
        for (ScreenShotItem item : items) {
            if (item.isSelected()) {
                deleting.add(item);

            } else {
                remaining.add(item);
            }
        }

        // Runs before exitSelectMode, so exitSelectMode clears flags only on the kept items.
        refreshList(remaining);
        selectMode = false;
        exitSelectMode();
        Observable.from(deleting)
                .map(item -> deleteItem(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "delete images, onCompleted");
                        // When nothing is left, message 0 hides the toolbar buttons.
                        if (remaining.isEmpty()) {
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the removed items are already gone from the
                        // grid.
                        Log.d(TAG, "delete images, error");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        logResult((Boolean) o);
                    }

                    public void logResult(Boolean b) {
                        Log.d(TAG, "delete images, next: " + b);
                    }
                });
    }

    /**
     * Images go to PhotoHelper and every other type to VideoHelper. The method always returns
     * true, which is the value each onNext logs.
     */
    Boolean deleteItem(ScreenShotItem item) {
        if (item.getType() == ScreenShotItem.Type.Image) {
            PhotoHelper.deletePhoto(item.toPhoto());
        } else {
            VideoHelper.deleteVideo(this, item.toVideo());
        }
        return true;
    }

    /**
     * Targets the connected device. The fragment replaces whatever occupies screenLayout and
     * reports through downloadListener.
     */
    private void showScreenshotFragment() {
        Log.d(TAG, "addScreenshotFragment");
        String url = MediaFileHelper.getScreenshotUrl(DeviceHelper.getConnectedDevice());
        String filePath = MediaFileHelper.createFilePath("screenshot.png");
        ScreenshotFragment screenshotFragment = new ScreenshotFragment();
        screenshotFragment.setCallback(downloadListener);
        screenshotFragment.setDownloadInfo(url, filePath);
        screenshotFragment.setPreviewFlag(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.screenLayout, screenshotFragment, ScreenshotFragment.TAG).commit();
    }

    private void startScreenRecord() {
        String url = MediaFileHelper.getScreenrecordUrl(DeviceHelper.getConnectedDevice(), 10 * 1000);
        String filePath = MediaFileHelper.createFilePath("screenrecord.mp4");
        // Any earlier recording fragment with this tag is removed first.
        ScreenRedcordingFragment fragment = (ScreenRedcordingFragment) getSupportFragmentManager().findFragmentByTag(ScreenRedcordingFragment.TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        ScreenRedcordingFragment screenRedcordingFragment = new ScreenRedcordingFragment();
        // commit() only schedules the transaction, so the setters below still run before the
        // fragment is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.screenLayout, screenRedcordingFragment, ScreenRedcordingFragment.TAG).commit();
        screenRedcordingFragment.setCallback(downloadListener);
        screenRedcordingFragment.setDownloadInfo(url, filePath);
        screenRedcordingFragment.setOpenPreview(false);
    }

    private void stopScreenRecord() {
        // Without a fragment under this tag, nothing is stopped and only a warning is logged.
        if (getSupportFragmentManager().findFragmentByTag(ScreenRedcordingFragment.TAG) == null) {
            Log.w(TAG, "stopScreenRecord, can not find fragment!");
        } else {
            ((ScreenRedcordingFragment) getSupportFragmentManager().findFragmentByTag(ScreenRedcordingFragment.TAG)).stopRecording();
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, back leaves select mode instead of closing the activity.
        if (selectMode) {
            selectMode = false;
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popups owned by selectBar when the activity goes away.
        selectBar.dismissAll();
    }
}
