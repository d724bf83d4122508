package com.wb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wb.agent.LogAgent;
import com.wb.core.LogDbManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenrevo.remote.Sandbox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Events go through LogAgent into bi.db and are uploaded in batches to the log server, here a
 * local server on 127.0.0.1:80 (the placeholder hosts resolve there through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class LogAgentTest {

	private HttpServer server;
	private final BlockingQueue<String> uploads = new LinkedBlockingQueue<String>();
	/** Status the log endpoint answers with; anything but 200 is a failure. */
	private volatile int logStatus = 200;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/", this::handle);
		server.start();
		// The app's start (RemoteApp) set the SDK up and logged its "init" event. The env probe
		// gets no answer it accepts, so it is tried three times before the config is done; until
		// then nothing is uploaded.
		for (int i = 0; i < 100 && !AnalyticsConfig.getInstance().isConfigDone(); i++) {
			Thread.sleep(100);
		}
		assertTrue(AnalyticsConfig.getInstance().isConfigDone());
	}

	@After
	public void tearDown() {
		server.stop(0);
		Sandbox.reset();
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		int status = 404;
		String reply = "";
		if (path.equals("/log/remote")) {
			status = logStatus;
			reply = "{\"status\":200}";
			uploads.add(status == 200 ? body : "failed");
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1;) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toString("UTF-8");
	}

	private static void sendEvents(int count) {
		for (int i = 0; i < count; i++) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uuid", "u1");
			params.put("is_connected", true);
			params.put("error_info", null);
			LogAgent.onEvent("connect_result", params);
		}
	}

	private static void awaitLogCount(int count) throws InterruptedException {
		for (int i = 0; i < 100 && LogDbManager.getInstance().getLogCount() != count; i++) {
			Thread.sleep(50);
		}
		assertEquals(count, LogDbManager.getInstance().getLogCount());
	}

	@Test
	public void eventIsStoredAndTenRowsAreUploaded() throws Exception {
		assertEquals("init", new JSONObject(LogDbManager.getInstance().getAllLogs().get(0).log).getString("eventId"));
		sendEvents(1);
		JSONObject stored = new JSONObject(LogDbManager.getInstance().getAllLogs().get(1).log);
		assertEquals("connect_result", stored.getString("eventId"));
		assertEquals("true", stored.getString("is_connected"));
		assertTrue(!stored.has("error_info"));

		sendEvents(8);
		String body = uploads.poll(10, TimeUnit.SECONDS);
		JSONArray logs = new JSONArray(new JSONObject(body).getString("logs"));
		assertEquals(10, logs.length());
		assertEquals("u1", logs.getJSONObject(9).getString("uuid"));
		awaitLogCount(0);
	}

	@Test
	public void failedUploadKeepsRowsForTheNextPass() throws Exception {
		logStatus = 500;
		sendEvents(9);
		assertEquals("failed", uploads.poll(10, TimeUnit.SECONDS));
		awaitLogCount(10);

		logStatus = 200;
		sendEvents(1);
		String body = uploads.poll(10, TimeUnit.SECONDS);
		assertEquals(10, new JSONArray(new JSONObject(body).getString("logs")).length());
		awaitLogCount(1);
	}
}
