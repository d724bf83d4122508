/*
 * Controls playback on the TV of a local movie file given by path. onCreate looks the movie up in
 * MoviesManager to size the seek bar in seconds, starts playback, and starts a one-second Timer
 * whose task asks the TV for its position. Position replies come back through
 * GlobalCallbackService as onPosition and move the seek bar and time label. The play button
 * toggles resume and pause, which restart or drop the polling timer, and stop or back ends
 * playback and leaves. Play events from the TV sync the button icon, and a stop event closes the
 * activity.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.mobel.midware.upnphelp.UpnpCore;
import com.zenrevo.remote.midware.util.TimeUtils;
import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.MovieClass;
import com.zenrevo.remote.util.GlobalCallbackService;
import com.zenrevo.remote.util.MoviesManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ProjectionVideoPlayActivity extends Activity implements View.OnClickListener,GlobalCallbackService.OnPlayEvent{
	private SeekBar seekBar;
	private ImageView movie_play;
	private TextView current_time, total_time, movie_title, btn_stop;
	/**
	 * isSeeking is set when a drag starts and cleared by a Seek server-status reply.
	 */
	private boolean isplaying = false, isSeeking = false;
	private String path;
	private ChangeHandler changeHandler;
	/**
	 * Seconds the user dragged to; changeProcess compares reported positions against it and resets
	 * it to 0 once it has overridden one report.
	 */
	private int dragProgress;
	private MovieClass movieClass;
	private MoviesManager moviesManager;
	private Timer timer;
	private ProcessTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projection_video_play);
		// The movie_path extra is required; the same string locates the movie in MoviesManager.
		path = getIntent().getExtras().get("movie_path").toString();
		changeHandler = new ChangeHandler(this);
		findView();
		init();
		movie_title.setText(new File(path).getName().toString());
		movie_play.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		// Movie time is in milliseconds, so the bar counts seconds, e.g. 5,400,000 ms gives a max
		// of 5400.
		seekBar.setMax((int) (moviesManager.getMovieByPath(path).getTime() / 1000));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				dragProgress = (int)seekBar.getProgress();
				ZenrevoTvManager.getInstance(ProjectionVideoPlayActivity.this).zenrevoSeek(TimeUtils.formatDuration(dragProgress));
				// UpnpCore calls bracket the drag: stopPause when the touch starts, resumePlay
				// after the seek command is sent.
				UpnpCore.getUpnpCore().resumePlay();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				UpnpCore.getUpnpCore().stopPause();
				isSeeking = true;
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Also fires for setProgress calls from changeProcess, so the label follows both
				// dragging and polled positions.
				current_time.setText(TimeUtils.formatDuration(seekBar.getProgress()));
			}
		});
		play();
		// The icon is set before the TV confirms; onPlayEvent updates it when play or pause events
		// arrive.
		changePlayStatus(true);
	}

	@Override
	protected void onDestroy() {
		// Drops this activity as the play-event listener registered in init, then stops the
		// polling timer.
		GlobalCallbackService.instance().setOnPlayEvent(null);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	public void findView() {
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		movie_play = (ImageView) findViewById(R.id.movie_play);
		current_time = (TextView) findViewById(R.id.time_start);
		total_time = (TextView) findViewById(R.id.time_end);
		movie_title = (TextView) findViewById(R.id.movie_title);
		btn_stop = (TextView) findViewById(R.id.btn_stop);
	}

	public void init() {
		moviesManager = MoviesManager.instance();
		movieClass = moviesManager.getMovieByPath(path);
		current_time.setText("00:00:00");
		total_time.setText(TimeUtils.formatDuration(movieClass.getTime() / 1000));
		seekBar.setProgress(0);

		GlobalCallbackService.instance().setOnPlayEvent(this);
	}

	/**
	 * MSG_CHANGE_PROCESS carries a long position under "time" and goes to changeProcess;
	 * MSG_CHANGE_PLAY carries a boolean under "status" and goes to changePlayStatus.
	 */
	private static class ChangeHandler extends Handler {
		private final static int MSG_CHANGE_PROCESS = 1;
		private final static int MSG_CHANGE_PLAY = 2;
		private ProjectionVideoPlayActivity activity;
		private final static String DATA_TIME = "time";
		private final static String DATA_STATUS = "status";

		public ChangeHandler(ProjectionVideoPlayActivity activity) {
			WeakReference<ProjectionVideoPlayActivity> tmpWeakReference = new WeakReference<ProjectionVideoPlayActivity>(
					activity);
			this.activity = tmpWeakReference.get();
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CHANGE_PROCESS) {
				long time = msg.getData().getLong(DATA_TIME, 0);
				activity.changeProcess(time);
			} else if (msg.what == MSG_CHANGE_PLAY) {
				boolean isPlay = msg.getData().getBoolean(DATA_STATUS, false);
				activity.changePlayStatus(isPlay);
			}

		}

	}

	/**
	 * time is in milliseconds. Example: with dragProgress 300 and a report of 120000 ms (120 s),
	 * the gap of 180 exceeds 5, so the bar is held at 300 and dragProgress is cleared, and the
	 * next report applies as is. A report of 298000 ms gives a gap of 2, so the bar shows 298 and
	 * dragProgress stays 300.
	 */
	private void changeProcess(long time) {
		if (dragProgress > 0 && Math.abs((int) (time / 1000) - dragProgress) > 5) {
			seekBar.setProgress(dragProgress);
			current_time.setText(TimeUtils.formatDuration(dragProgress));
			dragProgress = 0;
		} else {
			seekBar.setProgress(Math.abs((int) (time / 1000)));
			current_time.setText(TimeUtils.formatDuration(time / 1000));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_projection_video_play, menu);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == movie_play.getId()) {
			isplaying = !isplaying;
			if (isplaying) {
				resume();
			} else {
				pause();
			}
			changePlayStatus(isplaying);
		} else if (v.getId() == btn_stop.getId()) {
			this.onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		stop();
		super.onBackPressed();
	}

	/**
	 * Runs on the Timer's own thread; each tick requests position info, whose answer is expected
	 * back through onPosition.
	 */
	private class ProcessTask extends TimerTask {
		@Override
		public void run() {
			Core.getZenrevoTvManager().GetPositionInfo();
		}
	}

	/**
	 * Same timer reset as play, but asks MoviesManager to continue the current movie instead of
	 * starting the path. The old timer and task are cancelled first, so only one poller runs.
	 */
	private void resume() {
		MoviesManager.instance().resumeMovieToTv();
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
		// A delay of 0 polls at once, then every 1000 ms.
		timer.schedule(task, 0, 1000);

	}

	private void play() {
		MoviesManager.instance().playMovieToTv(path);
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

	/**
	 * Polling stops, so the bar freezes at the last reported position until resume.
	 */
	public void pause() {
		MoviesManager.instance().pauseMovieToTv();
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

	/**
	 * Reached from onBackPressed, which the stop button also calls, so both paths stop the TV and
	 * the poller before leaving.
	 */
	public void stop() {
		MoviesManager.instance().stopMovieToTv();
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

	private void changePlayStatus(boolean status) {
		isplaying = status;
		if (isplaying)
			movie_play.setImageResource(R.mipmap.play_btn_stop);
		else
			movie_play.setImageResource(R.mipmap.play_btn_play);
	}

	@Override
	public void onPlayEvent(Action action, boolean isSuccess) {
		if (!isSuccess)
            Log.e("onPlayEvent","isSuccess:false");
		else{
			if (action== Action.Play)
				changePlayStatus(true);
			else if (action== Action.Pause)
				changePlayStatus(false);
			else if(action== Action.Seek)
                Log.e("onPlayEvent","Action Error:Seek");
            else{
                Log.e("onPlayEvent","Action:stop");
                this.finish();
            }
		}
	}

    @Override
    public void onPosition(long current, long total) {
        changeProcess(current);
    }

    @Override
    public void onServerStatus(Action action, boolean isSuccess) {
        // Only a Seek reply matters here; it ends the seeking state whether or not it succeeded.
        if (action== Action.Seek)
            isSeeking=false;
    }


}
