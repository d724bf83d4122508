/*
 * Builds and caches one Retrofit ApiService whose base URL is port 12321 on the currently targeted
 * device, or a fixed default address when no device is chosen. getService creates it lazily under
 * a class lock, and reset rebuilds it so that later calls read the new device address. Observable
 * results run on the io scheduler through the RxJava adapter, and Gson converts response bodies
 * into the bean types.
 */
package com.zenrevo.remote2.midware.api;

import com.zenrevo.remote.appstore.bean.AppResponse;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote.midware.bean.DeviceBean;
import com.zenrevo.remote2.midware.bean.TVDeviceInfo;
import com.zenrevo.remote2.midware.bean.VolumeBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ApiClient {
    private static final String DEFAULT_BASE_URL = "http://192.168.199.202:12321";//default ip
    /**
     * The whole instance is replaced by reset, so a caller that kept an older reference still uses
     * the old base URL.
     */
    protected static ApiService apiService;

    public static ApiService getService() {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                if (apiService == null) {
                    createService();
                }
            }
        }
        return apiService;
    }

    /**
     * url发生变化
     */
    public static void reset() {
        // Rebuilds without checking the current instance, and re-reads the target device each
        // time.
        createService();
    }

    private static void createService(){
        apiService = new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())) //网络请求在io线程
                .build()
                .create(ApiService.class);
    }

    private static String resolveBaseUrl() {
        ZenrevoDevice device = RemoteManager.getInstance().getTargetDevice();
        if (null == device){
            return DEFAULT_BASE_URL;
        }
        return "http://" + device.getIp() + ":" + 12321;
    }



    /**
     * api服务集合
     */
    public interface ApiService {

        @GET("http://{ip}:{port}")
        Call<DeviceBean> sendAction(@Path("ip") String ip, @Path("port") String port, @Query("Action") String action);

        /**
         * "." resolves to the base URL itself, so the request goes to the target device's root
         * with Action as a query parameter.
         */
        @GET(".")//注意前面的.不能掉
        Observable<VolumeBean> requestCommand(@Query("Action") String action);


        @GET("http://{ip}:{port}/app/list")
        Observable<ResponseBody> getInstalledApps(@Path("ip") String ip, @Path("port") int port);

        @GET("http://{ip}:{port}/info/deviceInfo")
        Observable<TVDeviceInfo> getDeviceInfo(@Path("ip") String ip, @Path("port") String port);

        @GET(".")
        Call<ResponseBody> sendCommand(@Query("Action") String action, @Query("volume") String volume);

        /**
         * Absolute host, so this request does not depend on which device is targeted.
         */
        @GET("http://appstore.example/api/mobile/position")
        Observable<AppResponse> getAppList(@Query("page") String page, @Query("code") String code, @Query("version") String version);

    }
}
