/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.zenrevo.remote2.midware.state;

public class UnusedStubA {
}
