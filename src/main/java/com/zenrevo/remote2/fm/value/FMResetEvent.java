package com.zenrevo.remote2.fm.value;

/**
 * Posted when the TV reports that its FM playback was reset. It carries no data.
 */
public class FMResetEvent {
}
