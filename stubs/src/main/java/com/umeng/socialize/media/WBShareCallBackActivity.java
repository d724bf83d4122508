/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: the activity that
 * Sina Weibo returns to after a share or sign-in. With no Weibo client it has nothing to hand on,
 * so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the real activity, no Weibo response is read from the intent.
        finish();
    }
}
