/*
 * Acts as the process-wide entry point of the phone-side middleware. getInstance keeps the first
 * Context in a static field, and init, getZenrevoTvManager, uploadDeviceInfo and statisticsId all
 * read it, so getInstance(context) must run before them. init brings up UPnP on the calling thread
 * and the UDP server on a new thread, and unInit stops both. The global message callback and the
 * discovery listener live in static fields so other components can fetch them without an instance,
 * while the cloud calls build RequestParams and send them through ZenrevoApi.
 */
package com.zenrevo.mobel.midware;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zenrevo.mobel.midware.connect.WhaleTvDiscoverListener;
import com.zenrevo.mobel.midware.connect.ZenrevoApi;
import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.mobel.midware.pojo.ServiceActionEnum;
import com.zenrevo.mobel.midware.pojo.jsonparser.weather.HumidityLocationBean;
import com.zenrevo.mobel.midware.udp.UdpServer;
import com.zenrevo.mobel.midware.upnphelp.UpnpCore;
import com.zenrevo.mobel.midware.utils.DeviceUtil;
import com.zenrevo.remote2.midware.device.DeviceIdentifier;
import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.mobel.midware.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Core {

    private static Context mContext = null;

    private static WhaleTvDiscoverListener mWhaleTvDiscoverlistener = null;

    private static Core mCore = null;

    /**
     * Lazy creation without locking; the context is stored only when the instance is first made,
     * so a context passed on later calls is ignored.
     */
    public static Core getInstance(Context context) {
        if (mCore == null) {
            LogTool.d("core created");
            mCore = new Core();
            mContext = context;
        }
        return mCore;
    }

    private Core() {

    }

    public void init() {
        /* 创建并启动UDP服务端 */
        LogTool.d("core init");
        LogUtil.d("udpserver", "Udp Server init");
        UpnpCore.getUpnpCore().init(mContext);
        // The UDP server starts on its own thread so init returns without waiting on it; UPnP has
        // already been initialised by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UdpServer.getInstance().start();
            }
        }).start();
    }

    public void unInit() {
        UpnpCore.getUpnpCore().unInit();
        UdpServer.getInstance().stop();
    }

    private static MidGlobalCallback mMidGlobalCallback = null;

    public static void setMidGlobalCallback(MidGlobalCallback callback) {
        LogTool.d("Global Callback set ");
        mMidGlobalCallback = callback;
    }

    public void setWhaleTvDiscoverListener(WhaleTvDiscoverListener whaleTvDiscover) {
        LogTool.d("WhaleTv Discover Callback set ");
        // The field is static, so this setter replaces the one listener shared by all callers and
        // read back by the static getter.
        this.mWhaleTvDiscoverlistener = whaleTvDiscover;
    }

    public static WhaleTvDiscoverListener getWhaleTvDiscoverListener() {
        return mWhaleTvDiscoverlistener;
    }

    public void searchDevices() {
        LogTool.d("searchDevices set ");
        UpnpCore.getUpnpCore().startSearch();
    }

    public static MidGlobalCallback getMidGloabalCallback() {
        return mMidGlobalCallback;
    }

    public static ZenrevoTvManager getZenrevoTvManager() {

        return ZenrevoTvManager.getInstance(mContext);
    }

    public void getHumidity(final SimpleHttpListener listener) {
        // Two chained requests: the location lookup's JSON is parsed with Gson into
        // HumidityLocationBean, its area code becomes the weather request's cityId, and the
        // caller's listener receives only the weather result or the lookup's failure.
        ZenrevoApi.getInstance().getNetLocation(new SimpleHttpListener() {

            @Override
            public void onSuccess(String responseJson) {
                Gson gson = new Gson();
                HumidityLocationBean hlb = gson.fromJson(responseJson, HumidityLocationBean.class);
                String areaCpde = "";
                areaCpde = hlb.getResponse().getAreaCode();
                ZenrevoApi.getInstance().getHumidity(areaCpde, listener);
            }

            @Override
            public void onFailure(String msg, Throwable error) {
                listener.onFailure(msg, error);
            }

        });
    }

    public void getAppList(int page, SimpleHttpListener httpListener) {
        RequestParams params = new RequestParams();
        // The page goes as a decimal string, so page 3 is sent as "3"; code and version are fixed
        // values.
        params.add("page", page + "");
        params.add("code", "p_mobile");
        params.add("version", "5");
        ZenrevoApi.getInstance().doGetRequest(Config.getRecommandAPPUrl()
                + ServiceActionEnum.RECOMAND, params, httpListener);

    }

    // 上报手机信息
    public void uploadDeviceInfo() {
        RequestParams params = new RequestParams();
        params.add("plat", DeviceUtil.getBrand());
        params.add("osver", DeviceUtil.getRelease());
        params.add("appver", DeviceUtil.getAPPVersionName(mContext));
        // A null listener means the result of this report is not passed to anyone.
        ZenrevoApi.getInstance().doGetRequest(Config.LOGSTATISTICSURL, params, null);
    }

    public void statisticsId(String logData, SimpleHttpListener httpListener) {
        RequestParams params = null;

        try {
            params = new RequestParams();
            params.add("app", "helper");
            params.add("did", DeviceIdentifier.getDeviceId2(mContext));
            // The log text is URL-encoded as UTF-8 here; UTF-8 is a charset every Java platform
            // must support, so the catch branch is not expected to run.
            params.add("log", URLEncoder.encode(logData, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ZenrevoApi.getInstance().doGetRequest(Config.LOGURL, params, httpListener);
    }

}
