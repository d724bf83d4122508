/*
 * Writes five views from the music layout into ProjectMusicFragment's @BindView fields on
 * construction, and nulls them all in unbind. The stored target reference is the guard: once it is
 * cleared, a second unbind throws IllegalStateException.
 */
package com.zenrevo.remote.feature.project.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;
import com.zenrevo.remote.feature.project.view.IndexableListView;

public class MusicFragmentUnbinder<T extends ProjectMusicFragment> implements Unbinder {

    protected T target;

    public MusicFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup fails at once if its id is missing from source or has another view class, so
        // a layout change shows up at bind time.
        target.empty = finder.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
        target.totalCount = finder.findRequiredViewAsType(source, R.id.total_count, "field 'totalCount'", TextView.class);
        target.btnRandom = finder.findRequiredViewAsType(source, R.id.btn_random_play, "field 'btnRandom'", LinearLayout.class);
        target.listView = finder.findRequiredViewAsType(source, R.id.music_list, "field 'listView'", IndexableListView.class);
        target.exist = finder.findRequiredViewAsType(source, R.id.exist, "field 'exist'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the fragment's view fields are null, so any code touching them after unbind
        // fails.
        target.empty = null;
        target.totalCount = null;
        target.btnRandom = null;
        target.listView = null;
        target.exist = null;
        this.target = null;
    }
}
