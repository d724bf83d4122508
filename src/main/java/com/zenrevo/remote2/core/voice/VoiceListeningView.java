/*
 * Overlay view that inflates its layout into itself and forwards each ValueEvent level to the
 * VoiceVisualizerView found inside it; VoiceViewController creates it and passes it events.
 */
package com.zenrevo.remote2.core.voice;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.event.ValueEvent;

public class VoiceListeningView extends LinearLayout {

    private static final String TAG = "VoiceListeningView";

    private Context context;
    private VoiceVisualizerView visualizer;

    public VoiceListeningView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        Log.d(TAG, "VoiceListeningView init");
        // With attachToRoot set to true, this LinearLayout becomes the parent of the inflated
        // content, so the findViewById below can only find the visualizer after this call.
        LayoutInflater.from(context).inflate(R.layout.voice_listening_view, this, true);
        visualizer = (VoiceVisualizerView) findViewById(R.id.visualizerView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public void onVoiceEvent(ValueEvent event) {
        visualizer.setVolume(event.getValue());
    }
}
