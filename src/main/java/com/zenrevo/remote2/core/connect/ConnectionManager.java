/*
 * Singleton that binds ConnectService and HttpService while any activity exists and unbinds both
 * when the last one is destroyed, through the lifecycle hooks it inherits. Its state is the
 * current LocalBinder plus one pending BinderCallback. connect stores a callback that sets the
 * connection listener and calls connectTo. That callback runs at once if a binder is already held,
 * or otherwise when the binding arrives. send forwards to the binder, and the HTTP port is read
 * from HttpService over AIDL.
 */
package com.zenrevo.remote2.core.connect;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zenrevo.remote2.core.httpservice.HttpAidlInterface;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote2.core.httpservice.HttpService;
import com.zenrevo.remote2.core.util.ActivityLifecycleMonitor;

/**
 * 管理服务的连接，连接后返回和服务连接的Binder，获取服务端的http提供端口
 * 和底层打交道
 */
public class ConnectionManager extends ActivityLifecycleMonitor {

    private static final String Tag = "NConnectionManager";

    private int port = 8899;
    private Application application;
    /**
     * Built eagerly when the class loads, so RemoteApp.getApp() must already return the
     * application at that point.
     */
    private static ConnectionManager instance = new ConnectionManager();
    private ConnectService.LocalBinder binder;
    private static BinderCallback listener;


    private ConnectionManager() {
        application = RemoteApp.getApp();
    }

    public static ConnectionManager getInstance(){
        return instance;
    }

    /**
     * 用于连接手机的服务端
     * @param ip
     * @param port
     * @param connectionListener
     */
    public void connect(final String ip, final int port, final ConnectionListener connectionListener) {
        Log.d(Tag, "connect: " + ip+":"+port);
        setListener(new BinderCallback() {
            @Override
            public void onBinderReady(ConnectService.LocalBinder binder) {
                if(binder != null) {
                    // Uses the field rather than the parameter; both are the same binder when the
                    // callback is called from setListener or from onServiceConnected.
                    ConnectionManager.this.binder.setListener(connectionListener);
                    ConnectionManager.this.binder.connectTo(ip, port);
                }
            }
        });
    }

    public void disconnect(){
        // Only clears the stored callback, so later bindings no longer call connectTo; an open
        // socket is left as it is.
        setListener(null);
    }

    public void send(Object obj){
        Log.d(Tag, "sendAction: " + obj);
        // With no binder, for example while in the background or before the first bind, the
        // message is dropped.
        if(binder != null){
            binder.sendMessage(obj);
        }
    }

    public int getPort(){
        return port;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (ConnectService.LocalBinder)service;
            // The stored callback runs on every new binding, so after the app returns to the
            // foreground connectTo is called again with the last host and port.
            if(listener != null){
                listener.onBinderReady(binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    private ServiceConnection httpConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HttpAidlInterface httpInterface = HttpAidlInterface.Stub.asInterface(service);
            try {
                // Until this succeeds, getPort returns 8899; a RemoteException leaves the previous
                // value in place.
                port = httpInterface.getValue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public interface BinderCallback {
        void onBinderReady(ConnectService.LocalBinder binder);
    }

    @Override
    protected void onBackground(long totalForegroundDuration) {
        application.unbindService(connection);
        application.unbindService(httpConnection);
    }

    @Override
    protected void onForeground() {
        // BIND_AUTO_CREATE creates the service if it is not running, which runs its onCreate and
        // starts the client.
        application.bindService(new Intent(application, ConnectService.class), connection, Context.BIND_AUTO_CREATE);
        HttpService.bindHttpService(application, httpConnection);
    }

    private void setListener(BinderCallback listener) {
        this.listener = listener;
        if(binder != null) {
            if(this.listener != null) {
                this.listener.onBinderReady(binder);
            }
        }
    }

}
