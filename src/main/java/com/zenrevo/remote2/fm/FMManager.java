/*
 * Holds the app-wide FM playback state for the connected device: one current TVPlayBean, an audio
 * list, and a set of TVPlayListener objects. The singleton registers itself on the default
 * EventBus. From then on, its main-thread handlers turn start, pat, reset, collection,
 * pause/resume and seek events into either a new bean or a "playing_info" request to the device.
 * Every bean change goes through setTVPlayBean, which pushes the bean, possibly null, to each
 * registered listener. The event handlers and the network reply both run on the main thread, and
 * neither list is synchronized.
 */
package com.zenrevo.remote2.fm;

import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote2.fm.play.TVPlayDispatcher;
import com.zenrevo.remote2.fm.play.TVPlayListener;
import com.zenrevo.remote2.fm.value.BooleanValue;
import com.zenrevo.remote2.fm.value.CounterValue;
import com.zenrevo.remote2.fm.value.FMResetEvent;
import com.zenrevo.remote2.fm.value.PatPlayEvent;
import com.zenrevo.remote2.fm.value.TVStartPlayEvent;
import com.zenrevo.remote2.fm.value.SeekProgressEvent;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote2.midware.device.StringUtils;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FMManager implements TVPlayDispatcher {

    public final static String appKey = "YOUR_APP_KEY";
    private String clientId = "YOUR_CLIENT_ID";
    private String clientSecret = "YOUR_CLIENT_SECRET";

    private String selectedId;


    private TVPlayBean tvPlayBean;
    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly constructed instance.
     */
    private static volatile FMManager instance;
    private static final String TAG = FMManager.class.getSimpleName();

    private List<TVPlayListener> listeners;


    private List<TVAudioBean> audioList;


    /**
     * Registration happens here, so events posted before the first getInstance call never reach
     * this object.
     */
    private FMManager() {
        listeners = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    public static FMManager getInstance() {
        if (instance == null) {
            synchronized (FMManager.class) {
                if (instance == null) {
                    instance = new FMManager();
                }
            }
        }
        return instance;
    }


    public TVPlayBean getTVPlayBean() {
        return tvPlayBean;
    }

    /**
     * Single funnel for bean changes: it stores the bean, then notifies listeners. A null argument
     * reaches listeners as null, so they must handle it.
     */
    public void setTVPlayBean(TVPlayBean playBean) {
        Log.d(TAG, "setTVPlayBean");
        this.tvPlayBean = playBean;
        notifyTVPlay(tvPlayBean);
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }


    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }


    public List<TVAudioBean> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<TVAudioBean> audioList) {
        this.audioList = audioList;
    }

    /**
     * The list is created lazily on the first add, so getAudioList can still return null before
     * any add or set.
     */
    public void addAudio(TVAudioBean audio) {
        if (audioList == null) {
            audioList = new ArrayList<>();
        }
        audioList.add(audio);
    }

    /**
     * Matches by id through StringUtils.equal rather than by identity, and removes only the first
     * match. The break also leaves the for-each loop right after the removal, which the iterator
     * would otherwise reject on its next step.
     */
    public void removeAudio(TVAudioBean audio) {
        if (audioList != null && audio != null) {
            for (TVAudioBean audioBean : audioList) {
                if (StringUtils.equal(audioBean.getId(), audio.getId())) {
                    audioList.remove(audioBean);
                    break;
                }
            }
        }
    }

    /**
     * Indexes the list by id first, so each requested id costs one lookup. For a shared id the map
     * keeps the later entry, and each requested id triggers at most one remove call. Ids that are
     * not present are skipped.
     */
    public void removeAudios(List<String> ids) {
        if (ids != null && audioList != null) {
            Map<String, TVAudioBean> map = new HashMap<>();
            for (int i = 0; i < audioList.size(); i++) {
                map.put(audioList.get(i).getId(), audioList.get(i));
            }
            for (String id : ids) {
                TVAudioBean audio = map.get(id);
                if (audio != null) {
                    Log.d(TAG, "find one and remove");
                    audioList.remove(audio);
                }
            }
        }
    }

    /**
     * Null listeners are ignored but duplicates are not, so the same listener added twice is
     * notified twice.
     */
    @Override
    public void addListener(TVPlayListener playListener) {
        if (playListener != null) {
            listeners.add(playListener);
        }
    }

    /**
     * Removes the first entry equal to the argument, so a listener added twice needs two calls.
     */
    @Override
    public void removeListener(TVPlayListener playListener) {
        int index = listeners.indexOf(playListener);
        if (index >= 0) {
            listeners.remove(index);
        }
    }

    /**
     * Iterates the live list, so a listener must not add or remove listeners from inside onTVPlay.
     */
    @Override
    public void notifyTVPlay(TVPlayBean playBean) {
        for (TVPlayListener listener : listeners) {
            if (listener != null)
                listener.onTVPlay(playBean);
        }
    }

    /**
     * The state is fetched again from the device rather than built locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTVStartPlayEvent(TVStartPlayEvent event) {
        requestPlayingInfo();
    }

    /**
     * Clears the bean and tells every listener with null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFMResetEvent(FMResetEvent event) {
        setTVPlayBean(null);
    }

    /**
     * Reuses the current bean and only changes index and action type; the event is ignored while
     * no bean is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayCollection(CounterValue playCollection) {
        TVPlayBean playBean = FMManager.getInstance().getTVPlayBean();
        if (playBean == null)
            return;
        // The shared bean is changed in place, so the object already handed to listeners carries
        // the new index and action type too.
        playBean.setAudio_index(playCollection.getValue());
        playBean.setAction_type("startplay_collection");
        setTVPlayBean(playBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatPlayEvent(PatPlayEvent event) {
        Log.d(TAG, "onPatPlayEvent");
        requestPlayingInfo();
    }

    /**
     * true maps to pause and false to resume; the event is ignored while no bean is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseOrPlay(BooleanValue value) {
        if (tvPlayBean == null)
            return;
        if (value.getValue()) {
            tvPlayBean.setAction_type("pause");
        } else {
            tvPlayBean.setAction_type("resume");
        }
        setTVPlayBean(tvPlayBean);
    }


    /**
     * Only a bean that carries douban_info replaces the current one; others are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekProgress(SeekProgressEvent seekProgressEvent) {
        TVPlayBean playBean = seekProgressEvent.getPlayBean();
        if (playBean != null && playBean.getDouban_info() != null) {
            setTVPlayBean(seekProgressEvent.getPlayBean());
        }
    }


    /**
     * Does nothing unless a device is connected and reports isFMDevice. The answer arrives later
     * through sendFmAction's subscriber.
     */
    public void requestPlayingInfo() {
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device != null)
            Log.d(TAG, "deviceType:" + device.getDeviceType());
        if (device != null && device.isFMDevice()) {
            sendFmAction(device, "playing_info");
        }
    }


    /**
     * Sends the action on an io thread and handles the reply on the main thread. As a result,
     * setTVPlayBean and the listener calls run on the main thread, like the EventBus handlers.
     */
    private void sendFmAction(ZenrevoDevice device, String actionType) {
        String data = FMHelper.buildEmptyPlayRequest("fm_audio", actionType);
        TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicTVResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A network or parse failure only logs and shows a toast; the current bean is
                    // left unchanged.
                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "sendBasicAction-->onError:" + e.getMessage());
                        ToastUtils.show(ResourceUtils.getString(R.string.operate_failed));
                    }

                    @Override
                    public void onNext(BasicTVResponse basicTVResponse) {
                        Log.d(TAG, "sendBasicAction,onNext");
                        if (basicTVResponse != null) {
                            Log.d(TAG, "status:" + basicTVResponse.getStatus());
                        }
                        // Only status "200" changes state. A non-empty audio list becomes a new
                        // bean via FMHelper.fromTvResponse, and a null result from it keeps the
                        // old bean. An empty or missing list clears the bean to null. Other
                        // statuses are ignored.
                        if (basicTVResponse != null && "200".equals(basicTVResponse.getStatus())) {
                            if (basicTVResponse.getAudios() != null && !basicTVResponse.getAudios().isEmpty()) {
                                TVPlayBean playBean = FMHelper.fromTvResponse(basicTVResponse);
                                if (playBean != null)
                                    FMManager.getInstance().setTVPlayBean(playBean);
                            } else {
                                FMManager.getInstance().setTVPlayBean(null);
                            }
                        }
                    }
                });
    }


}
