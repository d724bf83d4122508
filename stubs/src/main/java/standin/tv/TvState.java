/*
 * Part of the TV stand-in (see TvStandIn): what the TV is and what it is doing; both protocols
 * answer from it.
 */
package standin.tv;

public class TvState {

    /** The address every part of the stand-in binds to and advertises. */
    public static final String HOST = "127.0.0.1";

    public final String name = "Stand-in TV";
    public final String deviceId = "standin-tv-0001";

    public volatile int volume = 30;
}
