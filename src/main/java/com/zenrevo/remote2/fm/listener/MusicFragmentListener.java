/*
 * Callback that reports a chosen detail list fragment together with a music search fragment.
 */
package com.zenrevo.remote2.fm.listener;

import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote2.fm.music.MusicSearchFragment;

public interface MusicFragmentListener {
    void onFragmentChosen(DetailListFragment detailListFragment, MusicSearchFragment musicSearchFragment);
}
