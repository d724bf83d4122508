package com.zenrevo.remote2.fm.value;

/**
 * Posted when the TV reports that it started playing a new list. It carries no data.
 */
public class TVStartPlayEvent {
}
