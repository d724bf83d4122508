/*
 * Drives FM playback and volume on the connected TV; every method first asks TvHelper for the TV
 * and returns quietly when there is none. playSpecificSong edits the play bean shared through
 * FMPlayManager, notifies the manager, then posts the bean as JSON under fm_audio. The volume pair
 * reads the TV's media volume into a SeekBar and writes a new value back, restoring the bar when
 * the write fails. Rx requests subscribe on the io scheduler and are observed on the main thread,
 * so the callbacks can touch views.
 */
package com.zenrevo.remote.base.fm;

import android.util.Log;
import android.widget.SeekBar;

import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.VolumeBean;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote2.base.helper.PlaybackHelper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Playback and volume commands for the TV that plays FM audio (old protocol).
 */
public final class TvAudioUtils {

    private static final String TAG = TvAudioUtils.class.getSimpleName();

    private TvAudioUtils() {
    }

    /**
     * Asks the TV to play the audio at audioIndex of the current list. Does nothing without a TV or
     * a list.
     */
    public static void playSpecificSong(int audioIndex) {
        Log.d(TAG, "playSpecificSong,audioIndex=" + audioIndex);
        ZenrevoTv tv = TvHelper.getConnectedTv();
        TVPlayBean tvPlayBean = FMPlayManager.getInstance().getPlayBean();
        if (tv == null || tvPlayBean == null || tvPlayBean.getAudios() == null) {
            return;
        }
        // The index is written into the shared bean itself, so getCurrentAudioIndex reports it at
        // once, before the TV answers.
        tvPlayBean.setAudio_index(audioIndex);
        // A collection start keeps its action type; any other becomes "startplay".
        if (!"startplay_collection".equals(tvPlayBean.getAction_type())) {
            // For example, a null action type, or one left over from an earlier command, becomes
            // "startplay".
            tvPlayBean.setAction_type("startplay");
        }
        // The manager is updated before the request is sent and is not rolled back on error, so
        // the phone's state can run ahead of the TV's.
        FMPlayManager.getInstance().onTvPlayed(tvPlayBean);
        LocalTvClient.getLocalService()
                .sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", JsonUtils.toJson(tvPlayBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicTVResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "playSpecificSong-->onError:" + e.getMessage());
                        // A failed send only logs and shows a toast; the bean keeps the new index.
                        MusicUtils.showOperateFailed();
                    }

                    @Override
                    public void onNext(BasicTVResponse response) {
                        Log.d(TAG, "playSpecificSong-->onNext");
                    }
                });
    }

    /**
     * 0 when nothing is playing.
     */
    public static int getCurrentAudioIndex() {
        TVPlayBean tvPlayBean = FMPlayManager.getInstance().getPlayBean();
        // Index 0 is also the first audio's position, so a 0 alone does not show that nothing is
        // playing.
        return tvPlayBean == null ? 0 : tvPlayBean.getAudio_index();
    }

    /**
     * Reads the TV's media volume into the bar.
     */
    public static void bindVolumeSeekBar(final SeekBar seekBar) {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv == null) {
            return;
        }
        ApiClient.getInstance().getVolume(tv.getIp(), String.valueOf(tv.getPort()), "GetVolume")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VolumeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "bindVolumeSeekBar-->onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(VolumeBean volume) {
                        if (volume != null && volume.getStatus() == 200) {
                            // The max is set before the progress because SeekBar clamps progress
                            // to its current max. Any status other than 200 leaves the bar
                            // unchanged.
                            seekBar.setMax(PlaybackHelper.MAX_VOLUME);
                            seekBar.setProgress(volume.getMediaVolume());
                        }
                    }
                });
    }

    /**
     * Sends volume to the TV; on failure the bar goes back to previousProgress.
     */
    public static void setVolume(int volume, final int previousProgress, final SeekBar seekBar) {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv == null) {
            return;
        }
        // The new volume travels as decimal text under the SetVolume action.
        ApiClient.getInstance().setVolume(tv.getIp(), String.valueOf(tv.getPort()), "SetVolume", String.valueOf(volume))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d(TAG, "setVolume-->onResponse");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d(TAG, "setVolume-->onFailure");
                        // Only a failed call restores previousProgress. A reply carrying an error
                        // status still arrives in onResponse, which leaves the bar where the user
                        // dragged it.
                        seekBar.setProgress(previousProgress);
                    }
                });
    }
}
