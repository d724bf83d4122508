/*
 * Wires up the SDK at startup and turns app events into uploads. init stores the config, starts
 * the log manager, the config reader and the upload manager, registers a connectivity receiver
 * whose callback triggers an upload, and finally builds the AgentProxy. onEvent flattens each
 * event's parameters through the shared MapSerializer into string values and hands them to that
 * proxy together with the config's strategy. Because proxy is assigned last in init, a null proxy
 * in onEvent means init has not finished.
 */
package com.wb.agent;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.wb.AgentProxy;
import com.wb.AnalyticsConfig;
import com.wb.LogConfig;
import com.wb.analysis.MapSerializer;
import com.wb.analysis.WriteAdapter;
import com.wb.core.LogManager;
import com.wb.daemon.BiUploadManager;
import com.wb.util.NetWorkStateReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the SDK for the app: init once, then one onEvent per event.
 */
public class LogAgent {

	/**
	 * One serializer shared by every onEvent call; onEvent asks it for the Object adapter each
	 * time.
	 */
	private static final MapSerializer SERIALIZER = new MapSerializer();

	private static LogConfig config;

	private static AgentProxy proxy;

	/**
	 * LogManager starts first: it gives NetWorkUtil the context that AnalyticsConfig reads.
	 */
	public static synchronized void init(Context context, LogConfig logConfig) {
		config = logConfig;
		LogManager.getInstance().init(context);
		AnalyticsConfig.getInstance().init2(context);
		BiUploadManager.getInstance().init(context, logConfig);

		// When the network comes back, the receiver re-runs the config fetch if it has not
		// finished; the pending logs are then uploaded.
		NetWorkStateReceiver receiver = new NetWorkStateReceiver();
		receiver.setCallback(new NetWorkStateReceiver.NetworkCallback() {
			@Override
			public void onNetworkAvailable() {
				LogManager.getInstance().triggerUpload();
			}
		});
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		AgentProxy agentProxy = new AgentProxy();
		agentProxy.init(logConfig, context);
		// Assigned only after agentProxy.init has returned, so onEvent keeps dropping events until
		// the whole of init has run.
		proxy = agentProxy;
	}

	/**
	 * Events sent before init, or with logging disabled, are dropped. Each value is written through
	 * the MapSerializer under its key (objects become maps of their fields) and sent as text; null
	 * values are left out.
	 */
	public static void onEvent(String eventId, Map<String, Object> params) {
		// config is read only once proxy is known to be set, and init always writes config before
		// proxy.
		if (proxy == null || !config.isEnabled()) {
			return;
		}
		Map<String, Object> flat = new HashMap<String, Object>();
		if (params != null) {
			WriteAdapter<Object> adapter = SERIALIZER.getAdapter(Object.class);
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				adapter.write(flat, entry.getKey(), entry.getValue());
			}
		}
		// String.valueOf turns each flattened value into text, so nested maps and other objects
		// arrive as their toString output.
		Map<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : flat.entrySet()) {
			values.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		proxy.send(eventId, values, 0, config.getStrategy());
	}
}
