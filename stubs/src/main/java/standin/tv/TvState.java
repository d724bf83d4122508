/*
 * Part of the TV stand-in (see TvStandIn): what the TV is and what it is doing; both protocols
 * answer from it.
 */
package standin.tv;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvState {

    /** The address every part of the stand-in binds to and advertises. */
    public static final String HOST = "127.0.0.1";

    public final String name = "Stand-in TV";
    public final String deviceId = "standin-tv-0001";

    public volatile int volume = 30;
    /** Installed apps: package name to version code. */
    public final Map<String, Integer> apps = new ConcurrentHashMap<>();

    {
        apps.put("com.example.tv.video", 12);
        apps.put("com.example.tv.music", 3);
    }

    // ---- old protocol (UPnP renderer, HTTP API on 12321, UDP events) ----

    /** An older TV whose firmware speaks only the old protocol: no new-protocol part starts. */
    public volatile boolean oldProtocolOnly;
    /** getDeviceName's deviceType: "sphinx" is an FM box, "phoebus"/"formula"/"mone" projectors. */
    public volatile String deviceType = "tv";
    /** The VersionCode header of the HTTP API; 0 (older middleware) reports screenshots over UDP. */
    public volatile int midVersionCode = 0;
    /** Each HTTP API action received, as "Action key=value ...", in order. */
    public final List<String> oldCommands = new CopyOnWriteArrayList<>();
    /** The phone's UDP server, from setUdpServer; null until told. */
    public volatile String phoneIp;
    public volatile int phonePort;
    /** Screenshots taken, by name, as PNG. */
    public final Map<String, byte[]> screenshots = new ConcurrentHashMap<>();
    /** The renderer: what is loaded, its AVTransport state name, position and length in seconds. */
    public volatile String mediaUri;
    public volatile String mediaMetadata;
    public volatile String transportState = "NO_MEDIA_PRESENT";
    public volatile long positionSeconds;
    public volatile long durationSeconds;
    /** Each URL the TV fetched to show or play (both protocols), in order. */
    public final List<String> fetched = new CopyOnWriteArrayList<>();

    // new protocol
    /** Product code (a TV; "sphinx" is an FM box, "phoebus"/"formula"/"mone" a projector). */
    public volatile String product = "helios";
    public final int midwareVersion = 1;
    /** Bits: 1 voice, 2 FM. */
    public final int supportFunction = 3;
    /** The KryoNet port, advertised over mDNS and dialled by the add-by-IP dialog. */
    public final int controlPort = 54555;
    /**
     * The TV's HTTP port: 8899, the app's default, or the next free one when the phone's own file
     * server (which also starts at 8899) runs on this machine first.
     */
    public volatile int httpPort = 8899;
    /** Each remote-control command received over the new protocol (keys, focus, voice), as printed, in order. */
    public final List<String> newCommands = new CopyOnWriteArrayList<>();
    /** Where the phone streams the voice it records. */
    public final int voicePort = 54565;
    public final String bluetoothMac = "02:00:00:00:00:01";
    /** What the phone advertises over Bluetooth LE to switch this TV on. */
    public final String openCommand = "standin-tv-on";
}
