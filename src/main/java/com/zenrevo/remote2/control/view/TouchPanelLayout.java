/*
 * Turns raw touches on a panel into directional moves with auto-repeat, long presses and clicks,
 * and draws a fading circle where a click landed. dispatchTouchEvent routes each action to
 * onTouchDown, onTouchMove or onTouchUp and consumes every event. A handler on the main looper
 * carries two delayed messages: a long press after 500 ms, and a move message that re-posts itself
 * every 250 ms once a direction is set, so a held swipe keeps repeating. The handler and the touch
 * callbacks share touchState, direction, longPressFired and the down point. The ripple radius is
 * animated through RADIUS_PROPERTY, which calls setRadiusAndAlpha and so redraws.
 */
package com.zenrevo.remote2.control.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ResourceUtils;

/**
 * Performs the click ripple animation
 */
public class TouchPanelLayout extends RelativeLayout {
    /**
     * A release still in the DOWN state before this many ms calls onClick2. A later release only
     * shows the ripple.
     */
    private static final int CLICK_TIME_MS = 1000;
    private static final int ANIMATION_DURATION_MS = 350;
    private static final int LONG_PRESS_DELAY_MS = 500;
    private static final int AUTO_MOVE_INTERVAL_MS = 250;
    private Handler handler; // 处理发送按键信令的消息

    // 区分点击、滑动的阈值，当滑动距离在阈值内被认为是点击
    private static final int moveThreshold = ResourceUtils.getDimensionPixelSize2(R.dimen.move_shres_hold);
    /**
     * Set by the long-press message. While true, ACTION_UP skips onTouchUp, so neither a click nor
     * a ripple follows a long press. It is cleared on down and whenever a move passes the
     * threshold.
     */
    private boolean longPressFired;

    // touch 动作
    private enum TouchState {
        NO_TOUCH, DOWN, MOVING, AUTO_MOVING, UP
    }

    /**
     * Moves are measured only in DOWN, MOVING or AUTO_MOVING. A click needs the state still to be
     * DOWN at release.
     */
    private TouchState touchState = TouchState.NO_TOUCH;

    public interface TouchListener {

        int DIR_NONE = 0;
        int DIR_LEFT = 1;
        int DIR_RIGHT = 2;
        int DIR_UP = 3;
        int DIR_DOWN = 4;


        void onMove(int dir, boolean isAutoMove);

        void onLongPress();

        /**
         * 点击 action，为了兼容此进 OnClickListener。
         */
        void onClick2();

    }

    // long press、滑动等行为有优先级，默认为 OnClick
    private TouchListener listener;

    private static final String TAG = TouchPanelLayout.class.getSimpleName();
    private int layerType;

    private float radius;
    private int maxRadius;

    private boolean rippleActive = false;

    private static final int WHAT_MSG_MOVE = 33;
    private static final int WHAT_MSG_LONG_PRESS = 34;

    private float downX;
    private float downY;
    private long downTime;
    private Paint paint;
    private AnimatorSet animatorSet;

    /**
     * The direction last reported to the listener, 0 (DIR_NONE) after a reset. sendActionMove
     * restarts the repeat only when this changes.
     */
    private int direction;

    /**
     * Lets ObjectAnimator drive the radius. Every animated value passes through setRadiusAndAlpha,
     * which also fades the paint and invalidates.
     */
    private Property<TouchPanelLayout, Float> RADIUS_PROPERTY = new Property<TouchPanelLayout, Float>(Float.class, "currentRadius") {
        @Override
        public Float get(TouchPanelLayout object) {
            return getRadiusFromProperty(object);
        }

        @Override
        public void set(TouchPanelLayout object, Float value) {
            setRadiusFromProperty(object, value);
        }

        public void setRadiusFromProperty(TouchPanelLayout touchPanelLayout, Float value) {
            Log.d(TAG, "radiusProperty,setRadiusAndAlpha(" + value + ",)");
            touchPanelLayout.setRadiusAndAlpha(value);
        }

        public Float getRadiusFromProperty(TouchPanelLayout view) {
            return view.getRadius();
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
        init();
    }


    private void init() {
        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(ResourceUtils.getColor2(R.color.circle_color));
        paint.setAntiAlias(true);

        configureLayer();

        // Bound to the main looper, so listener callbacks run on the UI thread whatever thread
        // posts.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_MSG_MOVE:
                        Log.d(TAG, "mHandler handleMessage WHAT_MSG_MOVE");
                        if (listener != null) {
                            // The first delivery after a swipe starts sees MOVING and reports
                            // false. The state then becomes AUTO_MOVING, so every repeat, and any
                            // later direction change in the same gesture, reports true.
                            listener.onMove(direction, touchState == TouchState.AUTO_MOVING);

                        }
                        touchState = TouchState.AUTO_MOVING;
                        Message msgMove = Message.obtain();
                        msgMove.what = WHAT_MSG_MOVE;
                        handler.sendMessageDelayed(msgMove, AUTO_MOVE_INTERVAL_MS);
                        break;
                    case WHAT_MSG_LONG_PRESS:
                        longPressFired = true;
                        if (listener != null) {
                            listener.onLongPress();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    private void configureLayer() {
        // Applied only on API 17 and below.
        if (Build.VERSION.SDK_INT <= 17) {
            setLayerType(layerType, null);
        }
    }

    public void setOnTouchPanelEventListener(TouchListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, "dispatchTouchEvent,ev.getAction:" + ev.getAction());
        // Compared with the plain action constants, so actions carrying a pointer index, such as a
        // second finger going down, fall to default and are ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressFired = false;
                // Cancelled on ACTION_UP, on ACTION_CANCEL or once the finger passes the move
                // threshold. Otherwise it fires after 500 ms.
                handler.sendEmptyMessageDelayed(WHAT_MSG_LONG_PRESS, LONG_PRESS_DELAY_MS);
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeMessages(WHAT_MSG_LONG_PRESS);
                if (!longPressFired) {
                    onTouchUp(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(WHAT_MSG_LONG_PRESS);
                // Stops the move repeat. With the state at NO_TOUCH, further moves are ignored
                // until the next down.
                resetDirection();
                touchState = TouchState.NO_TOUCH;
                break;
            default:
                break;
        }
        // Every action is claimed and super is never called, so child views receive no touch
        // events and this view gets the whole gesture.
        return true;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The circle is centred on the down point and drawn only while it is still growing. Once
        // the radius reaches maxRadius the flag drops and the circle disappears.
        if (radius < maxRadius && rippleActive) {
            canvas.drawCircle(downX, downY, radius, paint);
        } else {
            rippleActive = false;
        }
    }

    private void computeMaxRadius() {
        // Computed on the first touch-down that sees a non-zero size. A 600×800 panel gives a
        // diagonal of 1000 and a radius of 166. If the size is still 0 it stays 0 and is tried
        // again on the next down.
        if (maxRadius <= 0) {
            maxRadius = (int) Math.sqrt(Math.pow(getMeasuredWidth(), 2d) + Math.pow(getMeasuredHeight(), 2d));
            maxRadius /= 6;
        }
    }

    private void onTouchDown(MotionEvent event) {
        computeMaxRadius();
        touchState = TouchState.DOWN;
        resetDirection();
        downX = event.getX();
        downY = event.getY();
        downTime = System.currentTimeMillis();
    }

    private void onTouchMove(MotionEvent event) {
        if (touchState == TouchState.DOWN || touchState == TouchState.MOVING || touchState == TouchState.AUTO_MOVING) {
            float totalMoveX = event.getX() - downX;
            float totalMoveY = event.getY() - downY;

            // Squared values are compared to avoid a square root. With a threshold of 10 px, the
            // finger must travel more than 10 px from the last anchor.
            if (distanceSquared(totalMoveX, totalMoveY) > moveThreshold * moveThreshold) { // 点击、滑动需要明确区分
                if (touchState == TouchState.DOWN) {
                    touchState = TouchState.MOVING;
                }
                // The dominant axis picks the direction. For example, a move of (-20, 5) gives
                // DIR_LEFT.
                int dir = getDirection(totalMoveX, totalMoveY);
                longPressFired = false;
                handler.removeMessages(WHAT_MSG_LONG_PRESS);
                sendActionMove(dir, false);
                // Moving the anchor here means each later direction is measured from this point. A
                // turn therefore needs another threshold's worth of travel.
                downX = event.getX();
                downY = event.getY();
            }
        }
    }


    private void onTouchUp(MotionEvent event) {
        resetDirection();
        // Only a touch that never passed the threshold reaches here, so a swipe ends without a
        // click.
        if (touchState == TouchState.DOWN) {
            if (System.currentTimeMillis() - downTime < CLICK_TIME_MS) {
                //  单击点
                startRippleAnimation();
                if (listener != null) {
                    listener.onClick2();
                }

            } else if (System.currentTimeMillis() - downTime >= CLICK_TIME_MS) {
                startRippleAnimation();
            }
            touchState = TouchState.UP;
        }

    }

    private void sendActionMove(int dir, boolean isAutoMove) {
        Log.d(TAG, "sendActionMove , lastDir: " + direction + " dir: " + dir + ", isAutoMove: " + isAutoMove);
        // A repeat of the same direction changes nothing, so the running repeat keeps its 250 ms
        // rhythm. A new direction drops the pending move and sends one at once, and that message
        // then reschedules itself.
        if (direction != dir && dir != TouchListener.DIR_NONE) {
            direction = dir;
            handler.removeMessages(WHAT_MSG_MOVE);
            handler.sendEmptyMessage(WHAT_MSG_MOVE);
        } else {
            Log.d(TAG, "sendActionMove  direction is same");
        }
    }

    private void resetDirection() {
        // 0 equals DIR_NONE. Removing the move message ends the auto-repeat.
        direction = 0;
        handler.removeMessages(WHAT_MSG_MOVE);
    }

    private void startRippleAnimation() {
        // The previous ripple is cancelled so two animators never write the radius at once. The
        // new one grows from 0 to maxRadius over 350 ms, slowing as it goes.
        cancelAnimation();
        radius = 0;
        rippleActive = true;
        animatorSet = new AnimatorSet();
        ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(this, RADIUS_PROPERTY, radius, maxRadius).setDuration(ANIMATION_DURATION_MS);
        radiusAnimator.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(radiusAnimator);
        animatorSet.start();
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }

    public float getRadius() {
        return radius;
    }

    public void setRadiusAndAlpha(float radius) {
        this.radius = radius;
        // Alpha falls linearly with growth. With maxRadius 166 and radius 83, alpha is 255 × 83 /
        // 166 = 127.
        paint.setAlpha((int) (255 * (maxRadius - this.radius) / maxRadius));
        invalidate();
    }

    private int getDirection(float x, float y) {
        int res;
        // When |x| equals |y| the vertical branch wins.
        if (Math.abs(x) > Math.abs(y)) {
            // x 轴上的移动
            if (x > 0) { // 右移
                res = TouchListener.DIR_RIGHT;
            } else { // 左移
                res = TouchListener.DIR_LEFT;
            }
        } else {
            // y 轴上的移动
            if (y > 0) { // 下移
                res = TouchListener.DIR_DOWN;
            } else { // 上移
                res = TouchListener.DIR_UP;
            }
        }
        return res;
    }

    private double distanceSquared(float x, float y) {
        // The squared length of the move vector, which onTouchMove compares with the squared
        // threshold.
        return Math.pow(x, 2) + Math.pow(y, 2);
    }


}
