/*
 * The dialog's whole content is one seek bar built in code. setMaxSound and setCurrentSound set it
 * from the TV's state, and the listener hears only the moves the user makes.
 */
package com.zenrevo.remote.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;

/**
 * The volume dialog: a seek bar from 0 to the TV's maximum; each change the user makes goes to the
 * listener.
 */
public class SoundDialog extends Dialog {

    public interface OnSoundChangedListener {
        void onSoundChanged(int vol);
    }

    private final SeekBar seekBar;
    private OnSoundChangedListener onSoundChangedListener;

    public SoundDialog(Context context, int theme) {
        super(context, theme);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The fromUser check keeps setCurrentSound from echoing back to the listener.
                if (fromUser && onSoundChangedListener != null) {
                    onSoundChangedListener.onSoundChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setContentView(seekBar);
    }

    public void setMaxSound(int max) {
        // Call this before setCurrentSound: progress is clamped to the current max, which starts
        // at 100, so setting 120 first shows 100.
        seekBar.setMax(max);
    }

    public void setCurrentSound(int volume) {
        seekBar.setProgress(volume);
    }

    public void setOnSoundChangedListener(OnSoundChangedListener listener) {
        this.onSoundChangedListener = listener;
    }
}
