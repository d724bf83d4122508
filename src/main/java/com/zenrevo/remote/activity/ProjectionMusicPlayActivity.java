/*
 * Remote control screen that plays a list of tracks on the TV through Core's TV manager and
 * mirrors playback on the phone. onCreate takes the track list and start index from the intent,
 * registers for playback callbacks, shows the track and starts it. play, resume, suspend and stop
 * each drop the current Timer, and play and resume start a new one that asks the TV for its
 * position once a second. Positions come back through onPosition, which moves the seek bar and,
 * when the end is reached, advances to the next track with wraparound. isPlay, playIndex and
 * playedIndex are shared by the buttons, the callbacks and the auto-advance, and decide whether a
 * press restarts or resumes.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.remote.midware.util.TimeUtils;
import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.MusicClass;
import com.zenrevo.remote.util.GlobalCallbackService;
import com.zenrevo.remote.util.AlbumArtUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProjectionMusicPlayActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GlobalCallbackService.OnPlayEvent {

    /**
     * Intent extras: a Serializable List of MusicClass and the index of the track to start with.
     */
    public static final String PARAM_MUSIC = "music";
    public static final String PARAM_INDEX = "index";

    private ImageView album;
    private TextView title;
    private TextView artist;
    private TextView stop;
    private TextView total_time;
    private TextView current_time;
    private ImageButton btnPrev;
    private ImageButton btnPlay;
    private ImageButton btnNext;
    private SeekBar process;
    private RelativeLayout defaultAlbum;

    private List<MusicClass> music;
    private Timer timer;
    private ProcessTask task;
    /**
     * playIndex is the track shown; playedIndex is the last one sent to the TV, and they differ
     * when the user changes track while paused.
     */
    private int playIndex;
    private int playedIndex;
    private boolean isPlay = false;
    /**
     * Seek bar maximum in whole seconds; reaching it triggers auto-advance in changeProcess.
     */
    private int processMax;

    private ChangeHandler changeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_music_play);

        changeHandler = new ChangeHandler(this);

        album = (ImageView) findViewById(R.id.album);
        defaultAlbum = (RelativeLayout) findViewById(R.id.default_album);
        stop = (TextView) findViewById(R.id.btn_stop);

        title = (TextView) findViewById(R.id.title);
        artist = (TextView) findViewById(R.id.artist);
        current_time = (TextView) findViewById(R.id.current_time);
        total_time = (TextView) findViewById(R.id.total_time);
        process = (SeekBar) findViewById(R.id.process);

        btnPrev = (ImageButton) findViewById(R.id.btn_prev);
        btnPlay = (ImageButton) findViewById(R.id.btn_play);
        btnNext = (ImageButton) findViewById(R.id.btn_next);

        music = (List<MusicClass>) getIntent().getSerializableExtra(PARAM_MUSIC);
        playIndex = getIntent().getIntExtra(PARAM_INDEX, 0);

        // Routes play, pause and position callbacks to this activity until onDestroy clears the
        // listener.
        GlobalCallbackService.instance().setOnPlayEvent(this);

        showInfos();
        play();
        // isPlay starts false, so this marks playback as running after play() and switches the
        // button icon.
        changePlayStatus(true);

        process.setOnSeekBarChangeListener(this);

        btnPrev.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        stop.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener stops callbacks into a destroyed screen; cancelling the timer ends
        // the once-a-second position queries.
        GlobalCallbackService.instance().setOnPlayEvent(null);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void showInfos() {
        // playIndex must be a valid list index; every caller wraps it first.
        MusicClass play = music.get(playIndex);
        Bitmap bm = AlbumArtUtils.getAlbumBitmap(this, play.id, play.albumId, false);
        if (bm != null) {
            album.setImageBitmap(bm);
            album.setVisibility(View.VISIBLE);
            defaultAlbum.setVisibility(View.GONE);
        } else {
            album.setImageBitmap(null);
            album.setVisibility(View.GONE);
            defaultAlbum.setVisibility(View.VISIBLE);
        }
        title.setText(play.title);
        artist.setText(play.actor);
        current_time.setText("0:00:00");
        LogTool.i(play.time + "play time");
        total_time.setText(TimeUtils.formatDuration(play.time / 1000));
        LogTool.i(total_time.getText().toString());
        // The track time is in milliseconds while the bar counts seconds, so 215000 ms gives a max
        // of 215; onPosition may later replace it with the TV's own length.
        processMax = (int) play.time / 1000;
        process.setMax(processMax);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_projection_music_play, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Stops playback on the TV before the screen closes; the stop button goes through here
        // too.
        stop();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == stop.getId()) {
            onBackPressed();
        } else if (v.getId() == btnNext.getId()) {
            // Wraps past the last track back to 0; the previous button wraps the other way to the
            // last index.
            playIndex++;
            if (playIndex >= music.size()) {
                playIndex = 0;
            }
            showInfos();
            // While paused only the display changes, and playedIndex keeps the old track so the
            // next play press starts the new one.
            if (isPlay) {
                play();
            }
        } else if (v.getId() == btnPlay.getId()) {

            isPlay = isPlay ? false : true;
            // A track changed while paused is played from its start; otherwise a paused track is
            // resumed. Paused on 2, pressing next twice gives playIndex 4 and playedIndex 2, so
            // play() is called rather than resume().
            if (isPlay && playedIndex != playIndex) {
                play();
            } else if (isPlay) {
                resume();
            } else {
                suspend();
            }
            changePlayStatus(isPlay);
        } else if (v.getId() == btnPrev.getId()) {
            playIndex--;
            if (playIndex < 0) {
                playIndex = music.size() - 1;
            }
            showInfos();
            if (isPlay) {
                play();
            }
        }

    }

    private void play() {
        playedIndex = playIndex;
        // The play command runs on its own thread, so this returns before the TV starts; playIndex
        // is read when the thread runs, not when it is created.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String playUrl = music.get(playIndex).path;
                Core.getZenrevoTvManager().whalePlay(1, playUrl);
            }
        }).start();

        // The earlier timer and task are cancelled first, so only one ProcessTask polls at a time.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        System.gc();

        timer = new Timer();
        task = new ProcessTask();
        // First position query at once, then every 1000 ms.
        timer.schedule(task, 0, 1000);

    }

    /**
     * Pausing stops polling without starting a new timer; resume starts it again.
     */
    private void suspend() {
        Core.getZenrevoTvManager().whalePause();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        System.gc();
    }

    private void resume() {
        Core.getZenrevoTvManager().whaleResumePlay();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        System.gc();
        timer = new Timer();
        task = new ProcessTask();
        timer.schedule(task, 0, 1000);
    }

    private void stop() {
        // Stop also ends polling and, like suspend, starts no new timer.
        Core.getZenrevoTvManager().whaleStop();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

        System.gc();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Fires for user drags and for setProgress from changeProcess, so the elapsed label
        // follows both; the value is in seconds.
        long time = (long) seekBar.getProgress();
        current_time.setText(TimeUtils.formatDuration(time));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        ZenrevoTvManager tvManager = ZenrevoTvManager.getInstance(this);
        // The seek target goes out as the formatted duration text of the chosen second, not as a
        // number.
        tvManager.zenrevoSeek(TimeUtils.formatDuration(seekBar.getProgress()));

    }

    /**
     * Runs on the Timer thread and only sends the position request; the answer arrives through
     * onPosition.
     */
    private class ProcessTask extends TimerTask {

        @Override
        public void run() {
            Core.getZenrevoTvManager().GetPositionInfo();
        }
    }

    private void changeProcess(long time) {
        // Milliseconds become seconds with the sign dropped: 61000 gives 61, -5000 gives 5.
        // setProgress clamps to the max, so a position past the end also reads as processMax.
        process.setProgress(Math.abs((int) (time / 1000)));
        current_time.setText(TimeUtils.formatDuration(time / 1000));
        // Reaching the end moves to the next track, wrapping to 0, and plays it only while isPlay
        // is true.
        if (process.getProgress() == processMax) {
            LogTool.i("playNext");
            playIndex++;
            if (playIndex >= music.size()) {
                playIndex = 0;
            }
            showInfos();
            if (isPlay) {
                play();
            }
        }
    }

    private void changePlayStatus(boolean status) {
        // Keeps isPlay and the button icon in step; the playing state shows the play_btn_stop
        // image.
        isPlay = status;
        if (isPlay) {
            btnPlay.setImageResource(R.mipmap.play_btn_stop);
        } else {
            btnPlay.setImageResource(R.mipmap.play_btn_play);
        }
    }

    @Override
    public void onPlayEvent(Action action, boolean isSuccess) {
        // Failed events are logged and leave state unchanged; successful Play and Pause events
        // from the TV update the button, other actions are ignored.
        if (!isSuccess) {
            Log.e("onPlayEvent", "isSuccess:false");
            return;
        }

        if (action == Action.Play) {
            changePlayStatus(true);
        } else if (action == Action.Pause) {
            changePlayStatus(false);
        }
    }

    @Override
    public void onServerStatus(Action action, boolean isOnline) {


    }

    @Override
    public void onPosition(long current, long total) {
        LogTool.i(TimeUtils.formatDuration(total / 1000));
        LogTool.i("total" + total / 1000);
        // A total of 0 or less keeps the length from the track list; a positive total replaces it,
        // so 180000 ms sets the max to 180.
        if (total > 0) {
            total_time.setText(TimeUtils.formatDuration(total / 1000));
            processMax = (int) total / 1000;
            process.setMax(processMax);
        }
        // Runs after the max update, so the end check compares against the newest length.
        changeProcess(current);
    }

    /**
     * Built in onCreate, so its messages run on the main looper; MSG_CHANGE_PROCESS carries a
     * millisecond time under "time" and MSG_CHANGE_PLAY a boolean under "status".
     */
    private static class ChangeHandler extends Handler {

        private static final int MSG_CHANGE_PROCESS = 0x01;
        private static final int MSG_CHANGE_PLAY = 0x02;

        private static final String DATA_TIME = "time";
        private static final String DATA_STATUS = "status";

        private ProjectionMusicPlayActivity activity;

        public ChangeHandler(ProjectionMusicPlayActivity activity) {
            WeakReference<ProjectionMusicPlayActivity> ref = new WeakReference<ProjectionMusicPlayActivity>(activity);
            this.activity = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHANGE_PROCESS) {
                // A missing time reads as 0 and a missing status as false, which shows the paused
                // state.
                long time = msg.getData().getLong(DATA_TIME, 0);
                activity.changeProcess(time);
            } else if (msg.what == MSG_CHANGE_PLAY) {
                boolean isPlay = msg.getData().getBoolean(DATA_STATUS, false);
                activity.changePlayStatus(isPlay);
            }
        }
    }
}
