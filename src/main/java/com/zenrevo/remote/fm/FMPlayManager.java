/*
 * Keeps one app-wide record of what the connected TV is playing in FM mode, along with its audio
 * list, and pushes every change to registered TvPlayCallback listeners. EventBus events and TV
 * replies both end in onTvPlayed, which stores the bean and then notifies the listeners.
 * requestPlayingInfo sends a "playing_info" action to the TV. The network call runs on an IO
 * thread, and its reply is handled on the main thread, where it replaces or clears the stored
 * bean. The pause, resume and collection events change the stored bean in place, so listeners
 * holding that reference see the new action type.
 */
package com.zenrevo.remote.fm;

import android.util.Log;

import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.fm.MusicUtils;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.model.FmBean;
import com.zenrevo.remote.fm.model.PlaceholderBean;
import com.zenrevo.remote.fm.model.CountBean;
import com.zenrevo.remote.fm.model.SeekProgressEvent;
import com.zenrevo.remote.fm.model.FmStubBean;
import com.zenrevo.remote.fm.model.ToggleBean;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.fm.tvplay.TvPlayCallback;
import com.zenrevo.remote.fm.tvplay.TvPlayController;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.util.StringCompare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * fm播放管理
 */

public class FMPlayManager implements TvPlayController {

    public static final String apiKey = "YOUR_API_KEY";
    private static final String TAG = FMPlayManager.class.getSimpleName();
    /**
     * Notified in registration order. addListener does not check for duplicates, so the same
     * callback added twice is called twice.
     */
    private List<TvPlayCallback> listeners = new ArrayList<>();
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile FMPlayManager instance;

    private String appSecret = "YOUR_APP_SECRET";
    private String signKey = "YOUR_SIGN_KEY";

    //当前正在播放的内容
    private TVPlayBean playBean;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String playingUrl;

    //当前播放的列表
    private List<TVAudioBean> audioList;

    private FMPlayManager() {
        // Registration happens once, when getInstance first builds the instance, so the @Subscribe
        // handlers below receive events from that point on.
        EventBus.getDefault().register(this);
    }

    public static FMPlayManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (FMPlayManager.class) {
                if (instance == null) {
                    instance = new FMPlayManager();
                }
            }
        }
        return instance;
    }

    public TVPlayBean getPlayBean() {
        return playBean;
    }

    /**
     * 设置当前播放内容并通知监听者
     */
    public void onTvPlayed(TVPlayBean tvPlayBean) {
        Log.d(TAG, "setTVPlayBean");
        // A null bean clears the current play state and is still passed to every listener, so
        // callbacks must accept null.
        playBean = tvPlayBean;
        notifyTvPlay(tvPlayBean);
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public void setPlayingUrl(String playingUrl) {
        this.playingUrl = playingUrl;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getSignKey() {
        return signKey;
    }

    public List<TVAudioBean> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<TVAudioBean> audioList) {
        this.audioList = audioList;
    }

    public void addAudio(TVAudioBean audio) {
        // Creates the list lazily, so adding works even before setAudioList has been called.
        if (audioList == null) {
            audioList = new ArrayList<>();
        }
        audioList.add(audio);
    }

    public void removeAudio(TVAudioBean bean) {
        if (audioList != null && bean != null) {
            for (TVAudioBean audio : audioList) {
                // Ids are compared null-safely, and only the first match is removed. Returning
                // right after remove also ends the for-each loop before the changed list is
                // iterated again.
                if (StringCompare.equalsNullSafe(audio.getId(), bean.getId())) {
                    audioList.remove(audio);
                    return;
                }
            }
        }
    }

    public void removeAudios(List<String> ids) {
        if (ids != null && audioList != null) {
            //转成map
            HashMap<String, TVAudioBean> tvAudioBeenMap = new HashMap<>();
            for (int i = 0; i < audioList.size(); i++) {
                tvAudioBeenMap.put(audioList.get(i).getId(), audioList.get(i));
            }
            for (String id : ids) {
                TVAudioBean tvAudioBeen1 = tvAudioBeenMap.get(id);
                if (tvAudioBeen1 != null) {
                    Log.d(TAG, "find one and remove");
                    audioList.remove(tvAudioBeen1);
                }
            }
        }
    }

    @Override
    public void addListener(TvPlayCallback callback) {
        if (callback != null) {
            listeners.add(callback);
        }
    }

    @Override
    public void removeListener(TvPlayCallback callback) {
        // Removes only the first equal entry; a callback that was never added is ignored.
        int index = listeners.indexOf(callback);
        if (index >= 0) {
            listeners.remove(index);
        }
    }

    @Override
    public void notifyTvPlay(TVPlayBean tvPlayBean) {
        for (TvPlayCallback listener : listeners) {
            if (listener != null) {
                listener.onTvPlayed(tvPlayBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTVStartPlayEvent(FmStubBean bean) {
        requestPlayingInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFMResetEvent(PlaceholderBean bean) {
        onTvPlayed(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayCollection(CountBean bean) {
        // The same object as the playBean field; without a current bean there is nothing to
        // switch.
        TVPlayBean tvPlayBean = FMPlayManager.getInstance().getPlayBean();
        if (tvPlayBean == null) {
            return;
        }
        // Example: a count of 3 sets audio_index to 3 with action "startplay_collection"; the
        // stored bean is changed in place, then re-broadcast.
        tvPlayBean.setAudio_index(bean.getCount());
        tvPlayBean.setAction_type("startplay_collection");
        onTvPlayed(tvPlayBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatPlayEvent(FmBean bean) {
        Log.d(TAG, "onPatPlayEvent");
        requestPlayingInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseOrPlay(ToggleBean bean) {
        if (playBean == null) {
            return;
        }
        // An enabled toggle maps to "pause" and a disabled one to "resume".
        if (bean.isEnabled()) {
            playBean.setAction_type("pause");
        } else {
            playBean.setAction_type("resume");
        }
        onTvPlayed(playBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekProgress(SeekProgressEvent event) {
        // This local shadows the field. The event's bean replaces the current one only when it
        // carries douban info.
        TVPlayBean playBean = event.getPlayBean();
        if (playBean != null && playBean.getDouban_info() != null) {
            onTvPlayed(event.getPlayBean());
        }
    }

    /**
     * 向电视请求当前播放信息
     */
    public void requestPlayingInfo() {
        ZenrevoTv zenrevoTv = TvHelper.getConnectedTv();
        if (zenrevoTv != null) {
            Log.d(TAG, "deviceType:" + zenrevoTv.getDeviceType());
        }
        // Only a connected TV whose device type is "sphinx" is queried; in any other case nothing
        // is sent and the state stays as it was.
        if (zenrevoTv == null || !"sphinx".equals(zenrevoTv.getDeviceType())) {
            return;
        }
        sendBasicAction(zenrevoTv, "playing_info");
    }

    private void sendBasicAction(final ZenrevoTv tv, String actionType) {
        String params = FmTvDataConverter.buildEmptyPlayParams("fm_audio", actionType);
        LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicTVResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "sendBasicAction-->onError:" + e.getMessage());
                        // On failure the user sees an operation-failed message, and the stored
                        // play state is left unchanged.
                        MusicUtils.showOperateFailed();
                    }

                    @Override
                    public void onNext(BasicTVResponse tvResponse) {
                        Log.d(TAG, "sendBasicAction,onNext");
                        if (tvResponse != null) {
                            Log.d(TAG, "status:" + tvResponse.getStatus());
                        }
                        // The status is compared as the string "200"; any other status leaves the
                        // state unchanged.
                        if (tvResponse != null && "200".equals(tvResponse.getStatus())) {
                            // A successful reply with no audios means the TV is playing nothing,
                            // so the state is cleared.
                            if (tvResponse.getAudios() == null || tvResponse.getAudios().isEmpty()) {
                                FMPlayManager.getInstance().onTvPlayed(null);
                            } else {
                                TVPlayBean tvPlayBean = FmTvDataConverter.fromTvResponse(tvResponse);
                                // If the conversion yields null, the previous bean is kept.
                                if (tvPlayBean != null) {
                                    FMPlayManager.getInstance().onTvPlayed(tvPlayBean);
                                }
                            }
                        }
                    }
                });
    }


}
