/*
 * Callback contract for middleware messages, either raw JSON by message id or a deserialized bean
 * by type.
 */
package com.zenrevo.remote.midware;

import java.io.Serializable;

/**
 * Receives the middleware's messages: a message id with JSON content, or a type with a bean.
 */
public interface MidCallback {
    void onMidCallback(int messageId, String content);

    void onMidBeanCallback(int type, Serializable serialize);
}
