/*
 * Sends fire-and-forget commands to the TV that TvHelper reports as connected, reading its ip and
 * port at call time. It also downloads a screenshot the TV has announced. sendScreenShot only asks
 * for the capture; the url for downloadScreenShot arrives later in a ScreenshotEvent, so the calls
 * come in that order.
 */
package com.zenrevo.remote.base.fm;

import com.zenrevo.remote.base.callback.ViewCallback;
import com.zenrevo.remote.base.download.FileDownloader;
import com.zenrevo.remote.midware.connect.WhaleKey;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.network.api.ApiClient;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Commands sent to the connected TV over the old protocol (TV HTTP API, {@code ?Action=...}).
 * Nothing is sent while no TV is connected; replies are not read.
 */
public final class RemoteCommands {

    private RemoteCommands() {
    }

    public static void sendKey(WhaleKey key) {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            // The key goes under the SentKey action as its numeric value, written as decimal text.
            ApiClient.getInstance().sendEvent(tv.getIp(), String.valueOf(tv.getPort()), "SentKey",
                    String.valueOf(key.getValue())).enqueue(IGNORE);
        }
    }

    /**
     * The TV saves a screenshot and reports it over UDP (a ScreenshotEvent).
     */
    public static void sendScreenShot() {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            ApiClient.getInstance().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "ScreenShot").enqueue(IGNORE);
        }
    }

    /**
     * The TV answers the url with the screenshot itself, saved as a new png.
     */
    public static void downloadScreenShot(String url, ViewCallback callback) {
        FileDownloader.download(url, ScreenshotHelper.buildSavePath("screenshot.png"), callback);
    }

    /**
     * One shared callback discards both the reply and any failure, so a failed command stays
     * silent. Static initialisation sets it before any method can run, although it is declared
     * last.
     */
    private static final Callback<ResponseBody> IGNORE = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
        }
    };
}
