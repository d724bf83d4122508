/*
 * Drives Douban playback from the phone. loadPlaylist and toggleFavorite request a playlist for a
 * channel, and for result types that play, playSong turns the first song into TV play parameters
 * that pushToTv posts to the connected TV. Each request sends the sid stored in
 * DouBanSessionManager, and playSong overwrites that sid with the pushed song's, so each request
 * follows from the last song played. syncAnonymousData moves anonymous data to the signed-in
 * account and calls deleteAnonymousData only when the result code is 0. Every network call runs on
 * the io scheduler and delivers on the Android main thread, where toasts and button states change.
 */
package com.zenrevo.remote.fm.douban.session;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.bean.douban.SyncResultBean;
import com.zenrevo.remote.fm.constants.DoubanConstants;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.net.client.DoubanClients;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.fm.view.StateImageView;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.douban.DoubanPlayInfoBean;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.Random;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 豆瓣播放列表管理完成Api 发送的交互以及播放。
 */
public final class DoubanPlaylistManager {

    /**
     * loadPlaylist treats this channel id as the red-heart list, so a failed request on it shows
     * an empty-list toast instead of a network error; toggleFavorite also uses it to pick a Bearer
     * header.
     */
    public static final String EMPTY_PLAYLIST_SID = "-3";

    private static final String TAG = DoubanPlaylistManager.class.getSimpleName();

    private DoubanPlaylistManager() {
    }

    /**
     * 获取当前播放音频的分类名称
     */
    public static String getCurrentCategoryName() {
        // Indexes the play bean's audio list by its current audio_index; a null entry at that
        // index gives null instead of a category.
        TVAudioBean currentSong = FMPlayManager.getInstance().getPlayBean().getAudios().get(
                FMPlayManager.getInstance().getPlayBean().getAudio_index());
        return currentSong == null ? null : currentSong.getCategory_name();
    }

    /**
     * 获取当前播放信息中的豆瓣频道名称（无豆瓣信息则为null）
     */
    public static String getCurrentChannelName() {
        DoubanPlayInfoBean douban_info = FMPlayManager.getInstance().getPlayBean().getDouban_info();
        return douban_info == null ? null : douban_info.getChannel();
    }

    /**
     * 返回0到149之间的随机数
     */
    public static int randomOffset() {
        // A new Random is built on every call.
        return new Random().nextInt(150);
    }

    /**
     * @return 获取用户登录的 access_token，未登录则为null
     */
    public static String getAccessToken() {
        // Reads the current user twice; a null user gives null, so callers test the token with
        // TextUtils.isEmpty before building a header.
        return DouBanSessionManager.getInstance().getCurrentUser() == null ? null :
                DouBanSessionManager.getInstance().getCurrentUser().getAccess_token();
    }

    /**
     * 把匿名数据转到登录用户下
     */
    public static void syncAnonymousData(String accessToken) {
        // A null or empty token skips the transfer, so no delete follows either.
        if (!TextUtils.isEmpty(accessToken)) {
            // Authorization header value, e.g. token abc becomes "Bearer abc".
            String finalAccessToken = "Bearer " + accessToken;
            DoubanClients.getApiService().transferAnonymousData(finalAccessToken, "YOUR_DOUBAN_API_KEY",
                    "YOUR_DOUBAN_APP_NAME", "1", DoubanConstants.CLIENT, DoubanConstants.UDID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SyncResultBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "syncAnonymousData-->onError");
                        }

                        @Override
                        public void onNext(SyncResultBean syncResultBean) {
                            Log.d(TAG, "syncAnonymousData-->onNext");
                            // A result code r of 0 is the only success; a null body or any other
                            // code is logged as failure and the anonymous data is kept, so
                            // deletion never runs before a confirmed transfer.
                            if (syncResultBean != null && syncResultBean.getR() == 0) {
                                Log.d(TAG, "sync succeed");
                                deleteAnonymousData(); //数据同步成功，删除匿名数据
                            } else {
                                Log.d(TAG, "sync failed");
                            }
                        }
                    });
        }
    }

    /**
     * 删除匿名数据
     */
    public static void deleteAnonymousData() {
        // Sends no Authorization header, only the app fields and the UDID; the result is only
        // logged.
        DoubanClients.getApiService().deleteAnonymousData("YOUR_DOUBAN_API_KEY",
                "YOUR_DOUBAN_APP_NAME", "1", DoubanConstants.CLIENT, DoubanConstants.UDID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SyncResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "deleteAnonymousData-->onError");
                    }

                    @Override
                    public void onNext(SyncResultBean syncResultBean) {
                        Log.d(TAG, "deleteAnonymousData-->onNext");
                        if (syncResultBean != null && syncResultBean.getR() == 0) {
                            Log.d(TAG, "delete succeed");
                        } else {
                            Log.d(TAG, "delete failed");
                        }
                    }
                });
    }

    /**
     * 获取播放列表，并把第一首歌推送给电视播放，同时保存最新的sid
     */
    public static void loadPlaylist(String type, String channelId, int pt, final String playFrom) {

        // A null or empty channel id makes the call do nothing: no request and no toast.
        if (!TextUtils.isEmpty(channelId)) {
            String accessToken = getAccessToken();
            // The sid that playSong saved from the previous playlist, sent as the sid query
            // parameter.
            final String sessionKey = DouBanSessionManager.getInstance().getSessionKey();
            // An empty token becomes null so no Bearer value is sent; the log records only whether
            // a token exists.
            final String finalAccessToken = TextUtils.isEmpty(accessToken) ? null : "Bearer " + accessToken;
            Log.d(TAG, "hasAccessToken:" + (finalAccessToken != null));
            DoubanClients.getApiService().getPlaylist(finalAccessToken, "json",
                    "YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME",
                    channelId, DoubanConstants.CLIENT, "aac,mp3", String.valueOf(pt),
                    type, DoubanConstants.UDID, "1", sessionKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DouBanPlayList>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError:" + e.getMessage());
                            // A failure on the red-heart channel id is reported as an empty
                            // red-heart list; any other channel reports a network error.
                            if (EMPTY_PLAYLIST_SID.equals(channelId)) {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.red_heart_play_list_empty));
                            } else {
                                ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
                            }
                        }

                        @Override
                        public void onNext(DouBanPlayList mDouBanPlayList) {
                            // Any other type, null included, sends the first song to the TV.
                            if (!"r".equals(type)) { //type为r时不播放
                                playSong(mDouBanPlayList, playFrom, channelId);
                            }
                        }
                    });
        }
    }

    /**
     * 切换当前歌曲的红心状态，并更新按钮状态
     */
    public static void toggleFavorite(final String type, String channelId, int pt, final String playFrom, final StateImageView iv) {

        if (!TextUtils.isEmpty(channelId)) {
            String accessToken = getAccessToken();
            final String sessionKey = DouBanSessionManager.getInstance().getSessionKey();

            // Starts as null, so a request that is neither on the red-heart channel nor of type r
            // or u goes out without an Authorization value.
            String finalAccessToken = null;
            //红心歌单直接用Bearer
            if (DoubanPlaylistManager.EMPTY_PLAYLIST_SID.equals(channelId))
                finalAccessToken = "Bearer " + accessToken;

            //type为r或u时，有access_token则用，没有则为空
            if ("r".equals(type) || "u".equals(type)) {
                // For r and u this overrides the red-heart rule: with no token the header is null
                // even on channel -3.
                finalAccessToken = TextUtils.isEmpty(accessToken) ? null : "Bearer " + accessToken;
            }
            Log.d(TAG, "hasAccessToken:" + (finalAccessToken != null));
            DoubanClients.getApiService().getPlaylist(finalAccessToken, "json",
                    "YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME",
                    channelId, DoubanConstants.CLIENT, "aac,mp3", String.valueOf(pt),
                    type, DoubanConstants.UDID, "1", sessionKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DouBanPlayList>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
                        }

                        @Override
                        public void onNext(DouBanPlayList mDouBanPlayList) {
                            // Only type r counts as adding a heart; every other type, u included,
                            // resets the button to the could-favor state and the auto-login flag
                            // to false.
                            if ("r".equals(type)) { // 如果是加心操作
                                iv.setState("StateHadFavored");
                                DouBanSessionManager.getInstance().setAutoLogin(true);
                            } else {
                                iv.setState("StateCouldFavor");
                                DouBanSessionManager.getInstance().setAutoLogin(false);
                                // Inside this branch type is already not r, so only u skips
                                // playback; every other type plays the first song.
                                if (!"r".equals(type) && !"u".equals(type)) { //type为r或u时不播放
                                    playSong(mDouBanPlayList, playFrom, channelId);
                                }
                            }
                        }
                    });
        }
    }

    private static void playSong(DouBanPlayList mDouBanPlayList, String playFrom, String channelId) {
        if (mDouBanPlayList != null && mDouBanPlayList.getSong() != null && !mDouBanPlayList.getSong().isEmpty()) {
            // Only the first song is used; a null playlist, null song list or empty list does
            // nothing and leaves the stored sid unchanged.
            DouBanPlayList.SongBean bean = mDouBanPlayList.getSong().get(0);
            //每次获取新的歌曲列表的时候要保存一次最新的sid
            DouBanSessionManager.getInstance().setSessionKey(bean.getSid());
            String extra = FmTvDataConverter.buildDoubanSongPlayParams(playFrom, "fm_audio", "startplay", "douban", "music", true, channelId, bean);
            // The flag follows the pushed song's like value: 1 gives true, anything else false.
            DouBanSessionManager.getInstance().setAutoLogin(bean.getLike() == 1 ? true : false);
            pushToTv(extra);
        }
    }

    /**
     * 把资源推送至TV
     */
    public static void pushToTv(String params) {
        // Without a connected TV the user gets a connect hint and no request is made.
        ZenrevoTv localTv = TvHelper.getConnectedTv();
        if (localTv == null) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.connect_hint));
            return;
        }

        // Posts the built params under the fm_audio action to the TV's own ip and port; failures
        // are only logged.
        LocalTvClient.getLocalService().sendAction(localTv.getIp(), String.valueOf(localTv.getPort()), "fm_audio", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicTVResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError,err msg:" + e.getMessage());
                    }

                    @Override
                    public void onNext(BasicTVResponse basicTVResponse) {
                        onResponse(basicTVResponse);
                    }
                });
    }

    private static void onResponse(BasicTVResponse response) {
    }
}
