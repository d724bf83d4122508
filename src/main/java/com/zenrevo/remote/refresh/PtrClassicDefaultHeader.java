/*
 * Provides the header view for a pull-to-refresh frame. It shows a rotating arrow while the user
 * pulls and swaps to a progress bar once a refresh begins. PtrFrameLayout drives it through the
 * PtrUIHandler callbacks, and each callback toggles the two child views. An optional
 * PullStateListener hears about downward pulls and resets.
 */
package com.zenrevo.remote.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenrevo.remote.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    private static final String TAG = PtrClassicDefaultHeader.class.getSimpleName();

    private ImageView arrowView;
    private ProgressBar progressBar;
    private int rotateDuration = 1500;
    private PullStateListener pullStateListener;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        init(null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setOnPullStateListener(PullStateListener listener) {
        this.pullStateListener = listener;
    }

    /**
     * Reads styleable index 0 into rotateDuration, keeping 1500 when the attribute is absent. It
     * then builds the child views and starts in the arrow state.
     */
    protected void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (array != null) {
            rotateDuration = array.getInt(0, rotateDuration);
            array.recycle();
        }
        // Inflating with this as root attaches the layout to the header and returns the header
        // itself. The two lookups below therefore search the header's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this);
        arrowView = (ImageView) view.findViewById(R.id.refresh_header_load_iv);
        progressBar = (ProgressBar) view.findViewById(R.id.refresh_header_load_pb);
        showArrow();
    }

    private void showProgress() {
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    private void showArrow() {
        arrowView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * onPulling fires on every position change that moves the header further down. onReset fires
     * when the frame resets its UI.
     */
    public interface PullStateListener {
        void onPulling();

        void onReset();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Restores the arrow, which onUIRefreshBegin hid, so the next pull shows it again.
        showArrow();
        if (pullStateListener != null) {
            pullStateListener.onReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Hiding the arrow also freezes its rotation, because onUIPositionChange only rotates it
        // while it is visible.
        showProgress();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // the header was pulled further since the last position change
        if (ptrIndicator.getCurrentPosY() - ptrIndicator.getLastPosY() > 0) {
            if (null != pullStateListener) {
                pullStateListener.onPulling();
            }
        }
        if (arrowView.getVisibility() == VISIBLE) {
            // Rotation follows the pull distance plus a 50-degree offset. For example, a position
            // of 400 gives 400 % 360 + 50 = 90 degrees, and a position of 0 gives 50.
            int rotate = ptrIndicator.getCurrentPosY() % 360 + 50;
            arrowView.setRotation(rotate);
        }
    }

}
