/*
 * Each test starts the web server in setUp and waits until the analytics config is done. It then
 * checks rows in LogDbManager and the batches collected in uploads. The app's start leaves two
 * rows, init then scan_start, so the ten rows of one batch are reached after eight more events. A
 * successful upload removes the uploaded rows. All waits poll with Thread.sleep up to fixed
 * limits.
 */
package com.wb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.wb.agent.LogAgent;
import com.wb.core.LogDbManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenrevo.remote.Sandbox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.web.AnalyticsSite;
import standin.web.WebStandIn;

/**
 * Events go through LogAgent into bi.db and are uploaded in batches to the log server, here the
 * web stand-in (the placeholder hosts resolve to it through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class LogAgentTest {

	private final WebStandIn web = WebStandIn.all();
	/**
	 * awaitUpload removes each batch it reads from this list, so the next call gets the following
	 * batch.
	 */
	private final List<String> uploads = ((AnalyticsSite) web.site("log.analytics.example")).batches;

	@Before
	public void setUp() throws Exception {
		web.start();
		// The app's start (RemoteApp) set the SDK up and logged its "init" event, then discovery's
		// "scan_start". The env probe
		// found no server up yet, so it is tried three times before the config is done; until
		// then nothing is uploaded.
		for (int i = 0; i < 100 && !AnalyticsConfig.getInstance().isConfigDone(); i++) {
			Thread.sleep(100);
		}
		// The config must be done after at most 100 waits of 100 ms, or every test stops here.
		assertTrue(AnalyticsConfig.getInstance().isConfigDone());
	}

	@After
	public void tearDown() {
		web.stop();
		Sandbox.reset();
	}

	private static void sendEvents(int count) {
		for (int i = 0; i < count; i++) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uuid", "u1");
			params.put("is_connected", true);
			// A null value; the stored row is expected to leave this key out.
			params.put("error_info", null);
			LogAgent.onEvent("connect_result", params);
		}
	}

	/**
	 * Polls every 50 ms for up to 5 s, then asserts, so a miss reports the last count seen.
	 */
	private static void awaitLogCount(int count) throws InterruptedException {
		for (int i = 0; i < 100 && LogDbManager.getInstance().getLogCount() != count; i++) {
			Thread.sleep(50);
		}
		assertEquals(count, LogDbManager.getInstance().getLogCount());
	}

	/** The logs of the first batch the log server receives. */
	private JSONArray awaitUpload() throws Exception {
		for (int i = 0; i < 100 && uploads.isEmpty(); i++) {
			Thread.sleep(100);
		}
		// Each batch body is a JSON object whose logs field holds the array of rows. If nothing
		// arrives within 10 s the list is empty and remove(0) throws, which fails the test.
		return new JSONArray(new JSONObject(uploads.remove(0)).getString("logs"));
	}

	@Test
	public void eventIsStoredAndTenRowsAreUploaded() throws Exception {
		assertEquals("init", new JSONObject(LogDbManager.getInstance().getAllLogs().get(0).log).getString("eventId"));
		sendEvents(1);
		// Rows 0 and 1 are the start's init and scan_start, so the event just sent is row 2.
		JSONObject stored = new JSONObject(LogDbManager.getInstance().getAllLogs().get(2).log);
		assertEquals("connect_result", stored.getString("eventId"));
		assertEquals("true", stored.getString("is_connected"));
		assertTrue(!stored.has("error_info"));

		// 3 rows plus 7 makes 10, which sends the batch; its last entry, index 9, is the eighth
		// connect_result.
		sendEvents(7);
		JSONArray logs = awaitUpload();
		assertEquals(10, logs.length());
		assertEquals("u1", logs.getJSONObject(9).getString("uuid"));
		awaitLogCount(0);
	}

	/**
	 * The first network change after the start uploads what the start logged, discovery's first
	 * event included; the change itself is logged, in that batch or the next.
	 */
	@Test
	public void startEventsGoUpAsOneBatchAtTheNetworkChange() throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast to the app's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		JSONArray logs = awaitUpload();
		StringBuilder events = new StringBuilder();
		for (int i = 0; i < logs.length(); i++) {
			events.append(logs.getJSONObject(i).getString("eventId")).append(' ');
		}
		String sent = events.toString();
		assertTrue(sent, sent.startsWith("init scan_start "));
		if (!sent.contains("network_change")) {
			// Stored after the batch was read: it waits for the next one, beside the new network's scan_start.
			awaitLogCount(2);
			assertEquals("network_change", new JSONObject(LogDbManager.getInstance().getAllLogs().get(0).log).getString("eventId"));
		}
	}

	@Test
	public void failedUploadKeepsRowsForTheNextPass() throws Exception {
		// The log server is down: the upload of the tenth row fails at once.
		web.stop();
		// 2 start rows plus 8 events makes the tenth row. The failed upload leaves all ten rows,
		// and the sleep lets that attempt finish.
		sendEvents(8);
		Thread.sleep(1000);
		awaitLogCount(10);

		web.start();
		// The eleventh row starts a new pass: ten rows go up and one stays.
		sendEvents(1);
		assertEquals(10, awaitUpload().length());
		awaitLogCount(1);
	}
}
