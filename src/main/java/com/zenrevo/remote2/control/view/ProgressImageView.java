/*
 * Image view that draws an animated striped progress bar: diagonal lines that slide right, covered
 * on the part not yet reached by a gradient rectangle. draw paints the stripes and then the
 * rectangle on every frame, and it starts an endless ObjectAnimator the first time it runs. The
 * animator only triggers invalidate through offsetProperty; the stripes move because drawStripes
 * adds lineStep to offset on each call. setProgress just stores the value, so the rectangle
 * changes on the next redraw. onDetachedFromWindow cancels the animator.
 */
package com.zenrevo.remote2.control.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ResourceUtils;

/**
 * ProgressImageView
 *
 *  可设置当前进度值，初始值为0
 *
 */
public class ProgressImageView extends android.support.v7.widget.AppCompatImageView {

    /**
     * Created lazily by the first startAnimator call, so there is at most one per view.
     */
    ObjectAnimator animator;  // 线条动画

    private static final String TAG = ProgressImageView.class.getSimpleName();
    private static final double QUARTER_PI = Math.PI/4;  // 图中斜线与水平线的夹角
    private static final int DURATION = 100;  // 动画执行一个周期需要的时间
    private static final int DEFAULT_LINE_STEP_DIVISOR = 10;  // 线条一次移动的距离为线条相邻间隔的1/n，n为此默认值
    private static final float HALF_RATIO = 0.5f;
    private static final int DEFAULT_SEGMENT_COUNT = 10;

    /**
     * Height of the bar, which every stripe spans from bottom to top.
     */
    private int statusHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.screen_shot_status_height);  // 长度单位 px
    private int lineExtension = ResourceUtils.getDimensionPixelSize2(R.dimen.status_line_extension);  // 线条两端分别延伸此长度
    /**
     * At 45 degrees cos and sin are equal, so offsetX and offsetY match, both truncated; for
     * example, lineExtension 10 gives 7 for each.
     */
    private int offsetX = (int)(lineExtension * Math.cos(QUARTER_PI));  // 单线端点X坐标偏移量，带动线两端的延伸
    private int offsetY = (int)(lineExtension * Math.sin(QUARTER_PI));  // 单线端点Y坐标偏移量，带动线两端的延伸
    /**
     * Horizontal shift of all stripes; drawStripes keeps it in the range 0 to linePeriod - 1.
     */
    private int offset = 0;

    private float halfStatusHeight = statusHeight * HALF_RATIO; // 状态栏高度的一半
    private int linePeriod = ResourceUtils.getDimensionPixelSize2(R.dimen.line_period_offset);  // 相邻线条的间隔
    /**
     * For example, linePeriod 40 gives lineStep 4, so the stripes move one full period in 10
     * draws. Any linePeriod below 10 gives 0, and the stripes then stand still.
     */
    private int lineStep = linePeriod / DEFAULT_LINE_STEP_DIVISOR;  // 1 / n  的线性移动

    private int[] stripColors = {ResourceUtils.getColor2(R.color.strip_start_color), ResourceUtils.getColor2(R.color.strip_center_color), ResourceUtils.getColor2(R.color.strip_end_color)};  // 线条的渐变颜色
    private float[] stripPositions = {0f, 0.5f, 1f};

    private Paint linePaint;  // 线条的画笔
    private Paint rectPaint;  // 长方形色块的画笔

    /**
     * Stored without clamping; getRect treats values above 1 as a special case.
     */
    private float progress = 0f;
    /**
     * Stays 0 until the first draw with a non-zero measured width, and after that it never
     * changes.
     */
    private int width;
    private int segmentCount;
    /**
     * Allocated once, four floats per line (x1, y1, x2, y2); this works because width, and so
     * segmentCount, no longer changes once it is set.
     */
    private float[] linePoints;

    private int[] statusColors = {ResourceUtils.getColor2(R.color.status_bg_start_color),
            ResourceUtils.getColor2(R.color.status_bg_end_color)};
    private float[] statusPositions = {0f, 1f};

    /**
     * Connects the animator to this view; set ends up in setOffset, which ignores the value and
     * only requests a redraw.
     */
    private Property<ProgressImageView, Integer> offsetProperty = new Property<ProgressImageView, Integer>(Integer.class, "offset") {
        @Override
        public Integer get(ProgressImageView object) {
            return object.getOffset();
        }

        @Override
        public void set(ProgressImageView object, Integer value) {
            object.setOffset(value);
        }
    };

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        // Puts offset and progress back to 0 and makes the view visible.
        reset();
    }

    private void initPaints() {
        // Ensures draw runs for this view so the stripes and rectangle get painted.
        setWillNotDraw(false);
        linePaint = new Paint();
        linePaint.setStrokeWidth(ResourceUtils.getDimensionPixelSize2(R.dimen.status_line_width));
        linePaint.setColor(ResourceUtils.getColor2(R.color.white));
        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setStrokeWidth(ResourceUtils.getDimensionPixelSize2(R.dimen.status_rect_stroke_width));
        rectPaint.setColor(ResourceUtils.getColor2(R.color.highlight_blue));
    }

    private void updateLayerType() {
        if (Build.VERSION.SDK_INT <= 17) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    private void startAnimator() {
        if (null == animator) {
            // Runs from 0 to linePeriod every 100 ms, linearly and without end. The values only
            // serve to produce a steady stream of invalidate calls.
            animator = ObjectAnimator.ofInt(this, offsetProperty, 0, linePeriod);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(DURATION);
            animator.start();
        }
    }

    public void reset() {
        offset = 0;
        progress = 0;
        setVisibility(View.VISIBLE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private int getOffset() {
        return offset;
    }

    // 动画仅用于触发重绘，偏移量在绘制时累加
    private void setOffset(int offset) {
        invalidate();
    }

    /**
     * 绘制多条间隔为linePeriod的斜线，且两端各延伸一个预设长度
     *
     * @param canvas 画布
     */
    private void drawStripes(Canvas canvas) {
        // Two extra lines keep both ends covered while the stripes shift; for example, width 400
        // with linePeriod 40 gives 12 lines.
        segmentCount = width / linePeriod + 2;
        if (linePoints == null) {
            linePoints = new float[segmentCount * 4];
        }

        // tan(PI/4) is 1, so each base line runs from x = -1.5 * statusHeight at the bottom to x =
        // -0.5 * statusHeight at the top, a 45-degree slope. For example, statusHeight 20 gives
        // -30 to -10.
        float startX = (float) (-halfStatusHeight - statusHeight * Math.tan(QUARTER_PI));
        float endX = -halfStatusHeight;

        // The wrap is seamless because the lines are exactly linePeriod apart: with linePeriod 40
        // and lineStep 4, offset 36 advances to 40 and wraps to 0.
        offset += lineStep;
        offset %= linePeriod;

        for (int i = 0; i < segmentCount; ++i) {
            // Line i is shifted by i * linePeriod plus offset. Its bottom end is extended
            // down-left by offsetX/offsetY and its top end up-right by the same amounts.
            linePoints[i * 4] = startX + i * linePeriod + offset - offsetX;
            linePoints[i * 4 + 1] = statusHeight + offsetY;
            linePoints[i * 4 + 2] = endX + i * linePeriod + offset + offsetX;
            linePoints[i * 4 + 3] = 0 - offsetY;
            // A new gradient per line runs from the extended bottom point to the line's unextended
            // top point, so the colour fade follows each line's own position.
            LinearGradient gradient = new LinearGradient(linePoints[i * 4], linePoints[i * 4 + 1], endX + i * linePeriod +
                    offset, 0f, stripColors, stripPositions, Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);
            canvas.drawLine(linePoints[i * 4], statusHeight + offsetY, endX + i * linePeriod + offset + offsetX,
                    0 - offsetY, linePaint);
        }
    }

    private RectF getRect() {
        // Covers from progress * width to the right edge. For example, progress 0.25 on width 400
        // covers x 100 to 400. Progress above 1 makes the rectangle start at 0 and span the full
        // width.
        return progress > 1f ? new RectF(0, 0, width, statusHeight) : new RectF(progress * width, 0, width, statusHeight);
    }

    private void drawStatusRect(Canvas canvas) {
        RectF rectF = getRect();
        // Vertical gradient from the rectangle's top to its bottom; only x = left is used for both
        // ends.
        LinearGradient gradient = new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, statusColors, statusPositions, Shader.TileMode.CLAMP);
        rectPaint.setShader(gradient);
        canvas.drawRect(rectF, rectPaint);
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it no longer invalidates this view after it leaves the
        // window.
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // The image is drawn first, so the stripes and rectangle paint over it.
        super.draw(canvas);

        // Reads the width at draw time, because it is not yet measured during construction.
        if (width == 0) {
            width = getMeasuredWidth();
        }

        drawStripes(canvas);
        // Drawn after the stripes, so on the part not yet reached it hides them.
        drawStatusRect(canvas);
        // Does nothing after the first call, because animator is already non-null.
        startAnimator();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }
}
