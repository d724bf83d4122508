/*
 * A lazily created singleton that binds a UDP socket and loops on receive, giving each datagram to
 * a new LogicThread. start blocks the calling thread until the loop ends. stop closes the socket,
 * which makes the blocked receive throw, and so ends the loop. status records the lifecycle, and
 * the finally block in start always closes the socket and sets status to 0.
 */
package com.zenrevo.mobel.midware.udp;

import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.mobel.midware.utils.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpServer {

	private static final int DEFAULT_PORT = 12323;
	private int mPort = DEFAULT_PORT;
	private static final String TAG = "UdpServer";
	private static UdpServer mUdpServer;
	private DatagramSocket mDatagramSocket = null;
	private int status = 0;// 大于0为正常启动，-1为关闭,0为关闭完成

	private UdpServer() {
	};

	/**
	 * The instance is created on the first call and reused by every later one.
	 */
	public static UdpServer getInstance() {
		if (null == mUdpServer) {
			mUdpServer = new UdpServer();
		}
		return mUdpServer;
	}

	/**
	 * Tries to bind mPort, and on failure decrements it and recurses while fewer than 10 ports
	 * have been tried. Starting from 12323 it tries 12323 down to 12314; when 12314 also fails,
	 * mPort becomes 12313, the difference is 10, and it returns null.
	 */
	private DatagramSocket getDatagramSocket() {

		DatagramSocket ds = null;
		try {
			ds = new DatagramSocket(mPort);
		} catch (SocketException e) {
			mPort--;
			if ((DEFAULT_PORT - mPort) < 10) {
				ds = getDatagramSocket();
			}
		}
		return ds;
	}

	/**
	 * 停止udp服务
	 */
	public void stop() {
		// This must follow start, because mDatagramSocket is null until start assigns it.
		mDatagramSocket.close();
		status = -1;
	}

	/**
	 * 启动udp服务
	 */
	public void start() {

		status = 1;
		byte[] b = new byte[1024];
		DatagramPacket receiveDp;

		// Resetting here makes every start scan from the default port again, not from where an
		// earlier scan left mPort.
		mPort = DEFAULT_PORT;
		mDatagramSocket = getDatagramSocket();
		if(mDatagramSocket == null){
			LogUtil.d(TAG, "Udp Server start false,");
			return;
		}
		
		try {
			LogUtil.d(TAG, "Udp Server start");
			while (status == 1) {

				LogUtil.d(TAG, "Udp Server receive");

				// A fresh buffer is used for each packet because the LogicThread reads it at the
				// same time; reusing one buffer would let the next receive overwrite data still
				// being handled. Datagrams longer than 1024 bytes are truncated to fit.
				receiveDp = new DatagramPacket(new byte[b.length], b.length);
				mDatagramSocket.receive(receiveDp);
				// 利用多线程处理任务分发
				new LogicThread(mDatagramSocket, receiveDp);
			}
			// status is checked only between packets, so after stop the loop usually ends through
			// the exception from the closed socket, and this branch is not reached.
			if (status == -1) {
				LogTool.i("called stop");
				status = 0;
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// Runs on every exit, whether the loop ended normally or by exception, so the socket
			// is released and status ends at 0.
			try {
				mDatagramSocket.close();
				status = 0;
			} catch (Exception e2) {
				status = 0;
			}

		}
	}
}
