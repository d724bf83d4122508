package com.zenrevo.remote2.base.event;

/**
 * 占位Event的Class
 */
public class PlaceholderEvent {
}
