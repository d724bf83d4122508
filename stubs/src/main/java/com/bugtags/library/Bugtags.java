/*
 * Stand-in for the Bugtags SDK (com.bugtags.library), which is not served: feedback is written to
 * the Android log instead of being sent.
 */
package com.bugtags.library;

import android.util.Log;

public class Bugtags {

    private static final String TAG = "Bugtags";

    public static void sendFeedback(String message) {
        Log.i(TAG, "feedback: " + message);
    }
}
