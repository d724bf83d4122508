/*
 * Lets the user crop an image passed as the intent's data URI and returns the result. onCreate
 * loads the source into the CropImageView asynchronously, and the done handler asks for the
 * cropped bitmap, which arrives in onGetCroppedImageComplete. saveCroppedImage then writes it on
 * an IO thread to a fixed file in the cache directory. After a successful write the result intent
 * carries that file URI under MediaStore.EXTRA_OUTPUT with RESULT_OK. Cancel, a null bitmap and
 * the end of the write each finish the activity.
 */
package com.zenrevo.remote.feature.project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImageView.OnSetImageUriCompleteListener;
import com.zenrevo.remote.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 裁剪Activity
 */
public class CropActivity extends AppCompatActivity implements OnSetImageUriCompleteListener, CropImageView.OnGetCroppedImageCompleteListener {
    @BindView(R.id.cropImageView)
    CropImageView mCropImageView;

    /**
     * Source image URI from the launching intent; it is read again after the write so its
     * orientation tag can be copied onto the output.
     */
    private Uri sourceUri;
    /**
     * Set only when a crop completes; writeBitmapToFile skips both the write and the result while
     * it is null.
     */
    private Uri croppedUri;

    /**
     * Created with the activity on the main thread, so runnables posted to it run on the main
     * looper even when posted from the IO thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_crop);
        // Must run before any use of mCropImageView, which stays null until bound.
        ButterKnife.bind(this);

        sourceUri = getIntent().getData();
        initCropRect();

        mCropImageView.setImageUriAsync(sourceUri);

        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnGetCroppedImageCompleteListener(this);
    }

    /**
     * 设置初始的裁剪区域位置
     */
    public void initCropRect(){
        mCropImageView.setCropRect(new Rect(100, 100, 100, 100));
    }

    public void done(View view) {
        // The bitmap comes back through onGetCroppedImageComplete, which is registered in
        // onCreate.
        mCropImageView.getCroppedImageAsync();
    }

    public void cancel(View view) {
        // Without an earlier setResult call, the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both callbacks so a load or crop that completes after destruction no longer
        // reaches this activity.
        if (mCropImageView != null) {
            mCropImageView.setOnSetImageUriCompleteListener(null);
            mCropImageView.setOnGetCroppedImageCompleteListener(null);
        }
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        // Every crop targets the same cache file "cropped", so each new result overwrites the
        // previous one. The error argument is not read; a null bitmap is handled in
        // saveCroppedImage.
        croppedUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        saveCroppedImage(bitmap);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            Toast.makeText(this, "Image load successful", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void saveCroppedImage(final Bitmap bitmap) {
        // A null bitmap writes no file and sets no result; the activity just finishes.
        if (bitmap != null) {
            // 存储一个裁剪的图片到本地
            Observable
                    .create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            // The subscriber is never signalled; all the work happens as a side
                            // effect of subscribing.
                            writeBitmapToFile(bitmap);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();

        } else {
            finish();
        }
    }

    /**
     * Runs on the IO thread. It writes a JPEG at quality 90 and, only if the output stream opened,
     * copies the source orientation tag and returns the URI as RESULT_OK; it always finishes.
     */
    private void writeBitmapToFile(final Bitmap bitmap) {
        if (croppedUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(croppedUri);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                Log.e("Cannot open file: " + croppedUri, e.getMessage());
            } finally {
                ImageFileUtils.closeQuietly(outputStream);
            }

            if (outputStream != null) {
                // try to copy Exif info
                ImageFileUtils.copyExifOrientation(
                        ImageFileUtils.getFileFromUri(CropActivity.this, getContentResolver(), sourceUri),
                        ImageFileUtils.getFileFromUri(CropActivity.this, getContentResolver(), croppedUri));

                sendResult(croppedUri, null);
            }
        }

        // Recycling is handed to the main thread rather than done here on the IO thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bitmap.recycle();
            }
        });

        finish();
    }

    private void sendResult(Uri uri, Exception error) {
        if (error == null) {
            // The caller reads the crop from EXTRA_OUTPUT as a file URI inside the app's cache
            // directory.
            Intent intent = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, uri);
            setResult(RESULT_OK, intent);
        } else {
            Toast.makeText(this, "Image crop failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
