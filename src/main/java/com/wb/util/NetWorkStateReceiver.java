/*
 * Broadcast receiver that, whenever a broadcast arrives while a network is active, asks
 * AnalyticsConfig to fetch its environment once that config is ready, then fires a one-shot
 * callback.
 */
package com.wb.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wb.AnalyticsConfig;

public class NetWorkStateReceiver extends BroadcastReceiver {
	private static final String TAG = "NetWorkStateReceiver";

    public interface NetworkCallback {

        public void onNetworkAvailable();
    }

    private NetworkCallback callback;

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Depends on NetWorkUtil.setContext having been called, because the check reads that
        // class's static context.
        boolean isAvalible = NetWorkUtil.isNetworkAvailable();

        // 重新检查测试环境开关状态
        if (isAvalible) {
            // 当网络可用的时候，重新检查测试环境是否需要开启
        	if (AnalyticsConfig.getInstance().isReady()) {
	            Log.d(TAG, "startCheckTestEnvironment");
	            AnalyticsConfig.getInstance().fetchEnv();
        	}

            if (callback != null) {
                callback.onNetworkAvailable();
				// Cleared after the first call, so later broadcasts fire nothing until setCallback
				// is called again.
				callback = null;
            }
        }
    }
}
