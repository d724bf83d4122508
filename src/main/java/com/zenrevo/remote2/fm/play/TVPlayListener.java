/*
 * Callback that receives a TV play bean when play is notified.
 */
package com.zenrevo.remote2.fm.play;

import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;

public interface TVPlayListener {
    void onTVPlay(final TVPlayBean tvPlayBean);
}
