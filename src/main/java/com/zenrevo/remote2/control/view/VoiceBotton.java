/*
 * A voice button that swaps its image while pressed and reports the press through VoiceListener.
 * onVoiceStart fires on down and onVoiceEnd on up or cancel. A handler posts a delayed message so
 * that onVoiceLongPress fires 200 ms after down, unless the finger lifts first.
 */
package com.zenrevo.remote2.control.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.zenrevo.remote.R;

/**
 * 文件说明: 录音按钮,主要用于异步处理录音事件
 */

public class VoiceBotton extends AppCompatImageView {
    private static final String TAG = "VoiceBotton";

    /**
     * Only this value is recognised by the handler.
     */
    private static final int WHAT_LONG_PRESS = 327684;

    private static final int LONG_PRESS_DELAY_MS = 200;

    private Handler handler;

    private VoiceListener listener;

    public interface VoiceListener {
        public void onVoiceStart();

        public void onVoiceLongPress();

        public void onVoiceEnd();
    }

    public VoiceBotton(Context context) {
        super(context);
        initHandler();
    }

    public VoiceBotton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }


    private void initHandler() {
        // A Handler built without a looper uses the looper of the constructing thread, normally
        // the UI thread for a view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "handleMessage what :" + msg.what);
                switch (msg.what) {
                    // Arrives 200 ms after down, after onVoiceStart. It never arrives if up or
                    // cancel came first and removed the message.
                    case WHAT_LONG_PRESS:
                        if (listener != null) {
                            listener.onVoiceLongPress();
                        }
                        break;
                    default:
                        break;

                }
                super.handleMessage(msg);
            }

        };
    }

    public VoiceBotton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent: " + event.getAction());
        // Down, up and cancel are claimed here, so the button keeps receiving the rest of the
        // gesture.
        boolean result = true;
        // Down shows the pressed image and starts voice at once. Up or cancel restores the image,
        // ends voice and drops a long press not yet fired. Other actions go to the default handling.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setImageResource(R.drawable.remote_btn_voice_p);
                // setListener must be called before the first touch, since the listener is called
                // here directly.
                listener.onVoiceStart();
                handler.sendEmptyMessageDelayed(WHAT_LONG_PRESS, LONG_PRESS_DELAY_MS);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setImageResource(R.drawable.remote_btn_voice_n);
                listener.onVoiceEnd();
                handler.removeMessages(WHAT_LONG_PRESS);
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left entirely to the superclass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
