/*
 * Draws an animated progress bar of diagonal gradient strips that slide rightwards, with a
 * vertical gradient background covering the part that progress has not reached. Each draw paints
 * the strips first and the background over them, so the strips show only left of width times
 * progress. The first draw starts an endless animator whose ticks only invalidate the view. Each
 * of those draws then moves the strips by one step, and detaching the view cancels the animator.
 */
package com.zenrevo.remote.control.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ResourceUtils;

public class ProgressImageView extends AppCompatImageView {

    private static final String TAG = ProgressImageView.class.getSimpleName();

    private static final int MIN_SEGMENTS = 10;
    private static final int MAX_SEGMENTS = 10;

    private static final float HALF_RATIO = 0.5f;
    private static final double QUARTER_PI = 0.25 * Math.PI;
    private static final int DEFAULT_DURATION = 100;

    private int width;

    private int height = ResourceUtils.getDimension(R.dimen.screen_shot_status_height);
    private int lineLength = ResourceUtils.getDimension(R.dimen.status_line_extension);
    /**
     * These are the x and y parts of lineLength along a 45 degree line, used to push each strip
     * past both the top and bottom edges.
     */
    private int lineDx = (int) (lineLength * Math.cos(QUARTER_PI));
    private int lineDy = (int) (lineLength * Math.sin(QUARTER_PI));

    private int offset = 0;
    private int period = ResourceUtils.getDimension(R.dimen.line_period_offset);

    /**
     * This is the offset increment per draw, one tenth of the period. For example, a period of 50
     * px gives a step of 5 px, so the pattern repeats every 10 draws.
     */
    private int step = period / MIN_SEGMENTS;

    /**
     * Allocated on the first draw and sized from the width known then, with four floats per strip:
     * start x, start y, end x, end y.
     */
    private float[] linePoints;
    private int segmentCount;
    private float centerY = height * HALF_RATIO;
    private float progress = 0;

    private Paint fillPaint;
    private Paint strokePaint;
    private int[] stripColors = new int[] {
            ResourceUtils.getColor(R.color.strip_start_color),
            ResourceUtils.getColor(R.color.strip_center_color),
            ResourceUtils.getColor(R.color.strip_end_color)
    };

    private int[] bgColors = new int[] {
            ResourceUtils.getColor(R.color.status_bg_start_color),
            ResourceUtils.getColor(R.color.status_bg_end_color)
    };

    private float[] bgStops = new float[] { 0.0f, 1.0f };

    private float[] stripStops = new float[] { 0.0f, HALF_RATIO, 1.0f };

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        reset();
    }

    ObjectAnimator animator;
    private Property<ProgressImageView, Integer> offsetProperty =
            new Property<ProgressImageView, Integer>(Integer.class, "offset") {
                @Override public Integer get(ProgressImageView object) {
                    return object.getOffset();
                }

                @Override public void set(ProgressImageView object, Integer value) {
                    object.setOffset(value);
                }
            };

    /**
     * Only the first call creates the animator, and later draws leave it running. Its values
     * 0..period only serve to trigger setOffset on every frame, so strip speed follows the frame
     * count.
     */
    private void startAnimation() {
        if (animator == null) {
            animator = ObjectAnimator.ofInt(this, offsetProperty, 0, period);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(DEFAULT_DURATION);
            animator.start();
        }
    }

    private int getOffset() {
        return offset;
    }

    // The offset itself advances in drawStrips; the animator only drives redraws.
    private void setOffset(int newOffset) {
        invalidate();
    }

    public void reset() {
        offset = 0;
        progress = 0;
        setVisibility(VISIBLE);
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }

    @Override public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    private void initPaints() {
        setWillNotDraw(false);
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(ResourceUtils.getDimension(R.dimen.status_line_width));
        strokePaint.setColor(ResourceUtils.getColor(R.color.white));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(ResourceUtils.getDimension(R.dimen.status_rect_stroke_width));
        fillPaint.setColor(ResourceUtils.getColor(R.color.highlight_blue));

    }

    private void disableLayerOnOldApi() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }

    private void drawBackground(Canvas canvas) {
        RectF rectF = getRect();
        LinearGradient linearGradient =
                new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, bgColors,
                        bgStops, Shader.TileMode.CLAMP);
        fillPaint.setShader(linearGradient);
        canvas.drawRect(rectF, fillPaint);
    }

    /**
     * Only stores the fraction and requests no redraw, so the new value appears on the next draw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    private void drawStrips(Canvas canvas) {
        int segWidth = period;
        // The two extra strips cover those that start left of the view and slide in as the offset
        // grows. For example, width 300 and period 50 give 8 strips.
        segmentCount = width / segWidth + 2;
        if (linePoints == null) {
            linePoints = new float[segmentCount * 4];
        }
        // tan(pi/4) is 1, so startX is -1.5*height and endX is -0.5*height. Each strip therefore
        // spans one height both horizontally and vertically, a 45 degree diagonal.
        float startX = (float) (-centerY - (height * Math.tan(QUARTER_PI)));
        float endX = -centerY;
        // The shift advances and wraps on each draw, so strip positions repeat with the period.
        // With period 50 and step 5, an offset of 45 becomes 0.
        offset = (offset + step) % period;
        Log.d(TAG, "periodOffset=" + period +
                ",offset=" + offset +
                ",progress=" + progress);
        for (int i = 0; i < segmentCount; i++) {
            linePoints[i * 4] = startX + segWidth * i + offset - lineDx;
            linePoints[i * 4 + 1] = height + lineDy;
            float stripEndX = endX + segWidth * i + offset;
            linePoints[i * 4 + 2] = stripEndX + lineDx;
            linePoints[i * 4 + 3] = 0 - lineDy;
            // The gradient runs from the strip's extended bottom end to its unextended top end.
            // CLAMP keeps the end color on the part beyond the top edge.
            LinearGradient linearGradient =
                    new LinearGradient(linePoints[i * 4], linePoints[i * 4 + 1],
                            stripEndX, 0, stripColors, stripStops,
                            Shader.TileMode.CLAMP);
            strokePaint.setShader(linearGradient);
            canvas.drawLine(linePoints[i * 4], linePoints[i * 4 + 1], linePoints[i * 4 + 2],
                    linePoints[i * 4 + 3], strokePaint);
        }
    }

    private RectF getRect() {
        // This is the background rectangle: the whole view at progress 1 or more, otherwise from
        // width*progress to the right edge. For example, width 300 and progress 0.4 give x
        // 120..300.
        RectF rectF =
                progress >= 1 ? new RectF(0, 0, width, height)
                        : new RectF(width * progress, 0, width, height);
        return rectF;
    }

    @Override protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override public void draw(Canvas canvas) {
        Log.d(TAG, "start of draw");
        super.draw(canvas);
        // The width is read from measurement until it is non-zero, then kept for all later draws.
        if (width == 0) {
            width = getMeasuredWidth();
        }
        drawStrips(canvas);
        drawBackground(canvas);
        startAnimation();
        Log.d(TAG, "end of draw");
    }
}
