/*
 * First step of sending photos: shows the photo count and the first photo from the intent, then
 * hands the same extras to PhotoSyncProgressActivity. The photo URLs and names are only forwarded,
 * except the first URL, which Volley downloads into firstImage. The progress screen's result is
 * relayed to this activity's caller, and this screen closes when that screen returns.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.zenrevo.remote.R;

public class PhotoSyncActivity extends Activity implements View.OnClickListener {

    /**
     * Extra keys read here and reused unchanged when forwarding to PhotoSyncProgressActivity.
     */
    public static final String PARAM_COUNT = "count";
    public static final String PARAM_PHOTO = "photo";
    public static final String PARAM_NAME = "name";

    private TextView title;
    private ImageView firstImage;
    private ImageView up;
    private ImageView down;

    private String[] photos;
    private String[] names;
    int photoCount = 0;
    private RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_sync);

        title = (TextView)findViewById(R.id.title);
        firstImage = (ImageView)findViewById(R.id.first_image);

        up = (ImageView)findViewById(R.id.up);
        down = (ImageView)findViewById(R.id.down);

        // The count defaults to 0 and is shown through the photo_sync_title format string.
        photoCount = getIntent().getIntExtra(PARAM_COUNT,0);
        title.setText(this.getResources().getString(R.string.photo_sync_title, photoCount));

        photos = getIntent().getStringArrayExtra(PARAM_PHOTO);
        names = getIntent().getStringArrayExtra(PARAM_NAME);

        up.setOnClickListener(this);
        down.setOnClickListener(this);

        mQueue = Volley.newRequestQueue(this);
        // photos[0] is read directly, so the caller has to send at least one URL; max width and
        // height 0 ask Volley not to scale, and a null decode config is passed.
        ImageRequest ir = new ImageRequest(photos[0], new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                firstImage.setImageBitmap(response);
            }
        }, 0, 0, null,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ImageDownload", "Error:" + error.getMessage());
                        error.printStackTrace();
                    }
                });

        mQueue.add(ir);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_sync, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == up.getId()) {
            finish();
        } else if(v.getId() == down.getId()) {
            Intent intent = new Intent();
            intent.setClass(this, PhotoSyncProgressActivity.class);
            intent.putExtra(PARAM_COUNT, photoCount);
            intent.putExtra(PARAM_PHOTO, photos);
            intent.putExtra(PARAM_NAME, names);
            // Starts the progress screen for a result; 0x1001 is the request code that
            // onActivityResult checks.
            this.startActivityForResult(intent, 0x1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK, with its data, is passed back to this activity's caller; any other
        // result for this request still closes the screen, leaving this activity's default result.
        if(requestCode == 0x1001) {
            if(resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }
}
