/*
 * Scans the device's media store for music on a background thread and keeps the results in a
 * shared list ordered by a spelling-derived sort key. init must supply a Context before
 * startSearchAtDelay, because searchMusic queries through it. Each scan clears the list, then
 * inserts every row at its sorted position and sends one message to NewMusicHandler. That handler
 * calls every registered OnMusicFoundListener on the handler's thread. Starting a new scan
 * interrupts the previous thread, and the synchronized searchMusic keeps two scans from mixing
 * their clears and inserts.
 */
package com.zenrevo.remote.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;

import com.zenrevo.remote.beans.MusicClass;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicSearchingManager {
    private static MusicSearchingManager _inst;
    private Context context;
    private SearchMusicThread searchThread;
    private NewMusicHandler addedHandler = null;

    /**
     * Copy-on-write, so callers of getMusicList can iterate while the scan thread inserts; each
     * insert copies the array, and a reader sees the list as it was when its iteration began.
     */
    private List<MusicClass> musicList = new CopyOnWriteArrayList<MusicClass>();
    private List<OnMusicFoundListener> listeners = new ArrayList<OnMusicFoundListener>();

    private MusicSearchingManager() {
        // The no-argument Handler binds to the Looper of the constructing thread, so the first
        // instance() call decides which thread the listener callbacks run on.
        addedHandler = new NewMusicHandler(this);
    }

    public static MusicSearchingManager instance() {
        if (_inst == null) {
            _inst = new MusicSearchingManager();
        }
        return _inst;
    }

    public void init(Context context) {
        this.context = context;
    }

    public List<MusicClass> getMusicList() {
        return musicList;
    }

    public void addOnMusicFoundListener(OnMusicFoundListener listener) {
        // Duplicates by equals are ignored, so a listener registered twice is still notified once
        // per message.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnMusicFoundListener(OnMusicFoundListener listener) {
        listeners.remove(listener);
    }

    private void notifyOnMusicFound() {
        for (OnMusicFoundListener listener : listeners) {
            listener.onMusicFound();
        }
    }

    /**
     * An earlier search thread is interrupted before a new one starts. The interrupt skips its
     * search during the delay sleep, or stops a running scan before its next row.
     */
    public void startSearchAtDelay(long delay) {
        if(searchThread!=null){
            searchThread.interrupt();
            searchThread = null;
        }
        searchThread = new SearchMusicThread(delay);
        searchThread.start();
    }

    /**
     * Synchronized on the manager, so a newly started thread waits for an interrupted scan to
     * leave its loop before clearing the list again.
     */
    private synchronized void searchMusic() {
        musicList.clear();
        String[] columns = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TITLE_KEY,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.MIME_TYPE
        };
        // Only rows with IS_MUSIC equal to 1 are returned; their title_key order matters little
        // because each row is re-placed by sortString.
        Cursor cur = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.IS_MUSIC + "=?", new String[]{"1"}, "title_key ASC");
        int musicPathIndex = cur.getColumnIndex(MediaStore.Audio.Media.DATA);
        int musicTitleIndex = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int musicActorIndex = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        int musicIdIdx = cur.getColumnIndex(MediaStore.Audio.Media._ID);
        int musicAlbumIdIdx = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        int musicTimeIdx = cur.getColumnIndex(MediaStore.Audio.Media.DURATION);
        // Rows added before an interrupt stay in the list until the next scan clears it.
        while (!Thread.currentThread().isInterrupted() && cur.moveToNext()) {
            MusicClass music = new MusicClass();
            music.title = cur.getString(musicTitleIndex);
            music.path = cur.getString(musicPathIndex);
            music.actor = cur.getString(musicActorIndex);
            // The sort key is PinyinConverter's spelling of the title, and getInsertPosition
            // orders entries by comparing these strings.
            music.sortString = PinyinConverter.getInstance().getSpelling(music.title);
            music.id = cur.getInt(musicIdIdx);
            music.albumId = cur.getInt(musicAlbumIdIdx);
            music.time = cur.getLong(musicTimeIdx);

            int inserPos = getInsertPosition(music);
            musicList.add(inserPos, music);
            // One message per inserted row, so listeners run once per track and may see the list
            // already longer than when the message was sent.
            addedHandler.sendEmptyMessage(0);
        }
        cur.close();
    }

    /**
     * Linear search for the first entry whose key sorts after the new one; equal keys go after
     * existing ones, keeping arrival order. With keys a and c, b returns 1 and c returns 2; an
     * empty list returns 0.
     */
    private int getInsertPosition(MusicClass music) {
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).sortString.compareTo(music.sortString) > 0) {
                return i;
            }
        }
        return musicList.size();
    }

    private class SearchMusicThread extends Thread {
        private long delay;

        private SearchMusicThread(long delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                sleep(delay);
                searchMusic();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static class NewMusicHandler extends Handler {
        private MusicSearchingManager parent;

        private NewMusicHandler(MusicSearchingManager parent) {
            WeakReference<MusicSearchingManager> wrParent = new WeakReference<MusicSearchingManager>(parent);
            this.parent = wrParent.get();
        }

        @Override
        public void handleMessage(Message msg) {
            parent.notifyOnMusicFound();
        }
    }

    public interface OnMusicFoundListener {
        void onMusicFound();
    }
}
