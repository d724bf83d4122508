/*
 * Runs a small HTTP file server inside an Android service so a client can fetch chosen files from
 * external storage. onCreate starts a StaticFileServer rooted at the storage directory, and the
 * bound PortBinder reports the port that finally opened. toRelativePath turns a file into a
 * request path and records it as shared, and the server answers only for paths that isShared finds
 * in that set.
 */
package com.zenrevo.remote2.core.httpservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;


import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpService extends Service {
    private static File externalStorageDir = Environment.getExternalStorageDirectory();//根目标文件夹
    /** The paths handed to the device; the server serves these and nothing else on the storage. */
    private static final Set<String> sharedPaths = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Raised by startServer after each failed start, so it ends as the port that opened.
     */
    int port = 8899;
    private PortBinder binder = new PortBinder();
    private StaticFileServer server;
    public static final String ACTION = "cn.zenrevo.mobile.httpserver";

    public static void startHttpService(Context ctx) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(ctx.getPackageName());
        ctx.getApplicationContext().startService(intent);
    }

    public static void bindHttpService(Context ctx, ServiceConnection conn) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(ctx.getPackageName());
        ctx.getApplicationContext().bindService(intent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Strips the storage root, so /storage/emulated/0/Movies/a.mp4 becomes /Movies/a.mp4, the form
     * a request URI takes. A null file or one outside the root gives the empty string, and
     * whatever is returned is always recorded as shared.
     */
    public static String toRelativePath(File f) {
        String rooPath = externalStorageDir.getAbsolutePath();
        String filePath = "";
        if (f != null) {
            filePath = f.getAbsolutePath();
            if (filePath.startsWith(rooPath)) {
                filePath = filePath.replace(rooPath, "");
            } else {
                filePath = "";
            }
        }

        sharedPaths.add(filePath);
        return filePath;
    }

    /**
     * Exact string match against paths that toRelativePath returned.
     */
    static boolean isShared(String relativePath) {
        return sharedPaths.contains(relativePath);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startServer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
            server = null;
        }
        super.onDestroy();
    }


    private void startServer() {
        server = new StaticFileServer(port, Environment.getExternalStorageDirectory());
        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
            // on failure retry with the next port, up to 8905
            if (port - 8899 <= 5) {
                port++;
                startServer();
            }
        }
    }

    public class PortBinder extends HttpAidlInterface.Stub {

        @Override
        public int getValue() {
            // Read live, so it reflects any retries done in onCreate.
            return port;
        }
    }
}
