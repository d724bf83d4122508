/*
 * Receives UDP datagrams on a local port and hands each one to a UdpRequestHandler on a pool of
 * five threads. start2 runs the receive loop on a new thread, and stop only raises a flag that the
 * loop checks between receives. The single instance comes from getInstance, and the port, socket
 * and executor fields are set again each time the loop starts.
 */
package com.zenrevo.remote.midware.message;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpServer {
    private static final int THREAD_POOL_SIZE = 5;
    private ExecutorService executor;
    private static final int DEFAULT_PORT = 12323;
    private static final int BUFFER_SIZE = 1024;
    private int port;
    private static UdpServer instance = null;
    private static final String TAG = UdpServer.class.getSimpleName();
    private DatagramSocket socket = null;
    private AtomicBoolean stopped = new AtomicBoolean(false);

    private UdpServer() {
        port = DEFAULT_PORT;
    }

    public static UdpServer getInstance() {
        if (instance == null) {
            synchronized (UdpServer.class) {
                if (instance == null) {
                    instance = new UdpServer();
                }
            }
        }
        return instance;
    }

    private DatagramSocket createSocket() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(port);
        } catch (SocketException e) {
            // port taken: try the next lower port, up to 10 ports below the default
            port--;
            // Trace: if 12323 is busy, port becomes 12322 and the call recurses; the last try is
            // 12314, after which port is 12313, the difference reaches 10 and null is returned, so
            // ten ports are tried in all.
            if ((DEFAULT_PORT - port) < 10) {
                socket = createSocket();
            } else {
                socket = null;
            }
        }
        Log.d(TAG, "getDatagramSocket succeed,mPort:" + port);
        return socket;
    }

    public void stop() {
        stopped.set(true);
    }

    public void start2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        }).start();
    }


    private void receiveLoop() {
        Log.d(TAG, "startReceiveAction");
        stopped.set(false);
        executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

        // One buffer and one packet serve every receive, which is why UdpPacket copies the bytes
        // out; datagrams longer than 1024 bytes are cut to fit.
        final byte[] buffer = new byte[BUFFER_SIZE];
        final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

        // Resetting the port makes each start search downward from the default again.
        port = DEFAULT_PORT;
        socket = createSocket();
        if (socket != null) {
            // The flag is read once per pass, so after stop() the loop ends only when the blocked
            // receive returns or throws.
            while (!stopped.get()) {
                Log.d(TAG, "start to receive udp data now");
                try {
                    socket.receive(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                UdpPacket recData = new UdpPacket(packet);
                executor.execute(new UdpRequestHandler(recData));
            }
            // 关闭线程池
            executor.shutdown();
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, "Udp Server start false,");
        }
    }
}
