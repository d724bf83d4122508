/*
 * Remote-control screen for a video played on the TV. It starts the video from the intent extra,
 * lets the user pause, resume and seek, and mirrors the remote position on a SeekBar. While
 * playing, a one-second interval asks RemoteController for the position. EventBus events then
 * update the bar and time labels, set the play/pause button and the playing flag, or close the
 * screen. Destroying the screen stops playback and the polling timer.
 */
package com.zenrevo.remote.feature.project.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.LifecycleActivity;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.fm.VideoHelper;
import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.device.upnp.AvTransportManager;
import com.zenrevo.remote.feature.project.bean.VideoBean;
import com.zenrevo.remote.feature.project.event.PlayEvent;
import com.zenrevo.remote.midware.state.PlayState;
import com.zenrevo.remote.midware.util.TimeUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

/**
 * 类说明：
 * -视频播放页面
 */
public class ProjectVideoPlayActivity extends LifecycleActivity {

    @BindView(R.id.movie_play)
    ImageButton mMoviePlay;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.time_start)
    TextView mTimeStart;
    @BindView(R.id.time_end)
    TextView mTimeEnd;

    private String videoPath;
    /**
     * True while the button shows pause; flipped by playClick and overwritten by device events
     * through updatePlayState.
     */
    private boolean playing;
    private VideoBean video;
    /**
     * Bar maximum in seconds: the video's time in milliseconds divided by 1000, so 125000 ms gives
     * 125.
     */
    private int durationSeconds;
    /**
     * Becomes true once a reported position exceeds 1. After that, a report with both position and
     * duration 0 closes the screen; before it, such reports are ignored.
     */
    private boolean started;
    /**
     * The current polling subscription; replaced by startTimer and unsubscribed on pause and stop.
     */
    private Subscription timerSubscription;
    /**
     * Second chosen by the last drag, or 0 when no seek is pending.
     */
    private int seekTarget;
    public static final String EXTRA_VIDEO = "Video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_video_play);
        // Order matters: loadVideo sets video and videoPath, which setupSeekBar, startPlayback and
        // the title then read.
        loadVideo();
        setupSeekBar();
        startPlayback();
        EventBus.getDefault().register(this);
        setTitle(video.getMovieName());
    }

    private void loadVideo() {
        playing = true;
        video = (VideoBean) getIntent().getSerializableExtra(EXTRA_VIDEO);
        videoPath = video.getMoviePath();
        mMoviePlay.setBackgroundResource(R.drawable.project_detail_pause_btn);
        // Time is in milliseconds and formatDuration gets seconds, so 90500 ms is shown as 90
        // seconds.
        mTimeEnd.setText(TimeUtils.formatDuration(video.getTime() / 1000));
        mSeekBar.setProgress(0);
    }

    private void setupSeekBar() {
        durationSeconds = (int) (video.getTime() / 1000);
        mSeekBar.setMax(durationSeconds);
        // Dragging pauses the remote player. Releasing seeks to the chosen second and resumes only
        // if a TV is still connected.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTimeStart.setText(TimeUtils.formatDuration(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AvTransportManager.getInstance().pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Kept so the next position report shows the chosen position instead of a position
                // reported before the seek.
                seekTarget = seekBar.getProgress();
                RemoteController.getInstance().seekTo(TimeUtils.formatDuration(seekTarget));
                if (TvHelper.getConnectedTv() != null) {
                    AvTransportManager.getInstance().resume();
                }
            }
        });
    }

    @OnClick(R.id.movie_play)
    public void playClick() {
        // The button and flag change at once without waiting for the device; a later Play or Pause
        // event can set them again.
        if (playing) {
            pausePlayback();
            mMoviePlay.setBackgroundResource(R.drawable.project_detail_play_btn);
        } else {
            resumePlayback();
            mMoviePlay.setBackgroundResource(R.drawable.project_detail_pause_btn);
        }
        playing = !playing;
    }

    private void resumePlayback() {
        VideoHelper.resume();
        startTimer();
    }

    private void startPlayback() {
        VideoHelper.playVideo(videoPath);
        startTimer();
    }

    /**
     * Any earlier subscription is cancelled first, so only one poller runs; interval waits 1 s,
     * then ticks every second.
     */
    private void startTimer() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        timerSubscription = Observable
                .interval(1L, 1L, TimeUnit.SECONDS)
                .subscribe(ProjectVideoPlayActivity::requestStatus);
    }

    /**
     * The tick count is ignored; each tick only asks the controller for the current position.
     */
    static void requestStatus(Long tick) {
        RemoteController.getInstance().queryPosition();
    }

    public void pausePlayback() {
        VideoHelper.pause();
        timerSubscription.unsubscribe();
    }

    public void stopPlayback() {
        VideoHelper.stop();
        timerSubscription.unsubscribe();
    }

    private void updatePlayState(boolean playing) {
        if (playing) {
            mMoviePlay.setBackgroundResource(R.drawable.project_detail_pause_btn);
        } else {
            mMoviePlay.setBackgroundResource(R.drawable.project_detail_play_btn);
        }
        this.playing = playing;
    }

    /**
     * Only successful actions are acted on: Play and Pause set the button state, Seek changes
     * nothing, and any other action closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStatusChanged(PlayEvent.ActionEvent actionEvent) {
        PlayEvent.Action action = actionEvent.getAction();
        boolean success = actionEvent.getSuccess();
        if (success) {
            if (action == PlayEvent.Action.Play) {
                updatePlayState(true);
            } else if (action == PlayEvent.Action.Pause) {
                updatePlayState(false);
            } else if (action == PlayEvent.Action.Seek) {
                // do nothing
            } else {
                finish();
            }
        }
    }

    /**
     * percent is divided by 1000 in updateProgress to get seconds, so a value of 65000 puts the
     * bar at 65 and shows 65 seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionChanged(PlayEvent.ProgressEvent progressEvent) {
        long percent = progressEvent.getPercent();
        long duration = progressEvent.getDuration();
        if (percent > 1 && !started) {
            started = true;
        }
        if (started && percent == 0 && duration == 0) {
            finish();
        }
        if (duration > durationSeconds) {
            durationSeconds = (int) duration;
            mSeekBar.setMax(durationSeconds / 1000);
        }
        updateProgress((int) percent);
    }

    private void updateProgress(int percent) {
        // A pending seek target takes precedence for one report only: the bar shows the target,
        // then seekTarget goes back to 0 and later reports take over.
        if (seekTarget == 0) {
            mSeekBar.setProgress(Math.abs(percent / 1000));
            mTimeStart.setText(TimeUtils.formatDuration(percent / 1000));
        } else if (seekTarget > 0) {
            mSeekBar.setProgress(seekTarget);
            mTimeStart.setText(TimeUtils.formatDuration(seekTarget));
            seekTarget = 0;
        }
    }

    /**
     * State 1 sets the playing state and state 2 the paused state. State 3 closes the screen only
     * once the bar is past 1 second, so a state 3 arriving at the very start does not close it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayState playState) {
        if (playState.getPlayState() == 1) {
            updatePlayState(true);
        } else if (playState.getPlayState() == 2) {
            updatePlayState(false);
        } else if (playState.getPlayState() == 3) {
            if (mSeekBar.getProgress() > 1) {
                finish();
            }
        }
    }

    /**
     * stopPlayback also unsubscribes the timer, so no position queries continue after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        EventBus.getDefault().unregister(this);
    }
}
