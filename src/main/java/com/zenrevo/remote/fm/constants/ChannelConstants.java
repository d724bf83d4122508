/*
 * Non-instantiable holder for one channel key string; the private constructor blocks instances.
 */
package com.zenrevo.remote.fm.constants;

public final class ChannelConstants {
    private ChannelConstants() {
    }

    public static final String CHANNEL_ONDEMAND = "channel_ondemand";
}
