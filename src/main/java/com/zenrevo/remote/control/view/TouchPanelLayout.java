/*
 * Turns raw touches on a panel into direction moves and taps for a listener, and draws a fading
 * circle where a tap landed. Down records an anchor point and time, move decides when to post a
 * MoveRunnable with a direction, and up reports a tap only if no move was posted. Moves reach the
 * listener through the view's message queue. A tap starts an animator that grows the circle's
 * radius while its alpha falls.
 */
package com.zenrevo.remote.control.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ResourceUtils;

public class TouchPanelLayout extends RelativeLayout {

    private static final String TAG = TouchPanelLayout.class.getSimpleName();

    private static final int RIPPLE_DURATION_MS = 350;
    private static final int TAP_TIMEOUT_MS = 1000;
    private static final int MOVE_INTERVAL_MS = 430;
    /**
     * The distance in pixels the finger must travel before a touch counts as a move.
     */
    private static final int MOVE_THRESHOLD = ResourceUtils.getDimension(R.dimen.move_shres_hold);

    private float currentRadius;
    private int maxRadius;
    private int layerType;
    private long lastMoveTime;
    private int lastDirection;

    private boolean isRippling = false;
    private boolean repeat = false;

    private Paint circlePaint;

    private AnimatorSet rippleAnimator;

    /**
     * True from down until the first move is posted; it selects the threshold-only phase in
     * handleMove.
     */
    private boolean downFlag;
    private long downTime;
    /**
     * The gesture's anchor: the down point, moved to each posted move's position. It is also the
     * ripple's center.
     */
    private float downX;
    private float downY;
    /**
     * Null after a down until a move is posted; handleUp uses this to tell a tap from a swipe.
     */
    private MoveRunnable moveRunnable;

    private OnTouchPanelEventListener listener;

    /**
     * Lets the ripple ObjectAnimator read the radius and write it through setRadiusAndAlpha, so
     * each frame also updates alpha and redraws.
     */
    private Property<TouchPanelLayout, Float> RADIUS_PROPERTY =
            new Property<TouchPanelLayout, Float>(Float.class, "currentRadius") {
                @Override public Float get(TouchPanelLayout object) {
                    return object.getRadius();
                }

                @Override public void set(TouchPanelLayout object, Float radius) {
                    Log.d(TAG, "radiusProperty,setRadiusAndAlpha("
                            + radius
                            + ",)");
                    object.setRadiusAndAlpha(radius);
                }
            };

    public TouchPanelLayout(Context context) {
        this(context, null);
    }

    public TouchPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        setWillNotDraw(false);
        circlePaint = new Paint();
        circlePaint.setColor(ResourceUtils.getColor(R.color.circle_color));
        circlePaint.setAntiAlias(true);

        disableLayerOnOldApi();
    }

    private void disableLayerOnOldApi() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(layerType, null);
        }
    }

    public void setOnTouchPanelEventListener(OnTouchPanelEventListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true for every event and never calls super, so child views get no touches. Only
     * plain down, up and move are handled; other actions such as cancel fall through.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, "dispatchTouchEvent,ev.getAction:" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_UP:
                handleUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(ev);
                break;
        }
        return true;
    }

    @Override public void draw(Canvas canvas) {
        Log.d(TAG, "draw");
        super.draw(canvas);
        // The circle is drawn only while rippling and below maxRadius. Once the animation reaches
        // maxRadius, the flag is cleared and no circle is drawn.
        if (currentRadius < maxRadius && isRippling) {
            Log.d(TAG, "drawCircle,currentRadius=" + currentRadius);
            canvas.drawCircle(downX, downY, currentRadius, circlePaint);
        } else {
            isRippling = false;
        }
    }

    /**
     * Computed on the first down that sees a positive size, as one sixth of the diagonal. For
     * example, 600x800 gives 1000/6 = 166.
     */
    private void computeMaxRadius() {
        if (maxRadius <= 0) {
            maxRadius = (int) Math.sqrt(Math.pow(getMeasuredWidth(), 2)
                    + Math.pow(getMeasuredHeight(), 2));
            maxRadius = (int) (maxRadius / 6f);
        }
    }

    private void handleDown(MotionEvent ev) {
        computeMaxRadius();
        repeat = false;
        downFlag = true;
        // Dropping any pending move and nulling the reference marks this gesture as a possible tap
        // until a move is posted.
        removeCallbacks(moveRunnable);
        moveRunnable = null;
        downX = ev.getX();
        downY = ev.getY();
        lastMoveTime = System.currentTimeMillis();
        downTime = lastMoveTime;
    }

    private void handleMove(MotionEvent ev) {
        boolean post = false;
        int dir = 4;

        float distanceX = ev.getX() - downX;
        float distanceY = ev.getY() - downY;
        Log.d(TAG, "distanceX=" + distanceX + ",distanceY=" + distanceY);
        long timeInterval = System.currentTimeMillis() - lastMoveTime;
        Log.d(TAG, "timeInterval:" + timeInterval);
        double distanceSquared = distanceSquared(distanceX, distanceY);
        // First phase: one non-repeat move is posted once the finger leaves the threshold circle,
        // and squares are compared to avoid a square root. For example, threshold 20, dx 30 and dy
        // -10 give 1000 > 400, so the direction is RIGHT.
        if (downFlag) {
            if (distanceSquared > MOVE_THRESHOLD * MOVE_THRESHOLD) {
                post = true;
                downFlag = false;
                repeat = false;
                dir = getDirection(distanceX, distanceY);
                Log.d(TAG, "downFlag is true and post once");
            }
        } else {
            // Later phase: at most one repeat move per 430 ms, and only when a move event arrives.
            // A finger held near the last anchor keeps the previous direction.
            if (timeInterval > MOVE_INTERVAL_MS) {
                post = true;
                if (distanceSquared > MOVE_THRESHOLD * MOVE_THRESHOLD) {
                    dir = getDirection(distanceX, distanceY);
                } else {
                    dir = lastDirection;
                }
                repeat = true;
                Log.d(TAG, "downFlag is false and post once");
            }
        }

        if (post) {
            lastMoveTime = System.currentTimeMillis();
            removeCallbacks(moveRunnable);
            Log.d(TAG, "dir=" + dir);
            moveRunnable = new MoveRunnable(dir, repeat);
            lastDirection = dir;
            // Re-anchoring makes the next threshold check relative to this post, not to the
            // original down point.
            downX = ev.getX();
            downY = ev.getY();

            // Delivers onMove through the message queue instead of during touch dispatch; a
            // following up event removes it if it has not run yet.
            postDelayed(moveRunnable, 0);
        }
    }

    private void handleUp(MotionEvent ev) {
        removeCallbacks(moveRunnable);

        // A tap needs release within 1000 ms of the down, with no move posted since then.
        if (System.currentTimeMillis() - downTime < TAP_TIMEOUT_MS) {
            if (moveRunnable == null) {
                startRipple();
                if (listener != null) {
                    listener.onTap();
                }
            }
        }
    }

    /**
     * start ripple
     */
    private void startRipple() {
        // Any running ripple is cancelled first, so a new tap restarts the circle from radius 0.
        cancelRipple();
        currentRadius = 0f;
        isRippling = true;
        rippleAnimator = new AnimatorSet();
        ObjectAnimator radius = ObjectAnimator.ofFloat(this, RADIUS_PROPERTY, currentRadius, maxRadius);
        radius.setDuration(RIPPLE_DURATION_MS);
        radius.setInterpolator(new DecelerateInterpolator());
        rippleAnimator.play(radius);
        rippleAnimator.start();
    }

    /**
     * cancel the ripple animation
     */
    private void cancelRipple() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator.removeAllListeners();
        }
    }

    public float getRadius() {
        return currentRadius;
    }

    /**
     * Set the radius value and alpha value
     * @param currentRadius radius of animation for now
     */
    public void setRadiusAndAlpha(float currentRadius) {
        this.currentRadius = currentRadius;
        // Alpha falls linearly from 255 at radius 0 to 0 at maxRadius. For example, maxRadius 166
        // and radius 83 give 255*83/166 = 127.5, which is truncated to 127.
        circlePaint.setAlpha((int) (255 * (maxRadius - this.currentRadius) / maxRadius));
        invalidate();
    }

    private int getDirection(float distanceX, float distanceY) {
        // The larger axis wins; equal absolute values count as vertical.
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            //moving horizontal
            return distanceX > 0 ? OnTouchPanelEventListener.RIGHT : OnTouchPanelEventListener.LEFT;
        } else {
            //moving vertical
            return distanceY > 0 ? OnTouchPanelEventListener.DOWN : OnTouchPanelEventListener.UP;
        }
    }

    /**
     * Carries the direction and repeat flag fixed at post time, because the outer fields change
     * with later events.
     */
    private class MoveRunnable implements Runnable {

        private int direction;
        private boolean repeat;

        MoveRunnable(int direction, boolean repeat) {
            this.direction = direction;
            this.repeat = repeat;
        }

        @Override public void run() {
            if (listener != null) {
                listener.onMove(direction, repeat);
            }
        }
    }

    private double distanceSquared(float distanceX, float distanceY) {
        return Math.pow(distanceX, 2) + Math.pow(distanceY, 2);
    }

    public interface OnTouchPanelEventListener {
        int LEFT = 1;
        int RIGHT = 2;
        int UP = 3;
        int DOWN = 4;

        void onMove(int direction, boolean repeat);
        void onTap();
    }
}
