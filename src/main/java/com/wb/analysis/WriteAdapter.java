/*
 * Abstract writer that every adapter extends; MapSerializer hands one out per class, and callers
 * invoke write once per value.
 */
package com.wb.analysis;

import java.util.Map;

/**
 * Writes one value of type T into a destination map under key k (an empty key lets the adapter
 * pick one).
 */
public abstract class WriteAdapter<T> {

	@SuppressWarnings("rawtypes")
	public abstract void write(Map data, String k, T value);
}
