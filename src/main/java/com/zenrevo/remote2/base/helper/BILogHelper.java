/*
 * Maps each tracking point to the event id string that is sent, and forwards events to
 * MobclickAgent using the Application from RemoteApp.getApp().
 */
package com.zenrevo.remote2.base.helper;

import android.app.Application;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.zenrevo.common.RemoteApp;

import java.util.HashMap;

/**
 * 友盟BI相关埋点统一管理
 */
public class BILogHelper {
    private static final String TAG = BILogHelper.class.getSimpleName();

    /**
     * BI_NULL is a placeholder id. CONTROL_KEY_VIDEO_RECORD and CONTROL_KEY_RECORD share the id
     * control_key_video_record, so the two are counted as one event.
     */
    public enum BIEventType {
        BI_NULL("BI_NULL")
        , APPSTORE_APP_INSTALL("appstore_app_install") // 应用安装
        , APPSTORE_APP_OPEN("appstore_app_open") //应用打开
        , CONNECT_DEVICE_START("connect_device_start") //连接电视开始
        , CONNECT_DEVICE_SUCCESS("connect_device_success") //连接电视成功
        , CONNECT_DEVICE_FAILED("connect_device_failed") //连接电视失败
        , HOTSPOT_ACTIVED("hotspot_actived") //热点被激活
        , HOTSPOT_CONNECT_START("hotspot_connect_start") //热点连接开始
        , HOTSPOT_CONNECT_SUCCESS("hotspot_connect_success") //热点连接成功
        , HOTSPOT_CONNECT_FAILED("hotspot_connect_failed") //热点连接失败
        , CONTROL_KEY_SCREENSHOT_FEATURE("control_key_screenshot_feature") //截屏功能
        , CONTROL_KEY_VIDEO_RECORD("control_key_video_record") //影片录制
        , PROJECTOR_MUSIC_START("projector_music_start") //投影音乐
        , SPHINX_MUSIC_START("sphinx_music_start")
        , FEATURE_SCREENSHOT_PREVIEW("feature_screenshot_preview") // 截屏预览

        , CONTROL_KEY_BACK("control_key_back") //键盘返回BI
        , CONTROL_KEY_HOME("control_key_home") //键盘首页BI
        , CONTROL_KEY_HOME_LONG("control_key_home_long") //键盘首页长按BI
        , CONTROL_KEY_MENU("control_key_menu") //键盘菜单BI
        , CONTROL_KEY_MENU_LONG("control_key_menu_long") //键盘菜单长按BI
        , CONTROL_KEY_SCREENSHOT("control_key_screenshot") //截屏快捷键BI
        , CONTROL_KEY_SCREENSHOT_FUNCTION("control_key_screenshot_function") //截屏功能键BI
        , CONTROL_KEY_RECORD("control_key_video_record") //录制快捷键BI
        , CONTROL_KEY_VOICE("control_key_voice") //语音指令快捷键BI
        , CONTROL_KEY_VOICE_LONG("control_key_voice_long"); //语音指令快捷键长按BI

        private String eventType;

        BIEventType(String eventType) {
            this.eventType = eventType;
        }

        public String getEventType() {
            return eventType;
        }
    }


    /**
     * If there is no Application yet, the event is dropped after an error log. A null map chooses
     * the onEvent overload without attributes. A null eventType throws NullPointerException at the
     * log line.
     */
    public static void logEvent(BIEventType eventType, HashMap map) {
        Application context = RemoteApp.getApp();
        if (context == null) {
            Log.e(TAG, "context is null");
            return;
        }
        Log.d(TAG, "onEvent: " + eventType.getEventType() + ", map: " + map);
        if (map != null) {
            MobclickAgent.onEvent(context, eventType.getEventType(), map);
        } else {
            MobclickAgent.onEvent(context, eventType.getEventType());
        }
    }

}
