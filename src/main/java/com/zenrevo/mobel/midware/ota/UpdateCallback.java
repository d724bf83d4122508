/*
 * A single-method callback through which an update outcome is reported as an int code.
 */
package com.zenrevo.mobel.midware.ota;

public interface UpdateCallback {
	
	public void onUpdate(int code);
}
