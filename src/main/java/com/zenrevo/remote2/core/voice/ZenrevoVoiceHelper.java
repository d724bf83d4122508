/*
 * Runs one phone-to-TV voice session. startVoice closes any earlier connection and tells the TV
 * through RemoteManager to begin. startSending then opens a TCP socket on an RxJava io thread to
 * the connected device at the format's voicePort, and runs the blocking AudioRecorder loop there.
 * That loop's onData callback writes each chunk to the socket. stopVoice and rejectVoice end the
 * session by stopping the recorder, closing the stream and socket, and sending the matching
 * ZenrevoVoiceAction. The io thread sets outputStream and socket, and closeConnection clears them
 * from whichever thread calls it.
 */
package com.zenrevo.remote2.core.voice;

import android.util.Log;

import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoiceAction;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoiceFormat;
import com.zenrevo.remote2.device.ZenrevoDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZenrevoVoiceHelper {

    public static final String TAG = "ZenrevoVoiceHelp";

    private static volatile ZenrevoVoiceHelper instance;

    /**
     * 向TV发送数据的套接字
     */
    private Socket socket;

    private OutputStream outputStream;

    private ZenrevoVoiceFormat voiceFormat;

    private AudioRecorder recorder;

    /**
     * startVoice and startSending set this; closeConnection, stopVoice and the null-format branch
     * of startSending clear it.
     */
    private volatile boolean sending = false;

    private volatile int pendingBytes = 0;

    private AudioRecorder.RecordCallback recordCallback = new AudioRecorder.RecordCallback() {
        @Override
        public void onStart() {
            pendingBytes = 0;
        }

        @Override
        public void onData(byte[] buffer, int readCount, int index) {
            writeToTv(buffer, readCount, index);
        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    };

    private ZenrevoVoiceHelper() {
        recorder = new AudioRecorder();
    }

    public static ZenrevoVoiceHelper getInstance() {
        if (instance == null) {
            synchronized (ZenrevoVoiceHelper.class) {
                if (instance == null) {
                    instance = new ZenrevoVoiceHelper();
                }
            }
        }
        return instance;
    }

    public boolean isSending() {
        return sending;
    }

    public void setVoiceFormat(ZenrevoVoiceFormat voiceFormat) {
        this.voiceFormat = voiceFormat;
    }


    public void rejectVoice() {
        Log.e(TAG, "phone reject voice action");
        closeConnection();
        RemoteManager.getInstance().sendMessage(ZenrevoVoiceAction.newRejectAction());
    }

    /**
     * Stopping the recorder first makes its read loop exit after the current chunk. Each field is
     * nulled even when close throws, so writeToTv skips writing once the stream is gone and a
     * later session opens new ones.
     */
    public void closeConnection() {
        sending = false;
        if (recorder != null) {
            recorder.stopRecording();
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                outputStream = null;
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
    }

    public void stopVoice() {
        Log.e(TAG, "phone stop voice action");
        sending = false;
        if (recorder != null) {
            recorder.stopRecording();
        }
        closeConnection();
        RemoteManager.getInstance().sendMessage(ZenrevoVoiceAction.newStopAction());
    }

    public void startVoice() {
        Log.e(TAG, "phone start voice action");

        // Any earlier socket or recording is shut down before the TV is asked to start, so the new
        // session cannot reuse an old stream.
        closeConnection();
        sending = true;

        RemoteManager.getInstance().sendMessage(ZenrevoVoiceAction.newStartAction());
    }

    private OutputStream openStream() {
        OutputStream os = null;
        ZenrevoDevice remoteDevice = DeviceHelper.getConnectedDevice();
        if (remoteDevice == null) {
            Log.e(TAG, "remoteDevice null");
            return os;
        }
        try {
            // Connects to the device's IP on the port from the format, and shutting down input
            // makes the socket send-only. Any failure returns null, which makes startSending's
            // task call stopVoice.
            socket = new Socket(remoteDevice.getIp(), voiceFormat.getVoicePort());
            socket.shutdownInput();
            os = socket.getOutputStream();
        } catch (Exception e) {
            Log.e(TAG, "create voice socket error");
            e.printStackTrace();
        }
        return os;
    }

    public void startSending() {
        Log.e(TAG, "start send voice stream");
        // setVoiceFormat has to supply the format first; without it nothing is opened and sending
        // is cleared.
        if (voiceFormat == null) {
            Log.e(TAG, "tv request voice format is null ");
            sending = false;
            return;
        }
        sending = true;
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Assigned on the io thread, which is the same thread where the record loop later
                // calls writeToTv.
                outputStream = openStream();
                if (null == outputStream) {
                    stopVoice();
                    return;
                }

                // Blocks this io thread until stopRecording clears the recorder's flag, sending
                // chunks through recordCallback in the meantime.
                recorder.startRecording(voiceFormat, recordCallback);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Log.e(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.e(TAG, "onNext");
                        stopVoice();
                    }
                });
    }

    private void writeToTv(byte[] buffer, int readCount, int index) {
        if (outputStream != null) {
            try {
                // Only readCount bytes of the reused buffer are valid; writing the whole array
                // would send stale audio.
                outputStream.write(buffer, 0, readCount);
            } catch (Exception e) {
                Log.e(TAG, "writeToTV exception");
                e.printStackTrace();
                // A failed write ends the session: stopVoice stops the loop, closes the socket and
                // tells the TV.
                stopVoice();
            }
        }
    }
}
