/*
 * Lets the user crop an image given as the launching intent's data URI, then saves the result as a
 * JPEG file in the cache directory. onCreateContent loads the image into the crop view
 * asynchronously and registers this activity for both the load and the crop callbacks. The done
 * handler requests the cropped bitmap, and its callback picks the output file before handing the
 * bitmap to an RxJava chain that writes it on an io thread. The activity finishes whether or not a
 * bitmap arrives, and it sets a result only after the output stream opened.
 */
package com.zenrevo.remote.activity.project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 裁剪
 */
public class CropActivity extends BaseActivity2 implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnGetCroppedImageCompleteListener {

    @BindView(R.id.cropImageView)
    CropImageView mCropImageView;

    /**
     * Source image from the intent data; it also supplies the EXIF source path after the write.
     */
    private Uri inputUri; //输入
    /**
     * Null until the crop callback sets it; writeBitmapToFile skips the write and the result while
     * it is null.
     */
    private Uri outputUri;  //输出
    /**
     * Created while the activity is constructed, so it posts to the main looper; the io thread
     * uses it to hand back bitmap recycling.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_project_crop);
        ButterKnife.bind(this);
        inputUri = getIntent().getData();
        // The default crop rectangle is applied before the asynchronous image load starts.
        setDefaultCropRect();
        mCropImageView.setImageUriAsync(inputUri);
        mCropImageView.setOnSetImageUriCompleteListener(this); //监听选择相片
        mCropImageView.setOnGetCroppedImageCompleteListener(this); //监听裁剪相片
    }

    //设置默认的裁剪
    public void setDefaultCropRect() {
        mCropImageView.setCropRect(new Rect(100, 100, 100, 100));
    }

    //完成
    public void done(View view) {
        // The bitmap arrives later in onGetCroppedImageComplete, which saves it and closes the
        // screen.
        mCropImageView.getCroppedImageAsync();
    }

    //取消
    public void cancel(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCropImageView != null) {
            // Clearing both listeners stops the view from calling back into a destroyed activity.
            mCropImageView.setOnSetImageUriCompleteListener(null);
            mCropImageView.setOnGetCroppedImageCompleteListener(null);
        }
    }


    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            Toast.makeText(this, "Image load successful", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error) {
        // The file name is fixed, so each crop overwrites the previous file in the cache
        // directory.
        outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        saveCroppedBitmap(bitmap);
    }

    private void saveCroppedBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            // A bare subscribe() starts the chain, and all the work happens inside call on an io
            // scheduler thread, which keeps compression and file I/O off the main thread.
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    writeBitmapToFile(bitmap);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        } else {
            // With no bitmap the activity closes without calling setResult, so the caller gets the
            // default RESULT_CANCELED.
            finish();
        }
    }

    /**
     * Runs on the io thread: writes JPEG at quality 90; only if the output opened, copies EXIF and
     * sets RESULT_OK; then finishes.
     */
    private void writeBitmapToFile(Bitmap bitmap) {
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                Log.e("Cannot open file: " + outputUri, e.getMessage());
            } finally {
                CropUtils.closeQuietly(outputStream);
            }
            if (outputStream != null) {
                CropUtils.copyExif(CropUtils.getPath(this, getContentResolver(), inputUri), CropUtils.getPath(this, getContentResolver(), outputUri));
                deliverResult(outputUri, null);
            }
        }
        // Recycling is posted to the main thread and runs after compress has already returned on
        // this thread, so the bitmap is not freed mid-write.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bitmap.recycle();
            }
        });
        finish();
    }

    private void deliverResult(Uri uri, Exception error) {
        if (error == null) {
            // The caller reads the cropped file URI under the "output" extra.
            setResult(RESULT_OK, new Intent().putExtra("output", uri));
        } else {
            Toast.makeText(this, "Image crop failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
