/*
 * Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), which is not on
 * the class path: an ImageView that loads an image from a Uri off the main thread, draws the crop
 * window over it and cuts that window out of the bitmap, also off the main thread. The crop window
 * is in bitmap pixels; an unset or empty window crops the whole image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private final Paint framePaint = new Paint();
    private final Rect cropRect = new Rect();
    private Bitmap bitmap;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnGetCroppedImageCompleteListener onGetCroppedImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        onGetCroppedImageCompleteListener = listener;
    }

    public void setCropRect(Rect rect) {
        cropRect.set(rect);
        invalidate();
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                Exception error = null;
                InputStream in = null;
                try {
                    in = getContext().getContentResolver().openInputStream(uri);
                    // The image is decoded at full size, with no EXIF rotation or down-sampling,
                    // both of which the library applies when loading from a Uri.
                    loaded = BitmapFactory.decodeStream(in);
                    if (loaded == null) {
                        error = new IllegalArgumentException("Cannot decode " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    closeQuietly(in);
                }
                final Bitmap result = loaded;
                final Exception failure = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            bitmap = result;
                            setImageBitmap(result);
                        }
                        if (onSetImageUriCompleteListener != null) {
                            onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                        }
                    }
                });
            }
        }).start();
    }

    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final Rect window = new Rect(cropRect);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                Exception error = null;
                try {
                    if (source == null) {
                        throw new IllegalStateException("No image loaded");
                    }
                    Rect area = clip(window, source);
                    cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = cropped;
                final Exception failure = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (onGetCroppedImageCompleteListener != null) {
                            onGetCroppedImageCompleteListener.onGetCroppedImageComplete(CropImageView.this, result, failure);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF frame = new RectF(clip(cropRect, bitmap));
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, framePaint);
        }
    }

    /** The window limited to the bitmap; the whole bitmap when nothing of it is left. */
    private static Rect clip(Rect window, Bitmap source) {
        Rect area = new Rect(window);
        if (area.isEmpty() || !area.intersect(0, 0, source.getWidth(), source.getHeight())) {
            area.set(0, 0, source.getWidth(), source.getHeight());
        }
        return area;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
