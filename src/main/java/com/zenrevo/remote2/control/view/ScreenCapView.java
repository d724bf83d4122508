/*
 * Round capture button that tells short taps from long presses and draws a ring and a pulse
 * circle. On press, onTouchEvent posts a delayed MSG_LONG_CLICK. A release within
 * CLICK_THRESHOLD_MS removes it and reports a short click; otherwise the handler has already
 * started the long-press animation set, built from a ScreenCapAnimation and a scale animation,
 * which lasts circleAnimateDuration. onLongPressEnd fires when that animation ends or when the
 * finger lifts first. onDraw reads angle for the ring sweep and circleRadius, set by showPulse,
 * for the pulse circle.
 */
package com.zenrevo.remote2.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.RangeAnimation;
import com.zenrevo.remote2.util.ScreenUtils;

public class ScreenCapView extends AppCompatImageView {
    private final String tag = ScreenCapView.class.getSimpleName();
    private static final int START_ANGLE = 270; // 开始角度
    /**
     * Posted on ACTION_DOWN, and removed on a short release or on ACTION_CANCEL.
     */
    private final int MSG_LONG_CLICK = 0x50003;  // 长按倒计时消息
    /**
     * Also used as the delay of the long-press message, so a press held at least this long has
     * already started the long press by the time it is released.
     */
    private final int CLICK_THRESHOLD_MS = 200; // 按下与抬手的时间差阈值，小于此阈值算短按，大于时再判断是否大于圆环动画时间，大于则不处理

    /////// paint
    private Paint arcPaint, pulsePaint;
    /**
     * 4 dp converted to pixels. getContext() works here because field initializers run after the
     * super constructor.
     */
    private final int strokeWidth = (int) ScreenUtils.dp2px(getContext(), 4);
    /**
     * Raw pixels, not converted from dp.
     */
    private final int rectMargin = 6;
    private RectF arcRect;
    private long circleAnimateDuration = 10 * 1000; // 圆环动画时间：10秒
    private int color;

    /**
     * Set to -1 after each release, so a later ACTION_UP with no recorded press is ignored.
     */
    private long touchDownTime = 0; // 按下的时间
    private Handler handler = null;
    private ScreenCapListener listener;

    private boolean longClickEnabled = true; // 是否设置长按事件

    public void setListener(ScreenCapListener listener) {
        this.listener = listener;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    // 设置长按倒计时
    public void setCricleAnimateDuration(long circleAnimateDuration) {
        this.circleAnimateDuration = circleAnimateDuration;
    }

    /**
     * Sweep of the ring in degrees, measured clockwise from START_ANGLE (the top); 0 draws no arc.
     */
    private float angle = 0;
    /**
     * The pulse circle is drawn only while this is above 0.
     */
    private float circleRadius = 0;

    public ScreenCapView(Context context) {
        super(context);
        initPaints();
        initHandler();
    }

    public ScreenCapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        initHandler();
    }

    public ScreenCapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initHandler();
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    // 绘制工具初始化
    private void initPaints() {
        // Read once; its alpha and RGB parts are copied into both paints, and showPulse reuses the
        // alpha later.
        color = ContextCompat.getColor(getContext(), R.color.submit_button_bg_default);
        longClickEnabled = true;
        int alpha = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setARGB(alpha, r, g, b);

        pulsePaint = new Paint();
        pulsePaint.setAntiAlias(true);
        pulsePaint.setStyle(Paint.Style.STROKE);
        pulsePaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 2));
        pulsePaint.setARGB(alpha, r, g, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 需要留外边距，因为绘制圆弧时，线有宽度时会超出部分的界限
        arcRect = new RectF(strokeWidth + rectMargin, strokeWidth + rectMargin,
                getWidth() - strokeWidth - rectMargin, getWidth() - strokeWidth - rectMargin);
    }

    private void initHandler() {
        // The no-argument Handler uses the looper of the constructing thread, so the long-press
        // message runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.d(tag, "handleMessage what: " + msg.what);
                switch (msg.what) {
                    case MSG_LONG_CLICK:
                        // 长按事件
                        if (longClickEnabled) {
                            playLongClickAnimation(getContext());
                            if (listener != null) {
                                listener.onLongPressStart();
                            }
                            break;
                        }
                        // When long click is disabled, the message is consumed without starting
                        // anything.
                        return;
                }
                super.handleMessage(msg);
            }
        };
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            Log.d(tag, "onTouchEvent: " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press time decides on release between a short click and the end of a
                    // long press.
                    touchDownTime = System.currentTimeMillis();
                    Log.d(tag, "ACTION_DOWN, isEnabled: " + isEnabled());
                    handler.sendEmptyMessageDelayed(MSG_LONG_CLICK, CLICK_THRESHOLD_MS);
                    break;
                case MotionEvent.ACTION_UP:
                    // For example, an ACTION_UP that follows a release with no new ACTION_DOWN
                    // finds -1 here and is skipped.
                    if (touchDownTime <= 0) {
                        Log.w(tag, "mTouchDownTime <= 0, return!!!");
                        break;
                    }
                    long touchUpTime = System.currentTimeMillis();
                    // For example, a 150 ms press is a short click. A 3000 ms press with the
                    // default 10000 ms duration plays the exit animation and reports
                    // onLongPressEnd. A press of 10000 ms or more does nothing here, because the
                    // sweep animation has already reported the end.
                    if (touchUpTime - touchDownTime < CLICK_THRESHOLD_MS) {
                        // 短按
                        handler.removeMessages(MSG_LONG_CLICK);
                        if (listener != null) {
                            listener.onShortClick();
                        }
                    } else if (touchUpTime - touchDownTime < circleAnimateDuration) {
                        // 小于画圆环的时间为取消动画
                        playExitAnimation();
                        if (listener != null) {
                            listener.onLongPressEnd();
                        }
                    }
                    touchDownTime = -1;
                    break;
                default:
                    // Other actions, such as moves, go to the default handling; a cancel also
                    // drops any pending long press.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        handler.removeMessages(MSG_LONG_CLICK);
                    }
                    return super.onTouchEvent(event);
            }
        }
        // Down and up are consumed, and so is every event while the view is disabled.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * arcRect:圆弧区域
         * START_ANGLE:圆弧开始角度
         * angle:圆弧开始划过的角度
         * false:是否与圆心连接
         * arcPaint画笔*
         */
        canvas.drawArc(arcRect, START_ANGLE, angle, false, arcPaint);

        if (circleRadius > 0) {
            // Centred at half the width on both axes, to match the square ring.
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, circleRadius, pulsePaint);
        }
    }

    /**
     * 播放长按动画
     */
    private void playLongClickAnimation(Context context) {
        Log.d(tag, "startLongClickAnimation");
        Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.control_video_record_btn_anim);
        // Built with this view and 360, and timed to circleAnimateDuration.
        ScreenCapAnimation animation360 = new ScreenCapAnimation(this, 360);
        animation360.setDuration(circleAnimateDuration);
        animation360.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the sweep runs its full duration without a release, the long press ends here
                // instead of in onTouchEvent.
                playExitAnimation();  // 退出动画
                if (listener != null) {
                    listener.onLongPressEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 多个动画同时执行
        AnimationSet margeAnim = new AnimationSet(false);
        margeAnim.addAnimation(animation360);
        margeAnim.addAnimation(scaleAnim);

        // Keeps the scaled state after the set ends, until the exit animation replaces it.
        margeAnim.setFillAfter(true);
        this.startAnimation(margeAnim);
    }

    public void showPulse() {
        // Radius grows from 15 dp to 30 dp over 200 ms.
        RangeAnimation pulseAnimation = new RangeAnimation((int) ScreenUtils.dp2px(getContext(), 15), (int) ScreenUtils.dp2px(getContext(), 30));
        pulseAnimation.setDuration(200);
        pulseAnimation.setListener(new RangeAnimation.UpdateListener() {
            @Override
            public void onUpdate(float percent, float value) {
                Log.d(tag, "onValueChanged: " + value);
                circleRadius = value;
                // Alpha scales with progress; for example, percent 0.5 on a fully opaque colour
                // gives 127.
                pulsePaint.setAlpha((int) (percent * Color.alpha(color)));
                requestLayout();
            }
        });
        startAnimation(pulseAnimation);
    }

    public void hidePulse() {
        // A radius of 0 makes onDraw skip the pulse circle.
        circleRadius = 0;
        requestLayout();
    }

    /**
     * 退出按下的动画
     */
    private void playExitAnimation() {
        Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.control_video_record_btn_exit_anim);
        exitAnim.setFillAfter(true); // 保持动画结束时的状态
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the animation once the exit finishes, so its fill-after state no longer
                // applies to the view.
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(exitAnim);
        // Puts the ring back to an empty arc.
        setAngle(0);
    }

    /**
     * onShortClick follows a release under the threshold. onLongPressStart fires when the delayed
     * message is handled with long click enabled. onLongPressEnd follows an early release after
     * the threshold, or the end of the sweep.
     */
    public interface ScreenCapListener {
        void onShortClick();

        void onLongPressStart();

        void onLongPressEnd();
    }
}
