package com.zenrevo.remote2.core.model.voice;

/**
 * Message type of one chunk of voice audio sent to the TV.
 */
public class ZenrevoVoice {
}
