/*
 * Process-wide holder of the currently playing item's identifiers, type, title, poster URL and
 * actor list, shared through instance(); callers read and write the public fields directly.
 */
package com.zenrevo.remote.util;

import com.zenrevo.remote.beans.MovieActorInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayingInfoManager {
    private static PlayingInfoManager _inst;

    public String sid;
    public String doubanId;
    public String type;
    public String title;
    public String postUrl;
    public List<MovieActorInfo> actors = new ArrayList<MovieActorInfo>();

    private PlayingInfoManager() {

    }

    public static PlayingInfoManager instance() {
        if (_inst == null) {
            _inst = new PlayingInfoManager();
        }
        return _inst;
    }
}
