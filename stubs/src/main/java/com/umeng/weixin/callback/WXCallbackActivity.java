/*
 * Stand-in for the Umeng WeChat callback (com.umeng.weixin.callback), which is not served: the
 * activity that WeChat returns to after a share or sign-in. With no WeChat client it has nothing to
 * hand on, so it closes at once.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the real activity, no WeChat response is handed on to the share API.
        finish();
    }
}
