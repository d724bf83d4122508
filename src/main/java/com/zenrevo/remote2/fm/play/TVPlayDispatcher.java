/*
 * Contract for publishing a TV play bean and for adding and removing play listeners.
 */
package com.zenrevo.remote2.fm.play;

import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;

public interface TVPlayDispatcher {
    void notifyTVPlay(final TVPlayBean tvPlayBean);
    void addListener(TVPlayListener listener);
    void removeListener(TVPlayListener listener);
}
