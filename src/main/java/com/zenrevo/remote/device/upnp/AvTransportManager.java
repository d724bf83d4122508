/*
 * Drives a DLNA media renderer through the Cling UPnP stack as an app-wide singleton. init binds
 * the Cling service, creates the position poller, result callback, discovery listener, local file
 * server and root containers. A search requested before the binding completes is only flagged,
 * then issued from onServiceConnected. play and playMedia build a MediaEntry with
 * MediaNodeBuilder, then either stop the renderer and set a new URI or set the URI and play. The
 * playCount counter decides whether a successful URI change also sends play, and PlayCallback
 * turns renderer results into PlayEvent posts.
 */
package com.zenrevo.remote.device.upnp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.device.ZenrevoDevice;
import com.zenrevo.remote.device.cling.ZenrevoUpnpService;
import com.zenrevo.remote.feature.project.event.PlayEvent;
import com.zenrevo.remote.midware.AppConfig;
import com.zenrevo.remote.midware.lifecycle.LifecycleListener;
import com.zenrevo.remote.midware.dlna.ContainerHolder;
import com.zenrevo.remote.midware.dlna.MediaNodeBuilder;
import com.zenrevo.remote.midware.net.AvTransportController;
import com.zenrevo.remote.midware.net.DeviceDiscoveryListener;
import com.zenrevo.remote.midware.net.ItemRegistry;
import com.zenrevo.remote.midware.net.MediaEntry;
import com.zenrevo.remote.midware.net.PlayerCallbacks;
import com.zenrevo.remote.midware.heartbeat.PositionPoller;
import com.zenrevo.remote.midware.server.LocalFileServer;

import java.io.IOException;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.message.header.UDNHeader;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceId;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;
import org.json.JSONException;
import org.json.JSONObject;
import org.seamless.util.logging.LoggingUtil;

public class AvTransportManager {
    private static final String TAG = AvTransportManager.class.getSimpleName();
    /**
     * 端口号
     */
    public static final int PORT = 6000;

    /**
     * Cling Service
     */
    private AndroidUpnpService upnpService;
    /**
     * One shared receiver for every AvTransportController result; it is created in init and set to
     * null again in release.
     */
    private PlayCallback playCallback;
    /**
     * Set when searchDevices runs before the service is bound; onServiceConnected issues the
     * search and clears it, and both sides hold the class lock.
     */
    private boolean searchPending;
    /**
     * Same deferral as searchPending, but for the single-device search by udn.
     */
    private boolean udnSearchPending;
    /**
     * Kept in a field so a deferred UDN search can still use it when onServiceConnected runs
     * later.
     */
    private String udn;
    /**
     * Polls the renderer's position once subscribeEvents starts it with the current renderer and
     * control point.
     */
    private PositionPoller playHelper;
    /**
     * Target renderer for every transport action; it must be set through setRenderer before any
     * play, seek, stop or pause call.
     */
    private RemoteDevice renderer;
    /**
     * Stays null if the constructor threw IOException in init, which is why release checks it
     * before stopping.
     */
    private LocalFileServer mediaStore;
    private DeviceDiscoveryListener deviceManager;
    /**
     * The three containers are filled by createRootContainers in init and then passed to each node
     * builder call.
     */
    private ContainerHolder listOne = new ContainerHolder();
    private ContainerHolder listTwo = new ContainerHolder();
    private ContainerHolder listThree = new ContainerHolder();

    /**
     * Created lazily by getInstance.
     */
    private static AvTransportManager instance = null;
    /**
     * DLNA Service 的类型
     */
    public static final ServiceType AV_TRANSPORT_TYPE = new UDAServiceType("AVTransport");
    /**
     * 每次setAVTransportURI成功后加一，
     * 仅在第一次成功后调用play
     */
    private int playCount = -1;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Uses the same class lock as searchDevices and searchDevice, so a request can't set a
            // pending flag after this block has already checked it.
            synchronized(AvTransportManager.class) {
                // If the binder is not an AndroidUpnpService, upnpService stays null and the
                // pending searches stay flagged.
                if (iBinder instanceof AndroidUpnpService) {
                    upnpService = (AndroidUpnpService) iBinder;
                    // Register Device Manager as a listener of Cling framework
                    upnpService.getRegistry().addListener(deviceManager);
                    if (searchPending) {
                        upnpService.getControlPoint().search();
                        searchPending = false;
                    }

                    if (udnSearchPending) {
                        // The listener learns the wanted id before the search goes out, so it can
                        // recognise the reply.
                        deviceManager.setPendingDeviceId(udn);
                        upnpService.getControlPoint().search(new UDNHeader(new UDN(udn)));
                        udnSearchPending = false;
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Once this is null, later searches only set the pending flags, and the null-checked
            // methods do nothing.
            upnpService = null;
        }
    };

    private AvTransportManager(){}

    public static AvTransportManager getInstance(){
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two threads from both creating one.
        if (instance == null){
            synchronized(AvTransportManager.class){
                if (instance == null){
                    instance = new AvTransportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before the other methods, because it creates the fields they use; the service
     * binding it starts completes later, in onServiceConnected.
     */
    public void init(Context context) {
        playHelper = new PositionPoller();
        playCallback = new PlayCallback();
        deviceManager = new DeviceDiscoveryListener();
        try {
            // Port comes from AppConfig; on IOException the trace is printed and init carries on
            // without a file server.
            mediaStore = new LocalFileServer(AppConfig.getUpdatePort());
        } catch (IOException e) {
            e.printStackTrace();
        }
        //这里设置日志处理器为Fixed
        LoggingUtil.resetRootHandler(new FixedAndroidLogHandler());
        // Fills the three container fields that the node builders later hang media entries under.
        MediaNodeBuilder.createRootContainers(listOne, listTwo, listThree);
        //绑定Cling的Upnp Service
        context.bindService(new Intent(context, ZenrevoUpnpService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Nulls the helpers first, then stops the file server, clears ItemRegistry, shuts down the
     * Cling registry if bound, and finally unbinds the service.
     */
    public void release(Context context) {
        playHelper = null;
        playCallback = null;
        deviceManager = null;
        if (mediaStore != null) {
            mediaStore.stop();
        }
        ItemRegistry.clear();
        if (upnpService != null) {
            upnpService.getRegistry().shutdown();
        }
        context.unbindService(this.connection);
    }

    /**
     * 搜索DMR设备
     */
    public void searchDevices() {
        // Either searches now or defers, decided under the lock shared with onServiceConnected.
        synchronized (AvTransportManager.class) {
            if (upnpService != null) {
                //开始扫描dmr设备
                upnpService.getControlPoint().search();
                // Cleared so a later connection does not repeat a search that already ran.
                searchPending = false;
            } else {
                //扫描要等bind service完成了才可以
                searchPending = true;
            }
        }
    }

    /***
     * 根据udn搜索DMR设备
     *
     * @param udn
     */
    public void searchDevice(String udn) {
        // Stored before the lock so onServiceConnected can read it when the search has to wait for
        // binding.
        this.udn = udn;
        synchronized (AvTransportManager.class) {
            if (upnpService != null) {
                deviceManager.setPendingDeviceId(udn);
                upnpService.getControlPoint().search(new UDNHeader(new UDN(udn)));
                udnSearchPending = false;
            } else {
                //扫描要等bind service完成了才可以
                udnSearchPending = true;
            }
        }
    }

    public void onPause() {
    }

    /**
     * Needs setRenderer and a bound service first, since both are handed straight to the poller.
     */
    public void subscribeEvents() {
        playHelper.start(this.renderer, this.upnpService.getControlPoint());
    }

    public void unsubscribeEvents() {
        playHelper.stop();
    }

    public void setRenderer(RemoteDevice renderer) {
        this.renderer = renderer;
    }

    public List<ZenrevoDevice> getDevices() {
        return this.deviceManager.getDevices();
    }

    /**
     * 移除所有远程设备
     */
    public void removeAllDevices() {
        if (upnpService != null) {
            upnpService.getRegistry().removeAllRemoteDevices();
        }
    }

    /**
     * Does nothing when the device is null or the service is not yet bound.
     */
    public void removeDevice2(RemoteDevice device) {
        if (device != null && upnpService != null) {
            upnpService.getRegistry().removeDevice(device);
        }
    }

    public DeviceDiscoveryListener getDeviceManager() {
        return deviceManager;
    }


    /**
     * PlayCast模块：用于投影和投视频文件的播放
     */
    public void play(int type, String filePath, String metaData) {
        Log.d(TAG, "doPlayNicely,filePath:" + filePath);
        // Type 3 keeps the counter. Once playback is running the counter is at least 0, so the
        // next set-URI success only changes the media and sends no play. Any other type resets it
        // to -1 so the first success starts playback.
        if (type != 3) {
            this.playCount = -1;
        }
        // Subscribes the shared callback to the renderer before the URI is changed.
        AvTransportController.subscribe(upnpService, this.renderer, playCallback);
        MediaEntry entry = MediaNodeBuilder.createNode(RemoteApp.getContext(), listTwo, listOne, listThree, type, filePath, metaData);
        // Any type but 3 first stops the renderer; the Stop callbacks then set the URI. Type 3
        // sets the URI directly.
        if (type != 3) {
            stopCurrentPlay(entry);
        } else {
            setTransportUri(entry);
        }
    }

    /**
     * Builds the same type 3 entry as play but sends nothing to the renderer and passes no
     * metadata.
     */
    public MediaEntry buildPlayCommand(String filePath) {
        return MediaNodeBuilder.createNode(RemoteApp.getContext(), listTwo, listOne, listThree, 3, filePath, null);
    }

    private void stopCurrentPlay(final MediaEntry entry) {
        // Returns without setting any URI when the service is unbound or no renderer is chosen.
        if (upnpService == null || this.renderer == null) {
            return;
        }
        Service service = renderer.findService(new UDAServiceId("AVTransport"));
        Stop stopAction = new Stop(service) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                Log.d(TAG, "stopPossiblePlay-->success");
                // Event code 31 carries the stop result as a JSON-like string.
                PlayEvent.postFromJson(31,"{'action':'stop','result':'success'}");
                setTransportUri(entry);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                Log.d(TAG, "stopPossiblePlay-->failure");
                PlayEvent.postFromJson(31,"{'action':'stop','result':'false'}");
                // A failed stop still continues to set the URI, so the new media is sent either
                // way.
                setTransportUri(entry);
            }
        };
        this.upnpService.getControlPoint().execute(stopAction);
    }

    private void setTransportUri(final MediaEntry entry) {
        // Looks up the AVTransport service by its id, the same way as stopCurrentPlay.
        Service service = renderer.findService(new UDAServiceId("AVTransport"));
        Log.d(TAG, "setAVTransportURI-->uri:" + entry.getItem().getFirstResource().getValue());
        Log.d(TAG, "setAVTransportURI-->metadata:" + entry.getSource());
        // The first resource value of the item is the media URI sent to the renderer, and the
        // entry source is sent as its metadata.
        SetAVTransportURI setUriAction = new SetAVTransportURI(
                service, entry.getItem().getFirstResource().getValue(), entry.getSource()) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                Log.d(TAG, "setAVTransportURI-->failure,msg:" + defaultMsg);
            }

            @Override
            public void success(ActionInvocation invocation) {
                Log.d(TAG, "setAVTransportURI-->success");
                super.success(invocation);
                // Counts each success; the check below sends play only on the step from -1 to 0.
                playCount++;
                Log.d(TAG, "after added once,flag=" + playCount);
                //仅第一次设置成功后调用play
                if (playCount < 1) {
                    sendPlay();
                }
            }

        };
        this.upnpService.getControlPoint().execute(setUriAction);
    }

    /**
     * PlayMedia 模块：设置URI后播放
     *
     * @param path:      路径
     * @param title:     文件名
     */
    public void playMedia(int type, String path, String title, String startTime, String createTime, LifecycleListener callback) {
        // Titles that are empty or contain "unknown" are sent as an empty string.
        if (TextUtils.isEmpty(title) || title.contains("unknown")) {
            title = "";
        }
        AvTransportController.subscribe(upnpService, this.renderer, playCallback);
        // Audio entries are built from listTwo and listThree only.
        MediaEntry entry = MediaNodeBuilder.createAudioNode(RemoteApp.getContext(), this.listTwo, this.listThree, path, title, startTime, createTime);
        setUriAndPlay(entry, callback);
    }

    /**
     * Chains two actions: play is sent only after the URI is accepted, and a stop report at either
     * step reaches the caller's onStop.
     */
    private void setUriAndPlay(MediaEntry entry, final LifecycleListener callback) {
        AvTransportController.setAvTransportUri(
                upnpService,
                this.renderer,
                entry.getItem().getFirstResource().getValue(),
                entry.getSource(),
                new LifecycleListener() {

                    @Override
                    public void onStart() {
                        // The caller's onStart fires only after play succeeds, not when the URI is
                        // set.
                        playWithCallback(callback);
                    }

                    @Override
                    public void onStop() {
                        callback.onStop();
                    }
                });
    }

    private void playWithCallback(final LifecycleListener callback) {
        AvTransportController.play(
                upnpService,
                this.renderer,
                new LifecycleListener() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onStop() {
                        callback.onStop();
                    }
                });
    }

    /**
     * 快进，当前播放进度条
     *
     * @param totalSeconds
     */
    public void seekTo(String totalSeconds) {
        Log.d(TAG, "progress is" + totalSeconds);
        // The seconds string is passed through unchanged to the seek action.
        AvTransportController.seek(upnpService, this.renderer, totalSeconds, this.playCallback);
    }


    public void stopMedia() {
        // Reset so the next successful set-URI starts playback again.
        playCount = -1;
        AvTransportController.stop(upnpService,
                this.renderer, playCallback);
    }

    public void pause() {
        AvTransportController.pause(upnpService, this.renderer, this.playCallback);
    }

    /**
     * Used by the playCount auto-play path; resume sends the same play action on demand.
     */
    private void sendPlay() {
        Log.d(TAG, "cmdPlay");
        AvTransportController.play(upnpService, this.renderer, playCallback);
    }

    public void resume() {
        AvTransportController.play(upnpService, this.renderer, playCallback);
    }

    /**
     * Results arrive in PlayCallback.onPositionSuccess, which posts them as event 32.
     */
    public void queryPosition() {
        AvTransportController.getPositionInfo(upnpService,
                this.renderer, playCallback);
    }

    /**
     * One object receives transport, render and position results, so every AvTransportController
     * call can share the single playCallback field.
     */
    class PlayCallback implements PlayerCallbacks.TransportCallback, PlayerCallbacks.RenderCallback, PlayerCallbacks.PositionCallback{
        /**
         * 提交setAVTransportSuccess后
         */
        @Override
        public void onSetUriSuccess() {
            Log.d(TAG, "setAVTransportSuccess");
            // Same counting rule as setTransportUri's success, applied to set-URI results reported
            // through AvTransportController.
            playCount++;
            if (playCount < 1) {
                // Reaches the singleton through the static field; getInstance only ever creates
                // this one object.
                instance.sendPlay();
            }
        }

        @Override
        public void onSetUriFail() {
            Log.e(TAG, "setAVTransportFail");
        }


        @Override
        public void onPlaySuccess() {
            Log.i(TAG, "mediaRenderPlaySuccess");
            // Play results are posted as event 31 so listeners can show the playback state.
            PlayEvent.postFromJson(31,"{'action':'play','result':'success'}");
        }

        @Override
        public void onPlayFail() {
            PlayEvent.postFromJson(31,"{'action':'play','result':'false'}");
            Log.i(TAG, "mediaRenderPlayFail");
        }

        @Override
        public void onSetVolumeSuccess() {
            Log.i(TAG, "mediaRenderSetVolumeSuccess");
        }


        @Override
        public void onSetVolumeFail() {
            Log.i(TAG, "mediaRenderSetVolumeFail");
        }

        @Override
        public void onStopSuccess() {
            // Posts the same stop event format as stopCurrentPlay, for stops sent through
            // stopMedia.
            PlayEvent.postFromJson(31,"{'action':'stop','result':'success'}");
            Log.i(TAG, "mediaRenderStopSuccess");//Stop
        }

        @Override
        public void onStopFail() {
            PlayEvent.postFromJson(31,"{'action':'stop','result':'false'}");
            Log.i(TAG, "mediaRenderStopFail");//Stop
        }

        @Override
        public void onPauseSuccess() {
            Log.i(TAG, "mediaRenderPauseSuccess");//暂停
        }

        @Override
        public void onPauseFail() {
            Log.i(TAG, "mediaRenderPauseFail");
        }

        @Override
        public void onSeekFail() {
            Log.i(TAG, "mediaRenderSeekFail");
        }

        @Override
        public void onSeekSuccess() {
            Log.i(TAG, "mediaRenderSeekSuccess");
            // A seek success is posted as event 31 with action seek.
            PlayEvent.postFromJson(31,"{'action':'seek','result':'success'}");
        }

        @Override
        public void onMediaInfoFail() {
            Log.i(TAG, "getMediaRenderMediaInfoFail");//获取媒体信息
            PlayEvent.postFromJson(31,"{'action':'seek','result':'false'}");
        }

        @Override
        public void onMediaInfoSuccess(MediaInfo mediaInfo) {
            Log.i(TAG, "getMediaRenderMediaInfoSuccess");
        }

        @Override
        public void onPositionFail() {
            Log.i(TAG, "getMediaRenderPosInfoFail");
        }

        /**
         * 用于获取播放器进度
         */
        @Override
        public void onPositionSuccess(PositionInfo mediaInfo) {
            // Example: 65 s elapsed of a 300 s track posts
            // {"action":"position","percent":"65","duration":"300"}. The elapsed seconds go under
            // the percent key, and both values are sent as strings.
            long track = mediaInfo.getTrackElapsedSeconds();
            long duration = mediaInfo.getTrackDurationSeconds();
            JSONObject resp = new JSONObject();
            try {
                resp.put("action", "position");
                resp.put("percent", track+"");
                resp.put("duration", duration+"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PlayEvent.postFromJson(32,resp.toString());
            Log.i(TAG, "getMediaRenderPosInfoSuccess");
        }

        /**
         * Transport info results are received but ignored.
         */
        @Override
        public void onTransportInfo(TransportInfo transportInfo) {

        }

        @Override
        public void onTransportInfoFail() {

        }

        @Override
        public void onTransportChanged() {

        }
    }
}
