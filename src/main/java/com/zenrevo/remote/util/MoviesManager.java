/*
 * Collects the device's videos from MediaStore into an in-memory list and forwards playback
 * commands for them to the TV through the middleware's TV manager. init must run first to set the
 * context and create the list. A search runs either directly or after a delay on a background
 * thread. It reads each video row, saves a small thumbnail as a PNG in the external cache and
 * hands the video to SearchMovieHandler. The handler adds the video to the list when needed and
 * notifies the registered OnMovieFoundListener once per video.
 */
package com.zenrevo.remote.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.remote.beans.MovieClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoviesManager {
    private static MoviesManager _inst;
    private Context context;
    private List<MovieClass> movieList;
    private OnMovieFoundListener movieFoundListener;
    /**
     * Built with the MoviesManager, so it binds to the Looper of the constructing thread; that
     * thread needs a Looper. List additions from background searches and every onMovieFound call
     * happen on it.
     */
    private SearchMovieHandler searchMovieHandler = new SearchMovieHandler();

    public void setMovieFoundListener(OnMovieFoundListener movieFoundListener) {
        this.movieFoundListener = movieFoundListener;
    }

    /**
     * Creates the shared instance on the first call. The constructor is public too, so a
     * separately built manager keeps its own list and handler.
     */
    public static MoviesManager instance(){
        if(_inst==null){
            _inst = new MoviesManager();
        }
        return _inst;
    }
    public MoviesManager(){

    }

    /**
     * Replaces the list with an empty one, so calling it again discards found videos.
     * getMovieList, SearchMovies and getMovieByPath need it to have run first.
     */
    public void init(Context context){
        this.context = context;
        movieList = new ArrayList<MovieClass>();
    }

    public List<MovieClass> getMovieList(){
        return movieList;
    }

    /**
     * Appends without clearing, so a second search adds every video again. One MSG_FOUND is sent
     * per video; off the handler's thread the video is added to the list when that message is
     * handled.
     */
    public void SearchMovies(){
        String[] proj = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION
        };
        // Only path, display name and duration are fetched, with no filter or sort, so rows come
        // in the provider's default order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        int indexpath = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int indexname = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int indextime = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        Log.v("HERE First:", "First Debug");

        while (cursor.moveToNext()) {
            MovieClass movieObject = new MovieClass();
            movieObject.setMoviePath(cursor.getString(indexpath));
            movieObject.setMovieName(cursor.getString(indexname));
            movieObject.setTime(cursor.getInt(indextime));
            // When no thumbnail can be made, the thumbnail path stays unset. Otherwise the file is
            // named after the display name plus .PNG in the external cache, so videos with the
            // same display name share one thumbnail file and the later one overwrites it.
            Bitmap bitmap = getVideoThumbnail(movieObject.getMoviePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
            if (bitmap != null) {
                String thumbnailpath = context.getExternalCacheDir().getAbsolutePath() + File.separator + movieObject.getMovieName();
                saveImageInFile(thumbnailpath + ".PNG", bitmap);
                movieObject.setMovieThumbnailPath(thumbnailpath + ".PNG");
            }
            // On the handler's own thread, the video is added at once and an empty message carries
            // only the notification. On any other thread, the video travels in msg.obj, so the
            // list is only changed on the handler's thread.
            if (Looper.myLooper() == searchMovieHandler.getLooper()) {
                movieList.add(movieObject);
                searchMovieHandler.sendEmptyMessage(SearchMovieHandler.MSG_FOUND);
            } else {
                searchMovieHandler.obtainMessage(SearchMovieHandler.MSG_FOUND, movieObject).sendToTarget();
            }
        }
        cursor.close();
    }

    /**
     * Deletes any existing file at the path first, then writes the bitmap as PNG; the quality
     * value 90 is ignored for PNG. An IOException is only printed, so the caller cannot tell the
     * save failed, and SearchMovies still records the path.
     */
    public void saveImageInFile(String path,Bitmap bitmap) {
        if (bitmap != null) {
            File file = new File(path);
            FileOutputStream outputStream = null;
            try {
                if (file.exists()) {
                    file.delete();
                }
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                Log.d("saveImageInFile Succeed", "videoThumbnailPath = " + path);
                outputStream.flush();
            } catch (IOException ie) {
                ie.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * kind selects the thumbnail size class, and SearchMovies passes MICRO_KIND. null comes back
     * when no frame can be extracted.
     */
    public android.graphics.Bitmap getVideoThumbnail(String uri, int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(uri, kind);
        if (bitmap != null) {
            Log.d("getVideoThumbnail", "w" + bitmap.getWidth());
            Log.d("getVideoThumbnail", "h" + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * Linear scan that returns the first video whose path equals the argument, or null; path must
     * not be null.
     */
    public MovieClass getMovieByPath(String path){
        MovieClass movieClass = null;
        for (int i = 0; i < movieList.size(); i++) {
            if (path.equals(movieList.get(i).getMoviePath())) {
                movieClass = movieList.get(i);
                break;
            }
        }
        return movieClass;
    }

    /**
     * Lowers its priority to background, sleeps delay milliseconds and then searches; an interrupt
     * during the sleep skips the search.
     */
    private class SearchMovieThread extends Thread{
        private long delay;
        private SearchMovieThread(long delay){
            this.delay = delay;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            try {
                sleep(delay);
                SearchMovies();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void startSearchAtDelay(long delay){
        new SearchMovieThread(delay).start();
    }

    public void playMovieToTv(String paths){
        ZenrevoTvManager whaleTvManager = ZenrevoTvManager.getInstance(context);
        whaleTvManager.whalePlay(2, paths);
    }

    public void resumeMovieToTv(){
        Core.getZenrevoTvManager().whaleResumePlay();
    }

    public void stopMovieToTv(){
        ZenrevoTvManager whaleTvManager = ZenrevoTvManager.getInstance(context);
        whaleTvManager.whaleStop();
    }

    public void pauseMovieToTv(){
        ZenrevoTvManager whaleTvManager = ZenrevoTvManager.getInstance(context);
        whaleTvManager.whalePause();
    }

    /**
     * As an inner class, it reaches the movieList and listener of its manager. A null msg.obj
     * means SearchMovies already added the video; either way the listener is told once per
     * message.
     */
    private class SearchMovieHandler extends Handler{
        private static final int MSG_FOUND = 1;

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==MSG_FOUND){
                Log.d("handleMessage", "MSG_FOUND");
                if (msg.obj != null) {
                    movieList.add((MovieClass) msg.obj);
                }
                if(movieFoundListener!=null){
                    movieFoundListener.onMovieFound();
                }
            }
        }
    }

    public interface OnMovieFoundListener{
        void onMovieFound();
    }
}
