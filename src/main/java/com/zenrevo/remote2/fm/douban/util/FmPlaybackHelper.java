package com.zenrevo.remote2.fm.douban.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote2.fm.api.DoubanApi;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.bean.douban.SyncResultBean;
import com.zenrevo.remote2.fm.command.FmConstants;
import com.zenrevo.remote2.fm.douban.DouBanAccountManager;
import com.zenrevo.remote.fm.view.StateImageView;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.bean.tv.douban.DoubanPlayInfoBean;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.Random;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Douban playback from the phone: fetches a playlist (new songs, red heart on/off, dislike) and
 * pushes its first song to the TV.
 */
public final class FmPlaybackHelper {
    private static final String TAG = FmPlaybackHelper.class.getSimpleName();

    /**
     * Channel id of the red-heart list.
     */
    private static final String RED_HEART_CHANNEL = "-3";

    /**
     * sid of the song last pushed to the TV; sent with the next playlist request.
     */
    private static String sessionKey;

    private FmPlaybackHelper() {
    }

    /**
     * Category name of the audio now playing.
     */
    public static String getCurrentCategoryName() {
        TVPlayBean playBean = FMManager.getInstance().getTVPlayBean();
        TVAudioBean current = playBean.getAudios().get(playBean.getAudio_index());
        return current == null ? null : current.getCategory_name();
    }

    /**
     * Douban channel of what is playing, or null without Douban info.
     */
    public static String getCurrentChannel() {
        DoubanPlayInfoBean doubanInfo = FMManager.getInstance().getTVPlayBean().getDouban_info();
        return doubanInfo == null ? null : doubanInfo.getChannel();
    }

    /**
     * A random number from 0 to 149.
     */
    public static int randomIndex() {
        return new Random().nextInt(150);
    }

    private static String bearer() {
        String token = DouBanAccountManager.getInstance().getToken();
        return TextUtils.isEmpty(token) ? null : "Bearer " + token;
    }

    /**
     * Fetches a playlist of the channel and plays its first song, except for type r, which only
     * reports the red heart.
     */
    public static void fetchPlayList(final String type, final String channelId, int pt, final String playFrom) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        DoubanApi.getApiService().getPlayList(bearer(), "json", "YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME",
                channelId, FmConstants.client, "aac,mp3", String.valueOf(pt), type, FmConstants.UDID, "1", sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DouBanPlayList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "fetchPlayList-->onError:" + e.getMessage());
                        if (RED_HEART_CHANNEL.equals(channelId)) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.red_heart_play_list_empty));
                        } else {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onNext(DouBanPlayList playList) {
                        if (!"r".equals(type)) {
                            playFirstSong(playList, playFrom, channelId);
                        }
                    }
                });
    }

    /**
     * Sets (type r) or clears (type u) the red heart of the current song and shows it on iv; other
     * types also play the new list's first song.
     */
    public static void favorSong(final String type, final String channelId, int pt, final String playFrom,
                                 final StateImageView iv) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // The red-heart list always goes with the token; r and u go with it when signed in.
        String authorization = null;
        if (RED_HEART_CHANNEL.equals(channelId)) {
            authorization = "Bearer " + DouBanAccountManager.getInstance().getToken();
        }
        if ("r".equals(type) || "u".equals(type)) {
            authorization = bearer();
        }
        DoubanApi.getApiService().getPlayList(authorization, "json", "YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME",
                channelId, FmConstants.client, "aac,mp3", String.valueOf(pt), type, FmConstants.UDID, "1", sessionKey)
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
                    public void onNext(DouBanPlayList playList) {
                        if ("r".equals(type)) {
                            iv.setState("StateHadFavored");
                            DouBanAccountManager.getInstance().setEnabled(true);
                        } else {
                            iv.setState("StateCouldFavor");
                            DouBanAccountManager.getInstance().setEnabled(false);
                            if (!"u".equals(type)) {
                                playFirstSong(playList, playFrom, channelId);
                            }
                        }
                    }
                });
    }

    private static void playFirstSong(DouBanPlayList playList, String playFrom, String channelId) {
        if (playList == null || playList.getSong() == null || playList.getSong().isEmpty()) {
            return;
        }
        DouBanPlayList.SongBean song = playList.getSong().get(0);
        sessionKey = song.getSid();
        String request = FMHelper.buildDoubanSongPlayRequest(playFrom, "fm_audio", "startplay", "douban", "music",
                true, channelId, song);
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device == null) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.connect_hint));
            return;
        }
        TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicTVResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "playFirstSong-->onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(BasicTVResponse response) {
                        Log.d(TAG, "playFirstSong-->onNext");
                    }
                });
    }

    /**
     * Moves the anonymous listening data to the signed-in user; once that succeeds (r == 0) the
     * anonymous data is deleted. An empty token does nothing.
     */
    public static void syncAnonymousData(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        DoubanApi.getApiService().transferAnonymousData("Bearer " + accessToken, "YOUR_DOUBAN_API_KEY",
                "YOUR_DOUBAN_APP_NAME", "1", FmConstants.client, FmConstants.UDID)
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
                    public void onNext(SyncResultBean result) {
                        if (result != null && result.getR() == 0) {
                            deleteAnonymousData();
                        }
                    }
                });
    }

    private static void deleteAnonymousData() {
        DoubanApi.getApiService().deleteAnonymousData("YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME", "1",
                FmConstants.client, FmConstants.UDID)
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
                    public void onNext(SyncResultBean result) {
                        Log.d(TAG, "deleteAnonymousData-->onNext");
                    }
                });
    }
}
