package com.zenrevo.remote;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 功能:新浪sso授权回调
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
