/*
 * Listener handed a TVPlayBean when a TV play is reported.
 */
package com.zenrevo.remote.fm.tvplay;

import com.zenrevo.remote.midware.bean.tv.TVPlayBean;

public interface TvPlayCallback {
    void onTvPlayed(TVPlayBean tvPlayBean);
}
