/*
 * Plays a video on the TV through VideoManager and mirrors its progress on a local seek bar. While
 * playback runs, ProgressRunnable calls ProjectionController.queryPosition every second, and
 * positions arrive through onPositionChanged. That method feeds updateProgress and closes the
 * screen when the TV reports zero position and duration after playback has started. Dragging the
 * seek bar pauses MidEventDispatcher and sends a seek when released. Play state arrives both from
 * GlobalCallbackManager and as PlayStateEvent on the EventBus, and both paths set the icon and the
 * playing flag.
 */
package com.zenrevo.remote.activity.project;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity2;
import com.zenrevo.remote.bean.VideoBean;
import com.zenrevo.remote.manager.GlobalCallbackManager;
import com.zenrevo.remote.manager.GlobalCallbackManager.OnPlayEvent.Action;
import com.zenrevo.remote.manager.VideoManager;
import com.zenrevo.remote.midware.connect.ProjectionController;
import com.zenrevo.remote.midware.dispatch.MidEventDispatcher;
import com.zenrevo.remote.midware.event.PlayStateEvent;
import com.zenrevo.remote.midware.util.TimeFormatter;
import com.zenrevo.remote.util.ConnectionManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectVideoPlayActivity extends BaseActivity2 implements View.OnClickListener, GlobalCallbackManager.OnPlayEvent {
    private static final String TAG = ProjectVideoPlayActivity.class.getSimpleName();
    private SeekBar seekBar;
    private ImageView playButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView titleText;
    private TextView stopButton;
    private VideoBean videoBean;
    private VideoManager playerManager;
    private boolean playing;
    private String moviePath;
    private Handler handler;
    private ProgressRunnable progressRunnable;
    /**
     * Seek position in seconds that is still waiting to be shown; 0 means no seek is pending.
     */
    private int seekTarget;
    /**
     * Starts as the video length in seconds and serves as the seek bar's maximum.
     * onPositionChanged raises it when the TV reports a larger duration.
     */
    private int duration;
    /**
     * Becomes true once a position above 1 has been reported, and stays true.
     */
    private boolean reachedEnd;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_projection_video_play);
        // The order matters: views must be bound before initData writes to them, and initData must
        // set moviePath, playerManager and the handler before the controls and playback use them.
        bindViews();
        initData();
        setupControls();
        startPlayback();
        EventBus.getDefault().register(this);
    }

    private void setupControls() {
        GlobalCallbackManager.getInstance().setPlayListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        long videoDuration = playerManager.getVideo(moviePath).getTime();
        // Converts milliseconds to seconds; for example, 95000 gives a seek bar maximum of 95.
        duration = (int) (videoDuration / 1000);
        seekBar.setMax(duration);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startTimeText.setText(TimeFormatter.formatTime(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses event dispatch while the thumb is being dragged.
                MidEventDispatcher.getInstance().pauseDispatch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Keeps the target so the next updateProgress shows the target instead of the
                // reported position.
                seekTarget = seekBar.getProgress();
                ProjectionController.getInstance().seek(TimeFormatter.formatTime(seekTarget));
                if (ConnectionManager.getConnectedDevice() != null) {
                    // Dispatch resumes only if a device is still connected.
                    MidEventDispatcher.getInstance().resumeDispatch();
                }
            }
        });
    }

    private void initData() {
        // Starts in the playing state, with the pause icon, because init begins playback right
        // away.
        playing = true;
        handler = new Handler();
        progressRunnable = new ProgressRunnable();
        playerManager = VideoManager.getInstance();
        videoBean = (VideoBean) getIntent().getSerializableExtra("VideoBean");
        moviePath = videoBean.getMoviePath();
        File file = new File(moviePath);
        titleText.setText(file.getName());
        playButton.setImageResource(R.mipmap.play_btn_stop);
        startTimeText.setText("00:00:00");
        endTimeText.setText(TimeFormatter.formatTime(videoBean.getTime() / 1000));
        seekBar.setProgress(0);
    }

    private void bindViews() {
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        playButton = (ImageView) findViewById(R.id.movie_play);
        startTimeText = (TextView) findViewById(R.id.time_start);
        endTimeText = (TextView) findViewById(R.id.time_end);
        titleText = (TextView) findViewById(R.id.movie_title);
        stopButton = (TextView) findViewById(R.id.btn_stop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalCallbackManager.getInstance().setPlayListener(null);
        // Stops playback on the TV and ends the position polling.
        stopPlayback();
        handler.removeCallbacks(progressRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A pending seek target takes precedence over the reported position once.
     */
    private void updateProgress(int current) {
        if (seekTarget == 0) {
            // Milliseconds are converted to seconds; for example, a reported 65400 puts the bar at
            // 65.
            seekBar.setProgress(Math.abs(current / 1000));
            startTimeText.setText(TimeFormatter.formatTime(current / 1000));
        } else if (seekTarget > 0) {
            seekBar.setProgress(seekTarget);
            startTimeText.setText(TimeFormatter.formatTime(seekTarget));
            // The pending seek is shown once and then cleared, so later updates follow the
            // reported position again.
            seekTarget = 0;
        }

    }

    /**
     * Polls the TV for the playback position every second.
     */
    private class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            ProjectionController.getInstance().queryPosition();
            // Reposts itself, so the polling continues until the callback is removed.
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.movie_play:
                togglePlay();
                break;
            case R.id.btn_stop:
                // The stop button takes the same path as back: the activity finishes and playback
                // stops.
                onBackPressed();
                break;

        }
    }


    private void togglePlay() {
        if (playing) {
            pausePlayback();
            playButton.setImageResource(R.mipmap.play_btn_play);
        } else {
            resumePlayback();
            playButton.setImageResource(R.mipmap.play_btn_stop);
        }
        // The flag is flipped after the command, so it always matches the icon just set.
        playing = !playing;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopPlayback();
    }

    private void resumePlayback() {
        VideoManager.getInstance().resume();
        // Any running poll is removed first, so this starts a single loop again.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 1000);
    }

    private void startPlayback() {
        VideoManager.getInstance().play(moviePath);
        // The first position query is sent one second after playback starts.
        handler.postDelayed(progressRunnable, 1000);
    }

    public void pausePlayback() {
        VideoManager.getInstance().pause();
        handler.removeCallbacks(progressRunnable);
    }

    public void stopPlayback() {
        VideoManager.getInstance().stop();
        handler.removeCallbacks(progressRunnable);
    }

    private void updatePlayIcon(boolean play) {
        if (play) {
            playButton.setImageResource(R.mipmap.play_btn_stop);
        } else {
            playButton.setImageResource(R.mipmap.play_btn_play);
        }
        playing = play;
    }

    @Override
    public void onActionResult(Action action, boolean accept) {

    }

    @Override
    public void onStateChanged(Action action, boolean playing) {
        // Reports with playing false are ignored. Among the rest, Play and Pause set the icon,
        // Seek changes nothing, and any other action closes the screen.
        if (playing) {
            if (action == Action.Play) {
                updatePlayIcon(true);
            } else if (action == Action.Pause) {
                updatePlayIcon(false);
            } else if (action != Action.Seek) {
                finish();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayStateEvent event) {
        // PlayStateEvent state 1 shows the pause icon and state 2 the play icon. State 3 closes
        // the screen only when the bar is past 1, so an event right at the start does not close
        // it.
        if (event.getState() == 1) {
            updatePlayIcon(true);
        } else if (event.getState() == 2) {
            updatePlayIcon(false);
        } else if (event.getState() == 3) {
            if (seekBar.getProgress() > 1) {
                finish();
            }
        }
    }

    @Override
    public void onPositionChanged(long pos, long dur) {
        if (pos > 1 && !reachedEnd) {
            reachedEnd = true;
        }
        // Position and duration both zero after playback has started means the TV stopped playing
        if (reachedEnd && pos == 0 && dur == 0) {
            finish();
        }
        // A larger reported duration raises both values: for dur 125000 the stored duration
        // becomes 125000 and the seek bar maximum becomes 125.
        if (dur > duration) {
            duration = (int) dur;
            seekBar.setMax(duration / 1000);
        }
        updateProgress((int) pos);
    }
}
