/*
 * Receives numbered JSON callbacks from the middleware and turns each into a call on one of the
 * registered listener interfaces. init registers the singleton with Core; Core then calls
 * onMidCallback, which drops the callback when no TV is connected and otherwise posts the id and
 * text through CallbackHandler. doMidCallback then runs on that handler's thread, parses the text,
 * picks a branch by id, reads that message's fields and calls the matching listener if one is set.
 * Each listener is a single field, so setting one replaces the earlier one, and while a listener
 * is null its events are dropped.
 */
package com.zenrevo.remote.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.MidGlobalCallback;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.remote.beans.ConnectingManager;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一处理中间件的回调
 */
public class GlobalCallbackService implements MidGlobalCallback{



    private Context context;
    private OnTVPicturesListener onTVPicturesListener;
    private OnSnapshotListener onSnapshotListener;
    private OnTVPlayStatusEvent onTVPlayStatusEvent;
    private OnAppInstallEvent onAppInstallEvent;
    private OnSlideEvent onSlideEvent;
    private OnPlayEvent onPlayEvent;
    private OnTVAppChangedListener onTVAppChangedListener;
    private OnTVVolumeEvent onTVVolumeEvent;
    /**
     * Created when the singleton is constructed, so it binds to the Looper of the thread that
     * first calls instance() or init. That thread needs a Looper, and every doMidCallback and
     * listener call runs on it.
     */
    private CallbackHandler callbackHandler = new CallbackHandler(this);

    public OnTVPicturesListener getOnTVPicturesListener() {
        return onTVPicturesListener;
    }

    public void setOnTVPicturesListener(OnTVPicturesListener onTVPicturesListener) {
        this.onTVPicturesListener = onTVPicturesListener;
    }

    public OnSnapshotListener getOnSnapshotListener() {
        return onSnapshotListener;
    }

    public void setOnSnapshotListener(OnSnapshotListener onSnapshotListener) {
        this.onSnapshotListener = onSnapshotListener;
    }

    public OnTVPlayStatusEvent getOnTVPlayStatusEvent() {
        return onTVPlayStatusEvent;
    }

    public void setOnTVPlayStatusEvent(OnTVPlayStatusEvent onTVPlayStatusEvent) {
        this.onTVPlayStatusEvent = onTVPlayStatusEvent;
    }

    public OnAppInstallEvent getOnAppInstallEvent() {
        return onAppInstallEvent;
    }

    public void setOnAppInstallEvent(OnAppInstallEvent onAppInstallEvent) {
        this.onAppInstallEvent = onAppInstallEvent;
    }

    public OnSlideEvent getOnSlideEvent() {
        return onSlideEvent;
    }

    public void setOnSlideEvent(OnSlideEvent onSlideEvent) {
        this.onSlideEvent = onSlideEvent;
    }

    private static GlobalCallbackService _inst;

    /**
     * Creates the one instance on the first call; the thread of that first call also fixes the
     * Looper that CallbackHandler posts to.
     */
    public static GlobalCallbackService instance(){
        if(_inst==null){
            _inst = new GlobalCallbackService();
        }
        return _inst;
    }
    private GlobalCallbackService(){

    }

    /**
     * Must run before the middleware can deliver anything here: it hands the singleton to Core as
     * the global callback and stores the context on it.
     */
    public static void init(Context context){
        Core.setMidGlobalCallback(instance());
        instance().context = context;
    }

    public OnPlayEvent getOnPlayEvent() {
        return onPlayEvent;
    }

    public void setOnPlayEvent(OnPlayEvent onPlayEvent) {
        this.onPlayEvent = onPlayEvent;
    }

    public OnTVAppChangedListener getOnTVAppChangedListener() {
        return onTVAppChangedListener;
    }

    public void setOnTVAppChangedListener(OnTVAppChangedListener onTVAppChangedListener) {
        this.onTVAppChangedListener = onTVAppChangedListener;
    }

    public OnTVVolumeEvent getOnTVVolumeEvent() {
        return onTVVolumeEvent;
    }

    public void setOnTVVolumeEvent(OnTVVolumeEvent onTVVolumeEvent) {
        this.onTVVolumeEvent = onTVVolumeEvent;
    }

    /**
     * Turns one middleware message into a listener call. Text that does not parse as a JSON object
     * is logged and ignored whatever the id. Each branch catches its own JSONException, so a
     * missing required field logs the raw content and skips only that listener call. Branches
     * using opt* methods fall back to empty strings or 0 instead.
     */
    private void doMidCallback(int id, String content) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Callback","Content not JSON,"+content);
        }
        if(obj==null) return;
        // Ids 11 and 12 share one branch; any id without a case is only logged.
        switch (id){
            case 1: // screenshot names available on the TV
                // The message body is not read here. Id 1 only triggers an HTTP request for the
                // list of screenshot names, and the listener is called later from that request's
                // reply.
                Core.getZenrevoTvManager().getScreenShotName(new SimpleHttpListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply can arrive after the TV has disconnected, so the connection is
                        // checked again here before the TV's id is used as the host.
                        if(ConnectingManager.instance().getConnectedTV()==null){
                            Log.e("Callback","getScreenShotName reply after disconnect");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray arr = obj.getJSONArray("data");
                            int count = arr.length();
                            String[] names = new String[count];
                            String[] urls = new String[count];
                            for (int i=0;i<count;i++){
                                names[i] = arr.getString(i);
                                String imageUrl = "http://" + ConnectingManager.instance().getConnectedTV().id + ":12321/?Action=getPic&type=screenShot&name=" + names[i];
                                urls[i] = imageUrl;
                            }
                            if(onTVPicturesListener!=null) onTVPicturesListener.onReceiveTVPicture(count,urls,names);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("Callback","getScreenShotName format error:"+response);
                        }
                    }

                    @Override
                    public void onFailure(String error, Throwable ex) {
                        Log.e("Callback","getScreenShotName error:"+error);
                    }
                });
                break;
            case 2: // MSG_SCREEN_SHOT
                Log.v("Callback","MSG_SCREEN_SHOT");
                try {
                    // status and name are both required; status is passed through unchanged, and
                    // the URL is built the same way as in the id 1 branch.
                    int status = obj.getInt("status");
                    String name = obj.getString("name");
                    if(ConnectingManager.instance().getConnectedTV()==null){
                        Log.e("Callback","MSG_SCREEN_SHOT after disconnect");
                        break;
                    }
                    String url = "http://" + ConnectingManager.instance().getConnectedTV().id + ":12321/?Action=getPic&type=screenShot&name=" + name;
                    if(onSnapshotListener!=null) onSnapshotListener.onTVSnapshotFin(status,name,url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback","MSG_SCREEN_SHOT data format error:"+content);
                }
                break;
            case 3:{ // play status of the TV
                // All fields use optString, so missing ones become empty strings and this branch
                // always reaches the listener.
                String sid = obj.optString("sid");
                String title = obj.optString("title");
                String doubanId = obj.optString("doubanId");
                String type = obj.optString("type");
                String playStatus = obj.optString("playStatus");
                String posterUrl = obj.optString("posterUrl");
                String actors = obj.optString("actors");
                boolean isPlaying = false;
                // Only the exact value play counts as playing; pause, an empty value or any other
                // text gives false.
                if(playStatus.equals("play")){
                    isPlaying = true;
                }
                if(onTVPlayStatusEvent!=null) onTVPlayStatusEvent.onTVPlayChanged(isPlaying,sid,title,doubanId,type,posterUrl,actors);
                break;}
            case 4: // MSG_APP_INSTALL
                try {
                    // packageName is read when present but not passed on. The listener always gets
                    // Status.Install and an empty error code, so only result decides success,
                    // which is true only for the exact text success.
                    String pname = null;
                    if(obj.has("packageName"))
                        pname = obj.getString("packageName");
                    OnAppInstallEvent.Status status = OnAppInstallEvent.Status.Install;
                    boolean success = false;
                    // result is required; if it is missing, the JSONException skips the listener
                    // call.
                    String resultStr = obj.getString("result");
                    if(resultStr.equals("success")){
                        success = true;
                    }else {
                        Log.e("Callback","MSG_APP_INSTALL result error:"+resultStr);
                    }
                    if(onAppInstallEvent!=null) onAppInstallEvent.onInstallStatusChanged(status,success,"");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback","MSG_APP_INSTALL data format error:"+content);
                }
                break;
            case 11:
            case 12: // MSG_SLIDE_PLAY
                try {
                    // total, current and status are all required. Only play and end map to a
                    // status; any other text logs and returns from doMidCallback without calling
                    // onSlide.
                    int total = obj.getInt("total");
                    int current = obj.getInt("current");
                    String sstr = obj.getString("status");
                    OnSlideEvent.Status status;
                    switch (sstr){
                        case "play":
                            status = OnSlideEvent.Status.Play;
                            break;
                        case "end":
                            status = OnSlideEvent.Status.End;
                            break;
                        default:
                            Log.e("Callback","MSG_SLIDE_PLAY status error:"+sstr);
                            return;
                    }
                    if(onSlideEvent!=null) onSlideEvent.onSlide(total,current,status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback","MSG_SLIDE_PLAY data format error:"+content);
                }
                break;
            case 31:{ // PLAY_MSG
                Log.e("play_msg", obj.toString());
                try {
                    // An unknown action returns from doMidCallback before the listener is called.
                    // A known action is reported with success true only when result is exactly
                    // success.
                    String actionStr = obj.getString("action");
                    String retStr = obj.getString("result");
                    OnPlayEvent.Action action;
                    switch (actionStr){
                        case "play":
                            action = OnPlayEvent.Action.Play;
                            break;
                        case "stop":
                            action = OnPlayEvent.Action.Stop;
                            break;
                        case "pause":
                            action = OnPlayEvent.Action.Pause;
                            break;
                        case "seek":
                            action = OnPlayEvent.Action.Seek;
                            break;
                        default:
                            Log.e("Callback","PLAY_MSG action error:"+actionStr);
                            return;
                    }
                    boolean ret=false;
                    if(retStr.equals("success"))
                        ret = true;
                    if(onPlayEvent!=null) onPlayEvent.onServerStatus(action,ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback","PLAY_MSG data format error:"+content);
                }
                break;}
            case 32:{ // POSITION_MSG
                Log.e("position_msg", obj.toString());
                try {
                    // Both values are multiplied by 1000 before reaching onPosition, so percent 12
                    // and duration 300 become 12000 and 300000. The field named percent is passed
                    // as the start position.
                    long start = obj.getLong("percent");
                    long duration = obj.getLong("duration");
                    if(onPlayEvent!=null) onPlayEvent.onPosition(start*1000, duration*1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback","POSITION_MSG data format error:"+content);
                }
                break;}
            case 33:{ // REMOTE_STATUS_MSG
                try {
                    // The state must be upper case PLAY, STOP or PAUSE; anything else, including
                    // lower case, returns without a call. Recognised states always go to
                    // onPlayEvent with success true, unlike id 31, which uses onServerStatus.
                    String actionStr = obj.getString("state");
                    OnPlayEvent.Action action = null;
                    switch (actionStr){
                        case "PLAY":
                            action = OnPlayEvent.Action.Play;
                            break;
                        case "STOP":
                            action = OnPlayEvent.Action.Stop;
                            break;
                        case "PAUSE":
                            action = OnPlayEvent.Action.Pause;
                            break;
                        default:
                            Log.e("Callback","REMOTE_STATUS_MSG state error:"+actionStr);
                            return;
                    }
                    if(onPlayEvent!=null) onPlayEvent.onPlayEvent(action, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Callback","PLAY_MSG data format error:"+content);
                }
                break;}
            case 40:{ // MSG_PACKAGECHANGE
                // Unlike the other branches, an unrecognised operate value is logged but does not
                // stop the call. type keeps its initial Add, so the listener is told a package was
                // added. Missing fields become empty strings.
                String operate = obj.optString("operate");
                String packageName = obj.optString("packageName");
                OnTVAppChangedListener.Type type = OnTVAppChangedListener.Type.Add;
                switch (operate){
                    case "packageAdd":
                        type = OnTVAppChangedListener.Type.Add;
                        break;
                    case "packageRemoved":
                        type = OnTVAppChangedListener.Type.Remove;
                        break;
                    case "packageReplaced":
                        type = OnTVAppChangedListener.Type.Replace;
                        break;
                    default:
                        Log.e("Callback","MSG_PACKAGECHANGE operate error:"+operate);
                }
                if(onTVAppChangedListener!=null) onTVAppChangedListener.onTVAppChanged(type,packageName);
                break;}
            case 50:{ // media volume changed on the TV
                // A missing or non-numeric mediaVolume is reported as 0.
                int volume = obj.optInt("mediaVolume",0);
                if(onTVVolumeEvent!=null) onTVVolumeEvent.onTVVolumeChanged(volume);
                break;}
            default:
                Log.e("Callback","UnrealizedCallback,id="+id+"\ncontent="+content);
        }

    }

    @Override
    public void onMidCallback(int id, String content) {
        // Messages that arrive while no TV is connected are dropped before queuing, so none of
        // them reach doMidCallback.
        if(ConnectingManager.instance().getConnectedTV()==null){
            Log.e("onMidCallback","already disconnected");
            return;
        }
        // The id and text travel in the Bundle under keys i and s, which handleMessage reads back.
        // Posting them makes doMidCallback and every listener run on the handler's thread,
        // whatever thread Core calls from.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("i",id);
        bundle.putString("s",content);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    public interface OnTVPicturesListener{
        void onReceiveTVPicture(int count,String[] imageUrl,String[] imageNames);
    }

    public interface OnSnapshotListener{
        void onTVSnapshotFin(int status,String name,String url);
    }

    /**
     * Fed by id 3. The first argument is true only when playStatus is play; the rest are sid,
     * title, doubanId, type, posterUrl and actors, in that order.
     */
    public interface OnTVPlayStatusEvent{
        void onTVPlayChanged(boolean isPlayOrPause,String id, String name,String doubanId,String isMoive,String url,String actors);
    }

    /**
     * Fed by id 4, which only ever sends Install and an empty errorCode; doMidCallback never
     * produces Download.
     */
    public interface OnAppInstallEvent{
        enum Status{
            Download,
            Install,
        }
        void onInstallStatusChanged(Status status,boolean isSuccess,String errorCode);
    }

    public interface OnSlideEvent{
        enum Status{
            Play,
            End
        }
        void onSlide(int total,int now,Status status);
    }

    /**
     * onServerStatus is fed by id 31 and is the only path that can carry Seek. onPosition is fed
     * by id 32 with both values scaled by 1000, and onPlayEvent is fed by id 33.
     */
    public interface OnPlayEvent{
        enum Action{
            Play,
            Stop,
            Pause,
            Seek
        }
        void onServerStatus(Action action,boolean success);
        void onPosition(long start,long duration);
        void onPlayEvent(Action action,boolean success);
    }

    public interface OnTVAppChangedListener{
        enum Type{
            Add,
            Remove,
            Replace
        }
        void onTVAppChanged(Type type,String packageName);
    }

    public interface OnTVVolumeEvent{
        void onTVVolumeChanged(int volume);
    }

    /**
     * Unpacks the id and text that onMidCallback stored and runs doMidCallback with them on this
     * handler's Looper thread.
     */
    static private class CallbackHandler extends Handler
    {
        private GlobalCallbackService _self;

        private CallbackHandler(GlobalCallbackService self){
            WeakReference<GlobalCallbackService> reference = new WeakReference<GlobalCallbackService>(self);
            _self = reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int messageId = bundle.getInt("i");
            String content = bundle.getString("s");
            _self.doMidCallback(messageId,content);
        }
    }

}
