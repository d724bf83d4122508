/*
 * Binds the video play screen's views into a ProjectVideoPlayActivity and releases them again. The
 * constructor finds the two time labels, the seek bar and the play button in source, stores them
 * in the activity's fields and wires the play button to playClick. unbind undoes each step, and it
 * may run only once per instance.
 */
package com.zenrevo.remote2.feature.project.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class ProjectVideoPlayActivityUnbinder<T extends ProjectVideoPlayActivity> implements Unbinder {
  protected T target;

  private View moviePlayView;

  public ProjectVideoPlayActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeStart = finder.findRequiredViewAsType(source, R.id.time_start, "field 'mTimeStart'", TextView.class);
    target.mTimeEnd = finder.findRequiredViewAsType(source, R.id.time_end, "field 'mTimeEnd'", TextView.class);
    target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    // The play button is fetched once as a plain View and then cast, so one reference serves the
    // field and the click listener; it is kept in moviePlayView so unbind can detach the listener.
    View view = finder.findRequiredView(source, R.id.movie_play, "field 'mMoviePlay' and method 'playClick'");
    target.mMoviePlay = finder.castView(view, R.id.movie_play, "field 'mMoviePlay'", ImageButton.class);
    moviePlayView = view;
    // DebouncingOnClickListener swallows rapid repeat taps, so a quick double tap calls playClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeStart = null;
    target.mTimeEnd = null;
    target.mSeekBar = null;
    target.mMoviePlay = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    moviePlayView.setOnClickListener(null);
    moviePlayView = null;

    this.target = null;
  }
}
