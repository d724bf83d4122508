/*
 * Controls playback of a local track list on a remote renderer and mirrors its state on screen.
 * onCreate reads the list and start index, sends the current track through
 * AvTransportManager.playMedia, and starts ProgressUpdater, which asks RemoteController for the
 * position every second. Replies and state changes arrive as EventBus events handled on the main
 * thread: they move the seek bar, set the play button, pick up the track duration and advance at
 * the end of a track. The previous and next buttons wrap around the list, and changingTrack blocks
 * further skips until playMedia's lifecycle callback fires.
 */
package com.zenrevo.remote.feature.project;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.DataCacheHelper;
import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.device.upnp.AvTransportManager;
import com.zenrevo.remote.feature.project.bean.MusicBean;
import com.zenrevo.remote.feature.project.event.PlayEvent;
import com.zenrevo.remote.midware.state.PlayState;
import com.zenrevo.remote.midware.lifecycle.LifecycleListener;
import com.zenrevo.remote.midware.util.TimeUtils;
import com.zenrevo.remote.util.AlbumArtUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投放音乐播放界面
 */
public class ProjectMusicPlayActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = ProjectMusicPlayActivity.class.getSimpleName();
    private static final String DEFAULT_TIME_TEXT = "0:00:00"; // 默认时间
    private static final String PLAY_TIME_LABEL = "play time";

    public static final String EXTRA_MUSIC = "music";
    public static final String EXTRA_INDEX = "index";

    private ImageView albumImage;
    private RelativeLayout defaultAlbumLayout;
    private TextView stopButton; // 停止
    private TextView titleText; // 标题
    private TextView artistText; // 演员
    private TextView currentTimeText; // 当前播放到的时间
    private TextView totalTimeText; // 播放总时长
    private SeekBar progressBar; // 进度条
    private ImageButton prevButton; // 上一个
    private ImageButton playButton; // 播放/停止
    private ImageButton nextButton; // 下一个

    /**
     * Indexed by currentIndex; the previous and next buttons keep that index in bounds by
     * wrapping.
     */
    private List<MusicBean> musicList;

    private Handler handler;
    private ProgressUpdater progressUpdater;

    private int currentIndex;
    /**
     * Track length in whole seconds, also used as the seek bar maximum, so all bar progress values
     * are seconds.
     */
    private int duration;
    /**
     * The second the user last dragged to; it is non-zero only between a drag and the next
     * position update.
     */
    private int seekPosition;

    /**
     * Local view of whether the renderer is playing. It starts false, so the first playCurrent
     * sends a resume and starts polling.
     */
    private boolean playing = false;
    /**
     * Whether the duration reported by the renderer has been applied to the seek bar for the
     * current track; each playMedia callback resets it.
     */
    private boolean durationLoaded = false;
    /**
     * Set by previous and next and cleared by playMedia's onStart or onStop, so repeated taps or
     * an end-of-track event skip at most one track at a time.
     */
    private boolean changingTrack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_music_play);
        // Views must be found before initData, which sets the play button image.
        findViews();

        initData();
        setListeners();

        // Relies on the handler, updater and list that initData set up.
        playCurrent();
        handler.post(progressUpdater);
        EventBus.getDefault().register(this);
    }

    private void setListeners() {
        progressBar.setOnSeekBarChangeListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    /**
     * The track list comes from the shared DataCacheHelper under EXTRA_MUSIC, not from the intent. Only
     * the start index is an intent extra, defaulting to 0 and not range-checked.
     */
    private void initData() {
        playButton.setImageResource(R.drawable.play_btn_stop);
        handler = new Handler();
        progressUpdater = new ProgressUpdater();
        // 获取全局的音乐列表
        musicList = (List<MusicBean>) DataCacheHelper.getInstance().get(EXTRA_MUSIC);
        // 获取初始的音乐位置
        currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
    }


    private void findViews() {
        albumImage = (ImageView) findViewById(R.id.album);
        defaultAlbumLayout = (RelativeLayout) findViewById(R.id.default_album);
        stopButton = (TextView ) findViewById(R.id.btn_stop);
        titleText = (TextView) findViewById(R.id.title);
        artistText = (TextView) findViewById(R.id.artist);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        progressBar = (SeekBar) findViewById(R.id.process);
        prevButton = (ImageButton) findViewById(R.id.btn_prev);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        // Ends the one-second polling chain so no further queries are posted after the activity is
        // gone.
        handler.removeCallbacks(progressUpdater);
        EventBus.getDefault().unregister(this);
    }

    private void showCurrentMusic() {
        MusicBean music = musicList.get(currentIndex);

        Bitmap bitmap = AlbumArtUtils.getAlbumBitmap(this, music.getId(), music.getAlbumId(), false);

        // Without album art, the image view is hidden and the default album layout is shown in its
        // place.
        if (bitmap != null) {
            albumImage.setImageBitmap(bitmap);
            albumImage.setVisibility(View.VISIBLE);
            defaultAlbumLayout.setVisibility(View.GONE);
        } else {
            albumImage.setImageBitmap(null);
            albumImage.setVisibility(View.GONE);
            defaultAlbumLayout.setVisibility(View.VISIBLE);
        }

        titleText.setText(music.getTitle());
        artistText.setText(music.getActor());

        // The time display restarts at zero for each track until a position arrives.
        currentTimeText.setText(DEFAULT_TIME_TEXT);

        Log.d(TAG, music.getTime() + PLAY_TIME_LABEL);
        totalTimeText.setText(TimeUtils.formatDuration(music.getTime() / 1000));
        Log.d(TAG, totalTimeText.getText().toString());

        // The cast applies before the division, e.g. a time of 215000 gives 215 seconds and a bar
        // maximum of 215.
        duration = (int)music.getTime() / 1000;
        progressBar.setMax(duration);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity; the stop command is still sent after that.
        stopPlayback();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_stop:
                // Stop goes through the back path, so it both finishes the screen and stops
                // playback.
                onBackPressed();
                break;
            case R.id.btn_prev:
                playPrevious();
                break;
            case R.id.btn_play:
                togglePlayPause();
                break;
            case R.id.btn_next:
                playNext();
                break;
            default:
                break;
        }
    }

    private void playPrevious() {
        if (!changingTrack) {
            changingTrack = true;
            // Resetting the bar first keeps the old position from showing while the new track
            // loads.
            progressBar.setProgress(0);
            currentIndex--;
            if (currentIndex < 0) {
                // Wraps to the last track, e.g. with 5 tracks index 0 becomes 4.
                currentIndex = musicList.size() - 1;
            }
            playCurrent();
        }
    }

    private void togglePlayPause() {
        if (playing) {
            pausePlayback();
        } else {
            resumePlayback();
        }
        // The button flips at once, before the renderer confirms; later play or pause events set
        // it to the confirmed state.
        playing = !playing;
        updatePlayButton(playing);
    }

    private void playNext() {
        if (!changingTrack) {
            changingTrack = true;
            progressBar.setProgress(0);
            currentIndex++;
            if (currentIndex >= musicList.size()) {
                // Wraps to the first track, e.g. with 5 tracks index 4 becomes 0.
                currentIndex = 0;
            }
            playCurrent();
        }
    }

    private void playCurrent() {
        // Starting a track always puts the screen into the playing state, so a paused session
        // resumes and polling restarts.
        if (!playing) {
            resumePlayback();
            playing = !playing;
        }
        showCurrentMusic();

        AvTransportManager.getInstance().playMedia(
                1,
                musicList.get(currentIndex).getTitle(),
                musicList.get(currentIndex).getActor(),
                musicList.get(currentIndex).getPath(),
                AlbumArtUtils.getAlbumBitmap(
                        ProjectMusicPlayActivity.this,
                        musicList.get(currentIndex).getId(),
                        musicList.get(currentIndex).getAlbumId()),
                new LifecycleListener() {
                    @Override
                    public void onStart() {
                        // Track start restarts polling and clears both flags, so the next position
                        // event reloads the duration and skips are allowed again.
                        resumePlayback();
                        durationLoaded = false;
                        changingTrack = false;
                    }

                    @Override
                    public void onStop() {

                        // A stop also releases the skip lock, so previous and next work again
                        // afterwards.
                        durationLoaded = false;
                        changingTrack = false;
                    }
                }
        );
    }

    private void pausePlayback() {
        RemoteController.getInstance().pauseMedia();
        // Polling stops while paused, so the bar freezes at the last reported position.
        handler.removeCallbacks(progressUpdater);
    }

    private void resumePlayback() {
        RemoteController.getInstance().resumeMedia();
        // Removing before posting keeps a single polling chain; posting alone on each resume would
        // start another one-second loop beside the old one.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    private void stopPlayback() {
        RemoteController.getInstance().stopMedia();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // fromUser is ignored, so both programmatic and dragged changes update the time text from
        // the bar value in seconds.
        long percent = seekBar.getProgress();
        currentTimeText.setText(TimeUtils.formatDuration(percent));
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // Kept so the next updateProgress shows the target instead of a position reported before
        // the seek took effect, e.g. dragging to 90 sends seekTo with formatDuration(90) and the
        // next update shows 90.
        seekPosition = seekBar.getProgress();
        RemoteController.getInstance().seekTo(TimeUtils.formatDuration(seekPosition));
    }

    private void updateProgress(long position) {
        if (seekPosition == 0) {
            // Positions arrive in milliseconds, e.g. 61500 becomes 61 on the bar.
            progressBar.setProgress((int) Math.abs(position / 1000));
            currentTimeText.setText(TimeUtils.formatDuration(position / 1000));
        } else if (seekPosition > 0) {
            // One update shows the seek target and then clears it, so the following events track
            // the renderer again.
            progressBar.setProgress(seekPosition);
            currentTimeText.setText(TimeUtils.formatDuration(seekPosition));
            seekPosition = 0;
        }
    }

    private void updatePlayButton(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.drawable.play_btn_stop);
        } else {
            playButton.setImageResource(R.drawable.play_btn_play);
        }
        // Keeps the field in step with the button image for callers such as the event handlers.
        this.playing = playing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStatusChanged(PlayEvent.ActionEvent actionEvent) {
        PlayEvent.Action action = actionEvent.getAction();
        // Only successful actions change the button; Stop and failed actions leave it as it is.
        if (actionEvent.getSuccess()) {
            if (action == PlayEvent.Action.Play) {
                updatePlayButton(true);
            } else if (action == PlayEvent.Action.Pause) {
                updatePlayButton(false);
            } else if (action == PlayEvent.Action.Stop) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionChanged(PlayEvent.ProgressEvent positionEvent) {
        long position = positionEvent.getPercent();
        long duration2 = positionEvent.getDuration();
        // The first event past position 1 for a track sets the bar length from the renderer, e.g.
        // a reported duration of 180000 gives a maximum of 180; durationLoaded then stops later
        // events from resetting it.
        if (position > 1 && !durationLoaded) {
            duration = (int) duration2 / 1000;
            progressBar.setMax(duration);
            durationLoaded = true;
        }
        updateProgress(position);
        // Advances only on an exact match of position and duration; playNext ignores the call
        // while a track change is still pending.
        if (position > 1 && position == duration2) {
            playNext();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerStatusChanged(PlayEvent.ActionResultEvent statusEvent) {
        // Same mapping as onPlayStatusChanged, applied to result events.
        PlayEvent.Action action = statusEvent.getAction();
        if (statusEvent.getSuccess()) {
            if (action == PlayEvent.Action.Play) {
                updatePlayButton(true);
            } else if (action == PlayEvent.Action.Pause) {
                updatePlayButton(false);
            } else if (action == PlayEvent.Action.Stop) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayState playEvent) {
        // State 1 sets the button to playing, 2 sets it to paused, and 3 closes the screen; other
        // values are ignored.
        if (playEvent.getPlayState() == 1) {
            updatePlayButton(true);
        } else if (playEvent.getPlayState() == 2) {
            updatePlayButton(false);
        } else if (playEvent.getPlayState() == 3) {
            finish();
        }
    }

    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // The reply is not used here; the display changes only through onPositionChanged. This
            // reschedules itself every 1000 ms until a removeCallbacks call in pause, stop or
            // onDestroy.
            RemoteController.getInstance().queryPosition();
            handler.postDelayed(this, 1000);
        }
    }
}
