/*
 * Persists DeviceInfo2 records in the SQLite table defined by DbContract and tells registered
 * listeners when one is saved. One shared instance owns a database helper and a single background
 * HandlerThread; init must run before saveDevice or loadAllDevices, which otherwise throw
 * IllegalStateException. Writes and reads are posted to the background thread in call order,
 * change notifications go to the main thread, and load results come back on the background thread.
 * release queues closing the database and stopping the thread behind any work already posted.
 */
package com.zenrevo.remote2.connected;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.zenrevo.remote2.device.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectedDevHelper {

    private final String tag = "ConnectedDevHelper";

    /**
     * Created on the first addListener; copy-on-write lets the main thread iterate while listeners
     * are added or removed, and adding the same listener twice makes it fire twice.
     */
    private volatile CopyOnWriteArrayList<ChangeListener> listeners;
    private static ConnectedDevHelper instance;
    private Context context;

    /**
     * Makes repeated init or release calls no-ops; release clears it, so a later init builds a new
     * helper and thread.
     */
    private boolean initialized;
    private DbContract.DbOpenHelper dbHelper;
    private HandlerThread handlerThread;
    private Handler backgroundHandler;
    private Handler mainHandler;

    private ConnectedDevHelper() {
    }

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static ConnectedDevHelper getInstance() {
        if (instance == null) {
            synchronized (ConnectedDevHelper.class) {
                if (instance == null) {
                    instance = new ConnectedDevHelper();
                }
            }
        }
        return instance;
    }

    public void addListener(ChangeListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
            }
            listeners.add(listener);
        }
    }

    public void removeListener(ChangeListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            dbHelper = new DbContract.DbOpenHelper(context);
            handlerThread = new HandlerThread(tag);
            handlerThread.start();
            // Bound to the new thread's looper, so every posted database task runs there one at a
            // time in posting order.
            backgroundHandler = new Handler(handlerThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void release() {
        if (initialized) {
            initialized = false;
            // Captures the current helper and thread so the queued task closes exactly these even
            // if init later assigns new ones; posting it lets saves and loads already queued run
            // first.
            final DbContract.DbOpenHelper helperToClose = dbHelper;
            final HandlerThread threadToQuit = handlerThread;
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    helperToClose.close();
                    threadToQuit.quit();
                }
            });
        }
    }

    public interface ChangeListener {
        void onChanged();
    }

    public interface LoadCallback {
        void onLoaded(List<DeviceInfo2> deviceInfos);
    }

    public synchronized void saveDevice(final DeviceInfo2 deviceInfo) {
        if (!initialized) {
            throw new IllegalStateException("ConnectedDevHelper has not be initialized");
        }
        // The database is opened and the values are built on the caller's thread, while the write
        // itself runs on the background thread.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(DbContract.ConnectedInfoEntry.COLUMN_IP, deviceInfo.getAddress());
        values.put(DbContract.ConnectedInfoEntry.COLUMN_NAME, deviceInfo.getName());
        // Port goes into the type column, flags into protocol and label into cmd; loadAllDevices
        // reads them back with the same mapping.
        values.put(DbContract.ConnectedInfoEntry.COLUMN_TYPE, deviceInfo.getPort());
        values.put(DbContract.ConnectedInfoEntry.COLUMN_PROTOCOL, deviceInfo.getFlags());
        values.put(DbContract.ConnectedInfoEntry.COLUMN_CMD, deviceInfo.getLabel());

        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // ip is UNIQUE, so replace deletes any row with the same address and inserts this
                // one, updating a saved device instead of duplicating it.
                db.replace(DbContract.ConnectedInfoEntry.TABLE_NAME, null, values);
                Log.d(tag, "db add new item");
                // Listeners are notified on the main thread, only after the write has run.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners != null) {
                            for (ChangeListener listener : listeners) {
                                listener.onChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    public void loadAllDevices(final LoadCallback callback) {
        if (!initialized) {
            throw new IllegalStateException("ConnectedDevHelper has not be initialized");
        }
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Filled on the background thread; with an empty table the callback still receives this
        // empty list.
        final List<DeviceInfo2> list = new ArrayList<>(0);
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = db.query(DbContract.ConnectedInfoEntry.TABLE_NAME, null, null, null, null, null, null);
                Log.d(tag, "getAllOfflineZenrevoDevices, cursor count --- " + cursor.getCount());
                if (cursor.getCount() > 0) {  //表不空
                    while (cursor.moveToNext()) {
                        DeviceInfo2 deviceInfo = new DeviceInfo2();
                        deviceInfo.setAddress(cursor.getString(cursor.getColumnIndex(DbContract.ConnectedInfoEntry.COLUMN_IP)));
                        deviceInfo.setName(cursor.getString(cursor.getColumnIndex(DbContract.ConnectedInfoEntry.COLUMN_NAME)));
                        deviceInfo.setPort(cursor.getInt(cursor.getColumnIndex(DbContract.ConnectedInfoEntry.COLUMN_TYPE)));
                        deviceInfo.setFlags(cursor.getInt(cursor.getColumnIndex(DbContract.ConnectedInfoEntry.COLUMN_PROTOCOL)));
                        deviceInfo.setLabel(cursor.getString(cursor.getColumnIndex(DbContract.ConnectedInfoEntry.COLUMN_CMD)));
                        list.add(deviceInfo);
                    }
                    Log.d(tag, "getAllOfflineZenrevoDevices, size is " + list.size());
                    for (int i = 0; i < list.size(); i++) {
                        Log.d(tag, "offlineList[" + i + "]: ip --- " + list.get(i).getAddress() + ", name --- " + list.get(i).getName());
                    }
                }
                cursor.close();
                if (callback != null) {
                    // Invoked on the background thread, not the main thread, so a callback that
                    // touches views must post to the UI itself.
                    callback.onLoaded(list);
                }
            }
        });
    }
}
