/*
 * Process-wide client for the radio API. It holds the single access token shared by the fragments
 * and turns each query into an HTTP request through HttpManager. requestToken posts client
 * credentials and hands the parsed QTToken to the caller, who must store it with setToken. Every
 * other query goes through requestWithToken, which adds the token as a parameter and lets
 * HttpManager parse the body into the given bean class. Paths come from a QingtingUrls instance,
 * with each argument prefixed by "/" here before it is passed in. Every request is tagged with
 * this instance so cancel can drop them all at once.
 */
package com.zenrevo.remote.fm.qingting;

import android.util.Log;

import com.zenrevo.remote.base.okhttp.HttpManager;
import com.zenrevo.remote.base.okhttp.callback.HttpCallback;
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

/**
 * API for http request that used cloud resource of qingting
 *
 */

public class QingtingApi {
    public static final String TAG = QingtingApi.class.getSimpleName();
    /**
     * Created lazily by getInstance. releaseInstance only drops the reference, so the next
     * getInstance builds a new client with no token.
     */
    private static QingtingApi instance;

    /**
     * Null means the next load must fetch a token first. The fragments set it after a token fetch
     * and reset it to null after a failed query.
     */
    private QTToken token;
    private QingtingUrls urlBuilder;

    private QingtingApi() {
        urlBuilder = new QingtingUrls();
    }

    public static QingtingApi getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (QingtingApi.class) {
                if (instance == null) {
                    instance = new QingtingApi();
                }
            }
        }
        return instance;
    }

    public void releaseInstance(){
        instance = null;
    }

    public QTToken getToken() {
        return token == null ? null : token;
    }

    public void setToken(QTToken token) {
        this.token = token;
    }

    /**
     * Generic over the response bean: clazz tells HttpManager what to parse the body into, and
     * callback receives that type. The token is added under PARAM_ACCESS_TOKEN.
     */
    private <T> void requestWithToken(String token, String url, Class<T> clazz, HttpCallback<T> callback) {
        Log.i(TAG, url);
        HttpManager
                .get(url)
                .tag2(this)
                .addParam(QingtingUrls.PARAM_ACCESS_TOKEN, token)
                .execute(callback, clazz);
    }

    /**
     * Needs no token: the grant type, client id and client secret go as post parameters. The
     * caller must pass the result to setToken for later queries to find it.
     */
    public void requestToken(HttpCallback<QTToken> callback) {
        HttpManager
                .post(QingtingUrls.ACCESS_TOKEN_URL)
                .tag2(this)
                .addParam(QingtingUrls.PARAM_GRANT_TYPE, QingtingUrls.GRANT_TYPE_CLIENT_CREDENTIALS)
                .addParam(QingtingUrls.PARAM_CLIENT_ID, QingtingUrls.CLIENT_ID_VALUE)
                .addParam(QingtingUrls.PARAM_CLIENT_SECRET, QingtingUrls.CLIENT_SECRET_VALUE)
                .execute(callback, QTToken.class);
    }

    public void getOnDemandCategories(String token, HttpCallback<QTOnDemandCategory> callback) {
        requestWithToken(token, QingtingUrls.CATEGORIES_URL, QTOnDemandCategory.class, callback);
    }

    public void getLiveCategories(String token, HttpCallback<QTLiveCategories> callback) {
        requestWithToken(token, QingtingUrls.LIVE_CATEGORIES_URL, QTLiveCategories.class, callback);
    }

    public void getCategoryList(String token, String categoryId, String page, HttpCallback<QTCategoryList> callback) {
        // The leading slashes are added here because QingtingUrls joins pieces directly. For
        // example, categoryId "5" and page "2" become "/5" and "/2".
        requestWithToken(token, urlBuilder.getChannelsUrl("/" + categoryId, "/" + page), QTCategoryList.class, callback);
    }

    public void getPropertyList(String token, String categoryId, String attrId, String page, HttpCallback<QTPropertyList> callback) {
        requestWithToken(token, urlBuilder.getChannelsByAttrUrl("/" + categoryId, "/" + attrId, "/" + page), QTPropertyList.class, callback);
    }

    public void getOnDemandCategoryHot(String token, String categoryId, HttpCallback<QTOnDemandCategoryHot> callback) {
        requestWithToken(token, urlBuilder.getGuidesUrl("/" + categoryId), QTOnDemandCategoryHot.class, callback);
    }

    public void getOnDemand(String token, String id, HttpCallback<QTOnDemand> callback) {
        requestWithToken(token, urlBuilder.getChannelOnDemandUrl("/" + id), QTOnDemand.class, callback);
    }

    public void getOnDemandPrograms(String token, String id, String page, HttpCallback<QTOnDemandPrograms> callback) {
        requestWithToken(token, urlBuilder.getChannelOnDemandProgramsUrl("/" + id, "/" + page), QTOnDemandPrograms.class, callback);
    }

    public void getOnDemandProgram(String token, String id, HttpCallback<QTOnDemandProgram> callback) {
        requestWithToken(token, urlBuilder.getProgramUrl("/" + id), QTOnDemandProgram.class, callback);
    }

    public void getLive(String token, String id, HttpCallback<QTLive> callback) {
        requestWithToken(token, urlBuilder.getChannelLiveUrl("/" + id), QTLive.class, callback);
    }

    public void getLivePrograms(String token, String channelId, String day, HttpCallback<QTLivePrograms> callback) {
        requestWithToken(token, urlBuilder.getChannelLiveProgramsUrl("/" + channelId, "/" + day), QTLivePrograms.class, callback);
    }

    public void getOnLivePrograms(String token, String day, HttpCallback<QTOnLivePrograms> callback) {
        requestWithToken(token, urlBuilder.getNowPlayingUrl("/" + day), QTOnLivePrograms.class, callback);
    }

    /**
     * These three return URLs rather than sending requests. No token is added; QingtingUrls
     * attaches the device serial instead, and the id goes in without a slash prefix.
     */
    public String getOnDemandPlayUrl(String id) {
        return urlBuilder.getOnDemandPlayUrl(id);
    }

    public String getLivePlayUrl(String id) {
        return urlBuilder.getLivePlayUrl(id);
    }

    public String getCacheUrl(String id, String start, String end) {
        return urlBuilder.getCacheUrl(id, start, end);
    }

    public void cancel(){
        // Cancels every in-flight request tagged with this instance, token fetches included.
        HttpManager.getInstance().cancelTag(this);
    }
}
