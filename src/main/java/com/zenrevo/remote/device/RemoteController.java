/*
 * Gives the app one entry point for controlling a TV. connect records the chosen TV, asks that TV
 * over HTTP to register this phone's Wi-Fi address and a fixed port, then hands the connection to
 * ZenrevoDeviceStateManager. Playback calls (command, seek, stop, pause, resume, position query)
 * go to AvTransportManager only when TvHelper reports a connected TV. The static currentTv is
 * shared state, read by isConnected and sendUdpServerInfo.
 */
package com.zenrevo.remote.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.device.upnp.AvTransportManager;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.network.Logger;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote.midware.util.NetworkUtil;
import com.zenrevo.utils.ToastUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteController {

    private static final String TAG = RemoteController.class.getSimpleName();
    public static final int MODE_LOCAL = 1;
    public static final int MODE_REMOTE = 2;
    public static final int MODE_BROADCAST = 3;


    private Context context;
    /**
     * Created lazily by getInstance. The second null check inside the lock stops two threads that
     * both passed the first check from each building one.
     */
    private static RemoteController instance;
    /**
     * Public and static, so any code can read or replace it. disconnect sets it to null.
     */
    public static ZenrevoTv currentTv;

    private RemoteController() {
        this.context = RemoteApp.getApp();
    }

    public static RemoteController getInstance() {
        if (instance == null) {
            synchronized (RemoteController.class) {
                if (instance == null) {
                    instance = new RemoteController();
                }
            }
        }
        return instance;
    }


    public void connect(ZenrevoTv tv, boolean isBackgroundConnect) {
        // Must be set before sendUdpServerInfo runs, because that method reads currentTv for the
        // target address and does nothing while it is null.
        currentTv = tv;
        String ip = NetworkUtil.getWifiIpAddress(context);
        String port = String.valueOf(12323);
        // No logger is given, so the result goes only to the Android log. The request is queued,
        // and connect does not wait for it.
        sendUdpServerInfo(ip, port,null);
        ZenrevoDeviceStateManager.getInstance().connect(tv, isBackgroundConnect);
    }

    /**
     * Only clears currentTv and unsubscribes. ZenrevoDeviceStateManager state is left unchanged.
     */
    public void disconnect() {
        currentTv = null;
        AvTransportManager.getInstance().unsubscribeEvents();
    }

    public boolean isConnected() {
        // Looks only at currentTv. The playback methods below test TvHelper.getConnectedTv()
        // instead.
        return currentTv != null && currentTv.getIp() != null;
    }

    public void sendCommand(int type, String actionName, String param) {
        // Without a connected TV the command is dropped and a toast is shown. The other playback
        // methods drop their call without any message.
        if (TvHelper.getConnectedTv() == null) {
            ToastUtils.show("操作失败，请先连接设备");
        }else {
            AvTransportManager.getInstance().play(type, actionName, param);
        }

    }

    public void seekTo(String position) {
        if (TvHelper.getConnectedTv() != null) {
            AvTransportManager.getInstance().seekTo(position);
        }
    }



    public void stopMedia(){
        if (TvHelper.getConnectedTv() != null){
            AvTransportManager.getInstance().stopMedia();
        }
    }

    public void pauseMedia(){
        if (TvHelper.getConnectedTv() != null){
            AvTransportManager.getInstance().pause();
        }
    }

    public void resumeMedia(){
        if (TvHelper.getConnectedTv() != null){
            AvTransportManager.getInstance().resume();
        }
    }

    public void queryPosition(){
        if (TvHelper.getConnectedTv() != null){
            AvTransportManager.getInstance().queryPosition();
        }
    }



    /**
     * Sends the setUdpServer command, with this phone's ip and port, to the TV at currentTv's ip
     * and port. It is skipped when currentTv is null or when either value is empty. The call is
     * asynchronous, and a non-null logger receives the response text or the error.
     */
    public void sendUdpServerInfo(String ip, String port, final Logger logger) {
        if (currentTv != null && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
            ApiClient.getInstance().registerDevice(currentTv.getIp(), "" + currentTv.getPort(), "setUdpServer", ip, port).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "sendUdpServerInfo,onResponse:" + response.toString());
                    if (logger != null) {
                        logger.log(response.toString());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d(TAG, "sendUdpServerInfo,onFailure");
                    if (logger != null) {
                        logger.logError(t.getMessage(), t);
                    }
                }
            });

        }
    }
}
