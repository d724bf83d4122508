/*
 * Draws nine rounded vertical bars whose heights follow the latest microphone level. setVolume
 * accepts at most one level per 200 ms and schedules each bar's animation after that bar's own
 * delay from delays, so the bars move in a staggered wave. Each animation maps the level to one of
 * six columns in heightTable and clamps the height between minHeight and maxHeight. It then grows
 * or shrinks the bar's RectF around the vertical midpoint of maxHeight and redraws on each frame.
 * Every per-bar array is indexed by bar number, 0 to 8.
 */
package com.zenrevo.remote2.core.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.zenrevo.utils.DensityUtils;

public class VoiceVisualizerView extends View {

    /**
     * Each per-bar array (colors, delays, barMaxHeights, the heightTable rows and bars) has to
     * hold at least this many entries, or the loops index past the end.
     */
    private static final int BAR_COUNT = 9;

    private static final int MIN_BAR_DP = 9;
    private static final int MAX_HEIGHT_DP = 80;

    private static final int BAR_WIDTH_DP = 9;
    private static final int BAR_GAP_DP = 14;

    private int[] delays;

    private Paint paint;
    private Handler handler;
    private int minHeight;
    private int maxHeight;

    private int barWidth;
    private int barGap;
    private int[] barMaxHeights;
    private int[] colors;
    private RectF[] bars;

    private long lastUpdateTime;

    /**
     * Rows are bars and columns are the six levels returned by levelIndex; the values are already
     * converted to pixels.
     */
    private int[][] heightTable;

    public VoiceVisualizerView(Context context) {
        super(context);
        init();
    }

    public VoiceVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * initSizes has to run before initBars, which reads barWidth, barGap, minHeight and maxHeight.
     * The Handler attaches to the thread that creates the view.
     */
    private void init() {
        initColors();
        initSizes();
        initBars();
        initPaint();
        initDelays();
        initMaxHeights();
        initHeightTable();
        handler = new Handler();
    }

    private void initColors() {
        colors = new int[]{
                Color.parseColor("#01eada"),
                Color.parseColor("#08ebc7"),
                Color.parseColor("#13ebaf"),
                Color.parseColor("#1eec93"),
                Color.parseColor("#2bec73"),
                Color.parseColor("#2bec73"),
                Color.parseColor("#44ee38"),
                Color.parseColor("#4eee1f"),
                Color.parseColor("#55ef0e")};
    }

    private void initSizes() {
        minHeight = DensityUtils.dpToPx(getContext(), MIN_BAR_DP);
        maxHeight = DensityUtils.dpToPx(getContext(), MAX_HEIGHT_DP);
        barWidth = DensityUtils.dpToPx(getContext(), BAR_WIDTH_DP);
        barGap = DensityUtils.dpToPx(getContext(), BAR_GAP_DP);
    }

    private void initBars() {
        bars = new RectF[BAR_COUNT];
        for (int i = 0; i < BAR_COUNT; i++) {
            // With 1 px per dp, bar 2 spans x from 46 to 55, that is (9+14)*2 plus a width of 9.
            // It starts at minHeight, y from 35 to 44, because (80-9)/2 truncates to 35.
            RectF r = new RectF(
                    (barWidth + barGap) * i,
                    (maxHeight - minHeight) / 2,
                    (barWidth + barGap) * i + barWidth,
                    (maxHeight - minHeight) / 2 + minHeight);
            bars[i] = r;
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void initDelays() {
        // Milliseconds each bar waits after an accepted setVolume before it animates; bar 5 starts
        // at once.
        delays = new int[]{720, 440, 250, 340, 535, 0, 150, 340, 467};
    }

    private void initMaxHeights() {
        // Each entry equals the last column of the matching heightTable row.
        barMaxHeights = new int[]{
                DensityUtils.dpToPx(getContext(), 26),
                DensityUtils.dpToPx(getContext(), 40),
                DensityUtils.dpToPx(getContext(), 80),
                DensityUtils.dpToPx(getContext(), 80),
                DensityUtils.dpToPx(getContext(), 64),
                DensityUtils.dpToPx(getContext(), 80),
                DensityUtils.dpToPx(getContext(), 80),
                DensityUtils.dpToPx(getContext(), 40),
                DensityUtils.dpToPx(getContext(), 26)
        };
    }

    private void initHeightTable() {
        heightTable = new int[][]{
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26)},
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26), DensityUtils.dpToPx(getContext(), 40)},
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26), DensityUtils.dpToPx(getContext(), 46), DensityUtils.dpToPx(getContext(), 65), DensityUtils.dpToPx(getContext(), 80)},
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26), DensityUtils.dpToPx(getContext(), 46), DensityUtils.dpToPx(getContext(), 65), DensityUtils.dpToPx(getContext(), 80)},
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26), DensityUtils.dpToPx(getContext(), 46), DensityUtils.dpToPx(getContext(), 64)},
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26), DensityUtils.dpToPx(getContext(), 46), DensityUtils.dpToPx(getContext(), 65), DensityUtils.dpToPx(getContext(), 80)},
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26), DensityUtils.dpToPx(getContext(), 46), DensityUtils.dpToPx(getContext(), 65), DensityUtils.dpToPx(getContext(), 80)},
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26), DensityUtils.dpToPx(getContext(), 40)},
                {DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 9), DensityUtils.dpToPx(getContext(), 15), DensityUtils.dpToPx(getContext(), 26)}
        };
    }

    public void setVolume(final int volume) {
        long now = System.currentTimeMillis();
        // Levels that arrive within 200 ms of the last accepted one are dropped, so at most nine
        // runnables are queued per window. lastUpdateTime starts at 0, so the first call passes.
        if (now - lastUpdateTime > 200) {
            lastUpdateTime = now;
            for (int i = 0; i < BAR_COUNT; i++) {
                final int barIndex = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateBar(volume, barIndex);
                    }
                }, delays[i]);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < BAR_COUNT; i++) {
            int c = colors[i];
            paint.setColor(c);
            // The corner radius is half the bar width in whole pixels, 4 for a 9 px bar, which
            // rounds the bar ends.
            canvas.drawRoundRect(bars[i], barWidth / 2, barWidth / 2, paint);
        }
    }

    private void animateBar(int volume, int index) {
        final int height = pickHeight(volume, index);
        final RectF bar = bars[index];

        // The starting height is whatever the bar shows now, so a new animation continues from a
        // bar that is caught mid-animation.
        final int top = (int) bar.top;
        final int bottom = (int) bar.bottom;

        ValueAnimator animator = ValueAnimator.ofInt(bottom - top, height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Centred on maxHeight/2. With maxHeight 80 and value 26, top becomes 40-13=27 and
                // bottom becomes 53.
                bar.top = maxHeight/2 - value/2;
                bar.bottom = maxHeight/2 + value/2;
                invalidate();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        // 200 ms is the same length as the throttle window in setVolume.
        animator.setDuration(200).start();
    }

    private int pickHeight(int volume, int index) {
        int volumeLevelIndex = levelIndex(volume);
        int height = heightTable[index][volumeLevelIndex];
        // Keeps the result within minHeight and maxHeight; the table values of 9 dp and 80 dp sit
        // exactly on those bounds.
        if (height < minHeight) {
            height = minHeight;
        }else if(height > maxHeight){
            height = maxHeight;
        }
        return height;
    }

    private int levelIndex(int volume) {
        int index;
        // Example: level 40 falls in the third band, index 2, so bar 0 gets heightTable[0][2] (9
        // dp) and bar 2 gets 26 dp. Zero and negative levels use index 0, and anything above 80
        // uses index 5.
        if (volume <= 15) {
            index = 0;
        } else if (volume > 15 && volume <= 30) {
            index = 1;
        } else if (volume > 30 && volume <= 45) {
            index = 2;
        } else if (volume > 45 && volume <= 60) {
            index = 3;
        } else if (volume > 60 && volume <= 80) {
            index = 4;
        } else {
            index = 5;
        }

        return index;
    }
}
