/*
 * Binds a ProjectVideoPlayActivity's time labels, seek bar and play button, and attaches a
 * debounced click handler to the button that calls playClick. unbind nulls the four fields,
 * detaches the click handler and drops both held references, so it must run at most once.
 */
package com.zenrevo.remote.feature.project.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class ProjectVideoPlayBinder<T extends ProjectVideoPlayActivity> implements Unbinder {
  protected T target;

  private View playButton;

  public ProjectVideoPlayBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTimeStart = finder.findRequiredViewAsType(source, R.id.time_start, "field 'mTimeStart'", TextView.class);
    target.mTimeEnd = finder.findRequiredViewAsType(source, R.id.time_end, "field 'mTimeEnd'", TextView.class);
    target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    // The play button is fetched once as a plain View so the same instance can be cast for the
    // field and also kept for removing the listener later.
    View view = finder.findRequiredView(source, R.id.movie_play, "field 'mMoviePlay' and method 'playClick'");
    target.mMoviePlay = finder.castView(view, R.id.movie_play, "field 'mMoviePlay'", ImageButton.class);
    // The button is kept here because unbind needs it after the target's field has been cleared.
    playButton = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so rapid taps reach
    // playClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimeStart = null;
    target.mTimeEnd = null;
    target.mSeekBar = null;
    target.mMoviePlay = null;

    // Removing the listener stops the anonymous handler, which holds the final target, from
    // keeping the activity reachable through the view.
    playButton.setOnClickListener(null);
    playButton = null;

    this.target = null;
  }
}
