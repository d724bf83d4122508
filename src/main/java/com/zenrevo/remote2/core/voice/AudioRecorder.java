/*
 * Captures microphone audio into fixed-size byte chunks and hands each one to a RecordCallback,
 * while posting a rough level value on the default EventBus. startRecording blocks its calling
 * thread in a read loop until another thread clears the volatile recording flag through
 * stopRecording or abortRecording. It then releases the AudioRecord and calls onFinish.
 */
package com.zenrevo.remote2.core.voice;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zenrevo.remote2.base.event.ValueEvent;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoiceFormat;

import org.greenrobot.eventbus.EventBus;

public class AudioRecorder {

    public interface RecordCallback {

        void onStart();

        /**
         * readCount is the number of valid bytes in buffer, and index counts successful reads from
         * 0. The same buffer is reused, so its contents change on the next read.
         */
        void onData(byte[] buffer, int readCount, int index);

        void onError();

        void onFinish();

    }

    public static final String TAG = "AudioRecoderUtils";

    public static final int BUFFER_SIZE = 1024;

    /**
     * 根据TV端编码的要求定义输入格式
     */
    private ZenrevoVoiceFormat voiceFormat;

    private RecordCallback callback;

    private AudioRecord audioRecord;

    private volatile boolean recording;

    public boolean isRecording() {
        return recording;
    }

    public void startRecording(ZenrevoVoiceFormat voiceFormat, RecordCallback callback) {
        this.voiceFormat = voiceFormat;
        if (this.voiceFormat == null) {
            throw new IllegalArgumentException("ZenrevoVoiceFormat must be set");
        }
        this.callback = callback;
        // The flag is raised before setup, so a stopRecording call made during setup makes the
        // loop exit at its first check.
        recording = true;
        if (audioRecord != null) {
            releaseRecord();
            audioRecord = null;
        }

        // Asks the platform for the smallest internal buffer for this rate, channel and encoding;
        // each read below still takes up to BUFFER_SIZE bytes.
        int minBuffer = AudioRecord.getMinBufferSize(voiceFormat.getSamplepanInHz(), voiceFormat.getAudioChannel(), voiceFormat.getAudioFormat());

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, voiceFormat.getSamplepanInHz(),
                voiceFormat.getAudioChannel(), voiceFormat.getAudioFormat(), minBuffer);

        Log.d(TAG, "startRecording");
        try {
        audioRecord.startRecording();
        if (callback != null)
            callback.onStart();

        int i = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        while (recording) {
            int bufferReadResult = audioRecord.read(buffer, 0, buffer.length);
            if (bufferReadResult > 0) {
                // the high byte of each 16-bit sample gives a rough volume level
                int maxValue = 0;
                // Stepping by 2 looks only at bytes 1, 3, 5 and so on. If those bytes are 10, -3
                // and 50, the level is 50. Because the start value is 0 and bytes are signed, the
                // result stays between 0 and 127.
                for (int j = 0; j < bufferReadResult; j = j + 2) {
                    maxValue = Math.max(maxValue, buffer[j + 1]);
                }
                EventBus.getDefault().post(new ValueEvent(maxValue));
                if (callback != null)
                    callback.onData(buffer, bufferReadResult, i);
                i++;
            } else {
                Log.e(TAG, "Read bufferReadResult error");
            }
        }

        } finally {
        // Runs even if the start call or a callback throws, so the AudioRecord is released and
        // onFinish fires once for each startRecording call.
        releaseRecord();
        if (callback != null) {
            callback.onFinish();
        }
        }
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            audioRecord.setRecordPositionUpdateListener(null);
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop failed", e);
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void stopRecording() {
        recording = false;
    }

    public void abortRecording() {
        recording = false;
    }


}
