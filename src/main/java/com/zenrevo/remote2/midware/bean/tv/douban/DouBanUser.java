package com.zenrevo.remote2.midware.bean.tv.douban;

import java.io.Serializable;

/**
 * A Douban sign-in: the token the Douban OAuth server returns, and whose it is.
 */
public class DouBanUser implements Serializable {

    private String access_token;
    private String refresh_token;
    private long expires_in;
    private String douban_user_id;
    private String douban_user_name;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getDouban_user_id() {
        return douban_user_id;
    }

    public String getDouban_user_name() {
        return douban_user_name;
    }
}
