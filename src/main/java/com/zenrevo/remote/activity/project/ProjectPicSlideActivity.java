/*
 * Runs a slideshow of the image URIs passed in the intent. Each image is shown locally with Glide
 * and projected to the TV, and a Handler reposts SlideRunnable every 7.5 seconds to advance it.
 * Play and pause add or remove that pending runnable, while stop and back also stop the
 * projection. Slide callbacks from GlobalCallbackManager update the counter and the play icon, and
 * a PlayStateEvent with state 3 closes the screen.
 */
package com.zenrevo.remote.activity.project;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity2;
import com.zenrevo.remote.manager.GlobalCallbackManager;
import com.zenrevo.remote.manager.GlobalCallbackManager.OnSlideEvent;
import com.zenrevo.remote.manager.GlobalCallbackManager.OnSlideEvent.Status;
import com.zenrevo.remote.manager.PhotoManager;
import com.zenrevo.remote.midware.connect.ProjectionController;
import com.zenrevo.remote.midware.event.PlayStateEvent;
import com.zenrevo.remote.util.ImageBeanLoader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectPicSlideActivity extends BaseActivity2 implements View.OnClickListener
        , OnSlideEvent, PhotoManager.OnAddScreenSaverListener {
    private static final String TAG = ProjectPicSlideActivity.class.getSimpleName();
    private Button stopButton;
    private TextView sequenceText;
    private ImageButton playButton;
    private ImageView imageView;

    private List<Uri> uriList;
    /**
     * Number of URIs. SlideRunnable divides by it, so the list must not be empty.
     */
    private int count;
    /**
     * Index of the next image to show. It is advanced after each image and wrapped back to the
     * start inside SlideRunnable.
     */
    private int playPosition;
    private SlideRunnable slideRunnable;
    private Handler handler;


    private void bindViews() {
        imageView = (ImageView) findViewById(R.id.currentImageView);
        stopButton = (Button) findViewById(R.id.btn_stop);
        sequenceText = (TextView) findViewById(R.id.sequence);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        stopButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    /**
     * Tracks the play icon and decides whether a click on the play button pauses or plays.
     */
    private boolean playing = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_projection_picture_slide);
        bindViews();
        // Registers for slide callbacks, which arrive in onSlide.
        GlobalCallbackManager.getInstance().setSlideListener(this);
        uriList = getIntent().getParcelableArrayListExtra("list");
        count = uriList.size();
        playPosition = 0;
        setPlayIcon(true);
        updateSequence(playPosition);
        handler = new Handler();
        slideRunnable = new SlideRunnable();
        // Posting right away shows the first image immediately; each later image follows 7500 ms
        // after the previous one.
        handler.post(slideRunnable);
        EventBus.getDefault().register(this);
    }

    private void setPlayIcon(boolean playing) {
        this.playing = playing;
        if (this.playing) {
            playButton.setImageResource(R.mipmap.play_btn_stop);
        } else {
            playButton.setImageResource(R.mipmap.play_btn_play);
        }
    }

    private void updateSequence(int sequence) {
        sequenceText.setText(getResources().getString(R.string.picture_preview_title, sequence + 1, count));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_stop) {
            stopSlideshow();
            finish();
        } else if (v.getId() == R.id.btn_play) {
            if (playing) {
                pause();
            } else {
                play();
            }
        }
    }

    private void play() {
        setPlayIcon(true);
        // Posts the runnable immediately, so resuming shows the image at the already advanced
        // playPosition without waiting a full interval.
        handler.post(slideRunnable);
    }

    private void pause() {
        setPlayIcon(false);
        // Removing the pending callback stops the loop, because SlideRunnable only continues by
        // reposting itself.
        handler.removeCallbacks(slideRunnable);
    }

    private void stopSlideshow() {
        setPlayIcon(false);
        handler.removeCallbacks(slideRunnable);
        ProjectionController.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        setPlayIcon(false);
        handler.removeCallbacks(slideRunnable);
        ProjectionController.getInstance().stop();
         super.onBackPressed();
    }


    @Override
    public void onError(String reason, Throwable err) {
        Log.e("slide", reason);
    }

    @Override
    public void onSuccess(String reason) {
        Log.e("slide", reason);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayStateEvent event) {
        if (event.getState() == 3) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(slideRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSlide(int slideId, int sequence, Status status) {
        if (status == Status.Play) {
            // Subtracts one because updateSequence adds one back, so the counter shows the
            // reported sequence number unchanged.
            updateSequence(sequence - 1);
            playing = true;
        } else if (status == Status.End) {
            // Statuses other than Play and End leave the flag as it was before it is applied to
            // the icon.
            playing = false;
        }
        // Changes only the icon and the flag: the local SlideRunnable loop is neither started nor
        // stopped here.
        setPlayIcon(playing);

    }


    /**
     * Shows the next image locally and on the TV, then schedules itself again.
     */
    private class SlideRunnable implements Runnable {
        @Override
        public void run() {
            // Wraps the index: with 3 images, the value 3 after the last one becomes 0 and the
            // show starts over.
            playPosition = playPosition % count;
            Log.d(TAG, "playPosition=" + playPosition + ",count=" + count);
            Uri uri = uriList.get(playPosition);
            updateSequence(playPosition);
            // A null URI halts the slideshow, because no new run is posted and the index does not
            // advance.
            if (uri != null && handler != null) {
                playPosition++;
                // The next run is scheduled before loading and projecting, so the 7500 ms interval
                // counts from this run's start.
                handler.postDelayed(slideRunnable, 7500);
                String path = ImageBeanLoader.getPath(ProjectPicSlideActivity.this, uri);
                showImage(path);
                ProjectionController.getInstance().project(3, path, null);
            }
        }
    }

    private void showImage(String imagePath) {
        Log.d("ProjectPicSlideActivity", "showImage,imagePath:" + imagePath);
        // The placeholder is shown until Glide has loaded the file.
        Glide.with(this).load(new File(imagePath)).placeholder(R.drawable.trans_grid_rect).into(imageView);
    }

}
