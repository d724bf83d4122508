/*
 * Keeps one KryoNet TCP client inside an Android service and relays its events to a single
 * ConnectionListener, with LocalBinder as the in-process handle. onCreate builds and starts the
 * client with MessageSerializer. LocalBinder.connectTo opens the socket on a new thread and
 * reports failures on the main thread. Each successful connection replaces the WriteThread and its
 * queue. sendMessage only puts objects on that queue, and the thread writes them one at a time,
 * pausing in 10 ms steps while the write buffer cannot fit the next message. onDestroy stops the
 * writer and the client.
 */
package com.zenrevo.remote2.core.connect;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoice;
import com.zenrevo.remote2.core.util.MessageSerializer;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ConnectService extends Service {

    private final String tag = ConnectService.class.getSimpleName();
    /**
     * Used both as the client's TCP write buffer size and as the capacity that isBufferFull
     * measures against, so the two stay in step.
     */
    public static final int WRITE_BUFFER_SIZE = 16384;
    public static final int OBJECT_BUFFER_SIZE = 2048;
    private WriteThread writer;
    private Client client;
    private LocalBinder binder = new LocalBinder();
    /**
     * Sole receiver of connection events, set through LocalBinder.setListener; each callback is
     * skipped while it is null.
     */
    private ConnectionListener listener;
    private int port = 8899;
    MessageSerializer serializer;
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Replaced by a new queue on every connection and null until the first one. A sendMessage
     * before then throws inside enqueue, where the exception is only printed and the message is
     * not queued.
     */
    LinkedBlockingQueue<Object> writeQueue;
    public static void start(Context context) {
        context.startService(new Intent(context, ConnectService.class));
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting stopped alone does not end a writer that is blocked in take(); the interrupt
        // wakes it, and the resulting InterruptedException ends its loop.
        if(writer != null) {
            writer.stopped = true;
            writer.interrupt();
        }
        if(client != null) {
            client.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private int initClient() {
        serializer = new MessageSerializer();
        client = new Client(WRITE_BUFFER_SIZE, OBJECT_BUFFER_SIZE, serializer);
        // client.start() launches KryoNet's update thread, and the listener callbacks below run on
        // that thread rather than on the main thread.
        client.start();
        client.addListener(new Listener() {

            @Override
            public void connected(Connection connection) {
                Log.d(tag, "connected");
                // Anything still queued from a previous connection is dropped, and the old writer
                // is stopped before a new one takes over the fresh queue.
                if(writeQueue != null) {
                    writeQueue.clear();
                }
                if(writer != null) {
                    writer.stopped = true;
                    writer.interrupt();
                }
                // The new queue is assigned before writer.start(), so the thread's first take()
                // sees a non-null queue.
                writer = new WriteThread();
                writeQueue = new LinkedBlockingQueue<>();
                writer.start();
                if(listener != null) {
                    listener.onConnected();
                }
            }

            @Override
            public void disconnected(Connection connection) {
                Log.e(tag, "disconnected !!!");
                if(listener != null) {
                    // Passes no Throwable here; a failed connect attempt reaches onError instead.
                    listener.onDisconnected(null);
                }
            }

            @Override
            public void received(Connection connection, Object msg) {
                if (listener != null) {
                    listener.onMessage(msg);
                }
            }

            @Override
            public void idle(Connection connection) {
            }

        });
        return 0;
    }


    /**
     * Emits a single null once client.connect returns, or onError with the IOException, and never
     * calls onCompleted. connect blocks for up to timeout milliseconds, so the subscriber must run
     * off the main thread.
     */
    private Observable connectSocket(final int timeout, final String host, final int tcpPort) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    client.connect(timeout, host, tcpPort);
                    subscriber.onNext(null);
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    private void sendAsync(final Object object) {
        if(client != null) 
        Observable.defer(new Func0() {
            @Override
            public Object call() {
                return sendTcp();
            }

            public Observable<Integer> sendTcp() {
                return Observable.just(client.sendTCP(object));
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    // Takes queued messages and writes them, waiting while the client's write buffer has no room
    private class WriteThread extends Thread {
        public volatile boolean stopped = false;

        @Override
        public void run() {
            try {
                while(!stopped) {
                    Object object = writeQueue.take();
                    try {
                        if(object != null) {
                            // Each check serializes the message again to measure it, so a large
                            // message keeps the writer here until the client has drained enough of
                            // the buffer.
                            while(isBufferFull(object)) {
                                // wait() requires holding the object's monitor, hence the
                                // synchronized block; each call pauses for up to 10 ms before the
                                // buffer is checked again.
                                synchronized (object) {
                                    if(object instanceof ZenrevoVoice) {

                                    }
                                    Log.e(tag, "buffer is full,wait 10ms");
                                    object.wait(10);
                                }
                            }
                        }
                        client.sendTCP(object);
                    } catch (InterruptedException e) {
                        // Rethrown so that the outer catch ends the thread; any other failure is
                        // only logged, and the loop moves on to the next message.
                        throw e;
                    } catch (Exception e) {
                        Log.e(tag, "send failed", e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void enqueue(Object object) {
        try {
            writeQueue.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBufferFull(Object obj) {
        if(serializer != null) {
            long write = serializer.serialize(obj).length;
            int remain = client.getTcpWriteBufferSize();
            // Example: a 3000-byte message with getTcpWriteBufferSize() returning 14000 gives 16384 - 14000 = 2384,
            // less than 3000, so it counts as full.
            if(write > WRITE_BUFFER_SIZE - remain) {
                Log.e(tag,"remain ="+(WRITE_BUFFER_SIZE - remain)+" write" + write);
                return true;
            }
        }
        return false;
    }

    public class LocalBinder extends Binder {

        public void connectTo(String host, int port) {
            // The blocking connect runs on a new thread, and errors are handed to the listener on
            // the main thread. The success handler is empty because success is reported by the
            // client's connected() callback.
            connectSocket(2000, host, port).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            Throwable throwable = (Throwable)o;
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            if(listener != null) {
                                listener.onError(throwable);
                            }
                        }
                    });
        }

        public void sendMessage(Object msg) {
            // Only queues the message; WriteThread sends it later on its own thread.
            enqueue(msg);

        }

        public void setListener(ConnectionListener listener) {
            ConnectService.this.listener = listener;
        }

    }
}
