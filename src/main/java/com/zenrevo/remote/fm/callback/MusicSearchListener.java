/*
 * Callback for a tapped search result, given the detail page to open and the search fragment it
 * came from.
 */
package com.zenrevo.remote.fm.callback;

import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.music.MusicSearchFragment;

/**
 * 点击搜索结果之后的回调接口
 */
public interface MusicSearchListener {
    void onMusicSearched(BaseDetailFragment fragment, MusicSearchFragment musicSearchFragment);
}
