/*
 * Declares notifyTvPlay for a TVPlayBean alongside add and remove methods for TvPlayCallback
 * listeners.
 */
package com.zenrevo.remote.fm.tvplay;

import com.zenrevo.remote.midware.bean.tv.TVPlayBean;

public interface TvPlayController {
    void notifyTvPlay(TVPlayBean tvPlayBean);

    void addListener(TvPlayCallback listener);

    void removeListener(TvPlayCallback listener);
}
