package com.zenrevo.remote2.fm.value;

/**
 * Posted when the TV reports that it moved to another audio of its list. It carries no data.
 */
public class PatPlayEvent {
}
