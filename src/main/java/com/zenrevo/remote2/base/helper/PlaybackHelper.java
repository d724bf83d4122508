/*
 * Static helpers for the music playback screens. They send a chosen track to the connected device
 * and read or set its volume into a SeekBar. They also provide playlist utilities for wrapping
 * indexes, looking up a track's source, picking placeholder icons and building the default
 * one-item list. Device commands are skipped when no device is connected. The shared play state is
 * FMManager's TVPlayBean, which playSpecificSong updates before sending and getCurrentAudioIndex
 * reads.
 */
package com.zenrevo.remote2.base.helper;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SeekBar;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote.fm.douban.session.DoubanPlaylistManager;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote2.midware.bean.VolumeBean;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote2.midware.api.ApiClient;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p> 投影播放控制相关功能.
 * </p>
 */
public final class PlaybackHelper {

    private static final String TAG = PlaybackHelper.class.getSimpleName();
    /**
     * Used as the SeekBar maximum; the device's media volume is shown on it without scaling.
     */
    public static final int MAX_VOLUME=100;

    private PlaybackHelper() {
    }

    /**
     * 请求播放指定歌曲
     */
    public static void playSpecificSong(int audioIndex) {
        Log.d(TAG, "playSpecificSong,audioIndex=" + audioIndex);
        // With no connected device, nothing is sent and no feedback is shown.
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device != null) {
            TVPlayBean tvPlayBean = FMManager.getInstance().getTVPlayBean();
            // Runs only when there is a current play bean that has an audio list.
            if (tvPlayBean != null && tvPlayBean.getAudios() != null) {
                tvPlayBean.setAudio_index(audioIndex);
                // A collection playback keeps its action type; any other type becomes a plain
                // startplay request.
                if(!"startplay_collection".equals(tvPlayBean.getAction_type())) {
                    tvPlayBean.setAction_type("startplay");
                }
                // The bean is stored back before sending, so local state holds the new index even
                // if the request then fails.
                FMManager.getInstance().setTVPlayBean(tvPlayBean);
                String requestStr = JsonUtils.toJson(tvPlayBean);
                Log.d(TAG, "requestStr:" + requestStr);
                // Serialises the whole bean to JSON and sends it to the device IP as an fm_audio
                // action, together with the fixed value 12321.
                TvApi.getService()
                        .sendAction(device.getIp(), String.valueOf(12321),
                                "fm_audio", requestStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object obj) {
                                handleResponse(((BasicTVResponse) obj));

                            }

                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "onError,err msg:" + e.getMessage());
                                e.printStackTrace();
                                ToastUtils.show(ResourceUtils.getString(R.string.operate_failed));
                            }

                            public void handleResponse(BasicTVResponse response) {
                                Log.d(TAG, "onNext");
                            }
                        });
            }
        }
    }
    /**
     * 加载音量大小
     */
    public static void loadVolume(final SeekBar sb) {
        ZenrevoDevice device= DeviceHelper.getConnectedDevice();
        if (device != null) {
            // Requests GetVolume and applies the reply only when its status is 200.
            ApiClient.getService().requestCommand("GetVolume")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError,error msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object object) {
                            handleVolume((VolumeBean) object);
                        }

                        public void handleVolume(VolumeBean volume) {
                            if(volume!=null&&volume.getStatus()==200){
                                // The maximum is set before the progress, because SeekBar clamps
                                // the progress to the current maximum.
                                sb.setMax(MAX_VOLUME);
                                sb.setProgress(volume.getMediaVolume());
                            }
                        }
                    });
        }
    }
    /**
     * 设置音量大小
     */
    public static void setVolume(int vol,final int progress,final SeekBar sb) {
        // vol is sent as text. progress is the value the SeekBar is reset to if the call fails. An
        // HTTP error status still arrives in onResponse, so it does not trigger that reset.
        ZenrevoDevice device= DeviceHelper.getConnectedDevice();
        if (device != null) {
            ApiClient.getService().sendCommand("SetVolume", vol + "")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.d(TAG, "setVolume-->onResponse");
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.d(TAG, "setVolume-->onFailure");
                            sb.setProgress(progress);//error then rollback
                        }
                    });
        }
    }
    /**
     * Compares only audio_url and stops at the first match. An empty list gives false.
     * tvAudioBean's url must not be null, because equals is called on it.
     */
    public static boolean containsAudio(List<TVAudioBean> tvAudioBeens, TVAudioBean tvAudioBean) {
        boolean result=false;
        for (TVAudioBean item : tvAudioBeens) {
            if (tvAudioBean.getAudio_url().equals(item.getAudio_url())) {
                result =true;
                break;

            }
        }
        return result;
    }
    //豆瓣登录状态标记:已登录为“s”,未登录为“n”
    public static String getDoubanFlag() {
        String readParamFlag = "s";

        // A null or empty access token counts as logged out.
        if (TextUtils.isEmpty(DoubanPlaylistManager.getAccessToken())) {
            readParamFlag = "n";
        }

        return readParamFlag;
    }
    public static List<TVAudioBean> getDefaultPlaylist(){
        List<TVAudioBean> tvAudios=new ArrayList<TVAudioBean>();
        // The single placeholder track uses the localized default title and subtitle; the other
        // constructor slots are null or 0.
        tvAudios.add(new TVAudioBean("zenrevo"
                ,ResourceUtils.getString(R.string.music_play_default_title)
                ,null
                ,null
                ,null
                ,null
                ,null
                ,null
                ,null
                ,null
                ,0L
                ,ResourceUtils.getString(R.string.music_play_default_sub_title)));
        return tvAudios;
    }
    public static Drawable getDrawable(int resId){
        Drawable drawable=ResourceUtils.getDrawable(resId);
        // Bounds are set to the drawable's intrinsic size so it can go straight into
        // TextView.setCompoundDrawables, which needs bounds to be set.
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        return drawable;
    }
    public static String getAudioSource(TVPlayBean tvplay){
        String source=null;
        // Returns null when there is no bean or no audios. An index past the end falls back to the
        // first track, so index 5 with 3 audios reads index 0.
        if(tvplay!=null&&tvplay.getAudios()!=null&&!tvplay.getAudios().isEmpty()) {
            int index = tvplay.getAudio_index();
            if (index>tvplay.getAudios().size()-1) {
                index = 0;
            }
            TVAudioBean tvAudio = tvplay.getAudios().get(index);
            source = tvAudio.getAudio_source();
        }
        return source;
    }
    public static int getCurrentAudioIndex(){
        TVPlayBean tvPlayBean= FMManager.getInstance().getTVPlayBean();
        // Returns 0 when there is no play bean.
        return tvPlayBean==null?0:tvPlayBean.getAudio_index();
    }
    /**
     * audios的目标索引(下一首、上一首、随机)
     */
    public static int getTargetIndex(boolean isPlay,boolean shuffle,int index,int size) {
        // size must be positive, since nextInt and % both throw on 0. With size 5, shuffle draws
        // any of 0..4 from a Random newly seeded with the time, and may repeat the current track.
        // Next from 4 gives (4+1)%5 = 0, and previous from 0 gives (0-1+5)%5 = 4.
        int targetIndex;
        if(shuffle){
            targetIndex= new Random(System.currentTimeMillis()).nextInt(size);
        }else if(isPlay){
            targetIndex=(index+1)%size;
        }else {
            targetIndex=(index-1+size)%size;
            // The result is negative only when index+size-1 is negative, and then it maps to the
            // last index. Otherwise the extra % leaves the value unchanged.
            if(targetIndex<0){
                targetIndex=size-1;
            }else {
                targetIndex=targetIndex%size;
            }
        }
        Log.d(TAG,"targetIndex:"+targetIndex+",size:"+size);
        return targetIndex;
    }

    public static int getPlaceholderIcon(TVAudioBean tvaudio){
        int resId;
        // Music tracks whose source is not douban get the mini-bar default icon. Everything else,
        // including douban music, gets the radio default icon.
        if("music".equals(tvaudio.getAudio_type())&&!"douban".equals(tvaudio.getAudio_source())){
            resId=R.drawable.music_mini_bar_default;
        }else {
            resId=R.drawable.music_play_radio_default_s;
        }
        return resId;

    }
}
