/*
 * Downloads a batch of photos one at a time into the "snapshot" external folder, shows an "n of
 * total" step, and returns the folder to the caller once the media scanner has indexed each saved
 * path. onCreate reads the URL, name and count extras and calls updateStep, which starts a
 * SaveThread for the photo at current. Each thread ends by sending MSG_SAVED to SaveHandler, which
 * on the main thread either advances current and starts the next thread or calls doFinish. Only
 * one photo is in flight at a time, because the next thread starts only after the previous
 * MSG_SAVED is handled.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.zenrevo.remote.R;
import com.zenrevo.remote.util.ExternalFileUtil;
import com.zenrevo.remote.widget.AlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class PhotoSyncProgressActivity extends Activity implements View.OnClickListener, MediaScannerConnection.MediaScannerConnectionClient {

    public static final int REQUEST_SAVE = 0x1001;

    /**
     * PARAM_PHOTO and PARAM_NAME are parallel String arrays of download URLs and file names;
     * PARAM_COUNT says how many entries to process, so both arrays need at least that many.
     */
    public static final String PARAM_PHOTO = "photo";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_COUNT = "count";

    /**
     * Set only on RESULT_OK: the number of photos processed, including failed downloads, and the
     * parent folder of the first saved path.
     */
    public static final String RETURN_COUNT = "count";
    public static final String RETURN_PATH = "path";

    /**
     * Index of the photo being saved; after the last save it equals total, and only SaveHandler
     * changes it.
     */
    private int current;
    private int total;

    private SaveHandler saveHandler;

    private TextView step;

    private Button cancel;

    private String[] photos;
    private String[] names;
    /**
     * One target path per photo, filled by SaveThread and later handed to the scanner; failed
     * downloads still leave their path here.
     */
    private String[] savePath;

    /**
     * Keeps only the first saved image's location; later saves leave it as is.
     */
    private Uri uri;
    private MediaScannerConnection msc;

    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_sync_progress);

        step = (TextView) findViewById(R.id.sync_step);
        cancel = (Button) findViewById(R.id.btn_cancel);
        saveHandler = new SaveHandler(this);
        mQueue = Volley.newRequestQueue(this);

        // With no count extra total is 0, and updateStep then starts no thread.
        total = getIntent().getIntExtra(PARAM_COUNT, 0);
        photos = getIntent().getStringArrayExtra(PARAM_PHOTO);
        names = getIntent().getStringArrayExtra(PARAM_NAME);
        savePath = new String[total];

        current = 0;
        updateStep();
        cancel.setOnClickListener(this);
    }

    @Override
    public void onMediaScannerConnected() {
        // Runs once the scanner service is bound; queues one scan per entry of savePath, each
        // completion arriving in onScanCompleted.
        for (String path : savePath) {
            msc.scanFile(path, "image/*");
        }
    }

    int scanned = 0;

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The result is returned only after every one of the total scans has reported; with total
        // 3 this happens on the third callback.
        scanned++;
        if (scanned >= total) {
            msc.disconnect();
            Intent info = new Intent();
            info.putExtra(RETURN_COUNT, current);
            // Every photo goes into the same snapshot folder, so the parent of the first path
            // names it for the caller.
            info.putExtra(RETURN_PATH, new File(savePath[0]).getParent());
            setResult(RESULT_OK, info);
            finish();
        }
    }

    private void updateStep() {
        // The step text uses a 1-based position: current 0 with total 3 passes (1, 3).
        String str = getResources().getString(R.string.picture_preview_title, current + 1, total);
        step.setText(str);
        if (current < total) {
            SaveThread t = new SaveThread(photos[current], current, names[current]);
            t.start();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_sync_progress, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void doFinish() {
        // Reached from SaveHandler only after current was incremented; the else branch closes with
        // RESULT_CANCELED when nothing was processed.
        if (current > 0) {
            msc = new MediaScannerConnection(this, this);
            msc.connect();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cancel.getId()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.cancel_sync_confirm)
                    .setPositiveButton(R.string.cancel_sync_confirm_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel_sync_confirm_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // It only sets the flag, so the screen closes when the current
                            // photo's save message comes in.
                            saveHandler.sendEmptyMessage(SaveHandler.MSG_CANCEL);
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }


    private class SaveThread extends Thread {
        private String path;
        private String name;
        private String url;

        private SaveThread(String path, int position, String name) {
            this.path = path;
            this.name = name;
        }


        @Override
        public void run() {
            try {
                // Each photo waits 200 ms before its work starts; an interrupt is only logged and
                // the save goes on.
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            File dir = ExternalFileUtil.getDir("snapshot");
            File file = new File(dir.getPath() + "/" + name);
            // Indexing by the activity's current rather than a captured index works because one
            // thread runs at a time, so current still points at this photo.
            savePath[current] = file.getPath();
            // A file already on disk is not downloaded again but still counts as saved.
            if (file.exists()) {
                saveHandler.sendEmptyMessage(SaveHandler.MSG_SAVED);
            } else {
                // Volley calls both listeners on the main thread; a width and height of 0 keep the
                // decoded bitmap at full size.
                ImageRequest ir = new ImageRequest(path, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        url = ExternalFileUtil.saveImagePNG(bitmap, "snapshot", name);
                        if (uri == null) {
                            uri = Uri.parse(url);
                        }
                        saveHandler.sendEmptyMessage(SaveHandler.MSG_SAVED);
                    }
                }, 0, 0, null, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("ImageDownload", "Error:");
                        volleyError.printStackTrace();
                        // A failed download also sends MSG_SAVED, so the batch moves on and this
                        // photo is counted in the returned total.
                        saveHandler.sendEmptyMessage(SaveHandler.MSG_SAVED);
                    }
                });
                mQueue.add(ir);
            }
        }
    }



    /**
     * Built in onCreate, so its messages run on the main looper and background saves never touch
     * the activity's views themselves.
     */
    private static class SaveHandler extends Handler {

        private static final int MSG_SAVED = 0x01;
        private static final int MSG_CANCEL = 0x02;

        /**
         * Set by MSG_CANCEL; once true, the next message of any kind finishes with
         * RESULT_CANCELED, even if photos were already saved.
         */
        private boolean isCanceled = false;

        public boolean isCanceled() {
            return isCanceled;
        }

        public void setIsCanceled(boolean isCanceled) {
            this.isCanceled = isCanceled;
        }

        private PhotoSyncProgressActivity activity;

        private SaveHandler(PhotoSyncProgressActivity activity) {
            WeakReference<PhotoSyncProgressActivity> ref = new WeakReference<PhotoSyncProgressActivity>(activity);
            this.activity = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {

            if(isCanceled){
                activity.setResult(RESULT_CANCELED);
                activity.finish();
            } else if (msg.what == MSG_SAVED) {
                // With total 3, saves at current 0 and 1 move to the next photo; the save at
                // current 2 raises current to 3 and goes to doFinish.
                if (activity.current < activity.total - 1) {
                    activity.current++;
                    activity.updateStep();
                } else {
                    activity.current++;
                    activity.doFinish();
                }
            } else if(msg.what == MSG_CANCEL){
                this.setIsCanceled(true);
            }
        }
    }
}
