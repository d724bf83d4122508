/*
 * Saves the signed-in Douban user as JSON in the DataSpName preferences, along with the time it
 * was saved. On read, it drops a user whose expires_in, counted from that save time, ran out more
 * than ten hours ago.
 */
package com.zenrevo.remote.fm.douban.session;

import android.text.TextUtils;

import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote.util.PreferenceUtil;

/**
 * 存放豆瓣用户登录信息
 */
public final class DoubanUserStore {

    public static final String SP_NAME = "DataSpName";

    public static final String KEY_DOUBAN_USER = "KeyDoubanUser";
    public static final String KEY_SID = "KeySid";

    public static final String KEY_SAVE_TIME = "KeySaveDouBanUserTime";

    private DoubanUserStore() {
    }

    /**
     * 存放豆瓣用户信息
     */
    public static void saveUser(DouBanUser user) {
        if (user != null) {
            PreferenceUtil.putValue(SP_NAME, KEY_DOUBAN_USER, JsonUtils.toJson(user));
            // The save time is rewritten with every user so that getUser can measure expiry from
            // it.
            PreferenceUtil.putValue(SP_NAME, KEY_SAVE_TIME, System.currentTimeMillis());
        }
    }

    /**
     * 获取豆瓣用户信息，登录信息过期时清除并返回null
     */
    public static DouBanUser getUser() {
        String user = PreferenceUtil.getValue(SP_NAME, KEY_DOUBAN_USER);
        DouBanUser douBanUser = null;
        if (!TextUtils.isEmpty(user)) {
            douBanUser = JsonUtils.fromJson(user, DouBanUser.class);
            long saveTime = PreferenceUtil.getLong(SP_NAME, KEY_SAVE_TIME, 0L);
            // Example: with expires_in 7200 and a save at time T, the user is cleared only once
            // now passes T + 2 h + 10 h; a missing save time reads as 0 and never expires.
            if (saveTime > 0 && saveTime + douBanUser.getExpires_in() * 1000L < System.currentTimeMillis() - 10 * 3600 * 1000) {
                // 保存时间加有效期早于当前时间减10小时，登录信息已过期，清除登录信息
                clearUser();
                douBanUser = null;
            }
        }
        return douBanUser;
    }

    /**
     * 清空豆瓣用户信息
     */
    public static void clearUser() {
        // Only the user entry is removed; the save time stays until the next saveUser overwrites
        // it.
        PreferenceUtil.removeValue(SP_NAME, KEY_DOUBAN_USER);
    }
}
