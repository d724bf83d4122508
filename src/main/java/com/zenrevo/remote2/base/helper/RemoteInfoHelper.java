/*
 * Keeps a single RemoteInfo as a JSON string under one fixed preference key: saving serializes it
 * and reading parses it back.
 */
package com.zenrevo.remote2.base.helper;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote2.base.bean.RemoteInfo;
import com.zenrevo.remote.util.JsonUtils;
import com.zenrevo.remote.util.PreferenceUtil;

public final class RemoteInfoHelper {

    private static final String spName = "RemoteInfoSpName";
    private static final String spKey = "RemoteInfoKey";

    private RemoteInfoHelper(){

    }
    public static RemoteInfo getRemoteInfo(){
        Log.d("RemoteInfoHelper", "start of getRemoteInfo");
        String resource =
                PreferenceUtil.getString(spName, spKey);
        RemoteInfo remoteInfo = null;
        // Empty or absent stored text leaves the result null, so callers must handle a missing
        // record.
        if(!TextUtils.isEmpty(resource)) {
            remoteInfo = JsonUtils.fromJson(resource, RemoteInfo.class);
            Log.d("RemoteInfoHelper", "end of getRemoteInfo");
        }
        return remoteInfo;
    }

    public static void saveRemoteInfo(RemoteInfo remoteInfo){
        Log.d("RemoteInfoHelper", "saveRemoteInfo");
        // A null argument is ignored rather than clearing the stored record.
        if(remoteInfo != null) {
            PreferenceUtil.putString(spName,
                    spKey, JsonUtils.toJson(remoteInfo));
        }
    }
}
