package com.zenrevo.remote2.fm.douban;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote2.fm.api.DoubanApi;
import com.zenrevo.remote.fm.bean.douban.DoubanUserInfo;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote2.util.JsonUtils;
import com.zenrevo.remote2.util.PreferenceUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The signed-in Douban user (kept in preferences until it expires), the user's profile and
 * whether the song now playing has the red heart. Setting a listener replaces the previous one.
 */
public class DouBanAccountManager {
    private static final String TAG = DouBanAccountManager.class.getSimpleName();

    private static final String SP_NAME = "DataSpName";
    private static final String KEY_DOUBAN_USER = "KeyDoubanUser";
    private static final String KEY_SAVE_TIME = "KeySaveDouBanUserTime";

    private static volatile DouBanAccountManager instance;

    private LoginListener loginListener;
    private UserInfoListener userInfoListener;
    private DouBanUser currentUser;
    private DoubanUserInfo userInfo;
    private boolean enabled;

    public interface LoginListener {
        void onLogin(DouBanUser douBanUser);
    }

    public interface UserInfoListener {
        void onUserInfoChanged(DoubanUserInfo userInfo, boolean isLogout);
    }

    private DouBanAccountManager() {
        currentUser = loadUser();
    }

    /**
     * Creates the instance early, so the stored user is loaded up front.
     */
    public static void init() {
        getInstance();
    }

    public static DouBanAccountManager getInstance() {
        if (instance == null) {
            synchronized (DouBanAccountManager.class) {
                if (instance == null) {
                    instance = new DouBanAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the song now playing has the red heart.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public DouBanUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The access token, or null when nobody is signed in.
     */
    public String getToken() {
        return currentUser == null ? null : currentUser.getAccess_token();
    }

    public String getUserIcon() {
        return userInfo == null ? null : userInfo.getIcon();
    }

    public boolean isLoggedIn() {
        return currentUser != null && !TextUtils.isEmpty(currentUser.getDouban_user_id());
    }

    /**
     * A user without id is ignored.
     */
    public void login(DouBanUser douBanUser) {
        if (douBanUser == null || TextUtils.isEmpty(douBanUser.getDouban_user_id())) {
            return;
        }
        currentUser = douBanUser;
        if (loginListener != null) {
            loginListener.onLogin(currentUser);
        }
        PreferenceUtils.putString2(SP_NAME, KEY_DOUBAN_USER, JsonUtils.toJson(douBanUser));
        PreferenceUtils.putString2(SP_NAME, KEY_SAVE_TIME, String.valueOf(System.currentTimeMillis()));
        fetchUserInfo();
    }

    public void logout() {
        currentUser = null;
        userInfo = null;
        PreferenceUtils.putString2(SP_NAME, KEY_DOUBAN_USER, null);
        if (userInfoListener != null) {
            userInfoListener.onUserInfoChanged(null, true);
        }
        if (loginListener != null) {
            loginListener.onLogin(null);
        }
    }

    public void setUserInfoListener(UserInfoListener listener) {
        this.userInfoListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    private void fetchUserInfo() {
        DoubanApi.getApiService().getUserInfo("Bearer " + currentUser.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DoubanUserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "fetchUserInfo-->onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(DoubanUserInfo doubanUserInfo) {
                        if (doubanUserInfo != null) {
                            userInfo = doubanUserInfo;
                            if (userInfoListener != null) {
                                userInfoListener.onUserInfoChanged(userInfo, false);
                            }
                        }
                    }
                });
    }

    /**
     * The stored user; null when none is stored or when it expired (save time plus expires_in
     * lies more than 10 hours in the past, as the old copy counts it).
     */
    private static DouBanUser loadUser() {
        String json = PreferenceUtils.getString4(SP_NAME, KEY_DOUBAN_USER);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        DouBanUser user = JsonUtils.fromJson(json, DouBanUser.class);
        String saved = PreferenceUtils.getString4(SP_NAME, KEY_SAVE_TIME);
        long saveTime = TextUtils.isEmpty(saved) ? 0L : Long.parseLong(saved);
        if (user != null && saveTime > 0
                && saveTime + user.getExpires_in() * 1000L < System.currentTimeMillis() - 10 * 3600 * 1000) {
            PreferenceUtils.putString2(SP_NAME, KEY_DOUBAN_USER, null);
            return null;
        }
        return user;
    }
}
