/*
 * Both request methods call the same Douban getPlaylist endpoint on an IO thread and handle the
 * answer on the main thread; they differ in the authorization they send and in what they do with
 * the result. Each request carries the session key from DouBanSessionManager. playFirstSong
 * replaces that key with the played song's sid, then sends the song through TvApi to the connected
 * device on port 12321. The two getters read FMManager's current TVPlayBean, which must already be
 * set.
 */
package com.zenrevo.remote2.fm.douban.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.douban.session.DoubanPlaylistManager;
import com.zenrevo.remote.fm.view.StateImageView;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.douban.DoubanPlayInfoBean;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote2.fm.api.DoubanApi;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote2.fm.command.FmConstants;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Douban playback from the phone on the new protocol: fetches a playlist (new songs, red heart
 * on/off, dislike) and pushes its first song to the connected ZenrevoDevice. DoubanPlaylistManager
 * does the same for the old protocol's TV; token, sid and red-heart flag are kept by
 * DouBanSessionManager for both.
 */
public final class FmPlaybackHelper {
    private static final String TAG = FmPlaybackHelper.class.getSimpleName();

    private FmPlaybackHelper() {
    }

    /**
     * Category name of the audio now playing.
     */
    public static String getCurrentCategoryName() {
        TVPlayBean playBean = FMManager.getInstance().getTVPlayBean();
        // Picks the audio at the bean's audio_index; a null entry at that index yields null rather
        // than a name.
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
     * Delegates to DoubanPlaylistManager, so both protocols draw offsets the same way.
     */
    public static int randomIndex() {
        return DoubanPlaylistManager.randomOffset();
    }

    private static String bearer() {
        String token = DoubanPlaylistManager.getAccessToken();
        // Null rather than a bare "Bearer " prefix when no token is stored.
        return TextUtils.isEmpty(token) ? null : "Bearer " + token;
    }

    /**
     * Fetches a playlist of the channel and plays its first song, except for type r, which only
     * reports the red heart.
     */
    public static void fetchPlayList(final String type, final String channelId, int pt, final String playFrom) {
        // An empty or null channel sends nothing and shows no message.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // pt goes as a string, and the session key is the last one stored, which playFirstSong
        // sets to the sid it played. The answer comes back on the main thread, where the toasts
        // and playFirstSong's TvApi call start.
        DoubanApi.getApiService().getPlaylist(bearer(), "json", "YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME",
                channelId, FmConstants.client, "aac,mp3", String.valueOf(pt), type, FmConstants.UDID, "1",
                DouBanSessionManager.getInstance().getSessionKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DouBanPlayList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "fetchPlayList-->onError:" + e.getMessage());
                        // A failure on the red-heart channel is reported as an empty red-heart
                        // list rather than as a network error.
                        if (DoubanPlaylistManager.EMPTY_PLAYLIST_SID.equals(channelId)) {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.red_heart_play_list_empty));
                        } else {
                            ToastUtils.showToast(ResourceUtils.getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onNext(DouBanPlayList playList) {
                        // For type r the list is dropped; every other type plays its first song.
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
        // The r/u check runs next and overrides this, so r or u on the red-heart channel sends no
        // token when none is stored.
        if (DoubanPlaylistManager.EMPTY_PLAYLIST_SID.equals(channelId)) {
            authorization = "Bearer " + DoubanPlaylistManager.getAccessToken();
        }
        if ("r".equals(type) || "u".equals(type)) {
            authorization = bearer();
        }
        DoubanApi.getApiService().getPlaylist(authorization, "json", "YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME",
                channelId, FmConstants.client, "aac,mp3", String.valueOf(pt), type, FmConstants.UDID, "1",
                DouBanSessionManager.getInstance().getSessionKey())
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
                        // Only a successful answer changes iv; on error the heart keeps its state
                        // and a network error is shown. r marks the song favoured and stores true
                        // through setAutoLogin; other types store false.
                        if ("r".equals(type)) {
                            iv.setState("StateHadFavored");
                            DouBanSessionManager.getInstance().setAutoLogin(true);
                        } else {
                            iv.setState("StateCouldFavor");
                            DouBanSessionManager.getInstance().setAutoLogin(false);
                            // u only clears the heart; any other type also plays the new list's
                            // first song.
                            if (!"u".equals(type)) {
                                playFirstSong(playList, playFrom, channelId);
                            }
                        }
                    }
                });
    }

    private static void playFirstSong(DouBanPlayList playList, String playFrom, String channelId) {
        // A null or empty list changes nothing: the session key is kept and no request goes out.
        if (playList == null || playList.getSong() == null || playList.getSong().isEmpty()) {
            return;
        }
        DouBanPlayList.SongBean song = playList.getSong().get(0);
        // The sid is stored before the device check, so the next playlist request carries it even
        // when no device is connected.
        DouBanSessionManager.getInstance().setSessionKey(song.getSid());
        String request = FMHelper.buildDoubanSongPlayRequest(playFrom, "fm_audio", "startplay", "douban", "music",
                true, channelId, song);
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device == null) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.connect_hint));
            return;
        }
        // The port goes as a string; the TV's answer and any failure are only logged.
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
}
