/*
 * Sends one asynchronous log upload through the shared ApiClient, tagged "helper" and carrying the
 * device id and a UTF-8 URL-encoded kuangId. Retrofit reports the outcome to an optional Logger on
 * its callback.
 */
package com.zenrevo.remote.midware.dlna;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenrevo.remote.midware.network.Logger;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote2.midware.device.DeviceIdentifier;

public final class HelperRequester {
    private static final String TAG = HelperRequester.class.getSimpleName();

    private HelperRequester() {

    }

    /**
     * logger may be null, and both callbacks check for it. The kuangId is encoded before uploadLog
     * is called, so if encoding throws, the exception is caught below and no request is queued.
     */
    public static void send(Context context, String kuangId, final Logger logger) {
        try {
            ApiClient.getInstance().uploadLog("helper", DeviceIdentifier.getDeviceId2(context), URLEncoder.encode(kuangId, "utf-8")).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse,response:");
                    // Retrofit also calls onResponse for HTTP error codes, so only the status
                    // message is logged here, whatever the code.
                    if (logger != null)
                        logger.log(response.message());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d(TAG, "onFailure");
                    // Reached for transport or conversion errors, with no HTTP response.
                    if (logger != null)
                        logger.logError(t.getMessage(), t);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
