/*
 * Holds one process-wide TVPlayBean, the last one stored through setPlayBean; getPlayBean returns
 * null until the first store.
 */
package com.zenrevo.remote.manager;

import com.zenrevo.remote.midware.bean.tv.TVPlayBean;

/**
 * The last play bean the TV reported.
 */
public class TVPlayCache {
    private static final TVPlayCache instance = new TVPlayCache();

    private TVPlayBean playBean;

    public static TVPlayCache getInstance() {
        return instance;
    }

    public TVPlayBean getPlayBean() {
        return playBean;
    }

    public void setPlayBean(TVPlayBean playBean) {
        this.playBean = playBean;
    }
}
