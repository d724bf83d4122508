/*
 * Has no fields or methods, only the default public constructor.
 */
package com.zenrevo.remote.midware.state;

public class EmptyPlaceholder {

}
