/*
 * Stores one RemoteInfo as a JSON string under a fixed preference name and key, and reads it back.
 * Saving null is ignored, so the last saved value stays in place.
 */
package com.zenrevo.remote.base.fm;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote2.base.bean.RemoteInfo;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote.util.PreferenceUtil;

public final class RemoteInfoHelper {
    private static final String SP_NAME = "RemoteInfoSpName";
    private static final String KEY = "RemoteInfoKey";

    /**
     * The private constructor stops instances being made, since only the static methods are used.
     */
    private RemoteInfoHelper(){

    }

    public static RemoteInfo getRemoteInfo(){
        Log.d("RemoteInfoHelper","start of getRemoteInfo");
        String remoteResponse = PreferenceUtil.getString(SP_NAME,KEY);
        // An absent or empty stored string returns null without any attempt to parse it.
        if(TextUtils.isEmpty(remoteResponse)){
            return null;
        }

        RemoteInfo info = JsonUtils.fromJson(remoteResponse,RemoteInfo.class);
        Log.d("RemoteInfoHelper","end of getRemoteInfo");
        return info;
    }

    public static void saveRemoteInfo(RemoteInfo info){
        Log.d("RemoteInfoHelper","saveRemoteInfo");
        if(info != null){
            PreferenceUtil.putString(SP_NAME, KEY, JsonUtils.toJson(info));
        }
    }
}
