/*
 * Takes one screenshot of the connected TV at a time and shows its progress, thumbnail and result
 * in an overlay. startScreenAction() either downloads the image straight from a TV whose
 * middleware reports a positive version code, or sends a command and waits for a ScreenshotEvent
 * whose URL is then downloaded. The state field gates each step: 1 idle, 2 waiting for the event,
 * 3 downloading. Progress arrives in onProgress(), the saved file's path in onError(), and
 * failures end in loadData(); success and failure each schedule hideRunnable to reset and remove
 * the overlay after 5 or 3 seconds.
 */
package com.zenrevo.remote.control.screenshot;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.callback.ViewCallback;
import com.zenrevo.remote.base.download.FileDownloader;
import com.zenrevo.remote.base.event.ScreenshotEvent;
import com.zenrevo.remote.base.fm.RemoteCommands;
import com.zenrevo.remote.base.fm.ScreenshotHelper;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.fragment.BaseFragment;
import com.zenrevo.remote2.base.view.FlexRatioImageView;
import com.zenrevo.remote.control.view.ProgressImageView;
import com.zenrevo.remote2.feature.screenshot.ScreenShotPreviewActivity;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.util.ResourceUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenshotFragment extends BaseFragment {
    private static final String TAG2 = ScreenshotFragment.class.getSimpleName();
    /**
     * The overlay stays up 5000 ms after a success and 3000 ms after a failure.
     */
    private static final long SUCCESS_HIDE_DELAY = 5000;
    private static final long FAILURE_HIDE_DELAY = 3000;
    @BindView(R.id.progressImageView)
    ProgressImageView progressImageView;
    @BindView(R.id.noticeTv)
    TextView noticeTV;
    @BindView(R.id.thumbnailImageView)
    FlexRatioImageView thumbnailImageView;
    @BindView(R.id.closeImageView)
    ImageView closeImageView;

    /**
     * Path of the last saved screenshot; cleared when an action starts and set only after a
     * download finishes, which gates clickGlobalLayout().
     */
    private String screenshotPath;
    private ViewCallback listener;
    // 1: idle, 2: waiting for the TV's screenshot, 3: downloading it
    private int state = 1;
    private boolean previewFullscreen = true;

    /**
     * Posted only after a success or failure; removed when an action starts, the view is destroyed
     * or the overlay is closed.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            resetState();
            hideFrag();
        }
    };

    /**
     * The listener may be null; every use below checks it.
     */
    public static ScreenshotFragment newInstance(ViewCallback callback) {
        ScreenshotFragment fragment = new ScreenshotFragment();
        fragment.setListener(callback);
        return fragment;
    }

    public void setListener(ViewCallback listener) {
        this.listener = listener;
    }

    private void resetState() {
        state = 1;
        thumbnailImageView.setVisibility(View.INVISIBLE);
        closeImageView.setVisibility(View.INVISIBLE);
        // Also cancels a pending hide so it cannot remove the overlay during the next screenshot.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG2, "onDestroyView");
        super.onDestroyView();

        // A pending hideRunnable would otherwise reset views after this fragment's view is gone.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenshotEvent(ScreenshotEvent event) {
        onScreenshot(event);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.screen_layout, container, false);
    }

    @Override
    public boolean startScreenAction() {
        // A request while a run is in progress returns false and leaves that run untouched.
        if (state != 1) {
            return false;
        }
        resetState();

        state = 2;
        showFragment();

        screenshotPath = null;
        progressImageView.reset();
        thumbnailImageView.setVisibility(View.INVISIBLE);
        closeImageView.setVisibility(View.INVISIBLE);
        noticeTV.setText(ResourceUtils.getString(R.string.screenshoting));
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(hideRunnable);
        // refreshTask is armed for 15 s while waiting for the TV's reply and removed as soon as
        // the direct download or a ScreenshotEvent takes over.
        handler.postDelayed(refreshTask, 15000L);

        ZenrevoTv tv = TvHelper.getConnectedTv();
        // A positive middleware version code means the screenshot is fetched from a URL built from
        // tv, so no event round trip is needed and state goes straight to 3.
        if (tv != null && tv.getMidVersionCode() > 0) {
            Log.d(TAG2, "versionCode:" + tv.getMidVersionCode());
            handler.removeCallbacks(refreshTask);
            state = 3;
            tag = ScreenshotHelper.buildScreenshotUrl(tv);
            Log.d(TAG2, "downloadUrl:" + tag);
            RemoteCommands.downloadScreenShot(tag, this);
        } else {
            RemoteCommands.sendScreenShot();
        }
        return true;
    }

    public void setPreviewFullscreen(boolean fullscreen) {
        previewFullscreen = fullscreen;
    }

    @Override
    protected void onScreenshot(ScreenshotEvent event) {
        // Events arriving in any other state, for example after a direct download started, are
        // ignored.
        if (state == 2) {
            handler.removeCallbacks(refreshTask);
            // Only status 200 leads to a download of the event's URL; any other code takes the
            // failure path.
            if (event.getStatusCode() == 200) {
                state = 3;
                noticeTV.setText(ResourceUtils.getString(R.string.screenshot_saving));
                String path = ScreenshotHelper.buildSavePath(event.getFileName());
                tag = event.getUrl();
                FileDownloader.download(tag, path, this);
            } else {
                loadData();
            }
        }
    }

    @Override
    protected void onProgress(float progress) {
        noticeTV.setText(ResourceUtils.getString(R.string.screenshot_saving));
        progressImageView.setProgress(progress);

        if (listener != null) {
            listener.showProgress(progress);
        }
    }

    @Override
    protected void onError(final String error) {
        // The argument is the finished file's local path, which is registered with the media
        // scanner, remembered and loaded as the thumbnail.
        Log.d(TAG2, "processScreenshotSucceed:" + error);
        ScreenshotHelper.scanMediaFile(error);
        screenshotPath = error;
        Glide.with(this).load(Uri.fromFile(new File(error))).listener(new RequestListener<Uri, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean isFirstResource) {
                // A file that cannot be loaded as an image ends the run as a failure.
                loadData();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Uri uri, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressImageView.setVisibility(View.INVISIBLE);
                // state returns to 1 before the delayed hide, so a new screenshot can start while
                // the thumbnail is still shown.
                state = 1;
                thumbnailImageView.setVisibility(View.VISIBLE);
                closeImageView.setVisibility(View.VISIBLE);
                noticeTV.setText(ResourceUtils.getString(R.string.snapshot_saved_success));
                handler.postDelayed(hideRunnable, SUCCESS_HIDE_DELAY);
                if (listener != null) {
                    // The listener receives the saved file's path here.
                    listener.showError(error);
                }
                return false;
            }
        }).into(thumbnailImageView);
    }

    @Override
    protected void loadData() {
        // Failure path: progress hidden, close icon shown, state back to idle, and the overlay
        // removes itself after 3000 ms.
        progressImageView.setVisibility(View.INVISIBLE);
        state = 1;
        noticeTV.setText(ResourceUtils.getString(R.string.screenshot_failed));
        closeImageView.setVisibility(View.VISIBLE);
        handler.postDelayed(hideRunnable, FAILURE_HIDE_DELAY);

        if (listener != null) {
            listener.refresh();
        }
    }

    @OnClick(R.id.closeImageView)
    public void hideFrag() {
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(hideRunnable);
        // commitAllowingStateLoss lets the delayed hideRunnable remove the fragment even after the
        // activity has saved its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @OnClick(R.id.globalScreenLayout)
    public void clickGlobalLayout() {
        // Only reacts after a successful save, since startScreenAction() clears screenshotPath and
        // the close icon becomes visible only when a run ends.
        if (TextUtils.isEmpty(screenshotPath) || closeImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        state = 1;
        // The preview is started with null and 0 rather than screenshotPath; only the fullscreen
        // flag comes from this fragment.
        ScreenShotPreviewActivity.start(getContext(), null, 0, previewFullscreen);
    }

    public void showFragment() {
        // Unlike hideFrag(), this plain commit() throws if called after the activity has saved its
        // state.
        getFragmentManager().beginTransaction().show(this).commit();
    }
}
