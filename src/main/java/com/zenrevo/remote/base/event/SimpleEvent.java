/*
 * Empty event class with no fields or methods of its own.
 */
package com.zenrevo.remote.base.event;

public class SimpleEvent {
}
