package com.zenrevo.remote.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * Wx Entry Activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
