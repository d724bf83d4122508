/*
 * Read-only holder of a Douban sign-in token with its user id, user name and lifetime.
 */
package com.zenrevo.remote.midware.bean.tv.douban;

import java.io.Serializable;

/**
 * Douban sign-in token as returned by the token endpoint; expires_in is in seconds.
 */
public class DouBanUser implements Serializable {
    private String access_token;
    private String douban_user_id;
    private String douban_user_name;
    /**
     * A relative lifetime in seconds, not an expiry time; a caller must add it to the time the
     * token was received, e.g. 3600 means one hour after receipt.
     */
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getDouban_user_id() {
        return douban_user_id;
    }

    public String getDouban_user_name() {
        return douban_user_name;
    }

    public long getExpires_in() {
        return expires_in;
    }

    /**
     * Leaves out access_token, so logging this object does not print the token.
     */
    @Override
    public String toString() {
        return "douban_user_id:" + douban_user_id + ",douban_user_name:" + douban_user_name + ",expires_in:" + expires_in;
    }
}
