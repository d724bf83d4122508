/*
 * Writes a message into a buffer with MessageSerializer and reads it back, for a key control and
 * for raw audio bytes.
 */
package com.zenrevo.remote2.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrevo.remote2.core.model.action.Control;

import java.nio.ByteBuffer;

import com.zenrevo.remote.Sandbox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new-protocol message written by MessageSerializer reads back as the same message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSerializerTest {

    @After
    public void tearDown() {
        Sandbox.reset();
    }

    private Object roundTrip(MessageSerializer serializer, Object message) {
        // 1024 bytes is ample for either message here.
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        serializer.write(null, buffer, message);
        // flip sets the limit to the bytes written and the position to 0, so read starts at the
        // first byte written.
        buffer.flip();
        return serializer.read(null, buffer);
    }

    @Test
    public void controlMessageSurvivesBothWays() {
        MessageSerializer serializer = new MessageSerializer();

        Object read = roundTrip(serializer, new Control(23, true));

        assertTrue(read instanceof Control);
        assertEquals(23, ((Control) read).getKeyCode());
        assertTrue(((Control) read).isLongpress());
    }

    @Test
    public void voiceBytesSurviveBothWays() {
        // Includes both ends of a byte's range, 127 and -128, so sign handling is covered.
        byte[] audio = {1, 2, 3, 127, -128};

        Object read = roundTrip(new MessageSerializer(), audio);

        assertArrayEquals(audio, (byte[]) read);
    }
}
