/*
 * Callback that receives a detail list fragment when an item is selected.
 */
package com.zenrevo.remote2.fm.listener;

import com.zenrevo.remote2.fm.music.DetailListFragment;

public interface MusicItemListener {
    void onItemSelected(DetailListFragment detailListFragment);
}
