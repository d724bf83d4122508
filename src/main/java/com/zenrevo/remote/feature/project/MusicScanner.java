/*
 * Keeps a sorted list of local music and tells registered listeners when it changes. A single
 * shared instance registers a ContentObserver on the external audio media URI, and each change
 * notification schedules scanRunnable on the main looper. scanMusic loads and sorts the beans on
 * an IO thread, then on the main thread replaces musicList and hands it to every listener.
 * Creating the instance does not scan, so the list stays empty until scanMusic is called or the
 * media store reports a change.
 */
package com.zenrevo.remote.feature.project;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.base.fm.MusicUtils;
import com.zenrevo.remote.feature.project.bean.MusicBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 本地 音乐扫描
 */
public class MusicScanner {
    private static final String TAG = MusicScanner.class.getSimpleName();
    /**
     * Debounce window: a burst of change notifications spaced less than 60 ms apart leads to a
     * single scan.
     */
    private static final int SCAN_DELAY_MS = 60;
    /**
     * Posted through the observer's main-looper handler; scanMusic itself moves the loading off
     * the main thread.
     */
    private Runnable scanRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "start of scanRunnable");
            scanMusic();
        }
    };
    /**
     * Replaced rather than updated in place on each successful scan; anyone still holding an older
     * reference keeps the old list.
     */
    private List<MusicBean> musicList = new ArrayList<>();
    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully constructed
     * object.
     */
    private static volatile MusicScanner instance;

    private List<OnMusicScannedListener> listeners = new ArrayList<>();

    private MusicScanner() {
        // Needs RemoteApp.getApp() to be ready. The observer is kept in no field, so it stays
        // registered for as long as the process runs.
        RemoteApp.getApp().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, new MediaChangeObserver(new Handler(Looper.getMainLooper())));
    }

    public static MusicScanner getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (MusicScanner.class) {
                if (instance == null) {
                    instance = new MusicScanner();
                }
            }
        }
        return instance;
    }

    public List<MusicBean> getMusicList() {
        // Returns the live reference, which is an empty list before the first scan.
        return musicList;
    }

    public void addListener(OnMusicScannedListener listener) {
        // Duplicates are detected with equals, so a listener added twice is notified only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnMusicScannedListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (OnMusicScannedListener listener : listeners) {
            // Every listener receives the same list object that getMusicList returns.
            listener.onScanned(musicList);
        }
    }

    private class MediaChangeObserver extends ContentObserver {

        private Handler handler;

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public MediaChangeObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Log.d(TAG, "onChange,uri:" + uri.toString());
            // Removing the pending run before posting again restarts the delay, e.g. changes at 0,
            // 30 and 50 ms lead to a single scan at about 110 ms.
            handler.removeCallbacks(scanRunnable);
            handler.postDelayed(scanRunnable, SCAN_DELAY_MS);
        }
    }

    public interface OnMusicScannedListener {
        void onScanned(List<MusicBean> musicList);
    }

    public void scanMusic() {
        Log.d(TAG, "startScanMusic");
        Observable.just("start to scan music")
                .map(new Func1<Object, List<MusicBean>>() {
                    @Override
                    public List<MusicBean> call(Object s) {
                        // Runs on the IO scheduler; the natural ordering of MusicBean decides the
                        // sort.
                        List<MusicBean> beanList = MusicUtils.loadMusicBeans();
                        if (beanList != null) {
                            Collections.sort(beanList);
                        }
                        return beanList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Load errors are dropped; musicList and the listeners are left untouched.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object musicBeanList) {
                        Log.d(TAG, "onNext");
                        // A null result keeps the previous list and sends no notification.
                        if (musicBeanList == null) {
                            Log.d(TAG,"attention!musicBeanList==null");
                            return;
                        }
                        MusicScanner.this.musicList= (List<MusicBean>) musicBeanList;
                        notifyListeners();
                    }
                });

    }

}
