/*
 * Reads the private static SUBSCRIBER_INDEX map of GeneratedSubscriberIndex by reflection and asks
 * every SubscriberInfo for its methods. That lookup fails when a named method or its event type
 * does not resolve.
 */
package com.zenrevo.remote;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertFalse;

/**
 * Every method the index names exists on its class with that event type; EventBus throws on
 * register otherwise.
 */
public class SubscriberIndexTest {

    @Test
    public void indexMatchesSubscribers() throws Exception {
        Field field = GeneratedSubscriberIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        // The null receiver works only because the field is static.
        Map<?, ?> index = (Map<?, ?>) field.get(null);
        // An empty map would let the loop below pass without checking anything.
        assertFalse(index.isEmpty());
        for (Object info : index.values()) {
            ((SubscriberInfo) info).getSubscriberMethods();
        }
    }
}
