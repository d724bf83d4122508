/*
 * Maps a simple class name to its class. The map is filled once in the static block and only read
 * afterwards. findMessageClass turns a payload's type name back into a class, so a renamed message
 * class no longer matches payloads that carry its old name.
 */
package com.zenrevo.remote2.core.util;

import com.esotericsoftware.kryonet.FrameworkMessage;
import com.zenrevo.remote2.core.model.DeviceInfo;
import com.zenrevo.remote2.core.model.Focusing;
import com.zenrevo.remote2.core.model.RawData;
import com.zenrevo.remote2.core.model.ScreenRecordQuit;
import com.zenrevo.remote2.core.model.Volume;
import com.zenrevo.remote2.core.model.action.Control;
import com.zenrevo.remote2.core.model.app.AppManage;
import com.zenrevo.remote2.core.model.app.AppManageStatus;
import com.zenrevo.remote2.core.model.app.InstallApp;
import com.zenrevo.remote2.core.model.app.OpenApp;
import com.zenrevo.remote2.core.model.app.UninstallApp;
import com.zenrevo.remote2.core.model.media.ImageResource;
import com.zenrevo.remote2.core.model.media.VideoResource;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoice;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoiceAction;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoiceFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * The message classes of the new protocol by simple class name, the "type" of a MessageSerializer
 * payload. KryoNet's own framework messages (registration, keep-alive, ping) travel the same way.
 */
public final class MessageRegistry {

    /**
     * A plain HashMap is enough: it is filled during class initialization, which completes before
     * any thread can call findMessageClass.
     */
    private static final Map<String, Class> CLASSES = new HashMap<>();

    static {
        Class[] classes = {
                FrameworkMessage.RegisterTCP.class, FrameworkMessage.RegisterUDP.class,
                FrameworkMessage.KeepAlive.class, FrameworkMessage.DiscoverHost.class,
                FrameworkMessage.Ping.class,
                DeviceInfo.class, Focusing.class, RawData.class, ScreenRecordQuit.class, Volume.class,
                Control.class, AppManage.class, AppManageStatus.class, InstallApp.class, OpenApp.class,
                UninstallApp.class, ImageResource.class, VideoResource.class,
                ZenrevoVoice.class, ZenrevoVoiceAction.class, ZenrevoVoiceFormat.class,
        };
        for (Class c : classes) {
            // Keyed by simple name without the package, so FrameworkMessage.RegisterTCP is found
            // as "RegisterTCP". Two classes with the same simple name would share a key, and the
            // later one in the array would be kept.
            CLASSES.put(c.getSimpleName(), c);
        }
    }

    private MessageRegistry() {
    }

    /**
     * The class named by a payload type, or null for an unknown name.
     */
    public static Class findMessageClass(String simpleName) {
        return CLASSES.get(simpleName);
    }
}
