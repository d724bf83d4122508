/*
 * Plays a list of songs on a connected remote device and mirrors the playback state on screen. On
 * creation it reads the song list from SharedDataStore under "music" and the start index from the
 * intent. It then pushes the current song through MidEventDispatcher and starts a once-per-second
 * runnable that asks DeviceConnector for the play position. Position reports arrive in
 * onPositionChanged, which sets the seek bar length once per song, moves the progress and advances
 * to the next song at the end. Action results and EventBus PlayEvents update the play button, and
 * the switching flag blocks further previous/next taps until the push callback clears it.
 */
package com.zenrevo.remote.activity.project;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity2;
import com.zenrevo.remote.bean.MusicBean;
import com.zenrevo.remote.core.SharedDataStore;
import com.zenrevo.remote.manager.GlobalCallbackManager;
import com.zenrevo.remote.midware.event.PlayEvent;
import com.zenrevo.remote.midware.connect.DeviceConnector;
import com.zenrevo.remote.midware.callback.PlayCallback;
import com.zenrevo.remote.midware.dispatcher.MidEventDispatcher;
import com.zenrevo.remote.midware.format.TimeFormatter;
import com.zenrevo.remote.util.AlbumArtLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectMusicPlayActivity extends BaseActivity2 implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GlobalCallbackManager.OnPlayEvent{

    private static final String TAG = ProjectMusicPlayActivity.class.getSimpleName();
    private RelativeLayout defaultAlbumLayout;
    private ImageView albumImage;
    private TextView titleText, artistText, currentTimeText, totalTimeText,stopButton;
    private SeekBar seekBar;
    private ImageButton prevButton, playButton, nextButton;
    /**
     * Song length in whole seconds; it doubles as the seek bar maximum.
     */
    private int totalSeconds;
    /**
     * Whether the device is believed to be playing; togglePlayPause flips it, and updatePlayButton
     * overwrites it with each reported state.
     */
    private boolean playing = false;
    /**
     * False after each push callback; the first position report with current above 1 then replaces
     * the seek bar maximum with the device's total.
     */
    private boolean durationSet = false;
    private int currentIndex;
    private List<MusicBean> musicList;
    private Handler handler;
    private ProgressRunnable progressRunnable;
    /**
     * Seconds the user dragged to, with 0 meaning nothing is pending; the next position report
     * shows this value instead of the device position and then resets it.
     */
    private int pendingSeekPosition;
    /**
     * Set when previous/next starts a push and cleared by either PlayCallback outcome; while it is
     * set, further previous/next calls return at once.
     */
    private boolean switching = false;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_projection_music_play);
        initViews();
        // Must follow initViews, because it sets the play button image, and precede
        // playCurrentSong, whose resumePlayback posts the handler and runnable created here.
        initData();
        registerListeners();
        playCurrentSong();
        handler.post(progressRunnable);
        EventBus.getDefault().register(this);
    }

    private void registerListeners() {
        // Position and action callbacks from the device reach this activity through this listener;
        // onDestroy sets it back to null.
        GlobalCallbackManager.getInstance().setOnPlayEventListener((GlobalCallbackManager.OnPlayEvent) this);
        seekBar.setOnSeekBarChangeListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    private void initData() {
        playButton.setImageResource(R.mipmap.play_btn_stop);
        handler = new Handler();
        progressRunnable = new ProgressRunnable();
        // The list must already be stored under "music" before launch, because updateSongInfo and
        // pushMedia index it directly.
        musicList = (List<MusicBean>) SharedDataStore.getInstance().get("music");
        // Without an "index" extra, playback starts at the first song.
        currentIndex = getIntent().getIntExtra("index", 0);
    }

    private void initViews() {
        albumImage = (ImageView) findViewById(R.id.album);
        defaultAlbumLayout = (RelativeLayout) findViewById(R.id.default_album);
        stopButton = (TextView) findViewById(R.id.btn_stop);
        titleText = (TextView) findViewById(R.id.title);
        artistText = (TextView) findViewById(R.id.artist);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        seekBar = (SeekBar) findViewById(R.id.process);
        prevButton = (ImageButton) findViewById(R.id.btn_prev);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        GlobalCallbackManager.getInstance().setOnPlayEventListener((GlobalCallbackManager.OnPlayEvent) null);
        // removeCallbacks drops every pending post of the runnable, ending the one-second polling
        // chain.
        handler.removeCallbacks(progressRunnable);  //移除回调
        EventBus.getDefault().unregister(this);
    }
    private void updateSongInfo() {
        // currentIndex stays in range because playPrevious and playNext wrap it at both ends.
        MusicBean song = musicList.get(currentIndex);
        Bitmap bitmap = AlbumArtLoader.getAlbumArt(this, song.getId(), song.getAlbumId(), false);
        // Without album art the image view is hidden and the default album layout is shown in its
        // place.
        if(bitmap != null){
            albumImage.setImageBitmap(bitmap);
            albumImage.setVisibility(View.VISIBLE);
            defaultAlbumLayout.setVisibility(View.GONE);
        }else {
            albumImage.setImageBitmap(null);
            albumImage.setVisibility(View.GONE);
            defaultAlbumLayout.setVisibility(View.VISIBLE);
        }
        titleText.setText(song.getTitle());
        artistText.setText(song.getActor());
        currentTimeText.setText("0:00:00");
        Log.d(TAG, song.getTime() + "play time");
        // song.getTime() is in milliseconds, so dividing by 1000 gives seconds; for example,
        // 215000 becomes 215.
        totalTimeText.setText(TimeFormatter.formatTime(song.getTime() / 1000L));
        Log.d(TAG, totalTimeText.getText().toString());
        // The int cast applies to getTime() before the division, so the millisecond value is
        // narrowed first and then divided; 215000 gives a maximum of 215.
        totalSeconds = (int) song.getTime() / 1000;
        seekBar.setMax(totalSeconds);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() from super does not end the activity at once, so this stop command is still
        // sent to the device.
        stopPlayback();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_prev:
                playPrevious();
                break;
            case R.id.btn_next:
                playNext();
                break;
            case R.id.btn_stop:
                // The stop text button behaves like back: it stops device playback and closes the
                // screen.
                onBackPressed();
                break;
            case R.id.btn_play:
                togglePlayPause();
                break;
        }
    }

    private void playPrevious(){
        if (switching) {
            return;
        }
        switching = true;
        seekBar.setProgress(0);
        currentIndex--;
        // Wraps backwards; with 5 songs, index 0 becomes 4.
        if (currentIndex < 0) {
            currentIndex = musicList.size() - 1;
        }
        playCurrentSong();
    }
    private void togglePlayPause() {
        if (playing) {
            pausePlayback();
        } else {
            resumePlayback();
        }
        // updatePlayButton stores the same value again; a later device report can still override
        // it.
        playing = !playing;
        updatePlayButton(playing);
    }

    private void playNext() {
        if (switching) {
            return;
        }
        switching = true;
        seekBar.setProgress(0);
        currentIndex++;
        // Wraps forwards; with 5 songs, index 4 becomes 0.
        if (currentIndex >= musicList.size()) {
            currentIndex = 0;
        }
        playCurrentSong();
    }

    private void playCurrentSong() {
        // A paused session is resumed and marked playing before the new song is pushed; an already
        // playing one is left alone.
        if (!playing) {
            resumePlayback();
            playing = !playing;
        }
        updateSongInfo();
        // Sends the current song's title, artist, file path and album art path to the device, and
        // the callback below reports the outcome.
        MidEventDispatcher.getInstance().pushMedia(
                1, musicList.get(currentIndex).getTitle(),
                musicList.get(currentIndex).getActor(),
                musicList.get(currentIndex).getPath(),
                AlbumArtLoader.getAlbumArtPath(this, musicList.get(currentIndex).getId(), musicList.get(currentIndex).getAlbumId()),
                new PlayCallback() {
                    @Override
                    public void onSuccess() {
                        // On success play is sent again and polling is restarted; both outcomes
                        // reset durationSet and switching so the next song can be chosen.
                        resumePlayback();
                        durationSet = false;
                        switching = false;
                    }

                    @Override
                    public void onFailure() {
                        durationSet = false;
                        switching = false;
                    }
                });
    }


    private void pausePlayback() {
        DeviceConnector.getInstance().pause();
        // With polling stopped no position reports arrive, so the seek bar holds still while
        // paused.
        handler.removeCallbacks(progressRunnable);
    }

    private void resumePlayback() {
        DeviceConnector.getInstance().play();
        // Removing before posting leaves a single pending instance from this call, instead of
        // adding one more polling chain.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void stopPlayback(){
        DeviceConnector.getInstance().stop();
        handler.removeCallbacks(progressRunnable);

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final long pos = seekBar.getProgress();
        // Progress is in seconds, so the time label follows both user drags and programmatic
        // setProgress calls.
        currentTimeText.setText(TimeFormatter.formatTime(pos));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The chosen second is sent to the device as formatted time and remembered, so the next
        // position report does not snap the thumb back.
        pendingSeekPosition = seekBar.getProgress();
        DeviceConnector.getInstance().seek(TimeFormatter.formatTime(pendingSeekPosition));

    }

    private class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            // The answer arrives asynchronously in onPositionChanged, which moves the seek bar.
            DeviceConnector.getInstance().queryPlayPosition();
            // Reposts itself every second until pausePlayback, stopPlayback or onDestroy removes
            // it.
            handler.postDelayed(this, 1000);                           //1秒的交互时间间隔
        }
    }

    private void updateProgress(long current) {
        if (pendingSeekPosition == 0) {
            // Device positions are in milliseconds; a report of 65000 sets progress 65, and abs
            // keeps a negative report from producing a negative progress.
            seekBar.setProgress((int) Math.abs(current/1000));
            currentTimeText.setText(TimeFormatter.formatTime(current / 1000));
        } else if (pendingSeekPosition > 0) {
            // After a drag to 120, the next report shows 120 whatever the device sent, then clears
            // the pending value so later reports are used again.
            seekBar.setProgress(pendingSeekPosition);
            currentTimeText.setText(TimeFormatter.formatTime(pendingSeekPosition));
            pendingSeekPosition = 0;
        }
    }
    private void updatePlayButton(final boolean state) {
        if (state) {
            // The stop icon is shown while playing and the play icon while paused.
            playButton.setImageResource(R.mipmap.play_btn_stop);
        } else {
            playButton.setImageResource(R.mipmap.play_btn_play);
        }
        playing = state;
    }

    @Override
    public void onStateChanged(GlobalCallbackManager.OnPlayEvent.Action action, boolean success) {
        Log.e(TAG,"action"+action.toString() + " ,isSuccess:"+success);
        // Failed actions and successful Stop change nothing; only a successful Play or Pause
        // updates the button.
        if(success){
            if(action == GlobalCallbackManager.OnPlayEvent.Action.Play){
                updatePlayButton(true);
            }else if(action == GlobalCallbackManager.OnPlayEvent.Action.Pause){
                updatePlayButton(false);
            }else if(action == GlobalCallbackManager.OnPlayEvent.Action.Stop){

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event){
        // State 1 means playing, 2 paused and 3 stopped; a stop from the device closes this
        // screen.
        if (event.getState() == 1) {         //播放
            updatePlayButton(true);
        } else if (event.getState() == 2) {    //暂停
            updatePlayButton(false);
        }else if(event.getState() == 3){    //停止
            finish();
        }
    }

    @Override
    public void onPositionChanged(long current, long total) {
        Log.i(TAG, "current:"+current+" ,total:"+total);
        // Reports at 0 or 1 are skipped for the length; the first later one sets the maximum once,
        // so a total of 215000 gives 215.
        if (current > 1 && !durationSet) {
            totalSeconds = (int) total / 1000;
            seekBar.setMax(totalSeconds);
            durationSet = true;
        }
        updateProgress(current);
        // Reaching the total advances to the next song; playNext ignores this while a push is
        // still in progress.
        if (current > 1 && current == total) {
            playNext();
        }
    }

    @Override
    public void onActionResult(GlobalCallbackManager.OnPlayEvent.Action action, boolean success) {
        Log.e(TAG, "action" + action.toString() + " ,isSuccess:" + success);
        // Handled the same way as onStateChanged: only a successful Play or Pause changes the
        // button.
        if (success) {
            if (action == GlobalCallbackManager.OnPlayEvent.Action.Play) {
                updatePlayButton(true);
            } else if (action == GlobalCallbackManager.OnPlayEvent.Action.Pause) {
                updatePlayButton(false);
            } else if (action == GlobalCallbackManager.OnPlayEvent.Action.Stop) {
            }
        }
    }
}
