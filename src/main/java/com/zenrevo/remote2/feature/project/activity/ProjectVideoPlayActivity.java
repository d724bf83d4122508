/*
 * Remote control screen for one Video, passed as EXTRA_VIDEO, that is played on a connected device
 * through VideoHelper. onCreate needs the video loaded before the seek bar, the first play call
 * and the title, since each of them reads it. The seek bar works in thousandths of the duration:
 * releasing it sends a seek, and VideoResource events from EventBus move it, switch the play
 * button or close the screen. onDestroy stops the video on the device unless a STOP for this
 * video's path has already arrived.
 */
package com.zenrevo.remote2.feature.project.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.LifecycleActivity;
import com.zenrevo.remote2.core.httpservice.HttpService;
import com.zenrevo.remote2.core.model.media.VideoResource;
import com.zenrevo.remote2.feature.media.VideoHelper;
import com.zenrevo.remote2.feature.project.bean.Video;
import com.zenrevo.remote2.util.FormatUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectVideoPlayActivity extends LifecycleActivity {
    public static final String EXTRA_VIDEO = "Video";
    @BindView(R.id.movie_play)
    ImageButton mMoviePlay;
    @BindView(R.id.time_start)
    TextView mTimeStart;
    @BindView(R.id.time_end)
    TextView mTimeEnd;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    private final String TAG = ProjectVideoPlayActivity.class.getSimpleName();

    private Video video;
    /**
     * Whether the device is playing: true at start, flipped on each button click and overwritten
     * by PLAY and PAUSE events.
     */
    private boolean playing;
    private String path;

    /**
     * Set only when a STOP event matches this video, so onDestroy can skip sending another stop.
     */
    private String stoppedUri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_video_play);
        loadVideo();
        initSeekBar();
        prepare();
        EventBus.getDefault().register(this);
        setTitle(video.getName());
    }

    private void loadVideo() {
        // The screen opens as playing, so the button first shows the pause image.
        playing = true;
        video = (Video) getIntent().getSerializableExtra(EXTRA_VIDEO);
        path = video.getPath();
        mMoviePlay.setBackgroundResource(R.drawable.project_detail_pause_btn);
        mTimeEnd.setText(FormatUtils.formatDuration(video.getDuration()));
        mSeekBar.setProgress(0);
    }

    private void initSeekBar() {
        // Progress runs from 0 to 1000 as thousandths of the duration, for example 250 of a 120000
        // duration is 30000.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires on setProgress from SEEK events, so the elapsed label follows
                // the device position.
                mTimeStart.setText(FormatUtils.formatDuration(video.getDuration() * seekBar.getProgress() / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only when the finger lifts, not for each step of the drag.
                long time = video.getDuration() * seekBar.getProgress() / 1000;
                VideoHelper.seekVideo(path, time);
            }
        });
    }

    @OnClick(R.id.movie_play)
    public void playClick() {
        // The button follows the local flag and then shows the next action, so pausing shows the
        // play image.
        if (playing) {
            pause();
            mMoviePlay.setBackgroundResource(R.drawable.project_detail_play_btn);
        } else {
            play();
            mMoviePlay.setBackgroundResource(R.drawable.project_detail_pause_btn);
        }
        playing = !playing;
    }

    private void play() {
        VideoHelper.playVideo(path);
    }

    private void prepare() {
        // Starts the device session; it is called once, from onCreate.
        VideoHelper.playVideoWithDuration(path);
    }

    public void pause() {
        VideoHelper.pauseVideo(path);
    }

    public void release() {
        VideoHelper.stopVideo(path);
    }

    /**
     * Matches the button and the flag to the state the device reports.
     */
    private void updatePlayButton(boolean playing) {
        if (playing) {
            mMoviePlay.setBackgroundResource(R.drawable.project_detail_pause_btn);
        } else {
            mMoviePlay.setBackgroundResource(R.drawable.project_detail_play_btn);
        }
        this.playing = playing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(VideoResource resource) {
        Log.d(TAG, "onPlayEvent=" + resource);
        switch (resource.getActionType()) {
            case PLAY:
                updatePlayButton(true);
                break;
            case PAUSE:
                updatePlayButton(false);
                break;
            case STOP:
                // Only a STOP whose URI contains this video's relative path closes the screen, and
                // stops for other videos are ignored.
                if(resource.getUri().contains(HttpService.toRelativePath(new File(path)))){
                    // Recording the URI lets onDestroy see that the device has already stopped
                    // this video.
                    stoppedUri=resource.getUri();
                    finish();
                }

                break;
            case SEEK:

                long current = resource.getCurrent();
                long duration = video.getDuration();
                // Reaching exactly the duration closes the screen, and the progress update below
                // still runs.
                if (current == duration) {
                    finish();
                }
                if (duration > 0) {
                    // Computed in long before the cast, for example current 45000 of 90000 gives
                    // 500, and the duration > 0 check avoids dividing by zero.
                    long progress = 1000 * current / duration;
                    mSeekBar.setProgress((int) progress);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A stop is sent only when no STOP for this video's path has already been received.
        if (!stoppedUri.contains(HttpService.toRelativePath(new File(path)))){
            release();
        }
        EventBus.getDefault().unregister(this);
    }
}
