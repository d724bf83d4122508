/*
 * Part of the TV stand-in (see TvStandIn): what the TV is and what it is doing; both protocols
 * answer from it.
 */
package standin.tv;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvState {

    /** The address every part of the stand-in binds to and advertises. */
    public static final String HOST = "127.0.0.1";

    public final String name = "Stand-in TV";
    public final String deviceId = "standin-tv-0001";

    public volatile int volume = 30;

    // new protocol
    /** Product code (a TV; "sphinx" would be a hi-fi, "phoebus"/"formula"/"mone" a projector). */
    public final String product = "helios";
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
    /** Where the phone streams the voice it records. */
    public final int voicePort = 54565;
    public final String bluetoothMac = "02:00:00:00:00:01";
    /** What the phone advertises over Bluetooth LE to switch this TV on. */
    public final String openCommand = "standin-tv-on";
    public final List<App> apps = new CopyOnWriteArrayList<>(new App[] {
            new App("standin.tv.launcher", 12, "standin.tv.launcher.Home"),
            new App("standin.tv.player", 3, "standin.tv.player.Player"),
    });

    /** An app installed on the TV. */
    public static final class App {
        public final String packageName;
        public final int versionCode;
        public final String cls;

        public App(String packageName, int versionCode, String cls) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.cls = cls;
        }
    }
}
