/*
 * Receives push messages from a connected TV device and hands each one, as a typed event, to
 * whichever single listener the app has set for that kind of event. Messages arrive through
 * onMidCallback (numeric id plus JSON text) or onMidBeanCallback (numeric type plus a Serializable
 * bean). Both are queued on one Handler, so parsing and listener calls run on the thread whose
 * looper built that Handler, not on the caller's thread. The handler routes bean types 62, 64, 65
 * and 66 to dispatchSerializableCallback and everything else to dispatchMidCallback. Some messages
 * also update the shared TVPlayCache, post to EventBus, or start a photo fetch over ApiClient.
 */
package com.zenrevo.remote.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrevo.remote.event.ConnectionStateEvent;
import com.zenrevo.remote.device.ZenrevoDevice;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.util.PlayBeanUtils;
import com.zenrevo.remote.midware.MidCallback;
import com.zenrevo.remote.midware.MidCallbackRegistry;
import com.zenrevo.remote.midware.bean.TvPhotoBean;
import com.zenrevo.remote.midware.bean.musicplay.MusicPlayProgressBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote.midware.dispatcher.MidEventDispatcher;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton registered as a MidCallback, so one instance and one set of listeners
 * serve the whole app.
 */
public class GlobalCallbackManager implements MidCallback {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private static volatile GlobalCallbackManager instance;
    private static final String TAG = GlobalCallbackManager.class.getSimpleName();

    /**
     * Each listener field holds at most one listener. A setter replaces the previous one, and
     * passing null turns that event off, because every dispatch checks for null before calling.
     */
    private PhotosListener photosListener;
    private ScreenShotListener screenShotListener;
    private TVPlayListener tvPlayListener;
    private OnAppInstallEvent appInstallListener;
    private OnSlideEvent slideListener;
    private OnPlayEvent playListener;
    private MediaVolumeListener mediaVolumeListener;
    private OnTVAppChangedListener tvAppChangedListener;
    private PlayStateListener playStateListener; // 播放状态刷新

    /**
     * Every incoming message is serialized through this handler, so dispatches never run at the
     * same time.
     */
    private CallbackHandler handler;

    /**
     * The handler is created here, so it binds to the looper of whichever thread first calls
     * getInstance.
     */
    private GlobalCallbackManager() {
        handler = new CallbackHandler(this);
    }

    /**
     * Takes the lock only while the instance is still null; after that, calls just read the
     * volatile field.
     */
    public static GlobalCallbackManager getInstance() {
        if (instance == null) {
            synchronized (GlobalCallbackManager.class) {
                if (instance == null) {
                    instance = new GlobalCallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化全局监听
     */
    public static void init(Context context) {
        // Registers the same singleton with both message sources, so either one can deliver into
        // the same dispatch path.
        MidCallbackRegistry.register(getInstance());
        MidEventDispatcher.getInstance().addCallback(getInstance());
    }

    /**
     * Only the latest listener is kept, and it is called from the handler thread.
     */
    public void setPhotosListener(PhotosListener photosListener) {
        this.photosListener = photosListener;
    }

    public void setScreenShotListener(ScreenShotListener screenShotListener) {
        this.screenShotListener = screenShotListener;
    }

    public void setTVPlayListener(TVPlayListener tvPlayListener) {
        this.tvPlayListener = tvPlayListener;
    }

    public void setAppInstallListener(OnAppInstallEvent appInstallListener) {
        this.appInstallListener = appInstallListener;
    }

    public void setSlideListener(OnSlideEvent slideListener) {
        this.slideListener = slideListener;
    }

    public void setPlayListener(OnPlayEvent playListener) {
        this.playListener = playListener;
    }

    public void setTVAppChangedListener(OnTVAppChangedListener tvAppChangedListener) {
        this.tvAppChangedListener = tvAppChangedListener;
    }

    public void setMediaVolumeListener(MediaVolumeListener mediaVolumeListener) {
        this.mediaVolumeListener = mediaVolumeListener;
    }

    /**
     * Asks the connected device for its full list of screenshot names and reports it to
     * photosListener. The request uses the device's own port, while the returned URLs point at
     * port 12321.
     */
    private void fetchTvPhotos() {
        ZenrevoDevice connectInfo = ZenrevoDeviceStateManager.getInstance().getConnectedDevice();
        // With no connected device there is no host to ask, so nothing is reported.
        if (connectInfo == null) {
            return;
        }
        // Runs the request on an IO thread and delivers the result on the Android main thread, so
        // photosListener is called on the main thread.
        ApiClient.getInstance().getPhotos(connectInfo.getIp(), String.valueOf(connectInfo.getPort()), "getAllPic", "screenShot").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "fetchTvPhotos,onError,err msg:" + e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to TvPhotoBean.
                handlePhotos((TvPhotoBean) o);
            }

            public void handlePhotos(TvPhotoBean bean) {
                Log.d(TAG, "fetchTvPhotos,onNext");
                // A null bean or null name array produces no callback at all. An empty array still
                // calls onPhotos with a count of 0 and empty arrays.
                if (bean != null && bean.getData() != null) {
                    String names[] = bean.getData();
                    String[] urls = new String[names.length];
                    for (int i = 0; i < names.length; i++) {
                        urls[i] = "http://" + connectInfo.getIp() + ":12321/?Action=getPic&type=screenShot&name=" + names[i];
                    }
                    if (photosListener != null) {
                        photosListener.onPhotos(names.length, urls, names);
                    }
                }
            }
        });
    }

    /**
     * Parses the content as a JSON object, then picks the event type from messageId. Content that
     * is not valid JSON is logged and dropped before any id is checked, even for ids that never
     * read the payload.
     */
    private void dispatchMidCallback(int messageId, String content) {
        Log.d(TAG, "doMidCallback,id:" + messageId + ",content:" + content);

        JSONObject payload = null;

        try {
            payload = new JSONObject(content);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Callback", "Content not JSON," + content);
        }
        if (payload == null) {
            return;
        }

        // Message 1 carries no data this code uses; it only starts a fresh fetch of the full photo
        // list.
        switch (messageId) {
            case 1: {
                fetchTvPhotos();
                break;
            }

            case 2: {
                Log.v("Callback", "MSG_SCREEN_SHOT");
                try {
                    int status = payload.getInt("status");
                    String screenShotFileName = payload.getString("name");
                    // The device is checked again here because it may have disconnected between
                    // queuing and handling. Without it, building the URL would fail on a null
                    // device.
                    ZenrevoDevice device = ZenrevoDeviceStateManager.getInstance().getConnectedDevice();
                    if (device == null) {
                        Log.e("Callback", "MSG_SCREEN_SHOT already disconnected");
                        break;
                    }
                    // Builds the same screenshot URL form that fetchTvPhotos uses, on port 12321.
                    String urlPath = "http://" + device.getIp() + ":12321/?Action=getPic&type=screenShot&name=" + screenShotFileName;
                    if (screenShotListener != null) {
                        screenShotListener.onScreenShot(status, screenShotFileName, urlPath);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback", "MSG_SCREEN_SHOT data format error:" + content);
                }

                break;
            }
            case 3: {
                Log.d(TAG, "receive MSG_SWITCH_PLAY");
                // optString gives an empty string for missing keys, so the listener gets "" rather
                // than null for any absent field.
                String sid = payload.optString("sid");
                String title = payload.optString("title");
                String doubanId = payload.optString("doubanId");
                String type = payload.optString("type");
                String playStatus = payload.optString("playStatus");
                String posterUrl = payload.optString("posterUrl");
                String actor = payload.optString("actors");
                // Only the exact text "play" counts as playing. A missing status, "pause" or any
                // other value gives false.
                boolean isPlay = playStatus.equals("play") ? true : false;

                if (tvPlayListener != null) {
                    tvPlayListener.onSwitchPlay(isPlay, sid, title, doubanId, type, posterUrl, actor);
                }

                break;
            }
            case 4: {
                try {
                    String packageName = "";
                    if (payload.has("packageName")) {
                        packageName = payload.getString("packageName");
                    }
                    // The reported status is always Install and the message is always an empty
                    // string; only the success flag varies.
                    OnAppInstallEvent.Status status = OnAppInstallEvent.Status.Install;
                    String result = payload.getString("result");

                    boolean success = true;
                    // Only "success" counts as success. Any other result is logged and reported as
                    // a failure, and a missing "result" key goes to the JSONException branch with
                    // no callback.
                    switch (result) {
                        case "success":
                            success = true;
                            break;
                        default:
                            Log.e("Callback", "MSG_APP_INSTALL result error:" + result);
                            success = false;
                            break;
                    }

                    if (appInstallListener != null) {
                        appInstallListener.onInstall(status, success, "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback", "MSG_APP_INSTALL data format error:" + content);
                }

                break;
            }

            case 11:
            case 12: {

                try {
                    // Ids 11 and 12 are parsed the same way. All of total, current and status must
                    // be present, or the JSONException branch logs the content and skips the
                    // callback.
                    int count = payload.getInt("total");
                    int index = payload.getInt("current");
                    String statusText = payload.getString("status");
                    OnSlideEvent.Status status = OnSlideEvent.Status.Play;

                    switch (statusText) {
                        case "play":
                            status = OnSlideEvent.Status.Play;
                            break;
                        case "end":
                            status = OnSlideEvent.Status.End;
                            break;
                        default:
                            Log.e("Callback", "MSG_SLIDE_PLAY status error:" + statusText);
                            // An unknown status leaves the whole dispatch method, so slideListener
                            // is not called.
                            return;
                    }

                    if (slideListener != null) {
                        slideListener.onSlide(count, index, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback", "MSG_SLIDE_PLAY data format error:" + content);
                }

                break;
            }

            case 31:
                Log.e("play_msg", payload.toString());
                try {
                    String action = payload.getString("action");
                    String result = payload.getString("result");

                    OnPlayEvent.Action action_ = OnPlayEvent.Action.Play;

                    // An unknown action returns with no callback. Any result other than "success"
                    // is still delivered, as success false.
                    switch (action) {
                        case "play":
                            action_ = OnPlayEvent.Action.Play;
                            break;
                        case "stop":
                            action_ = OnPlayEvent.Action.Stop;
                            break;
                        case "pause":
                            action_ = OnPlayEvent.Action.Pause;
                            break;
                        case "seek":
                            action_ = OnPlayEvent.Action.Seek;
                            break;
                        default:
                            Log.e("Callback", "PLAY_MSG action error:" + action);
                            return;
                    }

                    boolean success = true;
                    switch (result) {
                        case "success":
                            success = true;
                            break;
                        default:
                            success = false;
                            break;
                    }

                    if (playListener != null) {
                        playListener.onActionResult(action_, success);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback", "PLAY_MSG data format error:" + content);
                }

                break;

            case 32:
                Log.e("position_msg", payload.toString());
                try {
                    // The payload's "percent" and "duration" values are both scaled by 1000 before
                    // delivery. For example, 90 and 5400 arrive as 90000 and 5400000.
                    long position = payload.getLong("percent");
                    long duration = payload.getLong("duration");
                    Log.i(TAG, "percent:" + position + "------duration:" + duration);
                    if (playListener != null) {
                        playListener.onPositionChanged(position * 1000, duration * 1000);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback", "POSITION_MSG data format error:" + content);
                }

                break;

            case 33: {
                try {

                    String state = payload.getString("state");
                    OnPlayEvent.Action status = OnPlayEvent.Action.Play;
                    int index = -1;
                    // Maps the uppercase state text to an index, then the index to an Action. Only
                    // PLAY, STOP and PAUSE pass, and any other text returns without a callback.
                    switch (state) {
                        case "PLAY":
                            index = 0;
                            break;
                        case "STOP":
                            index = 1;
                            break;
                        case "PAUSE":
                            index = 2;
                            break;
                        default:
                            break;
                    }
                    switch (index) {
                        case 0:
                            status = OnPlayEvent.Action.Play;
                            break;
                        case 1:
                            status = OnPlayEvent.Action.Stop;
                            break;
                        case 2:
                            status = OnPlayEvent.Action.Pause;
                            break;
                        default:
                            Log.i(TAG, "REMOTE_STATUS_MSG state error:" + state);
                            return;
                    }
                    Log.i(TAG, "REMOTE_STATUS_MSG state error:" + state);

                    if (playListener != null) {
                        // The second argument is always true, whichever state was received.
                        playListener.onStateChanged(status, true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback", "PLAY_MSG data format error:" + content);
                }
                break;
            }

            case 40: {
                String operate = payload.optString("operate");
                String packageName = payload.optString("packageName");
                OnTVAppChangedListener.Type type = OnTVAppChangedListener.Type.Add;

                switch (operate) {
                    case "packageAdd":
                        type = OnTVAppChangedListener.Type.Add;
                        break;
                    case "packageRemoved":
                        type = OnTVAppChangedListener.Type.Remove;
                        break;
                    case "packageReplaced":
                        type = OnTVAppChangedListener.Type.Replace;
                        break;
                    // An unknown operate value is logged, but the listener is still called with
                    // the default type Add.
                    default:
                        Log.e("Callback", "MSG_PACKAGECHANGE operate error:" + operate);
                        break;
                }
                if (tvAppChangedListener != null) {
                    tvAppChangedListener.onAppChanged(type, packageName);
                }

                break;
            }

            case 50: {
                // A missing or non-numeric mediaVolume is delivered as 0.
                int volume = payload.optInt("mediaVolume", 0);

                if (mediaVolumeListener != null) {
                    mediaVolumeListener.onVolumeChanged(volume);
                }

                break;
            }

            case 60: {
                String result = payload.optString("result");
                break;
            }

            case 61: {
                String result = payload.optString("result");
                break;
            }

            default:
                // Any id not listed above is only logged.
                Log.e("Callback", "UnrealizedCallback,id=" + messageId + "\ncontent=" + content);
                break;
        }
    }

    /**
     * Handles bean messages that the handler routes by type. The bean's class depends on the type:
     * MusicPlayProgressBean for 62 and TVPlayBean for 64, and null for 65 and 66.
     */
    private void dispatchSerializableCallback(int msg, Serializable bean) {
        switch (msg) {
            case 62:
                Log.d(TAG, "MSG_SEEK_PROGRESS");
                // The cast happens before the listener check, so a bean of another class fails
                // here even when no listener is set.
                MusicPlayProgressBean progressBean = (MusicPlayProgressBean) bean;
                if (playStateListener != null) {
                    playStateListener.onPlayProgress(progressBean.getCurrent_progress()
                            , progressBean.getTotal_progeress());
                }
                break;
            case 64:
                Log.d(TAG, "MSG_START_PLAY");
                if (playStateListener != null) {
                    playStateListener.onStartPlay();
                }
                if (bean != null) {
                    TVPlayBean current = TVPlayCache.getInstance().getPlayBean();
                    TVPlayBean incoming = (TVPlayBean) bean;
                    String itemPlayerType = PlayBeanUtils.getPlayerType(incoming);
                    // The incoming bean replaces the cache when there is nothing cached, when it
                    // carries Douban info, or when its player type is "douban".
                    if (current == null || incoming.getDouban_info() != null || "douban".equals(itemPlayerType)) {
                        TVPlayCache.getInstance().setPlayBean(incoming);
                    } else {
                        // Otherwise the cached bean is kept and only its audio index is taken from
                        // the new one. For example, a cached item with index 0 and an incoming
                        // index 2 stays the same item with index 2.
                        current.setAudio_index(incoming.getAudio_index());
                        TVPlayCache.getInstance().setPlayBean(current);
                    }
                }

                break;
            case 65:
                // Clears the cached play item, so readers of TVPlayCache see no current item after
                // this message.
                TVPlayCache.getInstance().setPlayBean((TVPlayBean) null);
                break;
            case 66:
                // Publishes a connected-state event to all EventBus subscribers instead of calling
                // a listener field.
                EventBus.getDefault().post(new ConnectionStateEvent(true));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMidCallback(int messageId, String content) {
        // Text messages that arrive while no device is connected are dropped before queuing.
        if (ZenrevoDeviceStateManager.getInstance().getConnectedDevice() == null) {
            Log.e("onMidCallback", "already disconnected");
            return;
        }
        // The id and text travel in the Bundle under keys "i" and "s". The message's what stays 0,
        // which sends it to dispatchMidCallback in the handler.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("i", messageId);
        b.putString("s", content);
        msg.setData(b);

        handler.sendMessage(msg);
    }



    /**
     * 自定义回调，通过 handler 分发
     */
    @Override
    public void onMidBeanCallback(int type, Serializable serialize) {
        Log.d(TAG, "type:" + type + ",bean:" + serialize);
        // Unlike text messages, beans are queued with no connection check. The type becomes what,
        // which the handler uses to route; types other than 62, 64, 65 and 66 go to the Bundle
        // path instead.
        Message message = Message.obtain(null, type, serialize);
        handler.sendMessage(message);
    }


    /**
     * Receives the start-play and progress events from bean types 64 and 62.
     */
    public void setPlayStateListener(PlayStateListener playStateListener) {
        Log.d(TAG, "setOnRefreshPlayStateListener");
        this.playStateListener = playStateListener;
    }

    /**
     * Called on the main thread with the full screenshot list fetched after message 1.
     */
    public interface PhotosListener {
        /**
         * 返回TV截屏图片
         *
         * @param count    TV 截屏的总图片数量
         * @param urls     TV 截屏的图片url
         * @param fileName TV 截屏的图片文件名
         */
        void onPhotos(int count, String[] urls, String[] fileName);
    }

    public interface ScreenShotListener {
        /**
         * 截屏状态
         *
         * @param state    截屏状态
         * @param fileName 截屏文件名称
         * @param url      截屏图片URL
         */
        void onScreenShot(int state, String fileName, String url);
    }

    public interface TVPlayListener {
        /**
         * 播放状态
         *
         * @param playStatus 播放状态
         * @param sid        视频源id
         * @param title      标题
         * @param doubanId   豆瓣id
         * @param type       类型
         * @param posterUrl  视频的海报url
         * @param actors     演员信息
         */
        void onSwitchPlay(boolean playStatus, String sid, String title, String doubanId, String type, String posterUrl, String actors);
    }

    public interface OnAppInstallEvent {

        enum Status {
            Download,
            Install,
        }

        /**
         * 更新的类型下载，安装
         * 当前版本 {@link Status#Install}
         *
         * @param status  安装的状态
         * @param success 是否成功success false
         * @param msg     提示信息
         */
        void onInstall(Status status, boolean success, String msg);
    }

    /**
     * Receives slideshow progress from messages 11 and 12.
     */
    public interface OnSlideEvent {

        enum Status {
            Play,
            End,
        }

        /**
         * The count and index are passed exactly as the payload's total and current values.
         */
        void onSlide(int count, int index, Status status);
    }

    public interface OnPlayEvent {
        /**
         * 播放状态
         */

        enum Action {
            Play,
            Stop,
            Pause,
            Seek,
        }

        /**
         * 响应结果
         *
         * @param action  执行的操作
         * @param success 是否成功true
         */
        void onActionResult(Action action, boolean success);

        /**
         * 播放状态改变事件
         *
         * @param action 状态
         * @param play   是否正在播放
         */
        void onStateChanged(Action action, boolean play);

        /**
         * 进度
         *
         * @param position 当前位置
         * @param duration 总长
         */
        void onPositionChanged(long position, long duration);
    }

    public interface OnTVAppChangedListener {

        enum Type {
            Add,
            Remove,
            Replace,
        }

        /**
         * app changed
         */
        void onAppChanged(Type type, String packageName);
    }

    /**
     * The progress value is the payload's mediaVolume, or 0 when it is missing.
     */
    public interface MediaVolumeListener {
        void onVolumeChanged(int progress);
    }

    public interface PlayStateListener {
        void onStartPlay();

        void onPlayProgress(int current_progress, int total_progress);
    }

    /**
     * Static, and holds the manager only through a weak reference, so the handler does not keep
     * the manager reachable by itself.
     */
    private static class CallbackHandler extends Handler {
        private WeakReference<GlobalCallbackManager> managerRef;

        private CallbackHandler(GlobalCallbackManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the manager has been collected, the message is dropped.
            if (managerRef.get() == null) {
                return;
            }
            // Types 62 and 64 pass their bean on, while 65 and 66 always pass null regardless of
            // the message object.
            if (msg.what == 62) {
                Serializable serializable = (Serializable) msg.obj;
                managerRef.get()
                        .dispatchSerializableCallback(msg.what, serializable);
            } else if (msg.what == 64) {
                Serializable serializable = (Serializable) msg.obj;
                managerRef.get().dispatchSerializableCallback(msg.what, serializable);
            } else if (msg.what == 65) {
                managerRef.get().dispatchSerializableCallback(msg.what, (Serializable) null);
            } else if (msg.what == 66) {
                managerRef.get().dispatchSerializableCallback(msg.what, (Serializable) null);
            } else {
                // Any other what is read as a text message from the Bundle keys that onMidCallback
                // sets.
                Bundle b = msg.getData();
                int messageId = b.getInt("i");
                String content = b.getString("s");
                managerRef.get().dispatchMidCallback(messageId, content);
            }
        }
    }
}
