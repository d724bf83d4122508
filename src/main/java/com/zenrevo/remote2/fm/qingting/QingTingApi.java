/*
 * Holds the shared client for the remote radio API. It is one lazily created instance that owns
 * the URL builder and the access token that all fragments reuse. Callers first call
 * requestAccessToken and store the result with setToken. They then pass its access token string to
 * the request methods, which build a URL with QingTingUrls and go through fetchWithToken. Every
 * request is tagged with this instance so that cancel can drop them together. release discards the
 * instance, token included, so the next getInstance starts empty.
 */
package com.zenrevo.remote2.fm.qingting;

import android.util.Log;

import com.zenrevo.remote2.base.okhttp.OkHttpManager;
import com.zenrevo.remote2.base.okhttp.callback.Callback2;
import com.zenrevo.remote.fm.qingting.bean.QTCategoryList;
import com.zenrevo.remote.fm.qingting.bean.QTLive;
import com.zenrevo.remote.fm.qingting.bean.QTLiveCategories;
import com.zenrevo.remote.fm.qingting.bean.QTLivePrograms;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemand;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandCategory;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandCategoryHot;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandProgram;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandPrograms;
import com.zenrevo.remote.fm.qingting.bean.QTOnLivePrograms;
import com.zenrevo.remote.fm.qingting.bean.QTPropertyList;
import com.zenrevo.remote.fm.qingting.bean.QTToken;

public class QingTingApi {

    /**
     * Created on the first getInstance call and cleared by release.
     */
    private static QingTingApi instance;
    private QingTingUrls urlBuilder;
    public static final String TAG = QingTingApi.class.getSimpleName();
    /**
     * Null until setToken is called. Fragments set it after a token request and set it back to
     * null after a failed request, which makes the next caller request a new one.
     */
    private QTToken token;

    private QingTingApi() {
        urlBuilder = new QingTingUrls();
    }

    /**
     * Double-checked creation. The lock is taken only while instance is null, and the second check
     * inside stops two threads that both saw null from creating two instances.
     */
    public static QingTingApi getInstance() {
        if (instance == null) {
            synchronized (QingTingApi.class) {
                if (instance == null) {
                    instance = new QingTingApi();
                }
            }
        }
        return instance;
    }

    /**
     * Requests already sent keep the old instance as their tag, so cancel on the next instance
     * does not reach them.
     */
    public void release() {
        instance = null;
    }

    public QTToken getToken() {
        // Returns the field as it is, null included.
        return token == null ? null : token;
    }

    public void setToken(QTToken token) {
        this.token = token;
    }

    /**
     * Shared GET path for all token requests. It logs the URL, adds the token as the access_token
     * query parameter, and tags the call with this instance for cancel. The response is parsed
     * into clazz and handed to callback.
     */
    private <T> void fetchWithToken(String token, String url, Class<T> clazz, Callback2<T> callback) {
        Log.i(TAG, url);
        OkHttpManager
                .get(url)
                .setTag(this)
                .addParam(QingTingUrls.ACCESS_TOKEN_KEY, token)
                .execute(callback, clazz);
    }

    /**
     * POSTs the client-credentials grant with the client id and secret. It needs no existing
     * token, so it is the first call in each fragment's request chain.
     */
    public void requestAccessToken(Callback2<QTToken> callback) {
        OkHttpManager.post(QingTingUrls.ACCESS_TOKEN_URL)
                .setTag(this)
                .addParam(QingTingUrls.GRANT_TYPE_KEY, QingTingUrls.CLIENT_CREDENTIALS)
                .addParam(QingTingUrls.CLIENT_ID_KEY, QingTingUrls.CLIENT_ID)
                .addParam(QingTingUrls.CLIENT_SECRET_KEY, QingTingUrls.CLIENT_SECRET)
                .execute(callback, QTToken.class);
    }

    public void requestOnDemandCategories(String token, Callback2<QTOnDemandCategory> callback) {
        fetchWithToken(token, QingTingUrls.CATEGORIES_URL, QTOnDemandCategory.class, callback);
    }

    public void requestLiveCategories(String token, Callback2<QTLiveCategories> callback) {
        fetchWithToken(token, QingTingUrls.LIVE_CATEGORIES_URL, QTLiveCategories.class, callback);
    }

    public void requestCategoryList(String token, String categoryId, String page, Callback2<QTCategoryList> callback) {
        // The URL builders append segments without separators of their own, so each id and page is
        // given a leading slash here.
        String url = urlBuilder.categoryChannelsUrl("/" + categoryId, "/" + page);
        fetchWithToken(token, url, QTCategoryList.class, callback);
    }

    /**
     * For example, categoryId "12", attrId "34" and page "2" become "/12", "/34" and "/2" in the
     * property path.
     */
    public void requestPropertyList(String token, String categoryId, String attrId, String page, Callback2<QTPropertyList> callback) {
        String url = urlBuilder.propertyChannelsUrl("/" + categoryId, "/" + attrId, "/" + page);
        fetchWithToken(token, url, QTPropertyList.class, callback);
    }

    public void requestOnDemandCategoryHot(String token, String id, Callback2<QTOnDemandCategoryHot> callback) {
        fetchWithToken(token, urlBuilder.recommendSectionUrl("/" + id), QTOnDemandCategoryHot.class, callback);
    }

    public void requestOnDemand(String token, String id, Callback2<QTOnDemand> callback) {
        fetchWithToken(token, urlBuilder.onDemandChannelUrl("/" + id), QTOnDemand.class, callback);
    }

    public void requestOnDemandPrograms(String token, String id, String page, Callback2<QTOnDemandPrograms> callback) {
        String url = urlBuilder.onDemandProgramsUrl("/" + id, "/" + page);
        fetchWithToken(token, url, QTOnDemandPrograms.class, callback);
    }

    public void requestOnDemandProgram(String token, String id, Callback2<QTOnDemandProgram> callback) {
        fetchWithToken(token, urlBuilder.programUrl("/" + id), QTOnDemandProgram.class, callback);
    }

    public void requestLive(String token, String id, Callback2<QTLive> callback) {
        fetchWithToken(token, urlBuilder.liveChannelUrl("/" + id), QTLive.class, callback);
    }

    public void requestLivePrograms(String token, String id, String day, Callback2<QTLivePrograms> callback) {
        String url = urlBuilder.liveProgramsUrl("/" + id, "/" + day);
        fetchWithToken(token, url, QTLivePrograms.class, callback);
    }

    public void requestOnLivePrograms(String token, String day, Callback2<QTOnLivePrograms> callback) {
        fetchWithToken(token, urlBuilder.nowPlayingUrl("/" + day), QTOnLivePrograms.class, callback);
    }

    /**
     * Play URLs take bare ids; the builder adds the slash itself and appends the device id.
     */
    public String buildOnDemandUrl(String id) {
        return urlBuilder.onDemandPlayUrl(id);
    }

    public String buildLiveUrl(String id) {
        return urlBuilder.livePlayUrl(id);
    }

    public String buildCacheUrl(String id, String start, String end) {
        return urlBuilder.cacheUrl(id, start, end);
    }

    /**
     * Cancels every request tagged with this instance, which covers all calls made through
     * fetchWithToken and requestAccessToken.
     */
    public void cancel() {
        OkHttpManager.getInstance().cancelByTag(this);
    }
}
