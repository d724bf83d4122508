/*
 * Stand-in for Fabric (io.fabric.sdk.android), which is not served: a kit that Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    public abstract void onStart(Context context);
}
