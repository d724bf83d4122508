/*
 * Static facade that forwards key presses and other messages to the RemoteManager singleton, and
 * download start and cancel to Downloader.
 */
package com.zenrevo.remote2.base.helper;

import com.zenrevo.remote2.base.callback.DownloadListener;
import com.zenrevo.remote2.base.download.Downloader;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.model.action.Control;

public final class RemoteCommands {

    private static final String TAG = RemoteCommands.class.getSimpleName();

    private RemoteCommands() {
    }

    /**
     * 发送按键消息.
     */
    public static void sendControl(int action, boolean isPressed) {
        // The action and the pressed flag travel together in a single Control message.
        RemoteManager.getInstance().sendMessage(new Control(action, isPressed));
    }

    /**
     * Downloads are tracked by URL, so cancel(url) needs exactly the same string that was passed
     * here.
     */
    public static void download(String url, String filePath, DownloadListener st) {
        Downloader.download(url, filePath, st);
    }

    public static void cancel(String url) {
        Downloader.cancel(url);
    }

    public static void sendMessage(Object message){
        RemoteManager.getInstance().sendMessage(message);
    }
}
