package com.zenrevo.remote.fm.callback;

import com.zenrevo.remote.fm.music.BaseDetailFragment;

/**
 * 点击音乐详情后的回调接口
 */
public interface MusicSelectListener {
    /**
     * 点击后回调这个函数
     * @param fragment 点击后打开的详情页
     */
    void onMusicSelected(BaseDetailFragment fragment);
}
