/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: the share targets
 * the app names.
 */
package com.umeng.socialize.bean;

/**
 * Only five of the real enum's many targets.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
