/*
 * Starts an image query through the activity's LoaderManager and delivers the result as albums
 * parsed by PhotoDirectoryParser. load always requests hidden-path filtering. The loader it
 * creates is a PhotoCursorLoader, and each delivered non-null cursor is parsed on the callback
 * thread before the album list is handed to the caller's PhotoLoadCallback.
 */
package com.zenrevo.remote.feature.project.media.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.remote.feature.project.media.PhotoDirectoryParser;

import java.util.List;

/**
 * Static methods for creating photo loaders.
 */
public class PhotoLoaderHelper {

    public static void load(FragmentActivity activity, Bundle loadArgs, PhotoLoadCallback callback) {
        // With the fixed id 0, a later call while that loader exists reuses it instead of creating
        // a new query. loadArgs reach onCreateLoader, which does not read them.
        activity.getSupportLoaderManager().initLoader(0, loadArgs,
                new PhotoLoaderCallbacks(activity, true, callback));
    }

    public interface PhotoLoadCallback {
        void onPhotosLoaded(List<PhotoDirectory> photoDirectories);
    }

    private static class PhotoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * The activity passed to load, used to build the cursor loader and passed to the parser.
         */
        private Context context;
        private PhotoLoadCallback callback;
        private boolean filterHidden;

        PhotoLoaderCallbacks(Context context, boolean filterHidden, PhotoLoadCallback callback) {
            this.context = context;
            this.callback = callback;
            this.filterHidden = filterHidden;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // args are not used; the query is fixed by PhotoCursorLoader.
            return new PhotoCursorLoader(context);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor photos) {
            onCursorLoaded(loader, photos);
        }

        /**
         * The parsed list holds only values copied out of the cursor, so nothing here refers to
         * the old cursor.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        /**
         * A null cursor delivers no callback at all. The loader owns the cursor and closes it, and
         * may deliver it again (after a rotation), so the callback receives only the parsed list.
         */
        public void onCursorLoaded(Loader<Cursor> loader, Cursor photos) {
            if (photos != null) {
                List<PhotoDirectory> photoDirectories = PhotoDirectoryParser.parse(context, photos, filterHidden);

                // With a null callback the cursor is still parsed, but the result is discarded.
                if (callback != null) {
                    callback.onPhotosLoaded(photoDirectories);
                }
            }
        }
    }

}
