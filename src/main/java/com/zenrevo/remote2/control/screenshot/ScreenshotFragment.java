/*
 * Shows a screenshot download as an overlay: when its view is created it sends the download
 * command, then steps through the ScreenshotState machine, driven by the DownloadListener
 * callbacks. Every transition goes through updateState, which sets visibility and notice text,
 * arms or cancels the timeout and auto-hide runnables on one Handler, and records the new state.
 * setDownloadInfo has to be called before the view is created, because startScreenAction reads
 * downloadUrl and fileUri immediately. Progress and outcome are passed on to an optional callback,
 * and success is reported only after Glide has shown the saved file in the thumbnail.
 */
package com.zenrevo.remote2.control.screenshot;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.DownloadListener;
import com.zenrevo.remote2.base.download.Downloader;
import com.zenrevo.remote2.base.helper.BILogHelper;
import com.zenrevo.remote2.base.helper.MediaFileHelper;
import com.zenrevo.remote2.base.helper.RemoteCommands;
import com.zenrevo.remote2.base.view.FlexRatioImageView;
import com.zenrevo.remote2.control.view.ProgressImageView;
import com.zenrevo.remote2.feature.screenshot.ScreenShotPreviewActivity;
import com.zenrevo.remote2.util.ResourceUtils;

import java.io.File;

/**
 * Screenshot fragment which displays the download
 * progress and the downloaded thumbnail image
 */

public class ScreenshotFragment extends Fragment implements DownloadListener {
    public static final String TAG = ScreenshotFragment.class.getSimpleName();

    /**
     * 60 * 1000 = 60000 ms; if neither success nor failure arrives in time, downloadTimeoutTask
     * forces downloadFailed.
     */
    private static final long DOWNLOAD_TIMEOUT = 60 * 1000;

    /**
     * Milliseconds after success or failure before hideTask removes the fragment.
     */
    private static final long HIDE_DELAY = 3000;

    private DownloadListener callback;

    /**
     * Download destination, overwritten with the path given to onComplete; while it is empty, taps
     * on the overlay are ignored.
     */
    private String fileUri;

    private String downloadUrl;

    @BindView(R.id.progressImageView)
    public ProgressImageView progressImageView;

    @BindView(R.id.noticeTv)
    public TextView noticeTV;

    @BindView(R.id.thumbnailImageView)
    public FlexRatioImageView thumbnailImageView;

    @BindView(R.id.closeImageView)
    public ImageView closeImageView;

    /**
     * Starting at disappear lets the first startScreenAction call through.
     */
    private ScreenshotState state = ScreenshotState.disappear;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so both runnables
     * run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Passed unchanged to ScreenShotPreviewActivity.start when the overlay is tapped.
     */
    private boolean previewFlag = true;

    public void setPreviewFlag(boolean flag){
        previewFlag = flag;
    }

    public void setDownloadInfo(String url, String dest) {
        Log.d(TAG, "setDownloadInfo, url:" + url + ", fileUri: " + dest);
        this.downloadUrl = url;
        this.fileUri = dest;
    }

    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    private enum ScreenshotState {
        disappear,
        started,
        downloading,
        downloadSuccess,
        downloadFailed
    }

    /**
     * Armed when entering started; removed on success or failure, and in onDestroyView.
     */
    private Runnable downloadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            updateState(ScreenshotState.downloadFailed);
        }
    };

    /**
     * Posted only by scheduleHide; moving to disappear removes this fragment.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            updateState(ScreenshotState.disappear);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote2_screen_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The download starts as soon as the bound views exist, because updateState writes to
        // them.
        startScreenAction();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Pending tasks are dropped so they cannot call updateState after the views are torn down,
        // and the download still in flight is cancelled by its url.
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(downloadTimeoutTask);
        Downloader.cancel(this.downloadUrl);
    }

    /**
     * Returns true only when a new download was launched; while started or downloading the call is
     * ignored and returns false. From any other state, including a finished one, it restarts
     * through updateState(started), which resets progress and arms the timeout.
     */
    public boolean startScreenAction() {
        Log.d(TAG, "startScreenAction, state: " + state);
        boolean isProcessed = false;
        if(this.state == ScreenshotState.started || this.state == ScreenshotState.downloading){
            Log.w(TAG, "startScreenAction, task is running!");
        }else{
            isProcessed = true;
            updateState(ScreenshotState.started);
            RemoteCommands.download(this.downloadUrl, this.fileUri, this);
            BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_SCREENSHOT_FEATURE, null);
        }
        return isProcessed;
    }

    @OnClick(R.id.closeImageView)
    public void onCloseBtnClick() {
        updateState(ScreenshotState.disappear);
    }

    @OnClick(R.id.globalScreenLayout)
    public void onGlobalLayoutClicked() {
        //allow intent only when fileUri is not empty
        if(!TextUtils.isEmpty(this.fileUri) && closeImageView.getVisibility() == View.VISIBLE){
            // The close icon is visible only after success or failure, so the preview opens only
            // once a result is shown; the overlay is removed first.
            updateState(ScreenshotState.disappear);
            ScreenShotPreviewActivity.start(getContext(), null, 0, previewFlag);
        }

    }

    @Override
    public void onProgress(float progress) {
        Log.d(TAG, "onDownloadProgress: " + progress);
        // The first non-negative report moves started to downloading; after that every report,
        // negative ones included, is shown and forwarded. Reports in any other state, for example
        // after a timeout, are dropped.
        if(progress >= 0){
            if (state == ScreenshotState.started) {
                updateState(ScreenshotState.downloading);
            }
        }
        if (state == ScreenshotState.downloading) {
            progressImageView.setProgress(progress);
            if (callback != null) {
                callback.onProgress(progress);
            }
        }
    }

    @Override
    public void onComplete(String path) {
        Log.d(TAG, "onDownloadSuccess: " + path);
        // A completion that arrives after the timeout or after a close is ignored.
        if (state == ScreenshotState.downloading) {
            fileUri = path;
            MediaFileHelper.scanMediaFile(fileUri);
            // Success is declared only if Glide actually decodes the file into the thumbnail; a
            // load exception counts as a failed download. Returning false lets Glide go on with
            // its default handling.
            Glide.with(this).load(Uri.fromFile(new File(fileUri)))
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        updateState(ScreenshotState.downloadFailed);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        updateState(ScreenshotState.downloadSuccess);
                        if (callback != null) {
                            callback.onComplete(fileUri);
                        }
                        return false;
                    }
                }).into(thumbnailImageView);
        }
    }

    @Override
    public void onFailure() {
        // A failure reported while still started, before any progress, is ignored here and left to
        // the timeout.
        if (state == ScreenshotState.downloading) {
            updateState(ScreenshotState.downloadFailed);
        }
    }

    /**
     * state is assigned after the switch, so code running inside a branch, such as
     * callback.onFailure, still sees the previous state.
     */
    private void updateState(ScreenshotState newState) {
        switch(newState) {
            case disappear:
                thumbnailImageView.setVisibility(View.INVISIBLE);
                closeImageView.setVisibility(View.INVISIBLE);
                // commitAllowingStateLoss lets delayed tasks remove the fragment even after the
                // host has saved its state.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                break;
            case started:
                // Plain commit throws if the host has already saved its state.
                getFragmentManager().beginTransaction().show(this).commit();
                progressImageView.reset();
                thumbnailImageView.setVisibility(View.INVISIBLE);
                closeImageView.setVisibility(View.INVISIBLE);
                noticeTV.setText(ResourceUtils.getString2(R.string.screenshoting));
                // Both runnables are cleared before the timeout is re-armed, so a restart cannot
                // inherit an old hide or timeout.
                handler.removeCallbacks(hideTask);
                handler.removeCallbacks(downloadTimeoutTask);
                handler.postDelayed(downloadTimeoutTask, DOWNLOAD_TIMEOUT);
                break;
            case downloading:
                thumbnailImageView.setVisibility(View.INVISIBLE);
                closeImageView.setVisibility(View.INVISIBLE);
                noticeTV.setText(ResourceUtils.getString2(R.string.screenshot_saving));
                break;
            case downloadSuccess:
                progressImageView.setVisibility(View.INVISIBLE);
                thumbnailImageView.setVisibility(View.VISIBLE);
                closeImageView.setVisibility(View.VISIBLE);
                noticeTV.setText(ResourceUtils.getString2(R.string.snapshot_saved_success));
                // The saved path is scanned again through MediaScannerConnection; the completion
                // listener only logs.
                MediaScannerConnection.scanFile(getContext(), new String[]{fileUri}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.d(TAG, "onScanCompleted " + path + " ,uri=" + uri);
                            }
                        });
                handler.removeCallbacks(downloadTimeoutTask);
                scheduleHide();
                break;
            // Reached from the timeout, from a Glide load error, or from onFailure while
            // downloading. The thumbnail stays hidden from the earlier states, and the close icon
            // is shown.
            case downloadFailed:
                progressImageView.setVisibility(View.INVISIBLE);
                noticeTV.setText(ResourceUtils.getString2(R.string.screenshot_failed));
                closeImageView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(downloadTimeoutTask);
                scheduleHide();
                if (callback != null) {
                    callback.onFailure();
                }
                break;
        }
        state = newState;
    }

    /**
     * Removing before posting keeps at most one hide pending, so each call restarts the 3000 ms
     * countdown.
     */
    private void scheduleHide() {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }
}
