/*
 * Stand-in for Fabric (io.fabric.sdk.android), which is not served: with() starts the given kits
 * on the application context; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            for (Kit kit : kits) {
                // Kits start on the calling thread, while real Fabric runs their setup in the
                // background.
                kit.onStart(context.getApplicationContext());
            }
        }
        return instance;
    }
}
