/*
 * Shows an overlay that tracks a screen recording from the remote side through download to a saved
 * file. Once its view is created, it starts a RemoteCommands download from downloadUrl to fileUri
 * with itself as listener and enters recording. stopRecording sends a ScreenRecordQuit message and
 * waits for the download. Every transition goes through updateState, which sets the views for the
 * new state, while a Handler runs a download timeout and a delayed hide. Download callbacks move
 * the state and are passed on to an optional outside listener, and reaching disappear removes the
 * fragment from its manager.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.DownloadListener;
import com.zenrevo.remote2.base.helper.BILogHelper;
import com.zenrevo.remote2.base.helper.RemoteCommands;
import com.zenrevo.remote2.base.view.FlexRatioImageView;
import com.zenrevo.remote2.control.view.ProgressImageView;
import com.zenrevo.remote2.core.model.ScreenRecordQuit;
import com.zenrevo.remote2.feature.screenshot.ScreenShotPreviewActivity;
import com.zenrevo.remote2.util.ResourceUtils;

import java.io.File;

public class ScreenRedcordingFragment extends Fragment implements DownloadListener {

    public static final String TAG = ScreenRedcordingFragment.class.getSimpleName();

    /**
     * Set through setDownloadInfo. fileUri is later replaced by the local path reported on
     * completion, and that path is what the thumbnail, the media scan and the preview click use.
     */
    private String downloadUrl;
    private String fileUri;
    /**
     * Starts at disappear and is changed only through updateState, which also sets the views for
     * the new state.
     */
    private ScreenRecordingState state = ScreenRecordingState.disappear;
    /**
     * Optional outside listener; progress, completion and failure are forwarded to it when it is
     * set.
     */
    private DownloadListener callback;
    private Handler handler = new Handler();
    /**
     * Start time of the recording in milliseconds, compared in stopRecording against
     * MIN_RECORD_TIME.
     */
    private long recordStartTime = 0;
    private boolean openPreview = true;

    /**
     * All in milliseconds: 60 s for the download to finish after entering downloading, 3 s before
     * a finished overlay hides, and a 1 s minimum recording before a stop is accepted.
     */
    private static final long DOWNLOAD_TIMEOUT = 60000;
    private static final long HIDE_DELAY = 3000;
    private static final long MIN_RECORD_TIME = 1000;

    public static final long MAX_RECORD_DURATION = 10000;

    @BindView(R.id.progressImageView)
    public ProgressImageView progressImageView;
    @BindView(R.id.thumbnailImageView)
    public FlexRatioImageView thumbnailImageView;
    @BindView(R.id.closeImageView)
    public ImageView closeImageView;
    @BindView(R.id.noticeTv)
    public TextView noticeTV;

    /**
     * Posted by prepareToHide after success or failure; moving to disappear removes this fragment.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "disappearRunnable run");
            updateState(ScreenRecordingState.disappear);
        }
    };

    private Runnable downloadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "mDownloadTimeoutRunnable run");
            // Acts only if the state is still downloading; a download that completed or failed
            // earlier has already moved the state on.
            if (state == ScreenRecordingState.downloading) {
                updateState(ScreenRecordingState.downloadFailed);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote2_screen_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recording begins as soon as the view exists, so setDownloadInfo and setCallback must be
        // called before the fragment is added.
        startRecording();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Pending timers are dropped with the view so neither runnable runs against a destroyed
        // view, and the download for downloadUrl is cancelled.
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(downloadTimeoutRunnable);
        RemoteCommands.cancel(downloadUrl);
    }

    public void setDownloadInfo(String downloadUrl, String fileUri) {
        Log.d(TAG, "setDownloadInfo, url:" + downloadUrl + ", fileUri: " + fileUri);
        this.downloadUrl = downloadUrl;
        this.fileUri = fileUri;
    }

    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    public void setOpenPreview(boolean openPreview) {
        this.openPreview = openPreview;
    }

    private boolean startRecording() {
        Log.d(TAG, "startScreenRecording, currentState: " + state);
        // Clearing old timers first keeps a hide or timeout left over from an earlier state from
        // ending this recording.
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(downloadTimeoutRunnable);
        recordStartTime = System.currentTimeMillis();
        // Passes this fragment as the listener, so the download's progress, completion and failure
        // arrive in onProgress, onComplete and onFailure.
        RemoteCommands.download(downloadUrl, fileUri, this);
        updateState(ScreenRecordingState.recording);
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_VIDEO_RECORD, null);
        Log.w(TAG, "startScreenAction, task is running!");
        return true;
    }

    public boolean stopRecording() {
        Log.d(TAG, "stopScreenRecording, currentState: " + state);
        // Only disappear and recording have a lower value than downloading, so a stop after the
        // download phase has begun returns false and does nothing.
        if (state.value < ScreenRecordingState.downloading.value) {
            // Example: stopping 600 ms after start is under MIN_RECORD_TIME of 1000. The download
            // is cancelled, a quit message is still sent, the state fails and a centered toast
            // shows the error. Stopping at 2500 ms sends the quit and moves to downloading, which
            // arms the 60 s timeout.
            if ((System.currentTimeMillis() - recordStartTime) < MIN_RECORD_TIME) {
                RemoteCommands.cancel(downloadUrl);
                RemoteCommands.sendMessage(new ScreenRecordQuit(System.currentTimeMillis()));
                updateState(ScreenRecordingState.downloadFailed);
                if (callback != null) {
                    callback.onFailure();
                }
                String noticeStr = getResources().getString(R.string.screenrecord_btn_time_error);
                Toast toast = Toast.makeText(getContext(), noticeStr, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
            RemoteCommands.sendMessage(new ScreenRecordQuit(System.currentTimeMillis()));
            updateState(ScreenRecordingState.downloading);
            return true;
        }
        return false;
    }

    @OnClick(R.id.closeImageView)
    public void onCloseBtnClick() {
        updateState(ScreenRecordingState.disappear);
    }

    @OnClick(R.id.globalLayout)
    public void onGlobalLayoutClicked() {
        // Taps act only once a file path is known and the close button is shown, which happens in
        // the success and failure states. A failed recording just hides; a successful one also
        // opens the preview screen.
        if (!TextUtils.isEmpty(fileUri)
                && closeImageView.getVisibility() == View.VISIBLE) {
            if (state == ScreenRecordingState.downloadFailed) {
                updateState(ScreenRecordingState.disappear);
            } else {
                updateState(ScreenRecordingState.disappear);
                ScreenShotPreviewActivity.start(getContext(), null, 0, openPreview);
            }
        }
    }

    @Override
    public void onProgress(float progress) {
        Log.d(TAG, "onDownloadProgress: " + progress);
        // The first progress report while recording moves the state to downloading, which arms the
        // timeout. The progress is then shown and forwarded.
        if (state == ScreenRecordingState.recording) {
            updateState(ScreenRecordingState.downloading);
        }
        if (state == ScreenRecordingState.downloading) {
            if (callback != null) {
                callback.onProgress(progress);
            }
            progressImageView.setProgress(progress);
        }
    }

    @Override
    public void onComplete(String localPath) {
        Log.d(TAG, "onDownloadSuccess: " + localPath);
        // The reported local path replaces fileUri before the state change, since downloadSuccess
        // loads the thumbnail and runs the media scan from it.
        fileUri = localPath;
        updateState(ScreenRecordingState.downloadSuccess);
        if (callback != null) {
            callback.onComplete(localPath);
        }
    }

    @Override
    public void onFailure() {
        updateState(ScreenRecordingState.downloadFailed);
        if (callback != null) {
            callback.onFailure();
        }
    }

    private void updateState(ScreenRecordingState newState) {
        Log.d(TAG, "updateState: " + state + " -> " + newState);
        // The state is stored before the switch, so any check of state during or after the view
        // updates sees the new value.
        state = newState;
        switch (newState) {
            case recording:
                // recording and downloading change views only when the view exists, and in
                // downloading the timeout is also armed only then.
                if (getView() != null) {
                    progressImageView.reset();
                    thumbnailImageView.setVisibility(View.INVISIBLE);
                    closeImageView.setVisibility(View.INVISIBLE);
                    noticeTV.setText(ResourceUtils.getString(R.string.screenshoting));
                }
                break;
            case downloading:
                if (getView() != null) {
                    progressImageView.setVisibility(View.VISIBLE);
                    thumbnailImageView.setVisibility(View.INVISIBLE);
                    closeImageView.setVisibility(View.INVISIBLE);
                    noticeTV.setText(ResourceUtils.getString(R.string.screenshot_saving));
                    handler.removeCallbacks(downloadTimeoutRunnable);
                    // Removing first keeps a single timeout pending; entering downloading again
                    // restarts the 60 s count.
                    handler.postDelayed(downloadTimeoutRunnable, DOWNLOAD_TIMEOUT);
                }
                break;
            case downloadSuccess:
                progressImageView.setVisibility(View.INVISIBLE);
                thumbnailImageView.setVisibility(View.VISIBLE);
                closeImageView.setVisibility(View.VISIBLE);
                noticeTV.setText(ResourceUtils.getString(R.string.snapshot_saved_success));
                Glide.with(this).load(Uri.fromFile(new File(fileUri))).into(thumbnailImageView);
                // Scanning makes the saved file known to the media store; the completion listener
                // only logs.
                MediaScannerConnection.scanFile(getContext(), new String[]{fileUri}, null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d(TAG, "onScanCompleted " + path + " ,uri=" + uri);

                    }
                });
                handler.removeCallbacks(downloadTimeoutRunnable);
                // Success and failure both clear the download timeout and schedule the 3 s hide,
                // which the close button or a tap can pre-empt.
                prepareToHide();
                break;
            case downloadFailed:
                progressImageView.setVisibility(View.INVISIBLE);
                noticeTV.setText(ResourceUtils.getString(R.string.screenshot_failed));
                closeImageView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(downloadTimeoutRunnable);
                prepareToHide();
                break;
            case disappear:
                thumbnailImageView.setVisibility(View.INVISIBLE);
                closeImageView.setVisibility(View.INVISIBLE);
                // commitAllowingStateLoss lets the removal go through even when it is called after
                // the host's state is saved, such as from a delayed runnable.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                break;
        }
    }

    private void prepareToHide() {
        Log.d(TAG, "prepareToHideFragment");
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    private enum ScreenRecordingState {

        /**
         * The values order the states; stopRecording compares them to tell the phases before
         * downloading from the later ones.
         */
        disappear(0), recording(1), downloading(2), downloadSuccess(3), downloadFailed(4);

        private int value;

        ScreenRecordingState(int value) {
            this.value = value;
        }
    }
}
