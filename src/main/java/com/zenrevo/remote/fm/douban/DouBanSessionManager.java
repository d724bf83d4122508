/*
 * Process-wide holder of the signed-in user: a lazily created singleton that loads the stored user
 * when constructed. On login it keeps the new user, tells the login listener, stores the user and
 * fetches the profile. The fetched profile backs getAvatarUrl and is pushed to the user-info
 * listener. Logout clears both, clears storage and notifies both listeners with null. Each
 * listener slot holds one listener, so setting another replaces the previous one.
 */
package com.zenrevo.remote.fm.douban;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.fm.bean.douban.DoubanUserInfo;
import com.zenrevo.remote.fm.douban.session.DoubanUserStore;
import com.zenrevo.remote.fm.net.client.DoubanClients;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DouBanSessionManager {
    private static final String TAG = DouBanSessionManager.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile DouBanSessionManager instance;
    private String sessionKey;
    private LoginListener loginListener;
    private UserInfoListener userInfoListener;

    private DouBanUser currentUser;
    private DoubanUserInfo userInfo;

    private boolean autoLogin = false;

    public interface LoginListener {
        void onLogin(DouBanUser douBanUser);
    }

    public interface UserInfoListener {
        void onUserInfoChanged(DoubanUserInfo doubanUserInfo, boolean isLogin);
    }

    private DouBanSessionManager() {
        // Restores the stored user, so isLoggedIn can be true before any login in this process.
        currentUser = DoubanUserStore.getUser();
    }

    /**
     * Only forces creation, so the stored user is loaded now rather than on first use.
     */
    public static void init() {
        getInstance();
    }

    public static DouBanSessionManager getInstance() {
        if (instance == null) {
            synchronized (DouBanSessionManager.class) {
                if (instance == null) {
                    instance = new DouBanSessionManager();
                }
            }
        }
        return instance;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public DouBanUser getCurrentUser() {
        return currentUser;
    }

    public String getAvatarUrl() {
        // Null until a profile fetch succeeds after login, and null again after logout, even while
        // a restored user counts as logged in.
        return userInfo == null ? null : userInfo.getIcon();
    }

    public void login(DouBanUser douBanUser) {
        Log.d(TAG, "login");
        // A user without an id is ignored entirely: no listener call, no storage and no fetch.
        if (TextUtils.isEmpty(douBanUser.getDouban_user_id())) {
            return;
        }
        currentUser = douBanUser;
        // The listener hears about the user before storage and the profile fetch, so it gets the
        // user at once while the avatar arrives later.
        if (loginListener != null) {
            loginListener.onLogin(currentUser);
        }
        DoubanUserStore.saveUser(douBanUser);
        fetchUserInfo();
    }

    private void fetchUserInfo() {
        // Uses the OAuth bearer form, so a token abc is sent as "Bearer abc". Errors are only
        // logged, which leaves any earlier profile in place.
        DoubanClients.getApiService().getUserInfo("Bearer " + currentUser.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DoubanUserInfo>() {
            @Override
            public void onNext(DoubanUserInfo doubanUserInfo) {
                if (doubanUserInfo != null) {
                    Log.d(TAG, "onNext,doubanUserInfo.getIcon():" + doubanUserInfo.getIcon());
                    applyUserInfo(doubanUserInfo);
                }
            }

            @Override
            public void onCompleted() {
                Log.d(TAG, "fetchDoubanUserInfo-->onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError");
            }
        });
    }

    private void applyUserInfo(DoubanUserInfo doubanUserInfo) {
        userInfo = doubanUserInfo;
        if (userInfoListener != null) {
            userInfoListener.onUserInfoChanged(userInfo, false);
        }
    }

    public void logout() {
        currentUser = null;
        userInfo = null;
        DoubanUserStore.clearUser();
        if (userInfoListener != null) {
            userInfoListener.onUserInfoChanged(null, true);
        }
        if (loginListener != null) {
            loginListener.onLogin(null);
        }
    }

    public boolean isLoggedIn() {
        // Needs both a user and a non-empty id; logout nulls currentUser, so it makes this false.
        return currentUser != null && !TextUtils.isEmpty(currentUser.getDouban_user_id());
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUserInfoListener(UserInfoListener listener) {
        this.userInfoListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }
}
