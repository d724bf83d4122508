/*
 * Empty event class with no fields or behavior.
 */
package com.zenrevo.remote2.base.event;

public class BaseEvent {
}
