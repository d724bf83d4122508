/*
 * Handles one received UDP datagram on its own thread. The constructor stores the shared socket
 * and the packet and starts the thread at once. run reads the packet bytes as a JSON object with
 * an Action string and a data object. It passes data to the global callback under a numeric code
 * picked by Action, and then replies {"result":"ok"} to the sender through the same socket. If
 * parsing or the callback throws, the exception is logged and no reply is sent.
 */
package com.zenrevo.mobel.midware.udp;

import android.os.Handler;
import android.util.Log;

import com.zenrevo.mobel.midware.Core;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicThread extends Thread {
	private Handler handler;
	/**
	 * This is the server's listening socket, passed in by the caller; replies go out through it,
	 * so they leave from the port the request arrived on.
	 */
	DatagramSocket ds = null;
	DatagramPacket dp = null;

	private static final String TAG = "LogicThread";

	public LogicThread(DatagramSocket ds, DatagramPacket dp) {
		this.ds = ds;
		this.dp = dp;
		// Because the thread starts inside the constructor, the creator need not keep the
		// reference, and run may begin before the constructor has returned.
		start();
	}

	@Override
	public void run() {
		Log.d(TAG, "客户端run");
		try {
			byte[] data = dp.getData();
			int len = dp.getLength();
			// The packet buffer is the full receive size, 1024 bytes in UdpServer, so only
			// getLength bytes are kept; for example a 40-byte message gives a 40-byte array,
			// without the unused tail of the buffer.
			data = Arrays.copyOfRange(data, 0, len);
			// 获取客户端ip
			InetAddress clientAddress = dp.getAddress();
			// 获取客户端端口号
			int clientPort = dp.getPort();
			// The bytes are decoded with the platform default charset, and trim removes leading
			// and trailing whitespace before parsing.
			String recData = new String(data);
			recData = recData.trim();
			Log.d(TAG, "client IP：" + clientAddress.getHostAddress());
			Log.d(TAG, "client port：" + clientPort);
			Log.d(TAG, "client recieve：" + recData);

			// parseData
			JSONObject jobj = new JSONObject(recData);
			// getString and getJSONObject throw JSONException when Action or data is missing or
			// has the wrong type, which jumps to the catch, so no reply is sent.
			String action = jobj.getString("Action");
			JSONObject jsondata = jobj.getJSONObject("data");

			// The match is exact and case-sensitive: packageChange gives 40, volumeChange 50,
			// installApk 4, allScreenShot 1, ScreenShotFinish 2 and play 3. Any other Action calls
			// no callback but still falls through to the ok reply.
			switch (action) {
			case "packageChange":
				Core.getMidGloabalCallback().onMidCallback(
						40,
						jsondata.toString());
				break;
			case "volumeChange":
				Core.getMidGloabalCallback().onMidCallback(
						50,
						jsondata.toString());
				break;

			case "installApk":
				Core.getMidGloabalCallback()
						.onMidCallback(
								4,
								jsondata.toString());
				break;

			case "allScreenShot":
				Core.getMidGloabalCallback().onMidCallback(
						1,
						jsondata.toString());
				break;

			case "ScreenShotFinish":
				Core.getMidGloabalCallback().onMidCallback(
						2,
						jsondata.toString());
				break;

			case "play":
				Core.getMidGloabalCallback().onMidCallback(
						3,
						jsondata.toString());
				break;

			}

			// The reply is sent only after the callback returns normally.
			respondClient(clientAddress, clientPort, recData);
		} catch (Exception e) {
			Log.d(TAG, "客户端： error");
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 对客户端请求进行响应
	 */
	public void respondClient(InetAddress inetAddr, int clientPort,
			String responseData) {
		// 发送数据对象
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", "ok");
			// The reply is always the fixed {"result":"ok"} object, encoded with the default
			// charset.
			byte[] b = jsonObject.toString().getBytes();

			DatagramPacket sendDp = new DatagramPacket(b, b.length, inetAddr,
					clientPort);
			// The reply goes to the address and port the request came from.
			ds.send(sendDp);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
