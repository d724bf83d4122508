/*
 * Handles one UDP message on a worker thread. It decodes the bytes as text and accepts the message
 * only if the sender's IP matches the TV connected through TvHelper or RemoteManager's target
 * device. From any other sender, only a finded_tv message is passed on to RemoteManager. From an
 * accepted sender, the message's action decides which EventBus events are posted, so subscribers
 * learn of FM playback changes, finished screenshots, install results and package changes.
 */
package com.zenrevo.remote.midware.message;

import android.util.Log;

import com.zenrevo.remote.base.event.AppInstallEvent;
import com.zenrevo.remote.base.event.ScreenshotEvent;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.model.CountBean;
import com.zenrevo.remote.fm.model.FmBean;
import com.zenrevo.remote.fm.model.FmStubBean;
import com.zenrevo.remote.fm.model.PlaceholderBean;
import com.zenrevo.remote.fm.model.ToggleBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.util.StringCompare;
import com.zenrevo.remote2.device.ZenrevoDevice;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UdpRequestHandler implements Runnable {

    private static final String TAG = UdpRequestHandler.class.getSimpleName();
    private UdpPacket packet;

    public UdpRequestHandler(UdpPacket packet) {
        Log.d(TAG, "create an UdpRunnable");
        this.packet = packet;
    }

    @Override
    public void run() {
        Log.d(TAG, "客户端run");
        Log.d(TAG, "len:" + packet.getLength());
        // Decodes with the platform default charset; trim drops leading and trailing characters at
        // or below space, NUL included, before the text reaches the JSON parser.
        String recJson = new String(packet.getData()).trim();
        Log.d(TAG, "client IP：" + packet.getAddress());
        Log.d(TAG, "client port：" + packet.getPort());
        Log.d(TAG, "client receive：" + recJson);


        ZenrevoTv currentTv = TvHelper.getConnectedTv();
        ZenrevoDevice device = com.zenrevo.remote2.core.RemoteManager.getInstance().getTargetDevice();
        boolean isConnected = currentTv != null && StringCompare.equalsNullSafe(currentTv.getIp(), packet.getAddress());
        // The |= adds the second check, so a packet from the RemoteManager device's IP is accepted
        // even when TvHelper has no TV.
        isConnected |= device != null && StringCompare.equalsNullSafe(device.getIp(), packet.getAddress());

        if (!isConnected) {
            Log.w(TAG, "设备未连接!!");
            forwardFoundTv(packet.getAddress(), recJson);
        } else {


            JSONObject json = JsonParser.parseJson(recJson);
            if (json != null) {
                // optString gives an empty string for a missing key, so the empty check is what
                // triggers the fallback to the capitalised Action key.
                String action = json.optString("action");
                if (action == null || "".equalsIgnoreCase(action))
                    action = json.optString("Action");
                Log.d(TAG, "action=" + action);
                // fm_audio messages are dispatched by action_type and return here whether or not
                // the type is known, so they never reach the data switch below.
                if ("fm_audio".equalsIgnoreCase(action)) {
                    String action_type = json.optString("action_type");
                    Log.d(TAG, "action:" + action_type);
                    // Each case posts two events, one from the remote package and one from
                    // remote2, so subscribers on either side see the same change; a missing or
                    // unknown action_type posts nothing.
                    switch (action_type) {
                        case ActionConstants.SEEK_PROGRESS:
                            EventBus.getDefault().post(JsonParser.toMusicPlayProgressEvent(recJson));
                            EventBus.getDefault().post(com.zenrevo.remote2.midware.action.JsonParser.toMusicPlayInfo(recJson));
                            break;
                        case ActionConstants.START_PLAY:
                            EventBus.getDefault().post(new FmStubBean());
                            EventBus.getDefault().post(new com.zenrevo.remote2.fm.value.TVStartPlayEvent());
                            break;
                        case ActionConstants.PAT_PLAY:
                            Log.d(TAG, "send pat_play event");
                            EventBus.getDefault().post(new FmBean());
                            EventBus.getDefault().post(new com.zenrevo.remote2.fm.value.PatPlayEvent());
                            break;
                        case ActionConstants.START_PLAY_COLLECTION:
                            // Both counter events carry audio_index from the message, and neither
                            // is posted when the bean is null.
                            TVPlayBean tvPlayBean = JsonParser.parseTvPlayBean(recJson);
                            if (tvPlayBean != null) {
                                EventBus.getDefault().post(new CountBean(tvPlayBean.getAudio_index()));
                                EventBus.getDefault().post(new com.zenrevo.remote2.fm.value.CounterValue(tvPlayBean.getAudio_index()));
                            }
                            break;
                        case ActionConstants.RESET:
                            EventBus.getDefault().post(new PlaceholderBean());
                            EventBus.getDefault().post(new com.zenrevo.remote2.fm.value.FMResetEvent());
                            break;
                        case ActionConstants.PAUSE_AUDIO:
                            Log.d(TAG, "PAUSE_AUDIO");
                            EventBus.getDefault().post(new ToggleBean(true));
                            EventBus.getDefault().post(new com.zenrevo.remote2.fm.value.BooleanValue(true));
                            break;
                    }
                    return;
                }

                // Other actions keep their fields in a data object; when it is missing or not an
                // object, nothing is posted.
                JSONObject data = JsonParser.getJsonObject(json, "data");

                if (data != null) {
                    switch (action) {

                        case ActionConstants.SCREEN_SHOT_FINISH:
                            int status = data.optInt("status");
                            String name = data.optString("name");
                            // The picture is fetched over HTTP on port 12321 from the TvHelper
                            // TV's IP, or from the sender's IP when no such TV is connected, with
                            // name appended to the query as it arrived.
                            String pictureUrl = "http://" + (currentTv != null ? currentTv.getIp() : packet.getAddress()) + ":12321/?Action=getPic&type=screenShot&name=" + name;
                            // With a TvHelper TV connected, the event is posted only when it
                            // reports mid version code 0.
                            if(currentTv == null || currentTv.getMidVersionCode()==0) {
                                EventBus.getDefault().post(new ScreenshotEvent(status, name, pictureUrl));
                            }
                            break;
                        case ActionConstants.INSTALL_APK:
                            // The status is Install in every case here; only the success flag
                            // varies.
                            AppInstallEvent.Status installStatus = AppInstallEvent.Status.Install;

                            // Only an exact, case-sensitive success counts as installed; a missing
                            // result gives an empty string and so false.
                            boolean isInstalled = data.optString("result").equals("success");

                            String message = "";

                            EventBus.getDefault().post(new AppInstallEvent.InstallStatusEvent(installStatus, isInstalled, message));
                            break;
                        case ActionConstants.PACKAGE_CHANGE:

                            String operate = data.optString("operate");
                            String packageName = data.optString("packageName");

                            // Add is the default, so an operate value not listed below is reported
                            // as an addition.
                            AppInstallEvent.Type type = AppInstallEvent.Type.Add;

                            switch (operate) {
                                case "packageAdd":
                                    type = AppInstallEvent.Type.Add;
                                    break;
                                case "packageRemoved":
                                    type = AppInstallEvent.Type.Remove;
                                    break;
                                case "packageReplaced":
                                    type = AppInstallEvent.Type.Replace;
                                    break;
                            }

                            EventBus.getDefault().post(new AppInstallEvent.PackageChange(type, packageName));
                            break;
                    }
                }
            }

        }
    }

    /**
     * Passes a finded_tv message to RemoteManager together with the sender's IP; any other action,
     * or text that does not parse, is dropped.
     */
    private void forwardFoundTv(String ip, String json) {
        Log.d(TAG, "recData = " + json);
        JSONObject jsonObject = JsonParser.parseJson(json);
        if (jsonObject == null) {
            return;
        }
        String action = jsonObject.optString("action");
        if ("finded_tv".equals(action)) {
            com.zenrevo.remote2.core.RemoteManager.getInstance().sendJsonMessage(ip, jsonObject);
        }
    }
}
