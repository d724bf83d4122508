/*
 * Asks the connected TV for a screenshot, then downloads the image, displays it, saves it as a PNG
 * and registers the file with the media scanner. onCreate sends the command and registers for the
 * snapshot callback. A successful callback stores the file name and URL and schedules a download
 * through the handler. The handler retries a failed download up to three attempts in all. After a
 * successful download the image is saved on a worker thread, and the scanner connection scans the
 * saved file and then disconnects. The bitmap is guarded by the activity's monitor, so saving and
 * recycling in onDestroy cannot overlap.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.zenrevo.mobel.midware.Core;
import com.zenrevo.remote.R;
import com.zenrevo.remote.util.ExternalFileUtil;
import com.zenrevo.remote.util.GlobalCallbackService;
import com.zenrevo.remote.widget.Toast;

import java.lang.ref.WeakReference;

public class SnapshotActivity extends Activity implements View.OnClickListener, GlobalCallbackService.OnSnapshotListener, MediaScannerConnection.MediaScannerConnectionClient {
    public static final String PARAM_IMAGE_PATH = "image_path";

    private ImageView snapshotImage;
    private ImageButton back;
    private ProgressBar loading;
    private RequestQueue mQueue;
    private String pictureName;
    private String snapshot;
    private Bitmap bm;
    private SnapshotHandler snapshotHandler;
    /**
     * Number of failed download attempts; reset to 0 on success.
     */
    private int retry=0;

    private MediaScannerConnection msc;
    /**
     * Path of the saved PNG from ExternalFileUtil; the media scanner reads it once connected.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapshot);

        snapshotHandler = new SnapshotHandler(this);

        mQueue = Volley.newRequestQueue(this);
        snapshotImage = (ImageView) findViewById(R.id.snapshot_img);
        loading = (ProgressBar) findViewById(R.id.snap_process);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);

        // The reply arrives later through onTVSnapshotFin, so the listener set below must stay
        // registered until then.
        Core.getZenrevoTvManager().sentScreenShotCmd();

        GlobalCallbackService.instance().setOnSnapshotListener(this);
    }

    @Override
    protected void onDestroy() {
        // Locks the same monitor as saveImage, so the bitmap is not recycled while it is being
        // written to disk.
        synchronized (this) {
            if (bm!=null)
            {
                bm.recycle();
                bm=null;
                System.gc();
            }
        }
        super.onDestroy();
    }

    private static class SnapshotHandler extends Handler {
        private static final int MSG_GET = 0;
        private static final int MSG_BACK = 1;
        private static final String PARA_BITMAP = "bitmap";

        private SnapshotActivity activity;

        public SnapshotHandler(SnapshotActivity activity) {
            WeakReference<SnapshotActivity> ref = new WeakReference<>(activity);
            this.activity = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GET) {
                // maxWidth and maxHeight of 0 ask Volley to decode the image at full size.
                final ImageRequest ir = new ImageRequest(activity.snapshot, new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                        activity.retry=0;
                        activity.bm = bitmap;
                        activity.snapshotImage.setImageBitmap(activity.bm);
                        activity.loading.setVisibility(View.INVISIBLE);

                        // Saving is done off the UI thread.
                        new Thread(new Runnable() {
                            public void run() {
                                activity.saveImage();
                            }
                        }).start();

                        Toast.makeText(activity, activity.getString(R.string.snapshot_saved), 0).show();
                    }
                }, 0, 0, null, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("ImageDownload", "Error:" + volleyError.getMessage());
                        volleyError.printStackTrace();
                        // Example: failures set retry to 1 and 2, and each time MSG_GET (value 0)
                        // is re-sent after 500 ms. The third failure sets it to 3 and stops,
                        // giving three requests in all.
                        activity.retry++;
                        if (activity.retry<3)
                            activity.snapshotHandler.sendEmptyMessageDelayed(0, 500);
                    }
                });
                activity.mQueue.add(ir);
            } else if (msg.what == MSG_BACK) {
                activity.finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == back.getId()) {
            finish();
        }
    }

    @Override
    public void onTVSnapshotFin(int status, String name, String url) {
        // Only status 200 starts a download. Any other status leaves the progress bar visible.
        if (status == 200) {
            pictureName = name;
            snapshot = url;
            // Waits 4 s before fetching the image from the URL.
            snapshotHandler.sendEmptyMessageDelayed(SnapshotHandler.MSG_GET, 4000);
        }
    }

    /**
     * Called once msc has connected; only then can the saved file be scanned.
     */
    public void onMediaScannerConnected() {
        msc.scanFile(this.url, "image/*");
    }

    public void onScanCompleted(String path, Uri uri) {
        // Each save opens its own connection, which is closed once its single scan completes.
        msc.disconnect();


    }

    private void saveImage() {
        // A null bitmap means onDestroy has already recycled it, so nothing is saved.
        synchronized (this) {
            if (bm == null) {
                return;
            }
            url = ExternalFileUtil.saveImagePNG(bm, "snapshot", pictureName);
        }

        // A null path means the PNG could not be written, so a failure toast is shown instead of a
        // scan.
        if (url != null) {
            msc = new MediaScannerConnection(this, this);
            msc.connect();
        } else {
            Toast.makeText(this, "截图保存失败", 0).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_snapshot, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
